// Small stand-in for the library "com.google.firebase:firebase-analytics", written from the app's calls.
// Analytics is a remote service that is not rebuilt here: events are only written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs analytics events with Log.d under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        if (params != null)
            for (String key : params.keySet())
                sb.append(' ').append(key).append('=').append(params.get(key));
        Log.d("FirebaseAnalytics", sb.toString());
    }
}
