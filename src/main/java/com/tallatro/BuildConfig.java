package com.tallatro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
