/*
 * Holds one order as ten strings that the constructor sets once and the getters return unchanged.
 * No setter exists, though the package-private fields can still be written by code in the same
 * package. Nothing is parsed or checked, so a null or empty value from the caller comes back as
 * is, and toString prints a null field as the text null.
 */
package com.valvotor.a1_fresh_admin.Driver_Mapping;

/**
 * One order row from the delivery-boy assignment lists. Every field is kept as the raw string from
 * the server.
 */
public class Delivery_Boy_Od_List_B {
    /**
     * These fields have no access modifier, so classes in Driver_Mapping can read them directly as
     * well as through the getters.
     */
    String OrderNo, MP12Key, OrderDate, DeliveryDate, PaymentStatus, customername, Email, MobileNo, CompanyName, Address;

    /**
     * All ten parameters are Strings, so the compiler cannot catch two swapped arguments; callers
     * must pass them in exactly this order.
     */
    public Delivery_Boy_Od_List_B(String orderNo, String MP12Key, String orderDate, String deliveryDate, String paymentStatus, String customername, String email, String mobileNo, String companyName, String address) {
        OrderNo = orderNo;
        this.MP12Key = MP12Key;
        OrderDate = orderDate;
        DeliveryDate = deliveryDate;
        PaymentStatus = paymentStatus;
        this.customername = customername;
        Email = email;
        MobileNo = mobileNo;
        CompanyName = companyName;
        Address = address;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getMP12Key() {
        return MP12Key;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public String getCustomername() {
        return customername;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getAddress() {
        return Address;
    }

    @Override
    public String toString() {
        return "Delivery_Boy_Od_List_B{" +
                "OrderNo='" + OrderNo + '\'' +
                ", MP12Key='" + MP12Key + '\'' +
                ", OrderDate='" + OrderDate + '\'' +
                ", DeliveryDate='" + DeliveryDate + '\'' +
                ", PaymentStatus='" + PaymentStatus + '\'' +
                ", customername='" + customername + '\'' +
                ", Email='" + Email + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", Address='" + Address + '\'' +
                '}';
    }
}
