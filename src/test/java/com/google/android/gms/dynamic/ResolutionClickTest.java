/*
 * Builds a real activity with Robolectric, gives zza.ResolutionClickListener that activity as its
 * context along with an error code, attaches it to a plain button and clicks it, then reads the
 * next activity the shadow recorded as started.
 */
package com.google.android.gms.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A click on the Play-services resolution button starts the fix for its error code. */
@RunWith(RobolectricTestRunner.class)
public class ResolutionClickTest {

	@Test
	public void clickStartsResolutionIntent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		zza.ResolutionClickListener listener = new zza.ResolutionClickListener();
		listener.context = activity;
		listener.errorCode = 2; // update required
		Button button = new Button(activity);
		button.setOnClickListener(listener);
		button.performClick();
		// The shadow records started intents instead of launching them, so the asserts see the
		// view intent with the store URI that the listener built.
		Intent fix = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fix.getAction());
		assertEquals("market://details?id=com.google.android.gms", fix.getDataString());
	}
}
