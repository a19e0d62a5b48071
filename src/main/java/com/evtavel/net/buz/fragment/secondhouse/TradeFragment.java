/*
 * Shows the fragment_trade layout; doMain does nothing, so no data or listeners are set.
 */
package com.evtavel.net.buz.fragment.secondhouse;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseFragment;

/*
*
* 散户
*
* */
public class TradeFragment extends BaseFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_trade;
    }

    @Override
    public void doMain() {
    }
}
