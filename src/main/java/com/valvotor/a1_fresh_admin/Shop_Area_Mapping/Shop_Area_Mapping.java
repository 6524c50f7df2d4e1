/*
 * Screen that lists the delivery areas of the company whose MP01Key is in the session, and lets
 * the user delete one. onCreate checks connectivity and starts Area_list_Async, which fetches and
 * parses the areas into shop_area_bs in the background and binds a new Adapter_Area_list in
 * onPostExecute. A row's delete icon stores that row's key in the activity field mc01key and asks
 * for confirmation; Yes starts Delete_Async, which sends that key and starts a new list fetch if
 * the server reports success. The add button and the back key both open another screen and finish
 * this one.
 */
package com.valvotor.a1_fresh_admin.Shop_Area_Mapping;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_Area_Mapping extends AppCompatActivity
{
    Button add_btnn;
    boolean isnetconnected;
    ShimmerFrameLayout mShimmerViewContainer;
    ListView area_list;
    /**
     * Replaced with a new list at the start of every fetch, so a refresh after a delete never
     * appends duplicate rows.
     */
    ArrayList<Shop_Area_B> shop_area_bs;
    Session_NxtMal_A session_nxtMal_a;
    AlertDialog.Builder alert;
    /**
     * Shared by a row's delete listener, which writes it, and Delete_Async, which takes no
     * arguments and reads it. It must therefore be set before that task is executed.
     */
    String mc01key;
    static int remove_pos;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop__area__mapping);
        add_btnn = findViewById(R.id.add_btnn);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        area_list = findViewById(R.id.area_list);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        // The add screen is opened with CLEAR_TOP, and this activity finishes rather than staying
        // on the back stack.
        add_btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i=new Intent(Shop_Area_Mapping.this,Add_Shop_Area.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        // Without a connection no fetch starts. Retry shows the same builder again, which creates
        // a fresh dialog, until a connection is found and the fetch begins.
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new Area_list_Async().execute("");
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(Shop_Area_Mapping.this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new Area_list_Async().execute("");
                    }
                }
            });
            alert.show();
        }
    }
    /**
     * Toast.getView can return null for text toasts on newer Android versions. In that case the
     * white text colour is skipped and the default style is kept.
     */
    private void myCustomtoastM(String message) {
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active, and returns true at the
     * first one that reports connected. It returns false only when all three are absent or
     * disconnected.
     */
    private boolean checkNetConnection()
    {
        ConnectivityManager connMgr1 = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        {
            NetworkInfo wifi = connMgr1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                return true;
            }
            NetworkInfo mobile = connMgr1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnected()) {
                return true;
            }
            NetworkInfo net = connMgr1.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Draws one row per Shop_Area_B and wires each row's delete icon to a confirm dialog and
     * Delete_Async.
     */
    class Adapter_Area_list extends BaseAdapter
    {
        Context ctx;
        ArrayList<Shop_Area_B> shop_area_bs = new ArrayList<>();
        String fnlkey;

        public Adapter_Area_list(Context ctx, int viewLayoutId, ArrayList<Shop_Area_B> shop_area_bs)
        {
            this.ctx = ctx;
            // The adapter keeps the caller's list object itself, so it reads whatever that list
            // holds when each row is drawn.
            this.shop_area_bs = shop_area_bs;
        }
        @Override
        public int getCount() {
            return shop_area_bs.size();
        }
        @Override
        public Object getItem(int position) {
            return shop_area_bs.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable after a delete and refetch.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused as they are. Every view below is therefore set again on
            // each call, so no text from a previous area remains.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.shop_area_adapter, null);
            }

            TextView area_name = convertView.findViewById(R.id.i_area_name_p);
            TextView distance = convertView.findViewById(R.id.i_dis_p);
            TextView direct_d = convertView.findViewById(R.id.i_d_deliv_p);
            TextView d_charge = convertView.findViewById(R.id.i_d_charge_p);
            TextView f_shipp = convertView.findViewById(R.id.i_f_shipp_p);
            ImageView delete = convertView.findViewById(R.id.delete_p);

            // An empty area name makes substring(0, 1) throw and the row cannot be drawn. For
            // "Market" the badge shows "M".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4) /* thickness in px */
                    .endConfig()
                    .buildRoundRect(shop_area_bs.get(position).getAreaName().substring(0, 1), Color.RED, 10);
            ImageView imageView = convertView.findViewById(R.id.image_view);
            imageView.setImageDrawable(drawable);

            area_name.setText(shop_area_bs.get(position).getAreaName());
            distance.setText("Distance(km) - " + shop_area_bs.get(position).getDistance());
            d_charge.setText("Delivery Charges - " + shop_area_bs.get(position).getDirectDAmount());
            f_shipp.setText("Free Shipping Amount - " + shop_area_bs.get(position).getFreeShippingAmount());

            if (!shop_area_bs.get(position).getDirectDelivery().equalsIgnoreCase("") && shop_area_bs.get(position).getDirectDelivery().equalsIgnoreCase("Y"))
            {
                direct_d.setText("Direct Delivery - Yes");
            }
            else if (!shop_area_bs.get(position).getDirectDelivery().equalsIgnoreCase("") && shop_area_bs.get(position).getDirectDelivery().equalsIgnoreCase("N"))
            {
                direct_d.setText("Direct Delivery - No");
            }
            else
            {
                direct_d.setText(shop_area_bs.get(position).getDirectDelivery());
            }
            // The listener captures this row's position and reads the area from the list only when
            // the icon is tapped.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    mc01key = shop_area_bs.get(position).getMC01Key();
                    alert = new AlertDialog.Builder(Shop_Area_Mapping.this);
                    LayoutInflater factory = getLayoutInflater();
                    final View delete_view = factory.inflate(R.layout.delete_popup, null);
                    alert.setView(delete_view);
                    // Non-cancelable, so only the Yes and No buttons close the dialog.
                    alert.setCancelable(false);
                    Button yes = delete_view.findViewById(R.id.yes);
                    Button no = delete_view.findViewById(R.id.no);
                    final AlertDialog alert_dialog = alert.create();
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Connectivity is checked again when the delete is confirmed, not when
                            // the dialog opened. The dialog is dismissed whether or not the
                            // request starts.
                            isnetconnected = checkNetConnection();
                            if (isnetconnected)
                            {
                                new Delete_Async().execute();
                            }
                            else
                                {
                                    Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your internet connection", Toast.LENGTH_LONG).show();
                            }
                            alert_dialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert_dialog.dismiss();
                        }
                    });
                    alert_dialog.show();
                    remove_pos = position;
                }
            });
            return convertView;
        }
        class Delete_Async extends AsyncTask<String, String, String> {
            ProgressDialog p_dialog;
            String is_error, messg, data1;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The modal, non-cancelable progress dialog blocks the screen until onPostExecute
                // dismisses it.
                p_dialog = new ProgressDialog(Shop_Area_Mapping.this);
                p_dialog.setMessage("Please Wait..,");
                p_dialog.setCancelable(false);
                p_dialog.setIndeterminate(false);
                p_dialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                JSONParser jsonParser = new JSONParser();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Sent as query parameters of a GET to the delete endpoint: the fixed type
                // "Delete" and the key saved when the icon was tapped.
                params.add(new BasicNameValuePair("type", "Delete"));
                params.add(new BasicNameValuePair("MC01Key",mc01key));
                String jsonStr = jsonParser.makeHttpRequest(All_Api.Delete_Shop_Area_List_Api, "GET", params);
                Log.d("login_url: ", String.valueOf(jsonStr));
                Log.d("login_string: ", params.toString());
                JSONObject jsonObj, obj;
                if (jsonStr != null) {
                    try {
                        jsonObj = new JSONObject(jsonStr);
                        // Fields are read one by one, so a JSONException keeps any values already
                        // read. For example, if "message" is missing, is_error stays set and messg
                        // stays null.
                        is_error = jsonObj.getString("iserror");
                        messg = jsonObj.getString("message");
                        // If "Data" is not a JSON array, parsing throws here, after is_error and
                        // messg are already set. The outcome still follows the server's "iserror"
                        // value.
                        data1 = jsonObj.getString("Data");
                        JSONArray cont = new JSONArray(data1);
                        for (int i = 0; i < cont.length(); i++) {
                            obj = cont.getJSONObject(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The result always travels through the fields above; the returned value is always
                // null.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                p_dialog.dismiss();
                // Success means only that the server answered "iserror" as the exact string
                // "false". A null response or bad JSON leaves is_error null, so the message toast
                // shows, with the retry text if "message" was never read. On success the list is
                // fetched again, so the row disappears only after the server confirms the delete.
                if (is_error != null && is_error.equals("false")) {
                    Toast.makeText(getApplication(), "Deleted Successfully", Toast.LENGTH_LONG).show();
                    new Area_list_Async().execute();
                }
                else
                    {
                        Toast.makeText(getApplication(), messg != null ? messg : "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Fetches the area list while a shimmer placeholder is shown, then replaces the list's
     * adapter.
     */
    private class Area_list_Async extends AsyncTask<String, String, String>
    {
        String final_otp;
        String resultcode,dt,ctx;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            shop_area_bs = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The company key comes from the session as MP01Key and is sent as the MP01Company
            // parameter.
            params.add(new BasicNameValuePair("MP01Company",session_nxtMal_a.getMP01Key()));
            Log.d("Json_pairlist", params.toString());
            String jsonStr = jsonParser.makeHttpRequest(All_Api.Shop_Area_List_Api,"GET", params);
            Log.d("Json_jsonstr", String.valueOf(jsonStr));

            if (jsonStr != null)
            {
                try
                {
                    JSONObject jsonObj, obj;
                    jsonObj = new JSONObject(jsonStr);
                    resultcode = jsonObj.getString("iserror");
                    // A missing or non-array "Data" throws after resultcode is set. The list stays
                    // empty, so onPostExecute shows the empty-list toast.
                    JSONArray cont = jsonObj.getJSONArray("Data");
                    for (int i = 0;i < cont.length(); i++)
                    {
                        obj = cont.getJSONObject(i);
                        // Rows are kept only when "iserror" is exactly "false". Any other value,
                        // such as "False" or "true", leaves the list empty.
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("false"))
                        {
                            // A missing key throws and stops parsing, but rows added before it
                            // stay. For example, if the third of five entries has no "Distance",
                            // two areas are shown.
                            String AreaName = obj.getString("AreaName");
                            String DirectDAmount = obj.getString("DirectDAmount");
                            String DirectDelivery = obj.getString("DirectDelivery");
                            String Distance = obj.getString("Distance");
                            String FreeShippingAmount = obj.getString("FreeShippingAmount");
                            String MC01Key = obj.getString("MC01Key");
                            String MP04Area = obj.getString("MP04Area");

                            shop_area_bs.add(new Shop_Area_B(AreaName, DirectDAmount, DirectDelivery, Distance, FreeShippingAmount, MC01Key, MP04Area));
                            Log.d("shop_area_bs", shop_area_bs.toString());
                        }
                    }
                }
                catch (JSONException e) {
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
            // The old adapter is removed first, so a failed or empty refresh shows an empty list
            // rather than stale rows.
            area_list.setAdapter(null);
            // A successful reply with an empty "Data" array still goes to the else branch and
            // shows "No Area in the list".
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("false") && shop_area_bs.size() > 0)
            {
                Adapter_Area_list adapter_area_list = new Adapter_Area_list(getApplicationContext(),R.layout.shop_area_adapter,shop_area_bs);
                area_list.setAdapter(adapter_area_list);
            }
            else
                {
                Toast.makeText(getApplicationContext(), "No Area in the list", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Shop_Area_Mapping.this, My_Account.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
