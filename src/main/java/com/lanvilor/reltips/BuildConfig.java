package com.lanvilor.reltips;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
