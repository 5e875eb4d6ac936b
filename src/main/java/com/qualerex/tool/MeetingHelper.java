package com.qualerex.tool;

import android.content.Context;

/**
 * Process-wide singleton. init builds the MeetingTool for the given OEM name.
 */
public class MeetingHelper {
    private static MeetingHelper mInstance = null;
    private MeetingTool mMeetingTool = null;

    public static synchronized MeetingHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingHelper();
        }
        return mInstance;
    }

    public void init(Context context, String oemName) {
        mMeetingTool = new MeetingTool(context, oemName);
    }

    /**
     * Null until init has run.
     */
    public MeetingTool GetMeetingTool() {
        return mMeetingTool;
    }
}
