package com.ss.zcl;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
