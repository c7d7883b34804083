/*
 * Plain holder for one cart line. Every value is a String set and read through accessors, with no
 * checks or arithmetic of its own.
 */
package com.jalvorix.beans;

/**
 * One cart line from view_add_to_cart.php. price is the unit price of its size, totalPrice is
 * qty x price and qtyTotal the stock left for that size. Every field is a String.
 */
public class ViewCartBean {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Not computed here: it holds whatever was set, so it disagrees with qty and price if only one
     * of them is updated. For example, qty "2" and price "150" should pair with totalPrice "300".
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Compare this only after parsing it: as Strings, "9" sorts after "10".
     */
    public String getQtyTotal() {
        return qtyTotal;
    }

    public void setQtyTotal(String qtyTotal) {
        this.qtyTotal = qtyTotal;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    String id, product_id, qty, price, totalPrice, productName, image, size, qtyTotal, oldPrice;

}
