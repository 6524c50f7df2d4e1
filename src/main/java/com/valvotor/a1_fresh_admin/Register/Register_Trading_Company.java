/*
 * Runs the first page of a trading company's registration, collecting shop name, description,
 * mail, mobile, password and confirmation, and filling these fields from the session store when
 * the screen opens. The next button checks the fields on the device, then checks the network and
 * asks the server about the mail. Only after the server accepts the mail does it ask about the
 * mobile number. Only after both pass does it show a confirmation popup, whose yes button saves
 * the six values and the server's "Check" value to the session and opens Communication_Details.
 * Leaving by the login link or the back button blanks those session values and returns to Login.
 * Both background tasks read the edit texts directly and write the shared Check_ref field.
 */
package com.valvotor.a1_fresh_admin.Register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.Login;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register_Trading_Company extends AppCompatActivity
{
    /**
     * Holds the toast most recently built by myCustomtoastM.
     */
    Toast toast;
    Button next_one;
    TextView ralready;
    //Editext
    EditText shop_name_et,shop_disc_et,shop_mail_et,shop_mobile_et,
     shop_pass_et,shop_con_pass_et;
    //Sessiom
    Session_NxtMal_A session_nxtMal_a;
    SharedPreferences sharedPreferences;
    //Refer
    String Check_ref;
    //Internet Check
    boolean isnetconnected;
    private ConnectivityManager cm;

    //Alert Dialog
    AlertDialog.Builder alert;

    //Edit Text Details
    private String suser;
    /**
     * These are snapshots of the fields taken when next is pressed, and they are used only for the
     * local checks; the background tasks and the yes button read the edit texts again.
     */
    private String sdec;
    private String smail;
    private String smobile;
    private String spass;
    private String sconpass;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.register__trading__company);

        ralready = findViewById(R.id.login_back);

        //Edit Text
        shop_name_et = findViewById(R.id.shop_name_et);
        shop_disc_et = findViewById(R.id.shop_disc_et);
        shop_mail_et = findViewById(R.id.shop_mail_et);
        shop_mobile_et = findViewById(R.id.shop_mobile_et);
        shop_pass_et = findViewById(R.id.shop_pass_et);
        shop_con_pass_et = findViewById(R.id.shop_con_pass_et);

        next_one = findViewById(R.id.next_one);

        // The session object is built from the application context; it is read just below to fill
        // the fields and written when the user leaves or confirms.
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        //Internet Check
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //sharedpreference

        sharedPreferences = getSharedPreferences("NxtMalSession",Context.MODE_PRIVATE);

        // The "already registered" link clears the six basic values and the referral value before
        // going to Login, so a later visit to this screen starts with blank fields; finish removes
        // this screen from the stack.
        ralready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register_Trading_Company.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                session_nxtMal_a.createBasicSession("","","","","","");
                session_nxtMal_a.createReferralSession("");
                startActivity(intent);
                finish();
            }
        });


        // Each field takes its stored value only when that value is neither empty nor the literal
        // text "null", and is blanked otherwise; the same rule repeats for all six fields.
        if ((session_nxtMal_a.getShop_Name().equals(""))||(session_nxtMal_a.getShop_Name().equals("null")))
        {
            shop_name_et.setText("");
        }
        else
        {
            shop_name_et.setText(session_nxtMal_a.getShop_Name());
        }

        if ((session_nxtMal_a.getShop_Desc().equals(""))||(session_nxtMal_a.getShop_Desc().equals("null")))
        {
            shop_disc_et.setText("");
        }
        else
        {
            shop_disc_et.setText(session_nxtMal_a.getShop_Desc());
        }

        if ((session_nxtMal_a.getShop_Email().equals(""))||(session_nxtMal_a.getShop_Email().equals("null")))
        {
            shop_mail_et.setText("");
        }
        else
        {
            shop_mail_et.setText(session_nxtMal_a.getShop_Email());
        }
        
        if ((session_nxtMal_a.getShop_Mobile().equals(""))||(session_nxtMal_a.getShop_Mobile().equals("null")))
        {
            shop_mobile_et.setText("");
        }
        else
        {
            shop_mobile_et.setText(session_nxtMal_a.getShop_Mobile());
        }

        if ((session_nxtMal_a.getShop_Password().equals(""))||(session_nxtMal_a.getShop_Password().equals("null")))
        {
            shop_pass_et.setText("");
        }
        else
        {
            shop_pass_et.setText(session_nxtMal_a.getShop_Password());
        }

        if ((session_nxtMal_a.getShop_Confirm_Password().equals(""))||(session_nxtMal_a.getShop_Confirm_Password().equals("null")))
        {
            shop_con_pass_et.setText("");
        }
        else
        {
            shop_con_pass_et.setText(session_nxtMal_a.getShop_Confirm_Password());
        }


        next_one.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                 // The description is read here but never checked below, so an empty description
                 // is accepted.
                 suser = shop_name_et.getText().toString();
                 sdec = shop_disc_et.getText().toString();
                 smail = shop_mail_et.getText().toString();
                 spass = shop_pass_et.getText().toString();
                 sconpass = shop_con_pass_et.getText().toString();
                 smobile = shop_mobile_et.getText().toString();

                // The checks run in a fixed order (name, mail, password, confirmation, mobile) and
                // the first failure shows its toast and stops; for example, name "Abc" with mail
                // "abc" fails the EMAIL_ADDRESS pattern and shows " Enter your mail ID " even
                // though the mail field is not empty.
                if ((suser!=null)&&!(suser.equals("")))
                {
                    if ((smail!=null)&&!(smail.equals(""))&&Patterns.EMAIL_ADDRESS.matcher(smail).matches())
                    {
                        if ((spass!=null)&&!(spass.equals("")))
                        {
                            // Only an exact match with the password passes. An empty confirmation
                            // cannot pass, because an empty password is rejected one step
                            // earlier.
                            if ((sconpass!=null)&&(sconpass.equals(spass)))
                            {
                                // An empty number or one that does not match Patterns.PHONE shows
                                // " Enter mobile number ".
                                if ((smobile!=null)&&!(smobile.equals(""))&&Patterns.PHONE.matcher(smobile).matches())
                                {
                                    // The network is checked just before any request; when
                                    // offline, only the long white toast is shown and nothing is
                                    // sent.
                                    isnetconnected=checkNetConnection();
                                    if (!isnetconnected)
                                    {
                                        myCustomtoastM("No Internet Connection Available...");
                                    }
                                    else
                                    {
                                        // This starts the server chain: the mail task runs first,
                                        // and its success is what starts the mobile task.
                                        new Email_Validation_Async().execute();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), " Enter mobile number ", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), " Enter correct confirmation password ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), " Enter password ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), " Enter your mail ID ", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), " Enter Shop Name ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Back does the same reset as the login link; super.onBackPressed is not called, so finish is
     * what closes this screen after Login is started.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Register_Trading_Company.this, Login.class);
        session_nxtMal_a.createBasicSession("","","","","","");
        session_nxtMal_a.createReferralSession("");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * This shows a long toast with its message text coloured white where the toast has a view
     * (text toasts on recent Android have none).
     */
    private void myCustomtoastM(String toastmsg) {
        toast = Toast.makeText(getApplicationContext(), toastmsg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            // The platform's message TextView is looked up inside the toast's own view and
            // recoloured.
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Tries Wi-Fi first, then mobile, then whatever network is active, and returns true at the
     * first one that exists and is connected; for example, with Wi-Fi off and mobile data on, the
     * second branch returns true, and it returns false only when all three lookups are null or
     * disconnected.
     */
    private boolean checkNetConnection() {
        boolean isConnected = false;
        ConnectivityManager cmm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cmm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        } else {
            networkInfo = cmm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            } else {
                networkInfo = cmm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnected = true;
                }
            }
        }
        return isConnected;
    }


    //Checks the mobile number with the server and asks for confirmation before continuing
    private class Mobile_No_Validation_Async extends AsyncTask<String, String, String> {
        /**
         * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
         * it.
         */
        ProgressDialog progressDialog;
        /**
         * resultcode keeps "Please try again" unless the server's "message" is read, and iserror
         * stays null when no answer is parsed, which sends onPostExecute to its error branch.
         */
        String iserror, data1, resultcode = "Please try again";
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Register_Trading_Company.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The current mobile text is sent together with a fixed RoleId of "3" as GET
            // parameters.
            params.add(new BasicNameValuePair("MobileNo", shop_mobile_et.getText().toString()));
            params.add(new BasicNameValuePair("RoleId", "3"));
            Log.d("email_OOY", params.toString());
            // A null answer skips all parsing and leaves the defaults above.
            String json = jsonParser.makeHttpRequest(All_Api.Mobile_Validation_Api, "GET", params);
            Log.d("email_dst", json);
            if (json != null) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // Keys are read in order and getString throws JSONException on a missing key,
                    // so parsing stops there and keeps what was read; for example, if "Check" is
                    // absent, iserror and message are set but Check_ref keeps its earlier value.
                    iserror = obj.getString("iserror");
                    resultcode = obj.getString("message");
                    Check_ref= obj.getString("Check");
                    data1 = obj.getString("Data");
                    JSONArray jjarray1 = obj.getJSONArray(data1);

                    for (int i = 0; i < jjarray1.length(); i++) {
                        JSONObject oj2 = jjarray1.getJSONObject(i);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; onPostExecute works from the fields set above, not from
            // its argument.
            return null;
        }
        
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Only the literal "false" shows the popup; it is not cancellable, so only yes or no
            // closes it.
            if ("false".equals(iserror)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Register_Trading_Company.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.register_confirm_popup, null);
                builder.setView(dialogView);
                builder.setCancelable(false);

                Button yes = dialogView.findViewById(R.id.p_yes_order);
                Button no = dialogView.findViewById(R.id.p_no_order);

                final AlertDialog alertDialog = builder.create();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked again on yes; when offline, the popup stays open
                        // and nothing is saved.
                        isnetconnected=checkNetConnection();
                        if (!isnetconnected)
                        {
                            myCustomtoastM("No Internet Connection Available...");
                        }
                        else
                        {

                            Intent next = new Intent(Register_Trading_Company.this, Communication_Details.class);
                            // The session gets the field texts as they are now, and Check_ref from
                            // the latest parsed answer, which is the mobile task's answer when it
                            // contained "Check".
                            session_nxtMal_a.createBasicSession(shop_name_et.getText().toString(),shop_disc_et.getText().toString(),
                                    shop_mail_et.getText().toString(),
                                    shop_mobile_et.getText().toString(),
                                    shop_pass_et.getText().toString(),shop_con_pass_et.getText().toString());

                            session_nxtMal_a.createReferralSession(Check_ref);
                            next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The popup is dismissed before the activity finishes so its window is
                            // not left attached to a finished activity.
                            alertDialog.dismiss();
                            startActivity(next);
                            finish();
                        }
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No only closes the popup; the fields keep their values, and pressing
                        // next again reruns both server checks.
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            else {
                // The server's message text is shown as is ("Please try again" when there was no
                // answer), and the mobile field is cleared and focused for a new number.
                Toast.makeText(getApplicationContext(), resultcode, Toast.LENGTH_SHORT).show();
                shop_mobile_et.requestFocus();
                shop_mobile_et.setText("");
            }
        }
    }

    /**
     * This is the first server step started by next; it has the same dialog and parsing as the
     * mobile task but asks about the mail address.
     */
    private class Email_Validation_Async extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String iserror, data1, resultcode = "Please try again";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Register_Trading_Company.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the mail text is sent here; unlike the mobile check, there is no RoleId.
            params.add(new BasicNameValuePair("Email", shop_mail_et.getText().toString()));
            Log.d("email_OOY", params.toString());
            String json = jsonParser.makeHttpRequest(All_Api.Email_Validation_Api, "GET", params);
            Log.d("email_dst", json);
            if (json != null) {
                try {
                    JSONObject obj = new JSONObject(json);
                    iserror = obj.getString("iserror");
                    resultcode = obj.getString("message");
                    // The Check_ref written here is replaced by the mobile task whenever that
                    // task's answer also contains "Check".
                    Check_ref= obj.getString("Check");
                    data1 = obj.getString("Data");
                    JSONArray jjarray1 = obj.getJSONArray(data1);

                    for (int i = 0; i < jjarray1.length(); i++) {
                        JSONObject oj2 = jjarray1.getJSONObject(i);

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
            progressDialog.dismiss();
            // Only the literal string "false" from the server lets the flow continue; any other
            // value, or no answer, shows the server message (or "Please try again") and clears the
            // mail field. The mobile check starts only after this one passes, so the two requests
            // never run at the same time.
            if ("false".equals(iserror)) {
                new Mobile_No_Validation_Async().execute();
            }
            else {
                Toast.makeText(getApplicationContext(), resultcode, Toast.LENGTH_SHORT).show();
                shop_mail_et.requestFocus();
                shop_mail_et.setText("");
            }
        }
    }



}
