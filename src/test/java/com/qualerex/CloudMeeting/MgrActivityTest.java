/*
 * Logs in as the demo account and drives MgrActivity's enterprise and personal meeting lists, its
 * tabs, menus, password prompt and the screens opened from it. QualerexVideoMgr is replaced by a
 * stub shadow, extended here to record the password each meeting start sends. Before each test the
 * manager singleton is cleared so that the extended shadow takes effect. Helpers find rows by
 * subject through the list adapter, and they tap, long-press, search and pull to reload. Queued UI
 * work is run with idleMainLooper before checking lists, dialogs, toasts and started intents.
 */
package com.qualerex.CloudMeeting;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.MgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.TabBtnView;
import com.qualerex.meetingres.R;
import com.qualerex.start.Phone;
import com.qualerex.stubs.sdk.ShadowQualerexVideoMgr;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers SentPassword as the shadow of QualerexVideoMgr for every test in this class.
 */
@Config(shadows = MgrActivityTest.SentPassword.class)
public class MgrActivityTest extends AppTestBase {
    /**
     * Ids of the enterprise list and the personal list.
     */
    static final int ENT = R.id.lv_enterprise_meet, PER = R.id.lv_person_meet;

    /** Notes the password each meeting start sends. */
    @Implements(value = QualerexVideoMgr.class, isInAndroidSdk = false)
    public static class SentPassword extends ShadowQualerexVideoMgr {
        /**
         * Static and never reset, so a test must start a meeting before it reads this value.
         */
        static String sent;

        @Implementation
        @Override
        protected void startMeeting(int meetNO, String usrDvDat, String userData, String cookie) {
            // Records the password first and then delegates, so that the stub still starts the
            // meeting.
            sent = usrDvDat;
            super.startMeeting(meetNO, usrDvDat, userData, cookie);
        }
    }

    private MgrActivity mgr;

    /** A manager made in an earlier class keeps its shadow: make a new one that takes SentPassword. */
    @Before
    public void newManager() throws Exception {
        // Nulls the static instance field before each test, ahead of login.
        java.lang.reflect.Field f = QualerexVideoMgr.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private MgrActivity demo() {
        return mgr = logIn("demo", "123456");
    }

    private ListView list(int id) {
        return (ListView) mgr.findViewById(id);
    }

    /** Subjects of the meeting rows the list shows. */
    private List<String> rows(int id) {
        ListView lv = list(id);
        // Idling first lets pending adapter updates lay out the rows. Only laid-out children are
        // read, and header views without a subject view are skipped.
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_meet_subject);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    private int pos(int id, String subject) {
        ListView lv = list(id);
        // Adapter positions include the header views, so the scan starts after them. A missing
        // subject fails with the subject as the message.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            if (((MeetInfo) lv.getItemAtPosition(i)).subject.equals(subject)) return i;
        }
        throw new AssertionError(subject);
    }

    private MeetInfo meet(int id, String subject) {
        return (MeetInfo) list(id).getItemAtPosition(pos(id, subject));
    }

    private void tap(int id, String subject) {
        int p = pos(id, subject);
        // Clicks with no view and with the position used as the id.
        list(id).performItemClick(null, p, p);
    }

    /** Long-presses a row; returns the titles of the menu shown. */
    private List<String> longPress(int id, String subject) {
        ListView lv = list(id);
        int p = pos(id, subject);
        // The child index is the position minus the first visible position, so the row must be
        // laid out.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(p - lv.getFirstVisiblePosition()), p, p);
        return menuTitles();
    }

    private Activity more(STRING item) {
        // Opens the title bar's right menu, picks the item, and follows the screen it starts.
        click(mgr, R.id.titlebar_iv_right);
        choose(item);
        return phone.follow();
    }

    /** Runs the queued work and returns the next intent the app started, not yet opened. */
    private static Intent started() {
        ShadowLooper.idleMainLooper();
        // peek leaves the intent queued, so phone.follow can still open it afterwards.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private void assertMeetingOpens(int meetID, String nick) {
        // The nickname is passed through Uri.encode, so a space in it becomes %20.
        assertEquals("crmt://meeting/" + meetID + "?nickname=" + Uri.encode(nick), started().getDataString());
        assertTrue(phone.follow() instanceof MainActivity);
    }

    private static void assertShared(String subject, String url) {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(subject) && text.contains(url));
        // Removes the chooser from the queue so that later started calls see the next intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void back() {
        mgr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mgr.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void pull(int id) {
        ListView lv = list(id);
        // A press at y=1 that moves to the item height plus 11 pixels drags the list down by one
        // row height plus 10 pixels.
        int h = lv.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, h + 11, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, h + 11, 0));
    }

    private void search(int id, String text) {
        ((EditText) list(id).findViewById(R.id.et_list_search)).setText(text);
    }

    /** Types into an input row (InputItem). */
    private static void input(Activity a, int item, String text) {
        ((EditText) a.findViewById(item).findViewById(R.id.item_et_right)).setText(text);
    }

    /** Answers the password prompt without following what it starts. */
    private static void answer(String text) {
        ((EditText) latestDialog().findViewById(R.id.et_input)).setText(text);
        // The latest dialog is looked up again at the time of the OK click.
        latestDialog().findViewById(R.id.ok).performClick();
    }

    private static void assertPrompt(boolean shown) {
        Dialog d = latestDialog();
        // Any showing dialog without the input field counts as no prompt.
        assertEquals(shown, d.isShowing() && d.findViewById(R.id.et_input) != null);
        if (shown) assertEquals(t(STRING.PLEASE_INPUT_MEET_PASSWORD), ((EditText) d.findViewById(R.id.et_input)).getHint().toString());
    }

    /** The app ends its process half a second after it finished its screens. */
    private static boolean killed() {
        // Advances the looper clock by 500 ms so that the delayed process kill has run before it
        // is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void backTwiceQuitsOncePrompts() throws Exception {
        demo();
        // The first back press only shows the quit prompt. The second, a few milliseconds later,
        // finishes the screen and kills the process.
        back();
        assertEquals(t(STRING.CLICK_QUIT_PROMPT), lastToast());
        assertFalse(mgr.isFinishing() || killed());
        Thread.sleep(5);
        back();
        assertTrue(mgr.isFinishing() && killed());
    }

    @Test
    public void backAfterOtherKeyOrAfterThreeSecondsOnlyPrompts() throws Exception {
        demo();
        back();
        // A key other than back between two back presses resets the pair, so the next back press
        // only prompts again.
        mgr.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        back();
        // Waits with a real sleep, not by advancing the looper clock, to get past the three-second
        // window. The back press after it again only prompts.
        Thread.sleep(3100);
        back();
        assertFalse(mgr.isFinishing() || killed());
        Thread.sleep(5);
        back();
        assertTrue(killed());
    }

    @Test
    public void tabsSwitchPageTitleAndSelection() {
        demo();
        ViewGroup tabs = (ViewGroup) mgr.findViewById(R.id.view_tabbtn);
        STRING[] titles = {STRING.ENTERPRISE_MEETING, STRING.PERSON_MEETING, STRING.MEETING_VIDEO, STRING.SETTING};
        // Tabs are clicked from last to first. The right title icon shows only on the first three
        // tabs.
        for (int i = 3; i >= 0; i--) {
            click(tabs.getChildAt(i));
            assertEquals(i, ((android.support.v4.view.ViewPager) mgr.findViewById(R.id.vp_mgr)).getCurrentItem());
            assertEquals(t(titles[i]), ((TextView) mgr.findViewById(R.id.titlebar_tv_title)).getText().toString());
            assertEquals(t(titles[i]), ((TabBtnView) tabs.getChildAt(i)).getText());
            for (int j = 0; j < 4; j++) assertEquals(i == j, tabs.getChildAt(j).isSelected());
            assertEquals(i < 3, mgr.findViewById(R.id.titlebar_iv_right).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void listLoadsSplitByHost() {
        demo();
        // Loading shows a progress dialog with the loading message, which is gone once both lists
        // are filled.
        assertEquals(t(STRING.LOADING_MEETING_LIST), shadowOf((ProgressDialog) latestDialog()).getMessage());
        assertFalse(progressShown());
        assertEquals(asList("All Hands", "Board Meeting"), rows(ENT));
        assertEquals(asList("Weekly Sync", "Project Review"), rows(PER));
        // The first child after the headers is the first enterprise row, which shows its host. The
        // personal row checked below hides it.
        View entRow = list(ENT).getChildAt(list(ENT).getHeaderViewsCount());
        assertEquals("Alice Chen", ((TextView) entRow.findViewById(R.id.tv_meet_host)).getText().toString());
        assertEquals(View.VISIBLE, entRow.findViewById(R.id.tv_meet_host).getVisibility());
        assertEquals(View.GONE, list(PER).getChildAt(2).findViewById(R.id.tv_meet_host).getVisibility());
    }

    @Test
    public void pullDownReloadsList() {
        demo();
        // A rename made through the manager does not show until the list is pulled. The pull shows
        // progress while the list reloads.
        QualerexVideoMgr.getInstance().modMeetName(12345678, "Weekly Sync!");
        ShadowLooper.idleMainLooper();
        pull(PER);
        assertTrue(progressShown());
        ShadowLooper.idleMainLooper();
        assertFalse(progressShown());
        assertEquals(asList("Weekly Sync!", "Project Review"), rows(PER));
    }

    @Test
    public void searchFiltersBySubjectCaseSensitiveKeptOnReload() {
        demo();
        search(PER, "Review");
        assertEquals(asList("Project Review"), rows(PER));
        // The filter is case-sensitive, so lowercase text matches nothing.
        search(PER, "review");
        assertEquals(asList(), rows(PER));
        search(PER, "Review");
        QualerexVideoMgr.getInstance().modMeetName(23456789, "Project Review 2");
        // The filter survives a reload, so the renamed meeting still matches. Clearing the filter
        // shows all rows again, and the enterprise list is not affected.
        pull(PER);
        ShadowLooper.idleMainLooper();
        assertEquals(asList("Project Review 2"), rows(PER));
        search(PER, "");
        assertEquals(asList("Weekly Sync", "Project Review 2"), rows(PER));
        assertEquals(asList("All Hands", "Board Meeting"), rows(ENT));
    }

    @Test
    public void tapMeetingStartsItWithMd5Password() {
        demo();
        tap(PER, "Project Review");
        assertTrue(progressShown());
        assertMeetingOpens(23456789, "Demo User");
        // The start sends the MD5 of the meeting's stored password.
        assertEquals(MD5Util.MD5("654321"), SentPassword.sent);
        assertFalse(progressShown());
    }

    @Test
    public void authErrorAsksPasswordOnceThenShowsFailure() {
        demo();
        // An emptied stored password makes the start fail with an auth error and opens the prompt.
        // A wrong answer closes the prompt and shows the join-failure toast, and the next tap
        // prompts again.
        meet(ENT, "Board Meeting").pswd = "";
        tap(ENT, "Board Meeting");
        ShadowLooper.idleMainLooper();
        assertPrompt(true);
        answerInputDialog("bad");
        assertPrompt(false);
        assertEquals(MeetingApp.getErrStr(STRING.JOIN_MEETING_FAIL, CRVIDEOSDK_AUTHERROR), lastToast());
        tap(ENT, "Board Meeting");
        ShadowLooper.idleMainLooper();
        assertPrompt(true);
        answer("112233");
        assertMeetingOpens(45678901, "Demo User");
        // After a prompt, the MD5 of the typed password is sent.
        assertEquals(MD5Util.MD5("112233"), SentPassword.sent);
    }

    @Test
    public void longPressInfoShareDelete() {
        demo();
        // Enterprise rows offer info and share. Personal rows also offer delete.
        assertEquals(asList(t(STRING.INFO), t(STRING.SHARE)), longPress(ENT, "All Hands"));
        assertEquals(asList(t(STRING.INFO), t(STRING.SHARE), t(STRING.DELETE)), longPress(PER, "Weekly Sync"));
        choose(STRING.INFO);
        Activity info = phone.follow();
        assertTrue(info instanceof MeetInfoActivity);
        assertTrue(Phone.texts(info).contains("TextView: Weekly Sync"));
        info.finish();
        longPress(PER, "Weekly Sync");
        choose(STRING.SHARE);
        assertShared("Weekly Sync", "http://localhost/meeting/12345678");
        longPress(PER, "Weekly Sync");
        choose(STRING.DELETE);
        assertTrue(progressShown());
        ShadowLooper.idleMainLooper();
        assertFalse(progressShown());
        assertEquals(asList("Project Review"), rows(PER));
        // The deletion still holds after a reload.
        pull(PER);
        ShadowLooper.idleMainLooper();
        assertEquals(asList("Project Review"), rows(PER));
    }

    @Test
    public void deleteFailureShowsErrorAndKeepsRow() {
        demo();
        // Another party destroys the meeting first, and the list is not refreshed by that. The
        // delete then fails with an unknown error and the row is kept.
        QualerexVideoMgr.getInstance().destroyMeeting(12345678, "elsewhere");
        ShadowLooper.idleMainLooper();
        assertEquals(asList("Weekly Sync", "Project Review"), rows(PER));
        longPress(PER, "Weekly Sync");
        choose(STRING.DELETE);
        ShadowLooper.idleMainLooper();
        assertFalse(progressShown());
        assertEquals(MeetingApp.getErrStr(STRING.DELETE_MEET_FAIL, CRVIDEOSDK_UNKNOWERR), lastToast());
        assertEquals(asList("Weekly Sync", "Project Review"), rows(PER));
    }

    @Test
    public void createMeetingStartsItAndListsIt() {
        demo();
        Activity create = more(STRING.CREATE_MEETING);
        assertTrue(create instanceof CreateMeetActivity);
        // With an empty subject nothing starts, no progress shows and the list is unchanged.
        create.findViewById(R.id.btn_create_meet).performClick();
        assertNull(started());
        assertFalse(progressShown());
        assertEquals(asList("Weekly Sync", "Project Review"), rows(PER));
        input(create, R.id.item_meet_subject, "Design Talk");
        // Ticks the password checkbox. The new meeting is then listed first with a six-character
        // password.
        create.findViewById(R.id.item_create_pswd).findViewById(R.id.item_cb_right).performClick();
        create.findViewById(R.id.btn_create_meet).performClick();
        Intent meeting = started();
        assertTrue(meeting.getDataString(), meeting.getDataString().startsWith("crmt://meeting/"));
        assertTrue(phone.follow() instanceof MainActivity);
        assertTrue(create.isFinishing());
        assertEquals(asList("Design Talk", "Weekly Sync", "Project Review"), rows(PER));
        assertEquals(6, meet(PER, "Design Talk").pswd.length());
    }

    @Test
    public void joinMeetingAsksPassword() {
        demo();
        Activity join = more(STRING.JOIN_MEETING);
        assertTrue(join instanceof JoinMeetActivity);
        // Joining by id asks for the password and opens the meeting with the typed nickname, and
        // the join screen finishes.
        input(join, R.id.item_meetid, "23456789");
        input(join, R.id.item_nickname, "Bob");
        click(join, R.id.btn_enter_meeting);
        assertPrompt(true);
        answer("654321");
        assertMeetingOpens(23456789, "Bob");
        assertTrue(join.isFinishing());
    }

    private MeetInfoActivity info(int id, String subject) {
        longPress(id, subject);
        choose(STRING.INFO);
        return (MeetInfoActivity) phone.follow();
    }

    @Test
    public void meetInfoRefreshesAndOnlyHostEdits() {
        demo();
        // Changing the host name makes the demo user not the host, so the option bar is hidden.
        meet(ENT, "All Hands").hostName = "someone";
        MeetInfoActivity info = info(ENT, "All Hands");
        assertTrue(Phone.texts(info).contains("TextView: Alice Chen"));
        assertEquals(View.GONE, info.findViewById(R.id.view_meet_option_bar).getVisibility());
        info.finish();
        // The stored password is cleared, yet the info screen shows one, so the details are read
        // again rather than taken from the list row.
        meet(ENT, "Board Meeting").pswd = "";
        info = info(ENT, "Board Meeting");
        assertTrue(Phone.texts(info).contains("TextView: 112233"));
        info.finish();
        info = info(PER, "Weekly Sync");
        assertEquals(View.VISIBLE, info.findViewById(R.id.view_meet_option_bar).getVisibility());
        info.findViewById(R.id.titlebar_iv_right).performClick();
        assertShared("Weekly Sync", "http://localhost/meeting/12345678");
        click(info, R.id.btn_edit_meet);
        input(info, R.id.item_meet_subject, "Weekly Sync 2");
        click(info, R.id.titlebar_tv_right);
        assertTrue(info.isFinishing());
        // Hands the info screen's result back to the manager screen by hand, which then reloads
        // the list with the new subject.
        shadowOf(mgr).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
        assertEquals(asList("Weekly Sync 2", "Project Review"), rows(PER));
    }

    @Test
    public void meetInfoDeleteFinishes() {
        demo();
        MeetInfoActivity info = info(PER, "Project Review");
        // Deleting from the info screen finishes it and removes the row.
        click(info, R.id.btn_delete_meet);
        assertTrue(info.isFinishing());
        assertEquals(asList("Weekly Sync"), rows(PER));
    }

    @Test
    public void logoutOpensLoginAndStays() {
        demo();
        // The logout button is on the fourth tab, which is index 3. The login screen then shows an
        // empty password field, and nothing else is started.
        click(((ViewGroup) mgr.findViewById(R.id.view_tabbtn)).getChildAt(3));
        Activity login = click(mgr, R.id.btn_logout);
        assertTrue(login instanceof LoginActivity);
        assertTrue(mgr.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_login_page).getVisibility());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertNull(phone.follow());
    }

    @Test
    public void lineOffOpensLoginOnAccountPage() {
        demo();
        // With mShowLogin false and one stored login user, going offline opens login on the
        // account page with that account filled in.
        LoginActivity.mShowLogin = false;
        QualerexVideoMgrExtra.getInstance().writeStringToCfgFile("loginUsers", "demo,;");
        MgrCallback.getInstance().lineOff(CRVIDEOSDK_NOSERVER_RSP);
        Activity login = phone.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.view_login_page).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.view_enter_meeting_page).getVisibility());
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }
}
