package com.norratia.android;

import android.content.Context;

/**
 * The SDK's settings: the game's context, its keys and app name, and the video server's address.
 */
public class NorratiaConfig {
    /**
     * Null until setContext is called; ResourceUtil, FontUtil and getActivityOrientation all read
     * it.
     */
    private static Context context;
    static String devKey;
    static String devSecret;
    static String appName;
    /**
     * Request paths are appended straight onto this, so a trailing slash gives "//videos".
     */
    private static String serverUrl;

    public static void setContext(Context context) {
        NorratiaConfig.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDevKey() {
        return devKey;
    }

    public static String getDevSecret() {
        return devSecret;
    }

    public static String getAppName() {
        return appName;
    }

    /** For example "http://127.0.0.1:8080", with no slash at the end. */
    public static void setServerUrl(String serverUrl) {
        NorratiaConfig.serverUrl = serverUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
