/*
 * Declares a single callback, onclickItem, that hands the implementer an int position.
 */
package com.evtavel.net.buz.listener;

public interface AdapterListener {
    void onclickItem(int position);
}
