/*
 * Wraps one name; the field is package-private, so code outside the package uses the accessors.
 */
package com.evtavel.net.buz.entity;

public class ScreenBean {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
