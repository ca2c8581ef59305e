/*
 * Receives a broadcast and reads the "referrer" string from the intent's extras, without storing
 * or passing on the value.
 */
package com.prilano.photocollage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PharmaInstallationReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {  
		intent.getExtras().getString("referrer");
	}
}
