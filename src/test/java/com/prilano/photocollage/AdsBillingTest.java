/*
 * Drives MainActivity through the TestApp helpers and checks whether the ad container shows. A
 * purchase result or an item the stub billing already owns hides it; a granted promo does not.
 * Interstitial pacing is checked by reading and rewinding AdmobLoaderManager.LAST_SHOW_TIME
 * between trips back to the layout chooser.
 */
package com.prilano.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.alex.games.utils.AdmobLoaderManager;
import com.appturbo.AppPromoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22, 24 and 25: buying the ad-free version, interstitial pacing, the promo period. */
@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {

	/**
	 * Colour that the test ad's banner draws; the pixel at (2, 2) of the ad view must match it.
	 */
	static final int BANNER = 0xffffc107;

	@Test
	public void purchaseRemovesTheAds() {
		MainActivity main = TestApp.start();
		main.findViewById(R.id.done_tutorial).performClick();
		shadowOf(main).clickMenuItem(R.id.noads);
		// Before a purchase can start, the no-ads item only shows this toast and the ads stay.
		assertEquals("Failed to contact google play!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ad_container).getVisibility());

		// Feeds the purchase answer straight into onActivityResult, with purchase data naming the
		// pro product.
		main.onActivityResult(32468, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pro_package\"}"));
		assertTrue(main.HAS_PRO);
		assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());
	}

	@Test
	public void ownedPurchaseHidesTheAdsAtBind() {
		TestApp.start();
		// The item is owned before the activity is built, so the check made when billing binds
		// finds it; idle lets that run.
		TestApp.billing.addOwnedItem("pro_package");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.idle();
		assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());
	}

	@Test
	public void interstitialPacing() {
		MainActivity main = TestApp.startWithLayout(0);
		TestApp.assertColor(BANNER, TestApp.pixel(main.findViewById(R.id.ad), 2, 2));
		PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("show_rate_counter", 1).commit();
		AdmobLoaderManager ads = AdmobLoaderManager.getInstance();

		backFromMainScreen(main);
		assertEquals("first try shows nothing", 0, ads.LAST_SHOW_TIME);
		backFromMainScreen(main);
		assertTrue("second try shows", ads.LAST_SHOW_TIME > 0);
		TestApp.idle();
		// LAST_SHOW_TIME counts seconds here: moving it 59 back makes the last show 59 s old, too
		// recent for another.
		int shown = ads.LAST_SHOW_TIME - 59;
		ads.LAST_SHOW_TIME = shown;
		backFromMainScreen(main);
		assertEquals("59 s after a show nothing shows", shown, ads.LAST_SHOW_TIME);
		shown -= 2;
		ads.LAST_SHOW_TIME = shown;
		backFromMainScreen(main);
		assertTrue("61 s after, one shows", ads.LAST_SHOW_TIME > shown);
		// Rewinding again passes the time check, yet the interstitial just shown has not loaded
		// anew.
		ads.LAST_SHOW_TIME = shown;
		backFromMainScreen(main);
		assertEquals("the shown one is not reloaded yet: nothing shows", shown, ads.LAST_SHOW_TIME);
	}

	@Test
	public void promoAfterItsPeriodKeepsTheAds() {
		TestApp.start();
		AppPromoManager.getInstance().setPromoGranted(true);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestApp.idle();
			assertEquals(View.VISIBLE, main.findViewById(R.id.ad_container).getVisibility());
			TestApp.assertColor(BANNER, TestApp.pixel(main.findViewById(R.id.ad), 2, 2));
		} finally {
			// The flag sits on the shared AppPromoManager instance, so it is cleared even when an
			// assertion fails.
			AppPromoManager.getInstance().setPromoGranted(false);
		}
	}

	/** Back on the main screen (to the layout chooser, which may show an interstitial), then a layout again. */
	private static void backFromMainScreen(MainActivity main) {
		main.onBackPressed();
		main.onButtonGridItem(0);
	}
}
