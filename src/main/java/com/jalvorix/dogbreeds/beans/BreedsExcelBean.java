/*
 * Value holder for one breed record: name, image URL, detail text, physical figures and
 * descriptive texts, each a String with a getter and a setter. Nothing is parsed or validated
 * here. Height, weight and life span stay as the text that was set, units and ranges included.
 */
package com.jalvorix.dogbreeds.beans;

/**
 * One dog breed read from assets/testNew.txt. Every field is a String and starts as null.
 */
public class BreedsExcelBean {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only a URL string; nothing here loads it or checks it.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBreedCharacterstics() {
        return breedCharacterstics;
    }

    public void setBreedCharacterstics(String breedCharacterstics) {
        this.breedCharacterstics = breedCharacterstics;
    }

    public String getDogBreedGroup() {
        return dogBreedGroup;
    }

    public void setDogBreedGroup(String dogBreedGroup) {
        this.dogBreedGroup = dogBreedGroup;
    }

    /**
     * Kept as text exactly as set, so comparing two breeds by height needs parsing by the caller.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLifeSpan() {
        return lifeSpan;
    }

    public void setLifeSpan(String lifeSpan) {
        this.lifeSpan = lifeSpan;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getAdaptability() {
        return adaptability;
    }

    public void setAdaptability(String adaptability) {
        this.adaptability = adaptability;
    }

    public String getFriendliness() {
        return friendliness;
    }

    public void setFriendliness(String friendliness) {
        this.friendliness = friendliness;
    }

    public String getHealthgroom() {
        return healthgroom;
    }

    public void setHealthgroom(String healthgroom) {
        this.healthgroom = healthgroom;
    }

    public String getTrainability() {
        return trainability;
    }

    public void setTrainability(String trainability) {
        this.trainability = trainability;
    }

    public String getPhysicalneeds() {
        return physicalneeds;
    }

    public void setPhysicalneeds(String physicalneeds) {
        this.physicalneeds = physicalneeds;
    }

    /**
     * All sixteen fields are Strings and start as null, so any field whose setter was never called
     * returns null rather than an empty string.
     */
    String name, imageUrl, detail, breedCharacterstics, dogBreedGroup, height, weight, lifeSpan, size, highlights, history, adaptability, friendliness, healthgroom, trainability, physicalneeds;

}
