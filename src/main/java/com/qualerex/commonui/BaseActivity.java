package com.qualerex.commonui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.qualerex.CloudMeeting.MeetingApp;

public class BaseActivity extends Activity {

	// The screen last resumed; MainActivity brings it back when reopened without data.
	public static BaseActivity mLastActivity = null;

	// Resource id of the navigation bar colour; 0 leaves the theme's colour.
	protected int mNavigationBarColorID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MeetingApp.getInstance().onActivityCreate(this);
		if (mNavigationBarColorID != 0 && Build.VERSION.SDK_INT >= 21) {
			getWindow().setNavigationBarColor(getResources().getColor(mNavigationBarColorID));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLastActivity = this;
	}

	@Override
	protected void onDestroy() {
		MeetingApp.getInstance().onActivityDestroy(this);
		super.onDestroy();
	}
}
