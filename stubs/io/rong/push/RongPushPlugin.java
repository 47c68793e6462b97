// Stand-in for the RongCloud push plug-in (a vendor push service that can't be had here): init only
// logs that push was started for the given context.
package io.rong.push;

import android.content.Context;
import android.util.Log;

public class RongPushPlugin {
    public static void init(Context context) {
        Log.i("RongPushPlugin", "init " + context.getPackageName());
    }
}
