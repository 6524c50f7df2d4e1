/*
 * Wires the seven buttons of the home layout to their screens through open. open attaches a click
 * listener that starts the target activity with a plain explicit intent carrying no extras. Home
 * never calls finish, so it stays on the back stack under each screen it opens.
 */
package com.valvotor.a1_fresh_admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.Company_Mapping.Assign_Delivery_Company;
import com.valvotor.a1_fresh_admin.Driver_Mapping.Assign_Delivery_Boy;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.Order_Details.Order_Details_Trading;
import com.valvotor.a1_fresh_admin.Pick_Order_Screens.Pick_Order;

/**
 * Home screen of a Trading company: opens its order, assignment, pickup and account screens.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: open looks up each button with findViewById, which finds
        // nothing before then, and the setOnClickListener call would throw.
        setContentView(R.layout.home);

        open(this, R.id.shop_order_btn, Shop_Order_List.class);
        open(this, R.id.delivered_order_btn, Delivered_Order_List.class);
        open(this, R.id.order_details_btn, Order_Details_Trading.class);
        open(this, R.id.assign_company_btn, Assign_Delivery_Company.class);
        open(this, R.id.assign_boy_btn, Assign_Delivery_Boy.class);
        open(this, R.id.pick_order_btn, Pick_Order.class);
        open(this, R.id.my_account_btn, My_Account.class);
    }

    /** Makes a button of a screen open the given screen; Other_Company_Home and My_Account use it too. */
    public static void open(final Activity activity, int button, final Class<?> screen) {
        activity.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new instance of the screen, with the activity passed in as the
                // intent's context.
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }
}
