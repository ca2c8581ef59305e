/*
 * A process-wide singleton that throttles interstitial display. init must run first to build the
 * loader and start the first load. ShowInterstetial counts requests and shows an ad only from the
 * second request onward and at most once per 60 seconds. When no ad is ready, it asks for a new
 * load instead.
 */
package com.alex.games.utils;

import android.content.Context;

public class AdmobLoaderManager {
    public static AdmobLoaderManager getInstance() {
        return instance;
    }
    AdmobLoader admobLoader;

    public int NO_SHOW_TRIES = 0;
    public int LAST_SHOW_TIME = 0;

    static AdmobLoaderManager instance = new AdmobLoaderManager();
    public void init(Context ctx, String key_interstetial) {
        admobLoader = new AdmobLoader(ctx);
        admobLoader.setInterstetialKey(key_interstetial);
        admobLoader.loadOnlyInterestetial();
        isInitiated = true;
    }
    public boolean isInitiated = false;
    public boolean ShowInterstetial() {
        NO_SHOW_TRIES++;
        // After ResetInterstetial, the first call raises the count to 1 and returns false. The
        // second call passes this check. SetInterstetial sets the count to 1, so the very next
        // call is already eligible.
        if (NO_SHOW_TRIES > 1) {
            // Seconds since the epoch. Because LAST_SHOW_TIME starts at 0, the first eligible call
            // always passes the 60-second check.
            int st = (int)(System.currentTimeMillis() / 1000);
            if (st - LAST_SHOW_TIME > 60) {
                if (admobLoader != null) {
                    if (admobLoader.isIntersLoaded()) {
                        LAST_SHOW_TIME = st;
                        admobLoader.showInterestetial();
                        return true;
                    } else {
                        admobLoader.loadOnlyInterestetial();
                    }
                }
            }
        }
        return false;
    }
    public void ResetInterstetial() {
        NO_SHOW_TRIES = 0;
    }

    public void SetInterstetial() {
        NO_SHOW_TRIES = 1;
    }
}
