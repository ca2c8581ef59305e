/*
 * Checks each tab of the style screen by its effect on a drawn collage of layout 1: border width,
 * corner radius and shadow, background colour and pattern, frame images and aspect ratio. openTab
 * opens the screen and a tab and checks that only that tab's panel is visible. The assertions then
 * sample pixels of WorkSpace.workLayer or read the WorkSpace fields that the bars and buttons
 * write.
 */
package com.prilano.photocollage;

import static com.prilano.photocollage.TestApp.assertColor;
import static com.prilano.photocollage.TestApp.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 9, 10, 11 and 13: the four tabs of the style screen, seen on the collage. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {

	/** Opens the style screen's tab and checks that only its panel shows and its button is selected. */
	private static StyleFragment openTab(MainActivity a, int container, int button, int panel) {
		TestApp.click(a, "Style");
		a.findViewById(container).performClick();
		int[] panels = { R.id.linearLayoutStyleShape, R.id.linearLayoutStyleBg, R.id.linearLayoutStyleFrame, R.id.linearLayoutStyleRatio };
		for (int p : panels) {
			assertEquals(p == panel ? View.VISIBLE : View.GONE, a.findViewById(p).getVisibility());
		}
		assertTrue(a.findViewById(button).isSelected());
		return (StyleFragment) WorkSpace.currentView;
	}

	/** Width of the white gap between the two halves of layout 1, along the middle row. */
	private static int gap() {
		View w = WorkSpace.workLayer;
		Bitmap shot = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
		w.draw(new Canvas(shot));
		int n = 0;
		// Only the middle half of the centre row is scanned; for example, at a width of 800 that
		// is x from 200 to 599.
		for (int x = w.getWidth() / 4; x < w.getWidth() * 3 / 4; x++) {
			n += shot.getPixel(x, w.getHeight() / 2) == 0xffffffff ? 1 : 0;
		}
		return n;
	}

	@Test
	public void shapeTabSetsBorderCornerAndShadow() {
		MainActivity a = TestApp.startWithLayout(1);
		StyleFragment f = openTab(a, R.id.imageButtonStyleBottomShapeContainer, R.id.imageButtonStyleBottomShape, R.id.linearLayoutStyleShape);
		View w = WorkSpace.workLayer;
		int thin = gap();
		// Progress 100 sets lineThinkness to 0.1, five times the 0.02 that TestApp.start sets, and
		// the white gap must more than triple.
		f.seekBarBorder.setProgress(100);
		assertEquals(0.1f, WorkSpace.lineThinkness, 1e-6);
		assertTrue(thin + " -> " + gap(), gap() > thin * 3);
		f.seekBarBorder.setProgress(20);

		// This sits just inside the outer border. For example, 0.02 of a 600-pixel width gives 12
		// + 2 = 14.
		int corner = (int) (WorkSpace.lineThinkness * w.getWidth()) + 2;
		assertNotEquals(0xffffffff, pixel(w, corner, corner));
		f.seekBarCorner.setProgress(100);
		// At full corner rounding, that corner pixel turns white.
		assertColor(0xffffffff, pixel(w, corner, corner));

		// The centre lies in the white gap, so the drop shadow is the only thing that can darken
		// it.
		assertColor(0xffffffff, pixel(w, w.getWidth() / 2, w.getHeight() / 2));
		f.seekBarShadow.setProgress(100);
		assertNotEquals(0xffffffff, pixel(w, w.getWidth() / 2, w.getHeight() / 2));

		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_style_ok));
		// Layout 256 is a fancy layout, and its style screen must hide the corner row.
		a.onButtonGridItem(256);
		TestApp.click(a, "Style");
		assertEquals(View.GONE, a.findViewById(R.id.linearLayoutStyleShapeCorner).getVisibility());
	}

	@Test
	public void backgroundTabSetsColourAndPattern() {
		MainActivity a = TestApp.startWithLayout(1);
		StyleFragment f = openTab(a, R.id.imageButtonStyleBottomBgContainer, R.id.imageButtonStyleBottomBg, R.id.linearLayoutStyleBg);
		View w = WorkSpace.workLayer;
		// The two colour bars mirror each other, and progress 7 paints the background red.
		f.seekBarStyleColorTmp.setProgress(7);
		assertEquals(7, f.seekBarStyleColor.getProgress());
		assertColor(0xffff0000, pixel(w, w.getWidth() / 2, w.getHeight() / 2));
		f.seekBarStyleColor.setProgress(17);
		assertEquals(17, f.seekBarStyleColorTmp.getProgress());
		assertColor(WorkSpace.selColors[17], pixel(w, w.getWidth() / 2, w.getHeight() / 2));

		((ViewGroup) a.findViewById(R.id.linearLayoutStyleBgButtons)).getChildAt(3).performClick();
		// Choosing pattern 3 clears the colour index to -1. The expected centre pixel comes from
		// R.drawable.bitmap_pattern_35.
		assertEquals(3, WorkSpace.bgImageNum);
		assertEquals(-1, WorkSpace.bgColorNum);
		Bitmap pattern = BitmapFactory.decodeResource(a.getResources(), R.drawable.bitmap_pattern_35);
		assertColor(pattern.getPixel(pattern.getWidth() / 2, pattern.getHeight() / 2), pixel(w, w.getWidth() / 2, w.getHeight() / 2));
	}

	@Test
	public void frameTabSetsAndClearsTheBorder() throws Exception {
		MainActivity a = TestApp.startWithLayout(1);
		openTab(a, R.id.imageButtonStyleBottomFrameContainer, R.id.imageButtonStyleBottomFrame, R.id.linearLayoutStyleFrame);
		ViewGroup buttons = (ViewGroup) a.findViewById(R.id.linearLayoutStyleFrameButtons);
		View w = WorkSpace.workLayer;
		for (int i = 0; i <= 10; i++) {
			// Frame buttons start at child 2, so child i + 2 selects frame i for i from 0 to 10,
			// and child 1 clears the frame.
			buttons.getChildAt(i + 2).performClick();
			assertEquals(i, WorkSpace.borderImageNum);
			Bitmap frame = BitmapFactory.decodeStream(a.getAssets().open("images/frames/s_frame_" + i + ".png"));
			// The collage's left edge at mid-height must match pixel (0, 100) of the frame asset.
			assertColor(frame.getPixel(0, 100), pixel(w, 0, w.getHeight() / 2));
		}
		buttons.getChildAt(1).performClick();
		assertEquals(-1, WorkSpace.borderImageNum);
		assertColor(0xffffffff, pixel(w, 0, w.getHeight() / 2));
	}

	@Test
	public void ratioTabResizesTheCollageAndStickerLayer() {
		MainActivity a = TestApp.startWithLayout(1);
		openTab(a, R.id.imageButtonStyleBottomRatioContainer, R.id.imageButtonStyleBottomRatio, R.id.linearLayoutStyleRatio);
		ViewGroup buttons = (ViewGroup) a.findViewById(R.id.linearLayoutStyleRatioButtons);
		int m = WorkSpace.maxWorkWidhtHeight;
		// The sizes are ratios of m: 1:1, 3:2, 2:3, 4:3, 3:4, 2:1 and 1:2. For example, m = 600
		// makes child 1 600 by 400.
		int[][] sizes = { { m, m }, { m, m * 2 / 3 }, { m * 2 / 3, m }, { m, m * 3 / 4 }, { m * 3 / 4, m }, { m, m / 2 }, { m / 2, m } };
		assertEquals(sizes.length, buttons.getChildCount());
		// Going from last to first means each click changes the size.
		for (int i = sizes.length - 1; i >= 0; i--) {
			buttons.getChildAt(i).performClick();
			TestApp.idle();
			assertEquals(sizes[i][0], WorkSpace.width);
			assertEquals(sizes[i][1], WorkSpace.height);
			// Both layers must take the size in their layout params and, after layout, in their
			// measured size.
			for (View v : new View[] { WorkSpace.workLayer, WorkSpace.layerStickers }) {
				assertEquals(sizes[i][0], v.getLayoutParams().width);
				assertEquals(sizes[i][1], v.getLayoutParams().height);
				assertEquals(sizes[i][0], v.getWidth());
				assertEquals(sizes[i][1], v.getHeight());
			}
			// Only the clicked button may stay selected.
			for (int j = 0; j < sizes.length; j++) {
				assertEquals(i == j, buttons.getChildAt(j).isSelected());
			}
		}
	}

	@Test
	public void hintDrawablePaintsTheSwatchUnderTheHint() {
		MainActivity a = TestApp.start();
		Bitmap hint = BitmapFactory.decodeResource(a.getResources(), R.drawable.hint_fg);
		// The swatch is painted at 36/94 of the hint's height on its centre column.
		int x = hint.getWidth() / 2, y = hint.getHeight() * 36 / 94;
		Bitmap red = ((BitmapDrawable) WorkSpace.getHintColorDrawable(a.getResources(), 7)).getBitmap();
		assertColor(0xffff0000, red.getPixel(x, y));
		assertColor(hint.getPixel(1, 1), red.getPixel(1, 1));
		// An index equal to selColors.length lies past the palette, so the hint's own pixel is
		// left unpainted.
		Bitmap bare = ((BitmapDrawable) WorkSpace.getHintColorDrawable(a.getResources(), WorkSpace.selColors.length)).getBitmap();
		assertColor(hint.getPixel(x, y), bare.getPixel(x, y));
	}
}
