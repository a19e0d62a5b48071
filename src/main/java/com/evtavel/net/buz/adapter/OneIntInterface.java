/*
 * Callback that reports an item count as an int.
 */
package com.evtavel.net.buz.adapter;

/**
 * 适配条目个数接口
 */
public interface OneIntInterface {

    void getCount(int count);

}
