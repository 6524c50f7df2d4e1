/*
 * Lists the shop categories the current company has, lets the admin delete one, and opens
 * Add_Category to add more. onCreate checks the network and starts category_list_Async, which
 * rebuilds shop_category_bs from the server and binds it to the list through
 * Adapter_Category_list. Tapping a row's delete icon stores that row's MP14Key in mp14key and
 * opens a confirm dialog. Confirming starts Delete_Async, which sends the key and, on success,
 * runs category_list_Async again to refresh the list. Both the add button and the back press leave
 * this screen with finish.
 */
package com.valvotor.a1_fresh_admin.ShopCategory_Screen;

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

public class Shop_Category extends AppCompatActivity {
    static int remove_pos;
    ShimmerFrameLayout mShimmerViewContainer;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Replaced with a new list at the start of each load, so an adapter built from an earlier load
     * keeps its own list.
     */
    ArrayList<Shop_Category_B> shop_category_bs;
    ListView category_list;
    Button add_btnn;
    /**
     * Key of the row chosen for deletion. The row's delete click writes it and Delete_Async reads
     * it, so the last tapped row wins.
     */
    String mp14key;
    /**
     * Builder for the delete confirmation dialog, replaced on each delete tap.
     */
    AlertDialog.Builder alert;
Toast toast;
boolean isnetconnected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop__category);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        category_list = findViewById(R.id.category_list);
        add_btnn = findViewById(R.id.add_btnn);
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        add_btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP and finish swap this screen for Add_Category; that screen's back press
                // starts this one again, which reloads the list.
                Intent intent = new Intent(Shop_Category.this,Add_Category.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        isnetconnected = checkNetConnection();
        if (isnetconnected) {
            new category_list_Async().execute("");
        } else {
            // This local shadows the field. The Retry handler calls show on the same builder
            // again, which creates a fresh dialog each time until a network is found.
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Connection Failed");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        new category_list_Async().execute("");
                    }
                }
            });
            alert.show();
        }
    }
    private void myCustomtoastM(final String str) {
        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView tv = toast.getView().findViewById(android.R.id.message);
            tv.setTextColor(Color.WHITE);
        }
        toast.show();
    }
    /**
     * Returns true on the first connected network among Wi-Fi, then mobile, then the active
     * network, and false when none of them is present and connected.
     */
    private boolean checkNetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    return true;
                }
                return false;
            }
        }
    }
    /**
     * Fetches the company's categories in the background while a shimmer placeholder runs, then
     * swaps the shimmer for the list or a toast.
     */
    private class category_list_Async extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        String final_otp;
        String resultcode;
        String dt;
        String ctx;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            shop_category_bs = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairlist = new ArrayList<NameValuePair>();
            // Only the company key from the session is sent, so the list covers that company's
            // categories.
            pairlist.add(new BasicNameValuePair("MP01Company", session_nxtMal_a.getMP01Key()));
            Log.d("Json_pairlist", pairlist.toString());
            String jsonstr = jsonParser.makeHttpRequest(All_Api.Shop_Category_List_Api, "GET", pairlist);
            Log.d("Json_jsonstr", jsonstr);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonstr);
                    // iserror is checked inside the row loop, so with any value other than "false"
                    // no row is kept even when "Data" has entries.
                    resultcode = jsonObj.getString("iserror");
                    JSONArray contacts = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("false")) {
                            String CategoryName = c.getString("CategoryName");
                            String MP01Company = c.getString("MP01Company");
                            String MP07ShopCategory = c.getString("MP07ShopCategory");
                            String MP14Key = c.getString("MP14Key");
                            // A row missing any of the four fields throws, ending the loop; rows
                            // already added are still shown.
                            shop_category_bs.add(new Shop_Category_B(CategoryName, MP01Company, MP07ShopCategory, MP14Key));
                            Log.d("shop_category_bs",shop_category_bs.toString());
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
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
            // Clearing the adapter first means an empty or failed reload leaves an empty list
            // rather than the rows from the previous load.
            category_list.setAdapter(null);
            if (resultcode != null && !resultcode.isEmpty() && resultcode.equals("false")) {
                // Example: iserror "false" with two rows shows two items, while iserror "false"
                // with an empty "Data" array shows the toast.
                if (shop_category_bs.size()>0) {
                    Adapter_Category_list adapter_category_list = new Adapter_Category_list(getApplicationContext(), R.layout.category_adapter, shop_category_bs);
                    category_list.setAdapter(adapter_category_list);
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Category in the list", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(),"No Category in the list", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back returns to My_Account with CLEAR_TOP and closes this screen.
        Intent intent = new Intent(Shop_Category.this, My_Account.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Binds each Shop_Category_B to a row showing a letter tile, the category name and a delete
     * icon whose handler starts the delete flow.
     */
    class Adapter_Category_list extends BaseAdapter {
        Context ctx;
        String fnlkey;

        ArrayList<Shop_Category_B> shop_category_bs = new ArrayList<>();

        public Adapter_Category_list(Context applicationContext, int category_adapter, ArrayList<Shop_Category_B> shop_category_bs) {
            // ctx is the application context passed in by category_list_Async and is used here
            // only to get the layout inflater.
            this.ctx = applicationContext;
            // Holds the caller's list object itself, so getCount and getItem read that same list.
            this.shop_category_bs = shop_category_bs;
        }
        @Override
        public int getCount() {
            return shop_category_bs.size();
        }

        @Override
        public Object getItem(int i) {
            return shop_category_bs.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Recycled row views are reused, so all child views are looked up and filled again on
            // each call.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.category_adapter, null);
            }
            TextView mp07_txt = view.findViewById(R.id.i_cat_name_p);
            ImageView delete = view.findViewById(R.id.delete_p);
            // The tile shows the first character of the category name on a red rounded rectangle
            // with a 4-pixel border and corner radius 10; for "Fruits" it shows "F".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .withBorder(4) /* thickness in px */
                    .endConfig()
                    .buildRoundRect(shop_category_bs.get(position).getCategoryName().substring(0,1), Color.RED, 10);
            ImageView ivImage = view.findViewById(R.id.image_view);
            ivImage.setImageDrawable(drawable);
            mp07_txt.setText(shop_category_bs.get(position).getCategoryName());

            // A new listener is set on every call, so a recycled view always acts on the row at
            // its current position.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the key on the activity when the icon is tapped, before the dialog
                    // opens; Delete_Async sends whichever row's key was stored last.
                    mp14key = shop_category_bs.get(position).getMP14Key();
                    alert = new AlertDialog.Builder(Shop_Category.this);
                    LayoutInflater factory = getLayoutInflater();
                    final View alertview = factory.inflate(R.layout.delete_popup, null);
                    alert.setView(alertview);
                    alert.setCancelable(false);
                    final Button yesbtn = alertview.findViewById(R.id.yes);
                    Button nobtn = alertview.findViewById(R.id.no);
                    final AlertDialog alertDialog = alert.create();
                    yesbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The network check happens on confirm; offline only a toast is shown,
                            // and the dialog still closes.
                            isnetconnected = checkNetConnection();
                            if(isnetconnected) {
                                new Delete_Async().execute();
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Sorry!\nPlease Check your internet connection",Toast.LENGTH_LONG).show();
                            }
                            alertDialog.dismiss();
                        }
                    });
                    nobtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    remove_pos = position;
                }
            });
            return view;
        }

        /**
         * Deletes the category stored in mp14key on the server behind a non-cancelable progress
         * dialog and refreshes the list on success.
         */
        class Delete_Async extends AsyncTask<String, String, String> {

            ProgressDialog p_dialog;
            String data1, messg,is_error;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                p_dialog = new ProgressDialog(Shop_Category.this);
                p_dialog.setMessage("Please Wait..,");
                p_dialog.setCancelable(false);
                p_dialog.setIndeterminate(false);
                p_dialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                JSONParser jsonParser = new JSONParser();
                List<NameValuePair> pairlist = new ArrayList<>();
                // Sends type "Delete" and the stored MP14Key; no company key is added.
                pairlist.add(new BasicNameValuePair("type", "Delete"));
                pairlist.add(new BasicNameValuePair("MP14Key", mp14key));
                String json = jsonParser.makeHttpRequest(All_Api.Delete_Shop_Category_List_Api, "GET", pairlist);
                Log.d("login_url: ", json);
                Log.d("login_string: ", pairlist.toString());
                if(json != null){
                    try{
                        JSONObject jsnobject = new JSONObject(json);
                        // iserror and message are read before "Data", so they stay set even when
                        // "Data" is missing or is not an array.
                        is_error = jsnobject.getString("iserror");
                        messg = jsnobject.getString("message");
                        data1 = jsnobject.getString("Data");
                        JSONArray jsonarray = new JSONArray(data1);
                        for(int i = 0 ; i < jsonarray.length(); i++){
                            JSONObject object = jsonarray.getJSONObject(i);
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
                // is_error stays null on a null response or a parse error, so such failures show
                // messg, or the retry text when messg was never read.
                if(is_error != null && is_error.equals("false")){
                    Toast.makeText(getApplication(), "Deleted Successfully",Toast.LENGTH_LONG).show();
                    // Success starts a fresh list load, which clears and rebuilds the whole list
                    // rather than removing a single row.
                    new category_list_Async().execute();
                }
                else{
                    Toast.makeText(getApplication(), messg != null ? messg : "Please try again",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
