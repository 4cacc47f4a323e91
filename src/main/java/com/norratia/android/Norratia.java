package com.norratia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

/**
 * What the game calls: the SDK's keys and the game's listener.
 */
public class Norratia {
    private static NorratiaListener listener;

    /**
     * Values are stored as given; a null one is then left out of video requests.
     */
    public static void initKeyAndSecret(String devKey, String devSecret, String appName) {
        NorratiaConfig.devKey = devKey;
        NorratiaConfig.devSecret = devSecret;
        NorratiaConfig.appName = appName;
    }

    /**
     * Replaces any earlier listener; null makes the notify calls below do nothing.
     */
    public static void setListener(NorratiaListener listener) {
        Norratia.listener = listener;
    }

    /**
     * The requested orientation of the game's activity, the context in {@link NorratiaConfig}, or
     * unspecified when that context is no activity.
     */
    public static int getActivityOrientation() {
        Context context = NorratiaConfig.getContext();
        if (context instanceof Activity) {
            return ((Activity) context).getRequestedOrientation();
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Does nothing until a listener is set.
     */
    public static void notifyViewDidAppear() {
        if (listener != null) {
            listener.viewDidAppear();
        }
    }

    public static void notifyViewDidDisappear() {
        if (listener != null) {
            listener.viewDidDisappear();
        }
    }

    public static class Logger {
        public static void error(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
