/*
 * Comment list with type code "11" and the "accId" argument, which getAccId logs before returning;
 * the base doMain reads it once, and the adapter built afterwards gets the same type code.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import com.evtavel.net.buz.adapter.mine.CommentsAdapter;
import com.evtavel.net.buz.util.DLog;

public class MeCommentFragment extends CommentFragment {
    private CommentsAdapter adapter;

    @Override
    public String getType() {
        return "11";
    }

    @Override
    public String getAccId() {
        String accId = getArguments().getString("accId");
        DLog.log(accId+"++++++++++++++");
        return accId;
    }

    @Override
    public void doMain() {
        super.doMain();
        adapter = new CommentsAdapter(getActivity(), list, getType());
        xlv.setAdapter(adapter);
    }

}
