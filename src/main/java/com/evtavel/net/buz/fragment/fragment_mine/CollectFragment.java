/*
 * Base for the paged collection lists: each subclass supplies the type string, the adapter and the
 * empty-state action, and this class loads pages of MeMainLog into the shared list through
 * MineClient. doMain runs its setup once, shows the loading view, fetches page 1 and registers a
 * local receiver that removes an item when a cancel broadcast names it. Pull-to-refresh reloads
 * page 1, load-more asks for the page after pg, and setData merges each response and then shows
 * either the data view or the empty view.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.mine.MeMainLog;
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

public abstract class CollectFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Last page that loaded successfully; only setData sets it, so a failed load-more leaves it
     * unchanged.
     */
    public int pg = 1;
    /**
     * The subclass adapters are built over this same list object, so it is changed in place and
     * never reassigned.
     */
    public List<MeMainLog> list = new ArrayList<>();
    private boolean canLoadMore = true;
    public XListView xlv;
    private String parentType;
    /**是否正在加载*/
    private boolean isLoad;


    public abstract String getType();

    public abstract BaseAdapter getXAdapter();

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        // parentType is null only before the first run, so setup, the first fetch and the receiver
        // registration happen once per instance.
        if (parentType==null){
            xlv = (XListView) findView(R.id.lv);
            xlv.setPullRefreshEnable(true);
            xlv.setPullLoadEnable(true);
            xlv.setXListViewListener(this);
            initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
            getChangeHolder().showLoadingView();
            parentType = getType();
            loadData(true, parentType);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MINE_COLLECT_CANCEL_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cancelReceiver, intentFilter);
        }
    }
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        loadData(true, parentType);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cancelReceiver);
    }

    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("MINE_COLLECT_CANCEL_ACTION")){
                    //收藏箱中取消收藏
                    String id = intent.getStringExtra("id");
                    String type = intent.getStringExtra("type");
                    for (int i = 0; i < list.size(); i++) {
                        MeMainLog childEntity = list.get(i);

                        // Which id is compared depends on the broadcast type: "moment" uses mid,
                        // "house" uses id and any other type uses parentId. Only the first match
                        // is removed, and a null value throws and is caught below.
                        String code = type.equals("moment")?childEntity.mid:(type.equals("house")?childEntity.id:childEntity.parentId);
                        DLog.log(code);
                        if (code.equals(id)){
                            list.remove(i);
                            getXAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void loadData(boolean isRefresh, String type) {
        // A refresh always requests page 1; a load-more asks for the page after the last one that
        // succeeded, e.g. pg 2 gives page 3.
        int pageNo = isRefresh ? 1 : (pg + 1);
        getData(pageNo, type);
    }

    private void getData(final int page, String type) {
        // Drops a request while another is still in flight, e.g. a pull-to-refresh during a
        // load-more is ignored rather than queued.
        if (isLoad) return;
        isLoad = true;
        MineClient.getCollectionList(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccId(),type, "" + page, new Client.RequestCallback<List<MeMainLog>>() {
            @Override
            public void onSuccess(List<MeMainLog> list) {
                isLoad = false;
                setData(list, page);
            }
            @Override
            public void onStateError(int state, String errorMsg) {
                isLoad = false;
                // Only a failed first page brings up the error view; the footer is marked failed
                // in both cases.
                if (page == 1) getChangeHolder().showErrorView();
                DLog.log("code:" + state + "--msg:" + errorMsg);
                toast(errorMsg == null ? "server error " : errorMsg);
                xlv.setErrorLoadMore();
            }

            @Override
            public void onNetError(int exception) {
                isLoad = false;
                if (page == 1) getChangeHolder().showErrorView();
                DLog.log("网络故障");
                xlv.setErrorLoadMore();
            }
        });
    }

    private void setData(List<MeMainLog> data, int page) {
        // A null response counts as an empty page: on page 1 it clears the list, on later pages it
        // adds nothing.
        if (Tool.isEmptyList(data)) data = new ArrayList<>();
        if (page == 1) list.clear();
        list.addAll(data);
        getXAdapter().notifyDataSetChanged();
        pg = page;
        // Pages hold up to 20 items; a shorter page, e.g. 7 items, marks the end, so no further
        // load-more is offered.
        xlv.setLastLoadItem(data.size() < 20);
        if (Tool.isEmptyList(list)) {
            getChangeHolder().showEmptyView();
        } else {
            getChangeHolder().showDataView(xlv);
        }

    }

    /**
     * Installs an empty-view listener that fills the text, button and image for states 1 to 4,
     * then shows the empty view at once; any other value keeps the layout's defaults. The button
     * always calls doNoData, but state 4 hides it.
     */
    public void showNoData(final int type) {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener(){
            @Override
            public void onEmptyShow(View successView) {
                super.onEmptyShow(successView);
                TextView tv2 = (TextView) successView.findViewById(R.id.comment);
                TextView action_btn = (TextView) successView.findViewById(R.id.fabu_tv);
                ImageView iv = (ImageView) successView.findViewById(R.id.imageView6);
                if (type == 1) {
                    tv2.setText("您还没有收藏房源信息");
                    action_btn.setVisibility(View.VISIBLE);
                    action_btn.setText("去看看");
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.kong9);
                } else if (type == 2) {
                    tv2.setText("您还没有收藏帖子");
                    action_btn.setVisibility(View.VISIBLE);
                    action_btn.setText("去看看");
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.kong10);
                } else if (type == 3) {
                    tv2.setText("您还没有收藏活动");
                    action_btn.setVisibility(View.VISIBLE);
                    action_btn.setText("去看看");
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.kong11);
                } else if (type == 4) {
                    tv2.setText("您还没有收藏户型");
                    action_btn.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.kong9);
                }
                action_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doNoData();
                    }
                });
            }
        });
        getChangeHolder().showEmptyView();
    }

    protected abstract void doNoData();

    @Override
    public void onRefresh() throws JSONException {
        loadData(true, parentType);
    }

    @Override
    public void onLoadMore() throws JSONException {
        loadData(false, parentType);
    }

}
