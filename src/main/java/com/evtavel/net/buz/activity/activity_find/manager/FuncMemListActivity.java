/*
 * Lists the members of one activity in a paged, pull-to-refresh XListView and opens a member's
 * profile on tap. loadData picks page 1 for a refresh or pg + 1 for load-more. initData fetches
 * that page through ComClient.attentMember and either replaces or extends list, which the adapter
 * renders through FuncMemListAdapter. A second mode, chosen by mark, collects account ids into hid
 * on tap and sends them to ComClient.delMember. onClick moves mark from "1" to "2" on the first
 * press and runs the deletion on the next press.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.AttenMember;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class FuncMemListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private XListView xlv;
    private FuncMemListAdapter adapter;
    private List<AttenMember.DataEntity> list = new ArrayList<>();
    private boolean isLoad;

    /**
     * pg is the last page loaded successfully. It only advances in onSuccess, so a failed
     * load-more asks for the same next page again.
     */
    private int pg = 1;
    private boolean canLoadMore = true;
    private String parentId;
    private ImageView iv_mark;
    /**
     * "1" means browsing and "2" means selecting members to delete; initialize and onClick both
     * branch on it.
     */
    private String mark = "1";
    private TextView tv_right;
    private AppTitleBar titleBar;
    /**
     * Holds the account ids of the tapped rows; a tap adds an id or removes it if it is already
     * there.
     */
    private HashSet hid;

    public static void start(Context context, String parentId) {
        Intent intent = new Intent(context, FuncMemListActivity.class);
        intent.putExtra("parentId", parentId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func_member_list);
        parentId = getIntent().getStringExtra("parentId");
        initialize();
        // Must run before loadData, because every fetch callback reaches the change holder through
        // getChangeHolder.
        initChangeHolder();
        loadData(true);
    }

    private void initialize() {
        xlv = (XListView) findViewById(R.id.lv);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.setChoiceMode(XListView.CHOICE_MODE_MULTIPLE);
        adapter = new FuncMemListAdapter(this, list, R.layout.activity_invite_members_item);
        xlv.setAdapter(adapter);
        // The item-click listener is chosen once, from the value mark has at this point.
        if (mark.equals("2")) {
            hid = new HashSet();
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String uid = list.get(position).getAccId();
                    if (hid.contains(uid)) {
                        hid.remove(uid);
                    } else {
                        hid.add(uid);
                    }
                }
            });


        } else {
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes list at position - 1, so the row at adapter position 1 opens list
                    // item 0.
                    MeMainActivity.start(FuncMemListActivity.this, list.get(position - 1).accId);
                }
            });

        }
    }

    /**
     * For example, a refresh always requests page 1, while load-more after pg reached 3 requests
     * page 4.
     */
    public void loadData(boolean isRefresh) {
        int page = 1;
        if (!isRefresh) {
            page = this.pg + 1;
        }
        initData(page);
    }

    private void initData(final int page) {
        // Overlapping requests are dropped, so a pull-to-refresh made during a load-more is
        // ignored rather than queued.
        if (isLoad) {
            return;
        }
        isLoad = true;
        ComClient.attentMember(parentId, page, "activity", new Client.RequestCallback<List<AttenMember.DataEntity>>() {

            @Override
            public void onSuccess(List<AttenMember.DataEntity> result) {
                isLoad = false;
                // A null or empty result becomes an empty list, so the code below can call addAll
                // and size safely.
                if (Tool.isEmptyList(result)) {
                    result = new ArrayList<>();
                }
                // Page 1 replaces the current rows, and any later page is appended to them.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(result);
                adapter.notifyDataSetChanged();
                pg = page;
                // Fewer than 20 rows marks the last page; for example, 13 rows stops load-more,
                // while exactly 20 allows one more request that may return nothing.
                xlv.setLastLoadItem(result.size() < 20);

                // The empty view is decided from the whole list, not from this page, so an empty
                // later page still leaves the data showing.
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoad = false;
                // The error view is shown even when earlier pages are already on screen.
                getChangeHolder().showErrorView();
                xlv.setErrorLoadMore();
                DLog.log("活动列表获取失败");
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errorNo) {
                isLoad = false;
                getChangeHolder().showErrorView();
                xlv.setErrorLoadMore();
                DLog.log("活动列表-网络故障");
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

    @Override
    public void onClick(View v) {
        if (mark.equals("1")) {
            iv_mark.setVisibility(View.VISIBLE);
            tv_right.setText("删除");
            mark = "2";
        } else {
            initDelMem();

        }


    }
    private boolean isLoadDel;

    private void initDelMem() {
        if (isLoadDel) {
            return;
        }
        isLoadDel = true;
        // String.valueOf on the set sends its toString form, such as "[a, b]", as the id list.
        ComClient.delMember(String.valueOf(hid), parentId, "activity", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                isLoadDel = false;
                ToastUtil.show("删除成功");
            }

            @Override
            public void onStateError(int state, String msg) {
                isLoadDel = false;
                getChangeHolder().showErrorView();
                DLog.log("批量删除成员获取失败");
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errorNo) {
                isLoadDel = false;
                getChangeHolder().showErrorView();
                DLog.log("批量删除成员-网络故障");
            }
        });
    }

    /**
     * 成员列表
     */
    private class FuncMemListAdapter extends BaseCommonAdapter<AttenMember.DataEntity> {

        public FuncMemListAdapter(Context context, List<AttenMember.DataEntity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, AttenMember.DataEntity attentMember) {
            //item操作
            iv_mark = (ImageView) holder.getView(R.id.iv_mark);
            holder.getView(R.id.tv_comm_item_counts).setVisibility(View.GONE);
            // The mark and the counts are hidden on every row when it is bound.
            iv_mark.setVisibility(View.GONE);

            holder.setText(R.id.tv_comm_item_name, attentMember.nick);
            GlideUtils.glideIcon(mBaseActivity, attentMember.icon, ((ImageView)holder.getView(R.id.iv_comm_item_icon)));
        }


    }
}
