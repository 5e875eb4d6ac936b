/*
 * A settings screen for the login server and the proxy configuration held by the
 * QualerexVideoMgrExtra singleton. initViews loads the current values into check items and input
 * fields, and each checkbox shows or hides its edit panel. The right title button goes through
 * onViewClick to saveConfig, which writes both settings back and then closes the screen. The left
 * button closes without saving, so nothing changes unless the user saves.
 */
package com.qualerex.CloudMeeting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.ProxyCfg;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CheckItem;
import com.qualerex.commonui.InputItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.meetingres.R;

public class SettingActivity extends TitleActivity {
	
	@SuppressWarnings("unused")
	private static final String TAG = "SettingActivity";
	
	private CheckItem mProxyCheckItem = null;
	private InputItem mProxyHostInputItem = null;
	private InputItem mProxyPortInputItem = null;
	private InputItem mProxyAccountInputItem = null;
	private InputItem mProxyPswdInputItem = null;
	
	private CheckItem mServerCheckItem = null;
	private InputItem mServerInputItem = null;
	
	private View mServerEditView = null;
	private View mProxyEditView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // initViews runs only after both calls because it looks up views in the inflated layout
        // and uses mTitleView.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        
        initViews();
    }
	
	private void initViews() {
		mTitleView.setTitleText(QualerexVideoMgrExtra.Translate(STRING.SETTING));
		mTitleView.setRightBtnText(QualerexVideoMgrExtra.Translate(STRING.SAVE));
		
		mProxyCheckItem = (CheckItem)findViewById(R.id.item_proxy_check);
		mProxyHostInputItem = (InputItem)findViewById(R.id.item_proxy_host_input);
		mProxyPortInputItem = (InputItem)findViewById(R.id.item_proxy_port_input);
		mProxyAccountInputItem = (InputItem)findViewById(R.id.item_proxy_account_input);
		mProxyPswdInputItem = (InputItem)findViewById(R.id.item_proxy_pswd_input);
		
		mServerCheckItem = (CheckItem)findViewById(R.id.item_server_check);
		mServerInputItem = (InputItem)findViewById(R.id.item_server_input);
		
		mProxyEditView = findViewById(R.id.view_proxy_edit);
		mServerEditView = findViewById(R.id.view_server_edit);
		
		mProxyCheckItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.PROXY_SETTING));
		mServerCheckItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.SERVER_SETTING));
		
		ProxyCfg cfg = QualerexVideoMgrExtra.getInstance().proxyCfg();
		// A type above 0 means a proxy is enabled; with 0 the fields stay blank even if cfg holds
		// values.
		if(cfg.type > 0) {
			mProxyHostInputItem.setEditText(cfg.host);
			mProxyPortInputItem.setEditText(cfg.port);
			mProxyAccountInputItem.setEditText(cfg.usrName);
			mProxyPswdInputItem.setEditText(cfg.pswd);
  		}
		// The checkbox and the panel start in the same state, and the listener keeps them matched
		// after that.
		boolean hasProxy = cfg.type > 0;
		mProxyCheckItem.setChecked(hasProxy);
		mProxyEditView.setVisibility(hasProxy ? View.VISIBLE : View.GONE);
		mProxyCheckItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mProxyEditView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		mProxyHostInputItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.IP)+" : ");
		mProxyPortInputItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.PORT)+" : ");
		mProxyAccountInputItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.USER_ACCOUNT)+" : ");
		mProxyPswdInputItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.USER_PSW)+" : ");
			
		String server = QualerexVideoMgrExtra.getInstance().loginServer();
		// The default server is recognized by equality with the translated default string; in that
		// case the input starts empty and its panel is hidden.
		boolean bDefaultServer = QualerexVideoMgrExtra.Translate(STRING.SERVER_DEFAULT).equals(server);
		mServerInputItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.SERVER) + " : ");
		mServerEditView.setVisibility(bDefaultServer ? View.GONE : View.VISIBLE);
		mServerInputItem.setEditText(bDefaultServer ? null : server);
		mServerCheckItem.setChecked(!bDefaultServer);
		mServerCheckItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mServerEditView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void onViewClick(View v) {
		int vID = v.getId();
		// The left title button leaves without saving; the right one saves first, then closes.
		if(vID == R.id.titlebar_iv_left) {
			finish();
		} else if(vID == R.id.titlebar_tv_right) {
			saveConfig();
			finish();
		}
	}
	
	private void saveConfig() {
		boolean userServer = mServerCheckItem.isChecked();
		String server = mServerInputItem.getEditText();
		// When the box is unchecked, the translated default string is stored and any typed server
		// is discarded.
		if(!userServer) {
			server = QualerexVideoMgrExtra.Translate(STRING.SERVER_DEFAULT);
		}
		QualerexVideoMgrExtra.getInstance().setLoginServer(server);

		// A type of 0 stores no proxy; initViews then leaves the fields blank.
		ProxyCfg cfg = new ProxyCfg();
		// The fields are copied even when the box is unchecked, so typed values are stored
		// alongside type 0.
		cfg.type = mProxyCheckItem.isChecked() ? 1 : 0;
		cfg.host = mProxyHostInputItem.getEditText();
		cfg.port = mProxyPortInputItem.getEditText();
		cfg.usrName = mProxyAccountInputItem.getEditText();
		cfg.pswd = mProxyPswdInputItem.getEditText();
		QualerexVideoMgrExtra.getInstance().setProxyCfg(cfg);
	}
}
