package com.zendavex.free.underground;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
