/*
 * Declares one callback carrying a reset flag and a RequestParam.
 */
package com.evtavel.net.buz.listener;

import com.evtavel.net.buz.net.base_net.RequestParam;

/**
 * 下拉菜单选择options1,带有callback
 */
public interface OnClickDropDownMenuSonViewListencer1 {
    void clickView(boolean isReset, RequestParam requestParam);
}
