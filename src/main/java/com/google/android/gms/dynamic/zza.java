package com.google.android.gms.dynamic;

/**
 * Subclasses choose T, which must implement LifecycleDelegate.
 */
public abstract class zza<T extends LifecycleDelegate> {

    private final zzf<T> zzavA = new zzf<T>() {
    };

    interface zza_2 {

    }
}
