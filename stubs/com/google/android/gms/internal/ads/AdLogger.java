package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logger: errors go to android.util.Log.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void logError(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
