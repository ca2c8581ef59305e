// Stand-in for the image editor SDK's AdobeCSDKFoundation (com.adobe.creativesdk.foundation): records that the SDK was set up with the application's client credentials.
package com.adobe.creativesdk.foundation;

import android.content.Context;
import android.util.Log;

import com.adobe.creativesdk.aviary.IAviaryClientCredentials;

public class AdobeCSDKFoundation {

	private static IAviaryClientCredentials credentials;

	/**
	 * The application must implement IAviaryClientCredentials.
	 */
	public static void initializeCSDKFoundation(Context context) {
		credentials = (IAviaryClientCredentials) context.getApplicationContext();
		Log.i("AdobeCSDKFoundation", "initialised for client " + credentials.getClientID());
	}

	/**
	 * The credentials of the last initialisation, or null before any.
	 */
	public static IAviaryClientCredentials getCredentials() {
		return credentials;
	}
}
