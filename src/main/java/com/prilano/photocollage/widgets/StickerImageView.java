/*
 * Shows a movable sticker inside a RelativeLayout. The sticker is either a bitmap, taken from an
 * asset or from a path loaded through Glide, or a text label drawn over a background asset. While
 * active, it is framed and shows a delete button at the top-left and a control button at the
 * bottom-right. A touch-down chooses a zone: the body drags the view, the control corner scales
 * and rotates it about its centre, and lifting inside the delete corner removes it from
 * WorkSpace.layerStickers. Sizing depends on the static WorkSpace fields: screenWidth sets the
 * margin and button size, and width/height are the box the content is fitted into. Opacity, text
 * colours and shadow are stored here and are applied only through the Paint in onDraw.
 */
package com.prilano.photocollage.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.prilano.photocollage.R;
import com.prilano.photocollage.StickerFragment;
import com.prilano.photocollage.WorkSpace;

import java.io.IOException;
import java.io.InputStream;

public class StickerImageView extends RelativeLayout implements View.OnTouchListener {
    Bitmap bsticker;
    Bitmap bcontrol;
    Bitmap bdelete;

    /**
     * 0 draws the bitmap alone, and 1 draws the bitmap as a background with the text on top. Any
     * other value draws only the frame and buttons.
     */
    public int stickerType;
    /**
     * Sticker opacity in the range 0 to 1, drawn as a paint alpha of 255 * alpha. setAlpha is
     * overridden so that it stores this value instead of changing the view's own alpha.
     */
    float alpha;

    Typeface typeface;
    String text;
    int textColor;
    int shadowColor;
    float shadowSize;
    float textAlpha;
    float shadowAlpha;

    /**
     * When _isResponse is false, onTouchEvent returns false and ignores the event. _isActive
     * decides whether the frame and the buttons are drawn.
     */
    boolean _isResponse;
    boolean _isActive;

    /**
     * The inset on each side is 25 px per 480 px of screen width. For a 1080-wide screen this
     * gives 56, and controlSize gives min(100, 112.5) = 100.
     */
    int margin;
    int controlSize;

    /**
     * The zone chosen at touch-down: 0 is the body (drag), 1 is the bottom-right control
     * (scale/rotate), and 2 is the top-left delete button.
     */
    private int touchIn;

    /**
     * The view-local touch point at touch-down. It is not updated while moving: because the view
     * follows the finger, each new local point's offset from it is the movement made since the
     * last reposition.
     */
    private float mPrevMoveX;
    private float mPrevMoveY;
    /**
     * The view's position in its parent, accumulated by moveTo and reloaded from getX/getY on each
     * touch-down.
     */
    private float mFirstX;
    private float mFirstY;

    private int fontNum;
    private int textBackground;

    /**
     * The intended layout size, including a margin on both sides; onDraw compares it with the real
     * size.
     */
    public int myWidth;
    public int myHeight;

    /**
     * The scale applied to both axes. Image stickers start at 0.5 and text starts at 1;
     * scaleAndRotateTo keeps it between 0.01 and 1.1.
     */
    private float mscale;

    /**
     * Only the text constructor creates a detector; in the other constructors it stays null, so
     * every event goes to the drag logic.
     */
    GestureDetector mDetector;

    /**
     * Loads images/stickers/s{category}/s{category}_{num}.png and fits it into WorkSpace.width ×
     * height, keeping its aspect ratio. For example, a 200×100 bitmap in an 800×600 box gives
     * scale min(4, 6) = 4, so the size is 800×400 plus 2 * margin on each axis. The view is then
     * centred and shown at half scale. If an IOException occurs, bsticker is null and neither the
     * button bitmaps nor the layout are set.
     */
    public StickerImageView(Context context, int category, int num) {
        super(context);

        alpha=1;
        typeface = Typeface.create("System", Typeface.BOLD);
        textColor = Color.WHITE;
        shadowColor = Color.WHITE;
        shadowSize = 0;
        textAlpha =1;
        shadowAlpha = 1;

        _isResponse = true;
        _isActive = true;

        margin = (int)(25*WorkSpace.screenWidth/480);
        controlSize = (int) Math.min(100,50*WorkSpace.screenWidth/480);

        touchIn = 0;

        mPrevMoveX=0;
        mPrevMoveY=0;
        mFirstX=0;
        mFirstY=0;

        fontNum = 0;
        textBackground = 0;

        mscale = 1;

        mDetector = null;

        stickerType = 0;
        String fileName = "images/stickers/s" + category + "/s" + category + "_" + num + ".png";
        try (InputStream is = context.getAssets().open(fileName)) {
             bsticker = BitmapFactory.decodeStream(is);
            bcontrol = BitmapFactory.decodeResource(getResources(),
                    R.drawable.image_control_button);
            bdelete = BitmapFactory.decodeResource(getResources(),
                    R.drawable.image_delete_button);


            float w = bsticker.getWidth();
            float h = bsticker.getHeight();
            float scale = Math.min(WorkSpace.width/w,WorkSpace.height/h);

            myWidth = (int)(w * scale) + margin * 2;
            myHeight = (int)(h * scale)+ margin * 2;
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(myWidth, myHeight);
            layoutParams.addRule(CENTER_IN_PARENT);
            setLayoutParams(layoutParams);

            mscale = 0.5f;
            this.setWillNotDraw(false);

            // The view has not been laid out yet at this point. ACTION_DOWN reloads these values
            // from getX/getY before any drag uses them.
            mFirstX = this.getLeft();
            mFirstY = this.getTop();

            this.setScaleX(mscale);
            this.setScaleY(mscale);

        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and asks Glide to decode the path without disk caching. Every field
     * except alpha keeps its Java default until the target receives the bitmap and runs the same
     * setup as the asset constructor.
     */
    public StickerImageView(final Context context, final String path) {
        super(context);
        final ProgressDialog _ProgressDialog = ProgressDialog.show(context, "Please wait", "Image is loading");
        _ProgressDialog.show();
        alpha=1;
        try {
            Glide.with(getContext())
                    .load(path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String,Bitmap>(){

                        // Each listener callback only dismisses the dialog. Returning false lets
                        // Glide continue with its normal handling, so on success the bitmap still
                        // reaches the target below.
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<Bitmap> target, boolean isFirstResource) {
                            _ProgressDialog.dismiss();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model,
                                                       Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            _ProgressDialog.dismiss();
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {



                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        _ProgressDialog.dismiss();

                        bsticker = resource;
                                stickerType = -1;
                                typeface = Typeface.create("System", Typeface.BOLD);
                                textColor = Color.WHITE;
                                shadowColor = Color.WHITE;
                                shadowSize = 0;
                                textAlpha =1;
                                shadowAlpha = 1;

                                _isResponse = true;
                                _isActive = true;

                                 margin = (int)(25*WorkSpace.screenWidth/480);
                                 controlSize = (int) Math.min(100,50*WorkSpace.screenWidth/480);

                                 touchIn = 0;

                                 mPrevMoveX=0;
                                 mPrevMoveY=0;
                                 mFirstX=0;
                                 mFirstY=0;

                                 fontNum = 0;
                                 textBackground = 0;


                                 mscale = 1;

                                 mDetector = null;


                            // This is the value stickerType keeps, so the loaded bitmap is drawn
                            // as a plain image sticker.
                            stickerType = 0;
                            bcontrol = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.image_control_button);
                            bdelete = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.image_delete_button);


                            float w = bsticker.getWidth();
                            float h = bsticker.getHeight();
                            float scale = Math.min(WorkSpace.width/w,WorkSpace.height/h);

                            myWidth = (int)(w * scale) + margin * 2;
                            myHeight = (int)(h * scale)+ margin * 2;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myWidth, myHeight);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            setLayoutParams(layoutParams);

                            mscale = 0.5f;
                            setWillNotDraw(false);

                            mFirstX = getLeft();
                            mFirstY = getTop();

                            setScaleX(mscale);
                            setScaleY(mscale);

                    }
                });
        } catch (Exception e) {
            // This only catches errors thrown while building the request. A failed load is
            // reported asynchronously through onException.
            bsticker = null;
            e.printStackTrace();
        }
    }
    /**
     * Builds a text sticker (type 1) over images/ground/ground_{bn}.png, at scale 1. Its size
     * comes from setText rather than from the bitmap.
     */
    public StickerImageView(Context context, String t, int bn) {
        super(context);

        alpha=1;
        typeface = Typeface.create("System", Typeface.BOLD);
        textColor = Color.WHITE;
        shadowColor = Color.WHITE;
        shadowSize = 0;
        textAlpha =1;
        shadowAlpha = 1;

        _isResponse = true;
        _isActive = true;

        margin = (int)(25*WorkSpace.screenWidth/480);
        controlSize = (int) Math.min(100,50*WorkSpace.screenWidth/480);

        touchIn = 0;

        mPrevMoveX=0;
        mPrevMoveY=0;
        mFirstX=0;
        mFirstY=0;

        fontNum = 0;
        textBackground = 0;

        mscale = 1;

        mDetector = null;

        stickerType = 1;
        String fileName = "images/ground/ground_"+bn+".png";
        try (InputStream is = context.getAssets().open(fileName)) {
            bsticker = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }
        bcontrol = BitmapFactory.decodeResource(getResources(),
                R.drawable.image_control_button);
        bdelete = BitmapFactory.decodeResource(getResources(),
                R.drawable.image_delete_button);

        this.setWillNotDraw(false);
        // This must come after typeface and margin are set, because setText measures the text with
        // typeface and adds margin to the layout size.
        setText(t);

        // A double tap stores this view as WorkSpace.currentStickerImageView and opens the text
        // editor fragment.
        mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                WorkSpace.currentStickerImageView = StickerImageView.this;
                WorkSpace.mainActivity.openTextFragment();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    public int getFontNum() {
        return fontNum;
    }

    public float getMyAlpha() {
        return alpha;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public String getText() {
        return text;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public int getTextBackground() {
        return textBackground;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isActive() {
        return _isActive;
    }

    /**
     * The local offset is multiplied by mscale to turn it into parent pixels, then rotated by the
     * view's rotation. At 90° with mscale 1, a local move of (10, 0) shifts the view by (0, 10) in
     * the parent.
     */
    void moveTo(float x, float y)
    {
        float dx = (x-mPrevMoveX)*mscale;
        float dy = (y-mPrevMoveY)*mscale;

        float cosa = (float)Math.cos(getRotation()*Math.PI/180);
        float sina = (float)Math.sin(getRotation()*Math.PI/180);

        mFirstX += cosa*dx-sina*dy;
        mFirstY += sina*dx+cosa*dy;

        this.setX(mFirstX);
        this.setY(mFirstY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();


        paint.setAlpha((int) (255 * alpha));

        float w,h;
        w = getWidth();
        h = getHeight();

        // When the real size has drifted from the myWidth:myHeight ratio, resetSize runs and the
        // bitmap is skipped for this frame.
        if (stickerType==0) {
            if (w / myWidth != h / myHeight) {
                resetSize();
            } else {
                if (bsticker != null) {
                    // The whole bitmap is stretched into the area inset by margin on every side.
                    canvas.drawBitmap(bsticker,
                            new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()),
                            new RectF(margin, margin,
                                    w - margin, h - margin), paint);
                }
            }
        }
        else {
            if (stickerType==1) {
                if (bsticker != null) {
                    canvas.drawBitmap(bsticker,
                            new Rect(0, 0, bsticker.getWidth(), bsticker.getHeight()),
                            new RectF(margin, margin,
                                    w - margin, h - margin), paint);
                }
                // The text is 60% of the inner height: h = 300 with margin 56 gives (300 - 112) *
                // 0.6 = 112.8. It is centred at 0.45 of the width, with its baseline at 2h/3 -
                // margin/2.
                float txtSize = (getHeight()-margin*2)*0.6f;
                paint.setTypeface(typeface);
                paint.setTextSize(txtSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                paint.setTextAlign(Paint.Align.CENTER);
                if (text != null) {
                    if (text.length() > 0) {
                        // The shadow is the same text, shifted up and to the left by 8 *
                        // shadowSize pixels and drawn first so that it sits behind the text.
                        if (shadowSize!=0) {
                            paint.setColor(shadowColor);
                            paint.setAlpha((int) (255 * shadowAlpha));
                            canvas.drawText(text, (float) (w / 2 * 0.9F) - 8 * shadowSize, (float) (2 * h / 3) - margin / 2 - 8 * shadowSize, paint);
                        }

                        paint.setColor(textColor);
                        paint.setAlpha((int) (255 * textAlpha));
                        canvas.drawText(text, (float) (w / 2 * 0.9F), (float) (2 * h / 3) - margin / 2, paint);
                    }
                }
            }
        }

        // Resets the paint alpha so the frame and buttons stay opaque whatever the sticker's
        // opacity.
        paint.setAlpha(255);

        if (_isActive) {
            paint.setColor(0xFF4C4C4C);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawRoundRect(new RectF(margin, margin,
                    w - margin, h - margin),5,5,paint);

            // The buttons are sized controlSize / mscale in local units, so after the view's own
            // scaling they appear controlSize pixels wide. With controlSize 100 and mscale 0.5,
            // that is 200 local units.
            canvas.drawBitmap(this.bcontrol,
                    new Rect(0, 0, this.bcontrol.getWidth(), this.bcontrol.getHeight()),
                    new RectF(w - controlSize / mscale, h - controlSize / mscale, w, h), paint);
            canvas.drawBitmap(this.bdelete,
                    new Rect(0, 0, this.bdelete.getWidth(), this.bdelete.getHeight()),
                    new RectF(0,  0, controlSize / mscale, controlSize / mscale), paint);
        }
    }

    /**
     * Calls the inherited RelativeLayout handler directly, so the drag logic in this class's
     * onTouchEvent is not run through this path.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (_isResponse) {
            // The gesture detector, which exists only for text stickers, gets the event first;
            // anything it reports as handled never reaches the drag logic.
            if ((mDetector != null) && (mDetector.onTouchEvent(event))) {
                result = true;
            }
            else {

                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                        // Clears the active state of all stickers before this one becomes active,
                        // so only the touched sticker shows its frame.
                        WorkSpace.resetAllStickerActive();
                        // Both corner zones are controlSize / mscale square in local units,
                        // matching the button rectangles drawn in onDraw.
                        if ((event.getX() < (controlSize / this.mscale)) && (event.getY() < (controlSize / this.mscale))) {
                            this.touchIn = 2;
                        } else if ((event.getX() > (getWidth() - controlSize / this.mscale)) && event.getY() > (getHeight() - controlSize / this.mscale)) {
                            this.touchIn = 1;
                        } else {
                            this.touchIn = 0;
                        }


                        this.mFirstX = getX();
                        this.mFirstY = getY();

                        this.mPrevMoveX = x;
                        this.mPrevMoveY = y;

                        // The opacity slider is synced only when an inactive sticker is selected,
                        // and only if the current fragment is a StickerFragment.
                        if (!this._isActive)
                            if (WorkSpace.currentView instanceof StickerFragment) ((StickerFragment) WorkSpace.currentView).setOpacitySeekBar(alpha);

                        setActive(true);

                        // At touch-down, x and y equal mPrevMoveX/Y, so moveTo adds a zero offset
                        // and scaleAndRotateTo applies a ratio of 1 and an angle of 0.
                        if (this.touchIn == 0) moveTo(x, y);
                        else if (this.touchIn == 1) scaleAndRotateTo(x, y);

                        result = true;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (this.touchIn == 0) moveTo(x, y);
                        else if (this.touchIn == 1) scaleAndRotateTo(x, y);

                        result = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_POINTER_2_UP:
                        if (this.touchIn == 0) {
                            moveTo(x, y);
                        } else if (this.touchIn == 1) {
                            scaleAndRotateTo(x, y);
                        } else if (this.touchIn == 2 && event.getX() < (controlSize / this.mscale) && event.getY() < (controlSize / this.mscale)) {
                            WorkSpace.layerStickers.removeView(this);
                        }


                        result = true;
                        break;

                    // Other actions are consumed so the view keeps receiving the rest of the
                    // gesture.
                    default:
                        result = true;
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Shrinks the stored size by the smaller of the actual-to-stored ratios. For example, an
     * actual 400×300 against a stored 500×300 gives min(0.8, 1) = 0.8, so the new size is 400×240.
     * The new params carry no CENTER_IN_PARENT rule.
     */
    void resetSize() {
        float scale = Math.min((float)getWidth()/myWidth,(float)getHeight()/myHeight);
        myWidth = (int)(myWidth*scale);
        myHeight = (int)(myHeight*scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myWidth,myHeight);
        setLayoutParams(layoutParams);
    }

    void scaleAndRotateTo(float x, float y)
    {
        // The pivot is the centre of the stored size in local, unscaled units. The int division
        // drops any odd half pixel.
        float resx = myWidth/2, resy = myHeight/2;

        double a0 = Math.atan2(mPrevMoveY-resy, mPrevMoveX-resx);
        double a1 = Math.atan2(y-resy,x-resx);

        // Local coordinates ignore the view's scale and rotation. So, as the view follows the
        // finger, the touch returns to distance l0 and angle a0, and repeated calls apply only the
        // new change. A touch 150 px from the centre after starting at 100 px multiplies the scale
        // by 1.5, limited to 1.1.
        float l0 = (float)Math.sqrt((mPrevMoveX-resx)*(mPrevMoveX-resx)+(mPrevMoveY-resy)*(mPrevMoveY-resy));
        float l1 =(float)Math.sqrt((x-resx)*(x-resx)+(y-resy)*(y-resy));

        // A touch-down exactly on the pivot gives l0 = 0, and that case is skipped to avoid
        // dividing by zero.
        if (l0 != 0) {
            mscale = (getScaleX() * l1) / l0;
            mscale = Math.min((float)1.1,Math.max(mscale,(float)0.01));
            this.setScaleX(mscale);
            this.setScaleY(mscale);

            // Adds the change in the touch's angle about the view center, converted from radians
            // to degrees.
            float angle = (float)(getRotation() + 180*(a1-a0)/Math.PI);
            this.setRotation(angle);

            invalidate();
        }
    }

    public void setActive(boolean bactive)
    {
        _isActive = bactive;
        // Activating a sticker also raises it above the other stickers in layerStickers.
        if (_isActive) WorkSpace.layerStickers.bringChildToFront(this);

        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    /**
     * Stores the opacity without calling the View version, so the view's own transparency and
     * touch handling stay unchanged. The value is applied only to the Paint in onDraw.
     */
    @Override
    public void setAlpha(float ma)
    {
        alpha = ma;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    /**
     * Font 0 is the bold system typeface. Any other index loads fonts/ plus
     * WorkSpace.fontNames[fNum] from the assets. The text is then set again so the layout is
     * re-measured for the new font.
     */
    public void setFont(int fNum)
    {
        fontNum = fNum;
        if (fontNum==0) typeface = Typeface.create("System", Typeface.BOLD);
        else typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + WorkSpace.fontNames[fNum]);
        setText(text);
    }

    public void setIsResponse(boolean re)
    {
        _isResponse = re;
        // Disabling touch also clears the active state, which hides the frame and buttons.
        if (!re) setActive(false);
    }

    public void setShadowAlpha(float sa) {
        shadowAlpha = sa;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    public void setShadowColor(int sc) {
        shadowColor = sc;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    public void setShadowSize(float size) {
        shadowSize = size;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    /**
     * Measures the text at size 100 and fits that box into the workspace. A 400-wide measure in an
     * 800×600 workspace gives scale min(2, 6) = 2, so the size is 800×200 plus 2 * margin. The
     * view is then centred in its parent.
     */
    public void setText(String t)
    {
        text = t;

        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100);
        float w = paint.measureText(t);

        float scale = Math.min(WorkSpace.width/w,WorkSpace.height/100f);

        myWidth = (int)(w*scale) + margin*2;
        myHeight = (int)(100*scale) + margin * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myWidth,myHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        mFirstX = getLeft();
        mFirstY = getTop();

        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    public void setTextAlpha(float ta) {
        textAlpha = ta;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    /**
     * Swaps the background asset. If it fails to load, bsticker is null, and onDraw skips the
     * bitmap but still draws the text.
     */
    public void setTextBackground(int bn) {
        textBackground = bn;
        String fileName = "images/ground/ground_"+bn+".png";
        try (InputStream is = getContext().getAssets().open(fileName)) {
            bsticker = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            bsticker = null;
            e.printStackTrace();
        }
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }

    public void setTextColor(int tc) {
        textColor = tc;
        Rect rect= new Rect(0,0,getWidth(),getHeight());
        invalidate(rect);
    }
}
