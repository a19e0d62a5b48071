/*
 * Shows a paged list of the user's discover entries: the followed ones or the created ones, chosen
 * by the "mark" extra. Tapping an entry opens a detail screen that depends on the entry's parent
 * type. The mark sets both the title and the filterMode sent to FindClient.findDiscoverMy.
 * onStart, pull-to-refresh and load-more all call loadData, which hands a page number to initData.
 * initData allows one request at a time and merges the results into the list the adapter shows.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.Function.FuncDetailActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicDetailActivity;
import com.evtavel.net.buz.adapter.Function.FindDiscoverAdapter;
import com.evtavel.net.buz.entity.Finds.FindDiscover;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我关注的Activity和我创建的Activity
 */
public class FindMyCreateActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Defaults to 1 when the extra is absent; only the values 1 and 2 set a title and a
     * filterMode.
     */
    private int mark;

    private TextView tv_title;

    /**
     * The last page that loaded successfully; load-more asks for pg + 1, so after pages 1 and 2
     * have loaded the next request is for page 3.
     */
    private int pg = 1;

    private XListView xlv;
    private boolean canLoadMore = true;
    /**
     * True while a request is in flight; initData returns at once while it is set, and every
     * callback clears it so later loads can run.
     */
    private boolean isLoad;

    private FindMyCreateActivity instance;

    /**
     * Server filter sent with each request; it stays 0 if mark is neither 1 nor 2.
     */
    private int filterMode;

    public static void start(Context from, int mark) {
        Intent intent = new Intent(from, FindMyCreateActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mark", mark);
        from.startActivity(intent);
    }

    private AppTitleBar titleBar;

    private List<FindDiscover> list = new ArrayList<>();
    private FindDiscoverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_create);
        instance = this;
        initChangeHolder();

        //mark 1 我关注的   2 我创建的
        mark = getIntent().getIntExtra("mark", 1);

        initialize();
    }

    private void initialize() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        tv_title = (TextView) titleBar.findViewById(R.id.title_tv);
        if (mark == 1) {
            tv_title.setText("关注的");
            // The mapping is crossed: mark 1 (followed) sends filter 2, and mark 2 (created) sends
            // filter 1.
            filterMode = 2;
        } else if (mark == 2) {
            tv_title.setText("创建的");
            filterMode = 1;
        }

        xlv = (XListView) findViewById(R.id.xListView);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);

        adapter = new FindDiscoverAdapter(instance, list);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one ahead of the list index, so position 1 reads list item
                // 0; any parent type other than the three handled does nothing.
                if (list.get(position - 1).parentType.equals("circle")) {
                    FindOShowActivity.start(FindMyCreateActivity.this.instance, list.get(position - 1).parentId);
                } else if (list.get(position - 1).parentType.equals("topic")) {
                    TopicDetailActivity.start(FindMyCreateActivity.this.instance, list.get(position - 1).parentId);
                } else if (list.get(position - 1).parentType.equals("activity")) {
                    Intent intent = new Intent(FindMyCreateActivity.this.instance,FuncDetailActivity.class);
                    intent.putExtra("parentId",list.get(position - 1).parentId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so returning from a detail screen reloads
        // page 1.
        getChangeHolder().showLoadingView();
        loadData(true);
    }

    public void loadData(boolean isLode) {
        // A reload (true) always requests page 1; otherwise the request is for the page after pg.
        int page = 1;
        if (!isLode) {
            page = pg + 1;
        }
        initData(page);
    }

    private void initData(final int page) {
        if (isLoad) return;
        isLoad = true;

        // page is final so each callback knows which page it is answering, even when pg has
        // changed by then.
        FindClient.findDiscoverMy(filterMode, page, new Client.RequestCallback<List<FindDiscover>>() {
            @Override
            public void onSuccess(List<FindDiscover> data) throws JSONException {

                isLoad = false;

                // A null or empty result is replaced with an empty list, so addAll and size()
                // below don't fail.
                if (Tool.isEmptyList(data)) {
                    data = new ArrayList<>();
                }

                // Page 1 replaces the list; later pages are appended to it.
                if (1 == page) list.clear();
                list.addAll(data);
                DLog.log(list.toString());
                adapter.notifyDataSetChanged();
                pg = page;

                // A page with fewer than 20 items is treated as the last one; for example, 12
                // items marks the end and 20 do not.
                xlv.setLastLoadItem(data.size() < 20);

                // The empty check covers the whole list, so an empty later page still leaves the
                // data view showing.
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }
            }

            @Override
            public void onStateError(int code, String msg) {

                isLoad = false;
                // The error view replaces the screen only when page 1 fails; a failed later page
                // keeps the items already shown and marks load-more as failed.
                if (1 == page) getChangeHolder().showErrorView();
                xlv.setErrorLoadMore();
                DLog.log("创建列表获取失败");
                DLog.log("code:" + code + "--msg:" + msg);

            }

            @Override
            public void onNetError(int code) {

                isLoad = false;
                if (1 == page) getChangeHolder().showErrorView();
                xlv.setErrorLoadMore();
                DLog.log("创建列表-网络故障");
            }
        });

    }


    @Override
    public void onRefresh() throws JSONException {
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        loadData(false);
    }
}
