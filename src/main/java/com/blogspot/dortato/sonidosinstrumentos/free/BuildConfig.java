package com.blogspot.dortato.sonidosinstrumentos.free;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
