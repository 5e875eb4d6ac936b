/*
 * Tests two app rules. First, MeetingApp.getErrStr adds a cause in brackets to a message, using a
 * specific cause for four error codes and "unknown" for every other code. Second, QualerexVideoMgr
 * hands each event to every registered callback on the main looper, only after the request call
 * returns, once per callback even if it was registered twice, and stops delivering to a callback
 * that unregisters itself.
 */
package com.qualerex.CloudMeeting;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.MgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.STRING;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RulesTest extends AppTestBase {
    @Test
    public void errorTextNamesTheCauseOrUnknown() {
        // Every code missing from this map must produce STRING.ERR_UNKNOW, giving text such as
        // "Login failed( no answer from the server )".
        Map<CRVIDEOSDK_ERR_DEF, STRING> causes = Map.of(CRVIDEOSDK_ANCTPSWD_ERR, STRING.ERR_ANCT_NOTEXIST,
                CRVIDEOSDK_NOT_LOGIN, STRING.ERR_NOT_LOGIN, CRVIDEOSDK_AUTHERROR, STRING.ERR_MEET_PSWD,
                CRVIDEOSDK_NOSERVER_RSP, STRING.ERR_NOSERVER_RSP);
        for (CRVIDEOSDK_ERR_DEF e : CRVIDEOSDK_ERR_DEF.values()) {
            assertEquals(t(STRING.LOGIN_FAIL) + "( " + t(causes.getOrDefault(e, STRING.ERR_UNKNOW)) + " )",
                    MeetingApp.getErrStr(STRING.LOGIN_FAIL, e));
        }
    }

    @Test
    public void eventsReachEachCallbackOnceOnMainThreadAfterTheRequest() throws Exception {
        phone.launch();
        List<String> got = new ArrayList<>();
        QualerexVideoMgr mgr = QualerexVideoMgr.getInstance();
        CRMgrCallback once = new CRMgrCallback() {
            @Override
            public void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie) {
                got.add("once " + cookie);
                mgr.unregisterCallback(this);
            }
        };
        CRMgrCallback each = new CRMgrCallback() {
            @Override
            public void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie) {
                // Fails if delivery runs on any thread other than the main looper's.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got.add(err + " " + cookie);
            }
        };
        mgr.registerCallback(once);
        mgr.registerCallback(each);
        // The second registration of the same callback must not double delivery: 137 expects one
        // entry from it.
        mgr.registerCallback(each);
        LoginDat dat = new LoginDat();
        dat.authAcnt = "demo";
        dat.authPswd = "bad";
        mgr.login(dat, "1");
        // login must not call back synchronously: nothing arrives until the main looper is idled.
        assertEquals(List.of(), got);
        ShadowLooper.idleMainLooper();
        // Delivery follows registration order, so once comes before each.
        assertEquals(List.of("once 1", "CRVIDEOSDK_ANCTPSWD_ERR 1"), got);
        // Raises the event from a thread that is not the main one. After join nothing has arrived
        // yet (141); delivery waits for the looper. Since once removed itself, only each gets "2".
        Thread nat = new Thread(() -> MgrCallback.getInstance().loginFail(CRVIDEOSDK_NOSERVER_RSP, "2"));
        nat.start();
        nat.join();
        assertEquals(2, got.size());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("once 1", "CRVIDEOSDK_ANCTPSWD_ERR 1", "CRVIDEOSDK_NOSERVER_RSP 2"), got);
    }
}
