package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs SDK events later on the main thread; clearMessage drops those still pending.
 */
public final class SDKUIHelper {
    private static final SDKUIHelper mInstance = new SDKUIHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SDKUIHelper getInstance() {
        return mInstance;
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void clearMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private SDKUIHelper() {}
}
