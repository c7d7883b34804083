/*
 * Holds one category's id, its name and its sub-category list. The list is kept by reference
 * exactly as set, so it is null until setSubCategorybeanArrayList is called.
 */
package com.jalvorix.beans;

import java.util.ArrayList;

/**
 * One category from home_api.php with its sub-categories, in the order the backend sends them.
 */
public class HomeCategoryBean {

    public void setId(String id) {
        this.id = id;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public ArrayList<SubCategorybean> getSubCategorybeanArrayList() {
        return subCategorybeanArrayList;
    }

    public void setSubCategorybeanArrayList(ArrayList<SubCategorybean> subCategorybeanArrayList) {
        this.subCategorybeanArrayList = subCategorybeanArrayList;
    }

    String id, cName;
    ArrayList<SubCategorybean> subCategorybeanArrayList;

}
