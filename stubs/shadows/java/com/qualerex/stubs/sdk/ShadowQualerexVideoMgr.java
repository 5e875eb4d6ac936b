// Stands in for the native side of QualerexVideoMgr: login and meetings, answered by SdkServer
// through the callback that setCallback received.
package com.qualerex.stubs.sdk;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;

import android.net.Uri;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;

import java.util.ArrayList;
import java.util.Random;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = QualerexVideoMgr.class, isInAndroidSdk = false)
public class ShadowQualerexVideoMgr {
    private static final Random RANDOM = new Random();

    @Implementation
    protected void setCallback(QualerexVideoMgrCallback callback) {
        SdkServer.mgr = callback;
    }

    @Implementation
    protected void login(LoginDat dat, String cookie) {
        String server = ShadowQualerexVideoMgrExtra.server();
        String host = server.replaceFirst("^\\w+://", "").split("[:/]")[0];
        SdkServer.Account a = SdkServer.accounts.get(dat.authAcnt);
        if (!server.equals(SdkServer.translate(STRING.SERVER_DEFAULT.ordinal())) && !host.equals("localhost") && !host.equals("127.0.0.1")) {
            SdkServer.toMgr(cb -> cb.loginFail(CRVIDEOSDK_NOSERVER_RSP, cookie));
        } else if (a == null || !a.md5().equalsIgnoreCase(dat.authPswd)) {
            SdkServer.toMgr(cb -> cb.loginFail(CRVIDEOSDK_ANCTPSWD_ERR, cookie));
        } else {
            SdkServer.session = dat.authAcnt;
            saveUser(dat.authAcnt, a.md5());
            SdkServer.toMgr(cb -> cb.loginSuccess(a.name(), cookie));
        }
    }

    @Implementation
    protected void logout() {
        if (SdkServer.session() != null) saveUser(SdkServer.session, "");
        SdkServer.session = null;
    }

    /** Puts the user first in config loginUsers ("acnt,md5;acnt,md5;"), an empty md5 dropping the password. */
    private static void saveUser(String acnt, String md5) {
        StringBuilder users = new StringBuilder(acnt + "," + md5 + ";");
        for (String u : SdkServer.cfg("loginUsers", "").split(";")) {
            if (!u.isEmpty() && !u.split(",")[0].equals(acnt)) users.append(u).append(';');
        }
        SdkServer.setCfg("loginUsers", users);
    }

    @Implementation
    protected void getMeetings(String cookie) {
        if (SdkServer.session() == null) {
            SdkServer.toMgr(cb -> cb.getMeetingFailed(CRVIDEOSDK_NOT_LOGIN, cookie));
            return;
        }
        ArrayList<MeetInfo> list = new ArrayList<>();
        for (MeetInfo m : SdkServer.meetings.values()) list.add(SdkServer.copy(m));
        SdkServer.toMgr(cb -> cb.getMeetingSuccess(list, cookie));
    }

    @Implementation
    protected void createMeeting(String subject, boolean createPswd, String cookie) {
        if (SdkServer.session() == null) {
            SdkServer.toMgr(cb -> cb.createMeetingFail(CRVIDEOSDK_NOT_LOGIN, cookie));
            return;
        }
        MeetInfo m = new MeetInfo();
        do {
            // IDs fall from 10000001 to 99999998, always eight digits, and are redrawn until
            // unused.
            m.ID = 10000001 + RANDOM.nextInt(89999998);
        } while (SdkServer.meetings.containsKey(m.ID));
        m.subject = subject;
        m.hostName = SdkServer.accounts.get(SdkServer.session).name();
        m.pswd = createPswd ? String.format("%06d", RANDOM.nextInt(1000000)) : "";
        m.pubMeetUrl = "http://localhost/meeting/" + m.ID;
        SdkServer.meetings.put(m.ID, m);
        SdkServer.toMgr(cb -> cb.createMeetingSuccess(SdkServer.copy(m), cookie));
    }

    @Implementation
    protected void modMeetName(int meetID, String newSubName, String cookie) {
        CRVIDEOSDK_ERR_DEF err = hostCheck(meetID);
        if (err == CRVIDEOSDK_NOERR) {
            SdkServer.meetings.get(meetID).subject = newSubName;
            SdkServer.toMgr(cb -> cb.modMeetSuccess(cookie));
        } else {
            SdkServer.toMgr(cb -> cb.modMeetFail(err, cookie));
        }
    }

    @Implementation
    protected void destroyMeeting(int meetID, String cookie) {
        CRVIDEOSDK_ERR_DEF err = hostCheck(meetID);
        if (err == CRVIDEOSDK_NOERR) SdkServer.meetings.remove(meetID);
        SdkServer.toMgr(cb -> cb.destroyMeetingRslt(err, cookie));
    }

    /** Only the logged-in host may change a meeting. */
    private static CRVIDEOSDK_ERR_DEF hostCheck(int meetID) {
        MeetInfo m = SdkServer.meeting(meetID);
        if (SdkServer.session == null) return CRVIDEOSDK_NOT_LOGIN;
        return m != null && m.hostName.equals(SdkServer.accounts.get(SdkServer.session).name()) ? CRVIDEOSDK_NOERR : CRVIDEOSDK_UNKNOWERR;
    }

    @Implementation
    protected void getMeetingInfo(int meetID, String cookie) {
        MeetInfo m = SdkServer.meeting(meetID);
        if (m == null) {
            SdkServer.toMgr(cb -> cb.getMeetingInfoFailed(CRVIDEOSDK_UNKNOWERR, cookie));
        } else {
            SdkServer.toMgr(cb -> cb.getMeetingInfoSuccess(SdkServer.copy(m), cookie));
        }
    }

    /** No login needed; the password may be raw or MD5, a meeting without one takes any. */
    @Implementation
    protected void startMeeting(int meetNO, String usrDvDat, String userData, String cookie) {
        MeetInfo m = SdkServer.meeting(meetNO);
        if (m == null) {
            SdkServer.toMgr(cb -> cb.startMeetingFail(CRVIDEOSDK_UNKNOWERR, cookie));
        } else if (!m.pswd.isEmpty() && !m.pswd.equals(usrDvDat) && !SdkServer.md5(m.pswd).equalsIgnoreCase(usrDvDat)) {
            SdkServer.toMgr(cb -> cb.startMeetingFail(CRVIDEOSDK_AUTHERROR, cookie));
        } else {
            // The start URL uses a crmt scheme with the nickname percent-encoded, and no engine is
            // contacted.
            String url = "crmt://meeting/" + meetNO + "?nickname=" + Uri.encode(userData);
            SdkServer.toMgr(cb -> cb.startMeetingSuccess(url, cookie));
        }
    }

    @Implementation
    protected void startMeetingByID(int meetID, String usrDvDat, String userData, String cookie) {
        startMeeting(meetID, usrDvDat, userData, cookie);
    }
}
