/*
 * Exercises stickers and text stickers on a collage started with layout 0. The sticker part covers
 * groups, opacity, dragging, turning with the control corner and deleting with the opposite
 * corner. The text part covers styling, placing, reopening by double tap and removal by emptying
 * the text. Touches go to WorkSpace.layerStickers in its coordinates, and snapshots compared with
 * sameAs show that each change reaches the pixels.
 */
package com.prilano.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prilano.photocollage.widgets.StickerImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14 and 16: stickers and text stickers on the collage. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

	/** Touches the sticker layer where the sticker's own point (x, y) shows, after its scale and turn. */
	private static void touch(StickerImageView s, int action, float x, float y) {
		// Mapping through the sticker's matrix and then adding its left and top keeps the touch on
		// the same spot of the sticker after it has been moved, turned or scaled.
		float[] p = { x, y };
		s.getMatrix().mapPoints(p);
		TestApp.touch(WorkSpace.layerStickers, action, p[0] + s.getLeft(), p[1] + s.getTop());
	}

	private static Bitmap shot(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void stickersAreAddedFadedMovedTurnedAndDeleted() {
		MainActivity a = TestApp.startWithLayout(0);
		TestApp.click(a, "Sticker");
		StickerFragment f = (StickerFragment) WorkSpace.currentView;
		ViewGroup groups = (ViewGroup) a.findViewById(R.id.linearLayoutStickerGroupButtons);
		ViewGroup stickers = (ViewGroup) a.findViewById(R.id.linearLayoutStickerButtons);
		assertEquals(9, groups.getChildCount());
		// Groups are clicked last to first, so each click must rebuild the row of sticker buttons.
		// The expected count comes from WorkSpace.stickerCountofGroup.
		for (int g = 8; g >= 0; g--) {
			groups.getChildAt(g).performClick();
			assertEquals(WorkSpace.stickerCountofGroup[g], stickers.getChildCount());
		}

		Bitmap empty = shot(WorkSpace.workLayer);
		// Opacity is set before the sticker is added, so the new sticker takes 0.4 from progress
		// 40. Changing the bar later updates the sticker in place.
		f.seekBarStickerOpacity.setProgress(40);
		stickers.getChildAt(3).performClick();
		TestApp.idle();
		StickerImageView s = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
		assertEquals(0.4f, s.getMyAlpha(), 1e-6);
		Bitmap faint = shot(WorkSpace.workLayer);
		assertFalse(faint.sameAs(empty));
		f.seekBarStickerOpacity.setProgress(80);
		assertEquals(0.8f, s.getMyAlpha(), 1e-6);
		assertFalse(shot(WorkSpace.workLayer).sameAs(faint));

		float x = s.getX(), y = s.getY(), w = s.getWidth(), h = s.getHeight();
		touch(s, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// The finger moves by (20, 10) in layer coordinates from the sticker's centre. The sticker
		// must follow to within a pixel.
		TestApp.touch(WorkSpace.layerStickers, MotionEvent.ACTION_MOVE, s.getLeft() + w / 2 + 20, s.getTop() + h / 2 + 10);
		TestApp.touch(WorkSpace.layerStickers, MotionEvent.ACTION_UP, s.getLeft() + w / 2 + 20, s.getTop() + h / 2 + 10);
		assertEquals(x + 20, s.getX(), 1);
		assertEquals(y + 10, s.getY(), 1);

		// The control corner turns the sticker as far as the finger turns about its centre, and
		// scales it by the finger's distance from the centre
		float[] corner = { w - 5, h - 5 };
		s.getMatrix().mapPoints(corner);
		float cx = s.getX() + w / 2, cy = s.getY() + h / 2;
		// r and start give the corner's distance and angle from the sticker's centre in layer
		// coordinates, so later moves can be placed on a circle around it.
		double r = Math.hypot(corner[0] + s.getLeft() - cx, corner[1] + s.getTop() - cy);
		double start = Math.atan2(corner[1] + s.getTop() - cy, corner[0] + s.getLeft() - cx);
		touch(s, MotionEvent.ACTION_DOWN, w - 5, h - 5);
		// Each pair gives degrees added to the start angle and a multiple of r. The finger swings
		// out to 90 degrees, back to 30, then out to twice the radius.
		int[][] moves = { { 15, 1 }, { 30, 1 }, { 45, 1 }, { 60, 1 }, { 75, 1 }, { 90, 1 }, { 30, 1 }, { 30, 2 } };
		for (int[] m : moves) {
			double angle = start + Math.toRadians(m[0]);
			TestApp.touch(WorkSpace.layerStickers, MotionEvent.ACTION_MOVE, (float) (cx + m[1] * r * Math.cos(angle)), (float) (cy + m[1] * r * Math.sin(angle)));
			if (m[0] == 90) assertEquals(90, s.getRotation(), 2);
		}
		// After the last move the rotation must be 30 within two degrees and the scale still near
		// 1.
		assertEquals(30, s.getRotation(), 2);
		assertEquals(1f, s.getScaleX(), 0.1);
		TestApp.touch(WorkSpace.layerStickers, MotionEvent.ACTION_UP, (float) (cx + 2 * r * Math.cos(start + Math.PI / 6)), (float) (cy + 2 * r * Math.sin(start + Math.PI / 6)));

		// A tap five pixels in from the sticker's own top-left corner deletes it.
		touch(s, MotionEvent.ACTION_DOWN, 5, 5);
		touch(s, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}

	@Test
	public void textIsStyledAddedReopenedAndRemoved() {
		MainActivity a = TestApp.startWithLayout(0);
		TestApp.click(a, "Text");
		TextFragment f = (TextFragment) WorkSpace.currentView;
		f.edittextText.setText("Hi");
		TestApp.idle();
		assertEquals("Hi", f.sampleView.getText());

		a.findViewById(R.id.imageButtonTextFontContainer).performClick();
		assertEquals(3, f.viewPagerTextFont.getAdapter().getCount());
		// Page 2 of the three font pages holds the button tagged 17.
		f.viewPagerTextFont.setCurrentItem(2, false);
		TestApp.idle();
		View font = f.viewPagerTextFont.findViewWithTag(17);
		assertEquals("MarcelleScript", ((android.widget.Button) font).getText().toString());
		// Each change must alter the sample's drawing, judged by snapshots taken just before and
		// after it.
		Runnable[] changes = {
			() -> font.performClick(),
			() -> f.seekBarTextColorTmp.setProgress(7),
			() -> f.seekBarTextColorOpacity.setProgress(50),
			() -> f.seekBarTextShadowOffset.setProgress(0),
			() -> f.seekBarTextShadowColorTmp.setProgress(5),
			() -> ((ViewGroup) a.findViewById(R.id.linearLayoutTextBgButtons)).getChildAt(4).performClick(),
			() -> f.seekBarTextBgOpacity.setProgress(25) };
		for (Runnable change : changes) {
			Bitmap before = shot(f.sampleView);
			change.run();
			TestApp.idle();
			assertFalse(shot(f.sampleView).sameAs(before));
		}
		StickerImageView t = f.sampleView;
		// Reading the values back: colour progress 7 is opaque red, opacity 50 gives 0.5, shadow
		// offset 0 reads as size 1 and background opacity 25 becomes the sticker's own alpha of
		// 0.25.
		assertEquals(17, t.getFontNum());
		assertEquals(0xffff0000, t.getTextColor());
		assertEquals(0.5f, t.getTextAlpha(), 1e-6);
		assertEquals(1f, t.getShadowSize(), 1e-6);
		assertEquals(0xff000000, t.getShadowColor());
		assertEquals(4, t.getTextBackground());
		assertEquals(0.25f, t.getMyAlpha(), 1e-6);

		shadowOf(a).clickMenuItem(R.id.action_text_ok);
		TestApp.idle();
		assertNull(WorkSpace.currentView);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutMainBottom).getVisibility());
		// OK places the sample view itself on the sticker layer as its first child.
		assertEquals(t, WorkSpace.layerStickers.getChildAt(0));

		// Two taps 100 ms apart form a double tap, which reopens the text screen with the
		// sticker's settings.
		for (int i = 0; i < 2; i++) {
			touch(t, MotionEvent.ACTION_DOWN, t.getWidth() / 2, t.getHeight() / 2);
			touch(t, MotionEvent.ACTION_UP, t.getWidth() / 2, t.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		TextFragment edit = (TextFragment) WorkSpace.currentView;
		assertEquals("Hi", edit.edittextText.getText().toString());
		assertEquals(17, edit.sampleView.getFontNum());
		assertEquals(0xffff0000, edit.sampleView.getTextColor());
		assertEquals(4, edit.sampleView.getTextBackground());
		assertEquals(0.25f, edit.sampleView.getMyAlpha(), 1e-6);

		// Confirming an empty text removes the sticker instead of keeping an empty one.
		edit.edittextText.setText("");
		shadowOf(a).clickMenuItem(R.id.action_text_ok);
		assertNull(WorkSpace.currentView);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}
}
