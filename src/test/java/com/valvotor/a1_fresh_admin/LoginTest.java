/*
 * Drives the login flow through the app's own screens against the test server that AppTestBase
 * provides. Each test checks what an outcome leaves behind: the screen that opens, the toast
 * shown, the keys kept in Session_NxtMal_A, and the requests or notifications the server records.
 * Trading and delivery accounts land on different home screens. The home and account screens are
 * checked by tapping their buttons in turn through assertButtonsOpen. Failure cases cover a wrong
 * password, an empty email, an unknown email, a server that is down and no network.
 */
package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.valvotor.a1_fresh_admin.Company_Mapping.Assign_Delivery_Company;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Assign_Delivery_Boy;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.Order_Details.Order_Details_Trading;
import com.valvotor.a1_fresh_admin.Other_Company.Delivery_Status;
import com.valvotor.a1_fresh_admin.Other_Company.Other_Company_Home;
import com.valvotor.a1_fresh_admin.Pick_Order_Screens.Pick_Order;
import com.valvotor.a1_fresh_admin.ShopCategory_Screen.Shop_Category;
import com.valvotor.a1_fresh_admin.Shop_Area_Mapping.Shop_Area_Mapping;
import com.valvotor.a1_fresh_admin.Trading_Company_List.Trading_Comapny_Assign;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Logging in, the stored session, the password reset, the home screens and logging out. */
public class LoginTest extends AppTestBase {

    @Test
    public void tradingUserLogsInToHomeAndTheSessionIsKept() {
        // loginAs takes the login name, the password and the home screen class it must reach; here
        // an email logs in a trading user, so the session must hold its keys afterwards.
        loginAs("admin@freshmart.test", "fresh123", Home.class);

        // A new Session_NxtMal_A on the application context reads back what the login stored,
        // independent of the Login activity's own instance.
        Session_NxtMal_A session = new Session_NxtMal_A(RuntimeEnvironment.getApplication());
        assertEquals("U001", session.getMp10Key());
        assertEquals("C001", session.getMP01Key());
        // The password goes in the request's body, not in its URL.
        assertTrue(server.requests().contains("POST /mall/shopadminlogin.php"));

        // The next start goes straight to Home, with no new login.
        Login again = launch(Login.class);
        // Both halves are asserted: Login must finish itself and must start Home, so a redirect
        // that leaves Login open would fail.
        assertTrue(again.isFinishing());
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deliveryUserLogsInByUserNameToOtherCompanyHome() {
        // The same helper takes a user name instead of an email, and a delivery account must end
        // on Other_Company_Home rather than Home.
        loginAs("swiftops", "swift123", Other_Company_Home.class);
    }

    @Test
    public void wrongPasswordIsRefusedAndClearsTheFields() {
        Login login = launch(Login.class);
        type(login, R.id.login_mail, "admin@freshmart.test");
        type(login, R.id.login_pass, "wrong");
        click(login, R.id.login_signin);

        waitForToast("Username or Password is incorrect");
        assertEquals("", ((TextView) login.findViewById(R.id.login_mail)).getText().toString());
        // The refused login must leave no user key in the session, so the next start still shows
        // Login.
        assertNull(new Session_NxtMal_A(login).getMp10Key());
    }

    @Test
    public void emptyEmailAsksForIt() {
        Login login = launch(Login.class);
        type(login, R.id.login_pass, "fresh123");
        click(login, R.id.login_signin);

        // The expected toast keeps its leading and trailing spaces.
        waitForToast(" Enter your EmailId ");
    }

    @Test
    public void forgotPasswordWithKnownEmailMailsAndReturnsToLogin() {
        click(launch(Login.class), R.id.frgt_pass);
        Forgot_Password forgot = follow(Forgot_Password.class);
        type(forgot, R.id.ft_mail, "admin@freshmart.test");
        click(forgot, R.id.ft_send);

        // Sending returns to Login before the toast is checked, and the mail is read as the first
        // notification recorded in this test, with the email in its device_id field.
        follow(Login.class);
        waitForToast("Password sent to your mail");
        Map<String, String> mail = server.notifications().get(0);
        assertEquals("admin@freshmart.test", mail.get("device_id"));
    }

    @Test
    public void forgotPasswordWithUnknownEmailShowsTheServerMessage() {
        Forgot_Password forgot = launch(Forgot_Password.class);
        type(forgot, R.id.ft_mail, "nobody@mail.test");
        click(forgot, R.id.ft_send);

        waitForToast("Email not registered");
        assertEquals("", ((TextView) forgot.findViewById(R.id.ft_mail)).getText().toString());
        // An unknown address must not lead to any notification at all.
        assertTrue(server.notifications().isEmpty());
    }

    @Test
    public void forgotPasswordWithServerDownAsksToTryAgain() {
        // serverDown is called before the screen is launched, so the send request gets no answer.
        serverDown();
        Forgot_Password forgot = launch(Forgot_Password.class);
        type(forgot, R.id.ft_mail, "admin@freshmart.test");
        click(forgot, R.id.ft_send);

        waitForToast("Please try again");
    }

    /** Taps each button of a screen and checks the screen that it opens. */
    private static void assertButtonsOpen(Activity screen, Object[][] buttons) {
        // Each row is {view id, activity class}, with the id boxed as Integer; for example
        // {R.id.pick_order_btn, Pick_Order.class} taps pick_order_btn and expects the next started
        // intent to name Pick_Order. Rows are tapped in order on the same screen.
        for (Object[] button : buttons) {
            click(screen, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void homeButtonsOpenTheTradingScreens() {
        // This logs in by user name, unlike the email used above, and still expects the trading
        // home.
        Home home = loginAs("freshadmin", "fresh123", Home.class);
        Object[][] buttons = {
                {R.id.shop_order_btn, Shop_Order_List.class},
                {R.id.delivered_order_btn, Delivered_Order_List.class},
                {R.id.order_details_btn, Order_Details_Trading.class},
                {R.id.assign_company_btn, Assign_Delivery_Company.class},
                {R.id.assign_boy_btn, Assign_Delivery_Boy.class},
                {R.id.pick_order_btn, Pick_Order.class},
                {R.id.my_account_btn, My_Account.class}};
        assertButtonsOpen(home, buttons);
    }

    @Test
    public void otherCompanyHomeButtonsOpenTheDeliveryScreens() {
        Other_Company_Home home = loginAs("ops@swift.test", "swift123", Other_Company_Home.class);
        Object[][] buttons = {
                {R.id.trading_assign_btn, Trading_Comapny_Assign.class},
                {R.id.delivery_status_btn, Delivery_Status.class},
                {R.id.pick_order_btn, Pick_Order.class},
                {R.id.my_account_btn, My_Account.class}};
        // pick_order_btn and my_account_btn share their ids with Home and must open the same two
        // screens from here.
        assertButtonsOpen(home, buttons);
    }

    @Test
    public void myAccountOpensItsScreensAndLogsOut() {
        click(loginAs("freshadmin", "fresh123", Home.class), R.id.my_account_btn);
        My_Account account = follow(My_Account.class);
        assertButtonsOpen(account, new Object[][]{
                {R.id.shop_category_btn, Shop_Category.class},
                {R.id.shop_area_btn, Shop_Area_Mapping.class}});

        // Logging out must return to Login, clear the user key and finish My_Account, so going
        // back cannot reach the account screen.
        click(account, R.id.logout_btn);
        Login login = follow(Login.class);
        assertNull(new Session_NxtMal_A(login).getMp10Key());
        assertTrue(account.isFinishing());
    }

    @Test
    public void offlineLoginSaysSo() {
        // goOffline comes before launch, so the whole attempt runs with no connection.
        goOffline();
        Login login = launch(Login.class);
        type(login, R.id.login_mail, "admin@freshmart.test");
        type(login, R.id.login_pass, "fresh123");
        click(login, R.id.login_signin);

        waitForToast("No Internet Connection Available...");
    }
}
