/*
 * Serializable value holder for one ordered product's image, id, name, size and quantity, filled
 * by setters. Every field is a String, so the object serializes with default Java serialization
 * and needs no custom handling.
 */
package com.jalvorix.beans;

import java.io.Serializable;

/**
 * One product of an order. Serializable because lists of it travel as the "orderList"
 * Intent extra. productSize and productQty come from the order's comma lists.
 */
public class OrderHistorySingleProductBean implements Serializable {

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    /**
     * No serialVersionUID is declared, so changing these fields changes the computed one.
     */
    String image, productId, productName, productSize, productQty;

}
