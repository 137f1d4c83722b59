/*
 * Mutable holder for the partner's user record. ChatMessagesActivityTest shows name and phone
 * surviving a DBAdapter insertUser and getUser round trip, and addedOn can be set but has no
 * getter.
 */
package com.galralia.driverregistration.Model;

public class User {
    private String userId;
    private String name;
    private String phone;
    private String addedOn;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }
}
