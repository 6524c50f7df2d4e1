/*
 * A plain holder for one shop delivery area as the server returns it. Every value, including
 * amounts, distance and the delivery flag, is kept as the raw string from the JSON, with no
 * parsing or checks. Shop_Area_Mapping builds these while reading the area list, shows them one
 * per row, and sends MC01Key back to the server when a row is deleted.
 */
package com.valvotor.a1_fresh_admin.Shop_Area_Mapping;

public class Shop_Area_B {

    String AreaName;
    String DirectDAmount;
    /**
     * The list row reads "Y" as Yes and "N" as No, ignoring case, and shows any other value as it
     * is; a null value makes that row fail to draw.
     */
    String DirectDelivery;
    String Distance;
    String FreeShippingAmount;
    /**
     * This is the only field sent back to the server, as the MC01Key parameter of the delete
     * request.
     */
    String MC01Key;
    String MP04Area;

    /**
     * The argument order matches the order in which Area_list_Async reads the JSON keys, so new
     * fields must be added at the same position in both places.
     */
    public Shop_Area_B(String areaName, String directDAmount, String directDelivery, String distance, String freeShippingAmount, String MC01Key, String MP04Area) {
        AreaName = areaName;
        DirectDAmount = directDAmount;
        DirectDelivery = directDelivery;
        Distance = distance;
        FreeShippingAmount = freeShippingAmount;
        this.MC01Key = MC01Key;
        this.MP04Area = MP04Area;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getDirectDAmount() {
        return DirectDAmount;
    }

    public void setDirectDAmount(String directDAmount) {
        DirectDAmount = directDAmount;
    }

    public String getDirectDelivery() {
        return DirectDelivery;
    }

    public void setDirectDelivery(String directDelivery) {
        DirectDelivery = directDelivery;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getFreeShippingAmount() {
        return FreeShippingAmount;
    }

    public void setFreeShippingAmount(String freeShippingAmount) {
        FreeShippingAmount = freeShippingAmount;
    }

    public String getMC01Key() {
        return MC01Key;
    }

    public void setMC01Key(String MC01Key) {
        this.MC01Key = MC01Key;
    }

    public String getMP04Area() {
        return MP04Area;
    }

    public void setMP04Area(String MP04Area) {
        this.MP04Area = MP04Area;
    }

    @Override
    public String toString() {
        // Only used in debug logging, where the list's toString prints each area with these
        // fields.
        return "Shop_Area_B{" +
                "AreaName='" + AreaName + '\'' +
                ", DirectDAmount='" + DirectDAmount + '\'' +
                ", DirectDelivery='" + DirectDelivery + '\'' +
                ", Distance='" + Distance + '\'' +
                ", FreeShippingAmount='" + FreeShippingAmount + '\'' +
                ", MC01Key='" + MC01Key + '\'' +
                ", MP04Area='" + MP04Area + '\'' +
                '}';
    }
}
