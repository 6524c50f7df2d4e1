/*
 * Collects a shop's address and its country, state, city and area during registration, saves them
 * to the session and moves on to Additonal_Details. The address and its coordinates come from a
 * Places autocomplete screen opened for a result. The four spinners form a cascade: each selection
 * handler turns the chosen name back into a server key and starts the Select_* task for the next
 * level. That task fetches a JSON list and binds a fresh adapter. The state, city and area lists
 * also carry a create entry whose dialog runs an ADD_* task, which reloads that list on success.
 */
package com.valvotor.a1_fresh_admin.Register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.Login;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the communication step of registration. Its state lives in fields shared by the
 * listeners set up in onCreate and by the inner AsyncTasks. Every task is started with execute(),
 * so the tasks run one at a time on AsyncTask's default serial executor, in the order they were
 * started.
 */
public class Communication_Details extends AppCompatActivity {
    EditText shop_add_et;
    TextView login_back;
    /**
     * Cascade order is country, then state, then city, then area. A lower spinner gets its adapter
     * only from the Select_* task that the level above starts, or from the reload after a
     * successful add.
     */
    Spinner spin_country,spin_state,spin_city,spin_area;
    /**
     * Shared builder field; each create dialog assigns a new builder here before building its own
     * dialog.
     */
    AlertDialog.Builder alert;
    Button save_btn,next_two;
    /**
     * Each adapter is replaced when the matching Select_* task finishes, and the new adapter wraps
     * the list that task just built.
     */
    ArrayAdapter adp_coun,adp_stat,adp_city,adp_area;
    /**
     * Each level keeps a key→name map plus a display list; the state, city and area maps are
     * emptied with each load of their list. A selection is turned back into its key by scanning the
     * map for a value equal to the selected text. If two entries share a name, whichever the scan
     * visits last wins.
     */
    HashMap<String, String> hashcoun = new HashMap<String, String>();
    ArrayList<String> arr_coun = new ArrayList<String>();
    HashMap<String, String> hashstat = new HashMap<String, String>();
    ArrayList<String> arr_state = new ArrayList<String>();
    HashMap<String, String> hashcity = new HashMap<String, String>();
    ArrayList<String> arr_city = new ArrayList<String>();
    HashMap<String, String> hasharea = new HashMap<String, String>();
    ArrayList<String> arr_area = new ArrayList<String>();
    /**
     * Coordinates as text, written only by onActivityResult after a successful place pick and
     * passed to the session on confirm. They stay null if no place was ever picked.
     */
    String mStringLatitude,mStringLongitude;
    /**
     * Each level uses two groups of fields. The *_valkey and *_valName fields hold the current
     * selection, are set by the spinner handlers and are read by the tasks and the session write.
     * Pairs such as con_name/con_key and state_name/state_key are per-row scratch values that the
     * Select_* tasks overwrite while parsing.
     */
    String con_valName,state_name,city_name,area_name,city_valkey,area_valkey,con_name,con_key,state_key,stat_valkey;
    String con_valkey,city_key,area_key,stat_valName,city_valName,area_valName;
    double latitude,longitude;
    LatLng latLng_Add;

    /**
     * add_tv points at the text box of whichever create dialog was opened last. Its save listener
     * copies the text into add_State, add_city or add_Area, and the ADD_* tasks send that value.
     */
    EditText add_tv;
    String add_Area,add_city,add_State;
    /**
     * Overwritten by each checkNetConnection call just before a task would start, so it reflects
     * only the latest check.
     */
    boolean isnetconnected;
    /**
     * Receives the address, coordinates and keys on confirm. It is also blanked by the
     * back-to-login link.
     */
    Session_NxtMal_A session_nxtMal_a;
    private ConnectivityManager cm;
    SharedPreferences sharedPreferences;
    /**
     * Holds the last toast built by myCustomtoastM.
     */
    Toast toast;
    PlacesClient placesClient;
    /**
     * Marks the Places result in onActivityResult; results arriving with any other request code
     * are ignored there.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 123;

    /**
     * Binds the views, sets up Places and starts the country load when online, then registers the
     * spinner and button listeners. After this point no further list loads until a country is
     * chosen. Each level's task is started only from the handler of the level above, or after a
     * successful add at that level.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communication__details);
        shop_add_et = findViewById(R.id.shop_add_et);
        login_back = findViewById(R.id.login_back);
        spin_country=findViewById(R.id.spin_country);
        spin_state=findViewById(R.id.spin_state);
        spin_city=findViewById(R.id.spin_city);
        spin_area=findViewById(R.id.spin_area);
        next_two=findViewById(R.id.next_two);
        session_nxtMal_a=new Session_NxtMal_A(getApplicationContext());
        cm = (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        sharedPreferences = getSharedPreferences("NxtMalSession",
                MODE_PRIVATE);
        // The guard skips initialization when Places was already initialized earlier in the
        // process, for example by a previous creation of this screen.
        if (!Places.isInitialized()) {
            Places.initialize(Communication_Details.this, "YOUR_PLACES_API_KEY");
        }
        placesClient = Places.createClient(Communication_Details.this);
        // Tapping the address box clears it and opens the autocomplete screen through
        // createAutoCompleteIntent. The box is refilled from the picked place in onActivityResult.
        shop_add_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAutoCompleteIntent();
            }
        });

        Log.d("name155", session_nxtMal_a.getShop_Email());

        // Without a connection the country list is never loaded, because only this call starts
        // Select_country. spin_country then has no adapter, so next_two reports a missing country
        // once an address is present.
        isnetconnected = checkNetConnection();
        if (!isnetconnected) {
            myCustomtoastM("No Internet Connection Available...");
        } else {
            new Communication_Details.Select_country().execute();
        }

        // The country choice drives the state list. Suppose hashcoun maps key k to the chosen
        // name. Then con_valkey becomes k, con_valName the name, and Select_state requests states
        // with country=k.
        spin_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String con_value=spin_country.getSelectedItem().toString();
                // The prompt row or an empty name clears the lower lists instead of loading
                // anything. The stored keys such as stat_valkey and city_valkey keep their last
                // values.
                if(spin_country.getSelectedItem().toString().equals("Select Country")||(spin_country.getSelectedItem().toString().equals("")) ){
                    Toast.makeText(getApplicationContext(),
                            "Choose Country", Toast.LENGTH_SHORT).show();
                    arr_area.clear();
                    arr_state.clear();
                    arr_city.clear();
                }else{
                    // Every entry is compared by name. If no entry matches, con_valkey and
                    // con_valName keep whatever they held before.
                    for (Map.Entry<String, String> mapElement : hashcoun.entrySet()) {
                        String key = mapElement.getKey();
                        Log.d("con_key222",key);
                        String value = mapElement.getValue();
                        Log.d("con_key233",value);
                        if (value.equals(con_value)) {
                            con_valkey = key;
                            con_valName = value;
                            Log.d("con_valkey222",con_valkey);
                        }
                    }
                    // Connectivity is checked again at selection time, not only when the screen
                    // opened. When offline, the state list is left as it is.
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        myCustomtoastM("No Internet Connection Available...");
                    } else {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // The old list is cleared before the task starts, since the task
                        // replaces arr_state with the fresh list it builds.
                        arr_state.clear();
                        new Communication_Details.Select_state().execute();

                    }
                }
                ((TextView) spin_country.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView)spin_country.getSelectedView()).setTextSize(15.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the country handler one level down, with two differences. Picking "Create New
        // State" opens an add dialog, and the key lookup and Select_city call then run for that
        // entry as well.
        spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String stat_value=spin_state.getSelectedItem().toString();
                // Unlike the country prompt, this compare ignores case. Choosing the prompt
                // empties the city and area lists but starts no load.
                if(spin_state.getSelectedItem().toString().equalsIgnoreCase("Select State")){
                    Toast.makeText(getApplicationContext(),
                            "Choose State", Toast.LENGTH_SHORT).show();
                    arr_area.clear();
                    arr_city.clear();
                }else{
                    // A new dialog is built each time the create entry is picked. It is
                    // cancelable, so closing it adds nothing and leaves the create entry selected,
                    // which next_two then rejects.
                    if (spin_state.getSelectedItem().toString().equals("Create New State")) {
                        alert = new AlertDialog.Builder(Communication_Details.this);
                        LayoutInflater li = getLayoutInflater();
                        View dialogview = li.inflate(R.layout.add_new_popup, null);
                        alert.setView(dialogview);
                        alert.setCancelable(true);
                        add_tv = dialogview.findViewById(R.id.add_tv);
                        save_btn = dialogview.findViewById(R.id.save_btn);
                        add_tv.setHint("Enter Your State");
                        final AlertDialog alertDialog = alert.create();
                        save_btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                add_State = add_tv.getText().toString();
                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {
                                    myCustomtoastM("No Internet Connection Available...");
                                } else {
                                    // Empty text keeps the dialog open, with a new hint and a
                                    // toast. The dialog is dismissed only once ADD_State_Async has
                                    // been started, and that task's success reloads the states.
                                    if (add_State != null && !(add_State.equals(""))) {
                                        isnetconnected = checkNetConnection();
                                        if (!isnetconnected) {
                                            myCustomtoastM("No Internet Connection Available...");
                                        } else {
                                            new ADD_State_Async().execute();
                                            alertDialog.dismiss();
                                        }
                                    } else {
                                        add_tv.setHint("Create your State");
                                        Toast.makeText(getApplicationContext(),
                                                " Enter your State ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        alertDialog.show();
                    }
                // The fixed prompt and create entries are never put into hashstat. For them no
                // entry matches, so stat_valkey keeps its previous value when Select_city runs
                // next.
                for (Map.Entry<String, String> mapElement : hashstat.entrySet()) {
                    String key = mapElement.getKey();
                    Log.d("con_key222", key.toString());
                    String value = mapElement.getValue();
                    Log.d("con_key233", value.toString());
                    if (value.equals(stat_value)) {
                        stat_valkey = key;
                        stat_valName = value;
                        Log.d("con_valkey222", stat_valkey);
                    }
                }
                isnetconnected = checkNetConnection();
                if (!isnetconnected) {
                    myCustomtoastM("No Internet Connection Available...");
                } else {
                    arr_city.clear();
                    new Communication_Details.Select_city().execute();

                  }
                }
                ((TextView) spin_state.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView)spin_state.getSelectedView()).setTextSize(15.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as the state handler. The create entry opens a dialog that runs
        // ADD_City_Async for the current stat_valkey. Any other picked city sets city_valkey and
        // city_valName and loads its areas through Select_area.
        spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String city_value=spin_city.getSelectedItem().toString();
                // Choosing the city prompt empties only the area list, since the state and country
                // choices above it remain valid.
                if(spin_city.getSelectedItem().toString().equalsIgnoreCase("Select City")){
                    Toast.makeText(getApplicationContext(),
                            "Choose City", Toast.LENGTH_SHORT).show();
                    arr_area.clear();
                }else {
                    if (spin_city.getSelectedItem().toString().equals("Create New City")) {
                        alert = new AlertDialog.Builder(Communication_Details.this);
                        LayoutInflater li = getLayoutInflater();
                        View dialogview = li.inflate(R.layout.add_new_popup, null);
                        alert.setView(dialogview);
                        alert.setCancelable(true);
                        add_tv = dialogview.findViewById(R.id.add_tv);
                        save_btn = dialogview.findViewById(R.id.save_btn);
                        add_tv.setHint("Enter Your City Name");
                        final AlertDialog alertDialog = alert.create();
                        save_btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                add_city = add_tv.getText().toString();
                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {
                                    myCustomtoastM("No Internet Connection Available...");
                                } else {
                                    // ADD_City_Async reads add_city and stat_valkey when it runs.
                                    // The city is therefore added under the state key held at that
                                    // moment.
                                    if (add_city != null && !(add_city.equals(""))) {
                                        isnetconnected = checkNetConnection();
                                        if (!isnetconnected) {
                                            myCustomtoastM("No Internet Connection Available...");
                                        } else {
                                            new ADD_City_Async().execute();
                                            alertDialog.dismiss();
                                        }
                                    } else {
                                        add_tv.setHint("Create your city");
                                        Toast.makeText(getApplicationContext(),
                                                " Enter your City ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        alertDialog.show();
                    }
                    for (Map.Entry<String, String> mapElement : hashcity.entrySet()) {
                        String key = mapElement.getKey();
                        Log.d("con_key222", key.toString());
                        String value = mapElement.getValue();
                        Log.d("con_key233", value.toString());
                        if (value.equals(city_value)) {
                            city_valkey = key;
                            city_valName = value;
                            Log.d("con_valkey222", city_valkey);
                        }
                    }
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        myCustomtoastM("No Internet Connection Available...");
                    } else {
                        arr_area.clear();
                        new Communication_Details.Select_area().execute();
                    }
                }

                ((TextView) spin_city.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView)spin_city.getSelectedView()).setTextSize(15.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This is the last level. A picked area only sets area_valkey and area_valName; nothing
        // further loads, so the connectivity check at the end can only show a toast.
        spin_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String area_value=spin_area.getSelectedItem().toString();
                if(spin_area.getSelectedItem().toString().equalsIgnoreCase("Select area")){
                    Toast.makeText(getApplicationContext(),
                            "Choose Area", Toast.LENGTH_SHORT).show();
                }else{
                    // Opens the add dialog for ADD_Area_Async, which sends the new name together
                    // with city_valkey and con_valName.
                    if (spin_area.getSelectedItem().toString().equals("Create New Area")) {
                        alert = new AlertDialog.Builder(Communication_Details.this);
                        LayoutInflater li = getLayoutInflater();
                        View dialogview = li.inflate(R.layout.add_new_popup, null);
                        alert.setView(dialogview);
                        alert.setCancelable(true);
                        add_tv = dialogview.findViewById(R.id.add_tv);
                        save_btn = dialogview.findViewById(R.id.save_btn);
                        add_tv.setHint("Enter Your Area");
                        final AlertDialog alertDialog = alert.create();
                        save_btn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                add_Area = add_tv.getText().toString();
                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {
                                    myCustomtoastM("No Internet Connection Available...");
                                } else {
                                    if (add_Area != null && !(add_Area.equals(""))) {
                                        isnetconnected = checkNetConnection();
                                        if (!isnetconnected) {
                                            myCustomtoastM("No Internet Connection Available...");
                                        } else {
                                            new ADD_Area_Async().execute();
                                            alertDialog.dismiss();
                                        }
                                    } else {
                                        add_tv.setHint("Create your Area");
                                        Toast.makeText(getApplicationContext(),
                                                " Enter your Area ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        alertDialog.show();
                    }

                    // area_valkey is the key the session write on confirm sends. It keeps its old
                    // value if the picked name is not in hasharea.
                    for (Map.Entry<String, String> mapElement : hasharea.entrySet()) {
                        String key = mapElement.getKey();
                        Log.d("area_key222", key.toString());
                        String value = mapElement.getValue();
                        Log.d("area_key233", value.toString());
                        if (value.equals(area_value)) {
                            area_valkey = key;
                            area_valName = value;
                            Log.d("area_valkey222", area_valkey);
                        }
                    }
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        myCustomtoastM("No Internet Connection Available...");
                    }
                }
                ((TextView) spin_area.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView)spin_area.getSelectedView()).setTextSize(15.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The confirm dialog appears only after every check passes. Additonal_Details can be
        // reached only through that dialog's OK button.
        next_two.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Validation runs top-down: address, then country, state, city, area. Only the
                // first failing check shows a toast. A list that never loaded (offline) has no
                // selected item and counts as no choice.
                if (shop_add_et.getText().toString().equals("")||shop_add_et.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                } else {
                    if (spin_country.getSelectedItem() == null || spin_country.getSelectedItem().equals("Select Country")) {
                        Toast.makeText(getApplicationContext(), "Choose  country", Toast.LENGTH_SHORT).show();
                    } else {
                        if (spin_state.getSelectedItem() == null || spin_state.getSelectedItem().equals("Select State")) {
                            Toast.makeText(getApplicationContext(), "Choose  state", Toast.LENGTH_SHORT).show();
                        } else {
                            // A second test on the same spinner rejects the create entry (case
                            // ignored) and an empty name. Only a state listed by the server gets
                            // past both tests.
                            if (spin_state.getSelectedItem().toString() == null || spin_state.getSelectedItem().toString().isEmpty()
                                    || spin_state.getSelectedItem().toString().equalsIgnoreCase("Create New State")){
                                Toast.makeText(getApplicationContext(), "Choose  state", Toast.LENGTH_SHORT).show();
                            } else {
                                if (spin_city.getSelectedItem() == null || spin_city.getSelectedItem().equals("Select City")) {
                                    Toast.makeText(getApplicationContext(), "Choose City ", Toast.LENGTH_LONG).show();
                                } else {
                                    // Same second test for the city level: "Create New City" and
                                    // empty names are refused even though they passed the prompt
                                    // check above.
                                    if (spin_city.getSelectedItem().toString() == null || spin_city.getSelectedItem().toString().isEmpty()
                                            || spin_city.getSelectedItem().toString().equalsIgnoreCase("Create New City")) {
                                        Toast.makeText(getApplicationContext(), "Choose  city", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (spin_area.getSelectedItem() == null || spin_area.getSelectedItem().equals("Select area")) {
                                            Toast.makeText(getApplicationContext(), "Choose  area", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Same second test for the area level. Passing it
                                            // means all four levels hold names that came from
                                            // server rows.
                                            if (spin_area.getSelectedItem().toString() == null || spin_area.getSelectedItem().toString().isEmpty()
                                                    || spin_area.getSelectedItem().toString().equalsIgnoreCase("Create New Area")){
                                                Toast.makeText(getApplicationContext(), "Choose  area", Toast.LENGTH_SHORT).show();
                                            }else{
                                                // The confirm dialog is not cancelable, so back or
                                                // an outside touch cannot close it. Only its two
                                                // buttons dismiss it.
                                                AlertDialog.Builder alert = new AlertDialog.Builder(Communication_Details.this);
                                                LayoutInflater li = getLayoutInflater();
                                                View dialogview = li.inflate(R.layout.register_confirm_popup, null);
                                                alert.setView(dialogview);
                                                alert.setCancelable(false);
                                                Button dialog_ok = dialogview.findViewById(R.id.p_yes_order);
                                                Button dialog_cancel = dialogview.findViewById(R.id.p_no_order);
                                                final AlertDialog alertDialog = alert.create();
                                                dialog_ok.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        // One session call stores the address, latitude,
                                                        // longitude and the key/name pair of each level, in
                                                        // that order: country, state, city, area. The values
                                                        // come from the fields set by the handlers and
                                                        // onActivityResult.
                                                        Intent intent = new Intent(Communication_Details.this, Additonal_Details.class);
                                                        session_nxtMal_a.createCommunicationSession(shop_add_et.getText().toString(),mStringLatitude,
                                                                 mStringLongitude,
                                                                 con_valkey,con_valName,
                                                                stat_valkey , stat_valName, city_valkey, city_valName,
                                                                 area_valkey,area_valName);
                                                         // CLEAR_TASK has no effect without NEW_TASK; finish()
                                                         // is what keeps this screen from staying behind the
                                                         // next step.
                                                         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        alertDialog.dismiss();
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                                alertDialog.show();

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // back to login screen
        login_back.setOnClickListener(new View.OnClickListener() {
            // Before opening Login, this blanks the basic session (six empty values) and the
            // referral session. CLEAR_TOP removes any screens above an existing Login in the task,
            // and finish() closes this screen.
            public void onClick(View v) {
                Intent intent = new Intent(Communication_Details.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                session_nxtMal_a.createBasicSession("","","","","","");
                session_nxtMal_a.createReferralSession("");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Clearing the box first means a cancelled search leaves it empty, and next_two then asks for
     * an address. Only the ID, address and LatLng fields are requested, in a full-screen
     * autocomplete.
     */
    private void createAutoCompleteIntent() {
        shop_add_et.setText("");
        List<Place.Field> fieldList = Arrays.asList(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fieldList).build(this);
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * On RESULT_OK, the picked address fills the box and its coordinates are kept as decimal text.
     * RESULT_ERROR only logs the status. A cancel matches neither branch, so the cleared box stays
     * empty and any earlier coordinates stay untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The returned Place carries only the fields requested in
                // createAutoCompleteIntent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("tag", "Place: " + place.getName() + ", " + place.getLatLng());
                shop_add_et.setText(place.getAddress());
                // The coordinates are turned into strings with String.valueOf; for example, a
                // latitude of 12.9716 becomes "12.9716".
                latLng_Add = place.getLatLng();
                mStringLatitude = String.valueOf(latLng_Add.latitude);
                mStringLongitude = String.valueOf(latLng_Add.longitude);
                Log.i("tag", "Place: " + mStringLatitude + ", " + mStringLongitude);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("tag", status.getStatusMessage());
            }
        }
    }

    /**
     * super is not called, so back never leaves this screen. Only a toast appears, pointing the
     * user to the back-to-login link.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),
                "you can\'t go back to previous page..! you may go back to login page by pressing \' Back to login \'",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a long toast with its text turned white. For plain text toasts, getView returns null
     * on newer Android versions, and the toast then shows with default colours.
     */
    private void myCustomtoastM(String strmessage) {
        toast = Toast.makeText(getApplicationContext(), strmessage,
                Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Returns true if Wi-Fi or mobile data is connected. Failing both, it returns true if the
     * active network reports connected, which covers other link types such as Ethernet. Otherwise
     * it returns false. The local cm shadows the field of the same name.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (Wifi != null && Wifi.isConnected()) {
            return true;
        }
        if (Mobile != null && Mobile.isConnected()) {
            return true;
        }
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Sends the new area name with city_valkey and con_valName to Add_Area_Api and reads back the
     * server's iserror flag. On success it reloads the area list for the same city.
     */
    private class ADD_Area_Async extends AsyncTask<String, String, String> {
        /**
         * Only iserror is ever set. It stays null when the response is null or cannot be parsed.
         */
        String resultcode, MP12Key,iserror;
        ProgressDialog progressDialog;

        /**
         * The progress dialog is not cancelable and blocks the screen until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Communication_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params12 = new ArrayList<NameValuePair>();
            params12.add(new BasicNameValuePair("AreaName", add_Area));
            params12.add(new BasicNameValuePair("MP03City", city_valkey));
            params12.add(new BasicNameValuePair("CountryName", con_valName));
            Log.d("place_OOY12", params12.toString());
            String json = jParser.makeHttpRequest(All_Api.Add_Area_Api, "GET", params12);
            Log.d("Place_dst23", json);

            if(json!= null){
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    JSONArray Table = jsonObj.getJSONArray("Table");
                    // Each row in Table overwrites iserror, so with several rows the last row's
                    // flag decides. An empty Table leaves the flag null, which onPostExecute
                    // treats as a failure.
                    for (int h = 0; h < Table.length(); h++) {
                        JSONObject Table_obj = Table.getJSONObject(h);
                        iserror = Table_obj.getString("iserror");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only the exact string "false" counts as success; null, "true" or any other value
            // shows the retry toast. On success the area list is emptied and Select_area is
            // queued, which rebinds the spinner with the prompt at position 0.
            if ("false".equals(iserror)){
                Toast.makeText(getApplicationContext(), "Area Added Successfully", Toast.LENGTH_SHORT).show();
                arr_area.clear();
                new Communication_Details.Select_area().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the same request and flag pattern as ADD_Area_Async. It sends CityName plus StateID set
     * to stat_valkey to Add_City_Api, then reloads the cities on success.
     */
    private class ADD_City_Async extends AsyncTask<String, String, String> {
        String resultcode, MP12Key,iserror;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Communication_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params12 = new ArrayList<NameValuePair>();
            params12.add(new BasicNameValuePair("CityName", add_city));
            params12.add(new BasicNameValuePair("StateID", stat_valkey));
            Log.d("place_OOY", params12.toString());
            String json = jParser.makeHttpRequest(All_Api.Add_City_Api, "GET", params12);
            Log.d("Place_dst", json);

            if(json!= null){
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    JSONArray Table = jsonObj.getJSONArray("Table");
                    for (int h = 0; h < Table.length(); h++) {
                        JSONObject Table_obj = Table.getJSONObject(h);
                        iserror = Table_obj.getString("iserror");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // As in ADD_Area_Async, only an iserror of "false" counts as success, and Select_city
            // then rebuilds the list for the same stat_valkey.
            if ("false".equals(iserror)){
                Toast.makeText(getApplicationContext(), "City Added Successfully", Toast.LENGTH_SHORT).show();
                arr_city.clear();
                new Communication_Details.Select_city().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the new State name with CountryID set to con_valkey to Add_State_Api. If the last
     * Table row's iserror is "false", it reloads the states through Select_state.
     */
    private class ADD_State_Async extends AsyncTask<String, String, String> {
        String resultcode, MP12Key,iserror;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Communication_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params12 = new ArrayList<NameValuePair>();
            params12.add(new BasicNameValuePair("State", add_State));
            params12.add(new BasicNameValuePair("CountryID", con_valkey));
            Log.d("place_OOY", params12.toString());
            String json = jParser.makeHttpRequest(All_Api.Add_State_Api, "GET", params12);
            Log.d("Place_dst", json);

            if(json!= null){
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    JSONArray Table = jsonObj.getJSONArray("Table");
                    for (int h = 0; h < Table.length(); h++) {
                        JSONObject Table_obj = Table.getJSONObject(h);
                        iserror = Table_obj.getString("iserror");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if ("false".equals(iserror)){
                Toast.makeText(getApplicationContext(), "State Added Successfully", Toast.LENGTH_SHORT).show();
                arr_state.clear();
                new Communication_Details.Select_state().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the areas for city_valkey from ch_area into a new arr_area headed by the prompt and
     * create entries. It refills hasharea from the same rows and then binds a new adapter to
     * spin_area.
     */
    private class Select_area extends AsyncTask<String, String, String> {
        String  iserror1, message1, data1;
        ProgressDialog p_dialogs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Communication_Details.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);
        }

        protected String doInBackground(String... args) {
            // A new list object is built rather than clearing the old one. The adapter still on
            // screen keeps its own list until onPostExecute swaps adapters.
            arr_area = new ArrayList<String>();
            hasharea.clear();
            // The fixed entries stay at positions 0 and 1, and server rows follow in response
            // order. For example, two returned areas give a list of four.
            arr_area.add("Select area");
            arr_area.add("Create New Area");

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("city",city_valkey));

            String json = jParser.makeHttpRequest(All_Api.ch_area, "GET", params2);
            Log.d("code_pin : ", params2.toString());
            Log.d("pending_link_pin : ", json);
            // The response is an object with iserror, message and Data. getString coerces Data to
            // text, so new JSONArray parses it whether the server sends an array or a string
            // holding one. iserror and message do not affect the list.
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    iserror1 = jsonObj.getString("iserror");
                    message1 = jsonObj.getString("message");
                    data1 = jsonObj.getString("Data");
                    Log.d("Datalist", data1.toString());

                    JSONArray Data = new JSONArray(data1);
                    for (int h = 0; h < Data.length(); h++) {
                        JSONObject Table_obj = Data.getJSONObject(h);
                        area_name = Table_obj.getString("Text");
                        area_key = Table_obj.getString("Value");
                        // hasharea was cleared above, so only this city's areas can match.
                        hasharea.put(area_key, area_name);
                        Log.d("MP09Key", area_name + area_key);
                        arr_area.add(area_name);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            p_dialogs.dismiss();
            spin_area.setAdapter(null);
            // At this point arr_area always holds the two fixed entries, so a new adapter is bound
            // even when the request failed.
            if (arr_area.size() > 0) {
                adp_area = new ArrayAdapter<String>(Communication_Details.this, android.R.layout.simple_spinner_dropdown_item, arr_area);
                spin_area.setAdapter(adp_area);
            } else {
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the cities for stat_valkey, using the same structure, fixed entries and fresh map as
     * Select_area.
     */
    private class Select_city extends AsyncTask<String, String, String> {
        String  iserror1, message1, data1;
        ProgressDialog p_dialogs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Communication_Details.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);
        }

        protected String doInBackground(String... args) {
            // The first two entries are exactly the strings that the city handler and next_two
            // compare against.
            arr_city = new ArrayList<String>();
            hashcity.clear();
            arr_city.add("Select City");
            arr_city.add("Create New City");
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("state",stat_valkey));

            // The query parameter is state, set to the key chosen in the state handler or left
            // over from an earlier pick.
            String json = jParser.makeHttpRequest(All_Api.city_API, "GET", params2);
            Log.d("code_pin : ", params2.toString());
            Log.d("pending_link_pin : ", json);
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    iserror1 = jsonObj.getString("iserror");
                    message1 = jsonObj.getString("message");
                    data1 = jsonObj.getString("Data");
                    Log.d("Datalist", data1.toString());

                    JSONArray Data = new JSONArray(data1);
                    for (int h = 0; h < Data.length(); h++) {
                        JSONObject Table_obj = Data.getJSONObject(h);
                        city_name = Table_obj.getString("Text");
                        city_key = Table_obj.getString("Value");
                        hashcity.put(city_key, city_name);
                        Log.d("MP09Key", city_name + city_key);
                        arr_city.add(city_name);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            p_dialogs.dismiss();
            spin_city.setAdapter(null);
            if (arr_city.size() > 0) {
                adp_city = new ArrayAdapter<String>(Communication_Details.this, android.R.layout.simple_spinner_dropdown_item, arr_city);
                spin_city.setAdapter(adp_city);
            } else {
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the states for con_valkey, using the same structure as Select_area. hashstat holds
     * only this country's states.
     */
    private class Select_state extends AsyncTask<String, String, String> {
        String  iserror1, message1, data1;
        ProgressDialog p_dialogs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Communication_Details.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);
        }

        protected String doInBackground(String... args) {
            // The prompt and create entries match the strings the state handler and next_two test.
            arr_state = new ArrayList<String>();
            hashstat.clear();

            arr_state.add("Select State");
            arr_state.add("Create New State");
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("country",con_valkey));

            // The query parameter is country, set to the key the country handler found in
            // hashcoun.
            String json = jParser.makeHttpRequest(All_Api.state_APi, "GET", params2);
            Log.d("code_pin : ", params2.toString());
            Log.d("pending_link_pin : ", json);
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    iserror1 = jsonObj.getString("iserror");
                    message1 = jsonObj.getString("message");
                    data1 = jsonObj.getString("Data");
                    Log.d("Datalist", data1.toString());

                    JSONArray Data = new JSONArray(data1);
                    for (int h = 0; h < Data.length(); h++) {
                        JSONObject Table_obj = Data.getJSONObject(h);
                        state_name = Table_obj.getString("Text");
                        state_key = Table_obj.getString("Value");
                        hashstat.put(state_key, state_name);
                        Log.d("MP09Key", state_name + state_key);
                        arr_state.add(state_name);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            p_dialogs.dismiss();
            spin_state.setAdapter(null);
            if (arr_state.size() > 0) {
                adp_stat = new ArrayAdapter<String>(Communication_Details.this, android.R.layout.simple_spinner_dropdown_item, arr_state);
                spin_state.setAdapter(adp_stat);
            } else {
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the country list, started only from onCreate, with just the "Select Country" prompt
     * and no create entry. hashcoun is only added to, never cleared.
     */
    private class Select_country extends AsyncTask<String, String, String> {
        String  iserror1, message1, data1;
        ProgressDialog p_dialogs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Communication_Details.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);
        }
        protected String doInBackground(String... args) {
            arr_coun = new ArrayList<String>();
            arr_coun.add("Select Country");

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            // An empty name/value pair is sent (the query becomes "="); this endpoint needs no
            // filter.
            params2.add(new BasicNameValuePair("",""));

            String json = jParser.makeHttpRequest(All_Api.country, "GET", params2);
            Log.d("code_pin : ", params2.toString());
            Log.d("pending_link_pin : ", json);
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    iserror1 = jsonObj.getString("iserror");
                    message1 = jsonObj.getString("message");
                    data1 = jsonObj.getString("Data");
                    Log.d("Datalist", data1.toString());

                    JSONArray Data = new JSONArray(data1);
                    for (int h = 0; h < Data.length(); h++) {
                        JSONObject Table_obj = Data.getJSONObject(h);
                        con_name = Table_obj.getString("Text");
                        con_key = Table_obj.getString("Value");
                        // Entries are keyed by the server's Value. A repeated key keeps the last
                        // name in hashcoun, while arr_coun lists both names.
                        hashcoun.put(con_key, con_name);
                        Log.d("MP09Key", con_name + con_key);
                        arr_coun.add(con_name);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            p_dialogs.dismiss();
            spin_country.setAdapter(null);
            // arr_coun always holds the prompt at this point, so the adapter is set even when the
            // request returned nothing.
            if (arr_coun.size() > 0) {
                adp_coun = new ArrayAdapter<String>(Communication_Details.this, android.R.layout.simple_spinner_dropdown_item, arr_coun);
                spin_country.setAdapter(adp_coun);
            } else {
                Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
