/*
 * Shows the fragment_essent layout; doMain does nothing, so no data or listeners are set.
 */
package com.evtavel.net.buz.fragment.secondhouse;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseFragment;

/*
* 精选好房
* */
public class EssentialFragment extends BaseFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_essent;
    }
    @Override
    public void doMain() {
    }
}
