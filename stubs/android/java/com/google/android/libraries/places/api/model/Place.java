// Stand-in for com.google.android.libraries.places.api.model.Place (Google Places SDK).
// This is NOT the real library: a local replacement written from this app's calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A picked place: an id, an address and a position. The name is the address. */
public final class Place {
    public enum Field {
        ID, ADDRESS, LAT_LNG
    }

    private final String id;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String address, LatLng latLng) {
        this.id = id;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
