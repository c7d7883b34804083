/*
 * Plain value holder, filled through setters and read through getters. id is write-only here: it
 * has a setter but no getter.
 */
package com.jalvorix.beans;

/**
 * One team member from aboutusmembers.php. Every field is a String and starts as null.
 */
public class AboutUsBean {

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Package-private, so only these accessors and code in the same package touch them.
     */
    String id, name, position, image;

}
