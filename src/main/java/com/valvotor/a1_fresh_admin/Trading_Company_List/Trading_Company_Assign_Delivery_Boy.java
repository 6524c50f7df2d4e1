/*
 * Shows one order's details, lets the admin pick a delivery captain, saves that assignment on the
 * server and then notifies the captain's device. Order fields arrive as intent extras and are kept
 * in static fields. When Trading_Company_DeliveryBoy_List restarts this activity with only the
 * captain's extras, the order shown earlier is therefore still there. Confirming runs
 * Insert_Cab_Driver_Map_async, and only a resultcode of "200" chains Push_Notification_Async,
 * which returns to Trading_Comapny_Assign and finishes this screen. The assignment is sent as a
 * GET and the push as a POST, both through JSONParser.makeHttpRequest with name-value pairs.
 */
package com.valvotor.a1_fresh_admin.Trading_Company_List;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trading_Company_Assign_Delivery_Boy extends AppCompatActivity {
TextView order_no_as,cus_name_as,order_date_as,pay_stat_as,mobile_no_as,dali_date_as,driver_name_as,driver_mobile_as;
Button bt_delivery_boy_as,bt_confirm_as;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Static, so these values outlive this instance and are seen by a new instance started from
     * the captain list; each is overwritten only when its extra is present and non-empty.
     */
    static String order_no, orderdate,paymentStatus,Customername,mobileNo, deliveryDate;
    /**
     * Server key of the order, taken from the MP12Key extra and sent as orderid when the
     * assignment is saved.
     */
    static String order_id;
    public static String companytype;
    /**
     * Read from the session in onCreate and sent as shopid.
     */
    public static String MP01Key;
    /**
     * The chosen captain, filled from extras on every onCreate without the empty check, so a start
     * that carries no captain leaves these null.
     */
    String driver_key="",driver_name="",driver_mob="",driver_dev_ID="";
    boolean isnetconnected;
    static int remove_pos;
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading__company__assign__delivery__boy);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        order_no_as=findViewById(R.id.order_no_as);
        cus_name_as=findViewById(R.id.cus_name_as);
        order_date_as=findViewById(R.id.order_date_as);
        pay_stat_as=findViewById(R.id.pay_stat_as);
        mobile_no_as=findViewById(R.id.mobile_no_as);
        dali_date_as=findViewById(R.id.dali_date_as);
        driver_name_as=findViewById(R.id.driver_name_as);
        driver_mobile_as=findViewById(R.id.driver_mobile_as);
        bt_delivery_boy_as=findViewById(R.id.bt_delivery_boy_as);
        bt_confirm_as=findViewById(R.id.bt_confirm_as);
        MP01Key=session_nxtMal_a.getMP01Key();
        // Each guard keeps the previous static value when the extra is missing or empty; for
        // example a restart carrying only driver_name, Mobile_No, Driver_id and driver_device
        // leaves order_no and the other order fields as they were.
        if(getIntent().getStringExtra("MP12Key") != null
                && !(getIntent().getStringExtra("MP12Key")).isEmpty() && !getIntent().getStringExtra("MP12Key").equals(""))
        {
            order_id = getIntent().getStringExtra("MP12Key");
            Log.d("order_id", order_id);
        }

        if(getIntent().getStringExtra("OrderNo") != null
                && !(getIntent().getStringExtra("OrderNo")).isEmpty() && !getIntent().getStringExtra("OrderNo").equals(""))
        {
            order_no = getIntent().getStringExtra("OrderNo");
            Log.d("order_no", order_no);
        }
        if(getIntent().getStringExtra("OrderDate") != null
                && !(getIntent().getStringExtra("OrderDate")).isEmpty() && !getIntent().getStringExtra("OrderDate").equals(""))
        {
            orderdate = getIntent().getStringExtra("OrderDate");
            Log.d("orderdate", orderdate);
        }
        if(getIntent().getStringExtra("PaymentStatus") != null
                && !(getIntent().getStringExtra("PaymentStatus")).isEmpty() && !getIntent().getStringExtra("PaymentStatus").equals(""))
        {
            paymentStatus = getIntent().getStringExtra("PaymentStatus");
            Log.d("paymentStatus", paymentStatus);
        }
        if(getIntent().getStringExtra("customername") != null
                && !(getIntent().getStringExtra("customername")).isEmpty() && !getIntent().getStringExtra("customername").equals(""))
        {
            Customername = getIntent().getStringExtra("customername");
            Log.d("Customername", Customername);
        }
        if(getIntent().getStringExtra("DeliveryDate") != null
                && !(getIntent().getStringExtra("DeliveryDate")).isEmpty() && !getIntent().getStringExtra("DeliveryDate").equals(""))
        {
            deliveryDate = getIntent().getStringExtra("DeliveryDate");
            Log.d("deliveryDate", deliveryDate);
        }
        if(getIntent().getStringExtra("MobileNo") != null
                && !(getIntent().getStringExtra("MobileNo")).isEmpty() && !getIntent().getStringExtra("MobileNo").equals(""))
        {
            mobileNo = getIntent().getStringExtra("MobileNo");
            Log.d("mobileNo", mobileNo);
        }
        // Not guarded like the order extras: an absent extra gives null, and setText below then
        // shows an empty view.
        driver_name=getIntent().getStringExtra("driver_name");
        driver_mob=getIntent().getStringExtra("Mobile_No");
        driver_key=getIntent().getStringExtra("Driver_id");
        driver_dev_ID=getIntent().getStringExtra("driver_device");

        driver_name_as.setText(driver_name);
        driver_mobile_as.setText(driver_mob);

        // getText().toString() does not return null here, so this reduces to a non-empty captain
        // name; confirm only becomes visible once a captain has been picked, and INVISIBLE keeps
        // its layout space.
        if(driver_name_as.getText().toString() != null && !driver_name_as.getText().toString().equalsIgnoreCase("")){
            bt_confirm_as.setVisibility(View.VISIBLE);
        }else{
            bt_confirm_as.setVisibility(View.INVISIBLE);
        }

        // Fills the order views from the statics, which may have been set by an earlier start of
        // this activity.
        order_no_as.setText(order_no);
        cus_name_as.setText(Customername);
        order_date_as.setText(orderdate);
        pay_stat_as.setText(paymentStatus);
        mobile_no_as.setText(mobileNo);
        dali_date_as.setText(deliveryDate);

        bt_delivery_boy_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Trading_Company_Assign_Delivery_Boy.this, Trading_Company_DeliveryBoy_List.class);
                // The chosen captain comes back as a fresh start of this activity with extras, not
                // as a result; onActivityResult below only forwards to super and does not inspect
                // request code 100.
                startActivityForResult(i, 100);
            }
        });

        bt_confirm_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as in onCreate, so nothing is sent while no captain is chosen.
                if(driver_name_as.getText().toString() != null &&
                        !driver_name_as.getText().toString().equalsIgnoreCase("")){
                    // Connectivity is checked right before sending; when offline, the retry dialog
                    // shows itself again on each tap until a network is found, and only then
                    // starts the same task.
                    isnetconnected = checkNetConnection();
                    if (isnetconnected) {
                        new Insert_Cab_Driver_Map_async().execute();
                    }
                    else {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(Trading_Company_Assign_Delivery_Boy.this);
                        alert.setMessage("No Internet Connection");
                        alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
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
                }else{
                    Toast.makeText(Trading_Company_Assign_Delivery_Boy.this,"Select Captain",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the assignment message to the captain's device through push_notifi_api; it is only
     * started after the assignment was saved, and every outcome ends this screen.
     */
    private class Push_Notification_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String iserror,resultcode,MP12Key;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the addprogressdialog layout on a transparent window and cannot be cancelled,
            // so the user waits for the request to finish.
            progressDialog = ProgressDialog.show(Trading_Company_Assign_Delivery_Boy.this, "", "");
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            JSONParser parser = new JSONParser();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();

            pairs.add(new BasicNameValuePair("task", "Pushandroid"));
            pairs.add(new BasicNameValuePair("key", All_Api.Server_Key));
            pairs.add(new BasicNameValuePair("Senderid", All_Api.sender_id));
            // Targets the device id that came with the chosen captain from the list's
            // deliveryboydeviceid.
            pairs.add(new BasicNameValuePair("device_id", driver_dev_ID));
            // The message is built at send time from the session's company name and the static
            // order fields.
            pairs.add(new BasicNameValuePair("Subject", "Hi, You have been assigned a delivery from " +
                    session_nxtMal_a.getCompanyName()+", for Order no. "+order_no+" date "+orderdate+" for customer "+
                    Customername+" Confirm your delivery and payments by asking for the OTP from the customer."));
            pairs.add(new BasicNameValuePair("title", "Delivery Assigned"));
            String result = parser.makeHttpRequest(All_Api.push_notifi_api, "POST", pairs);
            Log.d("Place_dst", result);
            // A failed request (an empty body) leaves iserror null, and so does a body without
            // resultcode, since that is caught as a JSONException.
            if (result != null) {
                JSONObject json_result;
                try {
                    json_result = new JSONObject(result);
                    iserror = json_result.getString("resultcode");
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
            // Both branches start Trading_Comapny_Assign with CLEAR_TOP and NEW_TASK and finish,
            // so a failed push still closes this screen once the assignment has been saved.
            if ("200".equals(iserror)) {
                Intent i=new Intent(Trading_Company_Assign_Delivery_Boy.this,Trading_Comapny_Assign.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                Intent i=new Intent(Trading_Company_Assign_Delivery_Boy.this,Trading_Comapny_Assign.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Shows a long toast whose message text is recolored white when the toast has a view.
     */
    private void myCustomtoastM(String text) {

        toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text1 = toast.getView().findViewById(android.R.id.message);
            text1.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Saves the order-to-captain mapping via assign_deliveryboy_update, sending the order id, the
     * captain's staff id, the shop key and the session's company type.
     */
    private class Insert_Cab_Driver_Map_async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String iserror,message,deviceid,Table;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Trading_Company_Assign_Delivery_Boy.this, "", "");
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            JSONParser parser = new JSONParser();
            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("orderid", order_id));
            pairs.add(new BasicNameValuePair("staffid", driver_key));
            pairs.add(new BasicNameValuePair("shopid", MP01Key));
            pairs.add(new BasicNameValuePair("companytype", session_nxtMal_a.getCompanyType()));
            Log.d("driv_confirm_trip", pairs.toString());
            String result = parser.makeHttpRequest(All_Api.assign_deliveryboy_update, "GET", pairs);
            Log.d("drive_confirm_link11 : ", result);
            // resultcode is read first. If a later field is missing or result is not a JSON array,
            // the exception skips the rest but iserror keeps its value; for example, a response
            // with resultcode 200 whose result holds a JSON object rather than an array still
            // counts as success.
            try {
                JSONObject json_result = new JSONObject(result);
                iserror = json_result.getString("resultcode");
                message = json_result.getString("resultmessage");
                Table = json_result.getString("result");
                JSONArray result_array = new JSONArray(Table);
                for (int i = 0; i < result_array.length(); i++) {
                    JSONObject c = result_array.getJSONObject(i);

                    if (iserror != null && !iserror.isEmpty()) {
                        if (iserror.equals("200")) {

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only a resultcode of "200" chains the push task, and the success toast appears at
            // once, before the push finishes; on any other code the screen stays open so confirm
            // can be pressed again.
            if (iserror != null && !iserror.isEmpty() && iserror.equals("200")) {
                new Push_Notification_Async().execute();
                Toast.makeText(Trading_Company_Assign_Delivery_Boy.this,"Captain Assigned successfully!.",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(Trading_Company_Assign_Delivery_Boy.this,"Pls try again later!.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first
     * connected one; it returns false only when all three are absent or disconnected.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cmanager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            return true;
        }
        info = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isConnected()) {
            return true;
        }
        info = cmanager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Goes back to Trading_Comapny_Assign with CLEAR_TOP and finishes; the static order fields
     * keep their values afterwards.
     */
    public void onBackPressed() {
        Intent intent=new Intent(Trading_Company_Assign_Delivery_Boy.this, Trading_Comapny_Assign.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
