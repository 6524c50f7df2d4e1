/*
 * Shows the orders waiting for pickup at the shop held in the session and lets the operator
 * confirm each pickup with its order number and an OTP. onCreate checks connectivity and starts
 * pick_order_list_Async, which rebuilds pickup_order_Alist off the UI thread and binds it to a
 * Pick_A adapter in onPostExecute. Each row's verify view opens a dialog. Its Verify button copies
 * the typed values and the row's data into shared fields, then runs Check_Order_async. A "200"
 * result chains a push to the delivery device, then a push to the customer device, and finally
 * restarts the activity so the list reloads. The tasks read those shared fields, so they must be
 * set before any task executes.
 */
package com.valvotor.a1_fresh_admin.Pick_Order_Screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pick_Order extends AppCompatActivity {
    /**
     * Gets a new adapter from pick_order_list_Async.onPostExecute, which first clears the old one
     * so a failed load leaves the list empty.
     */
    static ListView pick_list;
    /**
     * Result of the most recent checkNetConnection call, refreshed before every request.
     */
    boolean isnetconnected;
    ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Builder for the latest verify dialog; each tap on a row's verify view replaces it.
     */
    AlertDialog.Builder alert;
    /**
     * Replaced with a new list at the start of each background load and read in onPostExecute,
     * which runs only after doInBackground has finished.
     */
    ArrayList<Pick_Order_List_B> pickup_order_Alist;

    Toast toast;

    Session_NxtMal_A session_nxtMal_a;

    /**
     * Order number and OTP as typed in the verify dialog, captured on Verify; Check_Order_async
     * sends them, and both push tasks put the order number into their message text.
     */
    String pic_edit_order, pic_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick__order);

        pick_list = findViewById(R.id.pick_list);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        // A tap on the row itself does nothing; pickup is verified only through the row's
        // verfiy_pick view.
        pick_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // When offline, a dialog with Retry checks again and either shows the same builder again
        // or starts the load, so retries can repeat until a connection appears.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new pick_order_list_Async().execute();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(Pick_Order.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new pick_order_list_Async().execute();
                    }
                }
            });

            alert.show();
        }

    }

    /**
     * Shows a long toast and turns its message text white. getView can return null for plain text
     * toasts on newer Android versions, so the recolouring is skipped when there is no view.
     */
    private void myCustomtoastM(String errmessage) {

        toast = Toast.makeText(getApplicationContext(), errmessage, Toast.LENGTH_LONG);
        View crouton_layout = toast.getView();
        if (crouton_layout != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Tries Wi-Fi, then mobile, then whatever network is active, and returns true at the first one
     * that reports connected; false only when none does.
     */
    private boolean checkNetConnection() {
        ConnectivityManager connec = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for Wifi
        android.net.NetworkInfo wifi = connec
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }

        // Check if the Mobile data is enabled
        android.net.NetworkInfo mobile = connec
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return true;
        }

        // Check if any other type of internet connection is available
        android.net.NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;

    }


    /**
     * Loads the pick list. resultcode is set in doInBackground and read in onPostExecute to choose
     * between binding rows and showing the empty-list toast.
     */
    private class pick_order_list_Async extends AsyncTask<String, String, String> {
        String resultcode, ctx, final_otp, dt;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer placeholder stays visible until onPostExecute hides it, whatever the
            // outcome.
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            // A fresh list on each run keeps a reload from appending duplicate rows.
            pickup_order_Alist = new ArrayList<Pick_Order_List_B>();
            JSONParser jparser = new JSONParser();
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // The shop key from the session picks whose orders the server returns.
            params1.add(new BasicNameValuePair("shopid", session_nxtMal_a.getMP01Key()));

            Log.d("Json_pairlist", params1.toString());
            String jsonStr = jparser.makeHttpRequest(All_Api.pick_order_load, "GET",
                    params1);
            Log.d("Json_jsonstr", jsonStr);
            // On a null response nothing is parsed, resultcode stays null, and onPostExecute shows
            // "No order in the list".
            if (jsonStr != null) {
                try {
                    JSONObject jobject = new JSONObject(jsonStr);
                    resultcode = jobject.getString("resultcode");
                    // getJSONArray throws when "result" is missing or is not an array. That is
                    // caught below, with resultcode already set but no rows added.
                    JSONArray array = jobject.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject temp_object = array.getJSONObject(i);
                        // The result code is checked for every item, so with any code other than
                        // "200" the array is walked but no rows are added.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                            // getString throws JSONException when any key is missing, which ends
                            // the loop. Rows added before that item stay in the list and are shown
                            // if the code was "200".
                            String CompanyName = temp_object.getString("CompanyName");
                            String MP12Key = temp_object.getString("MP12Key");
                            String OrderNo = temp_object.getString("OrderNo");
                            String OrderDate = temp_object.getString("OrderDate");
                            String customername = temp_object.getString("customername");
                            String Address = temp_object.getString("Address");
                            String deliveryboyname = temp_object.getString("deliveryboyname");
                            String DeliveryCharges = temp_object.getString("DeliveryCharges");
                            String DeliveryStatus = temp_object.getString("DeliveryStatus");
                            String OrderAmount = temp_object.getString("OrderAmount");
                            String OrderDocumentAmount = temp_object.getString("OrderDocumentAmount");
                            String PaidAmount = temp_object.getString("PaidAmount");
                            String PaymentStatus = temp_object.getString("PaymentStatus");
                            String MobileNo = temp_object.getString("mobile_no");
                            String TotalAmount3 = temp_object.getString("TotalAmount3");
                            String customerdeviceid = temp_object.getString("customerdeviceid");
                            String deliverboydeviceid = temp_object.getString("deliverboydeviceid");

                            // All arguments are strings, so their order has to match
                            // Pick_Order_List_B's constructor by position; a swap would still
                            // compile.
                            pickup_order_Alist.add(new Pick_Order_List_B(CompanyName, MP12Key, OrderNo, OrderDate, customername, Address, deliveryboyname, DeliveryCharges, DeliveryStatus, OrderAmount, OrderDocumentAmount, PaidAmount, PaymentStatus, MobileNo, TotalAmount3,customerdeviceid,deliverboydeviceid));
                            Log.d("pickup_order_Alist", pickup_order_Alist.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // The old adapter is detached before the outcome is checked, so an empty or failed
            // load shows an empty list rather than stale rows.
            pick_list.setAdapter(null);
            Log.d("pickup_order_Alist1000", pickup_order_Alist.toString());
            // A non-"200" code and a "200" with zero rows both end in the same toast.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                if (pickup_order_Alist.size() > 0) {
                    Pick_A adp = new Pick_A(getApplicationContext(), R.layout.pick_order_adapter, pickup_order_Alist);
                    pick_list.setAdapter(adp);

                } else {
                    Toast.makeText(getApplicationContext(), "No order in the list", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "No order in the list", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adapter over the parsed orders. Each row shows an order summary and a verify view whose
     * click starts the verification and notification chain. The chain's tasks are nested in the
     * click listener and read this adapter's fields.
     */
    class Pick_A extends BaseAdapter {


        Context ctx;
        ArrayList<Pick_Order_List_B> ratelist;
        /**
         * Set from the tapped row when Verify is pressed. One set is shared by all rows, so a
         * later Verify on another row overwrites them.
         */
        String order_key, order_date, cus_name,deliv_name, deliver_device, cus_device;

        /**
         * textViewResourceId is not stored; getView always inflates pick_order_adapter itself.
         */
        public Pick_A(Context context, int textViewResourceId, ArrayList<Pick_Order_List_B> ratelist) {

            this.ratelist = ratelist;
            this.ctx = context;


        }

        @Override
        public int getCount() {
            return ratelist.size();
        }

        @Override
        public Object getItem(int position) {
            return ratelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the items carry no numeric id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycles convertView and inflates only when none is given; the child views are still
            // looked up by id on every call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pick_order_adapter, null);
            }
            TextView pick_order_no = convertView.findViewById(R.id.pick_order_no);
            TextView pick_cus_name = convertView.findViewById(R.id.pick_cus_name);
            TextView pick_cmob_no = convertView.findViewById(R.id.pick_cmob_no);
            TextView pick_order_date = convertView.findViewById(R.id.pick_order_date);
            TextView pick_order_amt = convertView.findViewById(R.id.pick_order_amt);
            TextView pick_pay_status = convertView.findViewById(R.id.pick_pay_status);
            TextView pick_delivery_comp = convertView.findViewById(R.id.pick_delivery_comp);
            TextView pick_deliver_boy = convertView.findViewById(R.id.pick_deliver_boy);
            TextView pick_cus_add = convertView.findViewById(R.id.pick_cus_add);
            LinearLayout vrfy_pic = convertView.findViewById(R.id.verfiy_pick);



            pick_order_no.setText("Order No : " + ratelist.get(position).getOrderNo());
            pick_cus_name.setText(ratelist.get(position).getCustomername());
            pick_cmob_no.setText(ratelist.get(position).getMobileNo());
            pick_order_date.setText(ratelist.get(position).getOrderDate());
            // TotalAmount3 must parse as a double. Passing it through Double makes "12" show as
            // the currency prefix plus "12.0", while "12.5" stays "12.5".
            pick_order_amt.setText(All_Api.Malaysia_Currency + Double.valueOf(ratelist.get(position).getTotalAmount3()));
            pick_pay_status.setText(ratelist.get(position).getPaymentStatus());
            pick_delivery_comp.setText(ratelist.get(position).getCompanyName());
            pick_deliver_boy.setText("Delivery Captain : " + ratelist.get(position).getDeliveryboyname());
            pick_cus_add.setText(ratelist.get(position).getAddress());

            // position is final and captured, so each row's listener and the tasks it starts read
            // that row's item.
            vrfy_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // A new dialog is built on each tap and stored in the outer alert field.
                    alert = new AlertDialog.Builder(Pick_Order.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.pick_order_verify_popup, null);
                    final TextView p_enter_orderno = alertLayout.findViewById(R.id.p_enter_orderno);
                    final TextView p_enter_otp = alertLayout.findViewById(R.id.p_enter_otp);
                    Button p_verify_order = alertLayout.findViewById(R.id.p_verify_order);

                    // The order number is prefilled but editable, and the edited text is what gets
                    // sent and used in the push messages.
                    p_enter_orderno.setText(ratelist.get(position).getOrderNo());

                    // Pressing Verify does not dismiss the dialog. On the path through both
                    // pushes, the activity is restarted at the end.
                    p_verify_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These values go into fields before the task starts because the tasks
                            // take no arguments and read the fields directly.
                            pic_edit_order = p_enter_orderno.getText().toString();
                            pic_otp = p_enter_otp.getText().toString();
                            order_key = ratelist.get(position).getMP12Key();
                            order_date = ratelist.get(position).getOrderDate();
                            cus_name = ratelist.get(position).getCustomername();
                            deliv_name = ratelist.get(position).getDeliveryboyname();
                            cus_device = ratelist.get(position).getCustomerdeviceid();
                            deliver_device = ratelist.get(position).getDeliverboydeviceid();


                            // Connectivity is checked before the inputs are validated and again
                            // just before the request.
                            isnetconnected = checkNetConnection();
                            if (!isnetconnected)
                                myCustomtoastM("No Internet Connection Available...");
                            else {
                                // The order number is checked before the OTP, so only the first
                                // empty field is reported.
                                if (pic_edit_order == null || pic_edit_order.equals("")) {
                                    Toast.makeText(getApplicationContext(), " Enter Order No ", Toast.LENGTH_SHORT).show();
                                } else if (pic_otp == null || pic_otp.equals("")) {
                                    Toast.makeText(getApplicationContext(), " Enter OTP ", Toast.LENGTH_SHORT).show();
                                } else {
                                    isnetconnected = checkNetConnection();
                                    if (!isnetconnected) {
                                        myCustomtoastM("No Internet Connection Available...");
                                    } else {
                                        new Check_Order_async().execute();
                                    }
                                }
                            }
                        }
                    });
                    alert.setView(alertLayout);
                    alert.show();
                }

                // Sends orderid (the row's MP12Key), the typed order number, the OTP and the
                // session's company type. A "200" result starts the delivery-device push.
                class Check_Order_async extends AsyncTask<String, String, String> {

                    ProgressDialog p_dialog;
                    String is_error, messg, data1;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        p_dialog = new ProgressDialog(Pick_Order.this);
                        p_dialog.setMessage("Please Wait...");
                        p_dialog.setIndeterminate(false);
                        // The progress dialog is not cancellable, which blocks input until the
                        // response is handled.
                        p_dialog.setCancelable(false);
                        p_dialog.show();
                    }

                    @Override
                    protected String doInBackground(String... Strings) {

                        JSONParser jsonParser = new JSONParser();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("orderid", order_key));
                        params.add(new BasicNameValuePair("orderno", pic_edit_order));
                        params.add(new BasicNameValuePair("otp", pic_otp));
                        params.add(new BasicNameValuePair("companytype", session_nxtMal_a.getCompanyType()));
                        String jStr = jsonParser.makeHttpRequest(All_Api.pick_order_update, "GET", params);
                        Log.d("statusdddd: ", jStr);
                        Log.d("sygyyu: ", params.toString());
                        if (jStr != null) {
                            try {
                                JSONObject jsonobject = new JSONObject(jStr);
                                is_error = jsonobject.getString("resultcode");
                                messg = jsonobject.getString("resultmessage");
                                // resultcode and resultmessage are read first. If "result" is not
                                // a JSON object string, the parse below throws, but success is
                                // still decided from is_error.
                                data1 = jsonobject.getString("result");
                                Log.d("result22", data1);
                                JSONObject job1 = new JSONObject(data1);
                                for (int l = 0; l < job1.length(); l++) {
                                    if (is_error != null && !is_error.isEmpty() && is_error.equals("200")) {
                                        Log.d("result2112", data1);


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
                        p_dialog.dismiss();

                        // The "Verified" toast appears while the push chain runs in the
                        // background.
                        if (is_error != null && is_error.equals("200")) {
                            new Push_Notification_for_DeliveryBoy_Async().execute();
                            Toast.makeText(getApplicationContext(), "Verified", Toast.LENGTH_SHORT).show();

                        } else {
                            // Shows the server's message, or a generic retry prompt when none was
                            // parsed (for example, a null response).
                            Toast.makeText(getApplicationContext(), messg != null ? messg : "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // POSTs to the push API with the server key and sender id from All_Api. The
                // message goes to the delivery device and carries the order number, date and
                // customer name.
                class Push_Notification_for_DeliveryBoy_Async extends AsyncTask<String, String, String> {

                    ProgressDialog progressDialog;
                    String resultcode, MP12Key, iserror;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(Pick_Order.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... strings) {

                        JSONParser jParser = new JSONParser();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("task", "Pushandroid"));
                        params.add(new BasicNameValuePair("key", All_Api.Server_Key));
                        params.add(new BasicNameValuePair("Senderid", All_Api.sender_id));
                        // deliver_device and the text values come from the adapter fields set on
                        // Verify.
                        params.add(new BasicNameValuePair("device_id", deliver_device));
                        params.add(new BasicNameValuePair("Subject", "You have picked up an Order No. " + pic_edit_order + " Date  " + order_date + " for customer " + cus_name + ""+"  Pl check the order no and Confirm your delivery and payments by asking for the OTP from the customer. "));
                        params.add(new BasicNameValuePair("title", "Order Picked"));

                        String jStrr = jParser.makeHttpRequest(All_Api.push_notifi_api, "POST", params);
                        Log.d("Place_dst", jStrr);

                        if (jStrr != null) {
                            try {
                                JSONObject jobt = new JSONObject(jStrr);
                                iserror = jobt.getString("resultcode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        progressDialog.dismiss();
                        // Both outcomes start the customer push, so the customer is notified even
                        // when this push fails.
                        if("200".equals(iserror)){
                            new  Push_Notification_for_Customer_Async().execute();
                        }else {
                            new  Push_Notification_for_Customer_Async().execute();
                        }

                    }
                }

                // POSTs a push to the customer's device naming the delivery person, then restarts
                // the screen.
                class Push_Notification_for_Customer_Async extends AsyncTask<String, String, String> {

                    ProgressDialog progressDialog;
                    String resultcode, MP12Key, iserror;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(Pick_Order.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    protected String doInBackground(String... strings) {

                        JSONParser jParser = new JSONParser();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("task", "Pushandroid"));
                        params.add(new BasicNameValuePair("key", All_Api.Server_Key));
                        params.add(new BasicNameValuePair("Senderid", All_Api.sender_id));
                        // cus_device and deliv_name come from the tapped row, copied on Verify.
                        params.add(new BasicNameValuePair("device_id", cus_device));
                        params.add(new BasicNameValuePair("Subject", "Your Order No. " + pic_edit_order + " is being brought to your home by  " + deliv_name + " Your order will reach your home shortly. Thanks for your support "));
                        params.add(new BasicNameValuePair("title", "Your Order Picked"));

                        String jStrr = jParser.makeHttpRequest(All_Api.push_notifi_api, "POST", params);
                        Log.d("Place_dst", jStrr);

                        if (jStrr != null) {
                            try {
                                JSONObject jobt = new JSONObject(jStrr);
                                iserror = jobt.getString("resultcode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        progressDialog.dismiss();
                        // Both outcomes restart the screen, and the new instance runs onCreate
                        // again, reloading the list from the server.
                        if("200".equals(iserror)){
                            Intent in = new Intent(Pick_Order.this, Pick_Order.class);
                            // CLEAR_TOP together with finish() leaves a single instance of this
                            // screen on the back stack.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        }else {
                            Intent in = new Intent(Pick_Order.this, Pick_Order.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        }

                    }
                }




            });


            // The same view is returned to the list to reuse for later positions.
            return convertView;

        }
    }
}
