/*
 * Carries one order as twenty strings, set together by the constructor and read through getters,
 * with a setter for each field. Values stay exactly as received, so amounts, counts and status
 * codes remain text that callers parse or map. toString prints every field for logging.
 */
package com.valvotor.a1_fresh_admin;

/**
 * Does no validation: null or blank values are stored as given and only fail where a caller parses
 * them, such as Double.valueOf on TotalAmount3.
 */
public class Shop_Order_List_B {

     /**
      * These fields are package-private, so classes in this package can read or change them
      * without going through the getters.
      */
     String OrderNo,MP12Key,username,OrderDate,orderamount,OrderDocumentAmount,DeliveryDate
            ,DeliveryType,DeliveryStatus,NoOfProducts,PaymentStatus,TotalAmount,TotalAmount2,TotalAmount3,PaidAmount,
            OrderDocument,DeliveryCharges,Payableamount,customerdeviceid,Deliveryboyname;

    /**
     * Argument order must match the calls in Shop_Order_List and Delivered_Order_List: twenty
     * strings with no type check between them, so a swap here silently mixes up fields.
     */
    public Shop_Order_List_B(String orderNo, String MP12Key, String username, String orderDate, String orderamount, String orderDocumentAmount, String deliveryDate, String deliveryType, String deliveryStatus, String noOfProducts, String paymentStatus, String totalAmount, String totalAmount2, String totalAmount3, String paidAmount, String orderDocument, String deliveryCharges, String payableamount, String customerdeviceid, String deliveryboyname) {
        // Where a field and its parameter differ only in the case of the first letter, such as
        // OrderNo and orderNo, no this. is needed. MP12Key, username, orderamount and
        // customerdeviceid share their parameter's exact name, so this. is what keeps each from
        // assigning the parameter to itself.
        OrderNo = orderNo;
        this.MP12Key = MP12Key;
        this.username = username;
        OrderDate = orderDate;
        this.orderamount = orderamount;
        OrderDocumentAmount = orderDocumentAmount;
        DeliveryDate = deliveryDate;
        DeliveryType = deliveryType;
        DeliveryStatus = deliveryStatus;
        NoOfProducts = noOfProducts;
        PaymentStatus = paymentStatus;
        TotalAmount = totalAmount;
        TotalAmount2 = totalAmount2;
        TotalAmount3 = totalAmount3;
        PaidAmount = paidAmount;
        OrderDocument = orderDocument;
        DeliveryCharges = deliveryCharges;
        Payableamount = payableamount;
        this.customerdeviceid = customerdeviceid;
        // Empty when Shop_Order_List builds the bean; Delivered_Order_List fills it.
        Deliveryboyname = deliveryboyname;
    }

    /**
     * Shown after "Order No : " in each row and sent as the OrderNo extra.
     */
    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Sent as the MP12Key extra when a row's verify layout is tapped.
     */
    public String getMP12Key() {
        return MP12Key;
    }

    public void setMP12Key(String MP12Key) {
        this.MP12Key = MP12Key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getOrderDocumentAmount() {
        return OrderDocumentAmount;
    }

    public void setOrderDocumentAmount(String orderDocumentAmount) {
        OrderDocumentAmount = orderDocumentAmount;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    /**
     * Holds a raw code such as S or D, which the adapter maps to Shop Pickup or Home Delivery; it
     * must be non-null, because the adapter calls equalsIgnoreCase on it.
     */
    public String getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        DeliveryType = deliveryType;
    }

    /**
     * Holds a raw code such as W or P, which the adapter turns into a label; like the delivery
     * type, it must be non-null for the adapter's equalsIgnoreCase calls.
     */
    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        DeliveryStatus = deliveryStatus;
    }

    public String getNoOfProducts() {
        return NoOfProducts;
    }

    public void setNoOfProducts(String noOfProducts) {
        NoOfProducts = noOfProducts;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getTotalAmount2() {
        return TotalAmount2;
    }

    public void setTotalAmount2(String totalAmount2) {
        TotalAmount2 = totalAmount2;
    }

    /**
     * The adapter parses this with Double.valueOf for the row total, so it must hold a decimal
     * number such as "8" or "12.50".
     */
    public String getTotalAmount3() {
        return TotalAmount3;
    }

    public void setTotalAmount3(String totalAmount3) {
        TotalAmount3 = totalAmount3;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getOrderDocument() {
        return OrderDocument;
    }

    public void setOrderDocument(String orderDocument) {
        OrderDocument = orderDocument;
    }

    public String getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    /**
     * Sent under the lower-case extra key payableamount.
     */
    public String getPayableamount() {
        return Payableamount;
    }

    public void setPayableamount(String payableamount) {
        Payableamount = payableamount;
    }

    /**
     * Sent under the extra key customer_deviceId.
     */
    public String getCustomerdeviceid() {
        return customerdeviceid;
    }

    public void setCustomerdeviceid(String customerdeviceid) {
        this.customerdeviceid = customerdeviceid;
    }

    public String getDeliveryboyname() {
        return Deliveryboyname;
    }

    public void setDeliveryboyname(String deliveryboyname) {
        Deliveryboyname = deliveryboyname;
    }

    /**
     * Log.d reaches this through ArrayList.toString. A bean with OrderNo "A1" and a null MP12Key
     * prints as Shop_Order_List_B{OrderNo='A1', MP12Key='null', and so on, with every field quoted
     * the same way.
     */
    @Override
    public String toString() {
        return "Shop_Order_List_B{" +
                "OrderNo='" + OrderNo + '\'' +
                ", MP12Key='" + MP12Key + '\'' +
                ", username='" + username + '\'' +
                ", OrderDate='" + OrderDate + '\'' +
                ", orderamount='" + orderamount + '\'' +
                ", OrderDocumentAmount='" + OrderDocumentAmount + '\'' +
                ", DeliveryDate='" + DeliveryDate + '\'' +
                ", DeliveryType='" + DeliveryType + '\'' +
                ", DeliveryStatus='" + DeliveryStatus + '\'' +
                ", NoOfProducts='" + NoOfProducts + '\'' +
                ", PaymentStatus='" + PaymentStatus + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", TotalAmount2='" + TotalAmount2 + '\'' +
                ", TotalAmount3='" + TotalAmount3 + '\'' +
                ", PaidAmount='" + PaidAmount + '\'' +
                ", OrderDocument='" + OrderDocument + '\'' +
                ", DeliveryCharges='" + DeliveryCharges + '\'' +
                ", Payableamount='" + Payableamount + '\'' +
                ", customerdeviceid='" + customerdeviceid + '\'' +
                ", Deliveryboyname='" + Deliveryboyname + '\'' +
                '}';
    }
}
