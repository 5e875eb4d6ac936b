/*
 * Runs the start screen, which toggles two pages in one layout: an enter-meeting page for a
 * meeting ID and nickname, and a login page for an account and password. Joining calls
 * startMeetingByID with the same one-retry password prompt, driven by mHasEnterPswd, as the join
 * screen. Logging in calls login. Both requests use the cookie "LoginActivity" and are answered by
 * one registered CRMgrCallback, which opens MainActivity or MgrActivity. The first account saved
 * in the config file prefills the login page and, when it has a stored hashed password, logs in
 * automatically. The back key returns from the login page to the meeting page, or, pressed twice
 * within three seconds, terminates the app.
 */
package com.qualerex.CloudMeeting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.cloudroomvideosdk.model.UserSaveData;
import com.qualerex.commonui.BaseActivity;
import com.qualerex.commonui.TitleView;
import com.qualerex.commonui.UITool;
import com.qualerex.meetingres.R;
import com.qualerex.tool.AndroidTool;
import com.qualerex.uitool.IconToast;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";

	static boolean mAutoLogin = true;
	/**
	 * Static, so a recreated LoginActivity opens on whichever page was last shown; showLoginPage
	 * and showEnterMeetingPage update it on every switch.
	 */
	static boolean mShowLogin = false;
	private View mLoginPage = null;
	private View mEnterMeetingPage = null;

	private TitleView mTitleView = null;
	private EditText mMeetIDET = null;
	private EditText mNickNameET = null;

	private EditText mAccountET = null;
	private EditText mPasswordET = null;
	/**
	 * Whether the password field holds typed text that doLogon must hash; it is false only after a
	 * saved hash is prefilled, and any edit of the field sets it back to true.
	 */
	private boolean pswdNeedMd5 = true;
	private boolean mHasEnterPswd = false;

	/**
	 * Time in milliseconds of the back press that showed the quit prompt; 0 means no press is
	 * pending.
	 */
	private long mLastBackClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mNavigationBarColorID = android.R.color.white;
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		initViews();
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
	}

	private void initViews() {
		mLoginPage = findViewById(R.id.view_login_page);
		mEnterMeetingPage = findViewById(R.id.view_enter_meeting_page);
		// The login page is hidden first, and the mShowLogin check below picks which page is
		// visible.
		mLoginPage.setVisibility(View.GONE);

		String loginStr = QualerexVideoMgrExtra.Translate(STRING.LOGIN);

		mTitleView = (TitleView) findViewById(R.id.view_titlebar);
		mTitleView.setTitleText(loginStr);
		mMeetIDET = (EditText) findViewById(R.id.et_meet_id);
		mMeetIDET.setHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEETID));
		mNickNameET = (EditText) findViewById(R.id.et_nickname);
		mNickNameET.setHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_NICKNAME));

		mAccountET = (EditText) findViewById(R.id.et_account);
		mAccountET.setHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_ACCOUNT));
		mPasswordET = (EditText) findViewById(R.id.et_password);
		mPasswordET.setHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_PASSWORD));

		// The logo image is replaced only when the OEMNAME resource is not "QUALEREX"; otherwise
		// the layout's own image stays.
		if (!"QUALEREX".equals(getString(R.string.OEMNAME))) {
			ImageView logoImage = (ImageView) findViewById(R.id.iv_login_logo);
			logoImage.setImageResource(R.drawable.logo);
		}

		TextView orTV = (TextView) findViewById(R.id.tv_or);
		orTV.setText(QualerexVideoMgrExtra.Translate(STRING.OR));

		Button goLoginBtn = (Button) findViewById(R.id.btn_go_login);
		goLoginBtn.setText(loginStr);
		Button loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setText(loginStr);
		Button enterMeetingBtn = (Button) findViewById(R.id.btn_enter_meeting);
		enterMeetingBtn.setText(QualerexVideoMgrExtra.Translate(STRING.JOIN_MEETING));

		// 加载UI显示
		if (mShowLogin) {
			showLoginPage();
		} else {
			showEnterMeetingPage();
		}

		// 从配置文件读取账号自动填写
		ArrayList<UserSaveData> users = QualerexVideoMgrExtra.getInstance().readUsersFromCfgFile();
		if (users.size() > 0) {
			UserSaveData firstUser = users.get(0);
			AndroidTool.setEditText(mAccountET, firstUser.account);
			if (!TextUtils.isEmpty(firstUser.md5Pswd)) {
				AndroidTool.setEditText(mPasswordET, firstUser.md5Pswd);
				// Both text watchers are attached after this prefill, so filling the account does
				// not clear the password and pswdNeedMd5 stays false for the automatic login.
				pswdNeedMd5 = false;
				// Called from onCreate on the UI thread, runOnUiThread runs the action at once, so
				// the page switch and doLogon happen inside initViews, before onCreate goes on to
				// register mMgrCallback.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoginPage();
						doLogon();
					}
				});
			}
		}

		mAccountET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Changing the account clears the password, which fires the password watcher and
				// sets pswdNeedMd5 to true, so a saved hash is not sent for a different account.
				mPasswordET.setText("");
			}
		});
		mPasswordET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change, including the clear caused by an account edit, means the field now
				// holds text that must be hashed before sending.
				pswdNeedMd5 = true;
			}
		});
	}

	public void onViewClick(View v) {
		int vID = v.getId();
		if (vID == R.id.btn_setting) {
			showSetting();
		} else if (vID == R.id.btn_go_login) {
			showLoginPage();
		} else if (vID == R.id.btn_enter_meeting) {
			mHasEnterPswd = false;
			// A null password is treated like an empty one in joinMeeting (TextUtils.isEmpty
			// accepts null) and sent as "".
			joinMeeting(null);
		} else if (vID == R.id.titlebar_iv_left) {
			// On this screen the title bar's left icon switches back to the meeting page instead
			// of closing the activity.
			showEnterMeetingPage();
		} else if (vID == R.id.btn_login) {
			doLogon();
		}
	}

	private void showLoginPage() {
		mShowLogin = true;
		mLoginPage.setVisibility(View.VISIBLE);
		mEnterMeetingPage.setVisibility(View.GONE);
	}

	private void showEnterMeetingPage() {
		mShowLogin = false;
		mLoginPage.setVisibility(View.GONE);
		mEnterMeetingPage.setVisibility(View.VISIBLE);
	}

	private void joinMeeting(String password) {
		int meetID = 0;
		// If parsing the ID throws, nickName stays null, but meetID also stays 0 and the range
		// check rejects the join first.
		String nickName = null;
		try {
			meetID = Integer.parseInt(mMeetIDET.getEditableText().toString());
			nickName = mNickNameET.getEditableText().toString();
		} catch (Exception e) {
		}
		// Same accepted range as the join screen: 10000001 to 99999998.
		if (meetID <= 10000000 || meetID >= 99999999) {
			String info = QualerexVideoMgrExtra.Translate(STRING.MEETID_ERROR);
			IconToast.getInstance().showToast(info);
		} else {
			if (TextUtils.isEmpty(nickName)) {
				String info = QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_NICKNAME);
				IconToast.getInstance().showToast(info);
			} else {
				if (TextUtils.isEmpty(password)) {
					password = "";
				} else {
					password = MD5Util.MD5(password);
				}
				// This screen calls startMeetingByID rather than startMeeting, and it is not
				// finished on success, so it remains beneath MainActivity.
				QualerexVideoMgr.getInstance().startMeetingByID(meetID, password, nickName, "LoginActivity");
				UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.STARTING_MEETING));
			}
		}
	}

	private void showSetting() {
		Intent intent = new Intent(LoginActivity.this, SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Reached from the login button and from the automatic login; the account is checked before
	 * the password, and only the first missing field is reported.
	 */
	private void doLogon() {
		String account = mAccountET.getEditableText().toString();
		String pswd = mPasswordET.getEditableText().toString();
		if (TextUtils.isEmpty(account)) {
			String info = QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_ACCOUNT);
			IconToast.getInstance().showToast(info);
		} else if (TextUtils.isEmpty(pswd)) {
			String info = QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_PASSWORD);
			IconToast.getInstance().showToast(info);
		} else {
			LoginDat dat = new LoginDat();
			dat.authAcnt = account;
			// Example: a prefilled saved hash has pswdNeedMd5 false and is sent as it is; after
			// the user types "1234" the flag is true and MD5Util.MD5("1234") is sent.
			if (pswdNeedMd5) {
				dat.authPswd = MD5Util.MD5(pswd);
			} else {
				dat.authPswd = pswd;
			}
			QualerexVideoMgr.getInstance().login(dat, "LoginActivity");
			UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.LOGINING));
		}
	}

	private CRMgrCallback mMgrCallback = new CRMgrCallback() {
		@Override
		public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if ("LoginActivity".equals(cookie)) {
				Log.d(TAG, "loginFail:" + sdkErr);
				IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.LOGIN_FAIL, sdkErr));
				UITool.hideProcessDialog(LoginActivity.this);
			}
		}

		@Override
		public void loginSuccess(String nickname, String cookie) {
			if ("LoginActivity".equals(cookie)) {
				// Stored statically for later screens; CreateMeetActivity and JoinMeetActivity
				// read MgrActivity.mAccountNickName when starting meetings.
				MgrActivity.mAccountNickName = nickname;
				Intent intent = new Intent(LoginActivity.this, MgrActivity.class);
				startActivity(intent);
				UITool.hideProcessDialog(LoginActivity.this);
			}
		}

		@Override
		public void startMeetingSuccess(String crmtStr, String cookie) {
			if ("LoginActivity".equals(cookie)) {
				mHasEnterPswd = false;
				// 直接进入视频会议界面
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.setData(Uri.parse(crmtStr));
				startActivity(intent);
				UITool.hideProcessDialog(LoginActivity.this);
			}
		}

		@Override
		public void startMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if ("LoginActivity".equals(cookie)) {
				UITool.hideProcessDialog(LoginActivity.this);
				// Same one-retry rule as the join screen: the first CRVIDEOSDK_AUTHERROR opens the
				// password dialog, and its input re-reads the ID and nickname fields through
				// joinMeeting.
				if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR && !mHasEnterPswd) {
					showInputMeetPswd();
				} else {
					mHasEnterPswd = false;
					IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.JOIN_MEETING_FAIL, sdkErr));
				}
			}
		}

		private void showInputMeetPswd() {
			mHasEnterPswd = true;
			UITool.showInputDialog(LoginActivity.this,
					QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEET_PASSWORD), InputType.TYPE_CLASS_NUMBER,
					new UITool.InputDialogCallback() {

						@Override
						public void onInput(String info) {
							joinMeeting(info);
						}

						@Override
						public void onCancel() {
							mHasEnterPswd = false;
						}
					});
		}
	};

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed on key-down so that all of its handling happens in onKeyUp.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mShowLogin) {
				// On the login page, back only returns to the meeting page.
				showEnterMeetingPage();
			} else {
				long nowTime = System.currentTimeMillis();
				long interval = nowTime - mLastBackClickTime;
				// Example: a press at 10000 ms shows the prompt and stores 10000; a press at 12500
				// gives 2500 and terminates; a press at 14000 would give 4000 and show the prompt
				// again. With the stored value 0 the interval is the whole clock value, far above
				// 3000.
				if (interval > 0 && interval <= 3000) {
					mLastBackClickTime = 0;
					MeetingApp.getInstance().terminalApp();
				} else {
					String info = QualerexVideoMgrExtra.Translate(STRING.CLICK_QUIT_PROMPT);
					IconToast.getInstance().showToast(info);
					mLastBackClickTime = nowTime;
				}
			}
		} else {
			// Any other key resets the pending press, so the two back presses must come one right
			// after the other.
			mLastBackClickTime = 0;
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
