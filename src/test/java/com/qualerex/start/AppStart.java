package com.qualerex.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app as the phone does and prints the screen it lands on.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity screen = new Phone().launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Phone.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
