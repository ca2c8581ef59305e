// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): the Intent that resolves a Play services error code.
package com.google.android.gms.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class GooglePlayServicesUtil {

	static final String GMS_PACKAGE = "com.google.android.gms";

	private GooglePlayServicesUtil() {
	}

	/**
	 * 1 (service missing) and 2 (update required) open the store page of Play services, 3
	 * (disabled) its app details settings; other codes have no fix and give null.
	 */
	public static Intent zzbv(int errorCode) {
		switch (errorCode) {
			case 1:
			case 2:
				return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
			case 3:
				return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GMS_PACKAGE));
			default:
				return null;
		}
	}
}
