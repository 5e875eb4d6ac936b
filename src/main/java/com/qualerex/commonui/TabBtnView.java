/*
 * Inflates layout_tabbtn into a vertical, centred LinearLayout and fills its text and icon from
 * the TabBtnView attributes; the text can be replaced or read back later, while the icon stays as
 * the tag set it.
 */
package com.qualerex.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerex.meetingres.R;

// Tab button: icon over text; setSelected reaches both, whose selectors show the state.
public class TabBtnView extends LinearLayout {

	private TextView mTextTV = null;

	public TabBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.layout_tabbtn, this, true);
		mTextTV = (TextView) findViewById(R.id.tabbtn_tv);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBtnView);
		mTextTV.setText(a.getString(R.styleable.TabBtnView_tabbtn_text));
		// Resource id 0, when tabbtn_image_src is absent, hides the icon and leaves a text-only
		// tab.
		TitleView.setImage((ImageView) findViewById(R.id.tabbtn_iv), a.getResourceId(R.styleable.TabBtnView_tabbtn_image_src, 0));
		a.recycle();
	}

	public void setText(String text) {
		mTextTV.setText(text);
	}

	public String getText() {
		return mTextTV.getText().toString();
	}
}
