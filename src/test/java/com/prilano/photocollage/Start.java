/*
 * Runs as a JUnit test that launches MainActivity once, with the billing binding and the catalogue
 * server prepared. It then renders the decor view to target/start.png and prints the title and a
 * tree of visible views. bindBillingService is shared: TestApp.start calls it before each activity
 * build, so setupIabService binds to the object it returns.
 */
package com.prilano.photocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.prilano.photocollage.stubs.CatalogueServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as its host: `mvn -B -q test -Dtest=Start`. It plays the device's
 * part (the store's billing service, the catalogue server), starts MainActivity, saves the screen to
 * target/start.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		bindBillingService();
		CatalogueServer.start();

		// setup() takes the activity through create, start and resume. Idling afterwards runs work
		// it posted, so the drawing shows the settled screen.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The PNG goes to the relative target directory, so the run must start in the module root,
		// where Maven creates it.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		print(screen, "");
		System.out.println("Screen saved to target/start.png");
	}

	/** Binds the stand-in billing service for the intent MainActivity.setupIabService uses. */
	static StandInBillingService bindBillingService() {
		StandInBillingService billing = new StandInBillingService();
		// The binding matches only an intent with this exact action and package.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				intent, new ComponentName("com.android.vending", "InAppBillingService"), billing);
		return billing;
	}

	static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id have getId() of NO_ID (-1), so no resource name is looked up for
		// them.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
