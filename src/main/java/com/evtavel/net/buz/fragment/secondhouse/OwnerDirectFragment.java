/*
 * Reuses the layout_allhouse layout, but doMain is empty, so no list data or popups are attached.
 */
package com.evtavel.net.buz.fragment.secondhouse;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseFragment;

/*
* 业主直售
* */
public class OwnerDirectFragment extends BaseFragment {
    @Override
    public int getContentViewResId() {
        return R.layout.layout_allhouse;
    }
    @Override
    public void doMain() {

    }
}
