/*
 * Holds one order line: item name, quantity, price amount, total and delivery charge, all as plain
 * strings with getters and setters. Nothing is parsed or computed, so callers convert amounts
 * themselves.
 */
package com.valvotor.a1_fresh_admin;

public class Product_List_B {

    /**
     * All five values stay exactly as passed in, including null; no validation or numeric parsing
     * happens.
     */
    String itemname, Qty, priceamount, TotalAmount, DeliveryCharges;

    public Product_List_B(String itemname, String qty, String priceamount, String totalAmount, String deliveryCharges) {
        this.itemname = itemname;
        Qty = qty;
        this.priceamount = priceamount;
        this.TotalAmount = totalAmount;
        this.DeliveryCharges = deliveryCharges;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        this.Qty = qty;
    }

    public String getPriceamount() {
        return priceamount;
    }

    public void setPriceamount(String priceamount) {
        this.priceamount = priceamount;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.TotalAmount = totalAmount;
    }

    public String getDeliveryCharges() {
        return this.DeliveryCharges;
    }

    public void setDeliveryCharges(String DeliveryCharges) {
        this.DeliveryCharges = DeliveryCharges;
    }


    @Override
    public String toString() {
        // Each value is quoted, so a null field prints as 'null', the same as the literal string
        // "null".
        return "Product_List_B{" +
                "itemname='" + itemname + '\'' +
                ", Qty='" + Qty + '\'' +
                ", priceamount='" + priceamount + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", DeliveryCharges='" + DeliveryCharges + '\'' +
                '}';
    }
}
