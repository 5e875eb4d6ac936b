// Stands in for the remote analytics service: UMConfigure.init only logs, no network.
package com.qualerex.stubs.engine;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UMConfigure.class, isInAndroidSdk = false)
public class ShadowUMConfigure {
    // The real static set-up loads SDK classes that fail bytecode verification here.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + appKey + " " + channel);
    }
}
