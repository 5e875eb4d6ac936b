/*
 * Creates a meeting from a subject and a password checkbox, then starts it and hands over to
 * MainActivity, all through asynchronous calls on the shared QualerexVideoMgr. createMeeting sends
 * the create request, createMeetingSuccess starts the meeting with the returned ID and password
 * under the cookie "CreateMeetActivity", and the start callbacks either open MainActivity or show
 * an error, closing this screen in both cases. The callback object is registered in onCreate and
 * unregistered in onDestroy, and a progress dialog stays up while a request is pending.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.qualerex.cloudroomvideosdk.CRMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.CheckItem;
import com.qualerex.commonui.InputItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.commonui.UITool;
import com.qualerex.meetingres.R;
import com.qualerex.uitool.IconToast;

@SuppressLint("ResourceAsColor")
public class CreateMeetActivity extends TitleActivity {

	private static final String TAG = "CreateMeetActivity";
	private InputItem mMeetSubjectItem = null;
	private CheckItem mMeetPswdItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_meet);
		super.onCreate(savedInstanceState);
		// Registered before any request can be sent from this screen, so no result is missed; the
		// matching unregisterCallback is in onDestroy.
		QualerexVideoMgr.getInstance().registerCallback(mMgrCallback);
		initViews();
	}

	private void initViews() {
		mTitleView.setTitleText(QualerexVideoMgrExtra.Translate(STRING.CREATE_MEETING));
		mMeetSubjectItem = (InputItem) findViewById(R.id.item_meet_subject);
		mMeetPswdItem = (CheckItem) findViewById(R.id.item_create_pswd);

		mMeetSubjectItem.setEditHint(QualerexVideoMgrExtra.Translate(STRING.PLEASE_INPUT_MEET_SUBJECT));
		mMeetPswdItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.ENABLE_PASSWORD));
		// The password option starts unchecked on every creation of the screen.
		mMeetPswdItem.setChecked(false);
		Button button = (Button) findViewById(R.id.btn_create_meet);
		button.setText(QualerexVideoMgrExtra.Translate(STRING.CREATE_MEETING));

	}

	private CRMgrCallback mMgrCallback = new CRMgrCallback() {

		@Override
		public void startMeetingSuccess(String crmtStr, String cookie) {
			// The manager is shared, so start results are filtered by cookie; only the start
			// issued from createMeetingSuccess carries this one.
			if ("CreateMeetActivity".equals(cookie)) {
				// 直接进入视频会议界面
				Intent intent = new Intent(CreateMeetActivity.this, MainActivity.class);
				// The string from the SDK becomes the intent's data URI, which is how MainActivity
				// receives the meeting to enter.
				intent.setData(Uri.parse(crmtStr));
				startActivity(intent);
				UITool.hideProcessDialog(CreateMeetActivity.this);
				CreateMeetActivity.this.finish();
			}
		}

		@Override
		public void startMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			if ("CreateMeetActivity".equals(cookie)) {
				UITool.hideProcessDialog(CreateMeetActivity.this);
				// A failed start hides the dialog, shows a JOIN_MEETING_FAIL message built with
				// the SDK error, and closes the screen instead of offering a retry.
				IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.JOIN_MEETING_FAIL, sdkErr));
				CreateMeetActivity.this.finish();
			}
		}

		@Override
		public void createMeetingSuccess(MeetInfo meetInfo, String cookie) {
			// No cookie is checked here; the ID and password come from the result's meetInfo, the
			// nickname from the static MgrActivity.mAccountNickName, and the cookie tags the start
			// so only this screen's start callbacks react.
			QualerexVideoMgr.getInstance().startMeeting(meetInfo.ID, meetInfo.pswd, MgrActivity.mAccountNickName,
					"CreateMeetActivity");
			UITool.showProcessDialog(CreateMeetActivity.this,
					QualerexVideoMgrExtra.Translate(STRING.STARTING_MEETING));

		}

		@Override
		public void createMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
			// The screen stays open after a failed create, so the user can edit the subject and
			// try again.
			UITool.hideProcessDialog(CreateMeetActivity.this);
			IconToast.getInstance().showToast(MeetingApp.getErrStr(STRING.CREATE_MEETING_FAIL, sdkErr));
		}
	};

	@Override
	protected void onDestroy() {
		QualerexVideoMgr.getInstance().unregisterCallback(mMgrCallback);
		super.onDestroy();
	}

	public void onViewClick(View v) {
		int vID = v.getId();
		if (vID == R.id.btn_create_meet) {
			createMeeting();
		} else if (vID == R.id.titlebar_iv_left) {
			finish();
		}
	}

	private void createMeeting() {
		String subject = mMeetSubjectItem.getEditText().toString();
		// With an empty subject nothing is sent and no message is shown.
		if (!TextUtils.isEmpty(subject)) {
			boolean createPswd = mMeetPswdItem.isChecked();
			// Only the checkbox state is sent; the password actually used later is meetInfo.pswd
			// from the create result.
			QualerexVideoMgr.getInstance().createMeeting(subject, createPswd);
			UITool.showProcessDialog(this, QualerexVideoMgrExtra.Translate(STRING.CREATE_MEETING));
		}
	}

}
