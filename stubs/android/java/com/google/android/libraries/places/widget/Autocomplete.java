// Stand-in for com.google.android.libraries.places.widget.Autocomplete (Google Places SDK).
// This is NOT the real library: a local replacement written from this app's calls.
// The place travels in the result intent as plain extras; the error Status as a parcelable extra.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_MODE = "places.stand_in.mode";
    static final String EXTRA_FIELDS = "places.stand_in.fields";
    static final String EXTRA_ID = "places.stand_in.id";
    static final String EXTRA_ADDRESS = "places.stand_in.address";
    static final String EXTRA_LAT = "places.stand_in.lat";
    static final String EXTRA_LNG = "places.stand_in.lng";
    static final String EXTRA_STATUS = "places.stand_in.status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ADDRESS)
                || !intent.hasExtra(EXTRA_LAT) || !intent.hasExtra(EXTRA_LNG)) {
            throw new IllegalArgumentException("Intent does not carry a place");
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0));
        return new Place(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    @SuppressWarnings("deprecation")
    public static Status getStatusFromIntent(Intent intent) {
        Status status = null;
        if (intent != null) {
            intent.setExtrasClassLoader(Status.class.getClassLoader());
            status = intent.getParcelableExtra(EXTRA_STATUS);
        }
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "No status in the result");
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) {
                names.add(f.name());
            }
            // The intent opens this stub's own AutocompleteActivity, a form where the address and
            // coordinates are typed in, not the library's place search screen.
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, names);
        }
    }
}
