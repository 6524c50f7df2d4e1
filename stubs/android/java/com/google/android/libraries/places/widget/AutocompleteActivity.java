// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Google Places SDK).
// This is NOT the real library: a local replacement written from this app's calls.
// Instead of searching, it is a plain screen built in code where the user types the address,
// latitude and longitude. Views carry tags "address", "latitude", "longitude" and "ok".
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class AutocompleteActivity extends Activity {
    /** Result code when the place could not be picked; differs from OK, CANCELED and FIRST_USER. */
    public static final int RESULT_ERROR = 2;

    private EditText address;
    private EditText latitude;
    private EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        address = field(root, "address", "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(root, "latitude", "Latitude", number);
        longitude = field(root, "longitude", "Longitude", number);
        Button ok = new Button(this);
        ok.setTag("ok");
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private EditText field(LinearLayout root, String tag, String hint, int inputType) {
        EditText et = new EditText(this);
        et.setTag(tag);
        et.setHint(hint);
        et.setInputType(inputType);
        root.addView(et);
        return et;
    }

    private void onOk() {
        String addr = address.getText().toString().trim();
        Double lat = parse(latitude.getText().toString());
        Double lng = parse(longitude.getText().toString());
        Intent data = new Intent();
        if (addr.isEmpty() || lat == null || lng == null) {
            data.putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.ERROR, "Enter the address, latitude and longitude"));
            setResult(RESULT_ERROR, data);
        } else {
            data.putExtra(Autocomplete.EXTRA_ID, "place-" + Integer.toHexString((addr + lat + lng).hashCode()));
            data.putExtra(Autocomplete.EXTRA_ADDRESS, addr);
            data.putExtra(Autocomplete.EXTRA_LAT, lat.doubleValue());
            data.putExtra(Autocomplete.EXTRA_LNG, lng.doubleValue());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The number typed, or null if it is not a finite number. */
    private static Double parse(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
