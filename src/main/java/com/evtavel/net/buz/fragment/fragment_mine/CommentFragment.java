/*
 * Base for the paged comment lists: each subclass supplies a type code and an account id, and this
 * class fetches pages of Ups for them through MineClient into a shared list. doMain runs once: it
 * fixes the empty-state text and image, shows the loading view and requests page 1, and refresh
 * and load-more reuse the stored type and account. Unlike CollectFragment it holds no adapter and
 * reaches it through the list view to notify it.
 */
package com.evtavel.net.buz.fragment.fragment_mine;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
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

public abstract class CommentFragment extends BaseFragment implements XListView.IXListViewListener {
    public int pg = 1;
    public List<Ups> list = new ArrayList<>();
    private boolean canLoadMore = true;
    public XListView xlv;
    private String parentType;
    /**是否正在加载*/
    private boolean isLoad;
    private String accId;

    public abstract String getType();

    public abstract String getAccId();

    @Override
    public int getContentViewResId() {
        return R.layout.commen_xlistview;
    }

    @Override
    public void doMain() {
        // parentType is set below, so later calls to doMain skip the setup and the first fetch.
        if (parentType==null){
            xlv = (XListView) findView(R.id.lv);
            xlv.setPullRefreshEnable(true);
            xlv.setPullLoadEnable(true);
            xlv.setXListViewListener(this);

            initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
            getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener(){
                @Override
                public void onEmptyShow(View successView) {
                    TextView tvComment = (TextView) successView.findViewById(R.id.comment);
                    ImageView imageView = (ImageView) successView.findViewById(R.id.imageView6);
                    tvComment.setText("暂无相关内容");
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.kong8);
                }
            });
            getChangeHolder().showLoadingView();
            parentType = getType();
            // Read once and kept, so refresh and load-more always query the same account.
            accId = getAccId();
            DLog.log(accId+"------------");
            loadData(true, parentType,accId);
        }
    }
    public void loadData(boolean isRefresh, String type,String accd) {
        int pageNo = isRefresh ? 1 : (pg + 1);
        getData(pageNo, type, accd);
    }

    private void getData(final int page,String type,String accId){
        if (isLoad) return;
        isLoad = true;
        // The viewer's own account id goes first and the stored account second, and the page
        // number is sent as a string.
        MineClient.getCommentList(UserInfoValue.getMyAccId(), accId,type, "" + page, new Client.RequestCallback<List<Ups>>() {
            @Override
            public void onSuccess(List<Ups> list) {
                isLoad = false;
                setData(list, page);
            }
            @Override
            public void onStateError(int state, String errorMsg) {
                isLoad = false;
                // Here list is the field: the error view takes over the screen on page 1 or when
                // nothing has loaded yet; otherwise only the footer shows the failure.
                if (page == 1 || Tool.isEmptyList(list)) getChangeHolder().showErrorView();
                else xlv.setErrorLoadMore();
                DLog.log("code:" + state + "--msg:" + errorMsg);
                toast(errorMsg == null ? "server error " : errorMsg);
            }

            @Override
            public void onNetError(int exception) {
                isLoad = false;
                if (page == 1 || Tool.isEmptyList(list)) getChangeHolder().showErrorView();
                else xlv.setErrorLoadMore();
                DLog.log("网络故障");
            }
        });
    }

    private void setData(List<Ups> data, int page) {
        if (Tool.isEmptyList(data)) data = new ArrayList<>();
        if (page == 1) list.clear();
        list.addAll(data);
        // The adapter is reached by unwrapping the HeaderViewListAdapter that ListView returns
        // once header or footer views exist; with any other adapter nothing is notified here.
        if (xlv.getAdapter() instanceof HeaderViewListAdapter) {
            ((BaseAdapter) ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
        pg = page;
        // Pages hold up to 20 items; e.g. 20 items keeps load-more open, while 5 marks the last
        // page.
        xlv.setLastLoadItem(data.size() < 20);
        if (Tool.isEmptyList(list)) {
            getChangeHolder().showEmptyView();
        } else {
            getChangeHolder().showDataView(xlv);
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
