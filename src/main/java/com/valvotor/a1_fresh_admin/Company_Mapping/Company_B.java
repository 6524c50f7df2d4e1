/*
 * Holds one delivery company as its key (MP01Key) and display name, built from the company list
 * response and read back when a company is picked.
 */
package com.valvotor.a1_fresh_admin.Company_Mapping;

public class Company_B {
    String MP01Key, CompanyName;

    public Company_B(String MP01Key, String companyName) {
        this.MP01Key = MP01Key;
        this.CompanyName = companyName;
    }

    public String getMP01Key() {
        return MP01Key;
    }

    public void setMP01Key(String MP01Key) {
        this.MP01Key = MP01Key;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    @Override
    public String toString() {
        return "Delivery_Boy_B{" +
                "MP01Key='" + MP01Key + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                '}';
    }
}
