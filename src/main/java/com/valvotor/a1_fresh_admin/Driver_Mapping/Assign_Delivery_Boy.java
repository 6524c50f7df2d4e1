/*
 * Loads the orders assigned to the signed-in user from a remote endpoint and shows them in a list,
 * or shows an empty layout when there are none. onCreate checks connectivity and starts
 * delivery_boy_od_list_Async; without a network it shows a Retry dialog, and the refresh button
 * does the same. The task fetches and parses JSON on a background thread into del_order_list and
 * the resultcode field. On the UI thread it then either binds Adapter_Dyorders_list or shows the
 * empty layout. Tapping a row's verify view opens Assign_Delivery_Boy_Details with that order's
 * fields as extras and records the row position in remove_pos.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assign_Delivery_Boy extends AppCompatActivity {
    /**
     * Static, so the reference is held by the class rather than by one activity instance;
     * onPostExecute clears and rebinds its adapter on every load.
     */
    static ListView  deliver_boy_list;
    LinearLayout emmty_layout,deliver_boy_list_layout;
    /**
     * Static; holds the position of the last row whose verify view was tapped, written in the
     * adapter's click handler right after the details screen is launched.
     */
    static int remove_pos;
    ShimmerFrameLayout mShimmerViewContainer;
    boolean isnetconnected;

    /**
     * Replaced with a new list at the start of each background load and read in onPostExecute; the
     * adapter keeps this same list reference, not a copy.
     */
    ArrayList<Delivery_Boy_Od_List_B> del_order_list;
    String sel_cus;

    Button refresh;
    Toast toast;

    Session_NxtMal_A session_nxtMal_a;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign__delivery__boy);

        emmty_layout=findViewById(R.id.emmty_layout);
        deliver_boy_list_layout=findViewById(R.id.deliver_boy_list_layout);
        refresh=findViewById(R.id.refresh);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        deliver_boy_list= findViewById(R.id.deliver_boy_list);


        // Must be created before any load starts, because doInBackground reads the user key from
        // it.
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        // Loads only when a network is up; otherwise the dialog's Retry re-checks and calls show()
        // on the same builder again, so a new dialog appears each time until a connection is
        // found.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new delivery_boy_od_list_Async().execute("");
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Delivery_Boy.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new delivery_boy_od_list_Async().execute("");
                    }
                }
            });alert.show();}
        // Manual reload using the same connectivity check and Retry loop as the first load; each
        // press runs a new task instance, which rebuilds del_order_list.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isnetconnected = checkNetConnection();
                if (isnetconnected) {
                    new delivery_boy_od_list_Async().execute("");
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Assign_Delivery_Boy.this);
                    alert.setMessage("Connection Failed");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            isnetconnected = checkNetConnection();
                            if (!isnetconnected) {
                                alert.show();
                            } else {
                                new delivery_boy_od_list_Async().execute("");
                            }
                        }
                    });
                    alert.show();
                }
            }
        });


        deliver_boy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i=new Intent(Assign_Delivery_Boy.this,Assign_Delivery_Boy_Details.class);
                i.putExtra("MP01Key",session_nxtMal_a.getMP01Key());

            }
        });

    }

    /**
     * getView on a Toast may return null on newer platform versions, in which case the text keeps
     * its own colour.
     */
    private void myCustomtoastM(String response) {
        toast = Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG );
        View view = toast.getView();
        if (view != null) {
            TextView text =toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected, and
     * false if none does; getNetworkInfo can return null for a network type the device lacks,
     * hence each null check.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wificonnection = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wificonnection !=null)
        {
            if (wificonnection.isConnected()) {
                return true;
            }
        }
        NetworkInfo mobileconnection = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobileconnection !=null)
        {
            if (mobileconnection.isConnected()) {
                return true;
            }
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if(activeNetworkInfo !=null)
        {
            if (activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds each Delivery_Boy_Od_List_B in mylist to one row showing order number, order date and
     * company name; count, item and id all come straight from mylist.
     */
    class Adapter_Dyorders_list extends BaseAdapter {
        String enqr_ky,city,pincode;
        Context ctx;
        int posit;
        ArrayList<Delivery_Boy_Od_List_B> mylist = new ArrayList<Delivery_Boy_Od_List_B>();
        DecimalFormat dcf=new DecimalFormat("0.00");
        String fnlkey,final_otp,phoneNumber="";
        public Adapter_Dyorders_list(Context ctx, int viewLayoutId, ArrayList<Delivery_Boy_Od_List_B> mylist) {

            this.ctx = ctx;
            this.mylist = mylist;


        }
        AlertDialog alert;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;


            // Inflates only when there is no recycled row; the texts and click listener below are
            // set on every call because a recycled row still carries the previous position's data.
            if (row == null)
            {
                LayoutInflater inflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflator.inflate(R.layout.delivery_boy_od_list_adapter, null);
            }
            TextView  order_no=row.findViewById(R.id.dy_order_no);
            TextView  order_date=row.findViewById(R.id.dy_order_date);
            TextView  shop_name=row.findViewById(R.id.dy_shop_name);
            LinearLayout dy_verfiy=row.findViewById(R.id.dy_verfiy);

            order_no.setText("Order No : "+mylist.get(position).getOrderNo());
            order_date.setText(mylist.get(position).getOrderDate());
            shop_name.setText(mylist.get(position).getCompanyName());

            // A fresh listener is attached on each getView call and captures the final position,
            // so a recycled row always opens the order it currently displays.
            dy_verfiy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    mylist.get(position).getMP12Key();
                    Intent i=new Intent(Assign_Delivery_Boy.this,Assign_Delivery_Boy_Details.class);

                    i.putExtra("Order_key",sel_cus);
                    // Each extra is read from the tapped entry, so the details screen receives the
                    // same values the row was built from, including MP12Key as the order key.
                    i.putExtra("MP12Key",mylist.get(position).getMP12Key());
                    i.putExtra("OrderNo",mylist.get(position).getOrderNo());
                    i.putExtra("OrderDate",mylist.get(position).getOrderDate());
                    i.putExtra("DeliveryDate",mylist.get(position).getDeliveryDate());
                    i.putExtra("PaymentStatus",mylist.get(position).getPaymentStatus());
                    i.putExtra("customername",mylist.get(position).getCustomername());
                    i.putExtra("Email",mylist.get(position).getEmail());
                    i.putExtra("MobileNo",mylist.get(position).getMobileNo());
                    i.putExtra("Address",mylist.get(position).getAddress());

                    Log.d("cur_detail",session_nxtMal_a.getMp10Key()+"=="+mylist.get(position).getMP12Key());

                    startActivity(i);
                    // startActivity returns without waiting for the new screen, so this position
                    // is stored while the list still shows the tapped row.
                    remove_pos=position;
                }
            });
            return row;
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
            // Ids are plain positions, so they change whenever the list is rebuilt.
            return position;
        }
    }

    /**
     * Each execute() uses a new instance, so resultcode starts null on every load; results pass to
     * onPostExecute through resultcode and del_order_list, not through the return value.
     */
    private class delivery_boy_od_list_Async extends AsyncTask<String, String, String> {
        String resultcode,ctx,dt;
        String final_otp;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, showing the shimmer placeholder until
            // onPostExecute hides it.
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            del_order_list=new ArrayList<Delivery_Boy_Od_List_B>();
            JSONParser jParser = new JSONParser();
            List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
            // The session's Mp10Key is sent as the userid parameter of a GET request to
            // assign_delivery_boy_load.
            pairlist.add(new BasicNameValuePair("userid",session_nxtMal_a.getMp10Key()));
            Log.d("Json_pairlist",pairlist.toString());
            String json = jParser.makeHttpRequest(All_Api.assign_delivery_boy_load, "GET", pairlist);
            Log.d("Json_jsonstr", String.valueOf(json));
            //if there is some result
            if (json != null) {
                try {
                    // getString and getJSONArray throw JSONException for a missing key, which ends
                    // parsing but keeps entries already added; for example, with three results
                    // where the second lacks Address, the list holds only the first and, since
                    // resultcode is 200, one row is shown.
                    JSONObject job = new JSONObject(json);
                    resultcode = job.getString("resultcode");
                    JSONArray order_array = job.getJSONArray("result");

                    for (int i = 0; i < order_array.length(); i++) {
                        JSONObject post = order_array.getJSONObject(i);

                        // The code is the same for every item; for any value other than 200 every
                        // item is skipped and the list stays empty.
                        if(resultcode!=null && !resultcode.isEmpty() && resultcode.equals("200")){

                            String OrderNo=post.getString("OrderNo");
                            String MP12Key= post.getString("MP12Key");
                            String OrderDate=post.getString("OrderDate");
                            String PaymentStatus=post.getString("PaymentStatus");
                            String customername=post.getString("customername");
                            // The email and mobile number are read from the lowercase keys email
                            // and mobile_no, unlike the other fields.
                            String Email=post.getString("email");
                            String MobileNo=post.getString("mobile_no");
                            String DeliveryDate=post.getString("DeliveryDate");
                            String CompanyName = post.getString("CompanyName");
                            String Address=post.getString("Address");

                            // The constructor takes DeliveryDate fourth, before PaymentStatus,
                            // which differs from the order the fields are read above; keep to the
                            // constructor's order when adding fields.
                            Delivery_Boy_Od_List_B delirvery_boy_order = new Delivery_Boy_Od_List_B(OrderNo, MP12Key, OrderDate, DeliveryDate,
                                    PaymentStatus,customername,Email,MobileNo,CompanyName,Address);

                            del_order_list.add(delirvery_boy_order);

                            Log.d("emp_order_list",del_order_list.toString());
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        //which is executed in the ui thread.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Clearing the adapter first removes the previous load's rows even when this load
            // fails.
            deliver_boy_list.setAdapter(null);
            Log.d("emp_order_list1000", del_order_list.toString());
            // The list appears only for resultcode 200 with at least one order; a null response,
            // another code, an empty array or a parse error before the first item all show the
            // empty layout.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200") && del_order_list.size() > 0 ) {
                Adapter_Dyorders_list myAdapter_dy = new Adapter_Dyorders_list(getApplicationContext(),
                      R.layout.delivery_boy_od_list_adapter, del_order_list);
                deliver_boy_list.setAdapter(myAdapter_dy);

                emmty_layout.setVisibility(View.GONE);
                deliver_boy_list_layout.setVisibility(View.VISIBLE);
            } else {
                emmty_layout.setVisibility(View.VISIBLE);
                deliver_boy_list_layout.setVisibility(View.GONE);
            }

             }
    }
}
