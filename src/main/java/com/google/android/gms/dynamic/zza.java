package com.google.android.gms.dynamic;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Subclasses choose T, which must implement LifecycleDelegate.
 */
public abstract class zza<T extends LifecycleDelegate> {

    private final zzf<T> zzavA = new zzf<T>() {
    };

    interface zza_2 {

    }

    /**
     * Starts the activity for the intent that GooglePlayServicesUtil returns for the stored error code.
     */
    static final class ResolutionClickListener implements View.OnClickListener {

        /**
         * Context used to launch the intent
         */
        Context context;

        /**
         * Error code that selects the intent to launch
         */
        int errorCode;

        @Override
        public void onClick(final View v) {
            // Both fields must be set before the first click, because a null context makes this call
            // throw NullPointerException.
            this.context.startActivity(GooglePlayServicesUtil.zzbv(this.errorCode));
        }
    }
}
