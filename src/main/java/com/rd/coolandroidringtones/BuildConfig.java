package com.rd.coolandroidringtones;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
