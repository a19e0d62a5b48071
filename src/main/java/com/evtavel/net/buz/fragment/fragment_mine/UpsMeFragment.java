/*
 * List of Ups records requested with type "12" and the accId from the fragment arguments; the
 * adapter is attached after the base setup has created the list view.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import com.evtavel.net.buz.adapter.mine.UpsAdapter;

public class UpsMeFragment extends UpsFragment {

    private UpsAdapter upsAdapter;

    @Override
    public String getType() {
        return "12";
    }

    @Override
    public String getAccId() {
        return getArguments().getString("accId");
    }

    @Override
    public void doMain() {
        super.doMain();
        upsAdapter = new UpsAdapter(getActivity(), list,"12");
        xlv.setAdapter(upsAdapter);

    }

}
