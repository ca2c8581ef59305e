/*
 * Runs MainActivity on a chosen layout through the TestApp helpers. It checks picking, editing and
 * moving photos, saving, the saved-collage gallery and clearing by reading WorkSpace's static
 * state and the colours the collage view draws. Picker, camera and editor results are handed back
 * through the Robolectric shadow, and photos load asynchronously, so tests poll with waitFor
 * before reading pixels. Layout 1 has slot 0 on the left half and slot 1 on the right, which is
 * why taps use w / 4 and w * 3 / 4.
 */
package com.prilano.photocollage;

import static com.prilano.photocollage.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.prilano.photocollage.gallery.FragmentGallery;
import com.prilano.photocollage.widgets.CollageImagesView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-8 and 17-19 of PROJECT.md, and the rules of the collage views, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	static final int RED = Color.RED, BLUE = Color.BLUE, WHITE = Color.WHITE;

	MainActivity a;
	CollageImagesView v;
	int w, h;

	/** Starts the app with the layout: the collage is v, w x h. */
	private void open(int layout) {
		a = startWithLayout(layout);
		// WorkSpace.workLayer is static, so each test reads the collage view its own start
		// created.
		v = WorkSpace.workLayer;
		w = v.getWidth();
		h = v.getHeight();
	}

	@Test
	public void galleryPickFillsTheTappedSlot() throws Exception {
		open(1);
		tap(v, w / 4, h / 2);
		assertEquals(View.VISIBLE, a.linearLayoutMenuPadPick.getVisibility());
		click(a, "Gallery");
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The request code follows the tapped slot: 4096 here for the left one, 4097 below for the
		// right.
		assertEquals(4096, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(RED))));
		waitFor(() -> WorkSpace.imageBitmaps[0] != null);
		assertColor(RED, pixel(v, w / 4, h / 2));

		tap(v, w * 3 / 4, h / 2);
		click(a, "Gallery");
		pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(4097, pick.requestCode);
		// A result with no data Uri ends in an error toast instead of a filled slot.
		shadowOf(a).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Select image error"));
	}

	@Test
	public void cameraPhotoFillsTheTappedSlot() throws Exception {
		open(1);
		tap(v, w * 3 / 4, h / 2);
		click(a, "Camera");
		IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(8193, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to the EXTRA_OUTPUT Uri the activity chose, so the test registers the
		// blue photo as that Uri's content and returns no data intent.
		shadowOf(a.getContentResolver()).registerInputStream(output, new FileInputStream(photo(BLUE)));
		shadowOf(a).receiveResult(capture.intent, MainActivity.RESULT_OK, null);
		waitFor(() -> WorkSpace.imageBitmaps[1] != null);
		assertColor(BLUE, pixel(v, w * 3 / 4, h / 2));
	}

	@Test
	public void filledSlotPadChangesEditsAndDeletes() throws Exception {
		open(1);
		File original = photo(RED);
		fillSlot(a, 0, original);
		tap(v, w / 4, h / 2);
		// A tapped slot that holds a photo opens the edit pad instead of the pick pad; Change
		// switches back.
		assertEquals(View.VISIBLE, a.linearLayoutMenuPadEdit.getVisibility());
		assertEquals(View.GONE, a.linearLayoutMenuPadPick.getVisibility());
		click(a, "Change");
		assertEquals(View.VISIBLE, a.linearLayoutMenuPadPick.getVisibility());

		tap(v, w / 4, h / 2);
		click(a, "Edit");
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(16384, edit.requestCode);
		assertEquals(Uri.fromFile(original), edit.intent.getData());
		Uri out = edit.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the editor's part: writes the blue photo to the output path it was handed, then
		// returns that Uri.
		Files.copy(photo(BLUE).toPath(), Paths.get(out.getPath()));
		shadowOf(a).receiveResult(edit.intent, MainActivity.RESULT_OK, new Intent().setData(out));
		waitFor(() -> out.equals(WorkSpace.imageUris[0]));
		assertColor(BLUE, pixel(v, w / 4, h / 2));

		tap(v, w / 4, h / 2);
		click(a, "Delete");
		assertNull(WorkSpace.imageBitmaps[0]);
		assertNull(WorkSpace.imageUris[0]);
		assertNotEquals(BLUE, pixel(v, w / 4, h / 2));
	}

	@Test
	public void dragMovesAndPinchZoomsThePhotoWhichKeepsCoveringItsSlot() throws Exception {
		open(1);
		// a photo black on its left half and red on its right; the left slot's middle is x = 75
		File file = photo(RED);
		// decodeFile gives an immutable bitmap by default, so a mutable ARGB_8888 copy is drawn
		// on.
		Bitmap two = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
		// A default Paint fills black, covering the part of the photo left of x = 60.
		new Canvas(two).drawRect(0, 0, 60, 90, new Paint());
		two.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		fillSlot(a, 0, file);
		assertColor(RED, pixel(v, 90, h / 2));

		// Down at x = 60, then two 15 px moves: each MOVE shifts the photo by the finger's change,
		// 30 px right in all, so its black part reaches x = 90.
		touch(v, MotionEvent.ACTION_DOWN, 60, 100);
		touch(v, MotionEvent.ACTION_MOVE, 75, 100);
		touch(v, MotionEvent.ACTION_MOVE, 90, 100);
		touch(v, MotionEvent.ACTION_UP, 90, 100);
		assertColor(Color.BLACK, pixel(v, 90, h / 2));

		assertColor(RED, pixel(v, 120, h / 2));
		// Both fingers keep their middle at (75, 150) while their spacing grows from hypot(50, 20)
		// ≈ 53.9 to hypot(90, 40) ≈ 98.5. That is a zoom of about 1.83 about that middle,
		// spreading the black part out to x = 120.
		pinch(v, 50, 140, 100, 160, 30, 130, 120, 170);
		assertColor(Color.BLACK, pixel(v, 120, h / 2));

		// The spacing shrinks from about 211 to about 14, far below covering size, and the drag
		// then pushes 200 px right and down. The view scales and shifts the photo back, so points
		// near all four corners of the left slot still show photo, not white.
		pinch(v, 20, 60, 130, 240, 70, 145, 80, 155);
		touch(v, MotionEvent.ACTION_DOWN, 60, 100);
		touch(v, MotionEvent.ACTION_MOVE, 260, 300);
		touch(v, MotionEvent.ACTION_UP, 260, 300);
		for (int[] p : new int[][] {{8, 8}, {141, 8}, {8, h - 8}, {141, h - 8}}) {
			assertNotEquals(WHITE, pixel(v, p[0], p[1]));
		}
	}

	@Test
	public void saveWritesTheCollageAsJpegIntoMediaStoreAndOpensTheGallery() throws Exception {
		open(1);
		fillSlot(a, 0, photo(RED));
		// Colour of the empty right slot as drawn, to compare with the saved JPEG.
		int empty = pixel(v, w * 3 / 4, h / 4);
		shadowOf(a).clickMenuItem(R.id.action_save);
		File[] saved = new File(MainActivity.IMAGE_SAVE_PATH).listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// JPEG is lossy, so assertNear allows a small difference per channel.
		assertNear(RED, jpeg.getPixel(w / 4, h / 2));
		assertNear(empty, jpeg.getPixel(w * 3 / 4, h / 4));
		// Saving also inserts a MediaStore row whose DATA column is the saved file's path.
		ContentValues row = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(saved[0].getPath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertTrue(WorkSpace.currentView instanceof FragmentGallery);
	}

	@Test
	public void saveThatCannotWriteSaysSoAndOpensNoGallery() throws Exception {
		open(1);
		File folder = new File(MainActivity.IMAGE_SAVE_PATH);
		folder.getParentFile().mkdirs();
		// A plain file at the save folder's path makes the save fail: the toast shows and no
		// gallery view opens.
		assertTrue(folder.createNewFile()); // a file where the save folder goes
		shadowOf(a).clickMenuItem(R.id.action_save);
		assertEquals("Save image error, please check your SD card and try again!", ShadowToast.getTextOfLatestToast());
		assertNull(WorkSpace.currentView);
	}

	@Test
	public void galleryListsSharesAndDeletesSavedCollagesAndDoesNothingWhenEmpty() throws Exception {
		open(1);
		fillSlot(a, 0, photo(RED));
		shadowOf(a).clickMenuItem(R.id.action_save);
		a.onBackPressed();
		Thread.sleep(1000); // the saved file's name counts seconds
		shadowOf(a).clickMenuItem(R.id.action_save);
		GridView grid = (GridView) a.findViewById(R.id.gridViewGallery);
		assertEquals(2, grid.getAdapter().getCount());
		// The adapter lists the newer collage first.
		File older = (File) grid.getAdapter().getItem(1), newer = (File) grid.getAdapter().getItem(0);

		// Selects the older collage; delete asks first and removes it once Yes is pressed and
		// queued work has run.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(a).clickMenuItem(R.id.gallery_delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(older.exists());
		assertEquals(1, grid.getAdapter().getCount());

		// With only the newer collage left, share wraps an ACTION_SEND of its file Uri in a
		// chooser, and the file stays.
		shadowOf(a).clickMenuItem(R.id.gallery_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(newer.exists());

		shadowOf(a).clickMenuItem(R.id.gallery_delete);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, grid.getAdapter().getCount());
		// On an empty gallery, share starts nothing and delete opens no new dialog, so the latest
		// dialog is still the earlier one.
		shadowOf(a).clickMenuItem(R.id.gallery_share);
		assertNull(shadowOf(a).getNextStartedActivity());
		confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(a).clickMenuItem(R.id.gallery_delete);
		assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void clearAllResetsOnYesOnlyAndGridClearEmptiesThePhotos() throws Exception {
		open(1);
		fillSlot(a, 0, photo(RED));
		// Changes each style setting and adds a sticker, so the reset below has something to undo.
		v.setLineThickness(0.08f);
		v.setShadowSize(3);
		v.setCornerRadious(30);
		v.setCustomBackgroundColorId(7);
		v.setCustomBorderId(3);
		WorkSpace.layerStickers.addView(new View(a));

		shadowOf(a).clickMenuItem(R.id.action_clear);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNotNull(WorkSpace.imageBitmaps[0]);
		shadowOf(a).clickMenuItem(R.id.action_clear);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(WorkSpace.imageBitmaps[0]);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		// Line thickness, shadow size, corner radius and border number return to these values.
		assertEquals("0.02 0.0 0.0 -1", WorkSpace.lineThinkness + " " + WorkSpace.shadowSize + " " + WorkSpace.cornerRadius + " " + WorkSpace.borderImageNum);
		assertColor(WHITE, pixel(v, w / 2, h / 4));

		fillSlot(a, 1, photo(BLUE));
		// Grid clear empties the photos at once, with no confirmation.
		shadowOf(a).clickMenuItem(R.id.action_grid_clear);
		assertNull(WorkSpace.imageBitmaps[1]);
		assertNotEquals(BLUE, pixel(v, w * 3 / 4, h / 4));
	}

	@Test
	public void fancyOvalOrPolygonOverAnotherSlotTakesTheTapsInItsArea() throws Exception {
		// Layout 256 + 5 has a shape lying over another slot. The menu pad's tag holds the tapped
		// slot's index, so a tap in that shape's area goes to slot 1 and one elsewhere to slot 0.
		// Layout 256 + 8 is then checked the same way after switching in place.
		open(256 + 5);
		tap(v, w * 0.735f, h * 0.735f);
		assertEquals(1, a.linearLayoutMenuPad.getTag());
		tap(v, w * 0.2f, h * 0.2f);
		assertEquals(0, a.linearLayoutMenuPad.getTag());
		a.onButtonGridItem(256 + 8);
		tap(v, w * 0.725f, h * 0.725f);
		assertEquals(1, a.linearLayoutMenuPad.getTag());
	}

	/**
	 * Compares each of the four 8-bit channels, shifting by 0, 8, 16 and 24, within 8. For
	 * example, 0xffff0000 against 0xfffa0305 passes, since each channel differs by at most 5.
	 */
	private static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(Integer.toHexString(actual), expected >> shift & 0xff, actual >> shift & 0xff, 8);
		}
	}

	/** Two fingers down at p[0..3], moved to p[4..7] and lifted. */
	private static void pinch(View v, float... p) {
		touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
		// Pointer index 1, shifted into the action, makes the second finger the one going down;
		// both fingers sit at the start points.
		fingers(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, p, 0);
		fingers(v, MotionEvent.ACTION_MOVE, p, 4);
		// Lifting index 1 leaves only the first finger, which stays at its end point until
		// ACTION_UP.
		fingers(v, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, p, 4);
		touch(v, MotionEvent.ACTION_UP, p[4], p[5]);
	}

	private static void fingers(View v, int action, float[] p, int i) {
		// Two pointers with ids 0 and 1, their coordinates read from p at i to i + 3.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int k = 0; k < 2; k++) {
			props[k] = new MotionEvent.PointerProperties();
			props[k].id = k;
			coords[k] = new MotionEvent.PointerCoords();
			coords[k].x = p[i + 2 * k];
			coords[k].y = p[i + 2 * k + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Same down and event time; meta and button state 0; precision 1 on both axes; device,
		// edge flags, source and flags 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
