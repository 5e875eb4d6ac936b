// Stands in for the native side of QualerexVideoSDK: init always succeeds.
package com.qualerex.stubs.sdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = QualerexVideoSDK.class, isInAndroidSdk = false)
public class ShadowQualerexVideoSDK {
    @Implementation
    protected int init(SdkInitDat dat) {
        return 0;
    }
}
