package com.drarirex.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
