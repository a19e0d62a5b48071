package com.netease.nim.uikit.contact_selector.listencer;

public interface AdapterListener {
    /**
     * EvtavelContactAdapter passes the row position in plain mode and the selected count in
     * selection mode.
     */
    void onclickItem(int position);
}
