/*
 * Shows the moments of account fAccId, fetched page by page from ImomClient.mineImoment into
 * mList, the list the adapter is built with. Pull-to-refresh is off, so further pages come through
 * onLoadMore, retries come through onErrorViewRefresh, and doNoData opens the moment release
 * screen.
 */
package com.evtavel.net.buz.fragment.fragment_find;

import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.IMomentReleaseActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.adapter.imom.ImomentListNewAdapter;
import com.evtavel.net.buz.entity.Imoment;
import com.evtavel.net.buz.fragment.fragment_imom.imom_add.SonBaseFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MeImomentFragment extends SonBaseFragment {
    private List<Imoment> mList = new ArrayList<>();
    private ImomentListNewAdapter adapter;
    private MeCreateFindActivity mActivity;
    private String fAccId;

    public static MeImomentFragment newInstance(String fAccId) {
        MeImomentFragment fragment = new MeImomentFragment();
        Bundle args = new Bundle();
        args.putString("fAccId", fAccId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setAadpter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fAccId = bundle.getString("fAccId");
        }
        mActivity = (MeCreateFindActivity) getActivity();
        adapter = new ImomentListNewAdapter(mActivity,mList,R.layout.item_card_new_log);
        xListView.setAdapter(adapter);
        // With pull-to-refresh disabled, loading after the first page goes through onLoadMore, and
        // retries go through onErrorViewRefresh.
        xListView.setPullRefreshEnable(false);
    }

    @Override
    public void listViewItemClickListener(int position) {

    }

    @Override
    protected void initData() {
        if (!canNet)
            return;
        canNet = false;
        ImomClient.mineImoment(fAccId, "1", "", "", "", pg, "", "", "", "", new Client.RequestCallback<List<Imoment>>() {
            @Override
            public void onSuccess(List<Imoment> result) {
                canNet = true;
                // Page 1 clears mList before appending, so mList holds only the pages fetched
                // since the last page-1 load.
                if (pg == 1) {
                    showData();
                    mList.clear();
                }
                mList.addAll(result);
                // mList is the list passed to the adapter's constructor, and after appending, only
                // notifyDataSetChanged is called.
                adapter.notifyDataSetChanged();
                // The empty state with code 22 appears only when no page fetched so far has
                // returned any moment.
                if (Tool.isEmptyList(mList)) {
                    showNoData(22);
                }
                // A page of exactly 20 keeps load-more on, and pg advances only after the response
                // is applied, so the next load-more asks for the following page.
                xListView.setPullLoadEnable(result.size() == 20);
                xListView.stop();
                pg++;
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                daleNetError(strMsg);
            }

            @Override
            public void onNetError(int state) {
                daleNetError(null);
            }
        });
    }

    @Override
    protected void doNoData() {
        IMomentReleaseActivity.start(getActivity());
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // The base error-view handling runs first, then the current page is requested again.
        initData();
    }
}
