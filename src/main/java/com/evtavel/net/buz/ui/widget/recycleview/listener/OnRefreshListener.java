/*
 * Callback with no arguments, run when refreshing starts.
 */
package com.evtavel.net.buz.ui.widget.recycleview.listener;

public interface OnRefreshListener {

    public void onStartRefreshing();
}
