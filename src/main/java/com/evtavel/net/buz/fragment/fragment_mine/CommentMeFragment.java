/*
 * Comment list with type code "12" and the "accId" argument, which must be set before doMain reads
 * it; the adapter is created after the base setup and gets the same type code.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import com.evtavel.net.buz.adapter.mine.CommentsAdapter;

public class CommentMeFragment extends CommentFragment {
    private CommentsAdapter adapter;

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
        adapter = new CommentsAdapter(getActivity(), list, getType());
        xlv.setAdapter(adapter);
    }

}
