/*
 * Request callback that applies a liveList response to the fields of an AdvanceListActivity it
 * holds, following the same steps as the activity's own inline callback. Success releases canNet,
 * replaces or appends mData depending on pg, completes refresh or load, sets the end-of-list state
 * and advances pg. The differences are that it shows the data view on every non-empty success and
 * passes -1 to showErrorView.
 */
package com.evtavel.net.buz.activity.scress;

import com.evtavel.net.buz.entity.VideoBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;

class AdvanceListCallback implements Client.RequestCallback<List<VideoBean>> {

    /**
     * Activity whose package-private fields this callback reads and updates directly.
     */
    final AdvanceListActivity owner;

    AdvanceListCallback(AdvanceListActivity advanceListActivity) {
        this.owner = advanceListActivity;
    }

    @Override
    public void onSuccess(List<VideoBean> targetList1) throws JSONException {
        owner.canNet = !owner.canNet;
        if (owner.pg == 1) {
            owner.mData.clear();
        }
        owner.mData.addAll(targetList1);
        if (owner.pg == 1) {
            owner.recyclerView.completeRefresh();
        } else {
            owner.recyclerView.completeLoad(targetList1.size());
        }
        // The literal 10 matches the activity's PS, so a short page ends loading.
        owner.recyclerView.setNoMore(targetList1.size() < 10);
        if (Tool.isEmptyList(owner.mData)) {
            owner.getChangeHolder().showEmptyView();
        } else {
            // Unlike the activity's callback, this switches to the data view on every page, not
            // only page 1.
            owner.getChangeHolder().showDataView(owner.recyclerView);
        }
        owner.pg++;
    }

    @Override
    public void onStateError(int errorCode, String msg) {
        owner.canNet = !owner.canNet;
        owner.recyclerView.completeRefresh();
        owner.recyclerView.completeLoad(0);
        if (owner.pg == 1) {
            // Error view is shown only when the first page fails; an existing list stays visible.
            owner.getChangeHolder().showErrorView(-1);
        }
    }

    @Override
    public void onNetError(int errorCode) {
        owner.canNet = !owner.canNet;
        owner.recyclerView.completeRefresh();
        owner.recyclerView.completeLoad(0);
        if (owner.pg == 1) {
            owner.getChangeHolder().showErrorView(-1);
        }
    }
}
