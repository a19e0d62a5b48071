/*
 * Hosts two tabs, 出租 and 出售, each backed by a LandListDataFragment with the same type2 and a trade
 * of "2" or "1" respectively. doMain builds both fragments once and shows the first in the
 * container. It then switches the visible fragment whenever the tab view reports a new position.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.TabSwitchView;

public class LandListFragment extends BaseFragment {

    private TabSwitchView tabSwitchView;

    private Fragment[] frags;

    private String type2 ;

    public static LandListFragment newInstance(String type) {
        LandListFragment list = new LandListFragment();
        Bundle args = new Bundle();

        args.putString("type2", type);

        list.setArguments(args);
        return list;
    }



    @Override
    public void doMain() {

        // Existing fragments mean setup already ran; returning here keeps the same two instances
        // instead of creating new ones.
        if (frags != null){
            return;
        }

        Bundle arguments = getArguments();
        if (arguments!=null){

            type2 = arguments.getString("type2");

        }


        tabSwitchView = (TabSwitchView) findView(R.id.view_tab_switch);
        tabSwitchView.setTitles(getActivity(), new String[]{"出租", "出售"}, 0);
        frags = new Fragment[2];
        frags[0] = LandListDataFragment.newInstance(type2,"2");
        frags[1] = LandListDataFragment.newInstance(type2,"1");

        showFragment(0, R.id.container_ll, frags);
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int position) {
                showFragment(position, R.id.container_ll, frags);
            }
        });

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_land_list;
    }



}
