/*
 * Wraps one interest name, set through the constructor or directly.
 */
package com.evtavel.net.buz.entity;

public class Interest {

    public String name;

    public Interest() {
    }

    public Interest(String name) {
        this.name = name;
    }
}
