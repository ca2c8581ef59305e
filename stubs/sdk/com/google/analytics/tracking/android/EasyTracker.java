// Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android): one tracker per process that keeps and logs every hit instead of sending it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Sends a screen hit named after the activity.
	 */
	public void activityStart(Activity activity) {
		HashMap<String, String> hit = new HashMap<String, String>();
		hit.put("screen", activity.getClass().getName());
		send(hit);
	}

	public synchronized void send(Map<String, String> params) {
		sent.add(new HashMap<String, String>(params));
		Log.i(TAG, "send " + params);
	}

	/**
	 * The hits sent so far, oldest first.
	 */
	public synchronized List<Map<String, String>> getSent() {
		return new ArrayList<Map<String, String>>(sent);
	}
}
