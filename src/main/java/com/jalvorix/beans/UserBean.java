/*
 * Mutable holder for the user's id, name, email, phone and password as Strings. email can be set
 * but has no getter.
 */
package com.jalvorix.beans;

/**
 * The logged-in user, kept as JSON by Gson in the "loggedInUser" preference. Gson writes and
 * reads these field names, so renaming one loses it from users already stored.
 */
public class UserBean {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gson fills these fields by reflection, so they are restored without the setters, and any
     * field absent from the stored JSON stays null.
     */
    String id, name, email, phone, password;

}
