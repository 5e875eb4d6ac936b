// Stands in for the meeting server behind the native SDK library: accounts and meetings from
// server.txt, the session, the SDK config (a file in the app's files folder), recordings and uploads.
package com.qualerex.stubs.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra.QualerexVideoMgrExtraCallback;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * Holds the fake server's state in static fields shared by the SDK shadows: accounts and meetings
 * from the server.txt resource, the session account, upload records, and a properties config saved
 * to sdk.cfg in the app's files folder. Accessors go through app(), which resets all of it when
 * Robolectric hands out a new application, so each test starts fresh while the stored callbacks
 * survive.
 */
public final class SdkServer {
    record Account(String md5, String name) {}

    /** Upload state of one recording: state as in RecordFile2TXCShow, bytes copied, its next step. */
    static final class Upload {
        int state, percent;
        long done;
        Runnable step;
    }

    private static final Properties STRINGS = load(new InputStreamReader(
            SdkServer.class.getResourceAsStream("strings.properties"), StandardCharsets.UTF_8));

    static QualerexVideoMgrCallback mgr;
    static QualerexVideoMgrExtraCallback extra;
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<Integer, MeetInfo> meetings = new LinkedHashMap<>();
    static final Map<String, Upload> uploads = new HashMap<>();
    static String session;
    static Handler handler;
    private static Application app;
    private static Properties cfg;

    /** Reloads server.txt and forgets the session, uploads and config in memory (not the callbacks). */
    public static void reset() {
        accounts.clear();
        meetings.clear();
        uploads.clear();
        session = null;
        app = null;
        handler = new Handler(Looper.getMainLooper());
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                SdkServer.class.getResourceAsStream("server.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals("account")) {
                    accounts.put(f[1], new Account(f[2], f[3]));
                } else if (f[0].equals("meeting")) {
                    MeetInfo m = new MeetInfo();
                    m.ID = Integer.parseInt(f[1]);
                    m.subject = f[2];
                    // Accounts must come before the meetings that name them as host, since an
                    // unknown host account makes this line throw.
                    m.hostName = accounts.get(f[3]).name();
                    m.pswd = f[4];
                    m.pubMeetUrl = "http://localhost/meeting/" + m.ID;
                    meetings.put(m.ID, m);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The application the state belongs to; a new one (a new test) starts from reset(). */
    static Application app() {
        Application a = RuntimeEnvironment.getApplication();
        if (a != app) {
            reset();
            app = a;
            File f = cfgFile();
            try {
                cfg = f.exists() ? load(new FileReader(f)) : new Properties();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return a;
    }

    static String session() {
        app();
        return session;
    }

    static MeetInfo meeting(int id) {
        app();
        return meetings.get(id);
    }

    private static File cfgFile() {
        return new File(app.getFilesDir(), "sdk.cfg");
    }

    /** Folder whose files are the recordings. */
    public static File recordsDir() {
        return dir("records");
    }

    /** Where uploads are copied to. */
    public static File storeDir() {
        return dir("server_store");
    }

    private static File dir(String name) {
        File d = new File(app().getFilesDir(), name);
        d.mkdirs();
        return d;
    }

    static String cfg(String key, String def) {
        app();
        return cfg.getProperty(key, def);
    }

    static void setCfg(String key, Object value) {
        app();
        cfg.setProperty(key, Objects.toString(value, ""));
        try (Writer w = new FileWriter(cfgFile())) {
            cfg.store(w, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String translate(int s) {
        return STRINGS.getProperty(STRING.values()[s].name());
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static MeetInfo copy(MeetInfo m) {
        MeetInfo c = new MeetInfo();
        c.ID = m.ID;
        c.subject = m.subject;
        c.pswd = m.pswd;
        c.hostName = m.hostName;
        c.pubMeetUrl = m.pubMeetUrl;
        c.size = m.size;
        c.memberCount = m.memberCount;
        return c;
    }

    /** Answers go only to the callback that setCallback received, which posts them to the main thread. */
    static void toMgr(Consumer<QualerexVideoMgrCallback> answer) {
        if (mgr != null) answer.accept(mgr);
    }

    static void toExtra(Consumer<QualerexVideoMgrExtraCallback> answer) {
        if (extra != null) answer.accept(extra);
    }

    private static Properties load(Reader r) {
        Properties p = new Properties();
        try (r) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }

    private SdkServer() {}
}
