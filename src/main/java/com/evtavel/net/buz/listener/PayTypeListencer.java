/*
 * Declares one success callback passing a String payType and an int vipType.
 */
package com.evtavel.net.buz.listener;

public interface PayTypeListencer {
    void success(String payType,int vipType);
}
