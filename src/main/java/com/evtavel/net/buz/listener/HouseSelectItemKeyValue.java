/*
 * Declares one callback that passes a String key and value pair.
 */
package com.evtavel.net.buz.listener;

public interface HouseSelectItemKeyValue {
    void callback(String key, String value);
}
