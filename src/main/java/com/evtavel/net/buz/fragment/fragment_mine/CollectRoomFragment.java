/*
 * Collection list for the "room" type, built on CollectFragment with a CollectRoomAdapter over the
 * shared list; when the list is empty it uses empty state 4.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.widget.BaseAdapter;

import com.evtavel.net.buz.adapter.mine.CollectRoomAdapter;
import com.evtavel.net.buz.util.Tool;

public class CollectRoomFragment extends CollectFragment {
    private CollectRoomAdapter adapter;

    @Override
    public void doMain() {
        super.doMain();
        adapter = new CollectRoomAdapter(getActivity(), list);
        xlv.setAdapter(adapter);
        if (Tool.isEmptyList(list)) {
            showNoData(4);
        }
    }

    @Override
    public BaseAdapter getXAdapter() {
        return adapter;
    }

    /**
     * Does nothing, since empty state 4 hides the button that would call it.
     */
    @Override
    protected void doNoData() {

    }

    @Override
    public String getType() {
        return "room";
    }
}
