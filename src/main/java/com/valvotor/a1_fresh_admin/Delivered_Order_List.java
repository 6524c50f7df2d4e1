/*
 * Shows the list of orders the server returns for the signed-in user, with a shimmer placeholder
 * while the data loads. onCreate checks connectivity, then either starts the background fetch or
 * shows a Retry dialog. The fetch task sends the session key, parses each result into a
 * Shop_Order_List_B in emp_order_list, and on the UI thread binds that list to
 * aAdapter_Myorders_list. The adapter turns status and delivery codes into labels and colours.
 * Tapping a row's d_verfiy area copies the order into static fields and Intent extras and opens
 * Deliverd_Product_List.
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

public class Delivered_Order_List extends AppCompatActivity {

    /**
     * Replaced by a new list on each fetch; the adapter keeps this same reference, so its contents
     * are what the rows render.
     */
    ArrayList<Shop_Order_List_B> emp_order_list;
    /**
     * Assigned in onCreate; the fetch task's onPostExecute clears it and sets its adapter.
     */
    static ListView delivered_list;
    /**
     * Set to the tapped row's index just after the detail screen is started; nothing reads it.
     */
    static int remove_pos;
    Toast toast;
    boolean isnetconnected;
    Session_NxtMal_A session_nxtMal_a;
    ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Only read when the detail Intent is built, as the Order_key extra.
     */
    String sel_cus;
    /**
     * The three statics are written by a row's click handler just before the detail screen starts,
     * and being static they outlive this instance.
     */
    static String cus_name1;
    static String order_no1;
    static String Delivery_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivered__order__list);
        delivered_list = findViewById(R.id.delivered_list_vi);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        // The first fetch runs only once a network is found; it runs nowhere else, so returning
        // from the detail screen does not reload the list.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new delivered_order_list_Async().execute("");
        } else {
            // The dialog offers only Retry: each press re-checks the network and, while still
            // offline, shows the same builder again, so the user stays here until a connection
            // appears.
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Connection Failed");

            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new delivered_order_list_Async().execute("");
                    }
                }
            });
            alert.show();
        }

        // Row taps do nothing; navigation comes only from the d_verfiy view set up in getView.
        delivered_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * getView can return null for text toasts on newer platform versions, so the white text colour
     * is applied only when a view exists.
     */
    private void myCustomtoastM(String msg) {
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * is connected; false only when none is.
     */
    private boolean checkNetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * network call and parsing off it. The result is passed back through the fields emp_order_list
     * and resultcode rather than the return value.
     */
    private class delivered_order_list_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String final_otp, resultcode, dt, ctx;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // A new list is made on each run, so a failed parse leaves an empty list, never the
            // rows of an earlier fetch.
            emp_order_list = new ArrayList<Shop_Order_List_B>();

            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairList = new ArrayList<NameValuePair>();
            // The session key is sent as the userid parameter; the server's list is scoped by it.
            pairList.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));
            Log.d("Json_pairlist", pairList.toString());
            String json = jsonParser.makeHttpRequest(All_Api.deliver_order_list, "GET", pairList);
            Log.d("Json_jsonstr", json);

            // When the response is null, resultcode stays null and the list stays empty, so
            // onPostExecute shows "No Items".
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    resultcode = jsonObj.getString("resultcode");
                    // getJSONArray throws if "result" is missing. The catch below then keeps
                    // whatever rows were already added, here none.
                    JSONArray order_list = jsonObj.getJSONArray("result");

                    for (int i = 0; i < order_list.length(); i++) {
                        JSONObject c = order_list.getJSONObject(i);

                        // resultcode is tested for each element, so any value other than "200"
                        // skips every row. For example, resultcode "404" with three results yields
                        // zero rows.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                            // Each getString throws when its key is absent, which ends the whole
                            // loop; rows added before that element are kept.
                            String OrderNo = c.getString("OrderNo");
                            String MP12Key = c.getString("MP12Key");
                            String username = c.getString("username");
                            String OrderDate = c.getString("OrderDate");
                            String orderamount = c.getString("orderamount");
                            String OrderDocumentAmount = c.getString("OrderDocumentAmount");
                            String DeliveryDate = c.getString("DeliveryDate");
                            String DeliveryType = c.getString("DeliveryType");
                            String DeliveryStatus = c.getString("DeliveryStatus");
                            String NoOfProducts = c.getString("NoOfProducts");
                            String PaymentStatus = c.getString("PaymentStatus");
                            String TotalAmount = c.getString("TotalAmount");
                            String TotalAmount2 = c.getString("TotalAmount2");
                            String TotalAmount3 = c.getString("TotalAmount3");
                            String PaidAmount = c.getString("PaidAmount");
                            String OrderDocument = c.getString("OrderDocument");
                            String DeliveryCharges = c.getString("DeliveryCharges");
                            String payableamount = c.getString("payableamount");
                            String Deliveryboyname = c.getString("Deliveryboyname");

                            // The arguments must follow the constructor's parameter order; the
                            // second-to-last is passed as an empty string.
                            emp_order_list.add(new Shop_Order_List_B(OrderNo, MP12Key, username,
                                    OrderDate, orderamount, OrderDocumentAmount, DeliveryDate, DeliveryType,
                                    DeliveryStatus, NoOfProducts, PaymentStatus, TotalAmount, TotalAmount2,
                                    TotalAmount3, PaidAmount, OrderDocument, DeliveryCharges, payableamount,  "",Deliveryboyname));
                            Log.d("emp_order_list", emp_order_list.toString());

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
            // The return value is unused; onPostExecute reads the task's fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            // The old adapter is dropped first, so a failed refresh leaves an empty list rather
            // than stale rows.
            delivered_list.setAdapter(null);
            Log.d("emp_order_list1000", emp_order_list.toString());

            // Rows are shown only when the code is exactly "200" and at least one order was
            // parsed. A "200" with an empty result array still shows "No Items".
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200") && emp_order_list.size()>0)
            {
                aAdapter_Myorders_list my_ord_adapter = new aAdapter_Myorders_list(getApplicationContext(),
                        R.layout.delivered_order_list_adapter, emp_order_list);
                delivered_list.setAdapter(my_ord_adapter);

            } else {

                Toast.makeText(Delivered_Order_List.this.getApplicationContext(),
                        "No Items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A non-static inner class, so row clicks can read the activity's session and call
     * startActivity.
     */
    class aAdapter_Myorders_list extends BaseAdapter {

        Context ctx;
        /**
         * This initial empty list is replaced in the constructor by the caller's list itself, with
         * no copy made.
         */
        ArrayList<Shop_Order_List_B> mylist = new ArrayList<Shop_Order_List_B>();

        DecimalFormat dcf = new DecimalFormat("0.00");
        String city, pincode, enqr_ky, fnlkey, phoneNumber = "", final_otp;
        int posit;
        AlertDialog alert;

        /**
         * textViewResourceId is not used. The row layout is fixed in getView.
         */
        public aAdapter_Myorders_list(Context context, int textViewResourceId, ArrayList<Shop_Order_List_B> order_list) {
            super();
            ctx = context;
            mylist = order_list;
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled row views are reused as they are, so every text and the click listener are
            // set again on each call to avoid showing another row's data.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.delivered_order_list_adapter, null);
            }
            TextView OrderNo = convertView.findViewById(R.id.d_order_no);
            TextView Username = convertView.findViewById(R.id.d_cus_name);
            TextView OrderDate = convertView.findViewById(R.id.d_order_date);
            TextView noofproducts = convertView.findViewById(R.id.d_no_of_prts);
            TextView TotalAmount3 = convertView.findViewById(R.id.d_order_amt);
            TextView Deliverytyp = convertView.findViewById(R.id.d_deli_type);
            TextView DeliveryStatus = convertView.findViewById(R.id.d_deli_status);
            TextView PayStat = convertView.findViewById(R.id.d_pay_Stat);
            LinearLayout verfiy = convertView.findViewById(R.id.d_verfiy);

            OrderNo.setText("Order No : " + mylist.get(position).getOrderNo());
            Username.setText(mylist.get(position).getUsername());
            OrderDate.setText(mylist.get(position).getOrderDate());
            noofproducts.setText("No. Items : " + mylist.get(position).getNoOfProducts());
            // Parses TotalAmount3 as a double and prints its default string after the currency
            // prefix. For example, "12" shows as "12.0" and "12.5" as "12.5"; a non-numeric value
            // throws NumberFormatException.
            TotalAmount3.setText(All_Api.Malaysia_Currency + Double.valueOf(mylist.get(position).getTotalAmount3()));
            Deliverytyp.setText(mylist.get(position).getDeliveryType());
            // This raw status code is replaced below by a label for the codes that are known.
            DeliveryStatus.setText(mylist.get(position).getDeliveryStatus());
            PayStat.setText(mylist.get(position).getPaymentStatus());

            // The listener captures this call's final position, so it always opens the order that
            // this bind drew.
            verfiy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cus_name1 = mylist.get(position).getUsername();
                    Delivery_status = mylist.get(position).getDeliveryStatus();
                    order_no1 = mylist.get(position).getOrderNo();
                    Intent intent = new Intent(Delivered_Order_List.this,
                            Deliverd_Product_List.class);
                    intent.putExtra("Order_key", sel_cus);

                    intent.putExtra("MP12Key", mylist.get(position).getMP12Key());
                    intent.putExtra("OrderNo", mylist.get(position).getOrderNo());
                    intent.putExtra("username", mylist.get(position).getUsername());
                    intent.putExtra("OrderDate", mylist.get(position).getOrderDate());
                    intent.putExtra("orderamount", mylist.get(position).getOrderamount());
                    intent.putExtra("OrderDocumentAmount", mylist.get(position).getOrderDocumentAmount());
                    intent.putExtra("DeliveryDate", mylist.get(position).getDeliveryDate());
                    intent.putExtra("DeliveryType", mylist.get(position).getDeliveryType());
                    intent.putExtra("DeliveryStatus", mylist.get(position).getDeliveryStatus());
                    intent.putExtra("NoOfProducts", mylist.get(position).getNoOfProducts());
                    intent.putExtra("PaymentStatus", mylist.get(position).getPaymentStatus());
                    intent.putExtra("TotalAmount3", mylist.get(position).getTotalAmount3());
                    intent.putExtra("PaidAmount", mylist.get(position).getPaidAmount());
                    // An empty document value is sent as the literal text "null"; any other value
                    // is passed through unchanged.
                    intent.putExtra("OrderDocument", mylist.get(position).getOrderDocument().isEmpty() ? "null" : mylist.get(position).getOrderDocument());
                    intent.putExtra("DeliveryCharges", mylist.get(position).getDeliveryCharges());
                    intent.putExtra("payableamount", mylist.get(position).getPayableamount());
                    intent.putExtra("deliveryboy", mylist.get(position).getDeliveryboyname());

                    Log.d("cur_detail", session_nxtMal_a.getMp10Key() + "==" + mylist.get(position).getMP12Key());
                    // This screen is not finished, so Back returns to the list as it was loaded.
                    startActivity(intent);
                    remove_pos = position;
                }
            });

            // Codes are matched ignoring case: W shows "Waiting" in amber, P shows "Packed" in
            // red, and A shows "Accept" in green.
            if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") && mylist.get(position).getDeliveryStatus().equalsIgnoreCase("W")) {
                DeliveryStatus.setText("Waiting");
                DeliveryStatus.setTextColor(Color.parseColor("#FFDDA804"));
            } else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") && mylist.get(position).getDeliveryStatus().equalsIgnoreCase("P")) {
                DeliveryStatus.setText("Packed");
                DeliveryStatus.setTextColor(Color.parseColor("#F33E4F"));
            } else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") && mylist.get(position).getDeliveryStatus().equalsIgnoreCase("A")) {
                DeliveryStatus.setText("Accept");
                DeliveryStatus.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getDeliveryStatus().equalsIgnoreCase("") && mylist.get(position).getDeliveryStatus().equalsIgnoreCase("D") ||
                    mylist.get(position).getDeliveryStatus().equalsIgnoreCase("M") || mylist.get(position).getDeliveryStatus().equalsIgnoreCase("C")) {
                DeliveryStatus.setText("Delivered");
                DeliveryStatus.setTextColor(Color.parseColor("#FF18DD20"));
            } else {
                // Other codes are shown as received.
                DeliveryStatus.setText(mylist.get(position).getDeliveryStatus());
            }

            // S maps to "Shop Pickup", D maps to "Home Delivery", and any other type is shown as
            // received.
            if (!mylist.get(position).getDeliveryType().equalsIgnoreCase("") && mylist.get(position).getDeliveryType().equalsIgnoreCase("S")) {
                Deliverytyp.setText("Shop Pickup");
            } else if (!mylist.get(position).getDeliveryType().equalsIgnoreCase("") && mylist.get(position).getDeliveryType().equalsIgnoreCase("D")) {
                Deliverytyp.setText("Home Delivery");
            } else {
                Deliverytyp.setText(mylist.get(position).getDeliveryType());
            }

            return convertView;
        }
    }

}
