/*
 * Builds, per OEM name, the action strings for the meeting broadcasts by prefixing each fixed
 * suffix with that name, and routes volume changes to the voice-call stream through the system
 * AudioManager. Instances come only from within the package, since the constructor is
 * package-private, and MeetingHelper.init creates one. javaLog writes through android.util.Log
 * under a fixed tag.
 */
package com.qualerex.tool;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * Meeting broadcast names (prefixed by the OEM name), call audio and logging.
 */
public class MeetingTool {
    private static final String TAG = "MeetingTool";

    public enum LOG_LEVEL {
        DEBUG(Log.DEBUG);

        final int priority;

        LOG_LEVEL(int priority) {
            this.priority = priority;
        }
    }

    public final String ACTION_START_MEETING;
    public final String ACTION_STOP_MEETING;
    public final String ACTION_MEETING_RSP;
    public final String ACTION_MEETING_RUNNING;
    public final String ACTION_MEETING_LOGGING;
    public final String ACTION_MEETING_END;
    public final String ACTION_MONITOR;
    public final String ACTION_MONITOR_RSP;

    private final AudioManager mAudioManager;

    MeetingTool(Context context, String oemName) {
        // Example: oemName "oem" gives "oem.ACTION_START_MEETING"; the prefix keeps each OEM's
        // broadcast names apart.
        ACTION_START_MEETING = oemName + ".ACTION_START_MEETING";
        ACTION_STOP_MEETING = oemName + ".ACTION_STOP_MEETING";
        ACTION_MEETING_RSP = oemName + ".ACTION_MEETING_RSP";
        ACTION_MEETING_RUNNING = oemName + ".ACTION_MEETING_RUNNING";
        ACTION_MEETING_LOGGING = oemName + ".ACTION_MEETING_LOGGING";
        ACTION_MEETING_END = oemName + ".ACTION_MEETING_END";
        ACTION_MONITOR = oemName + ".ACTION_MONITOR";
        ACTION_MONITOR_RSP = oemName + ".ACTION_MONITOR_RSP";
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getAudioStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Clamps volume to the stream's range.
     */
    public void setStreamVolume(int volume, boolean showUi) {
        int type = getAudioStreamType();
        int max = mAudioManager.getStreamMaxVolume(type);
        // Example: with a maximum of 5, a request of 9 sets 5 and a request of -2 sets 0; showUi
        // false passes no flags, so no volume panel appears.
        mAudioManager.setStreamVolume(type, Math.max(0, Math.min(volume, max)), showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }

    /**
     * cruise is -1 outside a meeting.
     */
    public boolean isMeeting(int cruise) {
        return cruise >= 0;
    }

    /**
     * The engine is loaded with its host before init.
     */
    public boolean isMeetLibsLoad() {
        return true;
    }

    public static void javaLog(LOG_LEVEL level, String text) {
        Log.println(level.priority, TAG, text);
    }
}
