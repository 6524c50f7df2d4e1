/*
 * Wraps one private SharedPreferences file so that activities share login, registration and shop
 * details across launches. The constructor opens the file and a single editor that every write
 * method reuses and commits synchronously. Getters read a key back and return null when it was
 * never written or after logoutUser cleared the file. Login relies on the check status "1" and the
 * company type to decide where to route, while the create methods also toggle the Is_Logged_In
 * flag.
 */
package com.valvotor.a1_fresh_admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Session_NxtMal_A {
    SharedPreferences preferences;
    /**
     * Created once and shared by all write methods; each method commits its own puts, so no writes
     * are left pending between calls.
     */
    SharedPreferences.Editor editor;
    Context context;
    int private_mode = Context.MODE_PRIVATE;
    private static final String pref_Name = "NxtMalSession";
    /**
     * Set true by createLoginSession and false by the basic and communication methods. On Login's
     * success path createBasicSession runs after createLoginSession, so the flag ends false and
     * the check status key carries the state Login reads.
     */
    private static final String is_login = "Is_Logged_In";
    public static final String RegisterType = "RegisterType";
    public static final String loginStatus = "LoginStatus";
    private static final String log_chk = "login_chk";
    /**
     * mp10Key and MP10Key hold the same string, so both name a single stored entry.
     */
    public static final String mp10Key = "MP10Key";
    public static final String shop_Name = "shop_Name";
    public static final String shop_Desc = "shop_Desc";
    public static final String shop_Email = "shop_Email";
    public static final String shop_Mobile = "shop_Mobile";
    public static final String shop_Password = "shop_Password";
    public static final String shop_Confirm_Password = "shop_Confirm_Password";
    public static final String shop_Address = "shop_Address";
    public static final String shop_Lat = "shop_Lat";
    public static final String shop_Lang = "shop_Lang";
    public static final String shop_CountryID = "shop_CountryID";
    public static final String shop_CountryName = "shop_CountryName";
    public static final String shop_StateID = "shop_StateID";
    public static final String shop_StateName = "shop_StateName";
    public static final String shop_CityID = "shop_CityID";
    public static final String shop_CityName = "shop_CityName";
    public static final String shop_AreaID = "shop_AreaID";
    public static final String shop_AreaName = "shop_AreaName";
    public static final String companyName = "CompanyName";
    public static final String mobileno = "MobileNo";
    public static final String email = "Email";
    public static final String description = "Description";
    public static final String password = "Password";
    public static final String MP01Key = "MP01Key";
    public static final String MP10Key = "MP10Key";
    public static final String MP01Role = "MP01Role";
    public static final String MP02User = "MP02User";
    public static final String MP10Status = "MP10Status";
    public static final String CompanyType = "CompanyType";
    public static final String balance = "balance";
    public static final String alternateEmail = "AlternateEmail";
    public static final String alternateMobileNo = "AlternateMobileNo";
    public static final String Check_REFERRAL = "Check_REFERRAL";
    /**
     * Holds "1" once Login routes a signed-in company; Login's startup redirect reads it.
     */
    public static final String chkstatus = "Checkstatus";


    /**
     * The editor is opened once here and never replaced, so all later writes go through it.
     */
    public Session_NxtMal_A(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(pref_Name, private_mode);
        editor = preferences.edit();
    }


    /**
     * Stores the signed-in company's identifiers and contact details and sets Is_Logged_In true;
     * the MP01Role argument is saved under the password key.
     */
    public void createLoginSession(String MP10Key, String CompanyName, String MobileNo, String Email, String MP01Role, String MP01Key, String CompanyType, String MP02User) {

        editor.putBoolean(is_login, true);
        editor.putString(mp10Key, MP10Key);
        editor.putString(companyName, CompanyName);
        editor.putString(mobileno, MobileNo);
        editor.putString(email, Email);
        editor.putString(password, MP01Role);
        editor.putString(Session_NxtMal_A.MP01Key, MP01Key);
        editor.putString(Session_NxtMal_A.CompanyType, CompanyType);
        editor.putString(Session_NxtMal_A.MP02User, MP02User);

        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }


    /**
     * Draft shop details for registration; Login passes the literal "null" for all six to reset
     * them, which also sets Is_Logged_In false.
     */
    public void createBasicSession(String shop_Name, String shop_Desc, String shop_Email, String shop_Mobile, String shop_Password, String shop_Confirm_Password) {
        editor.putBoolean(is_login, false);
        editor.putString(Session_NxtMal_A.shop_Name, shop_Name);
        editor.putString(Session_NxtMal_A.shop_Desc, shop_Desc);
        editor.putString(Session_NxtMal_A.shop_Email, shop_Email);
        editor.putString(Session_NxtMal_A.shop_Mobile, shop_Mobile);
        editor.putString(Session_NxtMal_A.shop_Password, shop_Password);
        editor.putString(Session_NxtMal_A.shop_Confirm_Password, shop_Confirm_Password);

        editor.commit();
    }

    /**
     * Address and location of the shop, with lat and lang stored as strings; also sets
     * Is_Logged_In false.
     */
    public void createCommunicationSession(String shop_Address, String shop_Lat, String shop_Lang, String shop_CountryID, String shop_CountryName, String shop_StateID, String shop_StateName, String shop_CityID, String shop_CityName, String shop_AreaID, String shop_AreaName) {
        editor.putBoolean(is_login, false);
        editor.putString(Session_NxtMal_A.shop_Address, shop_Address);
        editor.putString(Session_NxtMal_A.shop_Lat, shop_Lat);
        editor.putString(Session_NxtMal_A.shop_Lang, shop_Lang);
        editor.putString(Session_NxtMal_A.shop_CountryID, shop_CountryID);
        editor.putString(Session_NxtMal_A.shop_CountryName, shop_CountryName);
        editor.putString(Session_NxtMal_A.shop_StateID, shop_StateID);
        editor.putString(Session_NxtMal_A.shop_StateName, shop_StateName);
        editor.putString(Session_NxtMal_A.shop_CityID, shop_CityID);
        editor.putString(Session_NxtMal_A.shop_CityName, shop_CityName);
        editor.putString(Session_NxtMal_A.shop_AreaID, shop_AreaID);
        editor.putString(Session_NxtMal_A.shop_AreaName, shop_AreaName);

        editor.commit();
    }

    /**
     * Login resets this to the literal "null" before registration and after a successful sign-in.
     */
    public void createReferralSession(String Check_Referral) {

        editor.putString(Session_NxtMal_A.Check_REFERRAL, Check_Referral);

        editor.commit();
    }


    /**
     * Clearing removes every key, including check status, so Login shows its form on the next
     * start; NEW_TASK lets this start an activity from a context that is not an activity.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent i = new Intent(context, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }


    /**
     * Returns null until createLoginSession stores a value.
     */
    public String getMp10Key() {
        return preferences.getString(mp10Key, null);
    }

    public String getMobileno() {
        return preferences.getString(mobileno, null);
    }

    public String getCompanyName() {
        return preferences.getString(companyName, null);
    }

    public String getEmail() {
        return preferences.getString(email, null);
    }

    public String getMP01Key() {
        return preferences.getString(MP01Key, null);
    }

    /**
     * Null before any sign-in and after logoutUser; Login compares it with "1".
     */
    public String getcheckStatus() {
        return preferences.getString(chkstatus, null);
    }

    public String getBalance() {
        return preferences.getString(balance, null);
    }

    /**
     * Filled from the login response's CompanyType; Login routes on Trading or Delivery.
     */
    public String getCompanyType() {
        return preferences.getString(CompanyType, null);
    }

    public String getMP02User() {
        return  preferences.getString(MP02User, null);
    }

    /**
     * Set by CheckRegister_Type when a sign-up link is tapped.
     */
    public String getRegisterType() {
        return preferences.getString(RegisterType, null);
    }

    public String getShop_Name() {
        return preferences.getString(shop_Name, null);
    }

    public String getShop_Desc() {
        return preferences.getString(shop_Desc, null);
    }

    public String getShop_Email() {
        return preferences.getString(shop_Email, null);
    }

    public String getShop_Mobile() {
        return preferences.getString(shop_Mobile, null);
    }

    public String getShop_Password() {
        return preferences.getString(shop_Password, null);
    }

    public String getShop_Confirm_Password() {
        return preferences.getString(shop_Confirm_Password, null);
    }

    public String getShop_Address() {
        return preferences.getString(shop_Address, null);
    }

    public String getShop_Lat() {
        return preferences.getString(shop_Lat, null);
    }

    public String getShop_Lang() {
        return preferences.getString(Session_NxtMal_A.shop_Lang, null);
    }

    public String getShop_CountryID() {
        return preferences.getString(Session_NxtMal_A.shop_CountryID, null);
    }

    public String getShop_CountryName() {
        return preferences.getString(Session_NxtMal_A.shop_CountryName, null);
    }

    public String getShop_StateID() {
        return preferences.getString(Session_NxtMal_A.shop_StateID, null);
    }

    public String getShop_StateName() {
        return preferences.getString(Session_NxtMal_A.shop_StateName, null);
    }

    public String getShop_CityID() {
        return preferences.getString(Session_NxtMal_A.shop_CityID, null);
    }

    public String getShop_CityName() {
        return preferences.getString(Session_NxtMal_A.shop_CityName, null);
    }

    public String getShop_AreaID() {
        return preferences.getString(Session_NxtMal_A.shop_AreaID, null);
    }

    public String getShop_AreaName() {
        return preferences.getString(Session_NxtMal_A.shop_AreaName, null);
    }

    public String getCheck_REFERRAL() {
        return preferences.getString(Session_NxtMal_A.Check_REFERRAL, null);
    }

    /**
     * Writes the routing flag read by getcheckStatus; any value other than "1" stops Login's
     * automatic redirect.
     */
    public void checkStatus(String chkstatus) {
        editor.putString(Session_NxtMal_A.chkstatus, chkstatus);
        editor.commit();
    }

    /**
     * Login passes "Delivery" or "Trading", chosen by which sign-up link was tapped.
     */
    public void CheckRegister_Type(String registerType) {
        editor.putString(Session_NxtMal_A.RegisterType, registerType);
        editor.commit();
    }

}
