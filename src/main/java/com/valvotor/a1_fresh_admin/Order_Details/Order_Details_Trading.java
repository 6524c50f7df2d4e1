/*
 * Lists trading orders for the user key held in Session_NxtMal_A and lets an operator open a
 * delivery tracking page for company-assigned ones. onCreate checks connectivity and starts a
 * background load, or offers a Retry dialog until a network is found. The load task builds
 * del_order_list on the worker thread. onPostExecute then hands that list to
 * Adapter_DCorders_list, which the list view reads row by row. A row's track button stores its job
 * id in the adapter, and a second task asks the status API for a tracking URL and opens it with an
 * ACTION_VIEW intent.
 */
package com.valvotor.a1_fresh_admin.Order_Details;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.Company_Mapping.Delivery_Company_Od_List_B;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_Details_Trading extends AppCompatActivity {

    static String order_no1, cus_name1, Delivery_status;
    static ListView deliver_company_list;
    /**
     * Replaced with a new list at the start of each load on the worker thread and read in
     * onPostExecute on the main thread; the adapter keeps a reference to this same list object
     * rather than a copy.
     */
    ArrayList<Delivery_Company_Od_List_B> del_order_list;
    /**
     * Not written or read in this screen.
     */
    static int remove_pos = 0;
    String sel_cus;
    /**
     * Last connectivity result, overwritten by onCreate, by each Retry press and by each track
     * click before it decides whether to start a task.
     */
    boolean isnetconnected;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Holds the most recent toast built by myCustomtoastM.
     */
    Toast toast;
    /**
     * Placeholder animation, shown while the load task runs and hidden once it ends, whatever the
     * outcome.
     */
    ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__details__trading);

        deliver_company_list = findViewById(R.id.deliver_company_list);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new assign_delivery_company_load_Async().execute("");
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Order_Details_Trading.this);

            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {


                // Retry re-checks the network; each failed check calls show on the same builder
                // again, which opens a fresh dialog, so the user can retry any number of times and
                // the load starts once a check succeeds.
                public void onClick(DialogInterface dialog, int which) {


                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {

                        alert.show();
                    } else {
                        new assign_delivery_company_load_Async().execute("");
                    }
                }
            });


            alert.show();
        }

        // Rows react to no tap; the only per-row action is the track button wired in getView.
        deliver_company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }

    /**
     * Recolors the default toast text; toast.getView() is null on newer platform versions for
     * text toasts, which then keep their own colours.
     */
    private void myCustomtoastM(String tot_msg) {
        toast = Toast.makeText(getApplicationContext(),tot_msg,Toast.LENGTH_LONG);


        if (toast.getView() != null) {
            TextView toastMessage = toast.getView().findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
        }

        toast.show();

    }

    /**
     * Tries Wi-Fi, then mobile data, then whatever network is active, and returns true at the
     * first one that reports connected; it returns false when all three are null or disconnected.
     * It reports link state only, not whether the server answers.
     */
    private boolean checkNetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isNetConnected = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isNetConnected = true;
        } else {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                isNetConnected = true;
            } else {
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    isNetConnected = true;
                }
            }
        }
        return isNetConnected;
    }

    /**
     * Only del_order_list and resultcode carry results from doInBackground to onPostExecute; the
     * String result is always null.
     */
    private class assign_delivery_company_load_Async extends AsyncTask<String, String, String> {
        String final_otp, dt, resultcode, ctx;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh list each run, so a retried load never appends to rows from an earlier one.
            del_order_list = new ArrayList<Delivery_Company_Od_List_B>();
            JSONParser jParser = new JSONParser();

            List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
            pairlist.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));

            Log.d("Json_pairlist", pairlist.toString());

            // A null reply skips parsing, leaving resultcode null so onPostExecute shows the
            // empty-list toast.
            String JsonStr = jParser.makeHttpRequest(All_Api.Order_Details_Trading_API, "GET", pairlist);
            Log.d("Json_jsonstr", String.valueOf(JsonStr));

            if (JsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(JsonStr);
                    // getString and getJSONArray throw when "resultcode" or "result" is absent;
                    // the catch then leaves the list empty, which also ends in the toast.
                    resultcode = jsonObj.getString("resultcode");


                    JSONArray result_obj = jsonObj.getJSONArray("result");

                    for (int k = 0; k < result_obj.length(); k++) {

                        JSONObject c = result_obj.getJSONObject(k);

                        // The code is tested once per row, so with any code other than "200", e.g.
                        // "404" with three rows, no row is added and the toast appears.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {

                            // Each getString throws if its key is missing, ending the loop at that
                            // row; rows parsed before it stay in the list and are still shown,
                            // since onPostExecute checks only the code and the list size.
                            String MP12Key = c.getString("MP12Key");
                            String OrderNo = c.getString("OrderNo");
                            String DeliveryDate = c.getString("DeliveryDate");
                            String CustomerName = c.getString("CustomerName");
                            String ShopName = c.getString("ShopName");
                            String DeliveryStatus = c.getString("DeliveryStatus");

                            String FirstName = c.getString("FirstName");
                            String job_id = c.getString("job_id");


                            // The eighth constructor argument is always an empty string.
                            del_order_list.add(new Delivery_Company_Od_List_B(OrderNo, MP12Key, DeliveryDate, CustomerName, ShopName, DeliveryStatus, FirstName, "", job_id));

                            Log.d("emp_order_list", del_order_list.toString());

                        }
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
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Clears the adapter first so a failed reload does not leave the previous rows on
            // screen.
            deliver_company_list.setAdapter(null);

            Log.d("emp_order_list1000", del_order_list.toString());


            // Both a "200" code and at least one row are needed to show the list; anything else,
            // including "200" with an empty result array, ends in the toast.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200") && del_order_list.size() > 0) {

                Adapter_DCorders_list mAdapter = new Adapter_DCorders_list(getApplicationContext(), R.layout.delivery_status_adapter, del_order_list);
                deliver_company_list.setAdapter(mAdapter);


            } else {

                Toast.makeText(getApplicationContext(), "No Items in the list", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Binds each Delivery_Company_Od_List_B to a delivery_status_adapter row, turning a one-letter
     * status code into a label and colour and wiring a track button. The fields job_id_str and
     * tracking_url_obj pass data from a row click to GOGETURL_Async and back.
     */
    class Adapter_DCorders_list extends BaseAdapter {
        ArrayList<Delivery_Company_Od_List_B> mylist = new ArrayList<Delivery_Company_Od_List_B>();
        AlertDialog alert;
        String fnlkey;
        String enqr_ky, job_id_str, pincode, city;
        DecimalFormat dcf = new DecimalFormat("0.00");
        Context ctx;
        int posit;
        String tracking_url_obj;
        /**
         * ctx is later used to get the layout inflater in getView.
         */
        public Adapter_DCorders_list(Context context, int textViewResourceId, ArrayList<Delivery_Company_Od_List_B> objects) {
            ctx = context;
            mylist = objects;
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int position) {
            return mylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when the list supplies one, so every view below is re-bound
            // and the click listener replaced on each call.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.delivery_status_adapter, null);
            }
            TextView order_no = convertView.findViewById(R.id.order_no);
            TextView delivery_date = convertView.findViewById(R.id.delivery_date);
            TextView deli_status = convertView.findViewById(R.id.delivery_status);
            TextView cus_name = convertView.findViewById(R.id.cus_name);
            TextView shop_name = convertView.findViewById(R.id.shop_name);
            TextView deli_boy = convertView.findViewById(R.id.deli_boy);
            LinearLayout track_order = convertView.findViewById(R.id.d_track_order);


            order_no.setText("Order No : " + mylist.get(position).getOrderNo());
            delivery_date.setText(mylist.get(position).getOrderDate());
            cus_name.setText( mylist.get(position).getDeliveryDate());
            shop_name.setText(mylist.get(position).getPaymentStatus());
            deli_boy.setText("Delivery Captain : "+mylist.get(position).getEmail());

            // Codes match case-insensitively and the first matching branch wins; e.g. "p" gives a
            // red "Packed". In the two-letter branches such as B/K, && binds tighter than ||, so
            // "K" matches through the second test alone with the same result. Any unmatched code,
            // including an empty one, is shown as it came.
            if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("W")) {
                deli_status.setText("Waiting");
                deli_status.setTextColor(Color.parseColor("#FFDDA804"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("P")) {
                deli_status.setText("Packed");
                deli_status.setTextColor(Color.parseColor("#F33E4F"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("A")) {
                deli_status.setText("Accept");
                deli_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("B") || mylist.get(position).getCustomername().equalsIgnoreCase("K")) {
                deli_status.setText("Picked");
                deli_status.setTextColor(Color.parseColor("#FFDDA804"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("H")) {
                deli_status.setText("Assigned Company");
                deli_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("N") || mylist.get(position).getCustomername().equalsIgnoreCase("L")) {
                deli_status.setText("Assigned Delivery Boy");
                deli_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("") && mylist.get(position).getCustomername().equalsIgnoreCase("M") || mylist.get(position).getCustomername().equalsIgnoreCase("C")) {
                deli_status.setText("Delivered");
                deli_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else {
                deli_status.setText(mylist.get(position).getCustomername());
            }

            // Tracking is only offered for company-assigned orders that have a job id
            if(mylist.get(position).getJob_id().equals("null") || !mylist.get(position).getCustomername().equals("H")){
                // org.json returns the text "null" for a JSON null, which is what the job id test
                // catches. The "H" test here is case-sensitive, unlike the label above, so an "h"
                // row shows "Assigned Company" but no track button.
                track_order.setVisibility(View.GONE);
                deli_boy.setVisibility(View.VISIBLE);
            }else {
                track_order.setVisibility(View.VISIBLE);
                deli_boy.setVisibility(View.GONE);

            }

            // The listener captures this call's position, so a recycled row always looks up the
            // order it currently shows.
            track_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored in the adapter field because GOGETURL_Async reads job_id_str in
                    // doInBackground rather than taking it as a parameter.
                    job_id_str=  mylist.get(position).getJob_id();
                    isnetconnected = checkNetConnection();

                    if (isnetconnected) {

                        new GOGETURL_Async().execute();

                    }
                    else {

                        // Same retry loop as in onCreate; here a successful check starts the
                        // tracking lookup.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(Order_Details_Trading.this);

                        alert.setMessage("Connection Failed");
                        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {


                            public void onClick(DialogInterface dialog, int which) {

                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {

                                    alert.show();
                                } else {
                                    new GOGETURL_Async().execute();
                                }
                            }
                        });


                        alert.show();
                    }
                }
            });

            return convertView;

        }

        /**
         * Looks up the tracking URL for job_id_str and opens it, passing the result through
         * tracking_url_obj.
         */
        class GOGETURL_Async extends AsyncTask<String,String,String>{

            ProgressDialog progressDialog;
            String tab;
            String iserror, periodnm, message ;


            @Override
            protected void onPreExecute() {

                // Empty title and message with a transparent window, so only the custom progress
                // layout is visible; cancelling it cancels the task, which then opens no URL.
                progressDialog = ProgressDialog.show(Order_Details_Trading.this,"","");
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.addprogressdialog);

                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
                progressDialog.show();

            }

            @Override
            protected String doInBackground(String... strings) {

                JSONParser jParser = new JSONParser();

                List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
                pairlist.add(new BasicNameValuePair("JobId", job_id_str));

                Log.d("Logging_pariing12", pairlist.toString());
                // Cleared before each request so a failed lookup cannot reopen the URL from an
                // earlier click.
                tracking_url_obj = null;
                // A null reply skips parsing, so nothing opens and the dialog just closes.
                String Json_str = jParser.makeHttpRequest(All_Api.GoGet_Status_Api, "GET", pairlist);
                Log.d("Logging_result12 ", String.valueOf(Json_str));

                if (Json_str != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(Json_str);


                        // If the response has no "tracking_url", tracking_url_obj stays null.
                        tracking_url_obj = jsonObj.getString("tracking_url");

                        Log.d("url_track ", tracking_url_obj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismissed before the URL check, so the dialog closes whether or not a page
                // opens.
                progressDialog.dismiss();

                // Without a tracking_url nothing opens; startActivity throws if no app handles the
                // URL, which is not caught here.
                if (tracking_url_obj != null) {
                    Uri gmmIntentUri = Uri.parse(tracking_url_obj);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                }

            }
        }


    }
}
