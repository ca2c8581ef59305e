/*
 * Keeps the collage editor's shared state in static fields that any class can read and write. This
 * state covers background colour and pattern choices, the picked photos, the sticker and work
 * layers, and style values such as corner radius and shadow size. It also holds lookup tables for
 * colours, fonts, patterns, ratios and sticker groups. The static helpers work on that state or on
 * bitmaps: one clears the active flag of the stickers in the sticker layer, one builds a colour
 * swatch drawable from selColors, and one puts a blurred black shadow behind a bitmap. Others show
 * or hide the soft keyboard, or test for an extra-large screen.
 */
package com.prilano.photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.prilano.photocollage.widgets.CollageImagesView;
import com.prilano.photocollage.widgets.StickerImageView;

import java.util.List;

public class WorkSpace {

	public static final Fragment CURRENT_VIEW_POPUP = new Fragment();
	public static MainActivity mainActivity;
    public static int screenWidth;
    public static int screenHeight;

    public static int _gridNumber = 0;

    /**
     * Listed in the same order as bgImagePatternResourceIds (0, then 33 to 38, then 1 to 32), and
     * both tables have 39 entries, so one index picks the matching entry in each.
     */
    public static final int bgImageBitmapResourceIds[] = {
    	R.drawable.bitmap_pattern_0,
    	R.drawable.bitmap_pattern_33,
    	R.drawable.bitmap_pattern_34,
    	R.drawable.bitmap_pattern_35,
    	R.drawable.bitmap_pattern_36,
    	R.drawable.bitmap_pattern_37,
    	R.drawable.bitmap_pattern_38,
    	R.drawable.bitmap_pattern_1,
    	R.drawable.bitmap_pattern_2,
    	R.drawable.bitmap_pattern_3,
    	R.drawable.bitmap_pattern_4,
    	R.drawable.bitmap_pattern_5,
    	R.drawable.bitmap_pattern_6,
    	R.drawable.bitmap_pattern_7,
    	R.drawable.bitmap_pattern_8,
    	R.drawable.bitmap_pattern_9,
    	R.drawable.bitmap_pattern_10,
    	R.drawable.bitmap_pattern_11,
    	R.drawable.bitmap_pattern_12,
    	R.drawable.bitmap_pattern_13,
    	R.drawable.bitmap_pattern_14,
    	R.drawable.bitmap_pattern_15,
    	R.drawable.bitmap_pattern_16,
    	R.drawable.bitmap_pattern_17,
    	R.drawable.bitmap_pattern_18,
    	R.drawable.bitmap_pattern_19,
    	R.drawable.bitmap_pattern_20,
    	R.drawable.bitmap_pattern_21,
    	R.drawable.bitmap_pattern_22,
    	R.drawable.bitmap_pattern_23,
    	R.drawable.bitmap_pattern_24,
    	R.drawable.bitmap_pattern_25,
    	R.drawable.bitmap_pattern_26,
    	R.drawable.bitmap_pattern_27,
    	R.drawable.bitmap_pattern_28,
    	R.drawable.bitmap_pattern_29,
    	R.drawable.bitmap_pattern_30,
    	R.drawable.bitmap_pattern_31,
    	R.drawable.bitmap_pattern_32};

    public static int bgColorNum = 0;
    /**
     * Starts at -1, which is outside the 39-entry pattern tables, so it can't be used as an index
     * into them until it is set.
     */
    public static int bgImageNum = -1;
    public static final int bgImagePatternResourceIds[] = {
    	R.drawable.s_pattern_0,
    	R.drawable.s_pattern_33,
    	R.drawable.s_pattern_34,
    	R.drawable.s_pattern_35,
    	R.drawable.s_pattern_36,
    	R.drawable.s_pattern_37,
    	R.drawable.s_pattern_38,
    	R.drawable.s_pattern_1,
    	R.drawable.s_pattern_2,
    	R.drawable.s_pattern_3,
    	R.drawable.s_pattern_4,
    	R.drawable.s_pattern_5,
    	R.drawable.s_pattern_6,
    	R.drawable.s_pattern_7,
    	R.drawable.s_pattern_8,
    	R.drawable.s_pattern_9,
    	R.drawable.s_pattern_10,
    	R.drawable.s_pattern_11,
    	R.drawable.s_pattern_12,
    	R.drawable.s_pattern_13,
    	R.drawable.s_pattern_14,
    	R.drawable.s_pattern_15,
    	R.drawable.s_pattern_16,
    	R.drawable.s_pattern_17,
    	R.drawable.s_pattern_18,
    	R.drawable.s_pattern_19,
    	R.drawable.s_pattern_20,
    	R.drawable.s_pattern_21,
    	R.drawable.s_pattern_22,
    	R.drawable.s_pattern_23,
    	R.drawable.s_pattern_24,
    	R.drawable.s_pattern_25,
    	R.drawable.s_pattern_26,
    	R.drawable.s_pattern_27,
    	R.drawable.s_pattern_28,
    	R.drawable.s_pattern_29,
    	R.drawable.s_pattern_30,
    	R.drawable.s_pattern_31,
    	R.drawable.s_pattern_32};
    
    /**
     * Both arrays have 12 slots, and every entry is null until something stores a value.
     */
    public static Bitmap[] imageBitmaps = new Bitmap[12];
    public static Uri[] imageUris = new Uri[12];
    public static Bitmap bitmapAddImage = null;
    public static int borderImageNum = -1;
    
    public static int width = 0, height = 0;

    public static RelativeLayout layerStickers = null;
    public static CollageImagesView workLayer = null;

    public static float cornerRadius = 0.0f;
	public static float shadowSize = 0.0f;
	public static float lineThinkness = 0.02f;

	public static int maxWorkWidhtHeight = 0;

	/**
	 * ARGB colours. getHintColorDrawable indexes this table and draws no swatch for an index past
	 * its end.
	 */
	public static final int selColors[] = {
		0xFFFFFFFF,
		0xFFD9D9D9,
		0xFFA8A8A8,
		0xFF545454,
		0xFF262626,
		0xFF000000,
		0xFFA30000,
		0xFFFF0000,
		0xFFFF5500,
		0xFFFF8C00,
		0xFFFFA300,
		0xFFFF9E4F,
		0xFFFFCF69,
		0xFFFFFF00,
		0xFFFFFF95,

		0xFFCCFF2F,
		0xFF8AFF00,
		0xFF00C105,
		0xFF0B9836,
		0xFF00621E,
		0xFF004A31,
		0xFF60D380,
		0xFF6BDCFF,
		0xFF01C3FF,
		0xFF008AFF,
		0xFF0066FF,
		0xFF003EBB,
		0xFF002AB1,
		0xFF4500E1,
		0xFF420080,

		0xFF5C00B2,
		0xFF9E36FF,
		0xFFBE00E7,
		0xFFCA00A2,
		0xFFFF3ED9,
		0xFFFF2F74,
		0xFFFF6B91,
		0xFFFF8DB8,
		0xFF796947,
		0xFF683300,
		0xFF401F00
	};

	public static int selectedRatio = 0;

	/**
	 * Leaves the layer alone when it is null or has no children. Children that are not
	 * StickerImageView are skipped, so only stickers lose their active state.
	 */
	public static void resetAllStickerActive() {
		if(layerStickers != null && layerStickers.getChildCount() != 0) {
			for(int i = 0 ; i < layerStickers.getChildCount() ; i++) {
				View v = layerStickers.getChildAt(i);
				if(v instanceof StickerImageView) {
					((StickerImageView)v).setActive(false);
				}
			}
		}
	}

	/**
	 * Does nothing when ctrl is null. Showing asks for ctrl itself with SHOW_IMPLICIT, while
	 * hiding works through ctrl's window token.
	 */
	public static void showSoftInput(Activity activity, View ctrl, boolean isShow) {
		if(ctrl != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			if(isShow)
				imm.showSoftInput(ctrl, InputMethodManager.SHOW_IMPLICIT);
			else
				imm.hideSoftInputFromWindow(ctrl.getWindowToken(), 0);
		}
	}

	public static final int ratioButtonResourceIds[] = {
		R.drawable.selector_ratio_1x1,
		R.drawable.selector_ratio_3x2,
		R.drawable.selector_ratio_2x3,
		R.drawable.selector_ratio_4x3,
		R.drawable.selector_ratio_3x4,
		R.drawable.selector_ratio_2x1,
		R.drawable.selector_ratio_1x2,
	};

	public static final int stickerGroupButtonResourceIds[] = {
		R.drawable.selector_sticker_bg_0,
		R.drawable.selector_sticker_bg_1,
		R.drawable.selector_sticker_bg_2,
		R.drawable.selector_sticker_bg_3,
		R.drawable.selector_sticker_bg_4,
		R.drawable.selector_sticker_bg_5,
		R.drawable.selector_sticker_bg_6,
		R.drawable.selector_sticker_bg_7,
		R.drawable.selector_sticker_bg_8,
	};

	/**
	 * Unlike the static fields around it, this raw List belongs to a WorkSpace instance.
	 */
	public List downloadedStickerGroup = null;

	// The first entry is the system font, which has no font file
	public static String fontNames[] = {
		null,
		"Acidic.TTF",
		"FreebooterScript.ttf",
		"Metropolis1920.otf",
		"Angelina.TTF",
		"Infinity.ttf",
		"SoulMission.ttf",
		"Atreyu.otf",
		"Inkburrow.ttf",
		"StraightBaller.ttf",
		"CheekyRabbit.ttf",
		"JoshHandwriting.ttf",
		"TheMockingBird.ttf",
		"Escuela.ttf",
		"Journal.TTF",
		"Tommaso.ttf",
		"FaracoHand.ttf",
		"MarcelleScript.ttf",
	};

	/**
	 * Runs parallel to fontNames: both have 18 entries and index 0 is the system font in each, so
	 * one index names the same font in both tables.
	 */
	public static String fontFamilyNames[] = {
		"System Bold",
		"Acidic",
		"FreebooterScript",
		"Metropolis1920",
		"Angelina",
		"Infinity",
		"SoulMission",
		"Atreyu",
		"Inkburrow",
		"StraightBaller",
		"CheekyRabbit",
		"JoshHandwriting",
		"TheMockingBird",
		"Escuela",
		"Journal",
		"Tommaso",
		"FaracoHand",
		"MarcelleScript",
	};
	

	public static StickerImageView currentStickerImageView = null;
	public static boolean isKeyBoard = false;
	
	public static Fragment currentView = null;

	/**
	 * Has nine counts, one for each entry of stickerGroupButtonResourceIds, which also has nine.
	 */
	public static final int stickerCountofGroup[] = {
		16,
		16,
		15,
		16,
		15,
		15,
		15,
		10,
		13,
	};
	
	/**
	 * Masks screenLayout down to its size bits and compares them with XLARGE. Because the test is
	 * >=, any size value above XLARGE also counts.
	 */
	public static boolean isXLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

    /**
     * Decodes hint_fg and fills a rectangle of selColors[colorIndex] into a new bitmap of the same
     * size. It then draws the hint over the rectangle, so the hint's opaque parts frame the
     * colour.
     */
    public static Drawable getHintColorDrawable(Resources r, int colorIndex) {

    	BitmapFactory.Options opt = new BitmapFactory.Options();
       

        // inMutable exists only from Honeycomb on, so older devices decode an immutable bitmap.
        // Either kind works, because basebitmap is only read as a drawing source.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	opt.inMutable = true;
        }
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap basebitmap = BitmapFactory.decodeResource(r, R.drawable.hint_fg, opt);

    	// textlen is 0, so every + textlen term adds nothing and the result has exactly the hint's
    	// size.
    	int textlen = 0;

    	int textW = basebitmap.getWidth();
    	int textH = basebitmap.getHeight();


    	int width = textW + textlen;
    	int height = textH;

    	Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    	Canvas colorcanvas = new Canvas(result);

    	if(colorIndex < WorkSpace.selColors.length) {
    		Paint pp = new Paint();
    		pp.setColor(WorkSpace.selColors[colorIndex]);
    		pp.setStyle(Paint.Style.FILL);

    		// Integer proportions of the hint image that frame the color swatch
    		int anchorX = 9;
    		int anchorY = 94;
    		int yStart = 4;
    		int yHeight = 60;
    		
    		// For a 90x94 hint, the integer maths gives left 90*1/9+3 = 13, top 94*4/94+9 = 13,
    		// right 90*8/9-4 = 76 and bottom 94*60/94 = 60. The swatch therefore covers x 13 to 76
    		// and y 13 to 60.
    		RectF descRect = new RectF(0 + textlen + basebitmap.getWidth()*1/anchorX + 3, basebitmap.getHeight()*yStart/anchorY + 9, 
    				0 + textlen + basebitmap.getWidth() * (anchorX-1)/anchorX - 4, basebitmap.getHeight() * yHeight/anchorY);
    		colorcanvas.drawRect(descRect, pp);

    		Rect srcRect = new Rect(0, 0, basebitmap.getWidth(), basebitmap.getHeight());
    		descRect = new RectF(0, 0, basebitmap.getWidth() + textlen, basebitmap.getHeight());
    		// Drawn after the swatch so the hint lies on top; in the other order the colour would
    		// cover the hint.
    		colorcanvas.drawBitmap(basebitmap, srcRect, descRect, null);

    	}else {

    		Rect srcRect = new Rect(0, 0, basebitmap.getWidth(), basebitmap.getHeight());
    		RectF descRect = new RectF(0, 0, basebitmap.getWidth() + textlen, basebitmap.getHeight());
    		colorcanvas.drawBitmap(basebitmap, srcRect, descRect, null);
    	}

    	return new BitmapDrawable(r, result);
    }

	/**
	 * Returns a new bitmap the size of src. A black, blurred copy of src's alpha shape goes down
	 * first, and src is drawn over it unshifted, so the blur shows only where it spreads past
	 * src's opaque pixels. Blur that reaches beyond the bitmap's edges is cut off, because the
	 * result is not enlarged.
	 */
	public static Bitmap highlightImage(Bitmap src, float shadowanceValue) {
			Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			  Canvas c = new Canvas(result);
			 c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		    // extract alpha from your source
		    Paint p = new Paint();
		    p.setMaskFilter(new BlurMaskFilter(shadowanceValue, BlurMaskFilter.Blur.NORMAL));
		    int[] offset = new int[2];
		    // extractAlpha applies the blur and writes into offset where the mask must be drawn
		    // relative to src. With a blur those offsets are negative, which keeps the shadow
		    // centred under the image.
		    Bitmap alpha = src.extractAlpha(p, offset);

		    // Then draw the result to your target canvas
		    Paint pp = new Paint();
		    pp.setColor(Color.BLACK);

		    c.drawBitmap(alpha, offset[0], offset[1], pp);
		    // The mask is freed once drawn, since only result is returned.
		    alpha.recycle();

		    // And finally draw the normal source image on top of the shadow
		    c.drawBitmap(src, 0, 0, null);
		    return result;
		}
	
}
