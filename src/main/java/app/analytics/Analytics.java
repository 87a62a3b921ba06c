/*
 * Sends analytics events, messages, exceptions and custom keys to the Android log under one tag,
 * one line per call. logEvent sorts the Bundle keys, so the same parameters always give the same
 * line.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Stand-in for the analytics and crash-report service, which can't be had here: every event,
 * message, exception and key goes to the Android log under the tag "Analytics", one line each,
 * an event as its name and its parameters in key order.
 */
public class Analytics {
    public static final String TAG = "Analytics";
    public static final Analytics tracker = new Analytics();

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        // A TreeSet sorts the keys. For example, event "shot" with b=2 and a=1 logs "shot a=1
        // b=2".
        for (String key : new TreeSet<>(params.keySet()))
            line.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, line.toString());
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void recordException(Throwable ex) {
        Log.e(TAG, "exception", ex);
    }

    public static void setCustomKey(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
