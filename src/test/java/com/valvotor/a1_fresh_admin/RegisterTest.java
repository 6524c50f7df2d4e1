/*
 * Walks the three sign-up screens, Register_Trading_Company, Communication_Details and
 * Additonal_Details, for a trading and a delivery company, and checks the refusals on each screen.
 * basicData fills the first screen from a Login link. communication picks an address on the Places
 * autocomplete screen and a place from four spinners. additionalDetails opens the last screen
 * directly after seeding the session. logo returns a gallery image as an activity result. Failures
 * come from serverDown or goOffline before the step under test, and one test reroutes AsyncTask
 * execution so the server fails between two checks.
 */
package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.Other_Company.Other_Company_Home;
import com.valvotor.a1_fresh_admin.Register.Additonal_Details;
import com.valvotor.a1_fresh_admin.Register.Communication_Details;
import com.valvotor.a1_fresh_admin.Register.Register_Trading_Company;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Signing up a Trading or a Delivery company through its three screens. */
public class RegisterTest extends AppTestBase {

    /** Opens the first sign-up screen through the given link of Login and fills it in. */
    private static Register_Trading_Company basicData(int link, String email, String mobile, String confirmation) {
        // The link id decides which company type signs up. Email, mobile and confirmation are
        // parameters so tests can feed bad values. next_one is tapped before returning, so callers
        // see the screen once its checks have begun.
        click(launch(Login.class), link);
        Register_Trading_Company register = follow(Register_Trading_Company.class);
        type(register, R.id.shop_name_et, "Pasar Baru");
        type(register, R.id.shop_disc_et, "Fresh fish");
        type(register, R.id.shop_mail_et, email);
        type(register, R.id.shop_mobile_et, mobile);
        type(register, R.id.shop_pass_et, "pasar123");
        type(register, R.id.shop_con_pass_et, confirmation);
        click(register, R.id.next_one);
        return register;
    }

    /** Picks the address on the Places screen and the place in the four lists, then goes on. */
    private static Additonal_Details communication(Communication_Details details) {
        click(details, R.id.shop_add_et);
        Intent picker = nextStarted();
        // The intent the app started is handed to an AutocompleteActivity built by Robolectric,
        // whose fields are found by tag and filled.
        AutocompleteActivity place = Robolectric.buildActivity(AutocompleteActivity.class, picker).setup().get();
        ((EditText) place.getWindow().getDecorView().findViewWithTag("address")).setText("12 Jalan Tun Razak");
        ((EditText) place.getWindow().getDecorView().findViewWithTag("latitude")).setText("3.16");
        ((EditText) place.getWindow().getDecorView().findViewWithTag("longitude")).setText("101.71");
        place.getWindow().getDecorView().findViewWithTag("ok").performClick();
        // The place screen's result code and intent are delivered back to Communication_Details as
        // the answer to the picker intent.
        shadowOf(details).receiveResult(picker, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("12 Jalan Tun Razak", ((EditText) details.findViewById(R.id.shop_add_et)).getText().toString());

        // The lists are picked from country down to area, the order a user fills them in.
        select(details, R.id.spin_country, "Malaysia");
        select(details, R.id.spin_state, "Wilayah Persekutuan");
        select(details, R.id.spin_city, "Kuala Lumpur");
        select(details, R.id.spin_area, "Cheras");
        click(details, R.id.next_two);
        // Going on asks for confirmation in a dialog, which must be accepted to reach the last
        // screen.
        inDialog(R.id.p_yes_order).performClick();
        return follow(Additonal_Details.class);
    }

    /** Opens the last sign-up screen with the session that Login's sign-up link leaves for this type. */
    private static Additonal_Details additionalDetails(String type) {
        Session_NxtMal_A session = new Session_NxtMal_A(RuntimeEnvironment.getApplication());
        // The register type and a referral value of "null" are stored first, so the last screen
        // can open without the first two.
        session.CheckRegister_Type(type);
        session.createReferralSession("null");
        return launch(Additonal_Details.class);
    }

    /** Picks the logo from the gallery, once the user has answered the camera permission prompt. */
    private static void logo(Additonal_Details additional, boolean cameraGranted) throws Exception {
        // A real 800 by 600 PNG is written to a temp file, so the app gets an image it can decode
        // from the returned URI; the file is deleted when the JVM exits.
        File image = File.createTempFile("logo", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", image);

        // The camera permission is settled before the logo tap;
        // theLogoCanBePickedWithTheCameraDenied passes false.
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        click(additional, R.id.shop_logo);
        // Item 0 of the choice dialog is the gallery, as the two asserts after it show by
        // expecting an ACTION_PICK on external images.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The temp file's URI comes back as a successful pick.
        shadowOf(additional).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void tradingCompanySignsUpToHomeAndLogsInAgain() throws Exception {
        basicData(R.id.new_signup, "pasar@mail.test", "0123334444", "pasar123");
        // The first screen's checks end in a confirmation dialog, accepted here before
        // Communication_Details opens.
        inDialog(R.id.p_yes_order).performClick();
        Additonal_Details additional = communication(follow(Communication_Details.class));

        logo(additional, true);
        select(additional, R.id.spin_category, "Dairy");
        type(additional, R.id.shop_key_word_et, "fish");
        type(additional, R.id.shop_refferal_et, "FM01");
        // Typing the referral code starts a check that shows a dialog; waiting until the latest
        // dialog exists and has closed makes sure the check ended before the code is read back.
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("FM01", ((EditText) additional.findViewById(R.id.shop_refferal_et)).getText().toString());
        click(additional, R.id.signup_trading);
        Home home = follow(Home.class);

        click(home, R.id.my_account_btn);
        click(follow(My_Account.class), R.id.logout_btn);
        follow(Login.class);
        // After logging out, the new account must log in with its email and password and reach
        // Home, and the session then holds the company name it signed up with.
        loginAs("pasar@mail.test", "pasar123", Home.class);
        assertEquals("Pasar Baru", new Session_NxtMal_A(home).getCompanyName());
    }

    @Test
    public void deliveryCompanySignsUpToOtherCompanyHome() throws Exception {
        basicData(R.id.new_signup_delivery, "kilat@mail.test", "0125556666", "pasar123");
        inDialog(R.id.p_yes_order).performClick();
        Additonal_Details additional = communication(follow(Communication_Details.class));

        // For a delivery company the trading sign-up button is hidden, and signup_delivery is used
        // instead.
        assertEquals(android.view.View.GONE, additional.findViewById(R.id.signup_trading).getVisibility());
        logo(additional, true);
        click(additional, R.id.signup_delivery);
        follow(Other_Company_Home.class);
        assertEquals("Delivery", new Session_NxtMal_A(additional).getCompanyType());
    }

    @Test
    public void newStateCityAndAreaAreAddedToTheNextList() {
        basicData(R.id.new_signup, "pasar@mail.test", "0123334444", "pasar123");
        inDialog(R.id.p_yes_order).performClick();
        Communication_Details details = follow(Communication_Details.class);

        select(details, R.id.spin_country, "Malaysia");
        // Choosing "Create New State" opens a dialog whose saved name must then be choosable in
        // the same list; city and area repeat this, each under the one just added.
        select(details, R.id.spin_state, "Create New State");
        type(inDialog(R.id.add_tv), "Johor");
        inDialog(R.id.save_btn).performClick();
        waitForToast("State Added Successfully");
        select(details, R.id.spin_state, "Johor");

        select(details, R.id.spin_city, "Create New City");
        type(inDialog(R.id.add_tv), "Johor Bahru");
        inDialog(R.id.save_btn).performClick();
        waitForToast("City Added Successfully");
        select(details, R.id.spin_city, "Johor Bahru");

        select(details, R.id.spin_area, "Create New Area");
        type(inDialog(R.id.add_tv), "Larkin");
        inDialog(R.id.save_btn).performClick();
        waitForToast("Area Added Successfully");
        select(details, R.id.spin_area, "Larkin");
    }

    @Test
    public void theFirstScreenRefusesBadDataAndStays() {
        // The email has no at sign, so the first check refuses it; the fields are then corrected
        // one at a time, so each later toast comes from the next check.
        Register_Trading_Company register = basicData(R.id.new_signup, "pasar.mail.test", "0123334444", "pasar123");
        waitForToast(" Enter your mail ID ");

        type(register, R.id.shop_mail_et, "pasar@mail.test");
        type(register, R.id.shop_con_pass_et, "other123");
        click(register, R.id.next_one);
        waitForToast(" Enter correct confirmation password ");

        type(register, R.id.shop_mail_et, "taken@mail.test");
        type(register, R.id.shop_con_pass_et, "pasar123");
        click(register, R.id.next_one);
        // A registered email clears the email field, and the screen stays open.
        waitForToast("Email already registered");
        assertEquals("", ((TextView) register.findViewById(R.id.shop_mail_et)).getText().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void anInvalidReferralCodeIsRefusedAndCleared() {
        basicData(R.id.new_signup, "pasar@mail.test", "0123334444", "pasar123");
        inDialog(R.id.p_yes_order).performClick();
        Additonal_Details additional = communication(follow(Communication_Details.class));

        type(additional, R.id.shop_refferal_et, "ZZ99");
        waitForToast("Invalid referral code");
        // A refused referral code clears its field but leaves the rest of the form shown.
        assertEquals("", ((EditText) additional.findViewById(R.id.shop_refferal_et)).getText().toString());
        assertTrue(((Spinner) additional.findViewById(R.id.spin_category)).isShown());
    }

    @Test
    public void theFirstScreenAsksToTryAgainWhenACheckGetsNoAnswer() {
        serverDown();
        Register_Trading_Company register = basicData(R.id.new_signup, "pasar@mail.test", "0123334444", "pasar123");
        // With the server down from the start, the first check fails and clears the email.
        waitForToast("Please try again");
        assertEquals("", ((TextView) register.findViewById(R.id.shop_mail_et)).getText().toString());

        // The email check is answered; the server is down by the time the mobile check starts.
        System.setProperty("server", server.url());
        // The counter lives in a one-element array so the lambda can change it. serverDown runs
        // just before the second task is handed to the thread pool, so the first check is answered
        // and the second one fails.
        int[] tasks = {0};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (++tasks[0] == 2) {
                serverDown();
            }
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        type(register, R.id.shop_mail_et, "pasar@mail.test");
        click(register, R.id.next_one);
        // The failed mobile check clears the mobile field, so the wait ends once that field is
        // empty; the latest toast must then be the retry message.
        waitUntil(() -> ((TextView) register.findViewById(R.id.shop_mobile_et)).getText().length() == 0);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void theLastScreenAsksToTryAgainWhenTheServerIsDown() throws Exception {
        Additonal_Details additional = additionalDetails("Delivery");
        logo(additional, true);
        // The logo is picked before serverDown, so only the sign-up request fails.
        serverDown();
        click(additional, R.id.signup_delivery);
        waitForToast("Please try again");
        assertFalse(additional.isFinishing());

        type(additional, R.id.shop_refferal_et, "FM01");
        // With the server still down, typing a referral code clears the field once its check
        // fails.
        waitUntil(() -> ((EditText) additional.findViewById(R.id.shop_refferal_et)).getText().length() == 0);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLogoCanBePickedWithTheCameraDenied() throws Exception {
        // Passing false denies the camera permission, yet the gallery pick must still work.
        logo(additionalDetails("Delivery"), false);
    }

    @Test
    public void screensOpenedOfflineAskForTheChoicesThatCouldNotLoad() throws Exception {
        goOffline();
        Communication_Details details = launch(Communication_Details.class);
        // Offline, Communication_Details cannot load its lists, so going on with only an address
        // typed must ask for a country.
        waitForToast("No Internet Connection Available...");
        type(details, R.id.shop_add_et, "12 Jalan Tun Razak");
        click(details, R.id.next_two);
        waitForToast("Choose  country");

        // The last screen behaves the same: with no category loaded, sign-up asks for one.
        Additonal_Details additional = additionalDetails("Trading");
        logo(additional, true);
        type(additional, R.id.shop_key_word_et, "fish");
        click(additional, R.id.signup_trading);
        waitForToast("Choose Category");
    }
}
