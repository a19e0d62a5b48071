/*
 * Declares one callback that hands the implementer a String type value.
 */
package com.evtavel.net.buz.listener;

public interface ErrorDialogListence {
    void ensureListence(String type);
}
