package com.pririlor.projetL2V1.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
