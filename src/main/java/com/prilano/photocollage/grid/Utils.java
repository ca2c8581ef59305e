/*
 * Provides static helpers for connectivity checks, analytics events and string preferences. Two
 * preference stores are used. getSharePref and saveSharePref work on the default shared
 * preferences, which also hold the new-sticker flag, the install flag and the offline counter.
 * saveValue and getValue use a private file named after the package, so a key written through one
 * pair can't be read through the other.
 */
package com.prilano.photocollage.grid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;

public class Utils {

	   /**
	    * Returns true while a network is connected or connecting. Otherwise it shows an alert
	    * dialog and returns false, so mContext must be able to host a dialog, as an Activity can.
	    */
	   public static Boolean isOnline(Context mContext) {
		      ConnectivityManager cm =
		            (ConnectivityManager)mContext. getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo netInfo = cm.getActiveNetworkInfo();
		        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		            return true;
		        }
		        else {
		        	showAlert(mContext, "Alert", "Internet is not Available");        	
		            return false;
		        }
		    }
	   
	   public static boolean isOnlineWithoutAlert(Context mContext) {
		      ConnectivityManager cm =
		            (ConnectivityManager)mContext. getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo netInfo = cm.getActiveNetworkInfo();
		        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		            return true;
		        }
		        else {
		            return false;
		        }
		    }
	   
	 
	    /**
	     * Each event is a one-entry map keyed "open" and sent through EasyTracker; trackFrameOpen
	     * differs only in using the key "frame".
	     */
	    public static void trackOpen(Context ctx, String name) {
	   	      HashMap<String, String> startEvent = new HashMap<String, String>();
	   	      startEvent.put("open", name);
	   	      EasyTracker.getInstance(ctx).send(startEvent);
	   	   }

	   public static void trackFrameOpen(Context ctx, String name) {
	   	      HashMap<String, String> startEvent = new HashMap<String, String>();
	   	      startEvent.put("frame", name);
	   	      EasyTracker.getInstance(ctx).send(startEvent);
	   	   }
	   
	     /**
	      * A missing key yields "", not null.
	      */
	     public static  String getSharePref(Context mActivity, String key) {
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
	         String value =  prefs.getString(key, "");
	         return value;
	     }
	    
	     public static boolean isNewStickerFound(Context context)
	     {
	    	  // Only the exact value "YES" counts. resetStickerFound logs an event and then clears
	    	  // the value to "", after which this returns false.
	    	  String ans = getSharePref(context, "new_sticker_found");
		      if (ans != null && ans.equals("YES"))
		    	  return true;
	    	 
	    	 return false;
	     }
	     
	     public static void resetStickerFound(Context context)
	     {
	    	   Utils.trackOpen(context, "new_sticker_found");
			    Utils.saveSharePref(context, "new_sticker_found", "");
	     }

		/**
		 * Save custom values into the preference file
		 */
		public static void saveSharePref(Context mActivity, String key, String value) {
			// A null key or value saves nothing. commit writes synchronously, and any exception is
			// printed rather than thrown.
			if ((key != null) && (value != null)) {
		        try {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(key, value);
					editor.commit();
		        }
		        catch (Exception e) {
					e.printStackTrace();
				}
			}
	    }
		
		public static void newInstallationFound(Context context)
		{
			String ans = Utils.getSharePref(context, "new_installation");
			// The first call stores "YES" and sends one new_installation event. Later calls find
			// "YES" and do nothing.
			if ((ans == null) || (!ans.equals("YES"))) {
				Utils.trackOpen(context, "new_installation");
				Utils.saveSharePref(context, "new_installation", "YES");
			}
		}

	     public static void showAlert(Context context, String title, String msg) {

			    // Back and outside touches can't cancel the dialog; its only button, "Yes", just
			    // dismisses it.
			    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

			    alertDialogBuilder.setTitle(title);
			    
			    alertDialogBuilder
			      .setMessage(msg)
			      .setCancelable(false)
			      .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog,int id) {
			            	dialog.dismiss();
			            }
			          });

			  AlertDialog alertDialog = alertDialogBuilder.create();
			    alertDialog.show();
			}
	     
	     public static void saveValue(Activity mActivity, String key, String value) {
		        SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.putString(key, value);
		        editor.commit();
		    }
	     
		    public static String getValue(Context mActivity, String key) {
		        SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
		        String value = prefs.getString(key, "");
		        return value;
		    }
	     
		/**
		 * Increment offline value
		 */
		public static void incrementOfflineValue(Activity activity) {
	        String KEY = "Offline";
	        try {
				// Reads the stored count, taking "" as "0", and saves it plus one, so "4" becomes
				// "5". A non-numeric value throws NumberFormatException, which is caught and
				// leaves the count unchanged. At Integer.MAX_VALUE the sum wraps to
				// Integer.MIN_VALUE.
				String value = getOfflineValue(activity);
				int answer = Integer.parseInt(value);
	
	            saveSharePref(activity, KEY, String.valueOf(answer + 1));
	        }
	        catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Get offline value
		 */
		public static String getOfflineValue(Activity activity) {
	        String KEY = "Offline";
	        String answer = getSharePref(activity, KEY);
	        // Also maps a null answer to "0", so an unset counter reads as 0.
	        if ((answer == null) || (answer.equals("")))
	            answer = "0";
	        return answer;
		}

		/**
		 * Reset offline value
		 */
		public static void resetOfflineValue(Activity activity) {
	        String KEY = "Offline";
	        // Stores "0" rather than removing the key; either way, getOfflineValue then returns
	        // "0".
	        saveSharePref(activity, KEY, "0");
		}

}
