/*
 * Loads the delivery companies for the current session user and lets the user pick one. A blocking
 * progress dialog covers the request, which runs in company_view_list_async. On a "200" response
 * the names are listed. Tapping a row puts that company's name and MP01Key into a result intent
 * with result code 100 and finishes the activity. The order_id extra is handed to the task, but
 * the request is built only from the session user key.
 */
package com.valvotor.a1_fresh_admin.Company_Mapping;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Company_Details  extends AppCompatActivity {

    static ListView comp_list;
    String sel_cus;
    /**
     * Replaced on every task run in doInBackground, and handed to the adapter on success.
     */
    ArrayList<Company_B> company_list;
    Session_NxtMal_A session_nxtMal_a;
    static int remove_pos;
    boolean isnetconnected;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company__details);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        comp_list = findViewById(R.id.comp_list);

        // The result decides between starting the load at once and showing the retry dialog.
        isnetconnected = checkNetConnection();

        if (isnetconnected) {
            company_view_list_async co_comp = new company_view_list_async();
            co_comp.execute(getIntent().getStringExtra("order_id"));

        } else {
            // Final so the Retry listener can show the same builder again. Each tap that finds the
            // network still down shows the dialog once more.
            final AlertDialog.Builder alert = new AlertDialog.Builder(Company_Details.this);
            alert.setMessage("No Internet Connection");
            alert.setPositiveButton("Tap to retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {
                        alert.show();
                    } else {
                        company_view_list_async  co_comp = new company_view_list_async();
                        co_comp.execute(getIntent().getStringExtra("order_id"));
                    }
                }
            });
            alert.show();
        }
    }

    /**
     * Toast.getView can be null for text toasts on newer Android versions, so the white text
     * colour is applied only when a view is returned.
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
     * Tries Wi-Fi, then mobile, then the active network, and returns true at the first one that is
     * connected. It returns false only when all three are missing or disconnected.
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

    // Lists the delivery companies; tapping one returns it to the caller
    class Adapter_Company_detail  extends BaseAdapter {
        Context ctx;
        String fnlkey;
        /**
         * The empty list from the initializer is replaced by the one passed to the constructor.
         */
        public ArrayList<Company_B> companies= new ArrayList<>();

        public Adapter_Company_detail(Context context, int textViewResourceId, ArrayList<Company_B> companyset) {
            this.ctx = context;
            companies = companyset;
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int i) {
            return companies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses the recycled row when there is one. Otherwise it inflates
            // company_details_adapter with no parent.
            if(view == null) {
                LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.company_details_adapter, null);
            }
            TextView name = view.findViewById(R.id.cl_name);

            name.setText(companies.get(position).getCompanyName());

            // The whole row is clickable. The listener captures the final position, so recycled
            // rows still return the company they currently show.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Used only to carry the chosen company back to the caller; setResult does not
                    // start the named activity.
                    Intent result = new Intent(Company_Details.this, Assign_Company_Order_Details.class);
                    result.putExtra("company_name", companies.get(position).getCompanyName());
                    result.putExtra("company_id", companies.get(position).getMP01Key());
                    // The custom result code 100 is used instead of RESULT_OK, so the caller has
                    // to test for 100 to read company_name and company_id.
                    setResult(100, result);
                    finish();
                }
            });

            return view;
        }
    }

    /**
     * Runs a single request for the company list. onPostExecute decides between showing the list
     * and showing a toast, based on iserror1.
     */
    private class company_view_list_async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog1;
        String exp_date, iserror1, message1, Table;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown, then its background is made transparent and its content is
            // replaced with the custom addprogressdialog layout. Because it is cancelable, Back
            // dismisses it, but the task keeps running.
            progressDialog1 = ProgressDialog.show(Company_Details.this, "", "");
            progressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog1.setContentView(R.layout.addprogressdialog);
            progressDialog1.setCancelable(true);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {
            company_list = new ArrayList<>();
            String json = null;
            ArrayList<NameValuePair> params;

            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("userid", session_nxtMal_a.getMp10Key()));
            Log.d("driv_confirm_trip", params.toString());

            json = jsonParser.makeHttpRequest(All_Api.delivery_company_load, "GET", params);
            // JSONParser gives "" when the request fails, never null, so a failure ends in the
            // JSONException catch below.
            Log.d("drive_confirm_link : ", json);

            try {
                JSONObject js = new JSONObject(json);
                // If resultcode is present but resultmessage or result is missing, iserror1 can
                // already be "200" while the list stays empty. The screen then shows an empty list
                // and no toast.
                iserror1 = js.getString("resultcode");
                message1 = js.getString("resultmessage");
                // On Android, org.json's getString returns the JSON text of a non-string value.
                // Re-parsing that text with new JSONArray therefore accepts both a real array and
                // a string that holds array JSON.
                Table = js.getString("result");
                JSONArray ja = new JSONArray(Table);

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject = ja.getJSONObject(i);

                    // Rows are kept only when the response code is "200". Any other code leaves
                    // company_list empty.
                    if (iserror1 != null && !iserror1.isEmpty() && iserror1.equals("200")) {
                        String MP01Key = jsonObject.getString("MP01Key");
                        String CompanyName = jsonObject.getString("CompanyName");

                        company_list.add(new Company_B(MP01Key, CompanyName));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The returned JSON is passed to onPostExecute but is not read there. The decision
            // uses iserror1 instead.
            return json;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog1.dismiss();
            comp_list.setAdapter(null);

            // Success depends only on the response code, so "200" with no companies gives an empty
            // list rather than the toast.
            if (iserror1 != null && !iserror1.isEmpty() && iserror1.equals("200")) {
                Adapter_Company_detail  adapter_company_list = new Adapter_Company_detail (getApplicationContext(), R.layout.company_details_adapter, company_list);
                comp_list.setAdapter(adapter_company_list);

            } else {
                // Shown for any other code, for a null code after a parse failure, or when no
                // resultcode was read at all.
                Toast.makeText(Company_Details.this, "Driver not available!.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
