/*
 * Hosts two LandListDataFragment tabs for one type2 value; they are created once per instance and
 * switched by a TabSwitchView.
 */
package com.evtavel.net.buz.fragment.fragment_house;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.TabSwitchView;

public class LandListFragment extends BaseFragment {

    private Fragment[] frags;
    private String type2;
    private TabSwitchView tabSwitchView;

    public static LandListFragment newInstance(String type) {
        LandListFragment f = new LandListFragment();
        Bundle args = new Bundle();
        args.putString("type2", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_land_list;
    }

    @Override
    public void doMain() {
        if (null != frags) {
            return;
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            type2 = bundle.getString("type2");
        }
        tabSwitchView = (TabSwitchView) findView(R.id.view_tab_switch);
        // The titles mean "for rent" and "for sale", and index 0 is selected first.
        tabSwitchView.setTitles(getActivity(), new String[]{"出租", "出售"}, 0);

        // The array order must match the title order: tab 0 gets trade "2" and tab 1 gets trade
        // "1", so for type2 "3" the child requests use "32" and "31".
        frags = new Fragment[]{LandListDataFragment.newInstance(type2, "2"), LandListDataFragment.newInstance(type2, "1")};

        showFragment(0, R.id.container_ll, frags);
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int position) {
                // The switch position indexes frags directly, so it must stay within the two
                // entries.
                showFragment(position, R.id.container_ll, frags);
            }
        });
    }
}
