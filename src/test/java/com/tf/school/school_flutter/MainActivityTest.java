/*
 * Starts the app the way the launcher does and checks what MainActivity's startup leaves behind.
 * It checks for a transparent status bar, at least one log entry under the push plug-in's tag, and
 * exactly nine custom message classes held by the IM engine singleton.
 */
package com.tf.school.school_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperEngine;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J1: the launcher entry starts MainActivity, which sets up the status bar, push and the IM types. */
    @Test
    public void launcherStartsMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, so a missing launcher
        // entry ends the test with a NullPointerException on the next statement rather than a
        // failed assertion.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launched =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launched);

        // Robolectric's setup() drives the activity through create, start and resume, so
        // everything its startup does has run before the checks.
        Activity activity = Robolectric.buildActivity(launched, launch).setup().get();

        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // Only the presence of some entry under this tag is checked, not its text.
        assertFalse(ShadowLog.getLogsForTag("RongPushPlugin").isEmpty());
        // The size check catches duplicates that the set comparison below would hide: nine entries
        // forming a nine-class set means each class is registered exactly once.
        assertEquals(9, RCIMWrapperEngine.getInstance().getMessageContentClassList().size());
        assertEquals(new HashSet<>(Arrays.asList(
                        IMCustomAddFriendMessage.class, IMCustomCreatGroupMessage.class,
                        IMCustomGroupDisbandMessage.class, IMCustomInviteGroupJoinMessage.class,
                        IMCustomInviteChatGroupJoinResponseMessage.class,
                        IMCustomInviteJoinNormalChatSuccessMessage.class, IMCustomShareDyMessage.class,
                        IMCustomShareVideoMessage.class, IMCustomSystemMessage.class)),
                new HashSet<>(RCIMWrapperEngine.getInstance().getMessageContentClassList()));
    }
}
