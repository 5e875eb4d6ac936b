/*
 * Tests the recordings tab, which is index 2, and the recording settings under the settings tab,
 * which is index 3. Files are written into SdkServer's records directory, either as zero-filled
 * files of a given size and modified time or as minimal MP4s carrying a duration. The listed rows
 * are then read as text. Uploads copy files into the store directory on timers driven by the main
 * looper clock, so waitMs moves an upload forward. Settings switches are read back from
 * QualerexVideoMgrExtra and from a reopened settings screen. RecVideoAdapter's state, colour and
 * formatting rules are also checked directly.
 */
package com.qualerex.CloudMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.RecordFile2TXCShow;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.meetingres.R;
import com.qualerex.start.Phone;
import com.qualerex.stubs.sdk.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

public class RecordingsTest extends AppTestBase {
    private MgrActivity mgr;
    private ListView lv;

    private static File rec(String name, long size) throws Exception {
        // setLength gives a zero-filled file of exactly the given size. The modified time is fixed
        // so that the info text is predictable.
        File f = new File(SdkServer.recordsDir(), name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        f.setLastModified(new GregorianCalendar(2024, 2, 5, 14, 30).getTimeInMillis());
        return f;
    }

    private void tab(int i) {
        // Logs in only once per test and finds the list again after every tab switch.
        if (mgr == null) mgr = logIn("demo", "123456");
        click(((ViewGroup) mgr.findViewById(R.id.view_tabbtn)).getChildAt(i));
        lv = mgr.findViewById(R.id.lv_rec_video);
    }

    private View row(int i) {
        // Indexes past the header views. It returns null after the last laid-out row, which ends
        // the loop in rows.
        return lv.getChildAt(lv.getHeaderViewsCount() + i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Each shown row as "name: upload state". */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; row(i) != null; i++) {
            out.add(text(row(i), R.id.tv_file_name) + ": " + text(row(i), R.id.tv_upload_state));
        }
        return out;
    }

    private static void waitMs(long ms) {
        // Advances the looper clock, running every upload timer that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void pick(STRING item) {
        choose(item);
        // Idling runs the work that the chosen menu item posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> longPress(int i) {
        row(i).performLongClick();
        return menuTitles();
    }

    private static List<String> ts(STRING... s) {
        List<String> out = new ArrayList<>();
        for (STRING x : s) out.add(t(x));
        return out;
    }

    private static void assertPlays(File f) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("video/mp4", i.getType());
        assertEquals("file", i.getData().getScheme());
        assertEquals(f.getAbsolutePath(), i.getData().getPath());
    }

    private void pullDown() {
        // Drags down three item heights from y=1, with every event at time 0.
        int pull = 3 * mgr.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, pull}, {MotionEvent.ACTION_UP, pull}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        phone.follow();
    }

    /** A minimal MP4: an ftyp box, then a moov box holding an mvhd with the time scale and duration. */
    private static void mp4(String name, int timeScale, int duration) throws Exception {
        // 136 bytes hold a 20-byte ftyp box and a 116-byte moov box, which is 8 header bytes plus
        // a 108-byte mvhd. After the version, creation and modification fields come the time
        // scale, the duration, a rate of 1.0 as 0x10000 and a volume of 1.0 as 0x100. The
        // remaining bytes stay zero.
        ByteBuffer b = ByteBuffer.allocate(136);
        b.putInt(20).put("ftypisom".getBytes()).putInt(0).put("isom".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0);
        b.putInt(timeScale).putInt(duration).putInt(0x10000).putShort((short) 0x100);
        Files.write(new File(SdkServer.recordsDir(), name).toPath(), b.array());
    }

    @Test
    public void recordingsListedWithInfoAndTapPlays() throws Exception {
        // 3000 bytes show as 2K because whole KiB are truncated, and 1572864 bytes show as 1M.
        // Names lose their .mp4 ending, and a zero-filled file shows a duration of 00:00.
        rec("Demo.mp4", 3000);
        File team = rec("Team call.mp4", 1572864);
        tab(2);
        assertEquals(Arrays.asList("Demo: " + t(STRING.NoUpload), "Team call: " + t(STRING.NoUpload)), rows());
        assertEquals("2024/03/05 14:30  00:00,  2K", text(row(0), R.id.tv_file_info));
        assertEquals("2024/03/05 14:30  00:00,  1M", text(row(1), R.id.tv_file_info));
        // The position includes the header views.
        lv.performItemClick(row(1), lv.getHeaderViewsCount() + 1, 0);
        assertPlays(team);
    }

    @Test
    public void searchFiltersByShownNameAndRefreshReloads() throws Exception {
        rec("alpha.mp4", 10);
        File beta = rec("beta.mp4", 10);
        tab(2);
        TextView search = lv.findViewById(R.id.et_list_search);
        // The search matches any part of the shown name and is case-sensitive, so the capitalised
        // text finds nothing.
        search.setText("lph");
        phone.follow();
        assertEquals(Arrays.asList("alpha: " + t(STRING.NoUpload)), rows());
        search.setText("Alpha");
        phone.follow();
        assertEquals(0, rows().size());
        search.setText("");
        phone.follow();
        assertEquals(2, rows().size());

        // Changes to the files do not show until a pull reloads the list. A new intent also
        // reloads it, and the added file lands second, in name order.
        beta.delete();
        rec("gamma.mp4", 10);
        pullDown();
        assertEquals(Arrays.asList("alpha: " + t(STRING.NoUpload), "gamma: " + t(STRING.NoUpload)), rows());

        rec("delta.mp4", 10);
        mgr.onNewIntent(new Intent(mgr, MgrActivity.class));
        phone.follow();
        assertEquals(3, rows().size());
        assertEquals("delta: " + t(STRING.NoUpload), rows().get(1));
    }

    @Test
    public void longPressMenuFollowsUploadStateAndDeleteRemoves() throws Exception {
        File talk = rec("talk.mp4", 4000);
        rec("zoo.mp4", 10);
        tab(2);
        // Menu for a recording that has not been uploaded.
        List<String> idle = ts(STRING.UPLOAD, STRING.PLAY, STRING.DELETE);
        assertEquals(idle, longPress(0));
        pick(STRING.PLAY);
        assertPlays(talk);

        longPress(0);
        pick(STRING.UPLOAD);
        assertEquals("talk: " + t(STRING.UploadWait), rows().get(0));
        // For this 4000-byte file, 500 ms bring the upload to 25%. While uploading the menu offers
        // only pause and delete. A paused upload keeps its 25% and gets the idle menu back.
        waitMs(500);
        assertEquals("talk: " + t(STRING.Uploading) + "25%", rows().get(0));
        assertEquals(ts(STRING.Pause, STRING.DELETE), longPress(0));
        pick(STRING.Pause);
        waitMs(1000);
        assertEquals("talk: " + t(STRING.Pause) + "25%", rows().get(0));

        assertEquals(idle, longPress(0));
        pick(STRING.UPLOAD);
        // After resuming, 1000 ms reach 75% and 500 ms more finish the upload. The stored copy has
        // the full 4000 bytes, and an uploaded row offers only delete.
        waitMs(1000);
        assertEquals("talk: " + t(STRING.Uploading) + "75%", rows().get(0));
        waitMs(500);
        assertEquals(Arrays.asList("talk: " + t(STRING.Uploaded), "zoo: " + t(STRING.NoUpload)), rows());
        assertEquals(4000, new File(SdkServer.storeDir(), "talk.mp4").length());
        assertEquals(ts(STRING.DELETE), longPress(0));

        pick(STRING.DELETE);
        assertEquals(Arrays.asList("zoo: " + t(STRING.NoUpload)), rows());
        // Deleting removes the local file as well as the row.
        assertFalse(talk.exists());
    }

    private Dialog more(STRING item, STRING prompt) {
        click(mgr, R.id.titlebar_iv_right);
        // The more menu has exactly these two items, and each asks for confirmation.
        assertEquals(ts(STRING.UPLOAD_All_VIDEO, STRING.REMOVE_ALL_VIDEO), menuTitles());
        pick(item);
        Dialog d = latestDialog();
        assertEquals(t(prompt), ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        return d;
    }

    @Test
    public void moreMenuUploadsAllAndRemovesAllAfterConfirm() throws Exception {
        rec("a.mp4", 4000);
        rec("b.mp4", 40);
        tab(2);
        // Cancel leaves every row not uploaded, even after 2 s.
        click(more(STRING.UPLOAD_All_VIDEO, STRING.UPLOAD_All_VIDEO_PROMPT).findViewById(R.id.cancel));
        waitMs(2000);
        assertEquals(Arrays.asList("a: " + t(STRING.NoUpload), "b: " + t(STRING.NoUpload)), rows());

        click(more(STRING.UPLOAD_All_VIDEO, STRING.UPLOAD_All_VIDEO_PROMPT).findViewById(R.id.ok));
        // Confirming puts all rows into the waiting state at once.
        assertEquals(Arrays.asList("a: " + t(STRING.UploadWait), "b: " + t(STRING.UploadWait)), rows());
        waitMs(2000);
        assertEquals(Arrays.asList("a: " + t(STRING.Uploaded), "b: " + t(STRING.Uploaded)), rows());

        // Confirming remove-all empties both the list and the records directory.
        click(more(STRING.REMOVE_ALL_VIDEO, STRING.REMOVE_ALL_VIDEO_PROMPT).findViewById(R.id.ok));
        assertEquals(0, rows().size());
        assertEquals(0, SdkServer.recordsDir().list().length);
    }

    @Test
    public void uploadAllReachesRowsOffTheScreen() throws Exception {
        // Thirty files from r10 to r39 (two-digit numbers keep the name order), which is more rows
        // than get laid out.
        for (int i = 10; i < 40; i++) rec("r" + i + ".mp4", 40);
        tab(2);
        assertTrue(rows().size() < 30);
        click(more(STRING.UPLOAD_All_VIDEO, STRING.UPLOAD_All_VIDEO_PROMPT).findViewById(R.id.ok));
        waitMs(2000);
        // All 30 reach the store, including rows never laid out. The last row, once scrolled to,
        // shows as uploaded.
        assertEquals(30, SdkServer.storeDir().list().length);
        lv.setSelection(lv.getCount() - 1);
        phone.follow();
        View last = lv.getChildAt(lv.getChildCount() - 1);
        assertEquals("r39", text(last, R.id.tv_file_name));
        assertEquals(t(STRING.Uploaded), text(last, R.id.tv_upload_state));
    }

    @Test
    public void durationIsReadFromTheRecording() throws Exception {
        mp4("long.mp4", 1000, 3725000);
        mp4("short.mp4", 600, 75000);
        tab(2);
        // Duration equals the mvhd duration divided by the time scale: 3725000/1000 gives 3725 s,
        // which is 01:02:05, and 75000/600 gives 125 s, which is 02:05. 136 bytes show as 0K.
        assertTrue(text(row(0), R.id.tv_file_info).endsWith("  01:02:05,  0K"));
        assertTrue(text(row(1), R.id.tv_file_info).endsWith("  02:05,  0K"));
    }

    @Test
    public void autoUploadSendsOnlyRecordingsNewSinceTheLastListing() throws Exception {
        // The old file is already listed when the tab opens after auto upload is switched on. Only
        // the file that appears after that listing is uploaded.
        rec("old.mp4", 40);
        RecSetActivity rs = recSet();
        click(box(rs, R.id.item_auto_upload));
        click(rs, R.id.titlebar_iv_left);
        tab(2);
        rec("new.mp4", 40);
        pullDown();
        waitMs(2000);
        assertEquals(Arrays.asList("new: " + t(STRING.Uploaded), "old: " + t(STRING.NoUpload)), rows());
        assertEquals(Arrays.asList("new.mp4"), Arrays.asList(SdkServer.storeDir().list()));
    }

    private RecSetActivity recSet() {
        tab(3);
        return (RecSetActivity) click(mgr, R.id.item_video_upload);
    }

    /**
     * Order of the three switches that checks returns.
     */
    private static final int[] ITEMS = {R.id.item_auto_upload, R.id.item_auto_delete, R.id.item_upload_olny_wifi};

    private static List<Boolean> checks(Activity a) {
        List<Boolean> out = new ArrayList<>();
        for (int id : ITEMS) out.add(box(a, id).isChecked());
        return out;
    }

    @Test
    public void uploadSwitchesAreStoredAtOnce() {
        RecSetActivity rs = recSet();
        assertEquals(Arrays.asList(false, false, false), checks(rs));
        for (int id : ITEMS) click(box(rs, id));
        QualerexVideoMgrExtra x = QualerexVideoMgrExtra.getInstance();
        // Each click is stored at once, without leaving the screen.
        assertTrue(x.autoUploadAfterAdd() && x.deleteLocalAfterUploaded() && x.uploadOnlyInWifi());
        click(rs, R.id.titlebar_iv_left);
        assertTrue(rs.isFinishing());
        rs = (RecSetActivity) click(mgr, R.id.item_video_upload);
        assertEquals(Arrays.asList(true, true, true), checks(rs));
        // The settings screen is opened again without leaving the current one, and it already
        // shows auto delete turned off.
        click(box(rs, R.id.item_auto_delete));
        rs = (RecSetActivity) click(mgr, R.id.item_video_upload);
        assertEquals(Arrays.asList(true, false, true), checks(rs));
    }

    @Test
    public void wifiOnlyUploadWaitsAndDeleteAfterUploadRemovesLocalFile() throws Exception {
        File talk = rec("talk.mp4", 4000);
        rec("zoo.mp4", 10);
        RecSetActivity rs = recSet();
        // With upload only on Wi-Fi and no Wi-Fi connected, an upload stays waiting even after 3 s
        // and nothing is stored.
        click(box(rs, R.id.item_auto_delete));
        click(box(rs, R.id.item_upload_olny_wifi));
        click(rs, R.id.titlebar_iv_left);
        tab(2);
        longPress(0);
        pick(STRING.UPLOAD);
        waitMs(3000);
        assertEquals("talk: " + t(STRING.UploadWait), rows().get(0));
        assertFalse(new File(SdkServer.storeDir(), "talk.mp4").exists());

        // Once Wi-Fi connects, the upload starts within 500 ms. Because auto delete is on, a
        // finished upload drops the row and the local file, and the stored copy keeps the full
        // size.
        shadowOf(mgr.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitMs(500);
        assertEquals("talk: " + t(STRING.Uploading) + "25%", rows().get(0));
        waitMs(1500);
        assertEquals(Arrays.asList("zoo: " + t(STRING.NoUpload)), rows());
        assertFalse(talk.exists());
        assertEquals(4000, new File(SdkServer.storeDir(), "talk.mp4").length());
    }

    @Test
    public void aboutShowsProductNameAndVersion() {
        tab(3);
        Activity about = click(mgr, R.id.item_about);
        assertTrue(about instanceof AboutActivity);
        List<String> texts = Phone.texts(about);
        assertTrue(texts.toString(), texts.contains("TextView: " + about.getString(R.string.PRODUCTNAME_NETMT)));
        assertTrue(texts.toString(), texts.contains("TextView: V1.0.0"));
    }

    @Test
    public void adapterShowsStateTextAndColour() {
        Context c = RuntimeEnvironment.getApplication();
        RecVideoAdapter a = new RecVideoAdapter(c);
        ArrayList<RecordFile2TXCShow> list = new ArrayList<>();
        // States 0 to 6 each get a row with percent 37. Only uploading (1) and pause (3) show the
        // percent. State 6 falls back to the not-uploaded text, and only failure (5) is red.
        for (int s = 0; s <= 6; s++) {
            RecordFile2TXCShow r = new RecordFile2TXCShow();
            r.fileName = r.showName = "f" + s;
            r.state = s;
            r.percent = 37;
            list.add(r);
        }
        a.updateRecordFiles(list, null);
        String[] texts = {t(STRING.NoUpload), t(STRING.Uploading) + "37%", t(STRING.UploadWait),
                t(STRING.Pause) + "37%", t(STRING.Uploaded), t(STRING.UploadFail), t(STRING.NoUpload)};
        int[] colours = {R.color.gray, R.color.base_color, R.color.gray, R.color.base_color, R.color.gray, R.color.red, R.color.gray};
        // Parent view for getView to inflate rows into.
        FrameLayout parent = new FrameLayout(c);
        for (int s = 0; s <= 6; s++) {
            TextView tv = a.getView(s, null, parent).findViewById(R.id.tv_upload_state);
            assertEquals(texts[s], tv.getText().toString());
            assertEquals("state " + s, c.getColor(colours[s]), tv.getCurrentTextColor());
        }
    }

    @Test
    public void durationAndSizeFormats() {
        // Seconds show as mm:ss below one hour and as hh:mm:ss from 3600 on. Hours can run past
        // two digits, so 360000 gives 100:00:00.
        String[][] times = {{"0", "00:00"}, {"59", "00:59"}, {"125", "02:05"}, {"3599", "59:59"},
                {"3600", "01:00:00"}, {"3725", "01:02:05"}, {"36000", "10:00:00"}, {"360000", "100:00:00"}};
        for (String[] t : times) assertEquals(t[1], RecVideoAdapter.timeParse(Long.parseLong(t[0])));
        // Below 1048576 bytes the size shows in whole KiB, truncated, so 1023 gives 0K. From there
        // it shows whole MiB, truncated, so 1572864 gives 1M. There is no larger unit, so 5 GiB
        // gives 5120M.
        long[] sizes = {0, 1023, 1024, 1048575, 1048576, 1572864, 5L << 30};
        String[] shown = {"0K", "0K", "1K", "1023K", "1M", "1M", "5120M"};
        for (int i = 0; i < sizes.length; i++) assertEquals(shown[i], RecVideoAdapter.sizeParse(sizes[i]));
    }
}
