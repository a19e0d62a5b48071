/*
 * Declares one success callback that passes a String nameTag back.
 */
package com.evtavel.net.buz.listener;

public interface HouseSelectBuildListencer {
    void success(String nameTag);
}
