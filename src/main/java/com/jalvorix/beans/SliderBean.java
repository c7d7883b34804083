/*
 * Value holder for one banner, with a getter and a setter for each String field and no behaviour
 * of its own.
 */
package com.jalvorix.beans;

/**
 * One home banner from banner.php. The extra last page of the slider has every field "-1"
 * except sub_cat_id, which stays null.
 */
public class SliderBean {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getSub_cat_id() {
        return sub_cat_id;
    }

    public void setSub_cat_id(String sub_cat_id) {
        this.sub_cat_id = sub_cat_id;
    }

    /**
     * All fields start as null, so a bean built without every setter call returns null from the
     * matching getters.
     */
    String id, cat_id, image, cat_name, sub_cat_id;

}
