/*
 * Mutable value holder for one listed dog, filled by setters and read by getters, and id has only
 * a setter. Being Serializable, it is written field by field when put in an Intent, so every field
 * must itself be serializable, which Strings are.
 */
package com.jalvorix.beans;

import java.io.Serializable;

/**
 * One dog for sale from get_dogs_detail.php. Serializable because it travels as the
 * "dogSellBean" Intent extra. Every field is a String and starts as null.
 */
public class DogSellBean implements Serializable {

    public void setId(String id) {
        this.id = id;
    }

    public String getDogImage() {
        return dogImage;
    }

    public void setDogImage(String dogImage) {
        this.dogImage = dogImage;
    }

    public String getDogName() {
        return dogName;
    }

    public void setDogName(String dogName) {
        this.dogName = dogName;
    }

    public String getDogPrice() {
        return dogPrice;
    }

    public void setDogPrice(String dogPrice) {
        this.dogPrice = dogPrice;
    }

    public String getDogDetail() {
        return dogDetail;
    }

    public void setDogDetail(String dogDetail) {
        this.dogDetail = dogDetail;
    }

    public String getDogImage2() {
        return dogImage2;
    }

    public void setDogImage2(String dogImage2) {
        this.dogImage2 = dogImage2;
    }

    public String getDogImage3() {
        return dogImage3;
    }

    public void setDogImage3(String dogImage3) {
        this.dogImage3 = dogImage3;
    }

    /**
     * No serialVersionUID is declared, so one is computed from the class shape, and adding or
     * removing a field changes it.
     */
    String id, dogImage, dogName, dogPrice, dogDetail, dogImage2, dogImage3;

}
