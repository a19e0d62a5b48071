/*
 * Base list screen that loads Ups records page by page into an XListView and switches the page
 * holder between loading, empty, error and data views. doMain sets up the list, then loadData
 * picks the page number, getData sends one request at a time through MineClient, and setData
 * merges the result into the shared list. Subclasses supply the type and accId sent with each
 * request and must attach an adapter backed by list, because notifyAdapter only notifies whatever
 * adapter the view holds.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.Ups;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class UpsFragment extends BaseFragment implements XListView.IXListViewListener {

    public XListView xlv;
    /**
     * Last page loaded successfully; only setData advances it, so a failed load-more asks for the
     * same page again.
     */
    public int pg = 1;
    public List<Ups> list = new ArrayList<>();
    private boolean canLoadMore = true;

    private String parentType;
    private String accId;
    /**
     * True while a request is in flight; getData drops any call made meanwhile, and every callback
     * clears it.
     */
    private boolean isLoad;

    @Override
    public void doMain() {

        // Setup runs only while parentType is null; it is assigned from getType below, so later
        // doMain calls skip rebuilding the list and re-requesting.
        if (parentType == null) {
            xlv = (XListView) findView(R.id.lv);
            xlv.setPullRefreshEnable(true);
            xlv.setPullLoadEnable(true);

            xlv.setXListViewListener(this);

            initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
            getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {

                @Override
                public void onEmptyShow(View emptyView) {
                    TextView text2 = (TextView) emptyView.findViewById(R.id.comment);
                    ImageView img = (ImageView) emptyView.findViewById(R.id.imageView6);
                    text2.setText("暂无相关内容");
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.mipmap.kong8);

                }
            });

            getChangeHolder().showLoadingView();
            parentType = getType();
            accId = getAccId();
            loadData(true, parentType, accId);
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    public abstract String getType();

    public abstract String getAccId();

    public void loadData(boolean refresh, String type, String accId) {
        // A refresh always asks for page 1; otherwise the page after pg, e.g. pg 3 requests page
        // 4.
        int p = refresh ? 1 : pg + 1;
        getData(p, type, accId);
    }

    private void getData(final int page, String type, String accId) {

        if (isLoad) {
            return;
        }
        isLoad = true;
        MineClient.getUpsList(UserInfoValue.getMyAccId(),accId,type, page + "", new Client.RequestCallback<List<Ups>>() {

            @Override
            public void onSuccess(final List<Ups> ups) {
                isLoad = false;
                setData(ups, page);
            }

            @Override
            public void onStateError(int code, String error) {
                isLoad = false;
                // A failed first page, or a failure with nothing shown yet, replaces the screen
                // with the error view; otherwise only the list footer shows the load-more error.
                if (page == 1 || Tool.isEmptyList(list)) getChangeHolder().showErrorView();
                else xlv.setErrorLoadMore();
                DLog.log("code:"+code+"--msg:"+error);
                toast(error == null ? "server error " : error);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                if (page == 1 || Tool.isEmptyList(list)) getChangeHolder().showErrorView();
                else xlv.setErrorLoadMore();
                DLog.log("网络故障");

            }

        });
    }

    private void setData(final List<Ups> data, final int page) {
        List<Ups> list1 = data;
        // A null or empty response becomes an empty page so the size check below still works.
        if (Tool.isEmptyList(data)) {
            list1 = new ArrayList<>();
        }
        // Page 1 replaces the list contents; later pages append.
        if (page == 1) {
            list.clear();

        }
        list.addAll(list1);
        notifyAdapter();

        //一页20条数据，不足20条停止加载更多
        pg = page;
        // Fewer than 20 items marks the last page, e.g. 7 items stops further load-more while
        // exactly 20 keeps it available.
        xlv.setLastLoadItem(list1.size()>=20?false:true);

        // The empty view depends on the whole merged list, not just this page.
        if (Tool.isEmptyList(list)) {
            getChangeHolder().showEmptyView();
        } else {
            getChangeHolder().showDataView(xlv);
        }
    }


    private void notifyAdapter() {
        ListAdapter adapter = xlv.getAdapter();
        // When header or footer views are added, ListView.getAdapter returns a
        // HeaderViewListAdapter wrapping the real adapter, so it is unwrapped before notifying.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        loadData(true, parentType, accId);
    }

    @Override
    public void onLoadMore() throws JSONException {
        loadData(false, parentType, accId);
    }
}
