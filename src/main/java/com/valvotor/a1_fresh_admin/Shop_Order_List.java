/*
 * Loads the orders for the session's user from the shop_order_list endpoint and shows them as
 * rows, each of which can open Product_List. onCreate checks connectivity. It then either starts
 * shop_order_list_Async or shows a Retry dialog that checks again until a network appears. The
 * task fills emp_order_list on a worker thread, taking rows only from a response whose resultcode
 * is "200". Back on the UI thread it hides the shimmer and either binds Adapter_Myorders_list to
 * that same list or shows a "No orders" toast. The adapter turns status and delivery-type codes
 * into labels, and its verify tap copies the row into static fields and intent extras.
 */
package com.valvotor.a1_fresh_admin;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loader task and the adapter are inner classes, so they read and write these fields directly;
 * onCreate, the task and the adapter's click handler all share them.
 */
public class Shop_Order_List extends AppCompatActivity {

    String sel_cus;
    /**
     * onPostExecute and the adapter both reach the list through this field.
     */
    ListView order_list;
    /**
     * Only myCustomtoastM assigns this, and it keeps the last toast that method built.
     */
    Toast toast;
    /**
     * Replaced by a fresh list at the start of each doInBackground and filled off the UI thread,
     * then read in onPostExecute; the adapter keeps this same list, not a copy.
     */
    ArrayList<Shop_Order_List_B> emp_order_list;
    /**
     * Made visible and animated in onPreExecute, then stopped and hidden in onPostExecute whether
     * or not any orders arrived.
     */
    ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Holds the last result of checkNetConnection; the Retry button refreshes it before deciding
     * whether to load.
     */
    boolean isnetconnected;
    /**
     * Built in onCreate before any load starts, because doInBackground reads its getMp10Key value
     * as the userid parameter.
     */
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Set to the tapped row's position right after Product_List is started; nothing reads it.
     */
    static int remove_pos;
    /**
     * Written from the tapped row just before Product_List starts; being static, they keep the
     * last tapped order's name, status and number beyond this activity instance.
     */
    static String cus_name1, Delivery_status, order_no1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop__order__list);

        // Views are looked up before the task can run, since onPreExecute touches
        // mShimmerViewContainer and onPostExecute sets order_list's adapter.
        order_list = findViewById(R.id.order_list);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        // With a network the load starts at once; otherwise nothing loads until a Retry press
        // finds one.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new shop_order_list_Async().execute("");
        } else {
            // The builder is final so the Retry listener can show the same dialog again. Each
            // press with no network reopens it, and dismissing it any other way, for example with
            // Back, leaves the list unloaded.
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new shop_order_list_Async().execute("");
                    }
                }
            });
            alert.show();
        }

        // Rows are opened from the verify layout's listener set in getView; this list-level
        // handler does nothing.
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Each load needs a new instance, since an AsyncTask can execute only once; the String
     * argument and the result carry no data here.
     */
    private class shop_order_list_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String final_otp;
        /**
         * resultcode is a field so that onPostExecute can see what doInBackground parsed; it stays
         * null when the response fails to parse before it is read.
         */
        String dt, ctx,resultcode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the placeholder shimmer shows while
            // the request is in flight.
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // A new list for each run, so a retried load does not append to rows from an earlier
            // one.
            emp_order_list = new ArrayList<>();
            JSONParser parser = new JSONParser();
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));

            Log.d("Json_pairlist", nameValuePairs.toString());
            // The blocking request runs here on the worker thread, because Android does not allow
            // network calls on the main thread.
            String jsonStr = parser.makeHttpRequest(All_Api.shop_order_list, "GET", nameValuePairs);

            // JSONParser gives "" when the request fails, never null, so a failure ends in the
            // JSONException catch below.
            Log.d("Json_jsonstr", jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jobjt = new JSONObject(jsonStr);
                     // getString and getJSONArray throw JSONException if "resultcode" or "result"
                     // is absent; the catch then leaves the list empty.
                     resultcode = jobjt.getString("resultcode");
                    JSONArray jsonarray = jobjt.getJSONArray("result");
                    // A JSONException part way through stops the loop, but rows already added
                    // stay. For example, if the third element lacks "OrderNo", two rows are kept
                    // and later shown, because resultcode is already "200".
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject = jsonarray.getJSONObject(i);

                        // resultcode is the same for every element, so either all well-formed
                        // elements are added or none are; with "404" and three elements the list
                        // stays empty and onPostExecute shows the toast.
                        if (resultcode != null &&
                                !resultcode.isEmpty()
                                && resultcode.equals("200")) {

                            // Each getString throws JSONException when its key is missing from the
                            // element, which ends the loop with the rows added so far.
                            String OrderNo = jsonObject.getString("OrderNo");
                            String MP12Key = jsonObject.getString("MP12Key");
                            String username = jsonObject.getString("username");
                            String OrderDate  = jsonObject.getString("OrderDate");
                            String orderamount = jsonObject.getString("orderamount");
                            String OrderDocumentAmount = jsonObject.getString("OrderDocumentAmount");
                            String DeliveryDate = jsonObject.getString("DeliveryDate");
                            String DeliveryType = jsonObject.getString("DeliveryType");
                            String DeliveryStatus  = jsonObject.getString("DeliveryStatus");
                            String NoOfProducts = jsonObject.getString("NoOfProducts");
                            String PaymentStatus  = jsonObject.getString("PaymentStatus");
                            String TotalAmount  = jsonObject.getString("TotalAmount");
                            String TotalAmount2  = jsonObject.getString("TotalAmount2");
                            String TotalAmount3 = jsonObject.getString("TotalAmount3");
                            String PaidAmount  = jsonObject.getString("PaidAmount");
                            String OrderDocument  = jsonObject.getString("OrderDocument");
                            String DeliveryCharges  = jsonObject.getString("DeliveryCharges");
                            String Payableamount  = jsonObject.getString("payableamount");
                            String customerdeviceid  = jsonObject.getString("customerdeviceid");

                            emp_order_list.add(new Shop_Order_List_B(
                                    OrderNo,
                                    MP12Key,
                                    username,
                                    OrderDate,
                                    orderamount,
                                    OrderDocumentAmount,
                                    DeliveryDate,
                                    DeliveryType,
                                    DeliveryStatus,
                                    NoOfProducts,
                                    PaymentStatus,
                                    TotalAmount,
                                    TotalAmount2,
                                    TotalAmount3,
                                    PaidAmount,
                                    OrderDocument,
                                    DeliveryCharges,
                                    Payableamount,
                                    customerdeviceid,
                                   ""));
                            // Logs the whole list so far on every pass, so n rows produce n ever
                            // longer dumps through each bean's toString.
                            Log.d("emp_order_list", emp_order_list.toString());
                        }
                    }
                } catch (JSONException e) {
                    // The failure is only printed; the task still finishes normally and
                    // onPostExecute decides from whatever was parsed.
                    e.printStackTrace();
                }
            }
            // onPostExecute does not use its argument, so null is enough; the results travel
            // through emp_order_list and resultcode.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // The old adapter is dropped first, so a load that ends in the toast leaves an empty
            // list instead of earlier rows.
            order_list.setAdapter(null);
            Log.d("emp_order_list1000", emp_order_list.toString());
            // Both tests are needed: resultcode "200" with an empty "result" array gives size 0
            // and the toast, as does any other resultcode.
            if (resultcode != null &&
                    !resultcode.isEmpty()
                    && resultcode.equals("200")
                   && emp_order_list.size()>0) {
                // getView inflates R.layout.shop_order_list_adapter itself; the constructor keeps
                // only the context and the list.
                Adapter_Myorders_list adapter_myorders_list =
                        new Adapter_Myorders_list(getApplicationContext(), R.layout.shop_order_list_adapter, emp_order_list);
                order_list.setAdapter(adapter_myorders_list);
            } else {
                Toast.makeText(getApplicationContext(), "No orders in the list", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * An inner class, so the verify listener can call startActivity and read sel_cus and
     * session_nxtMal_a from the enclosing activity.
     */
    class Adapter_Myorders_list extends BaseAdapter {

        /**
         * The empty list is replaced in the constructor by the caller's list, so the adapter
         * shares emp_order_list rather than copying it.
         */
        ArrayList<Shop_Order_List_B> mylist = new ArrayList<Shop_Order_List_B>();
        Context ctx;
        DecimalFormat dcf;
        int posit;
        AlertDialog alert;
        String phoneNumber = "";
        String enqr_ky;
        String final_otp;
        String city;
        String fnlkey;
        String pincode;

        public Adapter_Myorders_list(Context ctx, int txtviewrid, ArrayList<Shop_Order_List_B> objects) {
            dcf = new DecimalFormat("0.00");
            this.ctx = ctx;
            this.mylist = objects;
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int i) {
            return mylist.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since the beans carry no numeric id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is inflated only when the ListView has no recycled view to pass in; the text
            // of every field is set again below either way.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.shop_order_list_adapter, null);
            }

            TextView orderno = convertView.findViewById(R.id.order_no);
            TextView username = convertView.findViewById(R.id.cus_name);
            TextView orderdate = convertView.findViewById(R.id.order_date);
            TextView nofproducts = convertView.findViewById(R.id.no_of_prts);
            TextView ordersamt = convertView.findViewById(R.id.order_amt);
            TextView deli_type = convertView.findViewById(R.id.deli_type);
            TextView delivery_sta = convertView.findViewById(R.id.deli_status);
            TextView pay_status = convertView.findViewById(R.id.pay_sta_s);
            LinearLayout verify = convertView.findViewById(R.id.verfiy);

            orderno.setText("Order No : "+mylist.get(position).getOrderNo());
            username.setText(mylist.get(position).getUsername());
            orderdate.setText(mylist.get(position).getOrderDate());
            nofproducts.setText("No. Items : "+mylist.get(position).getNoOfProducts());
            // Double.valueOf throws NumberFormatException on a blank or non-numeric TotalAmount3,
            // and NullPointerException on null; toString gives "12.5" for 12.50, since dcf is not
            // applied.
            Double amt = Double.valueOf(mylist.get(position).getTotalAmount3());
            // A TotalAmount3 of "8" shows as the All_Api.Malaysia_Currency text followed by 8.0.
            ordersamt.setText(All_Api.Malaysia_Currency+amt.toString());
            // delivery_sta and deli_type get raw codes here; the mapping blocks below overwrite
            // them with labels wherever the code is known.
            deli_type.setText(mylist.get(position).getDeliveryType());
            delivery_sta.setText(mylist.get(position).getDeliveryStatus());
            pay_status.setText(mylist.get(position).getPaymentStatus());

            // A new listener is set on each bind, and position is final, so a click uses the row
            // index from the latest bind of this view.
            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String MP12Key = mylist.get(position).getMP12Key();
                    // The static fields are set before startActivity, so they already hold this
                    // row when Product_List starts.
                    cus_name1 = mylist.get(position).getUsername();
                    Delivery_status = mylist.get(position).getDeliveryStatus();
                    order_no1 = mylist.get(position).getOrderNo();

                    // Extras are keyed by these literal strings; the device id, for example, goes
                    // under customer_deviceId rather than customerdeviceid, so any reader must use
                    // the same spelling.
                    Intent i = new Intent(Shop_Order_List.this, Product_List.class);
                    i.putExtra("Order_key", sel_cus);
                    i.putExtra("MP12Key", MP12Key);
                    i.putExtra("OrderNo", mylist.get(position).getOrderNo());
                    i.putExtra("username", mylist.get(position).getUsername());
                    i.putExtra("OrderDate", mylist.get(position).getOrderDate());
                    i.putExtra("orderamount", mylist.get(position).getOrderamount());
                    i.putExtra("OrderDocumentAmount", mylist.get(position).getOrderDocumentAmount());
                    i.putExtra("DeliveryDate", mylist.get(position).getDeliveryDate());
                    i.putExtra("DeliveryType", mylist.get(position).getDeliveryType());
                    i.putExtra("DeliveryStatus", mylist.get(position).getDeliveryStatus());
                    i.putExtra("NoOfProducts", mylist.get(position).getNoOfProducts());
                    i.putExtra("PaymentStatus", mylist.get(position).getPaymentStatus());
                    i.putExtra("TotalAmount3", mylist.get(position).getTotalAmount3());
                    i.putExtra("PaidAmount", mylist.get(position).getPaidAmount());
                    i.putExtra("OrderDocument", mylist.get(position).getOrderDocument());
                    i.putExtra("DeliveryCharges", mylist.get(position).getDeliveryCharges());
                    i.putExtra("payableamount", mylist.get(position).getPayableamount());
                    i.putExtra("customer_deviceId", mylist.get(position).getCustomerdeviceid());

                    Log.d("cur_detail",session_nxtMal_a.getMp10Key()+"=="+mylist.get(position).getMP12Key());
                    startActivity(i);
                    remove_pos = position;
                }
            });

            // Codes match case-insensitively, so "w" also shows Waiting. The empty-string tests
            // never change the outcome. Since && binds tighter than ||, the B/K and N/L branches
            // read as (non-empty and B) or K, which gives the same result, so "k" shows Pickup.
            if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") && mylist.get(position).getDeliveryStatus().equalsIgnoreCase("W")){
                delivery_sta.setText("Waiting");
                delivery_sta.setTextColor(Color.parseColor("#FFDDA804"));
            }else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") &&
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("P")){
                delivery_sta.setText("Packed");
                delivery_sta.setTextColor(Color.parseColor("#F33E4F"));
            }else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") &&
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("A")){
                delivery_sta.setText("Accept");
                delivery_sta.setTextColor(Color.parseColor("#FF18DD20"));
            }else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") &&
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("B")|| mylist.get(position).getDeliveryStatus().equalsIgnoreCase("K")){
                delivery_sta.setText("Pickup");
                delivery_sta.setTextColor(Color.parseColor("#FF18DD20"));
            }else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") &&
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("H")){
                delivery_sta.setText("Assigned Company");
                delivery_sta.setTextColor(Color.parseColor("#FF18DD20"));
            }else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") &&
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("N")|| mylist.get(position).getDeliveryStatus().equalsIgnoreCase("L")){
                delivery_sta.setText("Assigned Delivery Boy");
                delivery_sta.setTextColor(Color.parseColor("#FF18DD20"));
            }else {
                // Any other code, for example "X", is shown unchanged.
                delivery_sta.setText(mylist.get(position).getDeliveryStatus());
            }

            // Delivery type uses the same matching: "s" or "S" becomes Shop Pickup, "d" or "D"
            // becomes Home Delivery, and anything else stays as received.
            if (!mylist.get(position).getDeliveryType().equalsIgnoreCase("") && mylist.get(position).getDeliveryType().equalsIgnoreCase("S")){
                deli_type.setText("Shop Pickup");
            }else if (!mylist.get(position).getDeliveryType().equalsIgnoreCase("") && mylist.get(position).getDeliveryType().equalsIgnoreCase("D")){
                deli_type.setText("Home Delivery");
            }else {
                deli_type.setText(mylist.get(position).getDeliveryType());
            }

            return convertView;
        }
    }

    /**
     * Not called in this class. On newer Android versions getView returns null for text toasts,
     * which then keep their own colours.
     */
    private void myCustomtoastM(String msg) {
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first connected
     * one; a null NetworkInfo just moves on to the next check. It reports link state only, so the
     * request can still fail afterwards.
     */
    private boolean checkNetConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }
}
