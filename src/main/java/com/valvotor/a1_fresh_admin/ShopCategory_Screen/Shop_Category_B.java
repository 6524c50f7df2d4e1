/*
 * Holds one row of the shop category list: the category name, company key, category key and the
 * MP14Key that Delete_Async sends. category_list_Async builds one per server row, and the list
 * adapter reads the name and MP14Key.
 */
package com.valvotor.a1_fresh_admin.ShopCategory_Screen;

public class  Shop_Category_B {
   String CategoryName;
    String MP01Company;
    String MP07ShopCategory;
    String MP14Key;

    /**
     * Arguments come in the order category_list_Async reads them: CategoryName, MP01Company,
     * MP07ShopCategory, MP14Key.
     */
    public Shop_Category_B(String categoryName, String mp01Company, String mp07ShopCategory, String mp14Key) {
        CategoryName = categoryName;
        MP01Company = mp01Company;
        MP07ShopCategory = mp07ShopCategory;
        MP14Key = mp14Key;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getMP01Company() {
        return MP01Company;
    }

    public void setMP01Company(String MP01Company) {
        this.MP01Company = MP01Company;
    }

    public String getMP07ShopCategory() {
        return MP07ShopCategory;
    }

    public void setMP07ShopCategory(String MP07ShopCategory) {
        this.MP07ShopCategory = MP07ShopCategory;
    }

    public String getMP14Key() {
        return MP14Key;
    }

    public void setMP14Key(String MP14Key) {
        this.MP14Key = MP14Key;
    }

    /**
     * category_list_Async logs the whole list, which prints each item in this form.
     */
    @Override
    public String toString() {
        return "Shop_Category_B{" +
                "CategoryName='" + CategoryName + '\'' +
                ", MP01Company='" + MP01Company + '\'' +
                ", MP07ShopCategory='" + MP07ShopCategory + '\'' +
                ", MP14Key='" + MP14Key + '\'' +
                '}';
    }
}
