// Stand-in for the promo SDK's AppPromoManager (com.appturbo): a promo is on only when one was granted and the last checked period contains now; nothing here grants one.
package com.appturbo;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppPromoManager {

	private static final AppPromoManager instance = new AppPromoManager();

	private boolean promoGranted = false;
	private Date periodStart;
	private Date periodEnd;

	private AppPromoManager() {
	}

	public static AppPromoManager getInstance() {
		return instance;
	}

	/**
	 * Stores the promo period, dates as "MM dd HH:mm:ss zzz yyyy" (e.g. "05 12 00:00:00 GMT+02:00 2014").
	 * Dates that do not parse leave no period.
	 */
	public void CheckPromoPeriod(Context context, String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat("MM dd HH:mm:ss zzz yyyy", Locale.US);
		try {
			periodStart = format.parse(from);
			periodEnd = format.parse(to);
		} catch (ParseException e) {
			Log.w("AppPromoManager", "bad promo period " + from + " - " + to, e);
			periodStart = null;
			periodEnd = null;
		}
	}

	public boolean hasPromo() {
		if (!promoGranted || periodStart == null) {
			return false;
		}
		Date now = new Date();
		return !now.before(periodStart) && !now.after(periodEnd);
	}

	/**
	 * For tests only: grants (true) or withdraws (false) the promo.
	 */
	public void setPromoGranted(boolean granted) {
		promoGranted = granted;
	}
}
