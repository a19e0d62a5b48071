/*
 * Callback that receives a page number when loading starts.
 */
package com.evtavel.net.buz.ui.widget.recycleview.listener;

public interface OnLoadListener {

    public void onStartLoading(int page);
}
