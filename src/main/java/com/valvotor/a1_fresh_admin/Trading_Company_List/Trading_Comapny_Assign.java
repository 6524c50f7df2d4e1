/*
 * Loads a list of orders from a remote endpoint for the user key held in the session and shows
 * each order's number and date in a list. A shimmer placeholder plays while the load runs. Before
 * each load a connectivity check runs, and when it fails a dialog offers Retry. The background
 * task fills a fresh list and then, on the UI thread, shows either the list or an empty layout.
 * The adapter shares that list by reference, and tapping a row's verify area opens the assignment
 * screen with that order's fields as extras and records the tapped position in a static field.
 */
package com.valvotor.a1_fresh_admin.Trading_Company_List;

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
import com.valvotor.a1_fresh_admin.Driver_Mapping.Delivery_Boy_Od_List_B;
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

public class Trading_Comapny_Assign extends AppCompatActivity {
    ListView deliver_boy_list;
    LinearLayout emmty_layout,deliver_boy_list_layout;
    Session_NxtMal_A session_nxtMal_a;
    ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Result of the most recent connectivity check. It is rewritten before every load attempt, so
     * it never carries over from an older check.
     */
    boolean isnetconnected;
    Toast toast;
    Button refresh;
    String sel_cus;
    /**
     * Static, so the last tapped row position is shared by every instance of this activity and
     * outlives the one that set it.
     */
    static int remove_pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading__comapny__assign);
        deliver_boy_list=findViewById(R.id.deliver_boy_list);
        refresh = findViewById(R.id.refresh);
        emmty_layout=findViewById(R.id.emmty_layout);
        deliver_boy_list_layout=findViewById(R.id.deliver_boy_list_layout);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        session_nxtMal_a=new Session_NxtMal_A(getApplicationContext());
        getIntent().getStringExtra("MP01Key");


        // The first load starts only when a connection is reported. Otherwise the Retry dialog
        // below takes over.
        isnetconnected=checkNetConnection();
        if (isnetconnected){

            new delivery_boy_od_list_Async().execute("");
        }else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Trading_Comapny_Assign.this);
            alert.setMessage("Connection Failed");
            // Retry checks again and calls show() on the same builder while the connection is
            // still down. Each show() builds a new dialog, so the prompt keeps coming back until a
            // check succeeds and the load starts.
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected=checkNetConnection();
                    if (!isnetconnected){
                        alert.show();
                    }else {
                        new delivery_boy_od_list_Async().execute("");
                    }

                }
            });
            alert.show();

        }

        // Refresh repeats the check-then-load path from onCreate. Each tap starts a new task
        // without cancelling earlier ones, so with overlapping taps the last task to finish
        // decides what the list shows.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected=checkNetConnection();
                if (isnetconnected){

                    new delivery_boy_od_list_Async().execute("");
                }else {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Trading_Comapny_Assign.this);
                    alert.setMessage("Connection Failed");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isnetconnected=checkNetConnection();
                            if (!isnetconnected){
                                alert.show();
                            }else {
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

                Intent i_co=new Intent(Trading_Comapny_Assign.this,Trading_Company_Assign_Delivery_Boy.class);
                i_co.putExtra("MP01Key",session_nxtMal_a.getMP01Key());

            }
        });
    }
    /**
     * Shows a long toast with the message text forced to white. getView() can return null for
     * toasts on newer platform versions, and then the text keeps its own colour.
     */
    private void myCustomtoastM(String message) {
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView textView = toast.getView().findViewById(android.R.id.message);
            textView.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * is connected. It returns false when all three are missing or disconnected. For example, with
     * Wi-Fi present but disconnected, mobile info null and an active connected network, the path
     * goes through the null-mobile branch and returns true.
     */
    private boolean checkNetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null) {
            if (netInfo.isConnected()) {
                return true;
            } else {
                netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null) {
                    if (netInfo.isConnected()) {
                        return true;
                    } else {
                        netInfo = conMgr.getActiveNetworkInfo();
                        if (netInfo != null) {
                            if (netInfo.isConnected()) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null) {
                        if (netInfo.isConnected()) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } else {

            netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null) {
                if (netInfo.isConnected()) {
                    return true;
                } else {
                    netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null) {
                        if (netInfo.isConnected()) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                }
            } else {
                netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo != null) {
                    if (netInfo.isConnected()) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

        }
    }
    /**
     * Carries its outcome in fields rather than in its return value. doInBackground sets
     * resultcode and del_order_list, and onPostExecute reads them on the UI thread. A new instance
     * is needed for every load, because an AsyncTask runs only once.
     */
    private class delivery_boy_od_list_Async extends AsyncTask< String, String, String> {
        ProgressDialog progressDialog;
        String resultcode,str_result,dt,ctx,final_otp;
        ArrayList<Delivery_Boy_Od_List_B> del_order_list;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The shimmer starts before the request so the list area shows a placeholder while
            // loading. onPostExecute stops it and hides it again.
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The list is created anew on each run, so rows from an earlier load are never
            // appended to. It also exists before any early exit, which matters because
            // onPostExecute calls toString() and size() on it even when the request fails.
            del_order_list=new ArrayList<>();

            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairList = new ArrayList<NameValuePair>();
            // The session's user key is sent as the single "userid" parameter of a GET request.
            pairList.add(new BasicNameValuePair("userid",session_nxtMal_a.getMp10Key()));
            Log.d("Json_pairlist",pairList.toString());
            String jsonStr =jsonParser.makeHttpRequest(All_Api.assign_delivery_company_load,"GET",pairList);
            Log.d("Json_jsonstr",String.valueOf(jsonStr));
            // A null response skips parsing and leaves resultcode null, which sends onPostExecute
            // to the empty layout.
            if (jsonStr != null){
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // "result" is read as a string and parsed again into a JSONArray. A missing
                    // key throws here, which leaves resultcode unchanged and the list empty.
                    resultcode = jsonObject.getString("resultcode");
                    str_result=jsonObject.getString("result");
                    JSONArray jsonArray=new JSONArray(str_result);
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject c=jsonArray.getJSONObject(i);
                        // Every row must have all eight keys. A missing key throws, ends the loop
                        // and keeps the rows already added. For example, with three rows and no
                        // "email" in the third, and resultcode already "200", two rows are shown.
                        String OrderNo=c.getString("OrderNo");
                        String MP12Key=c.getString("MP12Key");
                        String OrderDate=c.getString("OrderDate");
                        String PaymentStatus=c.getString("PaymentStatus");
                        String customername=c.getString("customername");
                        String email=c.getString("email");
                        String mobile_no=c.getString("mobile_no");
                        String delivery_date=c.getString("DeliveryDate");
                        // The constructor takes the delivery date fourth, right after the order
                        // date, even though it is read later in the loop. The last two arguments
                        // are passed as empty strings.
                        del_order_list.add(new Delivery_Boy_Od_List_B(OrderNo,MP12Key,OrderDate,delivery_date,PaymentStatus,customername,email,mobile_no,"",""));
                        Log.d("emp_order_list",del_order_list.toString());
                    }

                }
                catch (final JSONException e) {
                    e.printStackTrace();
                }
            }


            // Always null, since onPostExecute does not use its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // The old adapter is cleared first, so rows from a previous load never stay visible,
            // whichever branch follows.
            deliver_boy_list.setAdapter(null);
            Log.d("emp_order_list1000",del_order_list.toString());

            // Rows are shown only for result code "200" with at least one order. Any other code, a
            // failed request or zero rows shows the empty layout instead.
            if (resultcode !=null && !resultcode.isEmpty() && resultcode.equals("200") && del_order_list.size()>0){
                Adapter_Dyorders_list adapter_dyorders_list= new Adapter_Dyorders_list(getApplicationContext(),R.layout.delivery_company_order_list_adapter,del_order_list);
                deliver_boy_list.setAdapter(adapter_dyorders_list);

                emmty_layout.setVisibility(View.GONE);
                deliver_boy_list_layout.setVisibility(View.VISIBLE);
            }else {

                emmty_layout.setVisibility(View.VISIBLE);
                deliver_boy_list_layout.setVisibility(View.GONE);

            }

        }


    }
    /**
     * Binds order number and date per row and wires each row's verify area to the assignment
     * screen. It holds the loading task's list by reference, not a copy.
     */
    class Adapter_Dyorders_list extends BaseAdapter {
        /**
         * This initial list is replaced in the constructor by the caller's list, so getCount and
         * getView read exactly what the task parsed.
         */
        ArrayList<Delivery_Boy_Od_List_B> mylist = new ArrayList<>();
        Context ctx;
        int posit;
        DecimalFormat dcf = new DecimalFormat("0.00");
        String enqr_ky,fnlkey,city,pincode,phoneNumber;
        AlertDialog alert;
        String final_otp;

        public Adapter_Dyorders_list(Context appContext, int viewLayoutId, ArrayList<Delivery_Boy_Od_List_B> mdata) {

            phoneNumber = "";

            // The application context is only used to get the layout inflater. The click intents
            // use the activity itself.
            ctx = appContext;
            mylist = mdata;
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
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            // A recycled row view is reused as is, and a new one is inflated only when none is
            // given. Inflating with a null parent means the row layout's root layout parameters
            // are not applied.
            if (v == null) {
                LayoutInflater mInflater =(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = mInflater.inflate(R.layout.delivery_company_order_list_adapter,null);
            }


            // Views are looked up on every bind because no holder is cached. This is correct for
            // both new and recycled rows, but it repeats the lookups each time.
            TextView dc_order_no = v.findViewById(R.id.dc_order_no);
            TextView dc_order_date = v.findViewById(R.id.dc_order_date);
            LinearLayout dc_verfiy = v.findViewById(R.id.dc_verfiy);


            dc_order_no.setText("Order No : "+mylist.get(position).getOrderNo());
            dc_order_date.setText(mylist.get(position).getOrderDate());

            // A new listener is set on each bind and captures this call's position, so a recycled
            // row always opens the order it currently shows, not the one it was first built for.
            dc_verfiy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Each order field is read from mylist when the tap happens, not when the row
                    // is bound. The extras go to the assignment screen under the keys it reads.
                    Intent pag = new Intent(Trading_Comapny_Assign.this,Trading_Company_Assign_Delivery_Boy.class);
                    pag.putExtra("Order_key",sel_cus);
                    pag.putExtra("MP12Key",mylist.get(position).getMP12Key());
                    pag.putExtra("OrderNo",mylist.get(position).getOrderNo());
                    pag.putExtra("OrderDate",mylist.get(position).getOrderDate());
                    pag.putExtra("DeliveryDate",mylist.get(position).getDeliveryDate());
                    pag.putExtra("PaymentStatus",mylist.get(position).getPaymentStatus());
                    pag.putExtra("customername",mylist.get(position).getCustomername());
                    pag.putExtra("Email",mylist.get(position).getEmail());
                    pag.putExtra("MobileNo",mylist.get(position).getMobileNo());
                    Log.d("cur_detail",session_nxtMal_a.getMp10Key()+"=="+mylist.get(position).getMP12Key());
                    startActivity(pag);

                    // The position is stored after startActivity returns, which happens before the
                    // new screen actually appears, so the next screen can read it once it starts.
                    remove_pos=position;


                }
            });


            return v;
        }
    }
}
