/*
 * Declares one no-argument success callback for the implementer to supply.
 */
package com.evtavel.net.buz.listener;

public interface HouseSelectItemOne {
    void success();
}
