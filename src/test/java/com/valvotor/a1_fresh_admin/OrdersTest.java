/*
 * Exercises the trading company's order screens after a login made before each test. The tests
 * move a shop order through its statuses on Product_List, deliver a document order with its amount
 * and read delivered orders. They also open a delivery job's tracking page and verify a pickup
 * with an OTP. Screens are driven by row text and view ids, then checked both on screen and on the
 * test server: an order's stored fields, the requests received and the push notifications sent.
 * Downloads are read through Robolectric's shadow of DownloadManager, and browser launches through
 * the next started intent.
 */
package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvotor.a1_fresh_admin.Order_Details.Order_Details_Trading;
import com.valvotor.a1_fresh_admin.Pick_Order_Screens.Pick_Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;
import java.util.Map;

/** The Trading company's order screens, opened from Home. */
public class OrdersTest extends AppTestBase {

    /**
     * The home screen that logIn reaches before each test; every test opens its first screen from
     * one of its buttons.
     */
    Home home;

    @Before
    public void logIn() {
        home = loginAs("admin@freshmart.test", "fresh123", Home.class);
    }

    /** The address of the last download that the app enqueued. */
    private static String lastDownload() {
        // The manager comes from the application context, so its shadow holds the requests the app
        // enqueued.
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Fails with an assertion instead of reading index -1; the last request sits at count
        // minus one, so with three requests the one at index 2 is read.
        assertTrue(downloads.getRequestCount() > 0);
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    private Map<String, String> lastPush() {
        // The newest notification is the last in the server's list; calling this with no
        // notification recorded throws.
        List<Map<String, String>> pushes = server.notifications();
        return pushes.get(pushes.size() - 1);
    }

    /** Opens an order of Shop_Order_List on Product_List, gives it the next status and submits. */
    private Shop_Order_List moveOrder(Shop_Order_List list, String orderNo, String next) {
        // The row is found by its order number text, and its verify button opens the order on
        // Product_List.
        row(list, R.id.order_list, R.id.order_no, "Order No : " + orderNo).findViewById(R.id.verfiy).performClick();
        Product_List order = follow(Product_List.class);
        // Finding a product row whose price reads "Free" makes sure the items are shown before a
        // status is picked.
        row(order, R.id.product_list, R.id.ad_price, "Free");
        select(order, R.id.status, next);
        // Only one of the two submit buttons is used: bt_submit when it is visible, otherwise
        // bt_submit_2.
        click(order, order.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE ? R.id.bt_submit : R.id.bt_submit_2);
        // The list is followed again after submitting, so the next step sees the reloaded
        // statuses.
        return follow(Shop_Order_List.class);
    }

    @Test
    public void anOrderMovesFromWaitingThroughPackedAndTheCustomerIsTold() {
        Shop_Order_List list = open(home, R.id.shop_order_btn, Shop_Order_List.class);
        assertEquals("Waiting", text(row(list, R.id.order_list, R.id.order_no, "Order No : ORD1002"), R.id.deli_status));

        list = moveOrder(list, "ORD1002", "Accept");
        assertEquals("Accept", text(row(list, R.id.order_list, R.id.order_no, "Order No : ORD1002"), R.id.deli_status));
        // Accepting sends a push to the customer's device, with the order number in its Subject.
        assertEquals("dev-cust-bala", lastPush().get("device_id"));
        assertEquals("Order Status", lastPush().get("title"));
        assertTrue(lastPush().get("Subject").contains("ORD1002 is Accepted"));
        // The push key goes in the request's body, not in its URL.
        assertTrue(server.requests().contains("POST /gateway/Action.aspx"));

        // The second move uses the list returned by the first one, so each step of the chain
        // depends on moveOrder following the reloaded list.
        list = moveOrder(list, "ORD1002", "Packed");
        assertEquals("Packed", text(row(list, R.id.order_list, R.id.order_no, "Order No : ORD1002"), R.id.deli_status));

        // A packed home delivery waits for a delivery company: no more status to choose.
        row(list, R.id.order_list, R.id.order_no, "Order No : ORD1002").findViewById(R.id.verfiy).performClick();
        Product_List packed = follow(Product_List.class);
        // Once packed, the status chooser is hidden and the third submit button carries the packed
        // label.
        assertEquals(View.GONE, packed.findViewById(R.id.lay_status).getVisibility());
        assertEquals("Order Packed", text(packed.getWindow().getDecorView(), R.id.bt_submit_3));
    }

    @Test
    public void aShopPickupOrderWithADocumentIsDeliveredWithItsAmountAndDocument() {
        Shop_Order_List list = open(home, R.id.shop_order_btn, Shop_Order_List.class);
        row(list, R.id.order_list, R.id.order_no, "Order No : ORD1001").findViewById(R.id.verfiy).performClick();
        Product_List order = follow(Product_List.class);
        click(order, R.id.p_doc_link);
        // The document link enqueues a download of the order's PDF from the uploads path.
        assertEquals("https://shop.example/androidapp/uploads/ORD1001.pdf", lastDownload());

        // A document order needs its amount before it can move on.
        type(order, R.id.p_doc_amt_et, "");
        select(order, R.id.status, "Delivered");
        click(order, R.id.bt_submit_2);
        waitForToast("Please enter document amount.");
        assertEquals("W", server.order("ORD1001").get("DeliveryStatus"));

        // The typed text carries a prefix and one decimal, yet the amount the server stores is
        // "30.00".
        type(order, R.id.p_doc_amt_et, "RM 30.0");
        select(order, R.id.status, "Delivered");
        click(order, R.id.bt_submit_2);
        list = follow(Shop_Order_List.class);
        // A delivered order leaves the pending list and appears on the delivered list instead.
        assertFalse(shows(list, R.id.order_list, R.id.order_no, "Order No : ORD1001"));
        assertEquals("30.00", server.order("ORD1001").get("OrderDocumentAmount"));

        Delivered_Order_List delivered = open(home, R.id.delivered_order_btn, Delivered_Order_List.class);
        View row = row(delivered, R.id.delivered_list_vi, R.id.d_order_no, "Order No : ORD1001");
        assertEquals("Delivered", text(row, R.id.d_deli_status));
        row.findViewById(R.id.d_verfiy).performClick();
        click(follow(Deliverd_Product_List.class), R.id.dp_doc_link);
        // The same file name is fetched from a different host on the delivered screen than on
        // Product_List.
        assertEquals("https://store.example/androidapp/uploads/ORD1001.pdf", lastDownload());
    }

    @Test
    public void deliveredOrdersShowTheirItemsCaptainAndDocument() {
        Delivered_Order_List delivered = open(home, R.id.delivered_order_btn, Delivered_Order_List.class);
        row(delivered, R.id.delivered_list_vi, R.id.d_order_no, "Order No : ORD1017").findViewById(R.id.d_verfiy).performClick();
        Deliverd_Product_List withDocument = follow(Deliverd_Product_List.class);
        row(withDocument, R.id.dp_product_list, R.id.dp_ad_price, "Free");
        // The captain field is read from the whole window, not from a list row.
        assertEquals("Ali", text(withDocument.getWindow().getDecorView(), R.id.dp_delivery_boy));
        assertEquals(View.VISIBLE, withDocument.findViewById(R.id.doc_layout).getVisibility());
        click(withDocument, R.id.dp_doc_link);
        assertEquals("https://store.example/androidapp/uploads/ORD1017.pdf", lastDownload());

        // The next order, picked up at the shop, has neither a captain nor a document.
        row(delivered, R.id.delivered_list_vi, R.id.d_order_no, "Order No : ORD1016").findViewById(R.id.d_verfiy).performClick();
        Deliverd_Product_List plain = follow(Deliverd_Product_List.class);
        assertEquals(View.GONE, plain.findViewById(R.id.layout_M_Four).getVisibility());
    }

    @Test
    public void trackOpensTheDeliveryJobInABrowser() {
        Order_Details_Trading details = open(home, R.id.order_details_btn, Order_Details_Trading.class);
        View assigned = row(details, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1008");
        // An order assigned to a company shows its tracking button, while ORD1010's row has it
        // hidden.
        assertEquals("Assigned Company", text(assigned, R.id.delivery_status));
        assertEquals(View.GONE, row(details, R.id.deliver_company_list, R.id.order_no, "Order No : ORD1010")
                .findViewById(R.id.d_track_order).getVisibility());

        assigned.findViewById(R.id.d_track_order).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is pointed at the server's track path with the job id that belongs to the
        // order.
        assertEquals(server.url() + "/track/JOB5001", browser.getDataString());

        // When the lookup fails, nothing opens: not the last order's page either.
        serverDown();
        assigned.findViewById(R.id.d_track_order).performClick();
        // The failing lookup shows a dialog; waiting until it has closed makes sure the request
        // has ended before checking that no activity started.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aVerifiedPickupTellsTheCaptainAndTheCustomerAndLeavesTheList() {
        Pick_Order pick = open(home, R.id.pick_order_btn, Pick_Order.class);
        row(pick, R.id.pick_list, R.id.pick_order_no, "Order No : ORD1010").findViewById(R.id.verfiy_pick).performClick();
        // The verify dialog comes filled in with the order number, and the OTP is typed in the
        // same dialog.
        assertEquals("ORD1010", ((TextView) inDialog(R.id.p_enter_orderno)).getText().toString());
        type(inDialog(R.id.p_enter_otp), "1111");
        inDialog(R.id.p_verify_order).performClick();

        waitForToast("Verified");
        // A successful verification starts Pick_Order again, and the reloaded list no longer holds
        // the order.
        Pick_Order reloaded = follow(Pick_Order.class);
        assertFalse(shows(reloaded, R.id.pick_list, R.id.pick_order_no, "Order No : ORD1010"));
        assertEquals("B", server.order("ORD1010").get("DeliveryStatus"));
        List<Map<String, String>> pushes = server.notifications();
        // Two pushes go out in order: first to the captain's device, then to the customer's.
        assertEquals("dev-s01", pushes.get(0).get("device_id"));
        assertEquals("Order Picked", pushes.get(0).get("title"));
        assertEquals("dev-cust-aisha", pushes.get(1).get("device_id"));
        assertEquals("Your Order Picked", pushes.get(1).get("title"));
    }

    @Test
    public void aPickupThatCannotBeVerifiedSaysWhy() {
        Pick_Order pick = open(home, R.id.pick_order_btn, Pick_Order.class);
        row(pick, R.id.pick_list, R.id.pick_order_no, "Order No : ORD1011").findViewById(R.id.verfiy_pick).performClick();
        type(inDialog(R.id.p_enter_otp), "2222");

        // serverDown follows typing the OTP, so only the verify request fails, and the same dialog
        // is then used for the offline attempt.
        serverDown();
        inDialog(R.id.p_verify_order).performClick();
        waitForToast("Please try again");
        // The failed attempt leaves the stored status unchanged.
        assertEquals("N", server.order("ORD1011").get("DeliveryStatus"));

        goOffline();
        inDialog(R.id.p_verify_order).performClick();
        waitForToast("No Internet Connection Available...");
    }

    @Test
    public void aShopPickupPastPackingHasNoStatusToSubmit() {
        // Product_List is built straight from an intent holding the extras a list row would pass,
        // so a shop pickup order in status B can be shown without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Product_List.class);
        // Every extra is a string, absent values included as the text "null", because each pair
        // goes through putExtra(String, String).
        String[][] extras = {{"MP12Key", "OK1016"}, {"OrderNo", "ORD1016"}, {"orderamount", "20.0"},
                {"username", "Aisha"}, {"DeliveryStatus", "B"}, {"OrderDate", "2026-12-01"},
                {"DeliveryDate", "2026-12-02"}, {"DeliveryType", "S"}, {"OrderDocumentAmount", "0.0"},
                {"TotalAmount3", "20.0"}, {"PaidAmount", "null"}, {"OrderDocument", "null"},
                {"DeliveryCharges", "null"}, {"payableamount", "null"}, {"customer_deviceId", "dev-cust-aisha"}};
        for (String[] extra : extras) {
            intent.putExtra(extra[0], extra[1]);
        }
        Product_List order = Robolectric.buildActivity(Product_List.class, intent).setup().get();
        assertEquals(View.GONE, order.findViewById(R.id.lay_status).getVisibility());

        // With no status to choose, tapping submit must send no status request; every recorded
        // request is scanned for the text deliverystatus.
        click(order, R.id.bt_submit);
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("deliverystatus")));
    }

    @Test
    public void aPickupNeedsTheRightOtp() {
        Pick_Order pick = open(home, R.id.pick_order_btn, Pick_Order.class);
        row(pick, R.id.pick_list, R.id.pick_order_no, "Order No : ORD1011").findViewById(R.id.verfiy_pick).performClick();
        // Verifying with an empty OTP is refused with a toast.
        inDialog(R.id.p_verify_order).performClick();
        waitForToast(" Enter OTP ");

        type(inDialog(R.id.p_enter_otp), "9999");
        inDialog(R.id.p_verify_order).performClick();
        waitForToast("Invalid OTP");
        // A wrong OTP keeps the order listed, its stored status unchanged and no notification
        // sent.
        assertTrue(shows(pick, R.id.pick_list, R.id.pick_order_no, "Order No : ORD1011"));
        assertEquals("N", server.order("ORD1011").get("DeliveryStatus"));
        assertTrue(server.notifications().isEmpty());
    }
}
