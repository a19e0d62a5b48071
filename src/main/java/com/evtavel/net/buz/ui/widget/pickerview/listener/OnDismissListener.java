/*
 * Callback that receives a single untyped object through onDismiss.
 */
package com.evtavel.net.buz.ui.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
