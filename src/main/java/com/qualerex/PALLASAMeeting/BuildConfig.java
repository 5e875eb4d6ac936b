package com.qualerex.PALLASAMeeting;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
