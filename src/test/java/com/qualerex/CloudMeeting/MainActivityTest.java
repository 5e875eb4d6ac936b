/*
 * Drives MainActivity under Robolectric through the shared phone helper and checks it only from
 * outside. Meetings are started by a start intent or by broadcasts, and results are read from the
 * broadcasts the app sends and from the lines logged under the MeetingEngine tag. Reflection
 * helpers run private methods of the screen and read its mThread exit watchdog. Each test must
 * call open or meeting before it touches main. Tests that end a meeting must stop the watchdog
 * afterwards, because it would otherwise keep running into later tests.
 */
package com.qualerex.CloudMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.qualerex.meetingres.R;
import com.qualerex.tool.MeetingHelper;
import com.qualerex.tool.MeetingTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

public class MainActivityTest extends AppTestBase {
    /**
     * Two different meeting URLs, so that a second start request can be told apart from the
     * meeting already running in the responses.
     */
    private static final String URL = "crmt://meeting/12345678", URL2 = "crmt://meeting/23456789";
    /**
     * The volume test sets and reads only the voice-call stream.
     */
    private static final int CALL = AudioManager.STREAM_VOICE_CALL;
    private MainActivity main;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MeetingTool tool() {
        return MeetingHelper.getInstance().GetMeetingTool();
    }

    /**
     * main stays null until the app is launched, because it is taken from the activity's singleton
     * after launch.
     */
    private void open() {
        phone.launch();
        main = MainActivity.getInstance();
    }

    /** Starts a meeting as an outside caller does: the meeting screen's start intent with crmt and CRUISE. */
    private void meeting(int cruise) {
        open();
        // The start intent comes from the application context, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
        app().startActivity(new Intent(tool().ACTION_START_MEETING).setClass(app(), MainActivity.class)
                .putExtra("crmt", URL).putExtra("CRUISE", cruise).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // assertSame shows that the start intent reaches the screen already open instead of
        // creating a second one.
        assertSame(main, phone.follow());
    }

    private static void broadcast(String action, String crmt, int cruise) {
        app().sendBroadcast(new Intent(action).putExtra("crmt", crmt).putExtra("CRUISE", cruise));
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lists every broadcast action sent since the test began, in order and with duplicates kept.
     */
    private static List<String> sent() {
        return shadowOf(app()).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    private static Intent last(String action) {
        List<Intent> all = shadowOf(app()).getBroadcastIntents();
        // Scans from the end so that the newest intent wins. For example, after two MEETING_RSP
        // broadcasts the second one is returned.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAction().equals(action)) return all.get(i);
        }
        // A missing broadcast fails with its action name instead of returning null.
        throw new AssertionError("not sent: " + action);
    }

    private static List<String> engine() {
        // Tests compare this list exactly, so any extra engine call also fails them.
        return ShadowLog.getLogsForTag("MeetingEngine").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void call(Object o, String name, Object... args) throws Exception {
        // Matches on name and argument count only, and searches only methods declared on the
        // object's own class. The first declared match is invoked.
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(o, args);
                // Idling after the call runs any work the method posted to the main looper.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Thread watchdog() throws Exception {
        // Reads the private watchdog thread of the current screen, so open must have run first.
        Field f = MainActivity.class.getDeclaredField("mThread");
        f.setAccessible(true);
        return (Thread) f.get(main);
    }

    /** Stops the exit watchdog still pending after the engine answered, so it cannot fire into later tests. */
    private void quietWatchdog() throws Exception {
        // The thread is taken before the monitor is stopped. Interrupting it wakes it from its
        // wait, and join makes sure it has ended before the next test starts.
        Thread t = watchdog();
        call(main, "stopRspMonitor");
        t.interrupt();
        t.join();
    }

    @Test
    public void startIntentRunsMeetingAndAnswersWithItsCruise() {
        meeting(1);
        // -9 is a default that no real cruise uses, so a missing CRUISE extra shows up as a
        // mismatch.
        assertEquals(List.of("handMeetUrl " + URL), engine());
        assertEquals(1, last(tool().ACTION_MEETING_LOGGING).getIntExtra("CRUISE", -9));
        assertEquals(1, last(tool().ACTION_MEETING_RUNNING).getIntExtra("CRUISE", -9));
        // The monitor request carries cruise 0, but the answer carries 1, the cruise of the
        // running meeting.
        broadcast(tool().ACTION_MONITOR, null, 0);
        assertEquals(1, last(tool().ACTION_MONITOR_RSP).getIntExtra("CRUISE", -9));
        // A start request for another URL while a meeting runs is answered with the new cruise in
        // CRUISE and the running one in OLDCRUISE, and the meeting does not end.
        broadcast(tool().ACTION_START_MEETING, URL2, 0);
        Intent rsp = last(tool().ACTION_MEETING_RSP);
        assertEquals(URL2, rsp.getStringExtra("crmt"));
        assertEquals(0, rsp.getIntExtra("CRUISE", -9));
        assertEquals(1, rsp.getIntExtra("OLDCRUISE", -9));
        assertFalse(sent().contains(tool().ACTION_MEETING_END));
        assertFalse(main.isFinishing());
    }

    @Test
    public void subMeetingModeThenStartRequestExitsFirstAndAnswersAfter() throws Exception {
        meeting(2);
        // Turning sub-meeting mode on raises the cruise from 2 to 3 and keeps the same screen.
        // Turning it off reports 2 again.
        call(main, "on1v1SubMeetingModeChanged", true);
        assertEquals(3, last("MeetingTool.ACTION_SUBMEETINGMODE_CHANFED").getIntExtra("CRUISE", -9));
        assertSame(main, phone.follow());
        call(main, "on1v1SubMeetingModeChanged", false);
        assertEquals(2, last("MeetingTool.ACTION_SUBMEETINGMODE_CHANFED").getIntExtra("CRUISE", -9));
        // After sub-meeting mode has been toggled, a start request produces MEETING_RSP and then
        // MEETING_END as the last two broadcasts, and the screen finishes.
        broadcast(tool().ACTION_START_MEETING, URL2, 0);
        List<String> s = sent();
        assertEquals(List.of(tool().ACTION_MEETING_RSP, tool().ACTION_MEETING_END), s.subList(s.size() - 2, s.size()));
        assertEquals(2, last(tool().ACTION_MEETING_RSP).getIntExtra("OLDCRUISE", -9));
        assertTrue(main.isFinishing());
        quietWatchdog();
    }

    @Test
    public void stopBroadcastEndsMeetingAndClosesScreen() throws Exception {
        meeting(0);
        broadcast(tool().ACTION_STOP_MEETING, null, 0);
        assertTrue(engine().contains("exitMeetingApp"));
        // The end broadcast carries cruise -1, not the 0 the meeting started with.
        assertEquals(-1, last(tool().ACTION_MEETING_END).getIntExtra("CRUISE", -9));
        assertTrue(main.isFinishing());
        quietWatchdog();
    }

    @Test
    public void watchdogEndsMeetingWhenEngineDoesNotAnswer() throws Exception {
        meeting(0);
        // The broadcast is sent without extras. The main looper is then stepped one task at a
        // time, so stepping stops as soon as the engine is told to exit and before any later
        // queued task runs.
        app().sendBroadcast(new Intent(tool().ACTION_STOP_MEETING));
        while (!engine().contains("exitMeetingApp")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(sent().contains(tool().ACTION_MEETING_END));
        // join without interrupt waits for the watchdog to end by itself, and only after that has
        // MEETING_END been sent.
        watchdog().join();
        assertTrue(sent().contains(tool().ACTION_MEETING_END));
        assertTrue(main.isFinishing());
    }

    private void key(int code) {
        // A down event followed by an up event, as in a real press.
        main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void volumeKeysSetCallVolumeUnlessPtzAndOtherKeysGoToEngine() throws Exception {
        open();
        AudioManager am = app().getSystemService(AudioManager.class);
        // Starting at 3 makes each volume step visible: up gives 4 and down gives 3 again.
        am.setStreamVolume(CALL, 3, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(4, am.getStreamVolume(CALL));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(3, am.getStreamVolume(CALL));
        // With PTZ control on, volume up leaves the call volume at 3 and goes to the engine as a
        // press and a release event. Camera and mute keys go to the engine as well. The earlier
        // volume presses logged nothing.
        call(main, "setPTZControl", true);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        key(KeyEvent.KEYCODE_CAMERA);
        key(KeyEvent.KEYCODE_MUTE);
        assertEquals(3, am.getStreamVolume(CALL));
        assertEquals(List.of("volumeUpKeyPressEvent", "volumeUpKeyReleaseEvent", "cameraKeyEvent", "micKeyEvent"), engine());
    }

    @Test
    public void pickedFileGoesToEngine() {
        open();
        main.selectImage();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result with no data makes no engine call.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A file URI reaches the engine as its bare path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals(List.of("fileSelected /sdcard/a.png"), engine());
        // Registers a downloads document provider so that the next picked URI resolves as a
        // document. Its raw: document id reaches the engine as the path after the prefix.
        String downloads = "com.android.providers.downloads.documents";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "DownloadStorageProvider";
        shadowOf(main.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(main.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:/sdcard/Download/b.pdf")));
        assertEquals(List.of("fileSelected /sdcard/a.png", "fileSelected /sdcard/Download/b.pdf"), engine());
    }

    @Test
    public void webDialogShowsPageAndHides() throws Exception {
        open();
        // The dialog loads the given page into its WebView once it is shown. Hiding it keeps the
        // same dialog instance but no longer shows it.
        call(main, "createWebDialog", "http://localhost/vote");
        call(main, "showWebDialog");
        Dialog d = latestDialog();
        assertTrue(d instanceof WebDialog && d.isShowing());
        assertEquals("http://localhost/vote", shadowOf((WebView) d.findViewById(R.id.wv_web)).getLastLoadedUrl());
        call(main, "hideWebDialog");
        assertFalse(d.isShowing());
    }

    @Test
    public void shareFromMeetingOpensChooserWithSubjectAndUrl() {
        open();
        // The third argument is empty. The chooser's inner intent text must still hold both the
        // subject and the URL.
        main.shareMeetingInfo("Weekly Sync", "http://localhost/meeting/12345678", "");
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Weekly Sync") && text.contains("http://localhost/meeting/12345678"));
    }

    @Test
    public void fullScreenHidesBarsAndKeepsThemHidden() throws Exception {
        open();
        call(main, "fullScreen");
        View decor = main.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, decor.getSystemUiVisibility());
        // Clearing the flags and then regaining focus brings back all six, so the bars stay hidden
        // after the system shows them.
        decor.setSystemUiVisibility(0);
        main.onWindowFocusChanged(true);
        assertEquals(flags, decor.getSystemUiVisibility());
    }

    @Test
    public void enterMeetingHandsOnlyMeetingUrlsToEngineOutsideMeetings() {
        open();
        // A plain web meeting link is accepted but never reaches the engine.
        assertTrue(MeetingApp.getInstance().enterMeeting("http://localhost/meeting/12345678"));
        phone.follow();
        assertTrue(engine().isEmpty());
        // A meeting URL starts a meeting with cruise 0. A second one while that meeting runs is
        // accepted, but the engine still sees only the first.
        assertTrue(MeetingApp.getInstance().enterMeeting(URL));
        assertSame(main, phone.follow());
        assertEquals(0, last(tool().ACTION_MEETING_RUNNING).getIntExtra("CRUISE", -9));
        assertTrue(MeetingApp.getInstance().enterMeeting(URL2));
        phone.follow();
        assertEquals(List.of("handMeetUrl " + URL), engine());
    }

    @Test
    public void videoPlayerPlaysFileAndClosesAtEnd() {
        // Static field read by the player, so it must be set before the activity starts.
        VideoPlayActivity.mVideoFilePathName = "/sdcard/rec/a.mp4";
        app().startActivity(new Intent(app(), VideoPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity player = phone.follow();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The stored path is played as a file URI.
        assertEquals("file:///sdcard/rec/a.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Invoking the completion callback directly, with no player, is enough to close the
        // screen.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
