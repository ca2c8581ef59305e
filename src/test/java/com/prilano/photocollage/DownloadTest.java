/*
 * Starts the stub CatalogueServer before each test and opens the frame or sticker download screens
 * the way MainActivity starts them. It checks the lists they fill, the result they finish with,
 * and what MainActivity does with that result. Robolectric records started activities instead of
 * running them, so each test builds the download activity from the recorded intent and hands its
 * result back with receiveResult.
 */
package com.prilano.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import com.prilano.photocollage.stubs.CatalogueServer;
import com.prilano.photocollage.widgets.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 15: frames and stickers from the catalogue server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Base of the full-image paths the frame screen returns for the served catalogue.
	 */
	static final String FRAMES = "https://www.frames-host.example/frame/";

	@Before
	public void server() throws Exception {
		CatalogueServer.start();
	}

	@Test
	public void downloadedFrameBecomesTheBorder() throws Exception {
		MainActivity main = TestApp.startWithLayout(0);
		IntentForResult started = openFrameDownload(main);
		assertEquals(DownloadFrameActivity.class.getName(), started.intent.getComponent().getClassName());
		// Only the request code's low 16 bits are compared, so bits set above them do not matter.
		assertEquals(89, started.requestCode & 0xffff);

		DownloadFrameActivity frames = Robolectric.buildActivity(DownloadFrameActivity.class, started.intent).setup().get();
		// The adapter is set once the catalogue answer arrives; idle then lets the list lay out
		// its rows so getChildAt finds them.
		TestApp.waitFor(() -> frames.listView.getAdapter() != null);
		TestApp.idle();
		assertEquals(2, frames.listView.getChildCount());
		assertEquals("Classic", ((TextView) frames.listView.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Summer Love", ((TextView) frames.listView.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
		// The grid shows the first category's two items until another category is clicked.
		assertEquals(2, frames.gridView.getAdapter().getCount());

		// Clicking the second category swaps in its three items and its own background colour.
		frames.listView.performItemClick(frames.listView.getChildAt(1), 1, 0);
		TestApp.idle();
		assertEquals(3, frames.gridView.getAdapter().getCount());
		TestApp.assertColor(0xfffff3e0, ((ColorDrawable) frames.gridView.getBackground()).getColor());

		// Picking the third item finishes the screen with result code 90 and that item's
		// full-image path.
		frames.gridView.performItemClick(frames.gridView.getChildAt(2), 2, 0);
		assertTrue(frames.isFinishing());
		assertEquals(90, shadowOf(frames).getResultCode());
		Intent data = shadowOf(frames).getResultIntent();
		assertEquals(FRAMES + "summer_love/3.png", data.getStringExtra("fullImagePath"));

		shadowOf(main).receiveResult(started.intent, 90, data);
		// The border is drawn from the downloaded frame, so the test waits for the collage's
		// corner pixel to take that colour.
		TestApp.waitFor(() -> TestApp.pixel(WorkSpace.workLayer, 2, 2) == 0xffffc107);
	}

	@Test
	public void offlineShowsTheAlertAndStartsNothing() throws Exception {
		MainActivity main = TestApp.startWithLayout(0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the download button only shows an alert, so no activity was
		// started.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(openFrameDownload(main));
		assertEquals("Internet is not Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void serverErrorClosesTheFrameScreen() throws Exception {
		MainActivity main = TestApp.startWithLayout(0);
		IntentForResult started = openFrameDownload(main);
		// The server is stopped after the start but before the screen loads, so the catalogue
		// request fails. The screen then shows the toast, finishes and never sets an adapter.
		CatalogueServer.stop();
		DownloadFrameActivity frames = Robolectric.buildActivity(DownloadFrameActivity.class, started.intent).setup().get();
		TestApp.waitFor(() -> frames.isFinishing());
		assertEquals("Something goes wrong, Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(frames.listView.getAdapter());
	}

	@Test
	public void entriesWithoutFullImageAreSkippedAndAFirstUnchangedAnswerIsShown() throws Exception {
		File served = CatalogueServer.FILES;
		// FILES is static, so a local catalogue is swapped in and the served one is put back in
		// finally.
		CatalogueServer.FILES = new File("src/test/catalogue");
		try {
			DownloadFrameActivity frames = Robolectric.buildActivity(DownloadFrameActivity.class).setup().get();
			TestApp.waitFor(() -> frames.listView.getAdapter() != null);
			TestApp.idle();
			// Entries without a full image are not listed, leaving two.
			assertEquals(2, frames.gridView.getAdapter().getCount());
			frames.gridView.performItemClick(frames.gridView.getChildAt(1), 1, 0);
			assertEquals(FRAMES + "classic/3.png", shadowOf(frames).getResultIntent().getStringExtra("fullImagePath"));

			// The stickers' server says "Unchanged" and nothing of theirs is saved: its own answer shows.
			DownloadStickerActivity stickers = Robolectric.buildActivity(DownloadStickerActivity.class).setup().get();
			TestApp.waitFor(() -> stickers.listView.getAdapter() != null);
			TestApp.idle();
			stickers.gridView.performItemClick(stickers.gridView.getChildAt(0), 0, 0);
			assertEquals("http://stickers.example/collage/party/1.png", shadowOf(stickers).getResultIntent().getStringExtra("fullImagePath"));
		} finally {
			CatalogueServer.FILES = served;
		}
	}

	@Test
	public void downloadedStickerIsAdded() throws Exception {
		MainActivity main = TestApp.startWithLayout(0);
		TestApp.click(main, "Sticker");
		StickerFragment fragment = (StickerFragment) WorkSpace.currentView;
		// Progress 40 on the opacity bar becomes the new sticker's alpha of 0.4.
		fragment.seekBarStickerOpacity.setProgress(40);
		((ViewGroup) main.findViewById(R.id.linearLayoutStickerButtons)).getChildAt(0).performClick();
		StickerImageView older = (StickerImageView) WorkSpace.layerStickers.getChildAt(0);
		main.findViewById(R.id.downloadSticker).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DownloadStickerActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(8, started.requestCode & 0xffff);

		DownloadStickerActivity stickers = Robolectric.buildActivity(DownloadStickerActivity.class, started.intent).setup().get();
		TestApp.waitFor(() -> stickers.listView.getAdapter() != null);
		TestApp.idle();
		assertEquals(2, stickers.listView.getAdapter().getCount());
		assertEquals(3, stickers.gridView.getAdapter().getCount());
		stickers.gridView.performItemClick(stickers.gridView.getChildAt(0), 0, 0);
		assertEquals(8, shadowOf(stickers).getResultCode());

		// The downloaded sticker draws asynchronously, so the centre pixel is polled until it
		// differs from this one.
		int before = TestApp.pixel(WorkSpace.workLayer, WorkSpace.workLayer.getWidth() / 2, WorkSpace.workLayer.getHeight() / 2);
		shadowOf(main).receiveResult(started.intent, 8, shadowOf(stickers).getResultIntent());
		// Receiving the result adds the sticker view at once, before its image is drawn.
		assertEquals(2, WorkSpace.layerStickers.getChildCount());
		StickerImageView added = (StickerImageView) WorkSpace.layerStickers.getChildAt(1);
		TestApp.waitFor(() -> TestApp.pixel(WorkSpace.workLayer, WorkSpace.workLayer.getWidth() / 2, WorkSpace.workLayer.getHeight() / 2) != before);
		assertEquals(0.4f, added.getMyAlpha(), 1e-6);
		assertTrue(added.isActive());
		assertFalse(older.isActive());
	}

	/** Opens the Style screen's frame tab and presses its download button; returns what it started. */
	private static IntentForResult openFrameDownload(MainActivity main) {
		TestApp.click(main, "Style");
		main.findViewById(R.id.imageButtonStyleBottomFrameContainer).performClick();
		// The frame tab's download button is the one tagged -2.
		main.findViewById(R.id.linearLayoutStyleFrameButtons).findViewWithTag(-2).performClick();
		TestApp.idle();
		// Returns null when the click started nothing, as with no network.
		return shadowOf(main).getNextStartedActivityForResult();
	}
}
