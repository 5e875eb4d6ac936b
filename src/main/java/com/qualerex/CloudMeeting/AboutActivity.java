/*
 * Shows a static about screen: at creation the title and two label/value rows are filled with
 * translated labels, the product name from string resources and the app version prefixed with "V".
 * Tapping the title bar's left icon closes it.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgrExtra;
import com.qualerex.cloudroomvideosdk.model.STRING;
import com.qualerex.commonui.InfoItem;
import com.qualerex.commonui.TitleActivity;
import com.qualerex.meetingres.R;
import com.qualerex.tool.AndroidTool;

@SuppressLint("InflateParams")
public class AboutActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initViews runs after both, so its
		// findViewById lookups and mTitleView resolve against this layout.
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews() {
		mTitleView.setTitleText(QualerexVideoMgrExtra.Translate(STRING.ABOUT));
		InfoItem item = (InfoItem) findViewById(R.id.item_product_name);
		item.setLeftText(QualerexVideoMgrExtra.Translate(STRING.PRODUCT));
		item.setRightText(getString(R.string.PRODUCTNAME_NETMT));
		InfoItem versionItem = (InfoItem) findViewById(R.id.item_version);
		versionItem.setLeftText(QualerexVideoMgrExtra.Translate(STRING.VERSION));
		// For example, a reported version of "2.1" is shown as "V2.1".
		versionItem.setRightText("V" + AndroidTool.getVersion(getApplicationContext()));
	}

	public void onViewClick(View v) {
		int vID = v.getId();
		if (vID == R.id.titlebar_iv_left) {
			finish();
		}
	}

}
