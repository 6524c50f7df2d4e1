/*
 * Lists the delivery captains loaded from the server for the signed-in user and hands the tapped
 * one to Trading_Company_Assign_Delivery_Boy. On create it checks connectivity, then runs
 * Driver_view_list_async, which fills driv_list from the deliveryboy_load response and binds it
 * through Adapter_Driver_detail. Tapping a row starts the assign screen with the captain's name,
 * staff id, mobile number and device id as extras, then finishes this list. The selection
 * therefore travels by a new start rather than by setResult.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Delivery_Boy_B;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trading_Company_DeliveryBoy_List extends AppCompatActivity {
    boolean isnetconnected;
    Session_NxtMal_A session_nxtMal_a;
    ListView driver_list;
    String sel_cus;
    /**
     * Rebuilt from scratch on each load and handed to the adapter by reference.
     */
    ArrayList<Delivery_Boy_B> driv_list;
    static int remove_pos;
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading__company__delivery_boy__list);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        driver_list = findViewById(R.id.driver_list);
        // When offline, the retry dialog shows again on each tap until a network appears, then
        // starts the load.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new Driver_view_list_async().execute(getIntent().getStringExtra("order_id"));
        }
        else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Trading_Company_DeliveryBoy_List.this);
            alert.setMessage("No Internet Connection");
            alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new Driver_view_list_async().execute(getIntent().getStringExtra("order_id"));
                    }
                }
            });
            alert.show();
        }
    }

    private class Driver_view_list_async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String iserror, message, Table, exp_date;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Trading_Company_DeliveryBoy_List.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            // Unlike the assign screen's dialogs, this one can be cancelled; cancelling only hides
            // it while the request keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new list on each run, so a retry replaces the rows rather than appending to them.
            driv_list = new ArrayList<>();
            JSONParser parser = new JSONParser();
            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The request carries only userid, taken from the session's Mp10Key.
            pairs.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));
            Log.d("driv_confirm_trip", pairs.toString());
            String result = parser.makeHttpRequest(All_Api.deliveryboy_load, "GET", pairs);
            Log.d("drive_confirm_link : ", result);
            try {
                JSONObject json_result = new JSONObject(result);
                iserror = json_result.getString("resultcode");
                message = json_result.getString("resultmessage");
                Table = json_result.getString("result");
                JSONArray result_array = new JSONArray(Table);
                // Rows are added only when resultcode is "200", and each must have StaffID,
                // FirstName, MobileNo and deliveryboydeviceid. A missing key throws and ends the
                // loop, keeping the rows before it. For example, with three rows where the second
                // lacks deliveryboydeviceid, only the first is listed, and because iserror is
                // already "200" the adapter is still bound.
                for (int i = 0; i < result_array.length(); i++) {
                    JSONObject c = result_array.getJSONObject(i);

                    if (iserror != null && !iserror.isEmpty()) {
                        if (iserror.equals("200")) {
                            String staffID = c.getString("StaffID");
                            String firstName = c.getString("FirstName");
                            String mobileNo = c.getString("MobileNo");
                            String deliveryboydeviceid = c.getString("deliveryboydeviceid");
                            driv_list.add(new Delivery_Boy_B(staffID, firstName, mobileNo, deliveryboydeviceid));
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
            // Clears the old adapter first, so a failed reload shows an empty list instead of the
            // earlier captains.
            driver_list.setAdapter(null);
            if (iserror != null && !iserror.isEmpty() && iserror.equals("200")) {
                Adapter_Driver_detail driver_detail = new Adapter_Driver_detail(Trading_Company_DeliveryBoy_List.this.getApplicationContext(),
                        R.layout.driver_list_adapter, driv_list);
                driver_list.setAdapter(driver_detail);
            }else{
                Toast.makeText(Trading_Company_DeliveryBoy_List.this,"Captain not available!.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns driv_list into rows of driver_list_adapter showing name and mobile number; inside this
     * class, its field driver_list hides the activity's ListView of the same name.
     */
    class Adapter_Driver_detail extends BaseAdapter {
        public ArrayList<Delivery_Boy_B> driver_list = new ArrayList<>();
        Context ctx;
        public Adapter_Driver_detail(Context applicationContext, int viewLayoutId, ArrayList<Delivery_Boy_B> driver_listt) {
            ctx = applicationContext;
            this.driver_list = driver_listt;
        }

        public int getCount() {
            return driver_list.size();
        }

        public Object getItem(int position) {
            return driver_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since rows carry no stable key here.
            return position;
        }

        String fnlkey;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; otherwise inflates the row layout without a
            // parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.driver_list_adapter, null);
            }
            TextView dname = convertView.findViewById(R.id.dv_name);
            TextView dmobile = convertView.findViewById(R.id.dv_mob_no);

            dname.setText(driver_list.get(position).getFirstName());
            dmobile.setText(driver_list.get(position).getMobileNo());

            // Set again on every bind, so a recycled view opens the captain now at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra keys match the ones the assign screen reads: driver_name,
                    // Driver_id, Mobile_No and driver_device. No order extras are sent, so the
                    // assign screen shows its static order fields.
                    Intent intent = new Intent(Trading_Company_DeliveryBoy_List.this, Trading_Company_Assign_Delivery_Boy.class);
                    intent.putExtra("driver_name", driver_list.get(position).getFirstName());
                    intent.putExtra("Driver_id", driver_list.get(position).getStaffID());
                    intent.putExtra("Mobile_No", driver_list.get(position).getMobileNo());
                    intent.putExtra("driver_device", driver_list.get(position).getDeliveryboydeviceid());
                    startActivity(intent);
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Reopens the assign screen with CLEAR_TOP but no captain extras, so there the captain views
     * stay empty and confirm stays hidden.
     */
    public void onBackPressed() {
        Intent intent=new Intent(Trading_Company_DeliveryBoy_List.this, Trading_Company_Assign_Delivery_Boy.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same order as on the assign screen: Wi-Fi, then mobile, then the active network, with true
     * at the first connected one.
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
     * Shows a long toast with white message text when the toast has a view.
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
}
