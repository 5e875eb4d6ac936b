package com.qualerex.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.qualerex.meetingres.R;

// Row with a left label and a switch.
public class CheckItem extends ItemView {

	private CheckBox mCheckBox = null;

	public CheckItem(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.item_check);
		mCheckBox = (CheckBox) findViewById(R.id.item_cb_right);
	}

	public void setChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}

	public boolean isChecked() {
		return mCheckBox.isChecked();
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckBox.setOnCheckedChangeListener(listener);
	}
}
