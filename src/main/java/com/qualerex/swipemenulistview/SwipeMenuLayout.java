package com.qualerex.swipemenulistview;

import android.view.View;
import android.widget.FrameLayout;

// A list row that wraps the row's own content view.
public class SwipeMenuLayout extends FrameLayout {

	private final View mContentView;

	public SwipeMenuLayout(View contentView) {
		super(contentView.getContext());
		mContentView = contentView;
		addView(contentView);
	}

	public View getContentView() {
		return mContentView;
	}
}
