package com.valvotor.a1_fresh_admin.Other_Company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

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
        setContentView(R.layout.other__company__home);

        open(R.id.trading_assign_btn, Trading_Comapny_Assign.class);
        open(R.id.delivery_status_btn, Delivery_Status.class);
        open(R.id.pick_order_btn, Pick_Order.class);
        open(R.id.my_account_btn, My_Account.class);
    }

    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Other_Company_Home.this, screen));
            }
        });
    }
}
