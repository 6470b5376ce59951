package com.nordedex.ashokauniversal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
