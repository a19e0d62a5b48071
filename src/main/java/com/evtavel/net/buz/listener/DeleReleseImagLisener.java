/*
 * Declares one no-argument callback, deleImg, with no data passed along.
 */
package com.evtavel.net.buz.listener;

public interface DeleReleseImagLisener {
    void deleImg();
}
