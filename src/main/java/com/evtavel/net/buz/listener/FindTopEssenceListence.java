/*
 * Declares success and error callbacks, each carrying the int position involved.
 */
package com.evtavel.net.buz.listener;

public interface FindTopEssenceListence {
    void success(int position);
    void error(int position);
}
