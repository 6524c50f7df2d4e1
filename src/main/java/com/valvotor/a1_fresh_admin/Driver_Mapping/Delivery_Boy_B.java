/*
 * Plain holder for one delivery staff row: staff id, first name, mobile number and the device id
 * used as the push target. Delivery_Boy_Details builds one per JSON row and hands its values to
 * the assignment screen as intent extras.
 */
package com.valvotor.a1_fresh_admin.Driver_Mapping;

public class Delivery_Boy_B {

    /**
     * Package-private, so code in this package can read the fields directly as well as through the
     * getters.
     */
    String StaffID,FirstName,MobileNo,deliveryboydeviceid;

    public Delivery_Boy_B(String staffID, String firstName, String mobileNo,String deliveryboydeviceid) {
        StaffID = staffID;
        FirstName = firstName;
        MobileNo = mobileNo;
        this.deliveryboydeviceid = deliveryboydeviceid;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getDeliveryboydeviceid() {
        return deliveryboydeviceid;
    }

    public void setDeliveryboydeviceid(String deliveryboydeviceid) {
        this.deliveryboydeviceid = deliveryboydeviceid;
    }

    /**
     * Lists all four fields for logging; null fields print as "null".
     */
    @Override
    public String toString() {
        return "Delivery_Boy_B{" +
                "StaffID='" + StaffID + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", deliveryboydeviceid='" + deliveryboydeviceid + '\'' +
                '}';
    }
}
