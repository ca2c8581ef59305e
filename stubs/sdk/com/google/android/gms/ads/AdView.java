// Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads): a 320x50dp view that, once loadAd is called, shows a plain filled bar with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private static final int BAR_COLOR = Color.rgb(255, 193, 7);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean loaded = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows the banner: a filled bar (its background) with the word "Ad", also given as the
	 * content description.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
		setBackgroundColor(BAR_COLOR);
		setContentDescription("Ad");
		setVisibility(View.VISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec), resolveSize((int) (50 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (loaded) {
			float y = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText("Ad", getWidth() / 2, y, textPaint);
		}
	}
}
