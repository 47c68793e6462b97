// Stand-in for Flutter's FlutterActivity (the Flutter engine host, not rebuilt here): a plain
// Activity that hands itself out as its context.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;

public class FlutterActivity extends Activity {
    public Context getContext() {
        return this;
    }
}
