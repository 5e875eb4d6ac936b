/*
 * launch opens the launcher activity from the manifest, then follow runs the main looper and opens
 * every activity started along the way, so the caller gets the screen the user would land on.
 * mRunning keeps one controller per activity class. A singleTask activity that is still alive
 * therefore receives the new intent, not a second instance. texts walks the window's view tree and
 * lists what is on screen.
 */
package com.qualerex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the phone's part for the start and the tests: opens the manifest's launcher, runs what
 * the main looper has queued and opens the activities that the app starts.
 */
public final class Phone {
    /**
     * Keyed by class name. A later open of the same class replaces the stored controller.
     */
    private final Map<String, ActivityController<? extends Activity>> mRunning = new HashMap<>();

    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = open(launcher);
        Activity next = follow();
        // If the launcher activity starts nothing, it is itself the result.
        return next != null ? next : main;
    }

    /** Runs the queued main-thread work and opens each activity started meanwhile; returns the last. */
    public Activity follow() {
        Activity last = null;
        Intent next;
        // Idling first runs work that was already posted, which may start activities.
        ShadowLooper.idleMainLooper();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = open(next);
            // A newly opened activity may post work that starts yet another one, so the looper is
            // idled again after each open. The loop ends when no started intent is left, and
            // returns null if there was none.
            ShadowLooper.idleMainLooper();
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        // An intent with no component cannot be opened and gives null. follow has still taken it
        // off the queue.
        if (intent.getComponent() == null) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> running = mRunning.get(name);
        // An instance is reused only if it is not finishing and the manifest declares singleTask.
        // Every other launch mode gets a new instance.
        if (running != null && !running.get().isFinishing() && isSingleTask(intent)) {
            return running.newIntent(intent).get();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views can be queried at once.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            mRunning.put(name, c);
            return c.get();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean isSingleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity missing from the manifest is treated as standard, so it gets a new
            // instance.
            return false;
        }
    }

    /** The texts a user sees on the activity: visible text views, with hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // The hint is used only when the text is empty, so an empty field with a hint is
            // listed by its hint. A view with neither is left out.
            CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0) {
                out.add(v.getClass().getSimpleName() + ": " + s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
