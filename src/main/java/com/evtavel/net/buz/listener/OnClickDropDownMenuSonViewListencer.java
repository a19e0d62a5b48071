/*
 * Declares one callback carrying a reset flag, a maximum-limit String and a RequestParam.
 */
package com.evtavel.net.buz.listener;

import com.evtavel.net.buz.net.base_net.RequestParam;

/**
 * 下拉菜单选择options1,options2,带有callback
 */
public interface OnClickDropDownMenuSonViewListencer {
    void clickView(boolean isReset, String maxLimitVal, RequestParam requestParam);
}
