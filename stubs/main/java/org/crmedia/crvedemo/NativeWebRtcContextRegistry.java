// Stand-in for the WebRTC engine's context registry; without the native engine there is nothing to register.
package org.crmedia.crvedemo;

import android.content.Context;

public class NativeWebRtcContextRegistry {
    public void register(Context context) {
    }

    public void unRegister() {
    }
}
