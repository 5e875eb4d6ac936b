/*
 * Drives the app from its launcher through the join-meeting page, the account login and the back
 * key, and checks what the user sees: toasts, shown views, dialog counts, the URL handed to the
 * meeting engine and the broadcasts sent. Each test starts from the state AppTestBase resets.
 * restart also ends the app and launches a fresh Phone, to check what persists between starts.
 * Tests that depend on elapsed time instrument the app package, so its clock follows the advances
 * made by later.
 */
package com.qualerex.CloudMeeting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.cloudroomvideosdk.model.UserSaveData;
import com.qualerex.meetingres.R;
import com.qualerex.start.Phone;
import com.qualerex.tool.MeetingHelper;
import com.qualerex.tool.MeetingTool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

public class LoginActivityTest extends AppTestBase {
    // System.currentTimeMillis follows Robolectric's clock only in instrumented classes.
    private static final String CLOCK = "com.qualerex.CloudMeeting";
    /**
     * Start of every join failure toast; the reason follows, closed by " )".
     */
    private static final String JOIN_FAIL = "Could not join the meeting( ";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity join(LoginActivity login, String id, String nick) {
        type(login, R.id.et_meet_id, id);
        type(login, R.id.et_nickname, nick);
        return click(login, R.id.btn_enter_meeting);
    }

    private static String engineUrl() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MeetingEngine");
        // The newest message logged under the engine's tag, or null when the engine was never
        // called, which is how tests tell that no meeting started.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static int inputDialogs() {
        int n = 0;
        // Counts the input dialogs shown since the test began, open or closed, so each new
        // password prompt raises the count by one.
        for (Dialog d : ShadowDialog.getShownDialogs()) n += d.findViewById(R.id.et_input) != null ? 1 : 0;
        return n;
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void later(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    /** The next start of the app, after the user quit the first. */
    private Activity restart() throws Exception {
        // Ends the first run before resetState clears the statics, so only what the app stored
        // carries into the second launch.
        MeetingApp.getInstance().terminalApp();
        resetState();
        return new Phone().launch();
    }

    private Activity logout(Activity mgr) {
        // Opens the tab at index 3, the fourth one, where the logout button is clicked next.
        click(((ViewGroup) mgr.findViewById(R.id.view_tabbtn)).getChildAt(3));
        return click(mgr, R.id.btn_logout);
    }

    @Test
    public void startShowsJoinPage() {
        Activity a = phone.launch();
        assertTrue(a instanceof LoginActivity);
        assertNotNull(MainActivity.getInstance());
        assertTrue(shown(a, R.id.view_enter_meeting_page));
        assertFalse(shown(a, R.id.view_login_page));
        assertEquals("Please enter the meeting ID", ((TextView) a.findViewById(R.id.et_meet_id)).getHint().toString());
        assertEquals("Join meeting", text(a, R.id.btn_enter_meeting));
    }

    @Test
    public void joinWithoutAccountRunsMeeting() {
        LoginActivity login = (LoginActivity) phone.launch();
        assertSame(MainActivity.getInstance(), join(login, "12345678", "Bob"));
        // The engine gets the meeting id and the nickname together in one URL.
        assertEquals("handMeetUrl crmt://meeting/12345678?nickname=Bob", engineUrl());
        MeetingTool tool = MeetingHelper.getInstance().GetMeetingTool();
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent.add(i.getAction());
        // Keeps only the two meeting broadcasts, in the order they were sent, so the assertion
        // also checks that logging comes before running.
        sent.retainAll(List.of(tool.ACTION_MEETING_LOGGING, tool.ACTION_MEETING_RUNNING));
        assertEquals(List.of(tool.ACTION_MEETING_LOGGING, tool.ACTION_MEETING_RUNNING), sent);
    }

    @Test
    public void joinChecksIdRangeAndNickname() {
        LoginActivity login = (LoginActivity) phone.launch();
        // Both ends of the eight-digit range, an empty id and an id with a letter are rejected
        // before any join attempt; the ids one step inside the ends pass this check and reach the
        // join, which then fails.
        for (String id : new String[] {"10000000", "99999999", "", "12a"}) {
            join(login, id, "Bob");
            assertEquals(id, t(STRING.MEETID_ERROR), lastToast());
        }
        join(login, "12345678", "");
        assertEquals(t(STRING.PLEASE_INPUT_NICKNAME), lastToast());
        join(login, "10000001", "Bob");
        assertEquals(JOIN_FAIL + "unknown error )", lastToast());
        join(login, "99999998", "Bob");
        assertEquals(JOIN_FAIL + "unknown error )", lastToast());
        assertNull(engineUrl());
    }

    @Test
    public void meetingPasswordAskedOnce() {
        LoginActivity login = (LoginActivity) phone.launch();
        join(login, "23456789", "Bob");
        // A meeting with a password opens an input dialog instead of joining.
        assertEquals(1, inputDialogs());
        assertEquals(t(STRING.PLEASE_INPUT_MEET_PASSWORD), ((TextView) latestDialog().findViewById(R.id.et_input)).getHint().toString());
        answerInputDialog("000000");
        assertEquals(JOIN_FAIL + "wrong meeting password )", lastToast());
        // A wrong password shows the failure toast without opening a second dialog; only pressing
        // join again asks once more.
        assertEquals(1, inputDialogs());
        assertNull(engineUrl());
        click(login, R.id.btn_enter_meeting);
        assertEquals(2, inputDialogs());
        assertSame(MainActivity.getInstance(), answerInputDialog("654321"));
        assertEquals("handMeetUrl crmt://meeting/23456789?nickname=Bob", engineUrl());
    }

    @Test
    public void logInOpensManager() {
        assertNotNull(logIn("demo", "123456"));
        assertEquals("Demo User", MgrActivity.mAccountNickName);
    }

    @Test
    public void logInChecksFieldsAndPassword() {
        LoginActivity login = loginScreen();
        assertNull(click(login, R.id.btn_login));
        assertEquals(t(STRING.PLEASE_INPUT_ACCOUNT), lastToast());
        type(login, R.id.et_password, "123456");
        type(login, R.id.et_account, "demo");
        // Typing the account clears the password typed before it.
        assertEquals("", text(login, R.id.et_password));
        assertNull(click(login, R.id.btn_login));
        assertEquals(t(STRING.PLEASE_INPUT_PASSWORD), lastToast());
        type(login, R.id.et_password, "bad");
        assertNull(click(login, R.id.btn_login));
        // A wrong password and an unknown account get the same message.
        assertEquals("Login failed( wrong account or password )", lastToast());
        type(login, R.id.et_account, "nobody");
        type(login, R.id.et_password, "123456");
        assertNull(click(login, R.id.btn_login));
        assertEquals("Login failed( wrong account or password )", lastToast());
    }

    @Test
    public void savedUserLogsInUntilLogout() throws Exception {
        logIn("alice", "alice123");
        // The saved account logs in by itself on the next start and opens the manager.
        Activity mgr = restart();
        assertTrue(mgr instanceof MgrActivity);
        assertEquals("Alice Chen", MgrActivity.mAccountNickName);
        Activity login = logout(mgr);
        assertTrue(login instanceof LoginActivity);
        // Logout keeps the account name but not the password, and the next start stays on the
        // login screen.
        assertEquals("alice", text(login, R.id.et_account));
        assertEquals("", text(login, R.id.et_password));
        login = restart();
        assertTrue(login instanceof LoginActivity);
        assertEquals("alice", text(login, R.id.et_account));
        assertEquals("", text(login, R.id.et_password));
    }

    @Test
    public void savedUsersParsing() {
        QualerexVideoMgrExtra extra = QualerexVideoMgrExtra.getInstance();
        assertEquals(0, extra.readUsersFromCfgFile().size());
        // Example: entries split on ";" and fields on ","; "a,p" gives a/p, "b" gives b with an
        // empty password, "c,q,r" keeps its first two fields, and entries with an empty account
        // are skipped.
        extra.writeStringToCfgFile("loginUsers", "a,p;;b;,x;,;c,q,r;");
        List<String> got = new ArrayList<>();
        for (UserSaveData u : extra.readUsersFromCfgFile()) got.add(u.account + "/" + u.md5Pswd);
        assertEquals(List.of("a/p", "b/", "c/q"), got);
        // The only usable entry, bob, fills the account field, while the join page stays in front.
        extra.writeStringToCfgFile("loginUsers", ";,x;bob,");
        Activity login = phone.launch();
        assertEquals("bob", text(login, R.id.et_account));
        assertTrue(shown(login, R.id.view_enter_meeting_page));
    }

    @Test
    @Config(instrumentedPackages = CLOCK)
    public void backTwiceQuits() {
        LoginActivity login = (LoginActivity) phone.launch();
        later(5000);
        back(login);
        assertEquals(t(STRING.CLICK_QUIT_PROMPT), lastToast());
        assertFalse(login.isFinishing());
        // A second press 2000 ms after the prompt falls inside the window and quits, finishing
        // MainActivity as well.
        later(2000);
        back(login);
        assertTrue(login.isFinishing());
        assertTrue(MainActivity.getInstance().isFinishing());
    }

    @Test
    @Config(instrumentedPackages = CLOCK)
    public void backRules() {
        LoginActivity login = loginScreen();
        later(5000);
        back(login);
        // From the account page, back returns to the join page without a quit prompt.
        assertTrue(shown(login, R.id.view_enter_meeting_page));
        assertNull(lastToast());
        back(login);
        assertEquals(t(STRING.CLICK_QUIT_PROMPT), lastToast());
        back(login);
        // 3001 ms puts this press past the 3000 ms window, so it prompts again instead of
        // quitting.
        later(3001);
        back(login);
        later(1000);
        // Another key between two back presses resets the count, so the next back only prompts
        // even though it comes 1000 ms after the last one.
        login.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        back(login);
        assertFalse(login.isFinishing());
        // A press exactly 3000 ms after the prompt still quits, so the window includes its end.
        later(3000);
        back(login);
        assertTrue(login.isFinishing());
    }
}
