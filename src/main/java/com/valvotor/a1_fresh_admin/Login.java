/*
 * Runs the sign-in screen. On creation it requests phone and storage permissions. If the shared
 * preferences behind Session_NxtMal_A already hold check status "1", it forwards straight to Home
 * for a Trading company or to Other_Company_Home for a Delivery company. Otherwise the sign-in
 * button checks the network and both fields, then Login_Async posts the credentials and writes the
 * returned record into the session. On result code 200 it marks the session with status "1" and
 * routes by the stored company type. The two sign-up links share one listener that records the
 * register type before opening registration.
 */
package com.valvotor.a1_fresh_admin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.valvotor.a1_fresh_admin.Other_Company.Other_Company_Home;
import com.valvotor.a1_fresh_admin.Register.Register_Trading_Company;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    Toast toast;
    Button login_signin;
    /**
     * Copied from the two input fields on each sign-in tap and read later by Login_Async on its
     * background thread, so they must be set before execute is called.
     */
    String st_email, st_pass;
    TextView new_signup, new_signup_delivery, frgt_pass;
    EditText login_mail, login_pass;
    boolean isnetconnected;
    Session_NxtMal_A session_nxtMal_a;
    /**
     * Filled by Login_Async from the last record in the login response; MP10Key receives the
     * response field named MP02Key.
     */
    String MP10Key, CompanyName, Mobile, Email,MP01Key,CompanyType, MP02User;
    AlertDialog.Builder alert;

    /**
     * Request code that tags the permission request made in onCreate.
     */
    private static int MY_PERMISSIONS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);


        login_mail = findViewById(R.id.login_mail);
        login_pass = findViewById(R.id.login_pass);
        login_signin = findViewById(R.id.login_signin);
        frgt_pass = findViewById(R.id.frgt_pass);
        new_signup = findViewById(R.id.new_signup);
        new_signup_delivery = findViewById(R.id.new_signup_delivery);

        // Built on the application context, and Login_Async writes through this same instance, so
        // both the startup check and the success path see one preferences file.
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        frgt_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Login.this, Forgot_Password.class);
                // Login is not finished here, unlike the other navigations in this class, so it
                // stays below the forgot-password screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Asked on every creation, before the redirect check, so it runs even when a saved session
        // forwards away at once.
        ActivityCompat.requestPermissions(Login.this,
                new String[]{Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_CODE);


        //if a session exists, go straight to the home screen for its company type...
        if (session_nxtMal_a.getcheckStatus() != null && !session_nxtMal_a.getcheckStatus().isEmpty() && session_nxtMal_a.getcheckStatus().equals("1") && session_nxtMal_a.getCompanyType().equals("Trading")) {
            // Only status "1" plus the exact type "Trading" lands here; finish removes Login so
            // back from Home does not return to this form.
            Intent i = new Intent(Login.this, Home.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (session_nxtMal_a.getcheckStatus() != null && !session_nxtMal_a.getcheckStatus().isEmpty() && session_nxtMal_a.getcheckStatus().equals("1") && session_nxtMal_a.getCompanyType().equals("Delivery")) {
            // Same test as the Trading branch, matched case-sensitively on "Delivery"; any other
            // status or a type matching neither name leaves the sign-in form visible.
            Intent j = new Intent(this, Other_Company_Home.class);
            j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(j);
            finish();
        }

        View.OnClickListener signup = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // One listener serves both links: a tap on new_signup_delivery records "Delivery",
                // and any other view, here new_signup, records "Trading".
                session_nxtMal_a.CheckRegister_Type(v == new_signup_delivery ? "Delivery" : "Trading");
                // Resets the shop draft fields to the literal string "null" rather than removing
                // them, and also sets the logged-in flag false.
                session_nxtMal_a.createBasicSession("null", "null", "null", "null", "null", "null");
                session_nxtMal_a.createReferralSession("null");

                Intent k = new Intent(Login.this, Register_Trading_Company.class);
                k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(k);
                finish();

            }
        };
        new_signup.setOnClickListener(signup);
        new_signup_delivery.setOnClickListener(signup);

        login_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st_email = login_mail.getText().toString();
                st_pass = login_pass.getText().toString();

                // The network is checked before the fields are validated and again just before the
                // request starts; a missing network shows the custom toast, an empty field a plain
                // one.
                isnetconnected = checkNetConnection();
                if (!isnetconnected) {
                    myCustomtoastM("No Internet Connection Available...");
                } else {
                    if (st_email != null && !st_email.equals("")) {

                        if (st_pass != null && !st_pass.equals("")) {

                            isnetconnected = checkNetConnection();
                            if (!isnetconnected) {
                                myCustomtoastM("No Internet Connection Available...");
                            } else {
                                // A new AsyncTask is made on each tap because one instance can be
                                // executed only once; the keyboard is hidden after the task is
                                // queued.
                                new Login_Async().execute();
                                closekeyboard();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), " Enter your Password ", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), " Enter your EmailId ", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * Posts the username and password off the main thread and routes on the reply. is_error, messg
     * and data1 carry the parsed response from doInBackground to onPostExecute, because the String
     * result passed between them is always null.
     */
    @SuppressLint("LongLogTag")
    class Login_Async extends AsyncTask<String, String, String> {

        String is_error, messg, data1;

        ProgressDialog p_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            p_dialog = ProgressDialog.show(Login.this, "", "");
            p_dialog.setContentView(R.layout.addprogressdialog);
            p_dialog.setCancelable(false);
            p_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            p_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            p_dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            JSONParser jParser = new JSONParser();
            List<NameValuePair> login_params = new ArrayList<>();
            // Sent as form parameters under the names username and password.
            login_params.add(new BasicNameValuePair("username", st_email));
            login_params.add(new BasicNameValuePair("password", st_pass));
            String login_result = jParser.makeHttpRequest(All_Api.login_url, "POST", login_params);
            Log.d("pending_link_res: ", login_result);


            // A null response leaves is_error null, which onPostExecute treats as a failed
            // sign-in.
            if (login_result != null) {

                try {

                    JSONObject json = new JSONObject(login_result);
                    is_error = json.getString("resultcode");
                    messg = json.getString("resultmessage");
                    // The result field holds a JSON array encoded as a string, so it is read as a
                    // string and parsed a second time.
                    data1 = json.getString("result");


                    JSONArray array = new JSONArray(data1);
                    // Each element rewrites the same session keys, so with two records only the
                    // second one's values remain; an empty array leaves the earlier session values
                    // untouched.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data_obj = array.getJSONObject(i);

                        MP10Key = data_obj.getString("MP02Key");
                        CompanyName = data_obj.getString("CompanyName");
                        Mobile = data_obj.getString("mobile_no");
                        Email = data_obj.getString("email");
                        MP01Key = data_obj.getString("MP01Key");
                        CompanyType = data_obj.getString("CompanyType");
                        MP02User = data_obj.getString("MP02User");


                        // Written with commit before onPostExecute runs, so the company type is
                        // already stored when the routing reads it back.
                        session_nxtMal_a.createLoginSession(MP10Key, CompanyName, Mobile, Email, "", MP01Key, CompanyType,MP02User);
                    }

                    Log.d("session_nxtMal_d", session_nxtMal_a.getMP01Key());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String Login_Message) {
            super.onPostExecute(Login_Message);

            // Dismissed first so the dialog closes on every path, including a route that finishes
            // this activity.
            p_dialog.dismiss();

            // Only the exact string "200" counts as success; any other code, or null from a failed
            // request, shows the error toast and empties both fields.
            if (is_error != null && is_error.equals("200")) {

                //if Admin is Trading

                if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("") && !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null") && session_nxtMal_a.getCompanyType().equalsIgnoreCase("Trading")) {
                    session_nxtMal_a.createBasicSession("null", "null", "null", "null", "null", "null");
                    session_nxtMal_a.createReferralSession("null");
                    // Status "1" is what onCreate checks on later launches to skip this screen.
                    session_nxtMal_a.checkStatus("1");

                    Intent d = new Intent(Login.this, Home.class);
                    d.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(d);
                    finish();
                } else if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("")
                        && !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null")
                        && session_nxtMal_a.getCompanyType().equalsIgnoreCase("Delivery")) {

                    // Mirrors the Trading branch; a 200 result whose stored type matches neither
                    // name only dismisses the dialog, leaving the filled form and no message.
                    session_nxtMal_a.createBasicSession("null", "null", "null", "null", "null", "null");
                    session_nxtMal_a.createReferralSession("null");
                    session_nxtMal_a.checkStatus("1");

                    Intent l = new Intent(Login.this, Other_Company_Home.class);
                    l.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(l);
                    finish();
                }


            } else {

                Toast.makeText(getApplication(), "Username or Password is incorrect", Toast.LENGTH_LONG).show();

                login_mail.setText("");
                login_pass.setText("");

            }

        }
    }


    private void closekeyboard() {
        // Uses whichever view holds focus; with no focused view there is no window token to pass,
        // and nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void myCustomtoastM(String msg) {
        int duration = Toast.LENGTH_LONG;
        toast = Toast.makeText(getApplicationContext(), msg, duration);
        // getView can return null for text toasts on newer platform versions; then the colour step
        // is skipped and the toast shows with default styling.
        View view1 = toast.getView();
        if (view1 != null) {
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();

    }

    private boolean checkNetConnection() {
        ConnectivityManager cn = (ConnectivityManager) this.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, then mobile data, then whatever network is active, and true
        // comes back at the first connected one; false results only if all three are absent or
        // disconnected.
        NetworkInfo nf_wifi = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (nf_wifi != null && nf_wifi.isConnected()) {
            return true;
        }
        NetworkInfo nf_mobile = cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (nf_mobile != null && nf_mobile.isConnected()) {
            return true;
        }
        NetworkInfo nf_else = cn.getActiveNetworkInfo();
        if (nf_else != null && nf_else.isConnected()) {
            return true;
        }
        return false;
    }

}
