package com.prilano.photocollage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.prilano.photocollage.WorkSpace;

/**
 * Draws one slot: its photo clipped to the slot's shape or, while the slot is empty, a pale fill
 * with WorkSpace.bitmapAddImage in its middle. The view fills the collage, so its coordinates are
 * the collage's, and the slot's shape follows WorkSpace.width, height and lineThinkness.
 */
public class ComplexImageView extends View {
	ComplexImageDetails details = null;
	Bitmap bitmap = null;
	Path framePath = null;
	RectF frame = new RectF();
	PointF centre = new PointF();
	Matrix imageMatrix = new Matrix();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// Where the fingers were: their middle and, for two, their spacing (0 for one finger)
	float mPrevX, mPrevY, mPrevSpacing;

	public ComplexImageView(Context context) {
		super(context);
	}

	public void setImageDescriptios(ComplexImageDetails details) {
		this.details = details;
		resetRect();
		scaleImageToFitFrame();
	}

	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		scaleImageToFitFrame();
	}

	/**
	 * Recomputes the slot's shape in pixels after a change of size, thickness or corners.
	 */
	public void resetRect() {
		framePath = details.getPath(WorkSpace.width, WorkSpace.height);
		framePath.computeBounds(frame, true);
		centre = details.getCentre(WorkSpace.width, WorkSpace.height);
		invalidate();
	}

	/**
	 * Scales the photo to just cover the slot's bounds, centred on them.
	 */
	public void scaleImageToFitFrame() {
		if(bitmap != null) {
			float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
			imageMatrix.setScale(scale, scale);
			imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetRect();
		scaleImageToFitFrame();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(framePath);
		if(bitmap != null) {
			canvas.drawBitmap(bitmap, imageMatrix, paint);
		} else {
			canvas.drawColor(0x66808080);
			// The sign keeps its size unless the slot is less than twice as large.
			Bitmap add = WorkSpace.bitmapAddImage;
			float scale = Math.min(1, Math.min(frame.width(), frame.height()) / 2 / Math.max(add.getWidth(), add.getHeight()));
			float w = add.getWidth() * scale / 2, h = add.getHeight() * scale / 2;
			canvas.drawBitmap(add, null, new RectF(centre.x - w, centre.y - h, centre.x + w, centre.y + h), paint);
		}
		canvas.restore();
	}

	/**
	 * Takes the touches its collage hands on: one finger moves the photo, two pinch-zoom it about
	 * their middle. The photo always covers the slot's bounds.
	 */
	public void processTouchEvent(MotionEvent event) {
		if(bitmap == null)
			return;
		if(event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float prevX = mPrevX, prevY = mPrevY, prevSpacing = mPrevSpacing;
			notePointers(event);
			imageMatrix.postTranslate(mPrevX - prevX, mPrevY - prevY);
			if(prevSpacing > 0 && mPrevSpacing > 0)
				imageMatrix.postScale(mPrevSpacing / prevSpacing, mPrevSpacing / prevSpacing, mPrevX, mPrevY);
			keepFrameCovered();
			invalidate();
		} else {
			notePointers(event);
		}
	}

	/**
	 * Notes the first two fingers still down; a finger being lifted no longer counts.
	 */
	void notePointers(MotionEvent event) {
		int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x[] = new float[2], y[] = new float[2];
		int n = 0;
		for(int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if(i != lifted) {
				x[n] = event.getX(i);
				y[n] = event.getY(i);
				n++;
			}
		}
		mPrevX = n == 2 ? (x[0] + x[1]) / 2 : x[0];
		mPrevY = n == 2 ? (y[0] + y[1]) / 2 : y[0];
		mPrevSpacing = n == 2 ? (float)Math.hypot(x[0] - x[1], y[0] - y[1]) : 0;
	}

	void keepFrameCovered() {
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		imageMatrix.mapRect(r);
		float scale = Math.max(frame.width() / r.width(), frame.height() / r.height());
		if(scale > 1) {
			imageMatrix.postScale(scale, scale, r.centerX(), r.centerY());
			r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			imageMatrix.mapRect(r);
		}
		imageMatrix.postTranslate(Math.min(0, frame.left - r.left) + Math.max(0, frame.right - r.right),
				Math.min(0, frame.top - r.top) + Math.max(0, frame.bottom - r.bottom));
	}
}
