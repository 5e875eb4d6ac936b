package com.qualerex.uitool;

import android.content.Context;

/**
 * The app's strings for the meeting engine, and the calls into the engine.
 */
public class MeetingUITool {
    private static Context mContext = null;

    public static void initTool(Context context) {
        mContext = context;
    }

    /**
     * The app's string resource named resName.
     */
    public static String getString(String resName) {
        return mContext.getString(mContext.getResources().getIdentifier(resName, "string", mContext.getPackageName()));
    }

    public static native void handMeetUrl(String url);
    public static native void exitMeetingApp();
    public static native void cameraKeyEvent();
    public static native void micKeyEvent();
    public static native void cameraKeyLongClickEvent();
    public static native void volumeUpKeyPressEvent();
    public static native void volumeDownKeyPressEvent();
    public static native void volumeUpKeyReleaseEvent();
    public static native void volumeDownKeyReleaseEvent();
}
