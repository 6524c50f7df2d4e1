/*
 * Lists the delivery staff available to the logged-in user and lets the operator pick one for the
 * order being assigned. On open it checks connectivity, then a background task fetches staff rows
 * with the session's user key. Each row becomes a Delivery_Boy_B, and the list is bound to an
 * adapter. Tapping a row relaunches the assignment details screen with that driver's name, id,
 * mobile number and device id as extras and finishes this screen. The order itself is not passed
 * back; the details screen keeps it in its static fields.
 */
package com.valvotor.a1_fresh_admin.Driver_Mapping;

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
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delivery_Boy_Details extends AppCompatActivity {

    /**
     * Static, and distinct from the adapter's own driver_list field, which shadows it inside the
     * adapter.
     */
    static ListView driver_list;
    /**
     * Replaced with a new list on each fetch before rows are added, so a retry never keeps rows
     * from an earlier run.
     */
    ArrayList<Delivery_Boy_B> driv_list;

    static int remove_pos;
    boolean isnetconnected;
    String sel_cus;

    Toast toast;
    Session_NxtMal_A session_nxtMal_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery__boy__details);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        driver_list = findViewById(R.id.driver_list);

        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            // Loads the list only once connectivity is confirmed; otherwise the dialog below keeps
            // offering a retry.
            new Driver_view_list_async().execute(getIntent().getStringExtra("order_id"));

        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Delivery_Boy_Details.this);
            alert.setMessage("No Internet Connection");
            alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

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

    /**
     * Returns to the assignment details screen with CLEAR_TOP. No driver extras go along, so that
     * screen shows no driver and its confirm button stays hidden.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(Delivery_Boy_Details.this, Assign_Delivery_Boy_Details.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * The null check skips recoloring when the toast offers no view to reach into; the toast still
     * shows with default styling.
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
     * Same order as the assignment screen's check: Wi-Fi, mobile, then active network, returning
     * true at the first connected one.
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

    private class Driver_view_list_async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog1;
        String iserror1, message1, Table, exp_date;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog. The window is then made transparent
            // and its content replaced with a custom layout. Unlike the assignment request, this
            // dialog can be dismissed with back while the fetch keeps running.
            progressDialog1 = ProgressDialog.show(Delivery_Boy_Details.this, "", "");
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setContentView(R.layout.addprogressdialog);
            progressDialog1.setCancelable(true);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {

            driv_list = new ArrayList<Delivery_Boy_B>();
            JSONParser jParser = new JSONParser();

            ArrayList<BasicNameValuePair> content = new ArrayList<BasicNameValuePair>();
            // Staff are fetched for the session's Mp10Key, sent as userid.
            content.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));


            Log.d("driv_confirm_trip", content.toString());

            String json1 = jParser.makeHttpRequest(All_Api.deliveryboy_load, "GET", content);
            Log.d("drive_confirm_link : ", json1);

            try {
                JSONObject c = new JSONObject(json1);
                iserror1 = c.getString("resultcode");
                message1 = c.getString("resultmessage");
                Table = c.getString("result");

                JSONArray jarr = new JSONArray(Table);

                // Rows are added only when resultcode is "200". If one row lacks a field, the
                // exception ends the loop but keeps the rows already added, and onPostExecute
                // still shows them because iserror1 was already set. For example, three rows with
                // the second missing deliveryboydeviceid give a one-row list.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject res = jarr.getJSONObject(i);
                    if (iserror1 != null && !iserror1.isEmpty()) {
                        if (iserror1.equals("200")) {

                            String ID = res.getString("StaffID");
                            String Fname = res.getString("FirstName");
                            String MobileNo = res.getString("MobileNo");
                            String deliveryboydeviceid = res.getString("deliveryboydeviceid");

                            Delivery_Boy_B del_bo = new Delivery_Boy_B(ID, Fname, MobileNo,deliveryboydeviceid);
                            driv_list.add(del_bo);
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

            // Clears any earlier adapter first, so a failed fetch leaves the list empty rather
            // than showing stale rows.
            driver_list.setAdapter(null);

            if (iserror1 != null && !iserror1.isEmpty()) {
                if (iserror1.equals("200")) {
                    Adapter_Driver_detail adapter_driver_detail = new Adapter_Driver_detail(getApplicationContext(), R.layout.driver_list_adapter, driv_list);
                    driver_list.setAdapter(adapter_driver_detail);
                } else {

                    Toast.makeText(Delivery_Boy_Details.this, "Driver not available!.", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(Delivery_Boy_Details.this, "Driver not available!.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Adapter over the fetched staff list; item ids are list positions.
     */
    class Adapter_Driver_detail extends BaseAdapter {
        Context ctx;
        String fnlkey;
        public ArrayList<Delivery_Boy_B> driver_list = new ArrayList<Delivery_Boy_B>();


        public Adapter_Driver_detail(Context ctx, int viewLayoutId, ArrayList<Delivery_Boy_B> driver_list) {
            this.ctx = ctx;
            this.driver_list = driver_list;

        }

        @Override
        public int getCount() {
            return driver_list.size();
        }

        @Override
        public Object getItem(int position) {
            return driver_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse. Recycled rows are rebound below,
            // and the click listener is replaced each time so it always uses the current position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.driver_list_adapter, null);

            }
            TextView driver_name = convertView.findViewById(R.id.dv_name);
            TextView dv_mob_no = convertView.findViewById(R.id.dv_mob_no);

            driver_name.setText(driver_list.get(position).getFirstName());
            dv_mob_no.setText(driver_list.get(position).getMobileNo());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(Delivery_Boy_Details.this, Assign_Delivery_Boy_Details.class);
                    // The extra keys must match what Assign_Delivery_Boy_Details reads:
                    // driver_name, Driver_id, Mobile_No and driver_device.
                    in.putExtra("driver_name", driver_list.get(position).getFirstName());
                    in.putExtra("Driver_id", driver_list.get(position).getStaffID());
                    in.putExtra("Mobile_No", driver_list.get(position).getMobileNo());
                    in.putExtra("driver_device", driver_list.get(position).getDeliveryboydeviceid());
                    startActivity(in);
                    // Finishing here keeps the list from staying under the relaunched details
                    // screen.
                    finish();

                }
            });
            return convertView;
        }
    }


}
