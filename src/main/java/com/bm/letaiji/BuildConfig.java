package com.bm.letaiji;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
