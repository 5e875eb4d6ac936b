/*
 * Inflates layout_titlebar and fills its title, left text, left image, right text and right image
 * from the TitleView attributes. The left parts are set only here, while the title and the right
 * parts are kept in fields so callers can change them later. The static setText and setImage
 * helpers tie each view's visibility to its content and are shared with InfoItem and TabBtnView.
 */
package com.qualerex.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerex.meetingres.R;

// Title bar: left image/text, title, right image/text; button clicks reach the activity's onViewClick.
public class TitleView extends RelativeLayout {

	private TextView mTitleTV = null;
	private TextView mRightTV = null;
	private ImageView mRightIV = null;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this, true);
		mTitleTV = (TextView) findViewById(R.id.titlebar_tv_title);
		mRightTV = (TextView) findViewById(R.id.titlebar_tv_right);
		mRightIV = (ImageView) findViewById(R.id.titlebar_iv_right);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
		mTitleTV.setText(a.getString(R.styleable.TitleView_titlebar_title_text));
		setText((TextView) findViewById(R.id.titlebar_tv_left), a.getString(R.styleable.TitleView_titlebar_left_btn_text));
		setImage((ImageView) findViewById(R.id.titlebar_iv_left), a.getResourceId(R.styleable.TitleView_titlebar_left_btn_src, 0));
		setRightBtnText(a.getString(R.styleable.TitleView_titlebar_right_btn_text));
		setRightBtnImgResId(a.getResourceId(R.styleable.TitleView_titlebar_right_btn_src, 0));
		a.recycle();
	}

	static void setText(TextView tv, String text) {
		tv.setText(text);
		// A null text, as from an attribute left out, removes the view from the layout (GONE)
		// instead of only blanking it.
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	static void setImage(ImageView iv, int resId) {
		// Id 0 means no image: the old drawable is left in place but hidden, so a later call with
		// a real id shows the new one.
		if (resId != 0) {
			iv.setImageResource(resId);
		}
		iv.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitleText(CharSequence text) {
		mTitleTV.setText(text);
	}

	public void setRightBtnText(String text) {
		setText(mRightTV, text);
	}

	public void setRightBtnImgResId(int resId) {
		setImage(mRightIV, resId);
	}
}
