/*
 * Lets an admin pick a shop category from a list fetched from the server and add it for the
 * logged-in company. onCreate checks the network and starts Select_category, which fills hashcoun
 * (key to name) and arr_coun (names, placeholder first) and then sets the spinner's adapter. The
 * selection listener maps the chosen name back to its key in con_valkey. The save button starts
 * ADD_Shop_Category_Async, which sends that key with the session's company and user keys. Back
 * navigation always returns to Shop_Category.
 */
package com.valvotor.a1_fresh_admin.ShopCategory_Screen;

import android.app.Activity;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Category extends AppCompatActivity{
    /**
     * con_key and con_name are scratch values written for each row by Select_category. con_valkey
     * and con_valName hold the key and name of the current spinner pick; the insert request sends
     * con_valkey.
     */
    String con_key,con_name,con_valkey,con_valName;
    /**
     * Maps each category key to its name as read from the server; the selection listener searches
     * it by value to recover the key for a picked name.
     */
    HashMap<String,String> hashcoun = new HashMap<String, String>();
    Spinner spin_category;
    ArrayAdapter adp_coun;
    /**
     * Spinner labels in server order, with "Select Category" always at index 0; rebuilt on each
     * Select_category run.
     */
    ArrayList<String> arr_coun;
    SharedPreferences sharedPreferences;
    Session_NxtMal_A session_nxtMal_a;
    Button save_btnn;
    private ConnectivityManager cm;
    boolean isnetconnected;
    AlertDialog.Builder alert;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add__category);
        spin_category = findViewById(R.id.spin_category);
        save_btnn = findViewById(R.id.save_btnn);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        sharedPreferences = getSharedPreferences("NxtMalSession", Context.MODE_PRIVATE);
        // The category list is fetched only when a network is found here; offline, only a toast
        // appears, the spinner gets no adapter, and nothing else in this screen starts the fetch.
        isnetconnected = checkNetConnection();
        if (!isnetconnected) {
            myCustomtoastM("No Internet Connection Available...");
        } else {
            new Select_category().execute();
        }
        spin_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder and empty labels skip the key lookup, so con_valkey keeps whatever
                // was picked before.
                String Str_coun = spin_category.getSelectedItem().toString();
                if(!spin_category.getSelectedItem().toString().equals("Select Category")) {
                    if (!spin_category.getSelectedItem().toString().equals("")) {
                        // Scans every entry rather than stopping at the first match, so when two
                        // keys share one name the one met last in HashMap iteration order is kept.
                        // For example, picking "Fruits" with the map {"K1":"Fruits"} sets
                        // con_valkey to "K1".
                        for (Map.Entry<String, String> entry : hashcoun.entrySet()) {
                            // These locals shadow the fields of the same names, which is why the
                            // assignments below go through Add_Category.this.
                            String con_key = entry.getKey();
                            Log.d("con_key222", con_key);
                            String con_valName = entry.getValue();
                            Log.d("con_key233", con_valName);
                            if (con_valName.equals(Str_coun)) {
                                Add_Category.this.con_valkey = con_key;
                                Add_Category.this.con_valName = con_valName;
                                Log.d("con_valkey222", con_valkey);
                            }
                        }
                        isnetconnected = checkNetConnection();
                        if (!isnetconnected) {
                            myCustomtoastM("No Internet Connection Available...");
                        } else {
                            // The soft keyboard is hidden only when a network is found; offline
                            // the toast is shown instead.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                ((TextView) spin_category.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView) spin_category.getSelectedView()).setTextSize(15);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        save_btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the selected item against the placeholder text, so saving is blocked
                // until a real category is picked; a spinner without an adapter (opened offline)
                // has no item and is blocked too. On a real pick, con_valkey already holds that
                // item's key from the selection listener.
                if(spin_category.getSelectedItem() != null && !spin_category.getSelectedItem().equals("Select Category")) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        myCustomtoastM("No Internet Connection Available...");
                    } else {
                        // The request carries con_valkey as set by the selection listener for the
                        // shown item.
                        new ADD_Shop_Category_Async().execute();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Choose Category",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP with finish removes this screen and returns to the list screen, which loads
        // its list again in its own onCreate.
        Intent intent = new Intent(this,Shop_Category.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a long toast with white message text when the toast's default view holds a TextView
     * under android.R.id.message; a toast without a view keeps its own colour.
     */
    private void myCustomtoastM(final String str) {
        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView tv = toast.getView().findViewById(android.R.id.message);
            tv.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Returns true on the first connected network among Wi-Fi, then mobile, then the active
     * network. Returns false when none reports connected, including when all three lookups give
     * null.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    return true;
                }
                return false;
            }
        }
    }
    /**
     * Loads the category choices in the background behind a non-cancelable progress dialog, then
     * binds them to the spinner on the UI thread.
     */
    private class Select_category extends AsyncTask<String, String, String> {
        ProgressDialog p_dialogs;
        String data1;
        String iserror1,message1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Add_Category.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... args) {
            // Rebuilding the list here puts the placeholder back at index 0 before any server
            // names are added, so position 0 always means nothing is chosen.
            arr_coun=new ArrayList<>();
            arr_coun.add("Select Category");
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", ""));

            String json = jsonParser.makeHttpRequest(All_Api.Show_Catgory_Api,"GET", params);
            Log.d("code_pin : ", params.toString());
            Log.d("pending_link_pin : ", json);

            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // "Table" is read as text (an array comes back as its JSON text) and parsed
                    // again as an array. Each row must carry iserror, message,
                    // CategoryName and MP07key, otherwise parsing stops at that row.
                    data1 = jsonObj.getString("Table");
                    Log.d("Datalist", data1.toString());
                    JSONArray jsonarray = new JSONArray(data1);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsnobject = jsonarray.getJSONObject(i);
                        iserror1 = jsnobject.getString("iserror");
                        message1 = jsnobject.getString("message");
                        con_name = jsnobject.getString("CategoryName");
                        con_key = jsnobject.getString("MP07key");
                        // A repeated key replaces the earlier name in the map, but both names are
                        // still added to the spinner list.
                        hashcoun.put(con_key,con_name);
                        Log.d("MP09Key",con_name + con_key);
                        // A missing field on a row throws and stops the loop there; rows added
                        // before it stay in both the map and the list.
                        arr_coun.add(con_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(final String file_url) {
            super.onPostExecute(file_url);
            p_dialogs.dismiss();
            // The adapter is set only after the background work ends, so the spinner has no items
            // until the request finishes.
            adp_coun = new ArrayAdapter<String>(Add_Category.this, android.R.layout.simple_spinner_dropdown_item, arr_coun);
            spin_category.setAdapter(adp_coun);
        }
    }
    /**
     * Sends one insert request for the chosen category and reports the server's answer as a toast.
     */
    private class ADD_Shop_Category_Async extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        String iserror,resultcode,MP12Key;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Add_Category.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
            // Parameters are type "Insert", the session's company key, the key returned by
            // getMp10Key, and the chosen category key.
            pairlist.add(new BasicNameValuePair("type", "Insert"));
            pairlist.add(new BasicNameValuePair("MP01Company", session_nxtMal_a.getMP01Key()));
            pairlist.add(new BasicNameValuePair("MP02User", session_nxtMal_a.getMp10Key()));
            pairlist.add(new BasicNameValuePair("MP07ShopCategory", con_valkey));

            Log.d("place_OOY12", pairlist.toString());
            String jsonstr = jsonParser.makeHttpRequest(All_Api.Add_Category_Api, "GET", pairlist);
            Log.d("Place_dst23", jsonstr);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonstr);
                    // iserror and message are read before "Data", so a response without a "Data"
                    // array still leaves both set when the catch runs.
                    iserror = jsonObj.getString("iserror");
                    resultcode = jsonObj.getString("message");
                    JSONArray contacts = jsonObj.getJSONArray("Data");

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only an iserror of exactly "false" counts as success. When parsing fails before
            // iserror is read, it stays null and the retry text shows.
            if ("false".equals(iserror)){
                Toast.makeText(getApplicationContext(), resultcode, Toast.LENGTH_SHORT).show();
                // Resetting to the placeholder makes the save button refuse another send until a
                // category is picked again, even though con_valkey still holds the previous key.
                spin_category.setSelection(0);
            }
            else{
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
