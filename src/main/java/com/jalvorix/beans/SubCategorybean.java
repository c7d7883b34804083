/*
 * Holds one sub-category: its own id, the parent category id, its name, the banner flag and the
 * image, all set and read through plain accessors.
 */
package com.jalvorix.beans;

/**
 * One sub-category of a home_api.php category. banner "1" marks the category's banner entry.
 * Every field is a String and starts as null.
 */
public class SubCategorybean {

    public String getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    /**
     * The flag is text, not a boolean, so null here means it was never set rather than false.
     */
    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    String subCatId, catId, subCategoryName, banner, image;

}
