/*
 * Shows a list of orders with their delivery status, fetched from the server for the user key held
 * in the session. onCreate checks connectivity first. It then either starts the background load or
 * shows a Retry dialog that keeps coming back until a network is found. The load task fills the
 * activity's del_order_list on a worker thread and sets the shared resultcode field. On the main
 * thread it then hides the shimmer placeholder and binds the list through the inner adapter, which
 * turns each row's one-letter status code into a label and a color.
 */
package com.valvotor.a1_fresh_admin.Other_Company;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Delivery_Status extends AppCompatActivity {
    ListView deliver_company_list;
    ShimmerFrameLayout mShimmerViewContainer;
    static String order_no1, cus_name1, Delivery_status;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Replaced with a new list at the start of every load in doInBackground and read in
     * onPostExecute, so it only ever holds the rows of the latest fetch.
     */
    ArrayList<Delivery_Company_Od_List_B> del_order_list;
    static int remove_pos;
    boolean isnetconnected;
    Toast toast;
    String sel_cus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__status);


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);


        deliver_company_list = findViewById(R.id.deliver_company_list);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        // The load starts directly only when a network is found here; otherwise the Retry dialog
        // below decides when it starts.
        isnetconnected = checkNetConnection();


        if (isnetconnected) {
            new assign_delivery_company_load_Async().execute("");
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(Delivery_Status.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Each Retry press checks again. While still offline the same builder is shown
                    // again, and the first press that finds a network starts the load instead.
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
        deliver_company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }


    /**
     * The message text is forced to white so it reads against the toast background, when the
     * toast has a view to hold it.
     */
    private void myCustomtoastM(String msg) {

        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Returns true as soon as Wi-Fi or mobile reports connected. It then falls back to the active
     * network, so a connection of some other type still counts. It returns false only when none of
     * the three checks finds a connected network.
     */
    private boolean checkNetConnection() {
        ConnectivityManager connec;
        connec = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }

        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return true;
        } else {
            NetworkInfo info = connec.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Binds the fetched rows to the list, one inflated delivery_status_adapter view per row, with
     * the row position used as its id.
     */
    class Adapter_DCorders_list extends BaseAdapter {


        int posit;
        ArrayList<Delivery_Company_Od_List_B> mylist = new ArrayList<Delivery_Company_Od_List_B>();
        DecimalFormat dcf = new DecimalFormat("0.00");
        public Context ctx;
        String phoneNumber = "", final_otp, pincode, enqr_ky, fnlkey, city;


        AlertDialog alert;

        /**
         * The viewLayoutId argument is not kept, because getView always inflates
         * delivery_status_adapter itself. The list is stored by reference, so it is the same list
         * the load task filled.
         */
        public Adapter_DCorders_list(Context context,
                                         int viewLayoutId, ArrayList<Delivery_Company_Od_List_B> list) {
            this.ctx = context;
            this.mylist = list;
        }

        @Override
        public int getCount() {
            return this.mylist.size();
        }

        @Override
        public Object getItem(int position) {
            return mylist.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) { // if it's not recycled, initialize some attributes
                LayoutInflater vi = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.delivery_status_adapter, null);
            }
            // A recycled view keeps its TextViews, but every text and the status color below is
            // set again on each call, so nothing from a previous position stays visible.
            TextView order_no = v.findViewById(R.id.order_no);
            TextView delivery_date = v.findViewById(R.id.delivery_date);
            TextView delivery_status = v.findViewById(R.id.delivery_status);
            TextView customer_name = v.findViewById(R.id.cus_name);
            TextView shop_name = v.findViewById(R.id.shop_name);
            TextView deli_boy = v.findViewById(R.id.deli_boy);

            order_no.setText("Order No : " + mylist.get(position).getOrderNo());
            delivery_date.setText(mylist.get(position).getOrderDate());
            customer_name.setText(mylist.get(position).getDeliveryDate());
            shop_name.setText(mylist.get(position).getPaymentStatus());
            deli_boy.setText("Delivery Captain : " + mylist.get(position).getEmail());


            // getCustomername holds a one-letter status code, compared ignoring case; for example
            // "p" shows Packed. Because && binds before ||, the second letter in the paired
            // branches (K, L, C) matches on its own. An empty code matches no branch and reaches
            // the else.
            if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("W")) {
                delivery_status.setText("Waiting");
                delivery_status.setTextColor(Color.parseColor("#FFDDA804"));

            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("P")) {
                delivery_status.setText("Packed");
                delivery_status.setTextColor(Color.parseColor("#F33E4F"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("A")) {
                delivery_status.setText("Accept");
                delivery_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("B") || mylist.get(position).getCustomername().equalsIgnoreCase("K")) {
                delivery_status.setText("Picked");
                delivery_status.setTextColor(Color.parseColor("#FFDDA804"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("H")) {
                delivery_status.setText("Assigned Company");
                delivery_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("N") || mylist.get(position).getCustomername().equalsIgnoreCase("L")) {
                delivery_status.setText("Assigned Delivery Boy");
                delivery_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else if (!mylist.get(position).getCustomername().equalsIgnoreCase("")
                    && mylist.get(position).getCustomername().equalsIgnoreCase("M") || mylist.get(position).getCustomername().equalsIgnoreCase("C")) {
                delivery_status.setText("Delivered");
                delivery_status.setTextColor(Color.parseColor("#FF18DD20"));
            } else {
                // Any unknown code is shown as it is, in order_no's colors, so a row reused from a
                // colored status doesn't keep that color.
                delivery_status.setText(mylist.get(position).getCustomername());
                delivery_status.setTextColor(order_no.getTextColors());
            }

            return v;
        }
    }
    /**
     * Runs the fetch off the main thread. It always returns null, so onPostExecute decides what to
     * show from the resultcode field that doInBackground set.
     */
    private class assign_delivery_company_load_Async extends AsyncTask<String, String, String> {
        String ctx, dt, resultcode, final_otp;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            del_order_list = new ArrayList<>();
            JSONParser jParser = new JSONParser();

            List<NameValuePair> pairList = new ArrayList<NameValuePair>();
            // The session's key is sent as the userid parameter of the GET request.
            String userid = session_nxtMal_a.getMp10Key();


            pairList.add(new BasicNameValuePair("userid", userid));
            Log.d("Json_pairlist", pairList.toString());

            String jsonStr = jParser.makeHttpRequest(All_Api.DeliveryCompany_DeliveryStatus, "GET", pairList);
            Log.d("Json_jsonstr", jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonobj = new JSONObject(jsonStr);

                    // resultcode is read before the result array. If the response lacks either
                    // key, or a row lacks one of the seven fields read below, a JSONException ends
                    // parsing there. The catch only prints it, so any rows added before the
                    // failure stay in the list.
                    resultcode = jsonobj.getString("resultcode");

                    JSONArray jsonArray = jsonobj.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String mp12key, OrderNo, DeliveryDate, CustomerName, ShopName, DeliveryStatus, FirstName;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Rows are added only when resultcode is exactly "200". Any other code
                        // leaves the list empty, and onPostExecute then shows No Records Found.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                            mp12key = jsonObject.getString("MP12Key");
                            OrderNo = jsonObject.getString("OrderNo");
                            DeliveryDate = jsonObject.getString("DeliveryDate");
                            CustomerName = jsonObject.getString("CustomerName");
                            ShopName = jsonObject.getString("ShopName");
                            DeliveryStatus = jsonObject.getString("DeliveryStatus");
                            FirstName = jsonObject.getString("FirstName");
                            // The last two constructor arguments are always passed as empty
                            // strings for every row.
                            del_order_list.add(new Delivery_Company_Od_List_B(OrderNo, mp12key, DeliveryDate, CustomerName, ShopName, DeliveryStatus, FirstName, "", ""));
                            Log.d("emp_order_list", del_order_list.toString());

                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);

            // Clearing the adapter first makes the old rows disappear even when this run finds
            // nothing, since neither No Records Found branch sets a new adapter.
            deliver_company_list.setAdapter(null);
            Log.d("emp_order_list1000", del_order_list.toString());
            // A non-200 code and a 200 with zero rows end in the same short toast. A null response
            // leaves resultcode null and takes the outer else.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {

                if (del_order_list.size() > 0) {

                    Adapter_DCorders_list adapter_dcorders_list = new Adapter_DCorders_list(getApplicationContext(),
                            R.layout.delivery_status_adapter, del_order_list);
                    deliver_company_list.setAdapter(adapter_dcorders_list);
                } else {
                    Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "No Records Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
