// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Google Places SDK).
// This is NOT the real library: a local replacement written from this app's calls.
// The app only stores the client, so it has no members.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
