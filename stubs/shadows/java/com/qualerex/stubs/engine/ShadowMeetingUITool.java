// Stands in for the native meeting engine behind MeetingUITool: reports to MainActivity's private methods by name, later, on the main looper.
package com.qualerex.stubs.engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qualerex.CloudMeeting.MainActivity;
import com.qualerex.uitool.MeetingUITool;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Instead of driving a native engine, handMeetUrl and exitMeetingApp each post two MainActivity
 * methods, by name and in order, to the main looper, where they are dropped when no MainActivity
 * instance exists; the key events only log.
 */
@Implements(value = MeetingUITool.class, isInAndroidSdk = false)
public class ShadowMeetingUITool {
    private static final String TAG = "MeetingEngine";

    @Implementation
    protected static void handMeetUrl(String url) {
        Log.d(TAG, "handMeetUrl " + url);
        report("onMeetingLoging", "onMeetingRuning");
    }

    @Implementation
    protected static void exitMeetingApp() {
        Log.d(TAG, "exitMeetingApp");
        report("meetingExited", "meetingAppExited");
    }

    @Implementation
    protected static void cameraKeyEvent() {
        Log.d(TAG, "cameraKeyEvent");
    }

    @Implementation
    protected static void micKeyEvent() {
        Log.d(TAG, "micKeyEvent");
    }

    @Implementation
    protected static void cameraKeyLongClickEvent() {
        Log.d(TAG, "cameraKeyLongClickEvent");
    }

    @Implementation
    protected static void volumeUpKeyPressEvent() {
        Log.d(TAG, "volumeUpKeyPressEvent");
    }

    @Implementation
    protected static void volumeDownKeyPressEvent() {
        Log.d(TAG, "volumeDownKeyPressEvent");
    }

    @Implementation
    protected static void volumeUpKeyReleaseEvent() {
        Log.d(TAG, "volumeUpKeyReleaseEvent");
    }

    @Implementation
    protected static void volumeDownKeyReleaseEvent() {
        Log.d(TAG, "volumeDownKeyReleaseEvent");
    }

    private static void report(String... names) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (String name : names) {
            handler.post(() -> {
                MainActivity act = MainActivity.getInstance();
                if (act == null) {
                    return;
                }
                try {
                    Method m = MainActivity.class.getDeclaredMethod(name);
                    m.setAccessible(true);
                    m.invoke(act);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }
}
