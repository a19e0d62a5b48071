/*
 * Collection list for the "moment" type, built on CollectFragment. Unlike the other collection
 * lists, it sets up empty state 2 before it creates the CollectMomentAdapter; its empty-state
 * button finishes the host activity and posts a string event on RxBus.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.widget.BaseAdapter;

import com.evtavel.net.buz.adapter.mine.CollectMomentAdapter;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.Tool;

public class CollectMomentFragment extends CollectFragment {
    private CollectMomentAdapter adapter;

    @Override
    public void doMain() {
        super.doMain();
        if (Tool.isEmptyList(list)) {
            showNoData(2);
        }
        adapter = new CollectMomentAdapter(getActivity(), list);
        xlv.setAdapter(adapter);
    }

    @Override
    protected void doNoData() {
        getActivity().finish();
        RxBus.getInstance().post("CollecMomentFragmentToIMomentFragment");
    }

    @Override
    public BaseAdapter getXAdapter() {
        return adapter;
    }

    @Override
    public String getType() {
        return "moment";
    }
}
