/*
 * Holds one product listing as plain strings: identity, category links, name, prices, detail text,
 * three image references, a liked value, a product type, and quantity/price pairs for size tiers.
 * Every piece of data is a String field with a matching getter and setter. Nothing is derived,
 * parsed or checked, so what a caller stores is exactly what the next caller reads. Implementing
 * Serializable lets an instance go through Java serialization, including any field that is still
 * null.
 */
package com.jalvorix.beans;

import java.io.Serializable;

public class ProductsListingBean implements Serializable {


    /**
     * Quantity/price pairs numbered 2 to 6 follow the xl prefix. Each pair is independent, so
     * setting xl_price3 has no effect on xl_qty3 or on the unnumbered xl pair.
     */
    public String getXl_price2() {
        return xl_price2;
    }

    public void setXl_price2(String xl_price2) {
        this.xl_price2 = xl_price2;
    }

    public String getXl_qty2() {
        return xl_qty2;
    }

    public void setXl_qty2(String xl_qty2) {
        this.xl_qty2 = xl_qty2;
    }

    public String getXl_price3() {
        return xl_price3;
    }

    public void setXl_price3(String xl_price3) {
        this.xl_price3 = xl_price3;
    }

    public String getXl_qty3() {
        return xl_qty3;
    }

    public void setXl_qty3(String xl_qty3) {
        this.xl_qty3 = xl_qty3;
    }

    public String getXl_price4() {
        return xl_price4;
    }

    public void setXl_price4(String xl_price4) {
        this.xl_price4 = xl_price4;
    }

    public String getXl_qty4() {
        return xl_qty4;
    }

    public void setXl_qty4(String xl_qty4) {
        this.xl_qty4 = xl_qty4;
    }

    public String getXl_price5() {
        return xl_price5;
    }

    public void setXl_price5(String xl_price5) {
        this.xl_price5 = xl_price5;
    }

    public String getXl_qty5() {
        return xl_qty5;
    }

    public void setXl_qty5(String xl_qty5) {
        this.xl_qty5 = xl_qty5;
    }

    public String getXl_price6() {
        return xl_price6;
    }

    public void setXl_price6(String xl_price6) {
        this.xl_price6 = xl_price6;
    }

    public String getXl_qty6() {
        return xl_qty6;
    }

    public void setXl_qty6(String xl_qty6) {
        this.xl_qty6 = xl_qty6;
    }

    /**
     * The s pair is declared last in the field list but is read and written the same way as the m,
     * l, xl and xxl pairs below.
     */
    public String getS_qty() {
        return s_qty;
    }

    public void setS_qty(String s_qty) {
        this.s_qty = s_qty;
    }

    public String getS_price() {
        return s_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    /**
     * The liked value is text like every other field. Any meaning, such as a flag or a count, must
     * come from the code that fills it.
     */
    public String getLikedValue() {
        return likedValue;
    }

    public void setLikedValue(String likedValue) {
        this.likedValue = likedValue;
    }
    /**
     * The id and the two category ids are text, so matching them against other ids is a string
     * comparison: "07" and "7" are different.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * Current and old prices are stored separately and never compared here. Showing a discount
     * means parsing both, and a null or non-numeric string passes through unchanged.
     */
    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    /**
     * Product quantity is separate from the per-size quantities. Setting one never updates the
     * others, so keeping them consistent is left to the caller.
     */
    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    /**
     * Image fields hold whatever string the caller supplies. An image that is not set stays null,
     * and readers must handle that case.
     */
    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }
    /**
     * Size pairs for m, l, xl and xxl. Like the s pair, quantity and price are kept as unparsed
     * text.
     */
    public String getM_qty() {
        return m_qty;
    }

    public void setM_qty(String m_qty) {
        this.m_qty = m_qty;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getL_qty() {
        return l_qty;
    }

    public void setL_qty(String l_qty) {
        this.l_qty = l_qty;
    }

    public String getL_price() {
        return l_price;
    }

    public void setL_price(String l_price) {
        this.l_price = l_price;
    }

    public String getXl_qty() {
        return xl_qty;
    }

    public void setXl_qty(String xl_qty) {
        this.xl_qty = xl_qty;
    }

    public String getXl_price() {
        return xl_price;
    }

    public void setXl_price(String xl_price) {
        this.xl_price = xl_price;
    }

    public String getXxl_qty() {
        return xxl_qty;
    }

    public void setXxl_qty(String xxl_qty) {
        this.xxl_qty = xxl_qty;
    }

    public String getXxl_price() {
        return xxl_price;
    }

    public void setXxl_price(String xxl_price) {
        this.xxl_price = xxl_price;
    }
    /**
     * Product type is the last of the string accessors and behaves like the rest: no default value
     * and no validation.
     */
    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    /**
     * These fields are package-private, so code in com.jalvorix.beans can skip the setters. No
     * setter validates, trims or copies its value. All fields start as null.
     */
    String id,category_id,sub_category_id,product_name,product_price,old_price,product_detail,product_quantity,image1,image2,image3,
            m_qty,m_price,l_qty,l_price,xl_qty,xl_price,xxl_qty,xxl_price,product_type,likedValue,s_qty,s_price,
            xl_qty2,xl_price2,xl_price3,xl_qty3,xl_qty4,xl_price4,xl_price5,xl_qty5,xl_price6,xl_qty6;

}
