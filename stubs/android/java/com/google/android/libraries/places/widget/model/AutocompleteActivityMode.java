// Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode
// (Google Places SDK). This is NOT the real library: a local replacement written from this app's calls.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
