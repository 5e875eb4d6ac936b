/*
 * Finds the title bar view after the parent's onCreate, so subclasses can reach it through
 * mTitleView.
 */
package com.qualerex.commonui;

import android.os.Bundle;

import com.qualerex.meetingres.R;

public class TitleActivity extends BaseActivity {

	protected TitleView mTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// findViewById returns null if the current content view has no view_titlebar, leaving
		// mTitleView null.
		mTitleView = (TitleView) findViewById(R.id.view_titlebar);
	}	
}
