/*
 * Drives My_Account's category and area screens through the real UI against the test server. Each
 * test first logs in and opens My_Account, then taps buttons, waits for lists and toasts loaded
 * over HTTP, and checks rows after the app reopens a list screen. Back from an add screen starts
 * its list screen again, which follow picks up, so a fresh activity showing the change proves the
 * reload. Toast checks see every toast since the last reset, so ShadowToast.reset keeps two checks
 * for the same text apart.
 */
package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.ShopCategory_Screen.Add_Category;
import com.valvotor.a1_fresh_admin.ShopCategory_Screen.Shop_Category;
import com.valvotor.a1_fresh_admin.Shop_Area_Mapping.Add_Shop_Area;
import com.valvotor.a1_fresh_admin.Shop_Area_Mapping.Shop_Area_Mapping;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My_Account's shop categories and delivery areas. */
public class AccountTest extends AppTestBase {

    My_Account account;

    @Before
    public void logIn() {
        // JUnit runs the base class's startServer before this method, so the login request already
        // reaches the fresh server.
        account = open(loginAs("admin@freshmart.test", "fresh123", Home.class), R.id.my_account_btn, My_Account.class);
    }

    @Test
    public void aCategoryIsAddedThenDeleted() {
        Shop_Category categories = open(account, R.id.shop_category_btn, Shop_Category.class);
        // Waits for the seeded Fruits row, so the list has loaded before the add screen opens.
        row(categories, R.id.category_list, R.id.i_cat_name_p, "Fruits");
        Add_Category add = open(categories, R.id.add_btnn, Add_Category.class);
        select(add, R.id.spin_category, "Dairy");
        click(add, R.id.save_btnn);
        waitForToast("Category added");
        add.onBackPressed();

        // Back from Add_Category starts a new Shop_Category, which loads the list again and so
        // shows the added category.
        Shop_Category reloaded = follow(Shop_Category.class);
        row(reloaded, R.id.category_list, R.id.i_cat_name_p, "Dairy").findViewById(R.id.delete_p).performClick();
        inDialog(R.id.yes).performClick();
        waitForToast("Deleted Successfully");
        // The row disappears only after the delete reply arrives, so this waits for it instead of
        // checking once.
        waitUntil(() -> findRow(reloaded.findViewById(R.id.category_list), R.id.i_cat_name_p, "Dairy") == null);
        // Only the chosen category goes; the seeded one stays.
        assertTrue(shows(reloaded, R.id.category_list, R.id.i_cat_name_p, "Fruits"));

        reloaded.onBackPressed();
        // Back from the list starts My_Account again rather than just returning to it.
        follow(My_Account.class);
    }

    @Test
    public void areasAreMappedWithAndWithoutDirectDelivery() {
        Shop_Area_Mapping areas = open(account, R.id.shop_area_btn, Shop_Area_Mapping.class);
        View mapped = row(areas, R.id.area_list, R.id.i_area_name_p, "Bangsar");
        // An area mapped in the seed data shows a TextDrawable in its image view.
        assertTrue(((ImageView) mapped.findViewById(R.id.image_view)).getDrawable() instanceof TextDrawable);
        Add_Shop_Area add = open(areas, R.id.add_btnn, Add_Shop_Area.class);

        select(add, R.id.spin_area, "Cheras");
        type(add, R.id.dis_et, "4");
        // Choosing yes for direct delivery asks for both charges as well as the distance.
        click(add, R.id.yes_r);
        type(add, R.id.delivery_charge_et, "6.50");
        type(add, R.id.shipp_charge_et, "60");
        click(add, R.id.yes_btnn);
        waitForToast("Area mapped");

        // Cleared so the next wait needs a second Area mapped toast, not the one already seen.
        ShadowToast.reset();
        select(add, R.id.spin_area, "Kepong");
        type(add, R.id.dis_et, "9");
        // With no direct delivery, only the area and the distance are filled in.
        click(add, R.id.no_r);
        click(add, R.id.no_btnn);
        waitForToast("Area mapped");
        add.onBackPressed();

        areas = follow(Shop_Area_Mapping.class);
        View yes = row(areas, R.id.area_list, R.id.i_area_name_p, "Cheras");
        // Each row labels its values, so the expected text includes the label prefix.
        assertEquals("Direct Delivery - Yes", text(yes, R.id.i_d_deliv_p));
        assertEquals("Delivery Charges - 6.50", text(yes, R.id.i_d_charge_p));
        View no = row(areas, R.id.area_list, R.id.i_area_name_p, "Kepong");
        assertEquals("Direct Delivery - No", text(no, R.id.i_d_deliv_p));
        assertEquals("Distance(km) - 9", text(no, R.id.i_dis_p));
    }

    @Test
    public void aNewAreaIsCreatedThenMapped() {
        Add_Shop_Area add = open(open(account, R.id.shop_area_btn, Shop_Area_Mapping.class), R.id.add_btnn, Add_Shop_Area.class);
        // This spinner item opens a dialog that creates an area instead of choosing one.
        select(add, R.id.spin_area, "Create New Area");
        type(inDialog(R.id.add_tv), "Sentul");
        inDialog(R.id.save_btn).performClick();
        waitForToast("Area Added Successfully");

        // The new area must first appear in the spinner, which select waits for, before it can be
        // mapped.
        select(add, R.id.spin_area, "Sentul");
        type(add, R.id.dis_et, "7");
        click(add, R.id.no_r);
        click(add, R.id.no_btnn);
        waitForToast("Area mapped");
        add.onBackPressed();
        row(follow(Shop_Area_Mapping.class), R.id.area_list, R.id.i_area_name_p, "Sentul");
    }

    @Test
    public void anAreaIsDeletedAndBackReturnsToMyAccount() {
        Shop_Area_Mapping areas = open(account, R.id.shop_area_btn, Shop_Area_Mapping.class);
        row(areas, R.id.area_list, R.id.i_area_name_p, "Bangsar").findViewById(R.id.delete_p).performClick();
        inDialog(R.id.yes).performClick();
        waitForToast("Deleted Successfully");
        waitUntil(() -> findRow(areas.findViewById(R.id.area_list), R.id.i_area_name_p, "Bangsar") == null);
        // A second seeded area stays, so only the tapped row was deleted.
        assertTrue(shows(areas, R.id.area_list, R.id.i_area_name_p, "Bukit Bintang"));

        areas.onBackPressed();
        follow(My_Account.class);
    }

    @Test
    public void offlineTheAddScreensAskForACategoryAndAnArea() {
        // Without a network each add screen shows this warning toast, and saving stops at the
        // missing category or area.
        goOffline();
        Add_Category category = open(open(account, R.id.shop_category_btn, Shop_Category.class), R.id.add_btnn, Add_Category.class);
        waitForToast("No Internet Connection Available...");
        click(category, R.id.save_btnn);
        waitForToast("Choose Category");

        Add_Shop_Area area = open(open(account, R.id.shop_area_btn, Shop_Area_Mapping.class), R.id.add_btnn, Add_Shop_Area.class);
        click(area, R.id.yes_r);
        click(area, R.id.yes_btnn);
        // The expected text has two spaces and must match the app's toast exactly.
        waitForToast("Choose  area");
        ShadowToast.reset();
        click(area, R.id.no_r);
        click(area, R.id.no_btnn);
        waitForToast("Choose  area");
    }

    @Test
    public void aDeleteThatFailsAsksToTryAgain() {
        View fruits = row(open(account, R.id.shop_category_btn, Shop_Category.class), R.id.category_list, R.id.i_cat_name_p, "Fruits");
        View bangsar = row(open(account, R.id.shop_area_btn, Shop_Area_Mapping.class), R.id.area_list, R.id.i_area_name_p, "Bangsar");
        // Both lists were loaded first; from here every request goes to a closed port and fails.
        serverDown();
        fruits.findViewById(R.id.delete_p).performClick();
        inDialog(R.id.yes).performClick();
        waitForToast("Please try again");

        ShadowToast.reset();
        bangsar.findViewById(R.id.delete_p).performClick();
        inDialog(R.id.yes).performClick();
        waitForToast("Please try again");
    }

    @Test
    public void savingNeedsACategoryAnAreaAndTheDirectDeliveryAmounts() {
        Add_Category category = open(open(account, R.id.shop_category_btn, Shop_Category.class), R.id.add_btnn, Add_Category.class);
        select(category, R.id.spin_category, "Select Category");
        click(category, R.id.save_btnn);
        waitForToast("Choose Category");

        Add_Shop_Area area = open(open(account, R.id.shop_area_btn, Shop_Area_Mapping.class), R.id.add_btnn, Add_Shop_Area.class);
        // The placeholder item counts as no area.
        select(area, R.id.spin_area, "Select area");
        click(area, R.id.yes_r);
        click(area, R.id.yes_btnn);
        waitForToast("Choose  area");

        // Each missing value stops the save with its own toast, checked in this order: distance,
        // delivery charge, shipping charge.
        select(area, R.id.spin_area, "Cheras");
        click(area, R.id.yes_btnn);
        waitForToast("Enter Distance(KM)");
        type(area, R.id.dis_et, "4");
        click(area, R.id.yes_btnn);
        waitForToast("Enter Delivery Charges");
        type(area, R.id.delivery_charge_et, "6.50");
        click(area, R.id.yes_btnn);
        waitForToast("Enter Shipping Charges");
        // A fresh list screen shows that none of the refused saves reached the server.
        assertFalse(shows(open(account, R.id.shop_area_btn, Shop_Area_Mapping.class), R.id.area_list, R.id.i_area_name_p, "Cheras"));
    }
}
