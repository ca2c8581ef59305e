// Stand-in for Google Play services' zzf (com.google.android.gms.dynamic): the generic type zza instantiates with an empty anonymous body, so it has no abstract member.
package com.google.android.gms.dynamic;

public interface zzf<T extends LifecycleDelegate> {
}
