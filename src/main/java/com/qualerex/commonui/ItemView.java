package com.qualerex.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.meetingres.R;

// Base of the setting rows: inflates the row layout into itself and shows the left text (ItemView attrs).
public abstract class ItemView extends LinearLayout {

	private TextView mLeftTV = null;

	protected ItemView(Context context, AttributeSet attrs, int layoutID) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(layoutID, this, true);
		mLeftTV = (TextView) findViewById(R.id.item_tv_left);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		mLeftTV.setText(a.getString(R.styleable.ItemView_left_text));
		a.recycle();
	}

	public void setLeftText(String text) {
		mLeftTV.setText(text);
	}
}
