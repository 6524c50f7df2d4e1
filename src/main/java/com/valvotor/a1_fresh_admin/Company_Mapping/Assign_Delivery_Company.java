/*
 * Loads the orders that are waiting for a delivery company and shows them as a list. Each load
 * first checks the network; when it is down, a Retry dialog is shown instead. A load runs in
 * assign_delivery_company_load_Async: the shimmer shows while the request runs, rows are parsed on
 * the background thread, and onPostExecute either fills the list through Adapter_DCorders_list or
 * shows the empty layout. Tapping a row's dc_verfiy view opens Assign_Company_Order_Details with
 * that order's fields as extras and stores the row index in remove_pos.
 */
package com.valvotor.a1_fresh_admin.Company_Mapping;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assign_Delivery_Company extends AppCompatActivity {

    /**
     * Gets a fresh adapter after each successful load, and onPostExecute clears it to null first
     * so a failed load leaves no old rows behind.
     */
    ListView deliver_company_list;
    /**
     * The last tapped position is static, so it outlives this instance and can be reached without
     * a reference to it.
     */
    static int remove_pos;

    Button refresh;
    /**
     * Toggled as a pair in onPostExecute, so after every load exactly one of the two is visible:
     * the empty layout or the list container.
     */
    LinearLayout emmty_layout, deliver_company_list_layout;

    static String  Delivery_status, cus_name1, order_no1;
    /**
     * Made visible and animated in onPreExecute, then stopped and hidden in onPostExecute, so it
     * covers exactly the time a request is running.
     */
    ShimmerFrameLayout mShimmerViewContainer;
    Session_NxtMal_A session_nxtMal_a;

    /**
     * Re-read before every load attempt (at start, on Retry and on Refresh) rather than trusted
     * from an earlier check.
     */
    boolean isnetconnected;
    Toast toast;
    String sel_cus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign__delivery__company);

        deliver_company_list = findViewById(R.id.deliver_company_list);
        refresh = findViewById(R.id.refresh);
        emmty_layout = findViewById(R.id.emmty_layout);
        deliver_company_list_layout = findViewById(R.id.deliver_company_list_layout);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        // The result decides between starting the load at once and showing the Connection Failed
        // dialog.
        isnetconnected = checkNetConnection();

        if(isnetconnected) {
            assign_delivery_company_load_Async delvry = new assign_delivery_company_load_Async();
            delvry.execute("");

        } else {
            // Declared final so the anonymous Retry listener can call show on the same builder
            // again.
            final AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Delivery_Company.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();

                    if(!isnetconnected) {
                        // The same builder is shown again, so Retry keeps coming back until the
                        // check passes, unless the user dismisses the dialog (Back or a tap
                        // outside) and later uses Refresh.
                        alert.show();

                    } else {
                        assign_delivery_company_load_Async delvry = new assign_delivery_company_load_Async();
                        delvry.execute("");

                    }
                }
            });
            alert.show();
        }

        // Every tap starts a new task, and nothing stops earlier ones. Two loads running at once
        // each fill their own del_order_list, and the last one to finish decides what the list
        // shows.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected = checkNetConnection();
                if(isnetconnected) {
                    assign_delivery_company_load_Async delvry = new assign_delivery_company_load_Async();
                    delvry.execute("");

                } else{
                    // A new builder is made on each offline Refresh tap, so each tap gets its own
                    // dialog with the same Retry behaviour as in onCreate.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Delivery_Company.this);
                    alert.setMessage("Connection Failed");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isnetconnected = checkNetConnection();

                            if(!isnetconnected) {
                                alert.show();

                            } else {
                                assign_delivery_company_load_Async delvry = new assign_delivery_company_load_Async();
                                delvry.execute("");

                            }
                        }
                    });
                    alert.show();
                }
            }
        });

        // Row taps do nothing here; navigation is started from the dc_verfiy view that the adapter
        // wires up inside each row.
        deliver_company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            }
        });
    }

    /**
     * The toast is kept in a field. Toast.getView can return null for plain text toasts on newer
     * Android versions, so the white text colour is applied only when a view comes back.
     */
    private void myCustomtoastM(String from) {
        toast = Toast.makeText(getApplicationContext(), from, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Checks Wi-Fi first, then mobile, then the active network, and returns true at the first one
     * that reports connected. For example, Wi-Fi off and mobile data on gives true at the second
     * check; all three missing or disconnected gives false.
     */
    private boolean checkNetConnection() {
        final ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected())
            return true;
        netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnected())
            return true;
        netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * One instance is created per load and is run once. del_order_list belongs to the instance, so
     * each load builds its own list.
     */
    private class assign_delivery_company_load_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String resultcode, final_otp, ctx, dt;
        ArrayList<Delivery_Company_Od_List_B> del_order_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            String json = null;
            ArrayList<NameValuePair> params;
            // Made new on every run, so a refresh never adds rows to an earlier result.
            del_order_list =  new ArrayList<>();

            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<>();
            // The only request parameter is the session's user key, sent as userid.
            params.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));
            Log.d("Json_pairlist", params.toString());

            json = jsonParser.makeHttpRequest(All_Api.assign_delivery_company_load, "GET", params);
            // JSONParser gives "" when the request fails, never null, so a failure ends in the
            // JSONException catch below.
            Log.d("Json_jsonstr", json);

            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // resultcode is read before the array. If "result" is missing or not an array,
                    // getJSONArray throws, the list stays empty, and onPostExecute shows the empty
                    // layout.
                    resultcode = jsonObj.getString("resultcode");
                    JSONArray parent = jsonObj.getJSONArray("result");
                    for (int i = 0; i < parent.length(); i++) {
                        JSONObject order_row = parent.getJSONObject(i);

                        // The status test sits inside the loop. A response whose code is not "200"
                        // still loops over its rows but adds none of them.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                            // getString throws when a key is missing. That jumps to the catch, so
                            // rows added before the bad one stay in the list and the rows after it
                            // are dropped.
                            String OrderNo = order_row.getString("OrderNo");
                            String MP12Key = order_row.getString("MP12Key");
                            String OrderDate = order_row.getString("OrderDate");
                            String DeliveryDate = order_row.getString("DeliveryDate");
                            String PaymentStatus = order_row.getString("PaymentStatus");
                            String customername = order_row.getString("customername");
                            String Email = order_row.getString("email");
                            String MobileNo = order_row.getString("mobile_no");

                            del_order_list.add(new Delivery_Company_Od_List_B(OrderNo, MP12Key, OrderDate, DeliveryDate, PaymentStatus, customername, Email, MobileNo, ""));
                            Log.d("emp_order_list", del_order_list.toString());
                        }
                    }
                }
                catch(JSONException e){
                    e.printStackTrace();
                }
            }
            // The result value is not used. onPostExecute reads resultcode and del_order_list from
            // the task instead.
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            deliver_company_list.setAdapter(null);

            Log.d("emp_order_list1000", del_order_list.toString());

            // The list is shown only when the code is "200" and at least one row parsed. For
            // example, "200" with an empty result array still shows the empty layout.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200") && del_order_list.size() > 0) {
                // The layout id passed here is not read by the constructor, because getView
                // inflates delivery_company_order_list_adapter itself.
                Adapter_DCorders_list corders_list = new Adapter_DCorders_list(getApplicationContext(), R.layout.delivery_company_order_list_adapter, del_order_list);
                deliver_company_list.setAdapter(corders_list);
                emmty_layout.setVisibility(View.GONE);
                deliver_company_list_layout.setVisibility(View.VISIBLE);
            } else {
                emmty_layout.setVisibility(View.VISIBLE);
                deliver_company_list_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds each order's number and date to a row. The same list object that the task filled is
     * kept, not a copy.
     */
    class Adapter_DCorders_list extends BaseAdapter {
        Context ctx;
        ArrayList<Delivery_Company_Od_List_B> mylist = new ArrayList<>();
        int posit;
        AlertDialog alert;
        DecimalFormat dcf = new DecimalFormat("0.00");
        String city, pincode, enqr_ky, final_otp, fnlkey, phoneNumber="";

        public Adapter_DCorders_list(Context ctx, int viewLayoutId, ArrayList<Delivery_Company_Od_List_B> mylist) {
            this.ctx = ctx;
            this.mylist = mylist;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles convertView when one is given. Inflating with a null parent means the root
            // layout params from the XML are not applied.
            if (convertView == null) {
                LayoutInflater vi1 = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi1.inflate(R.layout.delivery_company_order_list_adapter, null);
            }

            TextView dc_order_no = convertView.findViewById(R.id.dc_order_no);
            TextView dc_order_date = convertView.findViewById(R.id.dc_order_date);
            LinearLayout dc_verfiy = convertView.findViewById(R.id.dc_verfiy);

            dc_order_no.setText(mylist.get(position).getOrderNo());
            dc_order_date.setText(mylist.get(position).getOrderDate());

            // A new listener is set on each bind and captures the final position. A recycled row
            // therefore opens the order it currently shows, not the one it was first made for.
            dc_verfiy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every order field is sent as a separate extra, so the details screen needs
                    // no second lookup for these values.
                    Intent assign_forward = new Intent(Assign_Delivery_Company.this, Assign_Company_Order_Details.class);
                    assign_forward.putExtra("Order_key", sel_cus);
                    assign_forward.putExtra("MP12Key", mylist.get(position).getMP12Key());
                    assign_forward.putExtra("OrderNo", mylist.get(position).getOrderNo());
                    assign_forward.putExtra("OrderDate", mylist.get(position).getOrderDate());
                    assign_forward.putExtra("DeliveryDate", mylist.get(position).getDeliveryDate());
                    assign_forward.putExtra("PaymentStatus", mylist.get(position).getPaymentStatus());
                    assign_forward.putExtra("customername", mylist.get(position).getCustomername());
                    assign_forward.putExtra("Email", mylist.get(position).getEmail());
                    assign_forward.putExtra("MobileNo", mylist.get(position).getMobileNo());
                    Log.d("cur_detail", session_nxtMal_a.getMp10Key() + "==" + mylist.get(position).getMP12Key());

                    startActivity(assign_forward);
                    // Stores the index of the order just opened in the static field.
                    remove_pos = position;
                }
            });

            return convertView;
        }
    }
}
