/*
 * Declares one no-argument callback, down30s, for implementers to react to.
 */
package com.evtavel.net.buz.listener;

/**
 * 倒计时
 */

public interface CountDownListence {
    void down30s();
}
