/*
 * Tests assigning orders end to end. A trading company's admin gives an order to a delivery
 * company, chosen from the spinner or from the Company_Details picker, or to one of its own
 * drivers; a delivery company gives a received order to a captain. Each flow opens the order from
 * its list and confirms. It then follows the list screen that the app restarts to check the order
 * has left it, and reads the order's stored fields and the last push from the test server. The
 * failure tests switch the server off or take the device offline between steps.
 */
package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvotor.a1_fresh_admin.Company_Mapping.Assign_Company_Order_Details;
import com.valvotor.a1_fresh_admin.Company_Mapping.Assign_Delivery_Company;
import com.valvotor.a1_fresh_admin.Company_Mapping.Company_Details;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Assign_Delivery_Boy;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Assign_Delivery_Boy_Details;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Delivery_Boy_Details;
import com.valvotor.a1_fresh_admin.Other_Company.Delivery_Status;
import com.valvotor.a1_fresh_admin.Other_Company.Other_Company_Home;
import com.valvotor.a1_fresh_admin.Trading_Company_List.Trading_Comapny_Assign;
import com.valvotor.a1_fresh_admin.Trading_Company_List.Trading_Company_Assign_Delivery_Boy;
import com.valvotor.a1_fresh_admin.Trading_Company_List.Trading_Company_DeliveryBoy_List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Assigning orders to delivery companies and to delivery boys (captains). */
public class AssignTest extends AppTestBase {

    /** Opens an order waiting for a delivery company, from Home. */
    private Assign_Company_Order_Details companyOrder(String orderNo) {
        Home home = loginAs("admin@freshmart.test", "fresh123", Home.class);
        Assign_Delivery_Company list = open(home, R.id.assign_company_btn, Assign_Delivery_Company.class);
        // Tapping dc_verfiy on the matching row opens that order's detail screen.
        row(list, R.id.deliver_company_list, R.id.dc_order_no, orderNo).findViewById(R.id.dc_verfiy).performClick();
        Assign_Company_Order_Details order = follow(Assign_Company_Order_Details.class);
        assertEquals(orderNo, text(order.getWindow().getDecorView(), R.id.order_no_c));
        return order;
    }

    /** Confirms the chosen company and checks that the order left the list of unassigned orders. */
    private void confirmCompany(Assign_Company_Order_Details order, String orderNo, String company) {
        click(order, R.id.bt_confirm_c);
        waitForToast("Company mapped successfully!.");
        // After a successful confirm the app starts the unassigned list again, and the order must
        // be absent from it.
        assertFalse(shows(follow(Assign_Delivery_Company.class), R.id.deliver_company_list, R.id.dc_order_no, orderNo));
        // The server stores the company's code, not the name shown in the spinner, and sets the
        // status to H.
        assertEquals(company, server.order(orderNo).get("DeliveryCompany"));
        assertEquals("H", server.order(orderNo).get("DeliveryStatus"));
    }

    /**
     * Returns the newest notification the server received; with none, get(-1) throws and the test
     * fails.
     */
    private Map<String, String> lastPush() {
        List<Map<String, String>> pushes = server.notifications();
        return pushes.get(pushes.size() - 1);
    }

    @Test
    public void aCompanyChosenInTheSpinnerGetsTheOrder() {
        Assign_Company_Order_Details order = companyOrder("ORD1004");
        // select waits until the company list loaded from the server holds this name.
        select(order, R.id.company_name_c, "Swift Couriers");
        confirmCompany(order, "ORD1004", "C101");
    }

    @Test
    public void aCompanyPickedOnCompanyDetailsGetsTheOrder() {
        Assign_Company_Order_Details order = companyOrder("ORD1005");
        // The placeholder can be selected but counts as no company.
        select(order, R.id.company_name_c, "Select Delivery Company");
        ShadowToast.reset();
        click(order, R.id.bt_confirm_c);
        waitForToast("Select Delivery Company");
        // The server still holds the text null, so the refused confirm sent nothing.
        assertEquals("null", server.order("ORD1005").get("DeliveryCompany"));

        click(order, R.id.bt_company_c);
        // The intent is kept so the picker's result can be returned against it.
        Intent request = nextStarted();
        Company_Details picker = follow(request, Company_Details.class);
        row(picker, R.id.comp_list, R.id.cl_name, "Rapid Riders").performClick();
        // Robolectric does not pass results between these separately built activities, so the
        // picker's result code and intent are handed to the order screen here.
        shadowOf(order).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked name becomes the spinner's selection, and confirming then maps its code C102.
        assertEquals("Rapid Riders", order.<android.widget.Spinner>findViewById(R.id.company_name_c).getSelectedItem());
        confirmCompany(order, "ORD1005", "C102");
    }

    @Test
    public void confirmingWithTheServerDownOrNoCompanyListDoesNotAssign() {
        Home home = loginAs("admin@freshmart.test", "fresh123", Home.class);
        View row = row(open(home, R.id.assign_company_btn, Assign_Delivery_Company.class), R.id.deliver_company_list, R.id.dc_order_no, "ORD1004");
        row.findViewById(R.id.dc_verfiy).performClick();
        Assign_Company_Order_Details order = follow(Assign_Company_Order_Details.class);
        select(order, R.id.company_name_c, "Swift Couriers");
        // The server goes down only after the list and the companies have loaded, so only the
        // confirm request fails.
        serverDown();
        click(order, R.id.bt_confirm_c);
        waitForToast("Pls try again later!.");

        // Opened with no network, the screen has no company list to choose from.
        goOffline();
        // The first list screen is still alive, so its row opens the order again, now offline.
        row.findViewById(R.id.dc_verfiy).performClick();
        order = follow(Assign_Company_Order_Details.class);
        ShadowToast.reset();
        click(order, R.id.bt_confirm_c);
        waitForToast("Select Delivery Company");
        assertEquals("null", server.order("ORD1004").get("DeliveryCompany"));
    }

    @Test
    public void aTradingCompanyAssignsItsOwnDeliveryBoy() {
        // Logs in with a user name rather than a mail address and still reaches Home.
        Home home = loginAs("freshadmin", "fresh123", Home.class);
        Assign_Delivery_Boy list = open(home, R.id.assign_boy_btn, Assign_Delivery_Boy.class);
        row(list, R.id.deliver_boy_list, R.id.dy_order_no, "Order No : ORD1006").findViewById(R.id.dy_verfiy).performClick();
        Assign_Delivery_Boy_Details order = follow(Assign_Delivery_Boy_Details.class);
        // The confirm button stays hidden until a driver is chosen, but performClick still runs
        // its listener, which asks for a driver.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.bt_confirm_as).getVisibility());
        click(order, R.id.bt_confirm_as);
        waitForToast("Select Driver");

        Delivery_Boy_Details drivers = open(order, R.id.bt_delivery_boy_as, Delivery_Boy_Details.class);
        // Tapping a driver starts the detail screen again with that driver chosen.
        row(drivers, R.id.driver_list, R.id.dv_name, "Ben").performClick();
        order = follow(Assign_Delivery_Boy_Details.class);
        // The order number survives the round trip through the driver list.
        assertEquals("ORD1006", text(order.getWindow().getDecorView(), R.id.order_no_as));
        click(order, R.id.bt_confirm_as);

        waitForToast("Captain Assigned successfully!.");
        assertFalse(shows(follow(Assign_Delivery_Boy.class), R.id.deliver_boy_list, R.id.dy_order_no, "Order No : ORD1006"));
        // A direct assignment stores status N and the chosen driver's staff ID.
        assertEquals("N", server.order("ORD1006").get("DeliveryStatus"));
        assertEquals("S02", server.order("ORD1006").get("StaffID"));
        // The push goes to the chosen driver's device.
        assertEquals("dev-s02", lastPush().get("device_id"));
        assertEquals("Delivery Assigned", lastPush().get("title"));
    }

    @Test
    public void aDeliveryCompanyAssignsACaptainToTheOrderItReceived() {
        // A delivery company's login opens Other_Company_Home instead of Home.
        Other_Company_Home home = loginAs("ops@swift.test", "swift123", Other_Company_Home.class);
        Trading_Comapny_Assign list = open(home, R.id.trading_assign_btn, Trading_Comapny_Assign.class);
        row(list, R.id.deliver_boy_list, R.id.dc_order_no, "Order No : ORD1009").findViewById(R.id.dc_verfiy).performClick();
        Trading_Company_Assign_Delivery_Boy order = follow(Trading_Company_Assign_Delivery_Boy.class);
        click(order, R.id.bt_confirm_as);
        waitForToast("Select Captain");

        Trading_Company_DeliveryBoy_List captains = open(order, R.id.bt_delivery_boy_as, Trading_Company_DeliveryBoy_List.class);
        row(captains, R.id.driver_list, R.id.dv_name, "Dev").performClick();
        // Confirm runs on the detail screen that the captain pick started.
        click(follow(Trading_Company_Assign_Delivery_Boy.class), R.id.bt_confirm_as);

        waitForToast("Captain Assigned successfully!.");
        assertFalse(shows(follow(Trading_Comapny_Assign.class), R.id.deliver_boy_list, R.id.dc_order_no, "Order No : ORD1009"));
        // A captain assigned by the delivery company gives status L, not N.
        assertEquals("L", server.order("ORD1009").get("DeliveryStatus"));
        assertEquals("dev-s12", lastPush().get("device_id"));
        assertEquals("Delivery Assigned", lastPush().get("title"));

        Delivery_Status status = open(home, R.id.delivery_status_btn, Delivery_Status.class);
        // The status screen then shows the same order as assigned to a delivery boy.
        assertEquals("Assigned Delivery Boy", text(row(status, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1009"), R.id.delivery_status));
    }

    @Test
    public void deliveryStatusListsTheCompanysOrdersWithTheirStatus() {
        Other_Company_Home home = loginAs("swiftops", "swift123", Other_Company_Home.class);
        Delivery_Status status = open(home, R.id.delivery_status_btn, Delivery_Status.class);
        View received = row(status, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1008");
        // Each row shows the status in words and the shop that sent the order.
        assertEquals("Assigned Company", text(received, R.id.delivery_status));
        assertEquals("Fresh Mart", text(received, R.id.shop_name));
        assertEquals("Picked", text(row(status, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1015"), R.id.delivery_status));
        assertEquals("Delivered", text(row(status, R.id.deliver_company_list, R.id.order_no, "Order No : ORD2002"), R.id.delivery_status));
        // ORD1010 must not appear in this company's list.
        assertFalse(shows(status, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1010"));
    }
}
