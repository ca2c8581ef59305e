/*
 * A collage layout whose image slots come from the ComplexImageDetails list for the current grid
 * number. setGridNumber builds that list and one ComplexImageView per slot, and the rest of the
 * class relies on them. Hit testing uses the list, touch events go to the slot view under the
 * finger, and resetShadow reads the list. Its indices line up with _imageViews and
 * WorkSpace.imageBitmaps. Size, line thickness and shadow changes are written to WorkSpace and
 * trigger a shadow rebuild when shadowSize is above zero.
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
import java.util.Iterator;
import java.util.List;

public class CollageImagesViewComplex extends CollageImagesView {
	/**
	 * Holds the slot descriptions and stays null until setGridNumber runs. resetShadow reads it,
	 * so a grid must be set before a non-zero shadow is requested.
	 */
	List _images = null;
	List _imageViews = new ArrayList();

	public CollageImagesViewComplex(Context context) {
		super(context);
	}

	@Override
	int getImageNumberAtPoint(Point pt) {
		if(_images == null)
			return -1;
		// The first description containing the point wins, so where slots overlap, the lower index
		// is chosen.
		for(int i = 0; i < _images.size(); i++)
			if(((ComplexImageDetails)_images.get(i)).isPointInThis(pt))
				return i;
        return -1;
	}

	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Calls the inherited RelativeLayout handler directly, bypassing the onTouchEvent override
		// below.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are processed only when no view is current or a StickerFragment is current. True
		// is returned in every case, so the view keeps receiving the gesture.
		if((WorkSpace.currentView == null) || (WorkSpace.currentView instanceof StickerFragment)){
			if(!mDetector.onTouchEvent(event))
			{
				int pointerCount = event.getPointerCount();
				Point pt;
	
				switch(event.getActionMasked())
				{
	                case MotionEvent.ACTION_POINTER_DOWN:
	                case MotionEvent.ACTION_DOWN:
	                	// Each down event, including a second finger, clears every sticker's
	                	// active state before a new target is chosen.
	                	WorkSpace.resetAllStickerActive();
	                	
	                	// A pinch targets an image only when the first two pointers fall in the
	                	// same slot. For example, pointer 0 in slot 1 and pointer 1 in slot 2
	                	// leave touchInWhat and touchInNum as they were.
	                	if(pointerCount >= 2) {
	                		int pinchingAtImageNum = -1;
	                		Point pt1 = new Point((int)event.getX(0), (int)event.getY(0));
	                		Point pt2 = new Point((int)event.getX(1), (int)event.getY(1));
	                		int imageNum = getImageNumberAtPoint(pt1);
	                		if(imageNum >= 0) {
	                			if(getImageNumberAtPoint(pt2) == imageNum)
	                				pinchingAtImageNum = imageNum;
		            			if(pinchingAtImageNum >= 0) {
		            				touchInWhat = 3;
		            				touchInNum = pinchingAtImageNum;
		            			}
	                		}
	                	} else {
		                	mPrevMoveX = (int)event.getX();
	                		mPrevMoveY = (int)event.getY();
	                		pt = new Point(mPrevMoveX, mPrevMoveY);

	                		// Stickers are checked before images, so a sticker drawn over a slot
	                		// takes the touch.
	                		int stickerNum = getStickerNumberAtPoint(pt);
	                		if(stickerNum >= 0) {
	                			touchInWhat = 4;
	                			touchInNum = stickerNum;
	                		} else {
	                			int imageNum = getImageNumberAtPoint(pt);
			                	if(imageNum >= 0) {
			                		touchInWhat = 3;
			                		touchInNum = imageNum;
			                	}
			                	else {
			                		touchInWhat = 0;
			                		// Here touchInNum becomes -1, and touchInWhat 0 keeps later
			                		// moves from being forwarded.
			                		touchInNum = imageNum;
			                	}
	                		}

	                	}

	                	// A targeted image view gets the down event in this block and again in the
	                	// next one. For a sticker, initMovingCurrSticker runs before the first
	                	// movingCurrSticker call.
	                	if(touchInWhat == 3) {
	                		ComplexImageView item = (ComplexImageView)_imageViews.get(touchInNum);
	    					item.processTouchEvent(event);
	                	}
	                	else if(touchInWhat == 4) {
	                		initMovingCurrSticker(event);
	                	}

	                	if(touchInWhat == 3) {
		                	ComplexImageView item = (ComplexImageView)_imageViews.get(touchInNum);
		                	item.processTouchEvent(event);
	                	}
	                	else if(touchInWhat == 4) {
	                		movingCurrSticker(event);
	                	}

	                	// Stores the last pointer position, which the move case updates on every
	                	// step.
	                	mPrevMoveX = (int)event.getX();
	                	mPrevMoveY = (int)event.getY();

	                	break;

	                case MotionEvent.ACTION_POINTER_UP:
	                case MotionEvent.ACTION_UP:
	                	if(touchInWhat == 3) {
	                		ComplexImageView item = (ComplexImageView)_imageViews.get(touchInNum);
	    					item.processTouchEvent(event);
	                	}
	                	else if(touchInWhat == 4) {
	                		movingCurrSticker(event);
	                	}
	                	// Lifting any pointer ends targeting. After one finger of a pinch lifts,
	                	// later moves are not forwarded until another down picks a target again.
	                	touchInWhat = 0;
	                    break;
	
	                case MotionEvent.ACTION_MOVE:
	                	if(touchInWhat == 3) {
		                	ComplexImageView item = (ComplexImageView)_imageViews.get(touchInNum);
		                	item.processTouchEvent(event);
	                	}
	                	else if(touchInWhat == 4) {
	                		movingCurrSticker(event);
	                	}

	                	mPrevMoveX = (int)event.getX();
	    	        	mPrevMoveY = (int)event.getY();
	                	break;
	
	                default:
						break;
				}
			}
		}
        
    	return true;
    }

	@Override
	public void setSize(int width, int height)
	{
		// The view is centred in its parent at the given size, and the size is recorded in
		// WorkSpace for other code to read.
		LayoutParams layoutParams = new LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		setLayoutParams(layoutParams);
		WorkSpace.width = width;
		WorkSpace.height = height;
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
	}
	
	@Override
	public void setGridNumber(int gridNum) {
		// WorkSpace keeps the raw number, while values of 256 or more are reduced by 256 before
		// the lookup; for example, 258 selects layout 2.
		WorkSpace._gridNumber = gridNum;
		if(WorkSpace._gridNumber >= 256)
			gridNum = WorkSpace._gridNumber - 256;
		else
			gridNum = WorkSpace._gridNumber;
		_images = ComplexImageDetails.getFuncyImageDescriptions(gridNum);
		// Old slot views are removed before new ones are built. Each new view takes
		// WorkSpace.imageBitmaps[i], so that array needs at least as many entries as the layout
		// has slots.
		layerImages.removeAllViews();
		_imageViews.clear();
		ComplexImageView imageView;
		for(int i = 0; i < _images.size(); i++) {
			imageView = new ComplexImageView(this.getContext());
			imageView.setImageBitmap(WorkSpace.imageBitmaps[i]);
			imageView.setImageDescriptios((ComplexImageDetails)_images.get(i));
			_imageViews.add(imageView);
			layerImages.addView(imageView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
		}
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
	}

	@Override
	public void setLineThickness(float thickness) {
		WorkSpace.lineThinkness = thickness;
		if(WorkSpace.shadowSize > 0)
			resetShadow();
		// The first pass resets every slot's rectangle for the new thickness. The second pass
		// rescales images only after all rectangles have been reset.
		Iterator it = _imageViews.iterator();
		while(it.hasNext())
		{
			ComplexImageView item = (ComplexImageView)it.next();
			item.resetRect();
			item.postInvalidate(0, 0, this.getWidth(), this.getHeight());
		}
		it = _imageViews.iterator();
		while(it.hasNext())
		{
			ComplexImageView item = (ComplexImageView)it.next();
			item.scaleImageToFitFrame();
		}
	}

	@Override
	public void setCornerRadious(float radious) {
	}

	@Override
	public void setShadowSize(float size) {
		WorkSpace.shadowSize = size;
		resetShadow();
		invalidate(new Rect(0, 0, this.getWidth(), this.getHeight()));
    }
	
	@Override
	public void setImageBitmap(Bitmap bm, int imageNum) {
    	// Indices at or beyond the number of slot views are ignored, and neither WorkSpace nor any
    	// view is changed.
    	if(imageNum < _imageViews.size()) {
			WorkSpace.imageBitmaps[imageNum] = bm;
			ComplexImageView item = (ComplexImageView)_imageViews.get(imageNum);
			item.setImageBitmap(bm);
    	}

	}

	void resetShadow()
	{
		// A shadow size of 0 removes the shadow layer's background instead of rendering masks.
		if(WorkSpace.shadowSize == 0) {
     		layerShadow.setBackgroundDrawable(null);
		} else {
			// Masks are rendered into a fixed 200x200 bitmap, which becomes the layer background
			// and is stretched to the view's size.
			RectF destRect = new RectF(0, 0, 200, 200);
			boolean needAlphaChannel = false;
			int size = _images.size();
			// An alpha pass is needed if any slot has erase masks or an erase polygon. The loop
			// stops at the first such slot.
			for(int i = 0; i < size; i++)
				if(((ComplexImageDetails)_images.get(i)).eraseMasks != null || ((ComplexImageDetails)_images.get(i)).erasePolygon != null) {
					needAlphaChannel = true;
					break;
				}
			Bitmap bitmap = Bitmap.createBitmap((int)destRect.width(), (int)destRect.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.FILL);

			if(!needAlphaChannel) {
				for(int i = 0; i < _images.size(); i++)
					((ComplexImageDetails)_images.get(i)).drawMask(canvas, destRect, paint);
			} else {
				// draw each mask on its own bitmap so erased areas stay transparent
				for(int i = 0; i < _images.size(); i++) {
					// Each mask is drawn on its own transparent 200x200 bitmap and then
					// composited, so erased areas stay clear and do not paint over other masks.
					int width = (int)(destRect.right - destRect.left);
					int height = (int)(destRect.bottom - destRect.top);
					Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(maskBitmap);
					((ComplexImageDetails)_images.get(i)).drawMask(c, destRect, paint);
					canvas.drawBitmap(maskBitmap, null, destRect, paint);
				}
			}

			// WorkSpace.highlightImage turns the combined mask into the shadow image, scaled by
			// the current shadowSize.
			Bitmap bm = WorkSpace.highlightImage(bitmap, WorkSpace.shadowSize);

			BitmapDrawable d = new BitmapDrawable(getResources(), bm);
			layerShadow.setBackgroundDrawable(d);
		}
	}
	
}
