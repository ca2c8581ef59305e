/*
 * Wraps AdMob banner and interstitial ads behind AdsLoader. The context-only constructor creates
 * just the interstitial, and the AdView constructor keeps just the banner, so each instance serves
 * one ad kind and the other kind's methods do nothing. The interstitial path is
 * setInterstetialKey, then loadOnlyInterestetial, then showInterestetial once isIntersLoaded is
 * true. After that, the close listener reloads the ad each time it is dismissed. Every SDK call
 * catches both Exception and Error and ignores them, so callers never see a failure.
 */
package com.alex.games.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobLoader implements AdsLoader {

    /**
     * Null when the context-only constructor is used, which makes loadBanner a no-op.
     */
    AdView adView;
    Context mContext;
    /**
     * Null when the AdView constructor is used, so every interstitial method checks it first.
     */
    private InterstitialAd interstitial;
    String mInterstetialKey;

    public AdmobLoader(Context context) {
        mContext = context;
        interstitial = new InterstitialAd(mContext);
    }

    public AdmobLoader(AdView adView, Context context) {
        mContext = context;
        this.adView = adView;
    }

    public void loadOnlyInterestetial() {
        if (interstitial != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
                // Attaching the close listener chains the loads: each closed ad starts the next
                // request.
                interstitial.setAdListener(interstetialCloseListener);
            } catch (Exception error) {
            } catch (Error er) {

            }

        }
    }

    /**
     * The key is recorded only when an interstitial exists. A null or empty key leaves the ad unit
     * ID unchanged.
     */
    public void setInterstetialKey(String key) {
        if (interstitial != null) {
            try {
                mInterstetialKey = key;
                if ((key != null) && (!"".equals(key)))
                    interstitial.setAdUnitId(key);
            } catch (Exception error) {
            } catch (Error er) {

            }
        }
    }

    /**
     * Shows the interstitial as soon as a load completes, but only while it is attached as the
     * ad's listener.
     */
    AdListener interstetialListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            try {
                interstitial.show();
            } catch (Exception error) {
            } catch (Error er) {

            }
        }
    };

    // Reloads the interstitial once it has been closed
    AdListener interstetialCloseListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            } catch (Exception error) {
            } catch (Error er) {

            }
        }
    };

    public void loadBanner() {
        if (adView != null) {
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("06b59da913ca8118")
                        .build();
                adView.loadAd(adRequest);
            } catch (Exception error) {
            } catch (Error er) {

            }
        }
    }

    /**
     * Does not start a load when none is ready; it simply does nothing.
     */
    public void showInterestetial() {
        if (interstitial != null && interstitial.isLoaded()) {
            try {
                interstitial.show();
            } catch (Exception error) {

            } catch (Error er) {

            }
        }
    }

    /**
     * Reports false both when there is no interstitial and when the SDK call throws.
     */
    public boolean isIntersLoaded() {
        boolean result = false;
        if (interstitial != null) {
            try {
                result = interstitial.isLoaded();
            } catch (Exception error) {

            } catch (Error er) {

            }
        }
        return result;
    }
}
