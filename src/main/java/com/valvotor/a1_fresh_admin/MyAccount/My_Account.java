/*
 * Links two buttons to the category and area mapping screens through Home.open, and gives the
 * logout button its own listener.
 */
package com.valvotor.a1_fresh_admin.MyAccount;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotor.a1_fresh_admin.Home;
import com.valvotor.a1_fresh_admin.R;
import com.valvotor.a1_fresh_admin.Session_NxtMal_A;
import com.valvotor.a1_fresh_admin.ShopCategory_Screen.Shop_Category;
import com.valvotor.a1_fresh_admin.Shop_Area_Mapping.Shop_Area_Mapping;

/**
 * Account screen: opens the shop category and delivery area mappings, and logs out.
 */
public class My_Account extends AppCompatActivity {

    /**
     * Created in onCreate with the application context and used only by the logout listener.
     */
    Session_NxtMal_A session_nxtMal_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my__account);

        session_nxtMal_a = new Session_NxtMal_A(getApplicationContext());

        Home.open(this, R.id.shop_category_btn, Shop_Category.class);
        Home.open(this, R.id.shop_area_btn, Shop_Area_Mapping.class);
        findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session's logoutUser runs first, then finish closes this screen and returns
                // to the one below it on the back stack.
                session_nxtMal_a.logoutUser();
                finish();
            }
        });
    }
}
