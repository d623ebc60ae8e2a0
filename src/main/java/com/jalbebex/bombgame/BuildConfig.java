package com.jalbebex.bombgame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
