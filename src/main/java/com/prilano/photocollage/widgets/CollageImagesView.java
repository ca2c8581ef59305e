/*
 * An abstract collage view that stacks four full-size layers for background, shadow, images and
 * border, and turns touches into popup requests for image slots. A GestureDetector handles single
 * taps: when WorkSpace.currentView is null, the tap is mapped to a slot through the subclass's
 * getImageNumberAtPoint. The hosting context is then told to offer a pick menu for an empty slot
 * or a request menu for a filled one. The background and border setters change the matching layer
 * and record the chosen index in WorkSpace's shared static fields. Subclasses supply hit testing,
 * sizing, grid layout and shadow rendering.
 */
package com.prilano.photocollage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilano.photocollage.WorkSpace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class CollageImagesView extends RelativeLayout implements View.OnTouchListener {
	Context mContext = null;
	OnGridImagesViewListener mCallbackListener = null;
	List stickerImageViews = null;
	GestureDetector mDetector;

	RelativeLayout layerBackground = null;
	RelativeLayout layerShadow = null;
	RelativeLayout layerImages = null;
	RelativeLayout layerBorder = null;
	
	/**
	 * Records what the current touch targets. The complex subclass uses 0 for nothing, 3 for an
	 * image and 4 for a sticker, and touchInNum holds that target's index.
	 */
	int touchInWhat = 0;
	int touchInNum = 0;
	
	int mPrevMoveX;
	int mPrevMoveY;
	
	public static interface OnGridImagesViewListener {
		void onRequestPopupMenu(int num, Point pt);
		void onPickPopupMenu(int num, Point pt);
	}
	
	public CollageImagesView(Context context) {
		super(context);
		this.mContext = context;
		mCallbackListener = null;
		stickerImageViews = new ArrayList();
		touchInWhat = 0;
		touchInNum = 0;
		
		// The context must implement OnGridImagesViewListener, or this cast throws during
		// construction. The null set a few lines above is always overwritten here.
		mCallbackListener = (OnGridImagesViewListener)context;

		initMe();
	}

	void initMe() {
		setOnTouchListener(this);

        layerBackground = new RelativeLayout(this.getContext());
        layerShadow = new RelativeLayout(this.getContext());
        layerImages = new RelativeLayout(this.getContext());
        layerBorder = new RelativeLayout(this.getContext());
        
		// all layers share the same full-size layout params
		RelativeLayout.LayoutParams viewsParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layerBackground.setLayoutParams(viewsParams1);
		// The add order sets drawing order, so later layers draw on top: border over images,
		// images over shadow, shadow over background.
		this.addView(layerBackground);
		
		layerShadow.setLayoutParams(viewsParams1);
		this.addView(layerShadow);
		
		layerImages.setLayoutParams(viewsParams1);
		this.addView(layerImages);

		layerBorder.setLayoutParams(viewsParams1);
		this.addView(layerBorder);

		
		mDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener()
    	{
    		@Override
    		public boolean onSingleTapConfirmed(MotionEvent e) {
    			// Popups open only when no WorkSpace.currentView is set. Otherwise false is
    			// returned, so the tap is not treated as handled.
    			if(WorkSpace.currentView == null) {
    				checkPressedPopUp(e);
    				return super.onSingleTapConfirmed(e);	
    			}
    			else
    				return false;
    		}

    		@Override
    		public boolean onDoubleTap(MotionEvent e) {
    			return super.onDoubleTap(e);
    		}
    	});

	}


    /**
     * The width and height arguments are ignored. The cache is destroyed before it is rebuilt, so
     * the returned bitmap reflects the view's current state rather than an older snapshot.
     */
    public Bitmap getContentBitmap2(int width, int height)
    {
        invalidate();
        destroyDrawingCache();
        buildDrawingCache();
    	return getDrawingCache();
    }
    
    void initMovingCurrSticker(MotionEvent event) {
    }
    
    void movingCurrSticker(MotionEvent event) {
    }
    
	abstract int getImageNumberAtPoint(Point pt);

	/**
	 * The base class reports no sticker (-1), so sticker targeting happens only if a subclass
	 * overrides this method.
	 */
	int getStickerNumberAtPoint(Point pt) {
		return -1;
	}
	
	public void checkPressedPopUp(MotionEvent e) {
		Point imagePoint = new Point((int)e.getX(), (int)e.getY());
		int imageNum = getImageNumberAtPoint(imagePoint);
		// Slots outside the imageBitmaps range are ignored. For example, a tap in slot 2 while
		// imageBitmaps[2] is null calls onPickPopupMenu(2, point).
		if(imageNum >= 0 && imageNum < WorkSpace.imageBitmaps.length) {
			if(WorkSpace.imageBitmaps[imageNum] == null)
				mCallbackListener.onPickPopupMenu(imageNum, imagePoint);
			else
				mCallbackListener.onRequestPopupMenu(imageNum, imagePoint);
		}

	}

	abstract public void setSize(int width, int height);
	abstract public void setShadowSize(float size);
	abstract public void setGridNumber(int number);
	abstract public void setLineThickness(float thickness);
	abstract public void setCornerRadious(float radious);
	abstract public void setImageBitmap(Bitmap bm, int index);

	public void setCustomBackgroundColorId(int index) {
    	// An out-of-range index changes nothing. A colour and an image background exclude each
    	// other, and the unused one is marked -1 in WorkSpace.
    	if(index >= 0 && index < WorkSpace.selColors.length) {
			layerBackground.setBackgroundColor(WorkSpace.selColors[index]);
			WorkSpace.bgColorNum = index;
			WorkSpace.bgImageNum = -1;
    	}
	}

	public void setCustomBackgroundImageId(int index) {
    	if(index >= 0 && index  < WorkSpace.bgImageBitmapResourceIds.length) {
			layerBackground.setBackgroundResource(WorkSpace.bgImageBitmapResourceIds[index]);
			WorkSpace.bgColorNum = -1;
			WorkSpace.bgImageNum = index;
    	}
	}

	public void setCustomBorderId(int i) {
    	System.out.println("i = " + i);
    	// A non-negative index loads the asset named after it; for example, 3 loads
    	// images/frames/s_frame_3.png. If the asset cannot be opened, the trace is printed and
    	// borderImageNum keeps its old value. -1 clears the border, and any other negative value
    	// is ignored.
    	if(i >= 0) {
    		String path = "images/frames/s_frame_" + i + ".png";
    		try (InputStream ims = getContext().getAssets().open(path)) {
    			Drawable d = Drawable.createFromStream(ims, null);
    			layerBorder.setBackgroundDrawable(d);
    			WorkSpace.borderImageNum = i;
    		}
    		catch (IOException ex) {
    			ex.printStackTrace();
    		}
    	} else if(i == -1) {
    		layerBorder.setBackgroundDrawable(null);
			WorkSpace.borderImageNum = i;
    	}
	}

	/**
	 * Unlike setCustomBorderId, this leaves WorkSpace.borderImageNum unchanged.
	 */
	public void setCustomBorderBitmap(Bitmap bm) {
    	BitmapDrawable d = new BitmapDrawable(getResources(), bm);
    	layerBorder.setBackgroundDrawable(d);
	}
	
}
