/*
 * Declares one no-argument callback, locSpaceCallback, for implementers to supply.
 */
package com.evtavel.net.buz.listener;

public interface LocSpaceBigListence {
    void locSpaceCallback();
}
