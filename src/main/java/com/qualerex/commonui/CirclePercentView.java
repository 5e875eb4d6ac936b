package com.qualerex.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.meetingres.R;

// Ring whose arc shows a percentage, with the number in the middle, in the progress colour.
public class CirclePercentView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mPercentage = 0;
	private int mColor = 0;

	public CirclePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColor = getResources().getColor(R.color.base_color);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setPercentage(int percentage) {
		mPercentage = percentage;
		invalidate();
	}

	public void setProgressColor(int color) {
		mColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		mRect.set(stroke, stroke, size - stroke, size - stroke);
		mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		canvas.drawArc(mRect, -90, mPercentage * 3.6f, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(size / 4);
		canvas.drawText(mPercentage + "%", mRect.centerX(), mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
