/*
 * Shows the user's followed communities, starting from a list the caller passes in, and returns
 * the adapter's positionList to the caller. start sends the list as a JSON string; onCreate parses
 * it into mOledDatas, which seeds both mData and the adapter. initData fetches pages from
 * CommunityClient.getCommunityCollect, allows one request at a time through isLoad, and moves pg
 * forward after each successful page. The right title button returns the result with the request
 * code it was started with as the result code.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.FindTopicReleaSyncMeAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FindReleaSyncMeCommActivity extends BaseActivity implements XListView.IXListViewListener {

    private AppTitleBar titleBar;
    private XListView xlv;
    private FindTopicReleaSyncMeAdapter adapter;

    private boolean isLoad;
    /**
     * The next page to request, not the last one loaded: it goes up after each successful page and
     * is reset to 1 by refresh and by the error-view retry.
     */
    private int pg = 1;

    private List<CommunityBean> mData = new ArrayList<>();
    /**
     * The communities the caller passed in; it stays null if the extra is missing or empty.
     */
    private List<CommunityBean> mOledDatas;
    /**
     * Read back from the intent, defaulting to 111, and later used as the result code in
     * setResult.
     */
    private int requestCode;

    public static void start(BaseActivity from, ArrayList<CommunityBean> datas, int requestCode) {
        Intent intent = new Intent(from, FindReleaSyncMeCommActivity.class);
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("requestCode", requestCode);

        // The list goes in as a JSON string, while the result comes back as a parcelable list
        // extra under the same key.
        intent.putExtra("communityBeanArrayList", JSON.toJSONString(datas));
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_topic_relea_sync_me_commu);
        Intent intent = getIntent();

        String communityJson = intent.getStringExtra("communityBeanArrayList");
        if (!TextUtils.isEmpty(communityJson)) {
            mOledDatas = JSON.parseArray(communityJson, CommunityBean.class);
            // Falls back to an empty list so the addAll below always gets a non-null list.
            if (mOledDatas == null) {
                mOledDatas = new ArrayList<>();
            }
            // These items stay in mData only until page 1 loads, because a successful page 1
            // clears mData.
            mData.addAll(mOledDatas);
        }

        requestCode = intent.getIntExtra("requestCode", 111);
        initView();
        initListence();

        getChangeHolder().showLoadingView();
        initData();


    }

    private void initListence() {
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                Intent intent = new Intent();
                // Returns whatever the adapter holds in positionList when the button is pressed.
                intent.putParcelableArrayListExtra("communityBeanArrayList", adapter.positionList);
                setResult(requestCode, intent);
                finish();

            }
        });

    }

    private void initView() {
        // Uses its own loading, empty and error layouts; the empty layout is filled in by
        // showEmpty.
        initChangeHolder(R.layout.commen_loading, R.layout.friend_add_empty, R.layout.commen_error);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView right_tv = (TextView) titleBar.findViewById(R.id.right_tv);
        right_tv.setTextColor(ContextCompat.getColor(this, R.color.colorBackground));

        xlv = (XListView) findViewById(R.id.lv);
        // Both pull gestures start disabled; load-more is enabled only after a page that returns
        // exactly 20 items.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        xlv.setXListViewListener(this);


        // The adapter starts with the caller's list; fetched pages reach it later through setData.
        adapter = new FindTopicReleaSyncMeAdapter((ArrayList<CommunityBean>) mOledDatas);
        xlv.setAdapter(adapter);
    }

    private void initData() {
        if (isLoad) return;
        isLoad = true;
        CommunityClient.getCommunityCollect(pg, null, new Client.RequestCallback<List<CommunityBean>>() {
            @Override
            public void onSuccess(List<CommunityBean> data) throws JSONException {
                // A null result is handled like a failed request.
                if (data != null) {
                    isLoad = false;
                    // Page 1 replaces the content and switches to the data view; later pages are
                    // only appended.
                    if (pg == 1) {
                        mData.clear();
                        getChangeHolder().showDataView(xlv);
                    }

                    mData.addAll(data);
                    adapter.setData(mData);
                    pg++;

                    // Exactly 20 items means more may follow; for example, 20 enables load-more
                    // and 7 disables it.
                    xlv.setPullLoadEnable(data.size() == 20);
                    xlv.stop();

                    // The empty check covers all of mData, so in practice only an empty first page
                    // shows the empty view.
                    if (Tool.isEmptyList(mData))
                        showEmpty();
                } else {
                    dealError();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                dealError();
            }

            @Override
            public void onNetError(int code) {
                dealError();
            }
        });

    }

    private void dealError() {
        isLoad = false;
        // pg only goes up after a success, so pg == 1 means nothing has loaded and the error view
        // takes over the screen.
        if (pg == 1) getChangeHolder().showErrorView();
        xlv.stop();
    }

    @Override
    public void onRefresh() throws JSONException {
        pg = 1;
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        initData();
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        pg = 1;
        getChangeHolder().showLoadingView();
        initData();
    }

    /**
     * The listener fills in the empty view before it is shown: it hides the button and sets the
     * image and the no-followed-communities text.
     */
    private void showEmpty() {

        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                emptyView.findViewById(R.id.tvEmptyButton).setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("暂无关注的社区");
            }
        });
        getChangeHolder().showEmptyView();
    }
}
