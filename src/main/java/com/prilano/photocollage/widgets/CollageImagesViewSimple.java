/*
 * Builds a collage from one of the rectangular LAYOUTS and routes touches to its slots or
 * stickers. setGridNumber decodes a layout into ComplexImageDetails, puts one ComplexImageView per
 * slot into layerImages, and gives it the bitmap at the same index of WorkSpace.imageBitmaps. The
 * size, line thickness, corner radius and shadow setters write WorkSpace statics, which
 * ComplexImageDetails reads when it builds paths, then refresh the slots or the shadow.
 * setGridNumber has to run before the corner-radius and shadow calls, since _images is null until
 * then.
 */
package com.prilano.photocollage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilano.photocollage.StickerFragment;
import com.prilano.photocollage.WorkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain layouts 0-62: rectangular slots that can have rounded corners. Each slot is a
 * ComplexImageDetails drawn by a ComplexImageView, as in CollageImagesViewComplex; _imageViews
 * holds one view per description, at the same index.
 */
public class CollageImagesViewSimple extends CollageImagesView {
	/**
	 * One string per layout, every four hex digits a slot: left, top, right and bottom in twelfths
	 * of the collage ("006c" is the left half).
	 */
	static final String LAYOUTS[] = {
		"00cc",
		"006c60cc", "00c606cc", "004c40cc", "00c404cc",
		"004c408c80cc", "00c404c808cc", "006c60c666cc", "0066066c60cc", "00c6066c66cc", "006660c606cc",
		"003c309c90cc", "008c80c686cc", "00c8086c68cc", "0046064c40cc",
		"006660c6066c66cc", "003c306c609c90cc", "00c303c606c909cc", "008c80c484c888cc",
		"00440448084c40cc", "00c8084c488c88cc", "0044408480c404cc", "0064046c60c868cc",
		"0088084c488c80cc",
		"008480c848cc044c4488", "0036063c309c90c696cc", "006360c303c9096c69cc", "006660c6064c468c86cc",
		"0066066c60c464c868cc", "006c60c363c666c969cc", "00c6063c366c669c96cc", "006460c404c8086c68cc",
		"0046408680c6064c468c86cc", "006460c4046864c8086c68cc", "0088084c488c80c484c888cc",
		"0043408380c303c9096c69cc", "006660c6063c366c669c96cc", "0046064c408c80c484c888cc",
		"006660c363c6063c366c66cc",
		"0046408680c6063c366c669c96cc", "00640468086c60c363c666c969cc", "0043408380c303c9094c498c89cc",
		"008880c484c8083c386c689c98cc", "00340438083c309c90c494c898cc", "006460c40448448884c8086c68cc",
		"00363066609690c6063c366c669c96cc", "006360c3036663c6066966c9096c69cc",
		"00333063609390c303c9094c498c89cc", "0046064c408343864689498c80c686cc",
		"0044408480c4046864c8084c488c88cc",
		"0044408480c40448448884c8084c488c88cc", "00333063609390c303c9093c396c699c99cc",
		"00343064609490c4046864c8084c488c88cc",
		"00343064609490c4046864c8083c386c689c98cc", "004303460649094c4086468c80c383c686c989cc",
		"002620464066608680a6a0c6063c366c669c96cc", "006666cc609390c3639693c606393669093c396c",
		"00343064609490c40448448884c8083c386c689c98cc", "004303460649094c40844488488c80c383c686c989cc",
		"00343064609490c404383468649894c8083c386c689c98cc",
		"0043408380c30346438683c60649468986c9094c498c89cc",
		"002620464066608680a6a0c6062c264c466c668c86aca6cc",
		"006260c2026462c4046664c6066866c8086a68ca0a6c6acc"
	};

	/**
	 * Slot shapes of the current layout; null until setGridNumber, and getImageNumberAtPoint then
	 * finds no slot.
	 */
	List _images = null;
	List _imageViews = new ArrayList();

	public CollageImagesViewSimple(Context context) {
		super(context);
	}

	@Override
	int getImageNumberAtPoint(Point pt) {
		if(_images == null)
			return -1;
		// Slots are tried in list order and the first whose path holds the point wins; the point
		// is in view pixels, tested against a WorkSpace.width x WorkSpace.height collage.
		for(int i = 0; i < _images.size(); i++)
			if(((ComplexImageDetails)_images.get(i)).isPointInThis(pt))
				return i;
		return -1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// This goes to the superclass's onTouchEvent, not to the override below.
		return super.onTouchEvent(event);
	}

	/**
	 * The same rules as CollageImagesViewComplex: touches count only with no screen open or the
	 * sticker screen, a pinch takes a slot when its first two fingers fall in that slot, and
	 * lifting any finger ends the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Events the gesture detector consumes, or that come while another screen is open, skip
		// the switch and leave the previous-move position as it was.
		if((WorkSpace.currentView == null || WorkSpace.currentView instanceof StickerFragment) && !mDetector.onTouchEvent(event)) {
			switch(event.getActionMasked()) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_DOWN:
					// Every finger going down clears the stickers' active state first.
					WorkSpace.resetAllStickerActive();
					// A second finger takes a slot only when pointers 0 and 1 both fall in it;
					// otherwise touchInWhat keeps what the first finger chose.
					if(event.getPointerCount() >= 2) {
						int imageNum = getImageNumberAtPoint(new Point((int)event.getX(0), (int)event.getY(0)));
						if(imageNum >= 0 && getImageNumberAtPoint(new Point((int)event.getX(1), (int)event.getY(1))) == imageNum) {
							touchInWhat = 3;
							touchInNum = imageNum;
						}
					} else {
						Point pt = new Point((int)event.getX(), (int)event.getY());
						// A sticker under a single finger beats the slot under it; codes are 4 for
						// a sticker, 3 for a slot and 0 for nothing.
						int stickerNum = getStickerNumberAtPoint(pt);
						if(stickerNum >= 0) {
							touchInWhat = 4;
							touchInNum = stickerNum;
							initMovingCurrSticker(event);
						} else {
							touchInNum = getImageNumberAtPoint(pt);
							touchInWhat = touchInNum >= 0 ? 3 : 0;
						}
					}
					// Runs after the target is chosen, so the down event itself reaches that
					// target.
					passTouch(event);
					break;

				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					// The lift is passed on before touchInWhat is cleared, so the target sees the
					// end of its gesture; moves after that reach nothing until a new down.
					passTouch(event);
					touchInWhat = 0;
					break;

				case MotionEvent.ACTION_MOVE:
					passTouch(event);
					break;

				default:
					break;
			}
			mPrevMoveX = (int)event.getX();
			mPrevMoveY = (int)event.getY();
		}
		return true;
	}

	void passTouch(MotionEvent event) {
		// _images and _imageViews share indexes, so the touchInNum found by getImageNumberAtPoint
		// selects that slot's view.
		if(touchInWhat == 3)
			((ComplexImageView)_imageViews.get(touchInNum)).processTouchEvent(event);
		else if(touchInWhat == 4)
			movingCurrSticker(event);
	}

	@Override
	public void setSize(int width, int height)
	{
		// The view gets exactly width x height and is centred in its parent.
		LayoutParams layoutParams = new LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		setLayoutParams(layoutParams);
		// Slot paths, hit tests and masks are built for WorkSpace.width x height, so these change
		// before the shadow is redrawn.
		WorkSpace.width = width;
		WorkSpace.height = height;
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
	}

	@Override
	public void setGridNumber(int gridNum) {
		WorkSpace._gridNumber = gridNum;
		// Character.digit(c, 16) reads one hex digit, 0 to 15; e.g. "004c408c80cc" gives "004c"
		// from 0 to 4/12 across and the whole height, then "408c" and "80cc", three vertical
		// thirds.
		String layout = LAYOUTS[gridNum];
		_images = new ArrayList();
		for(int i = 0; i < layout.length(); i += 4) {
			ComplexImageDetails details = ComplexImageDetails.rect(Character.digit(layout.charAt(i), 16) / 12.0,
					Character.digit(layout.charAt(i + 1), 16) / 12.0, Character.digit(layout.charAt(i + 2), 16) / 12.0,
					Character.digit(layout.charAt(i + 3), 16) / 12.0);
			// New slots take the current rounding, so a layout change keeps it.
			details.cornerRadius = WorkSpace.cornerRadius;
			_images.add(details);
		}
		// Old views are removed and the list cleared so that index i of _imageViews always matches
		// slot i of _images.
		layerImages.removeAllViews();
		_imageViews.clear();
		for(int i = 0; i < _images.size(); i++) {
			ComplexImageView imageView = new ComplexImageView(this.getContext());
			// WorkSpace.imageBitmaps needs an entry for every slot of the layout; a photo kept at
			// index i comes back in slot i after a layout change.
			imageView.setImageBitmap(WorkSpace.imageBitmaps[i]);
			imageView.setImageDescriptios((ComplexImageDetails)_images.get(i));
			_imageViews.add(imageView);
			layerImages.addView(imageView);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
	}

	@Override
	public void setLineThickness(float thickness) {
		// getPath multiplies this fraction by the collage's shorter side, e.g. 0.02 on 1000x800
		// gives 16 pixels: border edges move in 16 pixels and shared edges 8 from each side,
		// leaving a 16-pixel line.
		WorkSpace.lineThinkness = thickness;
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		for(int i = 0; i < _imageViews.size(); i++) {
			ComplexImageView item = (ComplexImageView)_imageViews.get(i);
			// resetRect and then scaleImageToFitFrame run on every slot view, after the new
			// thickness is in WorkSpace.
			item.resetRect();
			item.scaleImageToFitFrame();
		}
	}

	@Override
	public void setCornerRadious(float radious) {
		// Stored in WorkSpace for later layouts and copied into each current slot, whose view is
		// then reset.
		WorkSpace.cornerRadius = radious;
		for(int i = 0; i < _images.size(); i++) {
			((ComplexImageDetails)_images.get(i)).cornerRadius = radious;
			((ComplexImageView)_imageViews.get(i)).resetRect();
		}
		if(WorkSpace.shadowSize > 0)
			resetShadow();
	}

	@Override
	public void setShadowSize(float size) {
		WorkSpace.shadowSize = size;
		// Redrawn even for 0, which is how the shadow is cleared.
		resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
	}

	@Override
	public void setImageBitmap(Bitmap bm, int imageNum) {
		// An index past the current slot count is ignored, and WorkSpace.imageBitmaps is left as
		// it is.
		if(imageNum < _imageViews.size()) {
			// Kept in WorkSpace so that setGridNumber gives it back to slot imageNum of a new
			// layout.
			WorkSpace.imageBitmaps[imageNum] = bm;
			((ComplexImageView)_imageViews.get(imageNum)).setImageBitmap(bm);
		}
	}

	/**
	 * As in CollageImagesViewComplex: the slots' masks in light grey on a 200x200 bitmap, given a
	 * blurred shadow by WorkSpace.highlightImage and stretched over the shadow layer.
	 */
	void resetShadow()
	{
		if(WorkSpace.shadowSize == 0) {
			layerShadow.setBackgroundDrawable(null);
		} else {
			// drawMask scales each slot from WorkSpace.width x height into this 200x200 square,
			// and the background drawable stretches the result back over layerShadow.
			RectF destRect = new RectF(0, 0, 200, 200);
			Bitmap bitmap = Bitmap.createBitmap((int)destRect.width(), (int)destRect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.FILL);
			for(int i = 0; i < _images.size(); i++)
				((ComplexImageDetails)_images.get(i)).drawMask(canvas, destRect, paint);
			Bitmap bm = WorkSpace.highlightImage(bitmap, WorkSpace.shadowSize);
			layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
		}
	}
}
