package com.prilano.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alex.games.utils.AdmobLoaderManager;
import com.android.vending.billing.StandInBillingService;
import com.appturbo.AppPromoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a person would: start, tap, pick photos. Static state outlives a test, so start() resets it. */
final class TestApp {

	static StandInBillingService billing;

	static MainActivity start() {
		WorkSpace.imageBitmaps = new Bitmap[12];
		WorkSpace.imageUris = new Uri[12];
		WorkSpace._gridNumber = 0;
		WorkSpace.borderImageNum = -1;
		WorkSpace.bgColorNum = 0;
		WorkSpace.bgImageNum = -1;
		WorkSpace.cornerRadius = 0;
		WorkSpace.shadowSize = 0;
		WorkSpace.lineThinkness = 0.02f;
		WorkSpace.selectedRatio = 0;
		WorkSpace.currentStickerImageView = null;
		AdmobLoaderManager.getInstance().NO_SHOW_TRIES = 0;
		AdmobLoaderManager.getInstance().LAST_SHOW_TIME = 0;
		AppPromoManager.getInstance().setPromoGranted(false);
		billing = Start.bindBillingService();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Starts the app, closes the help and chooses a layout from the chooser. */
	static MainActivity startWithLayout(int gridNumber) {
		MainActivity activity = start();
		activity.findViewById(R.id.done_tutorial).performClick();
		activity.onButtonGridItem(gridNumber);
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds: Glide and Volley answer from other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static View button(MainActivity activity, String words) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}

	static void click(MainActivity activity, String words) {
		button(activity, words).performClick();
		idle();
	}

	/** A single tap at (x, y) of the view, confirmed once the double-tap time has passed. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A solid PNG photo in a file of its own. */
	static File photo(int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Picks a photo for the slot as the gallery app would answer the pick pad. */
	static void fillSlot(MainActivity activity, final int slot, File photo) throws Exception {
		activity.onActivityResult(4096 + slot, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> WorkSpace.imageBitmaps[slot] != null);
	}

	/** The colour the collage shows at (x, y) of the view. */
	static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	static void assertColor(int expected, int actual) {
		assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
	}
}
