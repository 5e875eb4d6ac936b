package com.qualerex.CloudMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualerex.cloudroomvideosdk.model.STRING;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {
    @Test
    public void logInWithAccountOpensManager() {
        MgrActivity mgr = logIn("demo", "123456");
        assertEquals("Demo User", MgrActivity.mAccountNickName);
        assertTrue(mgr != null);
    }

    @Test
    public void wrongPasswordShowsError() {
        LoginActivity login = loginScreen();
        type(login, com.qualerex.meetingres.R.id.et_account, "demo");
        type(login, com.qualerex.meetingres.R.id.et_password, "bad");
        click(login, com.qualerex.meetingres.R.id.btn_login);
        assertEquals(MeetingApp.getErrStr(STRING.LOGIN_FAIL, com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_ANCTPSWD_ERR), lastToast());
    }
}
