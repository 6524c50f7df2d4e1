/*
 * Lets an admin link one of the company's areas to its shop, with a distance and either
 * direct-delivery charges or none. onCreate loads the area list into the spinner through
 * Select_area and the company's city and country through Communication_Details_Async. Picking
 * "Create New Area" opens a popup whose save runs ADD_Area_Async; that task needs the city and
 * country and reloads the list when it succeeds. Picking a real area finds its key in hasharea.
 * The radio group chooses which save button shows: the Yes task sends the typed charges, the No
 * task sends zeros. Both send to the same endpoint and reset the form on success.
 */
package com.valvotor.a1_fresh_admin.Shop_Area_Mapping;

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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Shop_Area extends AppCompatActivity {
    boolean isnetconnected;
    EditText delivery_charge_et, shipp_charge_et, dis_et,add_tv;
    private ConnectivityManager cm;
    Button save_btn,yes_btnn,no_btnn;
    Spinner spin_area;
    /**
     * area_name and area_key are scratch values written while Select_area parses rows. area_valkey
     * and area_valName hold the area last matched in onItemSelected, and area_valkey goes out as
     * MP04Area in both save tasks.
     */
    String area_name, area_key, add_Area,area_valkey,area_valName,Addresstype,CountryName;
/**
 * MP03City and CountryName are null until Communication_Details_Async has parsed a row.
 * ADD_Area_Async sends them with a new area name, so adding an area before that task finishes
 * sends nulls.
 */
String MC01Key,MP03City;
    /**
     * Maps MP04Key to AreaName for every row Select_area has parsed. Nothing here clears it, so a
     * reload overwrites keys already present and adds new ones.
     */
    HashMap<String, String> hasharea = new HashMap<String, String>();
    /**
     * Spinner rows: "Select area" at position 0 and "Create New Area" at position 1, then area
     * names in response order. Select_area swaps in a new list object each time it runs.
     */
    ArrayList<String> arr_area = new ArrayList<String>();
    ArrayAdapter adp_area;
    String Working="";
    Toast toast;
    Session_NxtMal_A session_nxtMal_a;
    AlertDialog.Builder alert;
    SharedPreferences sharedPreferences;
    RadioButton yes_r,no_r;
    RadioGroup choose_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add__shop__area);
spin_area=findViewById(R.id.spin_area);
delivery_charge_et=findViewById(R.id.delivery_charge_et);
shipp_charge_et=findViewById(R.id.shipp_charge_et);
dis_et=findViewById(R.id.dis_et);
yes_btnn=findViewById(R.id.yes_btnn);
no_btnn=findViewById(R.id.no_btnn);
yes_r=findViewById(R.id.yes_r);
no_r=findViewById(R.id.no_r);
choose_type=findViewById(R.id.choose_type);
session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
cm = (ConnectivityManager) getApplicationContext().getSystemService(
        Context.CONNECTIVITY_SERVICE);
sharedPreferences = getSharedPreferences("NxtMalSession",
        Context.MODE_PRIVATE);
        // The mode chosen here decides which save button is visible, and so which task a save runs
        // and what charges it sends.
        choose_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Yes mode empties both charge fields and makes them editable, so the admin must type both
        // before yes_btnn passes its checks.
        if(checkedId==R.id.yes_r)
        {
        Working="Yes";

        delivery_charge_et.setVisibility(View.VISIBLE);
        delivery_charge_et.setText("");
        delivery_charge_et.setClickable(true);
        delivery_charge_et.setEnabled(true);
        shipp_charge_et.setText("");
        shipp_charge_et.setVisibility(View.VISIBLE);
            shipp_charge_et.setClickable(true);
            shipp_charge_et.setEnabled(true);
        yes_btnn.setVisibility(View.VISIBLE);
        no_btnn.setVisibility(View.GONE);
        }
        else if(checkedId==R.id.no_r)
        {
        // No mode fixes both charges at "0" and disables the fields; ADD_Area_No_Async sends its
        // own zeros rather than reading these fields.
        Working="No";
        delivery_charge_et.setVisibility(View.VISIBLE);
        delivery_charge_et.setText("0");
        delivery_charge_et.setClickable(false);
        delivery_charge_et.setEnabled(false);
        shipp_charge_et.setText("0");
        shipp_charge_et.setVisibility(View.VISIBLE);
            shipp_charge_et.setClickable(false);
            shipp_charge_et.setEnabled(false);
        yes_btnn.setVisibility(View.GONE);
        no_btnn.setVisibility(View.VISIBLE);
        }
        }
        });


        yes_btnn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
    // A "Yes" save needs a real area (neither placeholder), a distance, a delivery charge and a
    // shipping charge. Each check that fails shows its own toast. A spinner left without an
    // adapter (opened offline) has no item, which counts as no area.
    if (spin_area.getSelectedItem() != null && !spin_area.getSelectedItem().equals("Select area")) {
        if (spin_area.getSelectedItem().toString() != null && !spin_area.getSelectedItem().toString().isEmpty() && !spin_area.getSelectedItem().toString().equalsIgnoreCase("Create New Area")) {
            if (!dis_et.getText().toString().equals("") && !dis_et.getText().toString().isEmpty()) {
                if (!delivery_charge_et.getText().toString().equals("") && !delivery_charge_et.getText().toString().isEmpty()) {
                    if (!shipp_charge_et.getText().toString().equals("") && !shipp_charge_et.getText().toString().isEmpty()) {
                        isnetconnected =checkNetConnection();
                        if (!isnetconnected) {

                            myCustomtoastM("No Internet Connection Available...");
                        }else {
                            new Add_Shop_Area.ADD_Area_Yes_Async().execute();

                        }

                                            }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Enter Shipping Charges", Toast.LENGTH_SHORT).show();
                    }


                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Enter Delivery Charges", Toast.LENGTH_SHORT).show();
                }


            }
            else
            {
                Toast.makeText(getApplicationContext(),"Enter Distance(KM)", Toast.LENGTH_SHORT).show();
            }


        }
        else
        {
            Toast.makeText(getApplicationContext(),"Choose  area", Toast.LENGTH_SHORT).show();
        }

    }
    else
    {
        Toast.makeText(getApplicationContext(),"Choose  area", Toast.LENGTH_SHORT).show();
    }
        }
        });
        // A "No" save checks only the area and the distance, because the charges it sends are
        // constants.
        no_btnn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
    if (spin_area.getSelectedItem() != null && !spin_area.getSelectedItem().equals("Select area")) {
        if (spin_area.getSelectedItem().toString() != null && !spin_area.getSelectedItem().toString().isEmpty() && !spin_area.getSelectedItem().toString().equalsIgnoreCase("Create New Area")) {
            if (!dis_et.getText().toString().equals("") && !dis_et.getText().toString().isEmpty()) {
                isnetconnected =checkNetConnection();
                if (!isnetconnected) {

                    myCustomtoastM("No Internet Connection Available...");
                }else {
                    new Add_Shop_Area.ADD_Area_No_Async().execute();

                }

            }
                else
                {
                    Toast.makeText(getApplicationContext(),"Enter Distance(KM)", Toast.LENGTH_SHORT).show();
                }


            }
            else
            {
                Toast.makeText(getApplicationContext(),"Choose  area", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            Toast.makeText(getApplicationContext(),"Choose  area", Toast.LENGTH_SHORT).show();
        }
    }
        });


        // Offline, neither load starts, so the spinner stays without an adapter and MP03City and
        // CountryName stay null.
        isnetconnected = checkNetConnection();

        if (!isnetconnected) {
        myCustomtoastM("No Internet Connection Available...");
        } else {
    // Clears the old list before Select_area builds its own new list in doInBackground, so the
    // clear never empties the new one.
    arr_area.clear();
        new Add_Shop_Area.Select_area().execute();
            new Add_Shop_Area.Communication_Details_Async().execute();
        }
        // Runs for each spinner selection. A real area gets its key looked up; "Create New Area"
        // opens the add popup first; "Select area" only shows a toast.
        spin_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String areagetselect = spin_area.getSelectedItem().toString();
        if (!spin_area.getSelectedItem().toString().equalsIgnoreCase("Select area")) {
        // The popup is built fresh each time this row is chosen, and add_tv and save_btn are
        // rebound to the new popup's views.
        if (spin_area.getSelectedItem().toString().equals("Create New Area")) {
        alert = new AlertDialog.Builder(Add_Shop_Area.this);
        View mview = getLayoutInflater().inflate(R.layout.add_new_popup, null);
        alert.setView(mview);
        alert.setCancelable(true);

        add_tv = mview.findViewById(R.id.add_tv);
        save_btn = mview.findViewById(R.id.save_btn);
        add_tv.setHint("Enter Your Area");

        final AlertDialog alertDialog = alert.create();

        save_btn.setOnClickListener(new View.OnClickListener()

        {
@Override
public void onClick(View v)

{
        // The network is checked again after the name check, so a connection lost while typing
        // still stops the request before it starts.
        add_Area = add_tv.getText().toString();
        isnetconnected = checkNetConnection();

        if (!isnetconnected) {

        myCustomtoastM("No Internet Connection Available...");

        } else if (add_Area == null || add_Area.equals("")) {
        add_tv.setHint("Create your Area");
        Toast.makeText(getApplicationContext(), " Enter your Area ",
        Toast.LENGTH_SHORT).show();
        } else {
        isnetconnected = checkNetConnection();

        if (!isnetconnected) {

        myCustomtoastM("No Internet Connection Available...");
        } else {
        new Add_Shop_Area.ADD_Area_Async().execute();

        // The popup closes as soon as the task starts, not when it ends. The result arrives only
        // as a toast and a spinner reload.
        alertDialog.dismiss();

        }
        }

        }
        });

        alertDialog.show();

        }
        // Find the key of the selected area name
        for (HashMap.Entry<String, String> hash_area : hasharea
        .entrySet()) {
        // The match is by displayed name. If two keys share a name, the entry the HashMap iterates
        // last wins. If no entry matches, area_valkey keeps whatever it held before.
        String area_key = hash_area.getKey();
        Log.d("area_key222", area_key.toString());
        String area_value = hash_area.getValue();
        Log.d("area_key233", area_value.toString());
        if (area_value.equals(areagetselect)) {
        area_valkey = area_key;
        area_valName = area_value;
        Log.d("area_valkey222", area_valkey);
        }
        }
        isnetconnected = checkNetConnection();
        if (!isnetconnected) {
        myCustomtoastM("No Internet Connection Available...");
        }
        } else {
        Toast.makeText(getApplicationContext(), "Choose Area",
        Toast.LENGTH_SHORT).show();
        }
        ((TextView) spin_area.getSelectedView()).setTextColor(Color
        .parseColor("#3C3C3C"));
        ((TextView) spin_area.getSelectedView()).setTextSize(15);
        }

@Override
public void onNothingSelected(AdapterView<?> adapterView) {

        }
        });

        }
        /**
         * Submits add_Area with the company city and country as a new area. On success it restarts
         * Select_area so the new name appears as a spinner row.
         */
        private class ADD_Area_Async extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;
String resultcode,iserror;
            String MP12Key;
@Override
protected void onPreExecute() {
        super.onPreExecute();
        pdLoading=new ProgressDialog(Add_Shop_Area.this);
        pdLoading.setIndeterminate(true);
        pdLoading.setMessage("Please wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        }

@Override
protected String doInBackground(String... params) {
        JSONParser jsonParser = new JSONParser();
List<NameValuePair> params2 = new ArrayList<NameValuePair>();
        params2.add(new BasicNameValuePair("AreaName", add_Area));
        params2.add(new BasicNameValuePair("MP03City", MP03City));
        params2.add(new BasicNameValuePair("CountryName", CountryName));

        Log.d("place_OOY12", params2.toString());
// A null response skips parsing and leaves iserror null, which onPostExecute treats as failure.
String jsonStr3 = jsonParser.makeHttpRequest(All_Api.Add_Area_Api, "GET", params2);
        Log.d("Place_dst23", String.valueOf(jsonStr3));
        if (jsonStr3 != null) {
        try {
        JSONObject jsonObj = new JSONObject(jsonStr3);
        JSONArray jsonArray = jsonObj.getJSONArray("Table");
        for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject innerJObj = jsonArray.getJSONObject(i);
                // The response carries iserror inside rows of a "Table" array, and each row
                // overwrites it, so the last row decides the outcome.
                iserror= innerJObj.getString("iserror");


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
        pdLoading.dismiss();

        // Success is only the exact string "false"; a null, missing or other value falls to
        // "Please try again".
        if("false".equals(iserror))
        {

        Toast.makeText(getApplicationContext(),"Area Added Successfully", Toast.LENGTH_SHORT).show();
        arr_area.clear();
        // The old list is cleared here, before the new task runs; the new task then builds and
        // sets a fresh list of its own.
        new Add_Shop_Area.Select_area().execute();

        }
        else
        {

        Toast.makeText(getApplicationContext(),"Please try again", Toast.LENGTH_SHORT).show();
        }
        }
        }
        /**
         * Loads the company's areas, filling hasharea and a new arr_area off the main thread, and
         * sets the spinner adapter on the main thread.
         */
        private class Select_area extends AsyncTask<String, String, String> {
        ProgressDialog p_dialogs;
        String iserror1, message1, data1;

@Override
protected void onPreExecute() {
        super.onPreExecute();

        p_dialogs = new ProgressDialog(Add_Shop_Area.this);
        p_dialogs.setIndeterminate(true);
        p_dialogs.setMessage("Please Wait...");
        p_dialogs.show();
        p_dialogs.setCancelable(false);

        }

@Override
protected String doInBackground(String... voids) {

        // The two placeholder rows go in before the request, so the spinner still shows them when
        // the request or parsing fails.
        arr_area = new ArrayList<String>();
        arr_area.add("Select area");
        arr_area.add("Create New Area");
        JSONParser jsonParser = new JSONParser();
List<NameValuePair> params = new ArrayList<NameValuePair>();


        params.add(new BasicNameValuePair("MP01Company", session_nxtMal_a.getMP01Key()));
        String jsonStr = jsonParser.makeHttpRequest(All_Api.Shop_Area_load_Api, "GET", params);
        Log.d("code_pin : ", params.toString());
        Log.d("pending_link_pin : ", String.valueOf(jsonStr));
        if (jsonStr != null) {
        try {
        JSONObject jsonObj = new JSONObject(jsonStr);
        iserror1 = jsonObj.getString("iserror");
        message1 = jsonObj.getString("message");
        // getString returns the text of "Data" whether the server sends it as a string or as an
        // array, and new JSONArray then parses that text. For example,
        // [{"AreaName":"North","MP04Key":"7"}] gives one spinner row "North" and the map entry 7
        // to North.
        data1 = jsonObj.getString("Data");

        Log.d("Datalist", data1.toString());

        JSONArray jsonArry = new JSONArray(data1);

        for (int i = 0; i < jsonArry.length(); i++) {
        JSONObject jsnobject = jsonArry.getJSONObject(i);

        area_name = jsnobject.getString("AreaName");
                    area_key = jsnobject.getString("MP04Key");


        // A parse error part-way leaves the rows read so far in both hasharea and arr_area.
        hasharea.put(area_key, area_name);

        Log.d("MP09Key", area_name + area_key);
        arr_area.add(area_name);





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

        p_dialogs.dismiss();
        // The old adapter is dropped before the new one is set. The new adapter wraps arr_area as
        // it stands now, so a later reload must build a new adapter rather than rely on this one.
        spin_area.setAdapter(null);
        if (arr_area.size() > 0) {
        adp_area = new ArrayAdapter<String>(
        Add_Shop_Area.this,
        android.R.layout.simple_spinner_dropdown_item,
        arr_area
        );
        spin_area.setAdapter(adp_area);
        } else {
        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
        }
        }
        }
        /**
         * Saves the shop-area mapping with direct delivery, sending the two typed charges, the
         * distance and the selected area key.
         */
        private class ADD_Area_Yes_Async extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;
String resultcode,iserror;
            String MP12Key;
@Override
protected void onPreExecute() {
        super.onPreExecute();
        pdLoading=new ProgressDialog(Add_Shop_Area.this);
        pdLoading.setIndeterminate(true);
        pdLoading.setMessage("Please wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        }

@Override
protected String doInBackground(String... params) {
        JSONParser jsonParser = new JSONParser();
List<NameValuePair> params2 = new ArrayList<NameValuePair>();
        params2.add(new BasicNameValuePair("type", "Insert"));
        params2.add(new BasicNameValuePair("MP01Company", session_nxtMal_a.getMP01Key()));
        params2.add(new BasicNameValuePair("MP02User", session_nxtMal_a.getMp10Key()));
        // The shipping field feeds FreeShippingAmt and the delivery field feeds DirectDlvryAmount.
        params2.add(new BasicNameValuePair("FreeShippingAmt", shipp_charge_et.getText().toString()));
        params2.add(new BasicNameValuePair("DirectDlvryAmount", delivery_charge_et.getText().toString()));
        params2.add(new BasicNameValuePair("DirectDlvry", "Y"));
        params2.add(new BasicNameValuePair("Distance", dis_et.getText().toString()));
        params2.add(new BasicNameValuePair("MP04Area", area_valkey));




        Log.d("place_OOY12", params2.toString());
String jsonStr3 = jsonParser.makeHttpRequest(All_Api.Add_Shop_Area_Map_load_Api, "GET", params2);
        Log.d("Place_dst23", String.valueOf(jsonStr3));
        if (jsonStr3 != null) {
        try {
        JSONObject jsonObj = new JSONObject(jsonStr3);
                // iserror and message are read before the "Data" array. If "Data" is missing, the
                // exception comes after both are set, so a success reply still shows its message.
                iserror= jsonObj.getString("iserror");
                resultcode= jsonObj.getString("message");
                JSONArray jsonArray = jsonObj.getJSONArray("Data");

                for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject innerJObj = jsonArray.getJSONObject(i);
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
        pdLoading.dismiss();
        if("false".equals(iserror))
        {

        Toast.makeText(getApplicationContext(), resultcode, Toast.LENGTH_SHORT).show();
        // Choosing row 0 again needs a fresh area choice before the next save. If the position
        // changes, the selection listener also runs and shows "Choose Area".
        spin_area.setSelection(0);
        delivery_charge_et.setText("");
        dis_et.setText("");
        shipp_charge_et.setText("");
        // If Yes is already checked, the listener does not fire, which is why the three fields are
        // cleared explicitly just above. If No was checked, the listener switches the form back to
        // editable empty charges.
        yes_r.setChecked(true);
            dis_et.requestFocus();
            closekeyboard();

        }
        else
        {

        Toast.makeText(getApplicationContext(),"Please try again", Toast.LENGTH_SHORT).show();
        }
        }
        }
        /**
         * Saves the same mapping without direct delivery: both amounts are the literal "0" and
         * DirectDlvry is "N", whatever the disabled fields show.
         */
        private class ADD_Area_No_Async extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;
String resultcode,iserror;
            String MP12Key;
@Override
protected void onPreExecute() {
        super.onPreExecute();
        pdLoading=new ProgressDialog(Add_Shop_Area.this);
        pdLoading.setIndeterminate(true);
        pdLoading.setMessage("Please wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        }

@Override
protected String doInBackground(String... params) {
        JSONParser jsonParser = new JSONParser();
List<NameValuePair> params2 = new ArrayList<NameValuePair>();
        params2.add(new BasicNameValuePair("type", "Insert"));
        params2.add(new BasicNameValuePair("MP01Company", session_nxtMal_a.getMP01Key()));
        params2.add(new BasicNameValuePair("MP02User", session_nxtMal_a.getMp10Key()));
        params2.add(new BasicNameValuePair("FreeShippingAmt", "0"));
        params2.add(new BasicNameValuePair("DirectDlvryAmount", "0"));
        params2.add(new BasicNameValuePair("DirectDlvry", "N"));
        params2.add(new BasicNameValuePair("Distance", dis_et.getText().toString()));
        params2.add(new BasicNameValuePair("MP04Area", area_valkey));
        Log.d("place_OOY12", params2.toString());
String jsonStr3 = jsonParser.makeHttpRequest(All_Api.Add_Shop_Area_Map_load_Api, "GET", params2);
        Log.d("Place_dst23", String.valueOf(jsonStr3));
        if (jsonStr3 != null) {
        try {
        JSONObject jsonObj = new JSONObject(jsonStr3);
      iserror= jsonObj.getString("iserror");
            resultcode=jsonObj.getString("message");
        JSONArray jsonArray = jsonObj.getJSONArray("Data");

        for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject innerJObj = jsonArray.getJSONObject(i);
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
        pdLoading.dismiss();
        if("false".equals(iserror))
        {

        Toast.makeText(getApplicationContext(),resultcode, Toast.LENGTH_SHORT).show();
        spin_area.setSelection(0);
        delivery_charge_et.setText("");
        dis_et.setText("");
        shipp_charge_et.setText("");
        yes_r.setChecked(true);
            dis_et.requestFocus();
            closekeyboard();

        }
        else
        {

        Toast.makeText(getApplicationContext(),"Please try again", Toast.LENGTH_SHORT).show();
        }
        }
        }
        /**
         * Loads the company's communication details. Its one role in this activity is to supply
         * MP03City and CountryName for ADD_Area_Async. It shows a toast only when the call does
         * not report success.
         */
        private class Communication_Details_Async extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading;
String resultcode,iserror;
            String MP12Key;
@Override
protected void onPreExecute() {
        super.onPreExecute();
        pdLoading=new ProgressDialog(Add_Shop_Area.this);
        pdLoading.setIndeterminate(true);
        pdLoading.setMessage("Please wait...");
        pdLoading.setCancelable(false);
        pdLoading.show();
        }

@Override
protected String doInBackground(String... params) {
        JSONParser jsonParser = new JSONParser();
List<NameValuePair> params2 = new ArrayList<NameValuePair>();
        params2.add(new BasicNameValuePair("CompanyID", session_nxtMal_a.getMP01Key()));



        Log.d("place_OOY12", params2.toString());
String jsonStr3 = jsonParser.makeHttpRequest(All_Api.CommunicationDetails_Api, "GET", params2);
        Log.d("Place_dst23", String.valueOf(jsonStr3));
        if (jsonStr3 != null) {
        try {
        JSONObject jsonObj = new JSONObject(jsonStr3);
        JSONArray jsonArray = jsonObj.getJSONArray("Table");

        // Each row overwrites every field, so with several rows the last one supplies the city and
        // country.
        for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject innerJObj = jsonArray.getJSONObject(i);
         iserror= innerJObj.getString("iserror");
        resultcode= innerJObj.getString("message");
         MC01Key= innerJObj.getString("MC01Key");
        Addresstype= innerJObj.getString("Addresstype");
        MP03City= innerJObj.getString("MP03City");
        CountryName= innerJObj.getString("CountryName");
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
        pdLoading.dismiss();
        // This check is the reverse of the save tasks' check: a null iserror from a failed request
        // or parse also shows "Please try again".
        if(!"false".equals(iserror))
        {

        Toast.makeText(getApplicationContext(),"Please try again", Toast.LENGTH_SHORT).show();
        }
        }
        }
        /**
         * Hides the soft keyboard using whichever view has focus. After a save that is dis_et,
         * which just asked for focus. If nothing has focus, it does nothing.
         */
        private void closekeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        }
        @Override
public void onBackPressed() {
        // CLEAR_TOP finishes any activities above an existing Shop_Area_Mapping in the back stack
        // instead of stacking a new copy on top. finish() then removes this screen as well.
        Intent intent = new Intent(this, Shop_Area_Mapping.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        }

        /**
         * Long toast with white message text when getView() returns the default layout that holds
         * android.R.id.message; a toast without a view keeps its own colour.
         */
        private void myCustomtoastM(String text) {

        toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        if (toastView != null) {
            TextView messageTextView = toast.getView().findViewById(
            android.R.id.message);
            messageTextView.setTextColor(Color.WHITE);
        }
        toast.show();
        }
/**
 * Tries Wi-Fi, then mobile, then the active network, and returns true on the first that reports
 * connected. getNetworkInfo can return null for a type the device lacks, which is why each result
 * is null-checked.
 */
private boolean checkNetConnection() {
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            return true;
        }

        NetworkInfo mMobile = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null && mMobile.isConnected()) {
            return true;
        }

        // The active-network check covers connection types other than Wi-Fi and mobile, such as
        // Ethernet.
        NetworkInfo active = connManager.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            return true;
        }
        return false;

    }
}
