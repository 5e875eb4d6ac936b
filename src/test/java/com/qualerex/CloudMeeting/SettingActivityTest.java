/*
 * Drives the settings screen opened from the login screen: it ticks the proxy and server boxes,
 * fills their fields, and then saves with the title bar's right button or leaves with its left
 * icon. Each test then reads the stored settings from QualerexVideoMgrExtra and reopens the screen
 * to check what it shows. Every settings screen in a test opens from the same LoginActivity, so a
 * test can return to it and log in with the saved server.
 */
package com.qualerex.CloudMeeting;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.ProxyCfg;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.meetingres.R;

import org.junit.Test;

public class SettingActivityTest extends AppTestBase {
    /**
     * PROXY and VALUES are parallel arrays: the i-th input gets VALUES[i], and the test compares
     * them with cfg's host, port, usrName and pswd in this order.
     */
    private static final int[] PROXY = {R.id.item_proxy_host_input, R.id.item_proxy_port_input,
            R.id.item_proxy_account_input, R.id.item_proxy_pswd_input};
    private static final String[] VALUES = {"10.0.0.2", "8080", "pxuser", "pxpass"};

    /**
     * Launched lazily by settings() and then reused for every later settings() call and login.
     */
    private LoginActivity login;

    private static TextView field(Activity a, int item) {
        // Each item is a row layout, and its editable text is the item_et_right child.
        return (TextView) a.findViewById(item).findViewById(R.id.item_et_right);
    }

    private Activity settings() {
        if (login == null) login = (LoginActivity) phone.launch();
        return click(login, R.id.btn_setting);
    }

    /** Asserts what the reopened screen shows: proxy box and fields, server box and field. */
    private void reopenShows(boolean proxy, String[] values, boolean server, String host) {
        Activity s = settings();
        assertEquals(proxy, box(s, R.id.item_proxy_check).isChecked());
        assertEquals(proxy, shown(s, R.id.view_proxy_edit));
        for (int i = 0; i < PROXY.length; i++) assertEquals(values[i], field(s, PROXY[i]).getText().toString());
        assertEquals(server, box(s, R.id.item_server_check).isChecked());
        assertEquals(server, shown(s, R.id.view_server_edit));
        assertEquals(host, field(s, R.id.item_server_input).getText().toString());
        // Finished so that the next settings() builds a fresh screen from the stored values.
        s.finish();
    }

    private Activity edit(String server) {
        Activity s = settings();
        // The screen starts with both boxes unticked (see 213), so one click ticks each box and
        // shows its edit panel.
        click(box(s, R.id.item_proxy_check));
        for (int i = 0; i < PROXY.length; i++) field(s, PROXY[i]).setText(VALUES[i]);
        click(box(s, R.id.item_server_check));
        field(s, R.id.item_server_input).setText(server);
        return s;
    }

    private void save(Activity s) {
        click(s, R.id.titlebar_tv_right);
        // Saving must close the screen.
        assertTrue(s.isFinishing());
    }

    private static String[] blank() {
        return new String[] {"", "", "", ""};
    }

    @Test
    public void saveStoresProxyAndServer() {
        Activity s = settings();
        assertTrue(s instanceof SettingActivity);
        assertEquals(t(STRING.SAVE), ((TextView) s.findViewById(R.id.titlebar_tv_right)).getText().toString());
        s.finish();
        reopenShows(false, blank(), false, "");
        s = edit("127.0.0.1:2727");
        assertTrue(shown(s, R.id.view_proxy_edit));
        assertTrue(shown(s, R.id.view_server_edit));
        save(s);
        ProxyCfg cfg = QualerexVideoMgrExtra.getInstance().proxyCfg();
        // A ticked proxy is stored with type 1. After it is unticked (228), the type is 0.
        assertEquals(1, cfg.type);
        assertArrayEquals(VALUES, new String[] {cfg.host, cfg.port, cfg.usrName, cfg.pswd});
        assertEquals("127.0.0.1:2727", QualerexVideoMgrExtra.getInstance().loginServer());
        reopenShows(true, VALUES, true, "127.0.0.1:2727");

        s = settings();
        click(box(s, R.id.item_proxy_check));
        click(box(s, R.id.item_server_check));
        save(s);
        assertEquals(0, QualerexVideoMgrExtra.getInstance().proxyCfg().type);
        // With the server box unticked, the login server falls back to the SERVER_DEFAULT text.
        // The reopened screen then shows blank fields, so unticking also drops the saved values.
        assertEquals(t(STRING.SERVER_DEFAULT), QualerexVideoMgrExtra.getInstance().loginServer());
        reopenShows(false, blank(), false, "");
    }

    @Test
    public void leftButtonLeavesWithoutSaving() {
        Activity s = edit("127.0.0.1");
        click(s, R.id.titlebar_iv_left);
        assertTrue(s.isFinishing());
        // The left icon discards everything: nothing reaches the stored settings.
        assertEquals(0, QualerexVideoMgrExtra.getInstance().proxyCfg().type);
        assertEquals(t(STRING.SERVER_DEFAULT), QualerexVideoMgrExtra.getInstance().loginServer());
        reopenShows(false, blank(), false, "");
    }

    @Test
    public void otherServerFailsLogin() {
        // A server other than localhost:2727 gets no answer. The login click then opens nothing
        // (null) and leaves the toast checked below. Only the server field changes afterwards, and
        // the proxy stays as saved.
        save(edit("meet.example.com:2727"));
        click(login, R.id.btn_go_login);
        type(login, R.id.et_account, "demo");
        type(login, R.id.et_password, "123456");
        assertNull(click(login, R.id.btn_login));
        assertEquals("Login failed( no answer from the server )", lastToast());
        Activity s = settings();
        field(s, R.id.item_server_input).setText("localhost:2727");
        save(s);
        assertTrue(click(login, R.id.btn_login) instanceof MgrActivity);
    }
}
