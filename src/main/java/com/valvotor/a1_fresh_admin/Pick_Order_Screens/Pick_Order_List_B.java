/*
 * Holds one pick-order row as parsed from the list API: seventeen string fields filled
 * positionally by the constructor, a getter and setter for each, and a toString that lists every
 * field for log output. Values are kept exactly as the JSON gave them, and nothing is parsed or
 * checked here.
 */
package com.valvotor.a1_fresh_admin.Pick_Order_Screens;

public class Pick_Order_List_B {
    /**
     * Amounts are kept as raw strings. Only TotalAmount3 is converted, and only when Pick_A
     * displays it.
     */
    String CompanyName, MP12Key, OrderNo, OrderDate, customername, Address,deliveryboyname,
            DeliveryCharges, DeliveryStatus, OrderAmount, OrderDocumentAmount, PaidAmount,
            PaymentStatus, MobileNo,TotalAmount3,customerdeviceid,deliverboydeviceid;

    /**
     * Parameters are all strings taken by position, so the caller in pick_order_list_Async must
     * list the JSON values in exactly this order.
     */
    public Pick_Order_List_B(String CompanyName, String MP12Key, String OrderNo, String OrderDate
            , String customername, String Address, String deliveryboyname, String DeliveryCharges
            , String DeliveryStatus, String OrderAmount, String OrderDocumentAmount, String PaidAmount
            , String PaymentStatus, String MobileNo, String TotalAmount3,String customerdeviceid,String deliverboydeviceid) {
        this.CompanyName = CompanyName;
        this.MP12Key = MP12Key;
        this.OrderNo = OrderNo;
        this.OrderDate = OrderDate;
        this.customername = customername;
        this.Address = Address;
        this.deliveryboyname = deliveryboyname;
        this.DeliveryCharges = DeliveryCharges;
        this.DeliveryStatus = DeliveryStatus;
        this.OrderAmount = OrderAmount;
        this.OrderDocumentAmount = OrderDocumentAmount;
        this.PaidAmount = PaidAmount;
        this.PaymentStatus = PaymentStatus;
        this.MobileNo = MobileNo;
        this.TotalAmount3 = TotalAmount3;
        this.customerdeviceid = customerdeviceid;
        this.deliverboydeviceid = deliverboydeviceid;

    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Sent as orderid when a pickup is verified.
     */
    public String getMP12Key() {
        return MP12Key;
    }

    public void setMP12Key(String MP12Key) {
        this.MP12Key = MP12Key;
    }

    /**
     * Prefilled into the verify dialog, where the operator may change it before sending.
     */
    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDeliveryboyname() {
        return deliveryboyname;
    }

    public void setDeliveryboyname(String deliveryboyname) {
        this.deliveryboyname = deliveryboyname;
    }

    public String getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        DeliveryStatus = deliveryStatus;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    public String getOrderDocumentAmount() {
        return OrderDocumentAmount;
    }

    public void setOrderDocumentAmount(String orderDocumentAmount) {
        OrderDocumentAmount = orderDocumentAmount;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * Must parse as a double, because the list row converts it with Double.valueOf before showing
     * it.
     */
    public String getTotalAmount3() {
        return TotalAmount3;
    }

    public void setTotalAmount3(String totalAmount3) {
        TotalAmount3 = totalAmount3;
    }

    /**
     * Used as device_id for the customer push after a successful verification.
     */
    public String getCustomerdeviceid() {
        return customerdeviceid;
    }

    public void setCustomerdeviceid(String customerdeviceid) {
        this.customerdeviceid = customerdeviceid;
    }

    /**
     * Used as device_id for the delivery push, which runs before the customer push.
     */
    public String getDeliverboydeviceid() {
        return deliverboydeviceid;
    }

    public void setDeliverboydeviceid(String deliverboydeviceid) {
        this.deliverboydeviceid = deliverboydeviceid;
    }

    /**
     * Used by Log.d calls on the list. The output includes every field, including the mobile
     * number and both device ids.
     */
    @Override
    public String toString() {
        return "Pick_Order_List_B{" +
                "CompanyName='" + CompanyName + '\'' +
                ", MP12Key='" + MP12Key + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", OrderDate='" + OrderDate + '\'' +
                ", customername='" + customername + '\'' +
                ", Address='" + Address + '\'' +
                ", deliveryboyname='" + deliveryboyname + '\'' +
                ", DeliveryCharges='" + DeliveryCharges + '\'' +
                ", DeliveryStatus='" + DeliveryStatus + '\'' +
                ", OrderAmount='" + OrderAmount + '\'' +
                ", OrderDocumentAmount='" + OrderDocumentAmount + '\'' +
                ", PaidAmount='" + PaidAmount + '\'' +
                ", PaymentStatus='" + PaymentStatus + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", TotalAmount3='" + TotalAmount3 + '\'' +
                ", customerdeviceid='" + customerdeviceid + '\'' +
                ", deliverboydeviceid='" + deliverboydeviceid + '\'' +
                '}';
    }
}
