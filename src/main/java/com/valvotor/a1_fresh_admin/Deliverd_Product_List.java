/*
 * Shows the details of one delivered order and the products in it. onCreate copies the order
 * values from the launching intent's string extras into static fields. It then fills the header
 * text views and shows or hides sections based on those values. When a network is connected, it
 * starts deli_list_Async to fetch the product rows for order_id. The task parses the JSON reply
 * into Product_List_B objects on a background thread, and dAdapter_Product_list then shows them on
 * the UI thread. Tapping the document link queues a download of the order document through the
 * system DownloadManager.
 */
package com.valvotor.a1_fresh_admin;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order values are static, so every instance of this screen in the process shares them, and
 * they outlive any single instance.
 */
public class Deliverd_Product_List extends AppCompatActivity {
    //Toast
    Toast toast;
    //Session Manager
    Session_NxtMal_A session_nxtMal_a;
    //Network Connection
    boolean isnetconnected;
    //Download Manager
    DownloadManager downloadManager;

    //String

    static String str_deliveryboy;
    /**
     * Each of these is overwritten only when its extra is present and non-empty. A missing extra
     * keeps the value from an earlier launch in the same process, or null if there was none.
     * Several later lines call equals or Double.valueOf on them and throw on null.
     */
    static String str_payableamount;
    static String str_orderDoc;
    static String str_DeliveryCharges;
    static String str_paidAmount;
    static String str_orderdate;
    static String deliveryStatus;
    static String userName;
    static String orderAmount;
    static String order_no;
    static String str_total3;
    static String order_id;
    static String str_OrderDocumentAmount;
    static String str_deliverydate;

    //TextView
    TextView dp_order_no;
    TextView dp_cus_name;
    TextView dp_delivery_boy;
    TextView dp_order_amt;
    TextView dp_deliv_charg;
    TextView dp_tot_amt;
    TextView dp_order_date;
    TextView dp_paid_amt;
    TextView dp_delivery_date;
    TextView dp_doc_amt;
    TextView dp_payable_amt;
    TextView dp_doc_link;

    //ArrayList
    ArrayList<Product_List_B> delivered_order_list;
    // ListView
    static ListView dp_product_list;

    //Linear and space
    LinearLayout doc_layout;
    /**
     * product_layout is set by onPostExecute once the fetch finishes. delivery_lay, doc_layout,
     * layout_M_Four and space_V are set in onCreate from the delivery person and document extras.
     */
    LinearLayout product_layout;
    LinearLayout delivery_lay;
    LinearLayout layout_M_Four;
    Space space_V;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deliverd__product__list);

        //Session Manager
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        //TextView
        dp_order_no = findViewById(R.id.dp_order_no);
        dp_cus_name = findViewById(R.id.dp_cus_name);
        dp_delivery_boy = findViewById(R.id.dp_delivery_boy);
        dp_order_amt = findViewById(R.id.dp_order_amt);
        dp_deliv_charg = findViewById(R.id.dp_deliv_charg);
        dp_tot_amt = findViewById(R.id.dp_tot_amt);
        dp_order_date = findViewById(R.id.dp_order_date);
        dp_paid_amt = findViewById(R.id.dp_paid_amt);
        dp_delivery_date = findViewById(R.id.dp_delivery_date);
        dp_doc_amt = findViewById(R.id.dp_doc_amt);
        dp_payable_amt = findViewById(R.id.dp_payable_amt);
        dp_doc_link = findViewById(R.id.dp_doc_link);

        //Linear
        doc_layout = findViewById(R.id.doc_layout);
        product_layout = findViewById(R.id.product_layout);
        delivery_lay = findViewById(R.id.delivery_lay);
        layout_M_Four = findViewById(R.id.layout_M_Four);

        //Space
        space_V = findViewById(R.id.space_V);

        //List View
        dp_product_list = findViewById(R.id.dp_product_list);

        // order_id, taken from the MP12Key extra, is the only value the background fetch sends to
        // the server, as the orderid parameter.
        if ((getIntent().getStringExtra("MP12Key") != null) && (!getIntent().getStringExtra("MP12Key").isEmpty()) && (!getIntent().getStringExtra("MP12Key").equals(""))) {
            order_id = getIntent().getStringExtra("MP12Key");
            Log.d("order_id", order_id);
        }
        if ((getIntent().getStringExtra("OrderNo") != null) && (!getIntent().getStringExtra("OrderNo").isEmpty()) && (!getIntent().getStringExtra("OrderNo").equals(""))) {
            order_no = getIntent().getStringExtra("OrderNo");
            Log.d("order_no", order_no);
        }
        if ((getIntent().getStringExtra("orderamount") != null) && (!getIntent().getStringExtra("orderamount").isEmpty()) && (!getIntent().getStringExtra("orderamount").equals(""))) {
            orderAmount = getIntent().getStringExtra("orderamount");
            Log.d("orderAmount", orderAmount);
        }
        if ((getIntent().getStringExtra("username") != null) && (!getIntent().getStringExtra("username").isEmpty()) && (!getIntent().getStringExtra("username").equals(""))) {
            userName = getIntent().getStringExtra("username");
            Log.d("userName", userName);
        }
        if ((getIntent().getStringExtra("DeliveryStatus") != null) && (!getIntent().getStringExtra("DeliveryStatus").isEmpty()) && (!getIntent().getStringExtra("DeliveryStatus").equals(""))) {
            deliveryStatus = getIntent().getStringExtra("DeliveryStatus");
            Log.d("deliveryStatus", deliveryStatus);
        }

        if ((getIntent().getStringExtra("OrderDate") != null) && (!getIntent().getStringExtra("OrderDate").isEmpty()) && (!getIntent().getStringExtra("OrderDate").equals(""))) {
            str_orderdate = getIntent().getStringExtra("OrderDate");
            Log.d("dvsf", str_orderdate);
        }
        if ((getIntent().getStringExtra("DeliveryDate") != null) && (!getIntent().getStringExtra("DeliveryDate").isEmpty()) && (!getIntent().getStringExtra("DeliveryDate").equals(""))) {
            str_deliverydate = getIntent().getStringExtra("DeliveryDate");
            Log.d("dvsf", str_deliverydate);
        }
        if ((getIntent().getStringExtra("OrderDocumentAmount") != null) && (!getIntent().getStringExtra("OrderDocumentAmount").isEmpty()) && (!getIntent().getStringExtra("OrderDocumentAmount").equals(""))) {
            str_OrderDocumentAmount = getIntent().getStringExtra("OrderDocumentAmount");
            Log.d("dvsf", str_OrderDocumentAmount);
        }
        if ((getIntent().getStringExtra("TotalAmount3") != null) && (!getIntent().getStringExtra("TotalAmount3").isEmpty()) && (!getIntent().getStringExtra("TotalAmount3").equals(""))) {
            str_total3 = getIntent().getStringExtra("TotalAmount3");
        }
        if ((getIntent().getStringExtra("PaidAmount") != null) && (!getIntent().getStringExtra("PaidAmount").isEmpty()) && (!getIntent().getStringExtra("PaidAmount").equals(""))) {
            str_paidAmount = getIntent().getStringExtra("PaidAmount");
        }
        if ((getIntent().getStringExtra("OrderDocument") != null) && (!getIntent().getStringExtra("OrderDocument").isEmpty()) && (!getIntent().getStringExtra("OrderDocument").equals(""))) {
            str_orderDoc = getIntent().getStringExtra("OrderDocument");
        }
        if ((getIntent().getStringExtra("DeliveryCharges") != null) && (!getIntent().getStringExtra("DeliveryCharges").isEmpty()) && (!getIntent().getStringExtra("DeliveryCharges").equals(""))) {
            str_DeliveryCharges = getIntent().getStringExtra("DeliveryCharges");
        }
        if ((getIntent().getStringExtra("payableamount") != null) && (!getIntent().getStringExtra("payableamount").isEmpty()) && (!getIntent().getStringExtra("payableamount").equals(""))) {
            str_payableamount = getIntent().getStringExtra("payableamount");
        }
        if ((getIntent().getStringExtra("deliveryboy") != null) && (!getIntent().getStringExtra("deliveryboy").isEmpty()) && (!getIntent().getStringExtra("deliveryboy").equals(""))) {
            str_deliveryboy = getIntent().getStringExtra("deliveryboy");
        }


        // The fetch starts only when checkNetConnection reports a connected network. Otherwise
        // Retry checks again and either shows the same dialog again or starts the fetch, so the
        // product list stays empty until a connection is found.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            // The task runs asynchronously, so the header fields below are filled before the
            // product rows arrive.
            new deli_list_Async().execute("");
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new deli_list_Async().execute("");
                    }
                }
            });
            alert.show();
        }

        dp_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        dp_order_no.setText(order_no);
        dp_cus_name.setText(userName);
        // Double.valueOf normalises the amount text, so "12" is shown as the currency prefix
        // followed by 12.0; a non-numeric "orderamount", or none ever passed in this process,
        // throws here and ends onCreate.
        dp_order_amt.setText("" + All_Api.Malaysia_Currency + Double.valueOf(orderAmount));
        dp_order_date.setText(str_orderdate);
        dp_delivery_date.setText(str_deliverydate);
        dp_doc_amt.setText(str_OrderDocumentAmount);
        // str_total3 comes from the TotalAmount3 extra and, like orderAmount, must parse as a
        // double. For example, "40" is shown as the currency prefix followed by 40.0.
        dp_tot_amt.setText("" + All_Api.Malaysia_Currency + Double.valueOf(str_total3));
        dp_delivery_boy.setText(str_deliveryboy);
        // Each tap builds and queues a new download request, so tapping twice downloads the
        // document twice.
        dp_doc_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadManager = (DownloadManager)
                        getSystemService(Context.DOWNLOAD_SERVICE);

                // The document path is appended straight to a fixed base address with no separator
                // added, so str_orderDoc must carry any leading slash itself.
                Uri uri = Uri.parse("https://store.example/androidapp" + str_orderDoc);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The system shows a notification while the download runs and keeps it after it
                // completes.
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                Long reference = downloadManager.enqueue(request);
            }
        });

        // Only the literal text "null" means the charge is absent, and then RM-style 0.0 is shown;
        // if no such extra was ever passed in this process the static field is null and this line
        // throws, and a non-numeric value makes Double.valueOf throw.
        if (str_DeliveryCharges.equals("null")) {
            dp_deliv_charg.setText("" + All_Api.Malaysia_Currency + 0.0);

        } else {
            dp_deliv_charg.setText("" + All_Api.Malaysia_Currency + (Double.valueOf(str_DeliveryCharges)));

        }

        // This follows the same literal "null" rule as the delivery charge: "null" shows the
        // prefix with 0.0, and "25" shows it with 25.0.
        if (str_paidAmount.equals("null")) {
            dp_paid_amt.setText("" + All_Api.Malaysia_Currency + 0.0);

        } else {
            dp_paid_amt.setText("" + All_Api.Malaysia_Currency + (Double.valueOf(str_paidAmount)));

        }

        // The outer section is hidden only when both the delivery person and the document are the
        // text "null". If either is real the section stays visible, and the checks below can then
        // hide the other row on its own.
        if ((str_deliveryboy.equals("null")) && (str_orderDoc.equals("null"))) {
            layout_M_Four.setVisibility(View.GONE);
        } else {
            layout_M_Four.setVisibility(View.VISIBLE);
        }
        // The spacer is hidden along with the delivery row so that a lone document row has no gap
        // beside it.
        if (str_deliveryboy.equals("null")) {
            delivery_lay.setVisibility(View.GONE);
            space_V.setVisibility(View.GONE);

        } else {
            delivery_lay.setVisibility(View.VISIBLE);
            space_V.setVisibility(View.VISIBLE);
        }
        if (str_orderDoc.equals("null") || str_orderDoc.equals("")) {
            doc_layout.setVisibility(View.GONE);
        } else {
            doc_layout.setVisibility(View.VISIBLE);
        }


        // A payable amount of "null" falls back to the TotalAmount3 total. For example, payable
        // "null" with total "40" shows the prefix with 40.0, while payable "35" shows 35.0
        // whatever the total is.
        if (str_payableamount.equals("null")) {
            dp_payable_amt.setText("" + All_Api.Malaysia_Currency + (Double.valueOf(str_total3)));

        } else {
            dp_payable_amt.setText("" + All_Api.Malaysia_Currency + (Double.valueOf(str_payableamount)));
        }

    }

    //Toast Alert
    private void myCustomtoastM(String getmsg) {
        toast = Toast.makeText(getApplicationContext(), getmsg, Toast.LENGTH_LONG);
        View toastview = toast.getView();
        // A toast can return a null view on newer Android versions, so the text colour is changed
        // only when a view exists.
        if (toastview != null) {
            TextView text = toast.getView()
                    .findViewById(android.R.id.message);
            text.setTextColor(android.graphics.Color.WHITE);
        }
        toast.show();
    }

    //Network connection check
    private boolean checkNetConnection() {
        // Wi-Fi is checked first, then mobile, then whatever network is active, so any one
        // connected network is enough to return true.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }


    /**
     * Fetches the product rows of order_id on a background thread and binds them to
     * dp_product_list on the UI thread. resultcode is written in doInBackground and read in
     * onPostExecute to decide whether the list is shown.
     */
    private class deli_list_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String resultcode;
        String TotalAmount;
        String final_otp;
        String deliverycharges;
        String grandtotal;
        String ctx;
        String dt;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog gets a transparent background and a custom layout, so only that layout's
            // content is visible while the fetch runs.
            progressDialog = ProgressDialog.show(Deliverd_Product_List.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            // Cancelling the dialog does not stop the task, and onPostExecute still dismisses it
            // and updates the list.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... userDetails) {

            // A fresh list is created on every run, so rows from an earlier fetch are never mixed
            // in. onPostExecute builds the adapter from this list.
            delivered_order_list = new ArrayList<>();

            JSONParser jsonParser = new JSONParser();
            List params10 = new ArrayList();

            params10.add(new BasicNameValuePair("orderid", order_id));

            Log.d("Json_pairlist", params10.toString());

            // Sends orderid as a GET parameter to All_Api.product_list_update. A null reply skips
            // parsing and leaves resultcode null, so onPostExecute hides the product section.
            String jsonStr = jsonParser.makeHttpRequest(All_Api.product_list_update, "GET", params10);

            Log.d("Json_jsonstr", "" + jsonStr);
            if (jsonStr != null) {
                try {


                    JSONObject jObj = new JSONObject(jsonStr);
                    // getString throws JSONException if any top-level key is missing, and the
                    // catch below then ends parsing. If an item key is missing later, the rows
                    // added before that item stay in the list.
                    resultcode = jObj.getString("resultcode");
                    TotalAmount = jObj.getString("TotalAmount");
                    deliverycharges = jObj.getString("deliverycharges");
                    grandtotal = jObj.getString("grandtotal");

                    JSONArray result = jObj.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {

                        JSONObject adObj = result.getJSONObject(i);
                        // Rows are kept only when resultcode is exactly "200". Any other code
                        // leaves the list empty, even if result has entries.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                            String itemname = adObj.getString("itemname");
                            String Qty = adObj.getString("Qty"); //Quantity
                            String priceamount = adObj.getString("priceamount");
                            // This local TotalAmount shadows the task field of the same name, so
                            // the field keeps the order-level value read above.
                            String TotalAmount = adObj.getString("TotalAmount");
                            String DeliveryCharges = adObj.getString("DeliveryCharges");

                            // The arguments are passed in the order name, quantity, unit price,
                            // line total, delivery charge. The adapter reads back only the name,
                            // quantity and price.
                            delivered_order_list.add(new Product_List_B(itemname, Qty, priceamount, TotalAmount, DeliveryCharges));
                            Log.d("emp_order_list", "" + delivered_order_list.toString());

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Clearing the adapter first means a failed or empty fetch leaves no old rows on
            // screen.
            dp_product_list.setAdapter(null);
            Log.d("emp_order_list1000", "" + dp_product_list.toString());
            // With resultcode "200" and, say, two parsed items, the list is shown with two rows.
            // With "200" and no items, or with any other code or a null code, the whole product
            // section is hidden.
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("200")) {
                if (delivered_order_list.size() > 0) {

                    dAdapter_Product_list adapterProduct_list = new dAdapter_Product_list(getApplicationContext(), R.layout.deliverd_product_list_adapter, delivered_order_list);
                    dp_product_list.setAdapter(adapterProduct_list);
                    product_layout.setVisibility(View.VISIBLE);
                } else {
                    product_layout.setVisibility(View.GONE);
                }
            } else {
                product_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adapter that shows each Product_List_B as one row with name, quantity and price.
     */
    class dAdapter_Product_list extends BaseAdapter {
        ArrayList<Product_List_B> dproductlist = new ArrayList<>();
        Context ctx;

        /**
         * The list is kept by reference, so the adapter reads the same objects that doInBackground
         * added.
         */
        public dAdapter_Product_list(Context applicationContext, int deliverd_product_list_adapter, ArrayList<Product_List_B> delivered_order_list) {
            this.ctx = applicationContext;
            this.dproductlist = delivered_order_list;
        }

        @Override
        public int getCount() {
            return dproductlist.size();
        }

        @Override
        public Object getItem(int i) {
            return dproductlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the row position, so it identifies a row only within the current
            // list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as it is, and only a null view is inflated fresh.
            // Every text field is therefore set again below so no old values remain.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.deliverd_product_list_adapter, null);
            }
            TextView dp_ad_item_name = view.findViewById(R.id.dp_ad_item_name);
            TextView dp_ad_qty = view.findViewById(R.id.dp_ad_qty);
            TextView dp_ad_price = view.findViewById(R.id.dp_ad_price);

            dp_ad_item_name.setText(dproductlist.get(i).getItemname());
            dp_ad_qty.setText(dproductlist.get(i).getQty());
            // Only the exact text "0.0" shows Free. "0" or "0.00" go to the else branch, where
            // Double.valueOf turns them into the prefix with 0.0, and any non-numeric price throws
            // there.
            if (dproductlist.get(i).getPriceamount().equals("0.0")) {
                dp_ad_price.setText("Free");
            } else {
                dp_ad_price.setText("" + All_Api.Malaysia_Currency + (Double.valueOf(dproductlist.get(i).getPriceamount()).toString()));
            }


            return view;
        }
    }
}
