/*
 * Push message payload with type, id, title, house type and url, all strings, and Serializable.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;

public class PushContent implements Serializable {
    public String type;
    public String id;
    public String title;
    public String houseType;
    public String url;
}
