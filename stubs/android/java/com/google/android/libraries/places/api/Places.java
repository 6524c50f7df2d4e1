// Stand-in for com.google.android.libraries.places.api.Places (Google Places SDK).
// This is NOT the real library: a local replacement written from this app's calls.
// It only remembers the context and API key; no network calls are made.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static Context appContext;
    private static String apiKey;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    public static synchronized void initialize(Context context, String key) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        apiKey = key;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (appContext == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() {
        };
    }
}
