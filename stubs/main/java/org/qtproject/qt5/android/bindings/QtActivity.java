// Stand-in for Qt's Android activity with the native meeting engine it starts.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class QtActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once loaded, the engine makes its first calls by name, after the activity is created.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String name : new String[] { "initMgr", "showLogin" }) {
                    try {
                        Method m = QtActivity.this.getClass().getDeclaredMethod(name);
                        m.setAccessible(true);
                        m.invoke(QtActivity.this);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    public void appLoadFail() {
    }
}
