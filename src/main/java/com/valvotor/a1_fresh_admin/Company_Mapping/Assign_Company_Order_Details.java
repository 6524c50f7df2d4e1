/*
 * Shows one order's details, passed in as intent extras, and lets the user assign a delivery
 * company to it, then sends that assignment to the server. On open it checks connectivity and
 * starts Comapny_Load_Async. That task fetches the session user's companies and fills hashCompany
 * (id to name) and the spinner's name list, with a placeholder at index 0. Choosing a spinner
 * name, or a company returned from Company_Details, sets comp_id and comp_name. Confirm then runs
 * Insert_Company_GOGET_async, which on success opens Assign_Delivery_Company with CLEAR_TOP and
 * finishes. comp_id and comp_name are shared by the loading task, both listeners and the upload
 * tasks, so the pair sent is whichever was written last.
 */
package com.valvotor.a1_fresh_admin.Company_Mapping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The background tasks are inner classes, so they read and write this instance's fields (comp_id,
 * comp_name, hashCompany, Company_name_list) directly rather than receiving them as arguments.
 */
public class Assign_Company_Order_Details extends AppCompatActivity {
    TextView order_no_c,cus_name_c,order_date_c,pay_stat_c,mobile_no_c,deli_date_c;
    Spinner company_name_c;
    Button bt_company_c,bt_confirm_c;
    /**
     * These are static, so they belong to the class and outlive one screen: an extra missing on a
     * later opening leaves the earlier order's value, which is then shown and sent.
     */
    static String order_id,order_no,orderdate,paymentStatus,Customername,deliverydate,mobileNo;
    ArrayList<Company_B> Company_array;
    /**
     * The company that confirm sends, written in turn by the loading task, the spinner listener
     * and onActivityResult.
     */
    String comp_id,comp_name;
    Session_NxtMal_A session_nxtMal_a;
    boolean isnetconnected;
    /**
     * Company id to name, rebuilt on each load; the listener finds an id by scanning values for a
     * name.
     */
    HashMap<String, String> hashCompany;
    ArrayAdapter Company_adapter;
    /**
     * Spinner items: the placeholder at index 0, then names in response order; created once per
     * activity instance.
     */
    ArrayList<String> Company_name_list= new ArrayList<String>();
    String sel_cus;
    static int remove_pos;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign__company__order__details);
        // Created before the tasks start, since loading reads getMp10Key and the insert reads
        // getMP01Key from it.
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        order_no_c=findViewById(R.id.order_no_c);
        cus_name_c=findViewById(R.id.cus_name_c);
        order_date_c=findViewById(R.id.order_date_c);
        pay_stat_c=findViewById(R.id.pay_stat_c);
        mobile_no_c=findViewById(R.id.mobile_no_c);
        deli_date_c=findViewById(R.id.deli_date_c);
        company_name_c=findViewById(R.id.company_name_c);
        bt_company_c=findViewById(R.id.bt_company_c);
        bt_confirm_c=findViewById(R.id.bt_confirm_c);


        // Each extra is copied only when present and non-empty; otherwise the static field keeps
        // what it held, which is null if nothing was ever set.
        if (getIntent().getStringExtra("MP12Key")!=null &&!getIntent().getStringExtra("MP12Key").isEmpty()&&!getIntent().getStringExtra("MP12Key").equals("")){
            order_id = getIntent().getStringExtra("MP12Key");
            Log.d("order_id",order_id);
        }
        if (getIntent().getStringExtra("OrderNo")!=null &&!getIntent().getStringExtra("OrderNo").isEmpty()&&!getIntent().getStringExtra("OrderNo").equals("")){
            order_no = getIntent().getStringExtra("OrderNo");
            Log.d("order_no",order_no);
        }
        if (getIntent().getStringExtra("OrderDate")!=null &&!getIntent().getStringExtra("OrderDate").isEmpty()&&!getIntent().getStringExtra("OrderDate").equals("")){
            orderdate = getIntent().getStringExtra("OrderDate");
            Log.d("orderdate",orderdate);
        }
        if (getIntent().getStringExtra("PaymentStatus")!=null &&!getIntent().getStringExtra("PaymentStatus").isEmpty()&&!getIntent().getStringExtra("PaymentStatus").equals("")){
            paymentStatus = getIntent().getStringExtra("PaymentStatus");
            Log.d("paymentStatus",paymentStatus);
        }
        if (getIntent().getStringExtra("customername")!=null &&!getIntent().getStringExtra("customername").isEmpty()&&!getIntent().getStringExtra("customername").equals("")){
            Customername = getIntent().getStringExtra("customername");
            Log.d("Customername",Customername);
        }if (getIntent().getStringExtra("DeliveryDate")!=null &&!getIntent().getStringExtra("DeliveryDate").isEmpty()&&!getIntent().getStringExtra("DeliveryDate").equals("")){
            deliverydate = getIntent().getStringExtra("DeliveryDate");
            Log.d("deliverydate",deliverydate);
        }
        if (getIntent().getStringExtra("MobileNo")!=null &&!getIntent().getStringExtra("MobileNo").isEmpty()&&!getIntent().getStringExtra("MobileNo").equals("")){
            mobileNo = getIntent().getStringExtra("MobileNo");
            Log.d("mobileNo",mobileNo);
        }
        // Filled once, before the company list arrives; nothing later updates these views.
        order_no_c.setText(order_no);
        cus_name_c.setText(Customername);
        order_date_c.setText(orderdate);
        pay_stat_c.setText(paymentStatus);
        mobile_no_c.setText(mobileNo);
        deli_date_c.setText(deliverydate);
        bt_company_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is matched in onActivityResult together with result code 100.
                Intent intnt=new Intent(Assign_Company_Order_Details.this,Company_Details.class);
                startActivityForResult(intnt,100);
            }
        });
        // The list is loaded only when a network is reported at open time. Without a network the
        // spinner stays without an adapter, and the confirm button only asks for a company.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            // The task sets the spinner adapter in onPostExecute, so until it finishes the spinner
            // has no items.
            new Comapny_Load_Async().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Runs when the spinner reports a selection; choosing the placeholder shows the toast
        // instead of changing comp_id.
        company_name_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View selectedItemView, int position, long id) {
                if(company_name_c.getSelectedItem().toString()!=null &&!company_name_c.getSelectedItem().toString().isEmpty()&& !company_name_c.getSelectedItem().toString().equalsIgnoreCase("Select Delivery Company")){
                    // look up the id of the selected company name
                    Iterator it1 = hashCompany.entrySet().iterator();
                    // The loop does not stop at a match, so if two ids share a name (ignoring
                    // case) the one visited last wins; with {"7":"Fast","9":"fast"} that is
                    // whichever id the HashMap iterator returns second.
                    while (it1.hasNext()) {
                        Map.Entry pair1 = (Map.Entry)it1.next();
                        String company_key=(String)pair1.getKey();
                        Log.d("area_key222",company_key);
                        String company_val=(String) pair1.getValue();
                        if(company_name_c.getSelectedItem().toString().equalsIgnoreCase(company_val)){
                            comp_id=company_key;
                            comp_name=company_val;
                            Log.d("area_valkey222",comp_id);
                        }
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Select Delivery Company",Toast.LENGTH_SHORT).show();
                }
                ((TextView)company_name_c.getSelectedView()).setTextColor(Color.parseColor("#000000"));
                ((TextView)company_name_c.getSelectedView()).setTextSize(15);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bt_confirm_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same placeholder test as the selection listener, and a spinner without
                // an adapter has no item. Confirming sends whatever comp_id currently holds.
                if(company_name_c.getSelectedItem()!=null && !company_name_c.getSelectedItem().toString().equalsIgnoreCase("Select Delivery Company")){
                    // Connectivity is checked again at press time instead of reusing the value
                    // from onCreate.
                    isnetconnected = checkNetConnection();
                    if(isnetconnected){
                        new Insert_Company_GOGET_async().execute();
                    }else{
                        // The dialog's only button rechecks the network and either shows the same
                        // builder again or starts the upload.
                        AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Company_Order_Details.this);
                        alert.setMessage("No Internet Connection");
                        alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {
                                    alert.show();
                                } else {
                                    new Insert_Company_GOGET_async().execute();
                                }
                            }
                        });
                        alert.show();
                    }

                }else{
                    Toast.makeText(Assign_Company_Order_Details.this, "Select Delivery Company", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * A company picked on Company_Details (request 100, result code 100) becomes the chosen one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            // The picked id and name replace whatever the spinner listener had set.
            comp_id = data.getStringExtra("company_id");
            comp_name = data.getStringExtra("company_name");
            // indexOf finds the first name equal case-sensitively. If the position changes, the
            // spinner listener may run and set comp_id again from hashCompany by name.
            company_name_c.setSelection(Company_name_list.indexOf(comp_name));
        }
    }

    /**
     * Long toast with its message text set to white when toast.getView() returns the default
     * layout that contains android.R.id.message; a toast without a view keeps its own colour.
     */
    private void myCustomtoastM(String message){
        // Kept in the toast field, so a later call replaces the reference without cancelling the
        // earlier toast.
        toast=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Tries Wi-Fi, then mobile data, then the active network, returning true at the first one
     * reported connected and false if none is.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);

        // getNetworkInfo can return null for a network type the device lacks, hence the null
        // checks.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }
        NetworkInfo datac = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (datac != null && datac.isConnected()) {
            return true;
        }

        // Catches a connected network of another type that the two typed checks do not cover.
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Sends the order id and the company id (as shopid) to assign_delivery_company_update; success
     * here is resultcode "200", unlike the GOGET task's iserror flag.
     */
    private class Insert_Company_Driver_Map_async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog1;
        String iserror1, message1, deviceid;
        String Table;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(Assign_Company_Order_Details.this);
            progressDialog1.setMessage("Please Wait...");
            progressDialog1.setIndeterminate(false);
            progressDialog1.setCancelable(false);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("orderid", order_id));
            params.add(new BasicNameValuePair("shopid", comp_id));
            Log.d("driv_confirm_trip", params.toString());
            String json1 = jParser.makeHttpRequest(All_Api.assign_delivery_company_update, "GET", params);
            Log.d("drive_confirm_link : ", json1);
            try {
                JSONObject Jobject1 = new JSONObject(json1);
                // getString throws JSONException when a key is absent. Values read before the
                // throw are kept, so iserror1 can be set even if result is missing.
                iserror1 = Jobject1.getString("resultcode");
                message1 = Jobject1.getString("resultmessage");
                // If result is not a JSON array, the JSONArray constructor throws after iserror1
                // and message1 are set, so the outcome still follows resultcode.
                Table = Jobject1.getString("result");
                JSONArray Jarray1 = new JSONArray(Table);
                for (int i = 0; i < Jarray1.length(); i++) {
                    JSONObject jsonObject = Jarray1.getJSONObject(i);
                    if (iserror1 != null && !iserror1.isEmpty()) {
                        if (iserror1.equals("200")) {
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json1;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog1.dismiss();

            // Only the exact string "200" counts; an absent or unparsed code leaves iserror1 null
            // and shows the retry toast.
            if (iserror1 != null && !iserror1.isEmpty() && iserror1.equals("200")) {
                Intent intt=new Intent(Assign_Company_Order_Details.this,Assign_Delivery_Company.class);
                // With CLEAR_TOP, if Assign_Delivery_Company is already in the task, the
                // activities above it are cleared; finish() then closes this one in any case.
                intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intt);
                finish();
                Toast.makeText(Assign_Company_Order_Details.this, "Company mapped successfully!.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Assign_Company_Order_Details.this, "Pls try again later!.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the selection (GET) to GOGETCompany_INSERT_API: the session company key, the chosen
     * company id and name, and the order id.
     */
    private class Insert_Company_GOGET_async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog1;
        String iserror1, message1, deviceid;
        String Table;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(Assign_Company_Order_Details.this);
            progressDialog1.setMessage("Please Wait...");
            progressDialog1.setIndeterminate(false);
            progressDialog1.setCancelable(false);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("CompanyId", session_nxtMal_a.getMP01Key()));
            params.add(new BasicNameValuePair("DeliveryCompanyId", comp_id));
            params.add(new BasicNameValuePair("shopname", comp_name));
            params.add(new BasicNameValuePair("getorder", order_id));
            Log.d("driv_confirm_trip", params.toString());
            // JSONParser gives "" on failure, never null; if json1 is not JSON, the exception is
            // logged, iserror1 stays null, and onPostExecute takes the failure branch.
            String json1 = jParser.makeHttpRequest(All_Api.GOGETCompany_INSERT_API, "GET", params);
            Log.d("drive_confirm_link : ", json1);
            try {
                JSONObject Jobject1 = new JSONObject(json1);
                // Keys differ from the driver-map task: iserror, message and Data instead of
                // resultcode, resultmessage and result.
                iserror1 = Jobject1.getString("iserror");
                message1 = Jobject1.getString("message");
                Table = Jobject1.getString("Data");
                // As in the other task, a Data value that is not an array throws after iserror1
                // and message1 are set, so the result still follows iserror.
                JSONArray Jarray1 = new JSONArray(Table);
                for (int i = 0; i < Jarray1.length(); i++) {
                    JSONObject jsonObject = Jarray1.getJSONObject(i);
                    if (iserror1 != null && !iserror1.isEmpty()) {
                        // Here the server's own iserror flag is read: "false" (no error) means
                        // success.
                        if (iserror1.equals("false")) {
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json1;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog1.dismiss();

            // Any value other than exactly "false" counts as failure, and the server's message is
            // shown. If parsing failed before message was read, message1 is null and the retry
            // text is shown instead.
            if (iserror1 != null && !iserror1.isEmpty() && iserror1.equals("false")) {
                Intent intt=new Intent(Assign_Company_Order_Details.this,Assign_Delivery_Company.class);
                intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intt);
                finish();
                Toast.makeText(Assign_Company_Order_Details.this, "Company mapped successfully!.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Assign_Company_Order_Details.this,message1 != null ? message1 : "Pls try again later!.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the companies for the session user id from delivery_company_load and fills
     * hashCompany, Company_array and the spinner's name list.
     */
    class Comapny_Load_Async  extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;
        String locate_result,mssg,iserror;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Assign_Company_Order_Details.this);
            progressDialog.setMessage("Please Wait..,");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... strings) {
            // These maps are recreated on each run, but Company_name_list is a field created
            // once. A second run would append a second placeholder and duplicate names.
            hashCompany=new HashMap<String, String>();
            // Filled alongside the map, one Company_B per company, built from the same id and
            // name.
            Company_array=new ArrayList<>();
            Company_name_list.add("Select Delivery Company");
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userid",session_nxtMal_a.getMp10Key()));
            Log.d("cancel_result1 ", params.toString());
            locate_result=jParser.makeHttpRequest(All_Api.delivery_company_load, "GET", params);
            Log.d("cancel_result ", locate_result);
            // A null response skips parsing and leaves iserror null, which leads to No Record
            // Found.
            if(locate_result!=null){
                try {
                    JSONObject Jobject=new JSONObject(locate_result);
                    // Stored as returned; onPostExecute compares it with "200".
                    iserror=Jobject.getString("resultcode");
                    mssg=Jobject.getString("resultmessage");
                    String	Table=Jobject.getString("result");
                    Log.d("result22", Table);
                    JSONArray Jarray = new JSONArray(Table);
                    // Each element must carry MP01Key and CompanyName. A missing key throws and
                    // ends the loop, keeping the companies added so far, while iserror already
                    // holds the code.
                    for (int i = 0; i < Jarray.length(); i++){
                        JSONObject jsonObject = Jarray.getJSONObject(i);
                        // comp_id and comp_name are the activity fields, so after loading they
                        // hold the last company in the response until a selection changes them.
                        comp_id=jsonObject.getString("MP01Key");
                        comp_name=jsonObject.getString("CompanyName");
                        // put replaces the name for a repeated id, but the name list and
                        // Company_array still get both entries.
                        hashCompany.put(comp_id,comp_name);
                        Log.d("resultvvd22",comp_id);
                        Company_name_list.add(comp_name);
                        Company_array.add(new Company_B(comp_id,comp_name));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The adapter is cleared first, so a failed load leaves the spinner empty rather than
            // showing an older list.
            company_name_c.setAdapter(null);
            if("200".equals(iserror)){
                // Always true here, since doInBackground adds the placeholder first; with zero
                // companies the spinner holds only the placeholder.
                if(Company_name_list.size()>0){
                    // ArrayAdapter wraps Company_name_list itself, not a copy, with the
                    // application context and the framework dropdown layout.
                    Company_adapter = new ArrayAdapter(Assign_Company_Order_Details.this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, Company_name_list);

                    company_name_c.setAdapter(Company_adapter);

                }

            }else{
                // Any resultcode other than "200", including null after a parse failure or a null
                // response, lands here.
                Toast.makeText(getApplicationContext(),"No Record Found",Toast.LENGTH_SHORT).show();
            }

        }
    }
}
