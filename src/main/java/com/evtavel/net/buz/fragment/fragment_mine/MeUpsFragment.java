/*
 * List built on UpsFragment with type code "11" and the "accId" argument; the UpsAdapter is built
 * after the base setup over the shared list.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import com.evtavel.net.buz.adapter.mine.UpsAdapter;

public class MeUpsFragment extends UpsFragment {
    private UpsAdapter adapter;

    @Override
    public String getType() {
        return "11";
    }

    @Override
    public String getAccId() {
        return getArguments().getString("accId");
    }

    @Override
    public void doMain() {
        super.doMain();
        adapter = new UpsAdapter(getActivity(), list, getType());
        xlv.setAdapter(adapter);
    }

}
