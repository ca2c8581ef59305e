// Stand-in for Google Play services' LifecycleDelegate (com.google.android.gms.dynamic): the type bound of zza's T; zza calls none of its members.
package com.google.android.gms.dynamic;

public interface LifecycleDelegate {
}
