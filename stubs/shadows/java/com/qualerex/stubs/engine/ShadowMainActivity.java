// Stands in for the native meeting engine's side of MainActivity.fileSelected: the engine takes the file; here it is logged.
package com.qualerex.stubs.engine;

import android.util.Log;

import com.qualerex.CloudMeeting.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = MainActivity.class, isInAndroidSdk = false)
public class ShadowMainActivity extends ShadowActivity {
    @Implementation
    protected void fileSelected(String fileName) {
        Log.d("MeetingEngine", "fileSelected " + fileName);
    }
}
