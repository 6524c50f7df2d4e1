/*
 * Holds the app's settings as public static strings. These are endpoint addresses for
 * registration, validation, location lookup, login, orders, delivery, wallets and mappings, plus
 * two key values and a currency prefix. There are no methods. The fields are set when the class
 * loads and are read by class name, so no instance is ever created. None of the fields is final,
 * so any code can reassign one at runtime, and every later reader then gets the new value.
 */
package com.valvotor.a1_fresh_admin;

public class All_Api {

    public static String Server_Key = "YOUR_SERVER_KEY";


    /**
     * Trading and delivery registration hold the same address in two separate fields. Editing one
     * leaves the other unchanged, so both need updating to keep them equal.
     */
    public static String Register_Trading_Shop = "https://store.vendor.example/api/NewShopRegistration";
    public static String Register_Delivery_Shop = "https://store.vendor.example/api/NewShopRegistration";
    public static String Mobile_Validation_Api = "https://store.vendor.example/api/CheckMobile";
    /**
     * This address is on a different host from the other validation endpoints beside it, so moving
     * those endpoints to a new host does not move this one.
     */
    public static String Email_Validation_Api = "https://www.mall.example/api/CheckEmail";
    public static String Referral_Validation_Api = "https://store.vendor.example/api/CheckReferral";
    public static String country = "https://store.vendor.example/api/mobilecart/country";
    public static String state_APi = "https://store.vendor.example/api/mobilecart/state";
    public static String city_API = "https://store.vendor.example/api/mobilecart/city";
    public static String ch_area = "https://store.vendor.example/api/mobilecart/area";
    public static String push_notifi_api = "https://vendor.example/gateway/Action.aspx";
    public static String login_url = "https://store.vendor.example/mall/shopadminlogin.php";
    public static String forgot_password = "https://store.vendor.example/mall/shopadminforgotpassword.php";
    /**
     * This field holds the same address as product_list_update below. The two are independent
     * strings, so changing one does not redirect callers of the other.
     */
    public static String delivery_status = "https://store.vendor.example/mall/shopproductlist.php";
    public static String shop_order_list = "https://store.vendor.example/mall/orderlist.php";
    public static String delivery_company_load = "https://store.vendor.example/mall/deliverycompanyload.php";
    public static String product_list_update = "https://store.vendor.example/mall/shopproductlist.php";
    public static String assign_delivery_company_load = "https://store.vendor.example/mall/assigndeliverycompanyload.php";
    public static String assign_delivery_company_update = "https://store.vendor.example/mall/assigndeliverycompanyupdate.php";
    public static String DeliveryCompany_DeliveryStatus = "https://store.vendor.example/mall/othercompanyorderlist.php";
    public static String deliver_order_list = "https://store.vendor.example/mall/deliverylist.php";
    public static String deliveryboy_load = "https://store.vendor.example/mall/deliveryboyload.php";
    public static String assign_delivery_boy_load = "https://store.vendor.example/mall/assigndeliveryboyload.php";
    public static String assign_deliveryboy_update = "https://store.vendor.example/mall/assigndeliveryboyupdate.php";
    public static String deviceid_Api = "https://store.vendor.example/mall/deliveryboyidupdate.php";
 public static String sender_id = "YOUR_SENDER_ID";

    public static String pick_order_load = "https://store.vendor.example/mall/pickorderload.php";
    public static String pick_order_update = "https://store.vendor.example/mall/pickorderupdate.php";

    public static String Order_Details_Trading_API = "https://store.vendor.example/mall/tradingorderlist.php";
    /**
     * This balance endpoint and the two after it each sit on a different host from the main store
     * endpoints. A host change must be applied to each field separately.
     */
    public static String Frm_Merchant_Balance_Api = "https://mall.example/Androidappadmin/Frm_Merchant_Balance_Api.aspx";
    public static String Ezipay_Balance_Api = "https://pay.vendor.example/api/Wallet.aspx";
    public static String Nxtwal_Points_List_Api = "https://store.vendor.example/api/NxtwalPointsList";
    public static String Nxtwal_Transfer_Api = "https://store.vendor.example/api/NxtwalToWallet";
    public static String GoGet_Status_Api = "https://store.vendor.example/api/GoGetStatus";
    public static String NxtWal_Points_Api = "https://store.vendor.example/androidapp/UserPoints.aspx";
    public static String GOGETCompany_INSERT_API = "https://store.vendor.example/api/AssignDeliveryCompany";


    public static String Add_Category_Api = "https://store.vendor.example/api/AddCategory";
    public static String Shop_Category_List_Api = "https://store.vendor.example/api/loadcategorymapping";
    /**
     * This field holds the same address as Add_Category_Api, so the add and delete calls reach one
     * endpoint. Anything that tells them apart has to be in the request rather than the address.
     */
    public static String Delete_Shop_Category_List_Api = "https://store.vendor.example/api/AddCategory";
    public static String Add_State_Api = "https://store.vendor.example/androidapp/AddState.aspx";
    public static String Add_City_Api = "https://store.vendor.example/androidapp/AddCity.aspx";
    public static String Add_Area_Api = "https://store.vendor.example/androidapp/AddArea.aspx";
    public static String Add_Shop_Area_Map_load_Api = "https://store.vendor.example/api/AddAreaMapping";
    public static String Shop_Area_List_Api = "https://store.vendor.example/api/loadareamapping";
    public static String Shop_Area_load_Api = "https://store.vendor.example/api/LoadAreaForMapping";
    /**
     * This field holds the same address as Add_Shop_Area_Map_load_Api, so adding and deleting an
     * area mapping reach one endpoint.
     */
    public static String Delete_Shop_Area_List_Api = "https://store.vendor.example/api/AddAreaMapping";
    public static String Show_Catgory_Api = "https://store.vendor.example/androidapp/ShowCatgory.aspx";
    /**
     * The value ends in a space so it can be prepended straight to an amount. For example,
     * Malaysia_Currency + "12.50" gives "RM 12.50", with no extra separator needed.
     */
    public static String Malaysia_Currency = "RM ";
    public static String CommunicationDetails_Api = "https://store.vendor.example/androidapp/CommunicationDetails.aspx";


}
