/*
 * Runs the second step of a shop sign-up. It reads the register type and shop details stored by
 * the earlier step in Session_NxtMal_A, then collects a logo, an optional four-character referral
 * code and, for the Trading type only, a keyword and a category. It posts all of this to one of
 * two registration endpoints. onCreate shows either the Trading controls, loading categories
 * through Select_category, or the delivery button alone, and it gathers the SIM calling code and a
 * local IP address for the request. The logo reaches StrImage through onActivityResult, and both
 * sign-up handlers refuse to start until it is non-empty. On a successful reply the login session
 * is written from the response, the sign-up data is cleared, and the screen is replaced by a home
 * screen chosen by the stored company type.
 */
package com.valvotor.a1_fresh_admin.Register;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvotor.a1_fresh_admin.All_Api;
import com.valvotor.a1_fresh_admin.Home;
import com.valvotor.a1_fresh_admin.Image_Setting.ImageConverter;
import com.valvotor.a1_fresh_admin.Image_Setting.ShrinkBitmapConverter;
import com.valvotor.a1_fresh_admin.JSONParser;
import com.valvotor.a1_fresh_admin.Login;
import com.valvotor.a1_fresh_admin.Other_Company.Other_Company_Home;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners and the inner AsyncTask classes share this class's fields. Each doInBackground
 * reads views and writes fields on a worker thread. onPostExecute then reads those fields on the
 * UI thread, after the background step has finished.
 */
public class Additonal_Details extends AppCompatActivity {

    Button signup_delivery,signup_trading;
    EditText shop_key_word_et,shop_refferal_et;
    SharedPreferences sharedPreferences;
    Session_NxtMal_A session_nxtMal_a;
    Spinner spin_category;
    LinearLayout spin_category_layout;
    TextView shop_key_word_tv,category_tv,login_back,shop_refferal_tv;
    ArrayAdapter adp_coun;
    /**
     * Holds the CountryCodes resource entries read by GetCountryZipCode. Each entry is split on
     * commas, with the calling code in the first field and the two-letter country code in the
     * second.
     */
    String [] rl;
    private ConnectivityManager cm;
    /**
     * Holds the last connectivity result. It is recomputed just before every network action
     * instead of being reused from an earlier check.
     */
    boolean isnetconnected;
    AlertDialog.Builder alert;
    Uri imageUri;
    /**
     * Category names shown in spin_category, in the order the server returned them. The "Select
     * Category" placeholder is at index 0, and Select_category rebuilds the list.
     */
    ArrayList<String> arr_coun;
    /**
     * Maps each category key (MP07key) to its name. The spinner listener searches it by value, so
     * if two categories share a name, the key of the last matching entry in iteration order wins.
     */
    HashMap<String, String> hashcoun = new HashMap<>();

    ImageView shop_logo;
    Toast toast;
    /**
     * con_name and con_key are scratch values used while parsing categories. con_valkey and
     * con_valName hold the category chosen in the spinner. con_valkey stays null until a real
     * category is picked, and the Trading request sends it as the category parameter.
     */
    String con_name,con_key,con_valkey,con_valName;
    /**
     * Records the picked image's URI, or the camera bitmap's toString text, and writes it to the
     * log.
     */
    String image_name_send = "";
    /**
     * Holds the logo as encoded text, sent as base64Str. The empty string means no logo yet, and
     * both sign-up buttons test for this before starting any request.
     */
    String StrImage = "";
    /**
     * Holds the first non-loopback address, which getLocalIpAddress fills in and both registration
     * requests send as clientIp.
     */
    String ip;
    /**
     * Holds the calling code looked up from the SIM country, or the empty string when no entry
     * matches. Both requests send it as country_code.
     */
    String locale_code;
    /**
     * Holds the upper-case two-letter SIM or network country. It is assigned only when
     * getUserCountry returns a non-empty value.
     */
    String locale_country;


    /**
     * These fields are filled from each Data row of a registration reply and passed straight into
     * createLoginSession. MP10Key receives the reply's MP02Key value.
     */
    String MP10Key;
    String CompanyName ;
    String Mobile;
    String Email;
    String MP01Key;
    String CompanyType;
    String MP02User;


    /**
     * Binds the views, reads the session flags that decide which controls appear, and wires the
     * listeners. The session object must exist before the referral and register-type checks, and
     * the category fetch starts only for Trading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.additonal__details);

        shop_key_word_et = findViewById(R.id.shop_key_word_et);
        shop_refferal_et = findViewById(R.id.shop_refferal_et);
        spin_category = findViewById(R.id.spin_category);
        spin_category_layout = findViewById(R.id.spin_category_layout);
        shop_key_word_tv = findViewById(R.id.shop_key_word_tv);
        category_tv =findViewById(R.id.category_tv);
        shop_logo = findViewById(R.id.shop_logo);
        login_back = findViewById(R.id.login_back);
        shop_refferal_tv = findViewById(R.id.shop_refferal_tv);
        signup_trading = findViewById(R.id.signup_trading);
        signup_delivery = findViewById(R.id.signup_delivery);

        // The session carries what the earlier sign-up step stored. getCheck_REFERRAL,
        // getRegisterType and every registration parameter are read from it.
        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        sharedPreferences = getSharedPreferences("NxtMalSession", Context.MODE_PRIVATE);

        Log.d("name155",session_nxtMal_a.getCheck_REFERRAL());

        // The calling code is computed once here and reused by both registration requests. For an
        // entry "code,XX" in CountryCodes and a SIM country of "xx", the result is "code".
        locale_code = GetCountryZipCode();
        Log.d("Countrycode",locale_code);

        // getUserCountry is called up to three times, and each call queries TelephonyManager
        // again. A null or empty result only shows a toast; locale_country then keeps its previous
        // value, which is null on first creation.
        if (getUserCountry() != null && !getUserCountry().isEmpty()) {

            locale_country = getUserCountry();

            Log.d("Coun_code1",locale_country);
        }else{

            Toast.makeText(getApplicationContext(),"Please Insert SIM ",Toast.LENGTH_LONG).show();

        }

        getLocalIpAddress();

        // ip is only set as a side effect of getLocalIpAddress, which returns early on the first
        // non-loopback address. With none (airplane mode) ip stays null, and Log.d needs a non-null
        // message.
        Log.d("countip",String.valueOf(ip));

        // A referral flag of "1" locks the referral field and shows its label. Any other value
        // leaves the field editable and hides the label. equals is called on the flag, so
        // getCheck_REFERRAL has to return a non-null string.
        if(session_nxtMal_a.getCheck_REFERRAL().equals("1"))
        {
            shop_refferal_et.setEnabled(false);
            shop_refferal_et.setClickable(false);

            shop_refferal_tv.setVisibility(View.VISIBLE);
        }else
        {
            shop_refferal_et.setEnabled(true);
            shop_refferal_et.setClickable(true);

            shop_refferal_tv.setVisibility(View.GONE);
        }


        // Only an exact, case-sensitive "Trading" register type shows the keyword field, the
        // category spinner and the trading button. Every other value, including "trading", gets
        // the delivery layout.
        if (session_nxtMal_a.getRegisterType().equals("Trading")){
            /*get spin category */

            shop_key_word_et.setVisibility(View.VISIBLE);
            shop_key_word_tv.setVisibility(View.VISIBLE);
            spin_category_layout.setVisibility(View.VISIBLE);
            category_tv.setVisibility(View.VISIBLE);

            signup_delivery.setVisibility(View.GONE);
            signup_trading.setVisibility(View.VISIBLE);

            // The category list is fetched only when a connection is found. Offline, the spinner
            // gets no adapter, so the trading button's category check sees a null selection and
            // asks the user to choose a category.
            isnetconnected = checkNetConnection();
            if (!isnetconnected){

                myCustomtoastM("No Internet Connection Available...");

            } else {

                new Select_category().execute();
            }

        }else {

            shop_key_word_et.setVisibility(View.GONE);
            shop_key_word_tv.setVisibility(View.GONE);
            spin_category_layout.setVisibility(View.GONE);
            category_tv.setVisibility(View.GONE);

            signup_delivery.setVisibility(View.VISIBLE);
            signup_trading.setVisibility(View.GONE);

        }

        // A logo tap may show the system permission prompt and the chooser dialog at the same
        // moment, because the chooser is opened without waiting for the permission answer.
        shop_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Camera permission is requested when not yet granted, but the dialog offers only
                // the gallery, which does not need it, so the picker opens whatever the answer.
                if (ContextCompat.checkSelfPermission(Additonal_Details.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(Additonal_Details.this,
                            new String[]{Manifest.permission.CAMERA}, 0);
                }

                select_Or_Take_Picture();

            }
        });

        // Runs on each selection, including the one the spinner reports when its adapter is first
        // set. That first selection is the placeholder, which changes nothing.
        spin_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String valcoun = spin_category.getSelectedItem().toString();

                // The placeholder and an empty name leave con_valkey and con_valName as they were.
                // Only the text colour and size below are still applied.
                if (spin_category.getSelectedItem().toString().equals("Select Category") || spin_category.getSelectedItem().toString().equals("")){


                }else{

                    // The spinner holds only names, so the key is found by scanning every map
                    // entry and keeping the key whose value equals the chosen name. The scan does
                    // not stop at the first match.
                    Iterator it = hashcoun.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String con_key = (String) pair.getKey();
                        Log.d("con_key222", con_key);
                        String con_val = (String) pair.getValue();
                        Log.d("con_key233", con_val);

                        if (con_val.equals(valcoun)){

                            con_valkey = con_key;
                            con_valName = con_val;
                            Log.d("con_valkey222", con_valkey );

                        }
                    }

                    // Here the connection check only decides whether the keyboard is hidden.
                    // Choosing a category sends no request.
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected){

                        myCustomtoastM("No Internet Connection Available...");

                    } else {

                        // Hides the soft keyboard using the window token of the selected item's
                        // view.
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                ((TextView)spin_category.getSelectedView()).setTextColor(Color.parseColor("#3C3C3C"));
                ((TextView)spin_category.getSelectedView()).setTextSize(15);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Delivery sign-up needs only a logo. The keyword and category are hidden for this type
        // and are not sent.
        signup_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (StrImage != null && !StrImage.equals("")) {
                    isnetconnected = checkNetConnection();
                    if (!isnetconnected) {

                        myCustomtoastM("No Internet Connection Available...");

                    } else {
                        new Register_Deliver_Shop_Async().execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext()," Please Upload company logo ", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Trading sign-up checks the logo first, then the keyword, then the category, and shows a
        // message for the first item that is missing. The connection is checked only after all
        // three pass.
        signup_trading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (StrImage != null && !StrImage.equals("")) {

                    // The keyword is tested only for emptiness, so text made only of spaces
                    // passes.
                    if (shop_key_word_et.getText().toString().equals("") || shop_key_word_et.getText().toString().isEmpty()) {

                        Toast.makeText(getApplicationContext(), "Enter Shop Key word", Toast.LENGTH_SHORT).show();

                    } else if (spin_category.getSelectedItem() == null || spin_category.getSelectedItem().equals("Select Category")) {

                        Toast.makeText(getApplicationContext(), "Choose Category", Toast.LENGTH_SHORT).show();

                    } else {

                        isnetconnected = checkNetConnection();
                        if (!isnetconnected) {

                            myCustomtoastM("No Internet Connection Available...");

                        } else {
                            new Register_Trading_Shop_Async().execute();
                        }
                    }
                } else {

                    Toast.makeText(getApplicationContext()," Please Upload company logo ", Toast.LENGTH_SHORT).show();

                }
            }
        });


        // Back to login empties the basic, communication and referral session data, so a later
        // sign-up starts blank. CLEAR_TOP then removes the activities above Login before this
        // screen finishes.
        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Additonal_Details.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                session_nxtMal_a.createBasicSession("", "", "", "", "","");
                session_nxtMal_a.createCommunicationSession("","","","","","","","","","","");
                session_nxtMal_a.createReferralSession("");
                startActivity(intent);
                finish();

            }
        });


        // Validates the referral code as the user types. Only afterTextChanged does any work.
        shop_refferal_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The 4-character limit is set on each edit rather than at setup, so the first
                // edit (a paste, say) is not capped. Validation fires each time the length reaches
                // exactly 4.
                shop_refferal_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    // A new validation task starts each time the text reaches four characters.
                    // When the task clears the field after a failure, this watcher runs again with
                    // length 0 and does nothing.
                    if (shop_refferal_et.getText().length() == 4) {
                        new Refferal_Validation_Async().execute();
                        ((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
                    }
            }
        });

    }



    /**
     * Shows a chooser that cannot be dismissed by tapping outside it. Choosing the gallery starts
     * ACTION_PICK with request code 2, which onActivityResult handles; Cancel just closes the
     * dialog.
     */
    public void select_Or_Take_Picture() {

        final CharSequence[] option = {"Choose Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Additonal_Details.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setTitle("Choose Option");
        builder.setCancelable(false);
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The tapped option is matched by its label text, so renaming an entry in option
                // also needs the matching string changed here.
                if (option[which].equals("Choose Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (option[which].equals("Take Snap")) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 7);

                } else if (option[which].equals("Cancel")) {

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled pick leaves the previous preview and
     * StrImage untouched. Request code 2 handles a gallery pick and 7 a camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // The gallery branch reads the URI, shrinks and encodes the image, applies the size
            // limit, and only then shows the preview.
            if (requestCode == 2) {

                try {

                    // data.getData() is wrapped in try/catch, so a null Intent ends in an "Image
                    // Not Found" toast and the method returns early.
                    imageUri = data.getData();

                } catch (Exception e) {

                    myCustomtoastM("Image Not Found");

                    return;

                }

                Bitmap bitmap = null;
                ShrinkBitmapConverter sbc = new ShrinkBitmapConverter(getApplicationContext());
                try {
                    // If shrinking throws, the toast is shown and bitmap stays null. The preview
                    // is set only for a non-null bitmap, so it keeps its previous image.
                    bitmap = sbc.shrinkBitmap(imageUri, 500,500); // Change parameter if you want more quality please reset
                    Log.d("gdsdg", imageUri.toString());
                } catch (Exception e) {
                    myCustomtoastM("Image Not Found");

                }
                // StrImage is assigned before the size check; an image reported as too big is
                // dropped again, so the sign-up buttons ask for a logo instead of uploading it.
                StrImage = ImageConverter.imageToStringConverter(bitmap);
                Log.d("selectedImage",StrImage);
                // The limit applies to the length of the encoded string, not to the pixel size of
                // the bitmap. A string of 512000 characters passes; one of 512001 is rejected.
                if (StrImage.length() > 512000) {
                    //display error
                    myCustomtoastM("Image is too big");
                    StrImage = "";
                } else {
                    Log.d("jj", "jj");
                    if (bitmap != null){
                        Log.d("Ur Image NOT Null", "Ur Image NOT Null");
                        shop_logo.setImageBitmap(bitmap);
                        image_name_send = imageUri.toString();
                        Log.d("gfgfgviv", image_name_send);
                    }
                }

            }

            // The camera bitmap from the result extras is scaled to exactly 100 by 100, whatever
            // its aspect ratio, and compressed as PNG. PNG ignores the quality argument of 100.
            // This branch has no size limit.
            if (requestCode == 7) {

                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Bitmap adjustedBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                adjustedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                Log.d("Urimg123", adjustedBitmap.toString());
                image_name_send = adjustedBitmap.toString();
                Log.d("jes", image_name_send);
                byte[] byte_arr = bytes.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output; the replaceAll pattern below
                // matches a backslash followed by the letter n, not an actual newline character.
                StrImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                StrImage = StrImage.replaceAll("\\\\n", "");
                Log.d("Urimg", StrImage);
                shop_logo.setImageBitmap(null);
                shop_logo.setImageBitmap(adjustedBitmap);
            }
        }
    }

    /**
     * Prefers the SIM country. Only on a non-CDMA phone does it fall back to the registered
     * network's country. Either value is accepted only when it has exactly two characters, and it
     * is returned upper-cased. A CDMA phone without a usable SIM country, or any exception such as
     * a null from getSimCountryIso, gives null.
     */
    public String getUserCountry() {
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso().toUpperCase();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toUpperCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }

    /**
     * Scans CountryCodes for the first entry whose trimmed second comma field equals the SIM
     * country, and returns that entry's first field untrimmed. With no match the result is the
     * empty string. Every entry needs at least one comma, or g[1] throws. Unlike getUserCountry,
     * this method catches no exceptions.
     */
    public String GetCountryZipCode(){
        String CountryID="";
        String CountryZipCode="";

        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        CountryID= manager.getSimCountryIso().toUpperCase();
        rl=getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<rl.length;i++){
            String[] g=rl[i].split(",");
            if(g[1].trim().equals(CountryID.trim())){
                CountryZipCode=g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Walks every network interface and each of its addresses in enumeration order. A
     * SocketException is logged and null is returned, leaving ip unchanged.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The first non-loopback address found on any interface is used, IPv4 or
                        // IPv6, in its usual text form.
                        ip = inetAddress.getHostAddress();
                        Log.i("TAGIP", "***** IP="+ ip);
                        return ip;

                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("TAG", ex.toString());
        }
        return null;
    }

    /**
     * Loads categories with a GET to Show_Catgory_Api while a progress dialog that cannot be
     * cancelled covers the screen. The spinner adapter is then set on the UI thread. The
     * background step writes arr_coun and hashcoun, which onPostExecute and the spinner listener
     * read afterwards.
     */
    private class Select_category extends AsyncTask<String, String, String> {
        ProgressDialog p_dialogs;
        String iserror1;
        String  message1;
        String data1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p_dialogs = new ProgressDialog(Additonal_Details.this);
            p_dialogs.setIndeterminate(true);
            p_dialogs.setMessage("Please Wait...");
            p_dialogs.show();
            p_dialogs.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... args) {

            // arr_coun is rebuilt from scratch with the placeholder added first, so position 0 is
            // always "Select Category".
            arr_coun = new ArrayList<String>();
            arr_coun.add("Select Category");

            JSONParser ob=new JSONParser();
            List<NameValuePair> param=new ArrayList<NameValuePair>();

            param.add(new BasicNameValuePair("",""));

            String json2=ob.makeHttpRequest(All_Api.Show_Catgory_Api,"GET",param);
            Log.d("code_pin : ", param.toString());
            Log.d("pending_link_pin : ", json2);

            // With no reply the spinner shows only the placeholder. Otherwise the JSON object must
            // have a "Table" entry holding an array whose rows each contain iserror, message,
            // CategoryName and MP07key. A row missing a field stops the loop, and the rows read
            // before it are kept.
            if(json2 !=null) {
                try {

                    JSONObject job = new JSONObject(json2);

                    // getString returns a nested array as its JSON text, which is then parsed
                    // again as a JSONArray.
                    data1 = job.getString("Table");
                    Log.d("Datalist", data1.toString());
                    JSONArray arr = new JSONArray(data1);

                    for (int i1 = 0; i1 < arr.length(); i1++) {
                        JSONObject jobs = arr.getJSONObject(i1);

                        iserror1 = jobs.getString("iserror");
                        message1 = jobs.getString("message");
                        con_name = jobs.getString("CategoryName");
                        con_key = jobs.getString("MP07key");


                        hashcoun.put(con_key,con_name);

                        Log.d("MP09Key", con_name+con_key);
                        arr_coun.add(con_name);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p_dialogs.dismiss();

            // The adapter wraps the arr_coun list built in the background. Setting it makes the
            // spinner select position 0, the placeholder.
            adp_coun=new ArrayAdapter(Additonal_Details.this,android.R.layout.simple_spinner_dropdown_item,arr_coun);
            spin_category.setAdapter(adp_coun);


        }

    }

    /*back press option disable*/

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back only shows this toast. The user leaves
        // through the Back to login link or a successful sign-up.
        Toast.makeText(getApplicationContext(), "you can't go back to previous page..! you may go back to login page by pressing ' Back to login",Toast.LENGTH_LONG).show();

    }


    /**
     * Sends the referral code with a GET to Referral_Validation_Api and reads iserror and message
     * from the reply. onPostExecute keeps the code only when iserror is "false"; otherwise it
     * clears the field.
     */
    private class Refferal_Validation_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String data1;
        String iserror ;
        /**
         * Holds the message shown on failure. It stays "Please try again" when there is no reply
         * or the reply cannot be parsed as a JSON object.
         */
        String resultcode = "Please try again";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Additonal_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {

            JSONParser ob=new JSONParser();
            List<NameValuePair> param=new ArrayList<NameValuePair>();

            // The field text is read on the worker thread when the task runs, not when the task
            // was created.
            param.add(new BasicNameValuePair("Referral",shop_refferal_et.getText().toString()));

            Log.d("email_OOY", param.toString());

            String json2=ob.makeHttpRequest(All_Api.Referral_Validation_Api,"GET",param);

            Log.d("email_dst", json2);

            if(json2 !=null) {
                try {
                    JSONObject job=new JSONObject(json2);
                    // iserror and message are read before the Data part, so they are kept even if
                    // the later parsing throws.
                    iserror = job.getString("iserror");
                    resultcode = job.getString("message");

                    data1 = job.getString("Data");
                    JSONArray sub_arr=job.getJSONArray(data1);

                    for (int i = 0; i < sub_arr.length(); i++) {
                        JSONObject jobs = sub_arr.getJSONObject(i);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Only the literal "false" counts as a valid referral. On failure the server message
            // (or "Please try again" with no answer) is shown and the field is cleared so a new
            // code can be entered.
            if ("false".equals(iserror)) {



            } else {

                Toast.makeText(getApplicationContext(),resultcode,Toast.LENGTH_SHORT).show();
                shop_refferal_et.requestFocus();
                shop_refferal_et.setText("");

            }
        }
    }


    /**
     * Posts the stored shop details, the logo, the referral text, the client IP and the country
     * code to Register_Delivery_Shop. Each Data row of the reply overwrites the login fields and
     * calls createLoginSession, so with several rows the last one is left in the session.
     * onPostExecute then routes by the company type stored in the session.
     */
    private class Register_Deliver_Shop_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String MP12Key;
        String iserror ;
        String resultcode = "Please try again";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Additonal_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            JSONParser ob=new JSONParser();
            List<NameValuePair> param=new ArrayList<NameValuePair>();

            // Every value except the logo, the referral text, the IP and the calling code comes
            // from the session filled in by the earlier step. The trading task sends the same
            // parameters plus category and keyword.
            param.add(new BasicNameValuePair("UserName",session_nxtMal_a.getShop_Name()));
            param.add(new BasicNameValuePair("Email",session_nxtMal_a.getShop_Email()));
            param.add(new BasicNameValuePair("Password",session_nxtMal_a.getShop_Confirm_Password()));
            param.add(new BasicNameValuePair("MobileNo",session_nxtMal_a.getShop_Mobile()));
            param.add(new BasicNameValuePair("CompanyType",session_nxtMal_a.getRegisterType()));
            param.add(new BasicNameValuePair("address",session_nxtMal_a.getShop_Address()));
            param.add(new BasicNameValuePair("Country",session_nxtMal_a.getShop_CountryID()));
            param.add(new BasicNameValuePair("State",session_nxtMal_a.getShop_StateID()));
            param.add(new BasicNameValuePair("City",session_nxtMal_a.getShop_CityID()));
            param.add(new BasicNameValuePair("area",session_nxtMal_a.getShop_AreaID()));
            param.add(new BasicNameValuePair("Lattitude",session_nxtMal_a.getShop_Lat()));
            param.add(new BasicNameValuePair("Longitude",session_nxtMal_a.getShop_Lang()));
            // FileName is always the fixed text image_one; the image itself travels as base64Str.
            param.add(new BasicNameValuePair("FileName","image_one"));
            param.add(new BasicNameValuePair("base64Str",StrImage));
            param.add(new BasicNameValuePair("Referral",shop_refferal_et.getText().toString()));
            param.add(new BasicNameValuePair("Description",session_nxtMal_a.getShop_Desc()));
            param.add(new BasicNameValuePair("clientIp",ip));
            param.add(new BasicNameValuePair("country_code",locale_code));

            String json2=ob.makeHttpRequest(All_Api.Register_Delivery_Shop,"POST",param);

            Log.d("Place_dst", json2);

            if(json2 !=null) {
                try {

                    JSONObject job=new JSONObject(json2);
                    // iserror and message are read before Data. A reply with iserror "false" but
                    // no usable Data array therefore still takes the success path, without
                    // rewriting the login session.
                    iserror = job.getString("iserror");
                    resultcode = job.getString("message");
                    JSONArray sub_arr=job.getJSONArray("Data");


                    for (int i = 0; i < sub_arr.length(); i++) {
                        JSONObject jobs = sub_arr.getJSONObject(i);

                        MP10Key = jobs.getString("MP02Key");
                        CompanyName = jobs.getString("CompanyName");
                        Mobile = jobs.getString("mobile_no");
                        Email = jobs.getString("email");
                        MP01Key = jobs.getString("MP01Key");
                        CompanyType = jobs.getString("CompanyType");
                        MP02User = jobs.getString("MP02User");

                        Log.d("address_bs",iserror);
                        session_nxtMal_a.createLoginSession(MP10Key,CompanyName,Mobile,Email,"",MP01Key,CompanyType,MP02User);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Only "false" means success. A null iserror, from no answer or a JSON error before
            // "iserror" was read, shows "Please try again".
            if("false".equals(iserror)){

                // Routing uses the company type read back from the session after the reply rows
                // were stored, not the register type that was sent. "Trading" opens Home and
                // "Delivery" opens Other_Company_Home, compared ignoring case. Any other value,
                // the empty string or the text "null" leaves this screen open with no message.
                if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("")
                        && !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null")
                        && session_nxtMal_a.getCompanyType().equalsIgnoreCase("Trading")) {

                    // Before leaving, both branches clear the basic, communication and referral
                    // data and store checkStatus("1"). They make the same four calls, only in a
                    // different order.
                    session_nxtMal_a.createBasicSession("", "", "", "", "","");
                    session_nxtMal_a.createCommunicationSession("","","","","","","","","","","");
                    session_nxtMal_a.checkStatus("1");
                    session_nxtMal_a.createReferralSession("");

                    Intent intent = new Intent(Additonal_Details.this, Home.class);
                    // FLAG_ACTIVITY_CLEAR_TOP together with finish() keeps this sign-up screen out
                    // of the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("") &&
                        !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null") &&
                        session_nxtMal_a.getCompanyType().equalsIgnoreCase("Delivery")) {

                    session_nxtMal_a.createBasicSession("", "", "", "", "","");
                    session_nxtMal_a.createCommunicationSession("","","","","","","","","","","");
                    session_nxtMal_a.createReferralSession("");
                    session_nxtMal_a.checkStatus("1");

                    Intent intent = new Intent(Additonal_Details.this, Other_Company_Home.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }

            }else{

                Toast.makeText(getApplicationContext(),resultcode,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the request and reply the same way as the delivery task, but posts to
     * Register_Trading_Shop with two extra fields: the chosen category key and the keyword text.
     */
    private class Register_Trading_Shop_Async extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String MP12Key;
        String iserror ;
        String resultcode = "Please try again";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Additonal_Details.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... args) {

            JSONParser ob=new JSONParser();
            List<NameValuePair> param=new ArrayList<NameValuePair>();

            param.add(new BasicNameValuePair("UserName",session_nxtMal_a.getShop_Name()));
            param.add(new BasicNameValuePair("Email",session_nxtMal_a.getShop_Email()));
            param.add(new BasicNameValuePair("Password",session_nxtMal_a.getShop_Confirm_Password()));
            param.add(new BasicNameValuePair("MobileNo",session_nxtMal_a.getShop_Mobile()));
            param.add(new BasicNameValuePair("CompanyType",session_nxtMal_a.getRegisterType()));
            param.add(new BasicNameValuePair("address",session_nxtMal_a.getShop_Address()));
            param.add(new BasicNameValuePair("Country",session_nxtMal_a.getShop_CountryID()));
            param.add(new BasicNameValuePair("State",session_nxtMal_a.getShop_StateID()));
            param.add(new BasicNameValuePair("City",session_nxtMal_a.getShop_CityID()));
            param.add(new BasicNameValuePair("area",session_nxtMal_a.getShop_AreaID()));
            param.add(new BasicNameValuePair("Lattitude",session_nxtMal_a.getShop_Lat()));
            param.add(new BasicNameValuePair("Longitude",session_nxtMal_a.getShop_Lang()));
            // con_valkey is the key found by the spinner listener. The click handler has already
            // rejected a null or placeholder selection before starting this task.
            param.add(new BasicNameValuePair("category",con_valkey));
            param.add(new BasicNameValuePair("keyword",shop_key_word_et.getText().toString()));
            param.add(new BasicNameValuePair("FileName","image_one"));
            param.add(new BasicNameValuePair("base64Str",StrImage));
            param.add(new BasicNameValuePair("Referral",shop_refferal_et.getText().toString()));
            param.add(new BasicNameValuePair("Description",session_nxtMal_a.getShop_Desc()));
            param.add(new BasicNameValuePair("clientIp",ip));
            param.add(new BasicNameValuePair("country_code",locale_code));

            String json2=ob.makeHttpRequest(All_Api.Register_Trading_Shop,"POST",param);

            Log.d("Place_dst", json2);

            if(json2 !=null) {
                try {

                    JSONObject job=new JSONObject(json2);
                    iserror = job.getString("iserror");
                    resultcode = job.getString("message");
                    JSONArray sub_arr=job.getJSONArray("Data");


                    for (int i = 0; i < sub_arr.length(); i++) {
                        JSONObject jobs = sub_arr.getJSONObject(i);

                        MP10Key = jobs.getString("MP02Key");
                        CompanyName = jobs.getString("CompanyName");
                        Mobile = jobs.getString("mobile_no");
                        Email = jobs.getString("email");
                        MP01Key = jobs.getString("MP01Key");
                        CompanyType = jobs.getString("CompanyType");
                        MP02User = jobs.getString("MP02User");

                        Log.d("address_bs",iserror);
                        session_nxtMal_a.createLoginSession(MP10Key,CompanyName,Mobile,Email,"",MP01Key,CompanyType,MP02User);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
          progressDialog.dismiss();

            // Success routing matches the delivery task: Home for Trading, Other_Company_Home for
            // Delivery, and nothing for other company types.
            if("false".equals(iserror)){

                if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("")
                        && !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null")
                        && session_nxtMal_a.getCompanyType().equalsIgnoreCase("Trading")) {

                    session_nxtMal_a.createBasicSession("", "", "", "", "","");
                    session_nxtMal_a.createCommunicationSession("","","","","","","","","","","");
                    session_nxtMal_a.createReferralSession("");
                    session_nxtMal_a.checkStatus("1");

                    Intent intent = new Intent(Additonal_Details.this, Home.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }
                else if (session_nxtMal_a.getCompanyType() != null && !session_nxtMal_a.getCompanyType().equals("")
                        && !session_nxtMal_a.getCompanyType().equalsIgnoreCase("null") &&
                        session_nxtMal_a.getCompanyType().equalsIgnoreCase("Delivery")) {

                    session_nxtMal_a.createBasicSession("", "", "", "", "","");
                    session_nxtMal_a.createCommunicationSession("","","","","","","","","","","");
                    session_nxtMal_a.createReferralSession("");
                    session_nxtMal_a.checkStatus("1");

                    Intent intent = new Intent(Additonal_Details.this, Other_Company_Home.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }else {
                Toast.makeText(getApplicationContext(),resultcode,Toast.LENGTH_SHORT).show();

            }
        }
    }

    /*showing toast method*/

    private void myCustomtoastM(String message) {

        // toast is kept in a field, so each call replaces the reference to the previous toast. The
        // text colour is set through the default toast view, when there is one (text toasts on
        // recent Android have none).
        toast = Toast.makeText(getApplicationContext(),
                message, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        if (toastView != null) {
            TextView toasttv = toast.getView().findViewById(
                    android.R.id.message);
            toasttv.setTextColor(Color.WHITE);
        }
        // Every message passed here is shown for the long duration, unlike the short toasts used
        // by the form checks.
        toast.show();

    }

    /*method to check net connection is available or not*/

    private boolean checkNetConnection() {
        // Returns true if Wi-Fi is connected, then mobile data, then whatever network is active,
        // and false when none of the three reports connected. The per-type lookups can return null
        // on a device without that network type, which the null checks cover.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;

        }

        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;

        }

        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        }

        return false;
    }

}
