/*
 * Collection list for the "activity" type, built on CollectFragment: after the base setup it binds
 * a CollectActivityAdapter over the shared list, and if that list is still empty it sets up empty
 * state 3, whose button opens FuncListActivity.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.widget.BaseAdapter;

import com.evtavel.net.buz.activity.activity_find.Function.FuncListActivity;
import com.evtavel.net.buz.adapter.mine.CollectActivityAdapter;
import com.evtavel.net.buz.util.Tool;

public class CollectActivityFragment extends CollectFragment {
    private CollectActivityAdapter adapter;

    @Override
    public void doMain() {
        super.doMain();
        adapter = new CollectActivityAdapter(getActivity(), list);
        xlv.setAdapter(adapter);
        if (Tool.isEmptyList(list)) {
            showNoData(3);
        }
    }

    @Override
    protected void doNoData() {
        FuncListActivity.start(getActivity());
    }

    @Override
    public BaseAdapter getXAdapter() {
        return adapter;
    }

    @Override
    public String getType() {
        return "activity";
    }
}
