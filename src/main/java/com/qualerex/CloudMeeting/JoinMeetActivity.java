/*
 * Joins an existing meeting by ID and nickname, with one retry using a password when the first
 * attempt is rejected with an authentication error. joinMeeting checks the inputs, hashes any
 * non-empty password with MD5Util and calls startMeeting under the cookie "JoinMeetActivity". The
 * registered callback opens MainActivity on success; on CRVIDEOSDK_AUTHERROR it shows a numeric
 * password dialog whose input goes back into joinMeeting. mHasEnterPswd records that the dialog
 * has already been shown, so a second authentication failure ends in an error message instead of
 * another prompt.
 */
package com.qualerex.CloudMeeting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.InputItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.commonui.UITool;
import com.qualerex.meetingres.R;
import com.qualerex.uitool.IconToast;

public class JoinMeetActivity extends TitleActivity {

	private static final String TAG = "JoinMeetActivity";
	private InputItem mMeetIDItem = null;
	private InputItem mNickNameItem = null;
	/**
	 * True from the moment the password dialog is shown until a start succeeds, the dialog is
	 * cancelled, a failure is reported, or the join button starts a fresh attempt.
	 */
	private boolean mHasEnterPswd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_join_meet);
		super.onCreate(savedInstanceState);
		// Paired with unregisterCallback in onDestroy, so the shared manager stops calling this
		// screen once it is destroyed.
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		initViews();
	}

	private void initViews() {
		mTitleView.setTitleText(QualerexVideoMgrExtra.Translate(STRING.JOIN_MEETING));
		mMeetIDItem = (InputItem) findViewById(R.id.item_meetid);
		mNickNameItem = (InputItem) findViewById(R.id.item_nickname);

		mMeetIDItem.setEditHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEETID));
		mNickNameItem.setEditHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_NICKNAME));
		Button button = (Button) findViewById(R.id.btn_enter_meeting);
		button.setText(QualerexVideoMgrExtra.Translate(STRING.JOIN_MEETING));
	}

	private CRMgrCallback mMgrCallback = new CRMgrCallback() {
		@Override
		public void startMeetingSuccess(String crmtStr, String cookie) {
			// Ignores start results tagged by other screens that share the same manager.
			if ("JoinMeetActivity".equals(cookie)) {
				// 直接进入视频会议界面
				mHasEnterPswd = false;
				Intent intent = new Intent(JoinMeetActivity.this, MainActivity.class);
				intent.setData(Uri.parse(crmtStr));
				startActivity(intent);
				UITool.hideProcessDialog(JoinMeetActivity.this);
				JoinMeetActivity.this.finish();
			}
		}

		@Override
		public void startMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if ("JoinMeetActivity".equals(cookie)) {
				UITool.hideProcessDialog(JoinMeetActivity.this);
				// Example: a first attempt with no password gets CRVIDEOSDK_AUTHERROR while the
				// flag is false, so the dialog opens; if the typed password also gets
				// CRVIDEOSDK_AUTHERROR, the flag is now true and the error message shows instead.
				if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR && !mHasEnterPswd) {
					showInputMeetPswd();
				} else {
					mHasEnterPswd = false;
					IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.JOIN_MEETING_FAIL, sdkErr));
				}
			}
		}

		private void showInputMeetPswd() {
			// Set before the dialog appears, so the flag is already true when the failure of the
			// retried start arrives.
			mHasEnterPswd = true;
			UITool.showInputDialog(JoinMeetActivity.this,
					QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEET_PASSWORD), InputType.TYPE_CLASS_NUMBER,
					new UITool.InputDialogCallback() {

						@Override
						public void onInput(String info) {
							// The retry re-reads the current meeting ID and nickname fields; the
							// typed password is hashed inside joinMeeting.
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
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		super.onDestroy();
	}

	public void onViewClick(View v) {
		int vID = v.getId();
		if (vID == R.id.btn_enter_meeting) {
			// Each button press is a new attempt without a password, so an authentication failure
			// can prompt again.
			mHasEnterPswd = false;
			joinMeeting("");
		} else if (vID == R.id.titlebar_iv_left) {
			finish();
		}
	}

	private void joinMeeting(String password) {
		int meetID = 0;
		// If parsing the ID throws, the nickname field is never read, but meetID then stays 0 and
		// is rejected below, so every path that reaches startMeeting uses the typed nickname.
		String nickName = MgrActivity.mAccountNickName;
		try {
			meetID = Integer.parseInt(mMeetIDItem.getEditText().toString());
			nickName = mNickNameItem.getEditText().toString();
		} catch (Exception e) {
		}
		// Only IDs from 10000001 to 99999998 pass; 10000000, shorter numbers, non-numeric text,
		// and values too large for int (parseInt throws, leaving 0) all show MEETID_ERROR.
		if (meetID <= 10000000 || meetID >= 99999999) {
			String info = QualerexVideoMgrExtra.Translate(STRING.MEETID_ERROR);
			IconToast.getInstance().showToast(info);
		} else {
			if (TextUtils.isEmpty(nickName)) {
				String info = QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_NICKNAME);
				IconToast.getInstance().showToast(info);
			} else {
				// The button's empty password is sent as ""; a typed password is sent as its
				// MD5Util.MD5 hash, never as the typed digits.
				if (TextUtils.isEmpty(password)) {
					password = "";
				} else {
					password = MD5Util.MD5(password);
				}
				QualerexVideoMgr.getInstance().startMeeting(meetID, password, nickName, "JoinMeetActivity");
				UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.STARTING_MEETING));
			}
		}
	}

}
