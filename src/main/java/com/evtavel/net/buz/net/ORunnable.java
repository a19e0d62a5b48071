/*
 * Callback that receives one untyped Object argument when run.
 */
package com.evtavel.net.buz.net;

/**
 * 带一个参数的回调
 */
public interface ORunnable {

	public void run(Object obj);
}
