/*
 * Declares one callback receiving a minimum value, a maximum value and an item name as Strings.
 */
package com.evtavel.net.buz.listener;

public interface HouseSureCaleListencer {
    void sureClick(String minValue, String maxValue, String itemName);
}
