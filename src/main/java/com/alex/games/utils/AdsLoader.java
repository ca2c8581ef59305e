package com.alex.games.utils;

/**
 * Banner and interstitial loading, as AdmobLoader does it.
 */
public interface AdsLoader {

    void loadOnlyInterestetial();

    void setInterstetialKey(String key);

    void loadBanner();

    void showInterestetial();

    boolean isIntersLoaded();
}
