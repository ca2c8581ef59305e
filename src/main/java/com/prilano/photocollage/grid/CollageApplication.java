/*
 * Starts the Adobe Creative SDK foundation when the process is created and records a first-install
 * analytics event through Utils. It also answers the Aviary credentials interface with fixed
 * strings.
 */
package com.prilano.photocollage.grid;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.adobe.creativesdk.aviary.IAviaryClientCredentials;
import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;

public class CollageApplication extends MultiDexApplication implements IAviaryClientCredentials{

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();

         // Runs after super.onCreate so the application context is ready.
         AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
         
         Utils.newInstallationFound(this);
	}

	@Override
	public String getBillingKey() {
		return "";
	}

	@Override
	public String getClientID() {
		return "YOUR_CLIENT_ID";
	}

	@Override
	public String getClientSecret() {
		return "YOUR_CLIENT_SECRET";
	}

}
