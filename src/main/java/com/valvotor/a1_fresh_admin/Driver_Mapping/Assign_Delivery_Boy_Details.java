/*
 * Shows one order's details, lets the operator pick a delivery driver and confirm the assignment.
 * The order fields arrive as extras from the order list and are kept in static fields. Picking a
 * driver opens the driver list, which relaunches this screen with only driver extras, so the
 * relaunched screen shows the order values stored by the earlier launch. Confirming checks
 * connectivity and sends the assignment request on a background task. Only when the server answers
 * with result code 200 is a push notification sent to the driver's device, after which the screen
 * returns to the order list.
 */
package com.valvotor.a1_fresh_admin.Driver_Mapping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assign_Delivery_Boy_Details extends AppCompatActivity {

    TextView order_no_as,cus_name_as,order_date_as,pay_stat_as,mobile_no_as,dali_date_as,driver_name_as,driver_mobile_as,address_as;
    Button bt_delivery_boy_as,bt_confirm_as;
    /**
     * Static so the order from an earlier launch survives the relaunch that delivers the chosen
     * driver. onCreate overwrites a value only when its extra is present and non-empty, so a
     * relaunch with no "OrderNo" extra keeps the previous order number.
     */
    static String Customername,orderdate,mobileNo,address,paymentStatus,deliveryDate,order_no,order_id;
    /**
     * Shop key read from the session in onCreate and sent as shopid with the assignment.
     */
    public static String MP01Key;
    static int remove_pos;
    boolean isnetconnected;

    /**
     * Filled from the driver list's extras: driver_key becomes staffid in the assignment request
     * and driver_dev_ID is the push target. When the screen is opened from the order list these
     * extras are absent, so the fields end up null.
     */
    String driver_key = "",driver_name= "",driver_mob = "",driver_dev_ID = "";
    Toast toast;
    Session_NxtMal_A session_nxtMal_a;
    public static String companytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign__delivery__boy__details);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        order_no_as = findViewById(R.id.order_no_as);
        cus_name_as = findViewById(R.id.cus_name_as);
        order_date_as = findViewById(R.id.order_date_as);
        pay_stat_as = findViewById(R.id.pay_stat_as);
        mobile_no_as = findViewById(R.id.mobile_no_as);
        dali_date_as = findViewById(R.id.dali_date_as);
        driver_name_as = findViewById(R.id.driver_name_as);
        driver_mobile_as = findViewById(R.id.driver_mobile_as);
        address_as = findViewById(R.id.address_as);

        bt_delivery_boy_as = findViewById(R.id.bt_delivery_boy_as);
        bt_confirm_as = findViewById(R.id.bt_confirm_as);
        MP01Key = session_nxtMal_a.getMP01Key();

        // Each order extra is copied only when present and non-empty; otherwise the static value
        // from a previous launch stays.
        if(getIntent().getStringExtra("MP12Key") != null && !getIntent().getStringExtra("MP12Key").isEmpty() && !getIntent().getStringExtra("MP12Key").equals(""))
        {
            order_id = getIntent().getStringExtra("MP12Key");
            Log.d("order_id",order_id);

        }
        if(getIntent().getStringExtra("OrderNo") != null && !getIntent().getStringExtra("OrderNo").isEmpty() && !getIntent().getStringExtra("OrderNo").equals(""))
        {
            order_no = getIntent().getStringExtra("OrderNo");
            Log.d("order_no",order_no);

        }
        if(getIntent().getStringExtra("OrderDate") != null && !getIntent().getStringExtra("OrderDate").isEmpty() && !getIntent().getStringExtra("OrderDate").equals(""))
        {
            orderdate = getIntent().getStringExtra("OrderDate");
            Log.d("orderdate",orderdate);
        }
        if(getIntent().getStringExtra("PaymentStatus") != null && !getIntent().getStringExtra("PaymentStatus").isEmpty() && !getIntent().getStringExtra("PaymentStatus").equals(""))
        {
            paymentStatus = getIntent().getStringExtra("PaymentStatus");
            Log.d("paymentStatus",paymentStatus);
        }
        if(getIntent().getStringExtra("customername") != null && !getIntent().getStringExtra("customername").isEmpty() && !getIntent().getStringExtra("customername").equals(""))
        {
            Customername = getIntent().getStringExtra("customername");
            Log.d("Customername",Customername);
        }
        if(getIntent().getStringExtra("DeliveryDate") != null && !getIntent().getStringExtra("DeliveryDate").isEmpty() && !getIntent().getStringExtra("DeliveryDate").equals(""))
        {
            deliveryDate = getIntent().getStringExtra("DeliveryDate");
            Log.d("deliveryDate",deliveryDate);
        }
        if(getIntent().getStringExtra("MobileNo") != null && !getIntent().getStringExtra("MobileNo").isEmpty() && !getIntent().getStringExtra("MobileNo").equals(""))
        {
            mobileNo = getIntent().getStringExtra("MobileNo");
            Log.d("mobileNo",mobileNo);
        }
        if(getIntent().getStringExtra("Address") != null && !getIntent().getStringExtra("Address").isEmpty() && !getIntent().getStringExtra("Address").equals(""))
        {
            address = getIntent().getStringExtra("Address");
            Log.d("Address",address);
        }
        // The driver extras are read unconditionally, so they are null unless this launch came
        // from a driver tap on the list screen.
        driver_name = getIntent().getStringExtra("driver_name");
        driver_mob = getIntent().getStringExtra("Mobile_No");
        driver_key = getIntent().getStringExtra("Driver_id");
        driver_dev_ID = getIntent().getStringExtra("driver_device");

        driver_name_as.setText(driver_name);
        driver_mobile_as.setText(driver_mob);

        // The confirm button shows only when a driver name is on screen. After a launch from the
        // order list no name is shown, so a driver must be picked first.
        if(driver_name_as.getText().toString() != null && !driver_name_as.getText().toString().equalsIgnoreCase("")){
            bt_confirm_as.setVisibility(View.VISIBLE);
        }else{
            bt_confirm_as.setVisibility(View.INVISIBLE);

        }

        order_no_as.setText(order_no);
        cus_name_as.setText(Customername);
        order_date_as.setText(orderdate);
        pay_stat_as.setText(paymentStatus);
        mobile_no_as.setText(mobileNo);
        dali_date_as.setText(deliveryDate);
        address_as.setText(address);


        // Opens the driver list. The chosen driver comes back as a fresh launch of this screen
        // with extras, not through onActivityResult, whose override only forwards to the
        // superclass.
        bt_delivery_boy_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent activitycontent = new Intent(Assign_Delivery_Boy_Details.this, Delivery_Boy_Details.class);
                startActivityForResult(activitycontent, 100);
            }
        });


        bt_confirm_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as the visibility check, so a tap with no driver shown only gives the
                // "Select Driver" toast.
                if(driver_name_as.getText().toString() != null && !driver_name_as.getText().toString().equalsIgnoreCase("")){
                isnetconnected = checkNetConnection();
                if (isnetconnected) {

                    new Insert_Cab_Driver_Map_async().execute();

                } else {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Delivery_Boy_Details.this);
                    alert.setMessage("No Internet Connection");
                    // Retrying re-checks connectivity and shows the same dialog again until a
                    // network is up, then starts the request.
                    alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isnetconnected = checkNetConnection();
                            if (!isnetconnected) {
                                alert.show();

                            } else {
                                new Insert_Cab_Driver_Map_async().execute();
                            }
                        }
                    });
                    alert.show();
                }
            } else{
                    Toast.makeText(Assign_Delivery_Boy_Details.this, "Select Driver", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Builds a long toast with white text by reaching into the default toast view's message text
     * field, when the toast has that view.
     */
    private void myCustomtoastM(String _sToastMessage) {

        toast = Toast.makeText(getApplicationContext(), _sToastMessage, Toast.LENGTH_LONG);
        if (toast.getView() != null) {
            TextView toastMessage = toast.getView().findViewById(
                    android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, returning true at the first one that
     * reports connected. It returns false only when none of the three is connected or each lookup
     * yields null.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            NetworkInfo _ni = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (_ni != null && _ni.isConnected()) {
                return true;
            } else {
                @SuppressWarnings("deprecation")
                NetworkInfo _activeNetInfo = cManager.getActiveNetworkInfo();
                if (_activeNetInfo != null && _activeNetInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the order-to-driver assignment and, on success, chains the push notification task. Its
     * fields are written on the background thread and read in onPostExecute.
     */
    private class Insert_Cab_Driver_Map_async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog1;
        String iserror1, message1, Table,deviceid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(Assign_Delivery_Boy_Details.this);
            progressDialog1.setMessage("Please Wait...");
            progressDialog1.setIndeterminate(false);
            // Not cancelable, so the operator cannot leave the dialog while the request runs; it
            // is dismissed in onPostExecute.
            progressDialog1.setCancelable(false);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();

            ArrayList<BasicNameValuePair> content = new ArrayList<BasicNameValuePair>();
            // order_id and MP01Key come from the static fields, so the assignment uses whatever
            // order and shop the activity last stored.
            content.add(new BasicNameValuePair("orderid", order_id));
            content.add(new BasicNameValuePair("staffid", driver_key));
            content.add(new BasicNameValuePair("shopid",MP01Key));
            content.add(new BasicNameValuePair("companytype",session_nxtMal_a.getCompanyType()));

            Log.d("driv_confirm_trip", content.toString());

            String json1 = jParser.makeHttpRequest(All_Api.assign_deliveryboy_update, "GET", content);
            Log.d("drive_confirm_link11 : ", json1);

            try {
                JSONObject c = new JSONObject(json1);
                // resultcode is stored before "result" is parsed. A response with code 200 but a
                // missing or unparsable result array therefore still counts as success in
                // onPostExecute. A body that is not JSON at all leaves iserror1 null and gives the
                // retry toast.
                iserror1 = c.getString("resultcode");
                message1 = c.getString("resultmessage");
                Table = c.getString("result");

                JSONArray jarr = new JSONArray(Table);

                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject res = jarr.getJSONObject(i);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog1.dismiss();
            // Only result code "200" counts as success; any other code, or a null one, gives the
            // retry toast and keeps the screen open.
            if (iserror1 != null && !iserror1.isEmpty() && iserror1.equals("200")) {
                // The notification task, not this one, leaves the screen, so the success toast
                // shows while the push request runs.
                new Push_Notification_Async().execute();
                Toast.makeText(Assign_Delivery_Boy_Details.this, "Captain Assigned successfully!.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Assign_Delivery_Boy_Details.this, "Pls try again later!.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onBackPressed() {
        // Goes back to the order list with CLEAR_TOP so this screen and the earlier copy of it
        // below are cleared.
        Intent in = new Intent(Assign_Delivery_Boy_Details.this, Assign_Delivery_Boy.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Posts a notification to the assigned driver's device through the push API, then returns to
     * the order list.
     */
    private class Push_Notification_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String resultcode,MP12Key;
        String iserror;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Assign_Delivery_Boy_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();

            ArrayList<BasicNameValuePair> content = new ArrayList<BasicNameValuePair>();
            content.add(new BasicNameValuePair("task","Pushandroid"));
            content.add(new BasicNameValuePair("key",All_Api.Server_Key));
            content.add(new BasicNameValuePair("Senderid",All_Api.sender_id));
            // The target is the device id carried over from the tapped driver row. The message
            // text is built from the static order number, date and customer name.
            content.add(new BasicNameValuePair("device_id",driver_dev_ID));
            content.add(new BasicNameValuePair("Subject", "Hi, You have been assigned a delivery for Order no. " + order_no+ " date "+orderdate+" for customer "+Customername+" Confirm your delivery and payments by asking for the OTP from the customer." ));
            content.add(new BasicNameValuePair("title", "Delivery Assigned"));
            Log.d("place_OOY",content.toString());
            String json1 = jParser.makeHttpRequest(All_Api.push_notifi_api, "POST", content);
            Log.d("Place_dst", json1);
            // A failed request gives "", which does not parse and leaves iserror null; that still
            // leads to the same navigation below.
            if (json1 != null) {
                try {
                    JSONObject c = new JSONObject(json1);
                    iserror = c.getString("resultcode");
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
            // Both branches go back to the order list with a new task and CLEAR_TOP and finish
            // this screen. A failed push therefore still ends the flow after the server accepted
            // the assignment.
            if ("200".equals(iserror)) {
                Intent inf = new Intent(Assign_Delivery_Boy_Details.this, Assign_Delivery_Boy.class);
                inf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(inf);
                finish();
            } else {
                Intent inf = new Intent(Assign_Delivery_Boy_Details.this, Assign_Delivery_Boy.class);
                inf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(inf);
                finish();
            }
        }
    }
}
