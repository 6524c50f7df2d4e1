/*
 * Lets the user request a password reset by email. The Send button reads the address, requires a
 * network and a non-empty field, then runs Froget_Async. That task shows a blocking progress
 * dialog, sends the address to the forgot-password endpoint, and keeps resultcode and
 * resultmessage. On "200" it returns to Login with a confirmation toast; otherwise it clears the
 * field and shows the server message or a fallback. A separate back link goes straight to Login.
 */
package com.valvotor.a1_fresh_admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Forgot_Password extends AppCompatActivity {

    Session_NxtMal_A session_nxtMal_a;
    EditText ft_mail;
    Button ft_send;
    /**
     * Captured on the UI thread at click time and read by the background task.
     */
    String email;
    /**
     * Declared static, but never used.
     */
    static AlertDialog alert;
    boolean isnetconnected;
    TextView back_signin;
    Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot__password);
        ft_mail = findViewById(R.id.ft_mail);
        ft_send = findViewById(R.id.ft_send);
        back_signin = findViewById(R.id.back_signin);

        back_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Forgot_Password.this, Login.class);
                // CLEAR_TOP removes the screens above an existing Login; without SINGLE_TOP that
                // Login is itself recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        ft_send.setOnClickListener(new View.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(View v) {
                                           // The emptiness test uses equals("") without trimming,
                                           // so an address of only spaces still sends a request.
                                           email = ft_mail.getText().toString();
                                           isnetconnected = checkNetConnection();
                                           if (!isnetconnected) {
                                               myCustomtoastM("No Internet Connection Available...");
                                           } else {
                                               if (!ft_mail.getText().toString().equals("")) {
                                                   // Connectivity is checked again just before the task
                                                   // starts.
                                                   isnetconnected = checkNetConnection();
                                                   if (!isnetconnected) {
                                                       myCustomtoastM("No Internet Connection Available...");
                                                   } else {
                                                       new Froget_Async().execute();
                                                   }
                                               } else {
                                                   Toast.makeText(getApplicationContext(), "Enter your EmailId ", Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       }
                                   }
        );
    }

    /**
     * getView can return null for text toasts on newer platform versions, hence the check before
     * recolouring the message.
     */
    private void myCustomtoastM(String msg) {
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            TextView v = toast.getView().findViewById(android.R.id.message);
            v.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Checks Wi-Fi, mobile and then the active network, and returns true at the first connected
     * one.
     */
    private boolean checkNetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The UI-thread hooks wrap one background request; results reach onPostExecute through
     * is_error and messg.
     */
    class Froget_Async extends AsyncTask<String, String, String> {
        ProgressDialog p_dialog;

        String is_error, messg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show creates and shows the dialog. Its content is then replaced with
            // a custom layout on a transparent window, and it is made non-cancelable so it cannot
            // be dismissed while the request runs.
            p_dialog = ProgressDialog.show(Forgot_Password.this, "", "");

            p_dialog.setContentView(R.layout.addprogressdialog);
            p_dialog.setCancelable(false);
            p_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            p_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            p_dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairList = new ArrayList<NameValuePair>();
            // The address is sent exactly as typed, under the emailid parameter.
            pairList.add(new BasicNameValuePair("emailid", email));

            String json = jsonParser.makeHttpRequest(All_Api.forgot_password, "GET", pairList);
            Log.d("pending_link_res: ", json);
            Log.d("pending_link_res1: ", pairList.toString());
            // A null response leaves both fields null, which ends in the "Please try again" toast.
            if (json != null) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // If resultcode is missing, is_error stays null and messg is never set. The
                    // failure branch then shows "Please try again".
                    is_error = jsonObj.getString("resultcode");
                    messg = jsonObj.getString("resultmessage");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            p_dialog.dismiss();

            // Only an exact "200" counts as success.
            if (is_error != null && !is_error.isEmpty() && is_error.equals("200")) {

                // CLEAR_TOP returns to a Login already in the task, and finish removes this screen
                // so Back does not come here.
                Intent i = new Intent(Forgot_Password.this, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                // The application context lets the toast still appear after this activity
                // finishes.
                Toast.makeText(Forgot_Password.this.getApplicationContext(),
                        "Password sent to your mail", Toast.LENGTH_SHORT).show();


            } else {
                ft_mail.setText("");
                // Shows the server's resultmessage when one was parsed. If the server returned
                // resultcode "404" with a message, that message is shown; if no message was
                // parsed, "Please try again" appears.
                Toast.makeText(Forgot_Password.this.getApplicationContext(),
                        messg != null ? messg : "Please try again", Toast.LENGTH_SHORT).show();


            }


        }

    }
}
