/*
 * Callback that receives the index of a newly selected wheel item.
 */
package com.evtavel.net.buz.ui.widget.pickerview.listener;

/**
 * 条目选中回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
