// Stands in for the native side of QualerexVideoMgrExtra: SdkServer's config, the STRING table,
// and the recordings folder (durations read by metadata-extractor; new files queued when auto
// upload is on) with uploads to the server's store in steps on the main looper.
package com.qualerex.stubs.sdk;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.mp4.Mp4Directory;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra.QualerexVideoMgrExtraCallback;
import com.qualerex.cloudroomvideosdk.model.ProxyCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFile2TXCShow;
import com.qualerex.cloudroomvideosdk.model.STRING;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps settings in SdkServer's sdk.cfg properties and treats every regular file in the records
 * folder as a recording. An upload is a chain of steps posted on SdkServer's handler every
 * STEP_MS: state 2 while waiting, 1 while copying a quarter of the file per step into the store
 * folder, then 4 when done or 5 on an I/O error. Each change is reported through the stored extra
 * callback. Pausing removes the pending step and sets 3, and a later upload resumes at the copied
 * byte count.
 */
@Implements(value = QualerexVideoMgrExtra.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMgrExtra {
    /** Delay of each upload step; the waiting for Wi-Fi is checked as often. */
    public static final int STEP_MS = 500;

    @Implementation
    protected void setCallback(QualerexVideoMgrExtraCallback callback) {
        SdkServer.extra = callback;
    }

    @Implementation
    protected String readStringFromCfgFile(String name) {
        return SdkServer.cfg(name, "");
    }

    @Implementation
    protected void writeStringToCfgFile(String name, String data) {
        SdkServer.setCfg(name, data);
    }

    @Implementation
    protected int readIntFromCfgFile(String name) {
        return Integer.parseInt(SdkServer.cfg(name, "0"));
    }

    @Implementation
    protected void writeIntToCfgFile(String name, int data) {
        SdkServer.setCfg(name, data);
    }

    @Implementation
    protected static String Translate(int enumSTRING) {
        return SdkServer.translate(enumSTRING);
    }

    @Implementation
    protected ProxyCfg proxyCfg() {
        ProxyCfg c = new ProxyCfg();
        c.type = Integer.parseInt(SdkServer.cfg("proxyType", "0"));
        c.host = SdkServer.cfg("proxyHost", "");
        c.port = SdkServer.cfg("proxyPort", "");
        c.usrName = SdkServer.cfg("proxyUser", "");
        c.pswd = SdkServer.cfg("proxyPswd", "");
        return c;
    }

    @Implementation
    protected void setProxyCfg(ProxyCfg cfg) {
        SdkServer.setCfg("proxyType", cfg.type);
        SdkServer.setCfg("proxyHost", cfg.host);
        SdkServer.setCfg("proxyPort", cfg.port);
        SdkServer.setCfg("proxyUser", cfg.usrName);
        SdkServer.setCfg("proxyPswd", cfg.pswd);
    }

    @Implementation
    protected void setLoginServer(String loginServer) {
        SdkServer.setCfg("loginServer", loginServer);
    }

    @Implementation
    protected String loginServer() {
        return server();
    }

    static String server() {
        return SdkServer.cfg("loginServer", SdkServer.translate(STRING.SERVER_DEFAULT.ordinal()));
    }

    @Implementation
    protected boolean autoUploadAfterAdd() {
        return flag("autoUpload");
    }

    @Implementation
    protected void setAutoUploadAfterAdd(boolean b) {
        SdkServer.setCfg("autoUpload", b);
    }

    @Implementation
    protected boolean deleteLocalAfterUploaded() {
        return flag("deleteAfterUpload");
    }

    @Implementation
    protected void setDeleteLocalAfterUploaded(boolean b) {
        SdkServer.setCfg("deleteAfterUpload", b);
    }

    @Implementation
    protected boolean uploadOnlyInWifi() {
        return flag("uploadOnlyInWifi");
    }

    @Implementation
    protected void setUploadOnlyInWifi(boolean b) {
        SdkServer.setCfg("uploadOnlyInWifi", b);
    }

    private static boolean flag(String name) {
        return Boolean.parseBoolean(SdkServer.cfg(name, "false"));
    }

    @Implementation
    protected boolean supportRecordUpload() {
        return true;
    }

    @Implementation
    protected ArrayList<RecordFile2TXCShow> getAllRecordFiles() {
        ArrayList<RecordFile2TXCShow> list = new ArrayList<>();
        for (File f : files()) {
            RecordFile2TXCShow r = new RecordFile2TXCShow();
            // known is read before upload() creates the record, so auto upload starts only for
            // files seen for the first time.
            boolean known = SdkServer.uploads.containsKey(f.getName());
            SdkServer.Upload u = upload(f.getName());
            if (!known && flag("autoUpload")) uploadRecordFile(f.getName());
            r.fileName = f.getName();
            r.showName = f.getName().replaceFirst("\\.[^.]*$", "");
            r.fullFilePath = f.getAbsolutePath();
            r.startTime = f.lastModified();
            r.fileSize = f.length();
            r.duration = duration(f);
            r.state = u.state;
            r.percent = u.percent;
            list.add(r);
        }
        return list;
    }

    /** The recording's length in seconds from its MP4 header; 0 when it can't be read. */
    private static long duration(File f) {
        try {
            Mp4Directory d = ImageMetadataReader.readMetadata(f).getFirstDirectoryOfType(Mp4Directory.class);
            return d != null && d.containsTag(Mp4Directory.TAG_DURATION_SECONDS) ? d.getLong(Mp4Directory.TAG_DURATION_SECONDS) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static File[] files() {
        File[] files = SdkServer.recordsDir().listFiles(File::isFile);
        Arrays.sort(files);
        return files;
    }

    /** The file's upload state; one found in the server's store counts as uploaded. */
    private static SdkServer.Upload upload(String name) {
        return SdkServer.uploads.computeIfAbsent(name, n -> {
            SdkServer.Upload u = new SdkServer.Upload();
            u.step = () -> step(n, u);
            if (new File(SdkServer.storeDir(), n).isFile()) {
                u.state = 4;
                u.percent = 100;
            }
            return u;
        });
    }

    /** Queues the file (2 waiting); a paused one goes on where it stopped. Non-zero for an unknown file. */
    @Implementation
    protected int uploadRecordFile(String name) {
        if (!new File(SdkServer.recordsDir(), name).isFile()) return 1;
        SdkServer.Upload u = upload(name);
        if (u.state == 1 || u.state == 2 || u.state == 4) return 0;
        if (u.state != 3) {
            u.done = 0;
            u.percent = 0;
        }
        state(name, u, 2);
        SdkServer.handler.postDelayed(u.step, STEP_MS);
        return 0;
    }

    @Implementation
    protected void uploadAllRecordFiles() {
        for (File f : files()) uploadRecordFile(f.getName());
    }

    @Implementation
    protected void pauseUploadRecordFile(String name) {
        SdkServer.Upload u = SdkServer.uploads.get(name);
        if (u != null && (u.state == 1 || u.state == 2)) {
            SdkServer.handler.removeCallbacks(u.step);
            state(name, u, 3);
        }
    }

    /** Copies a quarter of the file per step (1 uploading, then 4 uploaded or 5 failed). */
    private static void step(String name, SdkServer.Upload u) {
        File f = new File(SdkServer.recordsDir(), name);
        if (flag("uploadOnlyInWifi") && !onWifi()) {
            if (u.state != 2) state(name, u, 2);
            SdkServer.handler.postDelayed(u.step, STEP_MS);
            return;
        }
        if (u.state != 1) state(name, u, 1);
        long size = f.length();
        try (FileChannel in = FileChannel.open(f.toPath());
             FileChannel out = FileChannel.open(new File(SdkServer.storeDir(), name).toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE)) {
            if (u.done == 0) out.truncate(0);
            // For example, a 10-byte file copies (10+3)/4 = 3 bytes per step, so four steps reach
            // 3, 6, 9 and 10 bytes, or 30, 60, 90 and 100 percent.
            u.done += in.transferTo(u.done, Math.max(1, (size + 3) / 4), out.position(u.done));
        } catch (IOException e) {
            state(name, u, 5);
            return;
        }
        u.percent = size == 0 ? 100 : (int) (u.done * 100 / size);
        SdkServer.toExtra(cb -> cb.notifyRecordFileUploadProgress(name, u.percent));
        if (u.done < size) {
            SdkServer.handler.postDelayed(u.step, STEP_MS);
            return;
        }
        state(name, u, 4);
        if (flag("deleteAfterUpload") && f.delete()) {
            SdkServer.uploads.remove(name);
            SdkServer.toExtra(cb -> cb.notifyRecordFileRemoved(name));
        }
    }

    private static boolean onWifi() {
        NetworkInfo n = SdkServer.app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return n != null && n.isConnected() && n.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void state(String name, SdkServer.Upload u, int state) {
        u.state = state;
        SdkServer.toExtra(cb -> cb.notifyRecordFileStateChanged(name, state));
    }

    /** Deletes the recording; non-zero for an unknown one. */
    @Implementation
    protected int removeFromFileMgr(String name) {
        File f = new File(SdkServer.recordsDir(), name);
        SdkServer.Upload u = SdkServer.uploads.remove(name);
        if (u != null) SdkServer.handler.removeCallbacks(u.step);
        return f.isFile() && f.delete() ? 0 : 1;
    }

    @Implementation
    protected void removeAllRecordFiles() {
        for (File f : files()) {
            String name = f.getName();
            if (removeFromFileMgr(name) == 0) SdkServer.toExtra(cb -> cb.notifyRecordFileRemoved(name));
        }
    }
}
