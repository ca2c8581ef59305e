/*
 * Drives MainActivity under Robolectric through the TestApp helpers and checks what a user meets
 * from launch onwards. It covers the layout chooser with its banner, the help pager that appears
 * only on first start, and loading a collage by tapping a thumbnail or Random. It also covers the
 * toolbar menu and back behaviour on each screen, the rate dialog on leaving, the like item and
 * the install-referrer receiver. Each test begins with TestApp.start(), which resets WorkSpace's
 * static fields and rebinds billing before building a fresh activity, so no test relies on another
 * having run. The private helpers idle the main looper after acting, so posted work has finished
 * before anything is asserted.
 */
package com.prilano.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.alex.games.utils.AdmobLoaderManager;
import com.galberen.RateDialogFragment;
import com.prilano.photocollage.gallery.FragmentGallery;
import com.prilano.photocollage.grid.GridFragment;
import com.prilano.photocollage.help.HelpPagerAdapter;
import com.prilano.photocollage.receiver.PharmaInstallationReceiver;
import com.prilano.photocollage.widgets.CollageImagesViewComplex;
import com.prilano.photocollage.widgets.CollageImagesViewSimple;
import com.prilano.photocollage.widgets.ZoomOutPageTransformer;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, help, the frame chooser, menus and back, rate on exit, like and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Opaque grey that marks an empty slot's add sign in a drawn collage. It is compared as an
	 * exact pixel value, so a different tint or blending at the sampled point fails the checks.
	 */
	static final int ADD_IMAGE_GREY = 0xff757575;

	@Test
	public void startShowsChooserBannerAndBindsBilling() throws Exception {
		// The singleton keeps its state between tests, so it is cleared here to prove that this
		// launch initialises the ad loader.
		AdmobLoaderManager.getInstance().isInitiated = false;
		MainActivity a = TestApp.start();
		Application app = RuntimeEnvironment.getApplication();
		// assertSame checks identity: the launch must hand the Application object itself to the
		// Adobe SDK.
		assertSame(app, AdobeCSDKFoundation.getCredentials());
		// The "" default makes a missing key fail, so the first launch must have written "YES".
		assertEquals("YES", PreferenceManager.getDefaultSharedPreferences(app).getString("new_installation", ""));

		assertTrue(WorkSpace.currentView instanceof GridFragment);
		RecyclerView grid = a.findViewById(R.id.grid_recycler);
		// Position 63 (60 + 3) yields grid number 259 (256 + 3) further down, so thumbnails after
		// the first 60 are numbered from 256.
		assertEquals(124, grid.getAdapter().getItemCount());
		ImageView first = (ImageView) grid.getChildAt(0);
		// Thumbnails load off the main thread, so the test polls until the first one has a
		// drawable.
		TestApp.waitFor(() -> first.getDrawable() != null);
		assertTrue(grid.isShown());

		assertTrue(a.findViewById(R.id.ad).isShown());
		assertEquals("Ad", a.findViewById(R.id.ad).getContentDescription());
		assertTrue(AdmobLoaderManager.getInstance().isInitiated);
		// mService is set once the activity has bound the billing service that TestApp.start
		// installed.
		assertNotNull(a.mService);
		assertFalse(a.HAS_PRO);
	}

	@Test
	public void helpShowsOnceOverChooser() {
		MainActivity a = TestApp.start();
		View help = a.findViewById(R.id.relativeLayoutHelp);
		assertTrue(help.isShown());
		ViewPager pager = a.findViewById(R.id.help_pager);
		assertTrue(pager.getAdapter() instanceof HelpPagerAdapter);
		assertEquals(3, pager.getAdapter().getCount());
		// A swipe half a page on: the page being left shrinks and fades
		View page = pager.getChildAt(0);
		// A fake drag moves the pager without touch events; a negative offset pulls the next page
		// in from the right.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() / 2f);
		// At half a page the leaving page is at scale 0.85 and alpha 0.5, the same pair that
		// zoomOutShrinksAndFadesBySide expects for position 0.5.
		assertEquals(0.85f, page.getScaleX(), 0.01f);
		assertEquals(0.5f, page.getAlpha(), 0.01f);
		pager.endFakeDrag();

		// After Done the chooser grid underneath must be visible again.
		TestApp.click(a, "Done");
		assertEquals(View.GONE, help.getVisibility());
		assertTrue(a.findViewById(R.id.grid_recycler).isShown());

		// The second start runs in the same test, so dismissing the help must outlive the activity
		// that showed it.
		a = TestApp.start();
		assertEquals(View.GONE, a.findViewById(R.id.relativeLayoutHelp).getVisibility());
	}

	@Test
	public void tapOnThumbnailAppliesLayout() {
		MainActivity a = TestApp.start();
		TestApp.click(a, "Done");
		tapThumbnail(a, 5);
		assertTrue(WorkSpace.workLayer instanceof CollageImagesViewSimple);
		// Among the first thumbnails, the position maps straight to the grid number.
		assertEquals(5, WorkSpace._gridNumber);
		assertSame(a.findViewById(R.id.relativeLayoutMainWork), WorkSpace.workLayer.getParent());
		assertTrue(a.linearLayoutMainBottom.isShown());
		// The chooser's container is hidden, not removed, while the collage shows.
		assertEquals(View.GONE, a.fragment_continer.getVisibility());
		// Layout 5 is three columns: the first slot's middle shows the add sign
		View work = WorkSpace.workLayer;
		// Example: on a 600-pixel-wide collage, x = 600 / 6 = 100, the centre of the first
		// 200-pixel column.
		TestApp.assertColor(ADD_IMAGE_GREY, TestApp.pixel(work, work.getWidth() / 6, work.getHeight() / 2));

		TestApp.click(a, "Grid");
		// Layouts from 256 use CollageImagesViewComplex, whose slot geometry differs from the
		// simple views.
		tapThumbnail(a, 60 + 3);
		assertTrue(WorkSpace.workLayer instanceof CollageImagesViewComplex);
		assertEquals(259, WorkSpace._gridNumber);
		// The slots do not lie at fixed points here, so the whole drawing is scanned for the grey
		// instead of sampling one pixel.
		assertTrue(shows(WorkSpace.workLayer, ADD_IMAGE_GREY));
		assertTrue(a.linearLayoutMainBottom.isShown());
	}

	@Test
	public void randomButtonAppliesPlainAndFancyLayouts() {
		MainActivity a = TestApp.start();
		TestApp.click(a, "Done");
		tapThumbnail(a, 0);
		// The loop ends once both kinds have appeared or after 40 presses. If Random never yields
		// one kind, the size check after the loop fails.
		Set<Boolean> kinds = new HashSet<Boolean>();
		for (int i = 0; i < 40 && kinds.size() < 2; i++) {
			TestApp.click(a, "Random");
			int n = WorkSpace._gridNumber;
			// Numbers from 256 are fancy and must stay below 320; plain numbers must stay below
			// 63.
			boolean fancy = n >= 256;
			assertTrue(String.valueOf(n), fancy ? n < 320 : n < 63);
			assertEquals(fancy ? CollageImagesViewComplex.class : CollageImagesViewSimple.class, WorkSpace.workLayer.getClass());
			assertSame(a.findViewById(R.id.relativeLayoutMainWork), WorkSpace.workLayer.getParent());
			kinds.add(fancy);
		}
		assertEquals(2, kinds.size());
	}

	@Test
	public void menusAndBackPerScreen() {
		MainActivity a = TestApp.start();
		// While the help covers the chooser, the toolbar has no items at all.
		assertEquals(0, menu(a).size());
		TestApp.click(a, "Done");
		assertMenu(a, "Photo Collage", R.id.gallery, R.id.like, R.id.noads);
		tapThumbnail(a, 5);
		// Once a layout is chosen, the chooser's items give way to save and the two clear actions.
		assertMenu(a, "Photo Collage", R.id.action_save, R.id.action_clear, R.id.action_grid_clear);

		View work = WorkSpace.workLayer;
		// This taps the first slot's centre. TestApp.tap waits out the double-tap time, so the tap
		// counts as a single one and opens the pick pad.
		TestApp.tap(work, work.getWidth() / 6, work.getHeight() / 2);
		assertTrue(a.linearLayoutMenuPad.isShown());
		// Back closes the pad before it would leave the collage, and leaves no fragment current.
		back(a);
		assertFalse(a.linearLayoutMenuPad.isShown());
		assertNull(WorkSpace.currentView);

		String[] screens = { "Style", "Text", "Sticker" };
		int[] okItems = { R.id.action_style_ok, R.id.action_text_ok, R.id.action_sticker_ok };
		// Each bottom button opens a fragment named after its label plus "Fragment", with only an
		// OK item. Back must return to the collage with its bottom bar.
		for (int i = 0; i < screens.length; i++) {
			TestApp.click(a, screens[i]);
			assertEquals(screens[i] + "Fragment", WorkSpace.currentView.getClass().getSimpleName());
			assertMenu(a, "Photo Collage", okItems[i]);
			back(a);
			assertNull(WorkSpace.currentView);
			assertTrue(a.linearLayoutMainBottom.isShown());
		}

		// With nothing open on the collage, back returns to the chooser rather than exiting.
		back(a);
		assertTrue(WorkSpace.currentView instanceof GridFragment);
		assertTrue(a.findViewById(R.id.grid_recycler).isShown());
		shadowOf(a).clickMenuItem(R.id.gallery);
		TestApp.idle();
		assertTrue(WorkSpace.currentView instanceof FragmentGallery);
		// The gallery sets its title without the space that the other screens use.
		assertMenu(a, "PhotoCollage", R.id.gallery_share, R.id.gallery_delete);
		back(a);
		assertTrue(WorkSpace.currentView instanceof GridFragment);
		assertMenu(a, "Photo Collage", R.id.gallery, R.id.like, R.id.noads);
		// Back from the gallery leads to the chooser, and the activity keeps running.
		assertFalse(a.isFinishing());
	}

	@Test
	public void rateOnExitWithFourStarsOpensStore() {
		MainActivity a = TestApp.start();
		TestApp.click(a, "Done");
		// On the chooser, back shows the dialog fragment tagged "rate" instead of finishing.
		back(a);
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
		TestApp.idle();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.prilano.photocollage", store.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void rateButtonsAndSecondExit() {
		MainActivity a = TestApp.start();
		TestApp.click(a, "Done");
		back(a);
		// The positive button is the stay choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		// Stay: an interstitial is asked for and shown, the app stays
		assertTrue(AdmobLoaderManager.getInstance().LAST_SHOW_TIME > 0);
		assertFalse(a.isFinishing());
		AlertDialog stayed = ShadowAlertDialog.getLatestAlertDialog();
		back(a);
		// The latest dialog is still the same object, so the second back shows no new rate dialog
		// and simply finishes.
		assertSame(stayed, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(a.isFinishing());

		// A fresh install: Exit finishes
		PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit();
		a = TestApp.start();
		TestApp.click(a, "Done");
		back(a);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		assertTrue(a.isFinishing());
		// Exit starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void likeOpensPage() {
		MainActivity a = TestApp.start();
		TestApp.click(a, "Done");
		shadowOf(a).clickMenuItem(R.id.like);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/examplestudio", page.getDataString());
	}

	@Test
	public void installReferrerReachesReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		// This broadcast carries Play's install-referrer action with a referrer extra. The first
		// receiver registered for it must be PharmaInstallationReceiver.
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
		assertTrue(shadowOf(app).getReceiversForIntent(referrer).get(0) instanceof PharmaInstallationReceiver);
		app.sendBroadcast(referrer);
		TestApp.idle(); // onReceive runs here: a fault in it fails the test
	}

	@Test
	public void zoomOutShrinksAndFadesBySide() {
		View page = new View(RuntimeEnvironment.getApplication());
		// The page must be laid out, because the translation depends on its size, here 200 by 100.
		page.layout(0, 0, 200, 100);
		ZoomOutPageTransformer transformer = new ZoomOutPageTransformer();
		// Positions 0.5 and -0.5 share a scale and an alpha but have mirrored translations, so the
		// shift depends only on the side of the page.
		float[][] cases = { // position, scale, alpha, translationX
				{ 0, 1, 1, 0 }, { 0.5f, 0.85f, 0.5f, -11.25f }, { -0.5f, 0.85f, 0.5f, 11.25f } };
		for (float[] c : cases) {
			transformer.transformPage(page, c[0]);
			assertEquals(c[1], page.getScaleX(), 1e-4f);
			assertEquals(c[1], page.getScaleY(), 1e-4f);
			assertEquals(c[2], page.getAlpha(), 1e-4f);
			assertEquals(c[3], page.getTranslationX(), 1e-4f);
		}
		// From one page out on either side, the page is fully transparent.
		transformer.transformPage(page, 1.5f);
		assertEquals(0, page.getAlpha(), 0f);
		// Resetting to position 0 first keeps the -1.5 check from passing on the alpha left by the
		// 1.5 call.
		transformer.transformPage(page, 0);
		transformer.transformPage(page, -1.5f);
		assertEquals(0, page.getAlpha(), 0f);
	}

	/** Taps the chooser's thumbnail at the position, scrolled into view. */
	private static void tapThumbnail(MainActivity a, int position) {
		RecyclerView grid = a.findViewById(R.id.grid_recycler);
		// Idling after scrollToPosition lets the recycler bind the holder. Without it,
		// findViewHolderForAdapterPosition returns null for an off-screen position.
		grid.scrollToPosition(position);
		TestApp.idle();
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
		TestApp.idle();
	}

	private static void back(MainActivity a) {
		a.onBackPressed();
		TestApp.idle();
	}

	/** The menu the action bar shows. */
	private static Menu menu(MainActivity a) {
		// Idling first lets an invalidated options menu be rebuilt before it is read.
		TestApp.idle();
		return ((Toolbar) a.findViewById(R.id.action_bar)).getMenu();
	}

	private static void assertMenu(MainActivity a, String title, int... items) {
		Menu menu = menu(a);
		// The size must match and each listed item must be found and visible, so for distinct ids
		// the menu holds exactly these items.
		assertEquals(items.length, menu.size());
		for (int item : items) {
			assertTrue(menu.findItem(item).isVisible());
		}
		assertEquals(title, a.getSupportActionBar().getTitle());
	}

	private static boolean shows(View view, int color) {
		// The view is drawn into a bitmap of its own size, and the scan returns on the first pixel
		// equal to the colour.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int p : pixels) {
			if (p == color) {
				return true;
			}
		}
		return false;
	}
}
