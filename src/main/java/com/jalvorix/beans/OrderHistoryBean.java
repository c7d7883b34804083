/*
 * Value holder for one order: the order and payment fields as Strings, plus the list of its
 * products. userId, productId, proName, proSize and proQty have setters only, so they are
 * write-only here. The bean itself does not implement Serializable.
 */
package com.jalvorix.beans;

import java.util.ArrayList;

/**
 * One order from order_history.php. image is the last product's image. The product list is an
 * ArrayList so it can be put in an Intent as a Serializable extra.
 */
public class OrderHistoryBean {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProSize(String proSize) {
        this.proSize = proSize;
    }

    public void setProQty(String proQty) {
        this.proQty = proQty;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this bean. It is null until
     * set.
     */
    public ArrayList<OrderHistorySingleProductBean> getOrderHistorySingleProductBeanArrayList() {
        return orderHistorySingleProductBeanArrayList;
    }

    /**
     * Stores the given list by reference, not as a copy.
     */
    public void setOrderHistorySingleProductBeanArrayList(ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList) {
        this.orderHistorySingleProductBeanArrayList = orderHistorySingleProductBeanArrayList;
    }

    /**
     * Amounts, dates and ids are all Strings, so any arithmetic or ordering on them needs parsing
     * by the reader.
     */
    String id, userId, paymentId, productId, proName, proSize, proQty, paidAmount, paymentStatus, orderStatus, orderDate, trackId, image;
    ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList;

}
