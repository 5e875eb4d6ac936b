package com.qualerex.CloudMeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.qualerex.cloudroomvideosdk.MgrCallback;
import com.qualerex.cloudroomvideosdk.MgrExtraCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.BaseActivity;
import com.qualerex.meetingres.R;
import com.qualerex.popmenu.MenuItem;
import com.qualerex.start.Phone;
import com.qualerex.stubs.sdk.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts each test from a clean phone: the app's static state and the stand-in server are reset,
 * then the test opens the app through its launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Phone phone = new Phone();

    @Before
    public void resetState() throws Exception {
        SdkServer.reset();
        clear(MgrCallback.getInstance());
        clear(MgrExtraCallback.getInstance());
        LoginActivity.mShowLogin = false;
        MgrActivity.mAccountNickName = "";
        BaseActivity.mLastActivity = null;
    }

    private static void clear(Object dispatcher) throws Exception {
        java.lang.reflect.Field f = dispatcher.getClass().getDeclaredField("mCallbacks");
        f.setAccessible(true);
        ((Collection<?>) f.get(dispatcher)).clear();
    }

    protected static String t(STRING s) {
        return QualerexVideoMgrExtra.Translate(s);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view as the user does and lets the app and the phone react. */
    protected Activity click(View v) {
        v.performClick();
        return phone.follow();
    }

    protected Activity click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    /** The login screen after the start, on its account page. */
    protected LoginActivity loginScreen() {
        LoginActivity login = (LoginActivity) phone.launch();
        click(login, R.id.btn_go_login);
        return login;
    }

    /** Logs in from the login screen and returns the manager screen, its list loaded. */
    protected MgrActivity logIn(String account, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        return (MgrActivity) click(login, R.id.btn_login);
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The switch of a CheckItem row. */
    protected static CheckBox box(Activity a, int item) {
        return (CheckBox) a.findViewById(item).findViewById(R.id.item_cb_right);
    }

    /** The list of the pop menu last shown. */
    protected static ListView popMenu() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Titles of the pop menu last shown. */
    protected static List<String> menuTitles() {
        ListView m = popMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < m.getCount(); i++) out.add(((MenuItem) m.getItemAtPosition(i)).title);
        return out;
    }

    /** Clicks the item of the pop menu last shown. */
    protected static void choose(STRING item) {
        popMenu().performItemClick(null, menuTitles().indexOf(t(item)), 0);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the shown input dialog and presses OK. */
    protected Activity answerInputDialog(String text) {
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(text);
        return click(d.findViewById(R.id.ok));
    }

    protected static boolean progressShown() {
        Dialog d = latestDialog();
        return d != null && d.isShowing() && shadowOf(d) != null && d instanceof android.app.ProgressDialog;
    }
}
