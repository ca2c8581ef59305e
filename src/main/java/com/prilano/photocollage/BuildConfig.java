package com.prilano.photocollage;

public final class BuildConfig {
}
