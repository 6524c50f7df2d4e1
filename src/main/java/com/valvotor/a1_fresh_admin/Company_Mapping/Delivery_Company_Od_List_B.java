/*
 * Holds one order row (number, key, dates, payment status, customer contact and job id) as plain
 * strings, with getters and setters. The delivery company screens build it from server JSON and
 * read it back to fill list rows and intent extras.
 */
package com.valvotor.a1_fresh_admin.Company_Mapping;

public class Delivery_Company_Od_List_B {
    /**
     * Assign_Delivery_Company and Delivery_Status pass an empty job_id; Order_Details_Trading fills
     * it from the response's job_id.
     */
    String OrderNo, MP12Key, OrderDate, DeliveryDate, PaymentStatus, customername, Email, MobileNo, job_id;

    /**
     * All nine parameters are Strings and are matched by position. Passing two values in the wrong
     * order still compiles and only shows up as wrong data in the rows or extras. No value is
     * checked or converted, so nulls and empty strings are stored as given.
     */
    public Delivery_Company_Od_List_B(String orderNo, String MP12Key, String orderDate, String deliveryDate, String paymentStatus, String customername, String email, String mobileNo, String job_id) {
        OrderNo = orderNo;
        this.MP12Key = MP12Key;
        OrderDate = orderDate;
        DeliveryDate = deliveryDate;
        PaymentStatus = paymentStatus;
        this.customername = customername;
        Email = email;
        MobileNo = mobileNo;
        this.job_id = job_id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getMP12Key() {
        return MP12Key;
    }

    public void setMP12Key(String MP12Key) {
        this.MP12Key = MP12Key;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) { this.job_id = job_id; }

    /**
     * Builds a readable dump of all nine fields. The list screens print it through Log.d when they
     * add rows.
     */
    @Override
    public String toString() {
        return "Delivery_Company_Od_List_B{" +
                "OrderNo='" + OrderNo + '\'' +
                ", MP12Key='" + MP12Key + '\'' +
                ", OrderDate='" + OrderDate + '\'' +
                ", DDeliveryDate='" + DeliveryDate + '\'' +
                ", PaymentStatus='" + PaymentStatus + '\'' +
                ", customername='" + customername + '\'' +
                ", Email='" + Email + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", job_id='" + job_id + '\'' +
                '}';
    }
}
