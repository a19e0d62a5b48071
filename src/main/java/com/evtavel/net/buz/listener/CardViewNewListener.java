/*
 * Declares two callbacks, clickPosition and headMore, each handed an int position.
 */
package com.evtavel.net.buz.listener;

public interface CardViewNewListener {
    void clickPosition(int position);
    void headMore(int position);
}
