/*
 * Collection list for the "house" type, built on CollectFragment: it binds a CollectHouseAdapter
 * over the shared list and uses empty state 1 when the list is still empty after setup; the
 * empty-state button opens SecoundHouseListActivity for the city that Tool.getCityName returns.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.widget.BaseAdapter;

import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.adapter.mine.CollectHouseAdapter;
import com.evtavel.net.buz.util.Tool;

public class CollectHouseFragment extends CollectFragment {
    private CollectHouseAdapter adapter;

    @Override
    public void doMain() {
        super.doMain();
        adapter = new CollectHouseAdapter(getActivity(), list);
        xlv.setAdapter(adapter);
        if (Tool.isEmptyList(list)) {
            showNoData(1);
        }
    }

    @Override
    protected void doNoData() {
        SecoundHouseListActivity.start(getActivity(), Tool.getCityName(), false, false);
    }

    @Override
    public BaseAdapter getXAdapter() {
        return adapter;
    }

    @Override
    public String getType() {
        return "house";
    }
}
