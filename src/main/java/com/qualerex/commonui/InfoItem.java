/*
 * Extends the ItemView row with a right text and left and right icons, all read from the tag's
 * ItemView attributes when the layout is inflated; setRightText replaces the right text later.
 */
package com.qualerex.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.meetingres.R;

// Row with optional left icon, left and right texts and optional right icon.
public class InfoItem extends ItemView {

	private TextView mRightTV = null;

	public InfoItem(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.item_info);
		mRightTV = (TextView) findViewById(R.id.item_tv_right);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		mRightTV.setText(a.getString(R.styleable.ItemView_right_text));
		// A missing icon attribute yields resource id 0, which setImage hides rather than showing
		// an empty image.
		TitleView.setImage((ImageView) findViewById(R.id.item_iv_left), a.getResourceId(R.styleable.ItemView_left_image_src, 0));
		TitleView.setImage((ImageView) findViewById(R.id.item_iv_right), a.getResourceId(R.styleable.ItemView_right_image_src, 0));
		a.recycle();
	}

	public void setRightText(String text) {
		mRightTV.setText(text);
	}
}
