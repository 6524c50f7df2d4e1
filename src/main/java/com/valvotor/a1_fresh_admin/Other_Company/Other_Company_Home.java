/*
 * Wires four buttons of the delivery company's home layout to their screens through Home.open,
 * including the same pickup and account screens that Home opens.
 */
package com.valvotor.a1_fresh_admin.Other_Company;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.Home;
import com.valvotor.a1_fresh_admin.MyAccount.My_Account;
import com.valvotor.a1_fresh_admin.Pick_Order_Screens.Pick_Order;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Trading_Company_List.Trading_Comapny_Assign;

/**
 * Home screen of a Delivery company: opens its captain assignment, status, pickup and account
 * screens.
 */
public class Other_Company_Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the open calls, since they find each button in this layout by its id.
        setContentView(R.layout.other__company__home);

        Home.open(this, R.id.trading_assign_btn, Trading_Comapny_Assign.class);
        Home.open(this, R.id.delivery_status_btn, Delivery_Status.class);
        Home.open(this, R.id.pick_order_btn, Pick_Order.class);
        Home.open(this, R.id.my_account_btn, My_Account.class);
    }
}
