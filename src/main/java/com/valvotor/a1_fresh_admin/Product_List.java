/*
 * Shows one shop order's details and item lines, and lets the shop move the order to its next
 * delivery status. onCreate copies the order fields from the launching Intent into static fields.
 * It then fetches the item lines with product_list_Async and uses the delivery type and current
 * status to decide which status choices and submit buttons appear. A submit runs
 * delivery_status_Async, which on a 200 result chains Push_Notification_Async to notify the
 * customer's device; that task, the back button and the third button all return to Shop_Order_List
 * and finish this screen. The tasks read activity fields such as order_id, status and p_doc_amt_et
 * directly, so onCreate must have set them before any task starts.
 */
package com.valvotor.a1_fresh_admin;

import android.app.AlertDialog;
import android.app.DownloadManager;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity {
    TextView p_order_no,p_cus_name,p_order_amt,p_tot_amt,p_delivery_charge,p_payable_amt,p_delivery_date,p_order_date,p_paid_amt,p_doc_amt,p_doc_link;
    Button bt_submit,bt_submit_2,bt_submit_3;
    ArrayList<Product_List_B> prdt_order_list;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Order data lives in static fields, so it outlives this activity instance and is read by the
     * inner tasks. A field keeps the value from an earlier order whenever the matching extra is
     * missing or empty on a later launch.
     */
    static String order_id;
    static String order_no;
    static String orderAmount;
    static String userName;
    static String deliveryStatus;
    static String orderDate;
    static String deliveryDate;
    static String str_DeliveryType;
    static String str_OrderDocumentAmount;
    static String str_total3;
    static String str_paidAmount;
    static String str_orderDoc;
    static String str_DeliveryCharges;
    static String str_payableamount;
    static String Str_customer_deviceId;
    boolean isnetconnected;
    /**
     * product_list_Async swaps its adapter from onPostExecute once the item lines arrive.
     */
    ListView product_list;
    Spinner status;
    LinearLayout lay_status,doc_layout,product_layout;
    EditText p_doc_amt_et;
    ArrayList<String> deliver_type_list;
    DownloadManager downloadManager;
    Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product__list);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        p_order_no = findViewById(R.id.p_order_no);
        p_cus_name = findViewById(R.id.p_cus_name);
        p_order_amt = findViewById(R.id.p_order_amt);
        p_tot_amt = findViewById(R.id.p_tot_amt);
        p_delivery_charge = findViewById(R.id.p_delivery_charge);
        p_doc_amt_et = findViewById(R.id.p_doc_amt_et);
        p_order_date = findViewById(R.id.p_order_date);
        p_doc_link = findViewById(R.id.p_doc_link);
        p_delivery_date = findViewById(R.id.p_delivery_date);
        p_paid_amt = findViewById(R.id.p_paid_amt);
        p_doc_amt = findViewById(R.id.p_doc_amt);
        p_payable_amt = findViewById(R.id.p_payable_amt);
        status = findViewById(R.id.status);
        bt_submit = findViewById(R.id.bt_submit);
        bt_submit_2 = findViewById(R.id.bt_submit_2);
        bt_submit_3 = findViewById(R.id.bt_submit_3);
        product_list = findViewById(R.id.product_list);
        lay_status = findViewById(R.id.lay_status);
        doc_layout = findViewById(R.id.doc_layout);
        product_layout = findViewById(R.id.product_layout);

        // Each extra is copied only when present and non-empty; the isEmpty and equals("") tests
        // check the same condition. An absent extra therefore leaves the previous static value in
        // place rather than clearing it.
        if (getIntent().getStringExtra("MP12Key")!= null
                && !getIntent().getStringExtra("MP12Key").isEmpty()
                && !getIntent().getStringExtra("MP12Key").equals("")) {
            order_id = getIntent().getStringExtra("MP12Key");
            Log.d("order_id",order_id);
        }
        if (getIntent().getStringExtra("OrderNo")!= null
                && !getIntent().getStringExtra("OrderNo").isEmpty()
                && !getIntent().getStringExtra("OrderNo").equals("")) {
            order_no = getIntent().getStringExtra("OrderNo");
            Log.d("order_no",order_no);
        }
        if (getIntent().getStringExtra("orderamount")!= null
                && !getIntent().getStringExtra("orderamount").isEmpty()
                && !getIntent().getStringExtra("orderamount").equals("")) {
            orderAmount = getIntent().getStringExtra("orderamount");
            Log.d("orderAmount",orderAmount);
        }
        if (getIntent().getStringExtra("username")!= null
                && !getIntent().getStringExtra("username").isEmpty()
                && !getIntent().getStringExtra("username").equals("")) {
            userName = getIntent().getStringExtra("username");
            Log.d("userName",userName);
        }
        if (getIntent().getStringExtra("DeliveryStatus")!= null
                && !getIntent().getStringExtra("DeliveryStatus").isEmpty()
                && !getIntent().getStringExtra("DeliveryStatus").equals("")) {
            deliveryStatus = getIntent().getStringExtra("DeliveryStatus");
            Log.d("deliveryStatus",deliveryStatus);
        }
        if (getIntent().getStringExtra("OrderDate")!= null
                && !getIntent().getStringExtra("OrderDate").isEmpty()
                && !getIntent().getStringExtra("OrderDate").equals("")) {
            orderDate = getIntent().getStringExtra("OrderDate");
            Log.d("OrderDate",orderDate);
        }
        if (getIntent().getStringExtra("DeliveryDate")!= null
                && !getIntent().getStringExtra("DeliveryDate").isEmpty()
                && !getIntent().getStringExtra("DeliveryDate").equals("")) {
            deliveryDate = getIntent().getStringExtra("DeliveryDate");
            Log.d("DeliveryDate",deliveryDate);
        }
        if (getIntent().getStringExtra("DeliveryType")!= null
                && !getIntent().getStringExtra("DeliveryType").isEmpty()
                && !getIntent().getStringExtra("DeliveryType").equals("")) {
            str_DeliveryType = getIntent().getStringExtra("DeliveryType");
            Log.d("str_Deltyp",str_DeliveryType);
        }
        if (getIntent().getStringExtra("OrderDocumentAmount")!= null
                && !getIntent().getStringExtra("OrderDocumentAmount").isEmpty()
                && !getIntent().getStringExtra("OrderDocumentAmount").equals("")) {
            str_OrderDocumentAmount = getIntent().getStringExtra("OrderDocumentAmount");
            Log.d("str_OrderDocumentA",str_OrderDocumentAmount);
        }
        // TotalAmount3 is later parsed with Double.valueOf, both for the total line and as the
        // payable fallback, so it has to hold numeric text.
        if (getIntent().getStringExtra("TotalAmount3")!= null
                && !getIntent().getStringExtra("TotalAmount3").isEmpty()
                && !getIntent().getStringExtra("TotalAmount3").equals("")) {
            str_total3 = getIntent().getStringExtra("TotalAmount3");

        }
        if (getIntent().getStringExtra("PaidAmount")!= null
                && !getIntent().getStringExtra("PaidAmount").isEmpty()
                && !getIntent().getStringExtra("PaidAmount").equals("")) {
            str_paidAmount = getIntent().getStringExtra("PaidAmount");

        }
        // The document path is read without the non-empty guard. An empty value reaches the check
        // below, where it counts as no document, just like the literal text "null".
        str_orderDoc = getIntent().getStringExtra("OrderDocument");

        if (getIntent().getStringExtra("DeliveryCharges")!= null
                && !getIntent().getStringExtra("DeliveryCharges").isEmpty()
                && !getIntent().getStringExtra("DeliveryCharges").equals("")) {
            str_DeliveryCharges = getIntent().getStringExtra("DeliveryCharges");
        }
        if (getIntent().getStringExtra("payableamount")!= null
                && !getIntent().getStringExtra("payableamount").isEmpty()
                && !getIntent().getStringExtra("payableamount").equals("")) {
            str_payableamount = getIntent().getStringExtra("payableamount");
        }
        if (getIntent().getStringExtra("customer_deviceId")!= null
                && !getIntent().getStringExtra("customer_deviceId").isEmpty()
                && !getIntent().getStringExtra("customer_deviceId").equals("")) {
            Str_customer_deviceId = getIntent().getStringExtra("customer_deviceId");
        }

        // The network check is made once here. When offline, the Retry button re-checks on each
        // tap and reshows the same builder until a connection is found, then starts the item
        // fetch. No other path loads the items.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            // The "" argument is ignored by doInBackground, which reads order_id from the static
            // field instead.
            new product_list_Async().execute("");
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Product_List.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new product_list_Async().execute("");
                    }

                }
            });
            alert.show();
        }
        // Downloads the order document by appending str_orderDoc, a server-side path, to the base
        // URL. The request goes to the system DownloadManager, which posts a notification when the
        // file is complete. Nothing further is done with the returned download id.
        p_doc_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri url_image = Uri.parse("https://shop.example/androidapp"+str_orderDoc);
                DownloadManager.Request doc_req = new DownloadManager.Request(url_image);
                doc_req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                Long reference = downloadManager.enqueue(doc_req);
            }
        });
        // W, A and P are the statuses the shop can still change on this screen. For them the
        // status row, both submit buttons and the editable document amount are shown; any other
        // status hides the controls and locks the amount field.
        if(deliveryStatus.equals("W")||deliveryStatus.equals("A")||deliveryStatus.equals("P")){
            lay_status.setVisibility(View.VISIBLE);
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit_2.setVisibility(View.VISIBLE);
            p_doc_amt_et.setEnabled(true);
        }else {
            lay_status.setVisibility(View.GONE);
            bt_submit.setVisibility(View.GONE);
            bt_submit_2.setVisibility(View.GONE);
            p_doc_amt_et.setEnabled(false);
        }
        // Runs after the status block, so its choice wins for the first two buttons. An order with
        // no document gets bt_submit; one with a document gets bt_submit_2, which also checks the
        // document amount before sending.
        if(str_orderDoc.equals("null") || str_orderDoc.equals("")){
            doc_layout.setVisibility(View.GONE);
            bt_submit.setVisibility(View.VISIBLE);
            bt_submit_2.setVisibility(View.GONE);

        }else {
            doc_layout.setVisibility(View.VISIBLE);
            bt_submit.setVisibility(View.GONE);
            bt_submit_2.setVisibility(View.VISIBLE);
        }
        // The spinner lists only the statuses that can follow the current one. Example: type "S"
        // with status "W" gives Accept, Packed, Delivered; with "A" it gives Packed, Delivered;
        // with "P" only Delivered. Any other status hides the status row.
        deliver_type_list = new ArrayList<>();
        if(str_DeliveryType.equals("S")){
            if(deliveryStatus.equals("W")){
                deliver_type_list.add("Accept");
                deliver_type_list.add("Packed");
                deliver_type_list.add("Delivered");
            }else if(deliveryStatus.equals("A")){
                deliver_type_list.add("Packed");
                deliver_type_list.add("Delivered");
            }else if(deliveryStatus.equals("P")){
                deliver_type_list.add("Delivered");
            }else {
                lay_status.setVisibility(View.GONE);
            }

        }else {
            // For any type other than "S", the shop can go no further than Packed: W offers Accept
            // and Packed, and A offers only Packed.
            if(deliveryStatus.equals("W")){
                deliver_type_list.add("Accept");
                deliver_type_list.add("Packed");
            }else if(deliveryStatus.equals("A")){
                deliver_type_list.add("Packed");
            }else if(deliveryStatus.equals("P")||deliveryStatus.equalsIgnoreCase("B")|| deliveryStatus.equalsIgnoreCase("K")|| deliveryStatus.equalsIgnoreCase("H")||
                    deliveryStatus.equalsIgnoreCase("N")|| deliveryStatus.equalsIgnoreCase("L")){
                // For P and the later statuses B, K, H, N and L, the status row and the first two
                // buttons are hidden. Instead, bt_submit_3, which only returns to the list, shows
                // a label naming the current stage. For example, "K" shows "Order Picked" and "H"
                // shows "Order Assigned Company".
                lay_status.setVisibility(View.GONE);
                bt_submit.setVisibility(View.GONE);
                bt_submit_2.setVisibility(View.GONE);
                bt_submit_3.setVisibility(View.VISIBLE);
                if(!deliveryStatus.equalsIgnoreCase("") && deliveryStatus.equalsIgnoreCase("P")){
                    bt_submit_3.setText("Order Packed");
                }else if(!deliveryStatus.equalsIgnoreCase("") && deliveryStatus.equalsIgnoreCase("B")|| deliveryStatus.equalsIgnoreCase("K")){
                    bt_submit_3.setText("Order Picked");
                }else if(!deliveryStatus.equalsIgnoreCase("") && deliveryStatus.equalsIgnoreCase("H")){
                    bt_submit_3.setText("Order Assigned Company");
                }else if(!deliveryStatus.equalsIgnoreCase("") && deliveryStatus.equalsIgnoreCase("N")|| deliveryStatus.equalsIgnoreCase("L")){
                    bt_submit_3.setText("Order Assigned Delivery Boy");
                }else {
                    bt_submit_3.setText("Order "+deliveryStatus);
                }

            }else {
                lay_status.setVisibility(View.GONE);
            }
        }
        // Exactly "0.0" is shown unchanged. Any other value goes through Double.valueOf, which
        // throws NumberFormatException on non-numeric text and normalises the form, e.g. "15" is
        // shown as "15.0".
        if(str_OrderDocumentAmount.equals("0.0")){
            p_doc_amt_et.setText(All_Api.Malaysia_Currency+"0.0");
        }else {
            p_doc_amt_et.setText(All_Api.Malaysia_Currency+Double.valueOf(str_OrderDocumentAmount));
        }
        // The text "null" from the server means no payable amount was set; in that case the
        // TotalAmount3 value is shown in its place.
        if(str_payableamount.equals("null")){
            p_payable_amt.setText(All_Api.Malaysia_Currency+Double.valueOf(str_total3));
        }else {
            p_payable_amt.setText(All_Api.Malaysia_Currency+Double.valueOf(str_payableamount));
        }

        // bt_submit_3 sends no request. It opens Shop_Order_List, clearing the activities above
        // it, and closes this screen.
        bt_submit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Product_List.this,Shop_Order_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The spinner shows deliver_type_list as built above. The selected text, Accept, Packed or
        // Delivered, is exactly what delivery_status_Async sends as deliverystatus; the push
        // message quotes it, with Accept as Accepted.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, deliver_type_list);
        status.setAdapter(spinnerArrayAdapter);
        // Each selection restyles the selected item's text colour and size, because the spinner
        // redraws its selected view whenever the choice changes.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                ((TextView) status.getSelectedView()).setTextColor(Color.parseColor("#343536"));
                ((TextView) status.getSelectedView()).setTextSize(15);
                if (status.getSelectedItem().toString() != null && status.getSelectedItem().toString().equals("A")) {
                    String sattus = status.getSelectedItem().toString();
                    if ((sattus.equalsIgnoreCase("Accept"))) {
                        //order Accepted
                    }

                }else if (status.getSelectedItem().toString() != null && status.getSelectedItem().toString().equals("P")) {
                    String sattus = status.getSelectedItem().toString();
                    if ((sattus.equalsIgnoreCase("Packed"))) {
                        //order Packed
                    }

                }else if (status.getSelectedItem().toString() != null && status.getSelectedItem().toString().equals("D")) {
                    String sattus = status.getSelectedItem().toString();
                    if ((sattus.equalsIgnoreCase("Delivered"))) {
                        //order Delivered
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // bt_submit re-checks the network and, when a status is selected, sends the update. When
        // offline it runs the same Retry loop as onCreate, which starts delivery_status_Async once
        // a connection returns.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected = checkNetConnection();
               if ((status.getSelectedItem()!=null) && (!status.getSelectedItem().toString().equals(""))&&
                        (!status.getSelectedItem().toString().equalsIgnoreCase(""))) {
                    if (isnetconnected) {
                        new delivery_status_Async().execute("");

                    } else {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(Product_List.this);
                        alert.setMessage("Connection Failed");
                        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                isnetconnected = checkNetConnection();
                                if (!isnetconnected) {
                                    alert.show();
                                } else {

                                    new delivery_status_Async().execute("");
                                }

                            }
                        });
                        alert.show();
                    }
                }
            }
        });
        // bt_submit_2 is the button shown when the order has a document. Besides needing a
        // selected status, it tests the document amount text before sending; when that test fails
        // it asks for the amount with a short toast instead of sending.
        bt_submit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isnetconnected = checkNetConnection();
                if ((status.getSelectedItem()!=null) && (!status.getSelectedItem().toString().equals(""))&&
                        (!status.getSelectedItem().toString().equalsIgnoreCase(""))) {
                    if((p_doc_amt_et.getText().toString()!=null) && !(p_doc_amt_et.getText().toString().replace("RM ","").equals("0.0"))&&
                            !(p_doc_amt_et.getText().toString().replace("RM ","").equalsIgnoreCase(""))) {
                        if (isnetconnected) {
                            new delivery_status_Async().execute("");

                        } else {
                            final AlertDialog.Builder alert = new AlertDialog.Builder(Product_List.this);
                            alert.setMessage("Connection Failed");
                            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    isnetconnected = checkNetConnection();
                                    if (!isnetconnected) {
                                        alert.show();
                                    } else {

                                        new delivery_status_Async().execute("");
                                    }

                                }
                            });
                            alert.show();
                        }
                    }else {
                        Toast.makeText(Product_List.this,"Please enter document amount.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The header is filled last, once the extras are known. Order amount and total go through
        // Double.valueOf and must be numeric, while the document amount is shown exactly as
        // received.
        p_order_no.setText(order_no);
        p_cus_name.setText(userName);
        p_order_amt.setText(All_Api.Malaysia_Currency+Double.valueOf(orderAmount));
        p_delivery_date.setText(deliveryDate);
        p_order_date.setText(orderDate);
        p_doc_amt.setText(All_Api.Malaysia_Currency+str_OrderDocumentAmount);
        p_tot_amt.setText(All_Api.Malaysia_Currency+Double.valueOf(str_total3));
        // The text "null" from the server means no delivery charge and is shown as 0.0. The paid
        // amount below follows the same rule.
        if(str_DeliveryCharges.equals("null")){
            p_delivery_charge.setText(All_Api.Malaysia_Currency+"0.0");
        }else {
            p_delivery_charge.setText(All_Api.Malaysia_Currency+Double.valueOf(str_DeliveryCharges));
        }
        if(str_paidAmount.equals("null")){
            p_paid_amt.setText(All_Api.Malaysia_Currency+"0.0");
        }else {
            p_paid_amt.setText(All_Api.Malaysia_Currency+Double.valueOf(str_paidAmount));
        }


    }
    /**
     * Loads the order's item lines. doInBackground builds prdt_order_list off the main thread, and
     * onPostExecute binds it to product_list on the main thread. resultcode is passed between the
     * two steps through this task's field.
     */
    private class product_list_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String final_otp, dt, resultcode,TotalAmount,deliverycharges,grandtotal, ctx;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens a dialog with empty title and message, makes its window transparent and
            // replaces its content with the addprogressdialog layout. It is cancelable, so the
            // user can dismiss it while the request is still running.
            progressDialog = ProgressDialog.show(Product_List.this, "", "");
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.addprogressdialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The list is recreated on every run, so a repeated fetch never appends to lines from
            // an earlier one.
            prdt_order_list = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> eml = new ArrayList<>();
            // The only request parameter is the order id taken from the launching Intent.
            eml.add(new BasicNameValuePair("orderid", order_id));

            Log.d("Json_pairlist", eml.toString());
            String Json_jsonstr = jsonParser.makeHttpRequest(All_Api.product_list_update, "GET", eml);
            Log.d("Json_jsonstr", Json_jsonstr);
            if (Json_jsonstr != null) {
                try {
                    JSONObject json = new JSONObject(Json_jsonstr);

                    // getString throws JSONException when any of these keys is absent, which skips
                    // the whole item loop; resultcode may already be set at that point.
                    resultcode = json.getString("resultcode");
                    TotalAmount = json.getString("TotalAmount");
                    deliverycharges = json.getString("deliverycharges");
                    grandtotal = json.getString("grandtotal");

                    JSONArray json_arr = json.getJSONArray("result");
                    for (int i = 0; i < json_arr.length(); i++) {

                        JSONObject c = json_arr.getJSONObject(i);
                        // Items are kept only under result code "200". With any other code the
                        // array is still walked but nothing is added, so the list stays empty and
                        // the section is hidden later.
                        if ((resultcode != null) && (!resultcode.isEmpty()) && (resultcode.equals("200"))) {
                            String itemname = c.getString("itemname");
                            String Qty = c.getString("Qty");
                            String priceamount = c.getString("priceamount");
                            String TotalAmount = c.getString("TotalAmount");
                            String DeliveryCharges = c.getString("DeliveryCharges");

                            // Each entry keeps five strings in constructor order: name, quantity,
                            // unit price, line total and delivery charges.
                            prdt_order_list.add(new Product_List_B(itemname, Qty, priceamount,TotalAmount,DeliveryCharges));
                            Log.d("emp_order_list", prdt_order_list.toString());

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            progressDialog.dismiss();
            // Clearing the adapter first means a failed or empty fetch leaves no old rows on
            // screen. The product section is shown only when the code is 200 and at least one item
            // was parsed; otherwise it is hidden.
            product_list.setAdapter(null);
            Log.d("emp_order_list1000", prdt_order_list.toString());
            if ((resultcode != null) && (!resultcode.isEmpty()) && (resultcode.equals("200"))
                    && prdt_order_list.size() > 0) {
                Adapter_Product_list adapter_emp_order_list = new Adapter_Product_list(getApplicationContext(), R.layout.product_list_adapter, prdt_order_list);
                product_list.setAdapter(adapter_emp_order_list);
                product_layout.setVisibility(View.VISIBLE);
            }

            else {
                product_layout.setVisibility(View.GONE);

            }

        }
    }
    /**
     * Shows one row per item line with name, quantity and price. It keeps the caller's list by
     * reference, so it reads the same ArrayList that product_list_Async filled.
     */
    class Adapter_Product_list extends BaseAdapter {
        Context ctx;
        int posit;
        ArrayList<Product_List_B> productlist = new ArrayList<>();
        String enqr_ky,final_otp, fnlkey,price_str,pincode,city;
        AlertDialog alert;
        public Adapter_Product_list(Context ctx, int ad_ordr_list, ArrayList<Product_List_B> productlist) {
            this.ctx = ctx;
            this.productlist = productlist;
        }

        @Override
        public int getCount() {
            return productlist.size();
        }

        @Override
        public Object getItem(int position) {
            return productlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        DecimalFormat dcf = new DecimalFormat("0.00");
        String phoneNumber = "";

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the ListView supplies one and inflates
            // product_list_adapter only for new rows. Every call rewrites all three texts, so a
            // recycled row never keeps data from its earlier item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.product_list_adapter, null);

            }
            TextView ad_item_name = convertView.findViewById(R.id.ad_item_name);
            TextView ad_qty = convertView.findViewById(R.id.ad_qty);
            TextView ad_price = convertView.findViewById(R.id.ad_price);

            ad_item_name.setText(productlist.get(position).getItemname());
            ad_qty.setText(productlist.get(position).getQty());
            price_str = productlist.get(position).getPriceamount();
            // A price of exactly "0.0" is shown as "Free". Otherwise the currency prefix is
            // followed by the parsed value, e.g. "12.50" appears as the prefix plus "12.5".
            if(price_str.equals("0.0")){
                ad_price.setText("Free");
            }else {
                ad_price.setText(All_Api.Malaysia_Currency+Double.valueOf(price_str));
            }


            return convertView;
        }

    }

    //push-notification
    private class Push_Notification_Async extends AsyncTask<String, String, String> {
        /**
         * Sends the status notification to the customer's device and then leaves the screen.
         * iserror receives the service's resultcode.
         */
        ProgressDialog progressDialog;
        String resultcode,iserror,MP12Key;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate, non-cancelable dialog keeps the user on this screen until the
            // request ends and onPostExecute navigates away.
            progressDialog = new ProgressDialog(Product_List.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> signup = new ArrayList<>();
            // Parameters are the task name, the key and sender id from All_Api, and the target
            // device id taken from the launching Intent.
            signup.add(new BasicNameValuePair("task", "Pushandroid"));
            signup.add(new BasicNameValuePair("key", All_Api.Server_Key));
            signup.add(new BasicNameValuePair("Senderid", All_Api.sender_id));
            signup.add(new BasicNameValuePair("device_id", Str_customer_deviceId));
            // The message names the order and the chosen status, and only "Accept" is rewritten.
            // Accept therefore reads "Accepted", while Packed and Delivered go out unchanged.
            // Example: order 1001 with Packed gives "Your Order No. 1001 is Packed by the Shop."
            // followed by the thanks text.
            signup.add(new BasicNameValuePair("Subject", "Your Order No. " + order_no + " is " + status.getSelectedItem().toString().replace("Accept", "Accepted") + " by the Shop.  Thanks for your support"));
            signup.add(new BasicNameValuePair("title", "Order Status"));

            String place_dst = jsonParser.makeHttpRequest(All_Api.push_notifi_api, "POST", signup);
            Log.d("Place_dst", place_dst);
            if (place_dst != null) {
                try {
                    JSONObject json1 = new JSONObject(place_dst);
                    iserror = json1.getString("resultcode");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            // Both branches open Shop_Order_List with CLEAR_TOP and finish, so this screen closes
            // whether or not the notification succeeded.
            if("200".equals(iserror)) {
                Intent intent = new Intent(Product_List.this, Shop_Order_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(Product_List.this, Shop_Order_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }
    //delivery status update
    private class delivery_status_Async extends AsyncTask<String, String, String> {
        /**
         * Writes the new status and document amount for order_id. On success it starts the
         * notification task, which then closes the screen.
         */
        ProgressDialog progressDialog;
        String final_otp, dt, resultcode,resultmessage, ctx;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Product_List.this);
            progressDialog.setMessage("Please Wait..."); // Setting Message
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show(); // Display Progress Dialog
        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> eml = new ArrayList<>();
            eml.add(new BasicNameValuePair("orderid", order_id));
            // Sends the spinner's visible text as the status, and the document amount field with
            // any "RM " prefix removed so only the number remains. Example: "RM 25.0" is sent as
            // "25.0".
            eml.add(new BasicNameValuePair("deliverystatus",status.getSelectedItem().toString()));
            eml.add(new BasicNameValuePair("documentamount",p_doc_amt_et.getText().toString().replace("RM ","")));

            Log.d("Json_pairlist11", eml.toString());
            String Json_jsonstr = jsonParser.makeHttpRequest(All_Api.delivery_status, "GET", eml);
            Log.d("Json_jsonst11", Json_jsonstr);
            if (Json_jsonstr != null) {
                try {
                    JSONObject json = new JSONObject(Json_jsonstr);
                    // resultcode and resultmessage are read before anything else, so a
                    // JSONException later in this block still leaves resultcode set for
                    // onPostExecute.
                    resultcode = json.getString("resultcode");
                    resultmessage = json.getString("resultmessage");

                    JSONArray json_arr = json.getJSONArray("resultcode");
                    for (int i = 0; i < json_arr.length(); i++) {
                        JSONObject c = json_arr.getJSONObject(i);
                        if ((resultcode != null) && (!resultcode.isEmpty())) {
                            if(resultcode.equals("200")) {
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // Only code "200" starts the push task. The success toast appears at once while the
            // push request is still running. Any other outcome, including a failed parse, keeps
            // the user on this screen with a retry message.
            if ((resultcode != null) && (!resultcode.isEmpty()) && (resultcode.equals("200"))) {
                new Push_Notification_Async().execute();
                Toast.makeText(Product_List.this,"success.",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(Product_List.this,"Pls try again later!.",Toast.LENGTH_SHORT).show();

            }

        }
    }
    /**
     * Shows a long toast whose message text is recoloured white, and keeps the toast in the toast
     * field.
     */
    private void myCustomtoastM(String mssg) {
        toast = Toast.makeText(getApplicationContext(), mssg, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        if (toastView != null) {
            TextView toastMessage = toast.getView().findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Checks Wi-Fi first, then mobile data, then whatever network is currently active, and returns
     * true at the first one that is connected. It returns false only when none of the three
     * reports a connection.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cnnMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cnnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        netInfo = cnnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        netInfo = cnnMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous activity in the stack. It always opens
        // Shop_Order_List, clearing the activities above it, and finishes this one.
        Intent i = new Intent(this, Shop_Order_List.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
