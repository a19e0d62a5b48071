/*
 * One screen serving four modes, chosen by the "mark" extra. Mode 1 loads activity categories and
 * returns the tapped one with result 11, and mode 2 edits an address and returns it with result
 * 22. Mode 3 pages through members of the parentId group, and mode 4 pages through the follow or
 * fan list of an account. Modes 3 and 4 share the XListView, currectPage and getData, which
 * onRefresh and onLoadMore call. Each request kind has its own busy flag, page 1 replaces the rows
 * and later pages append, and a short page marks the end of the list.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.MemberList;
import com.evtavel.net.buz.entity.add_friend.Guy;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.ImomAddClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FindComActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private LinearLayout ll1;
    private EditText et_find;
    private ImageView disIv;
    private ListView lv;
    private LinearLayout right_tv_iv;
    private ImageView iv_right;
    private ImageView iv1_right;
    private ImageView iv2_right;
    private TextView tv_right;
    private String mark;
    private Intent intent;
    private XListView xlv;
    private TextView tv_title;
    private FindComActivity instance;
    //请求数据页面标识
    private boolean isLoad;
    /**
     * Busy flag for member-list requests (mode 3); calls made while it is set are dropped.
     */
    private boolean isLoadList;
    /**
     * Busy flag for follow/fan requests (mode 4).
     */
    private boolean isCollect;
    /**
     * Rows for mode 4, shared with collectAdapter; cleared and refilled in place so the adapter
     * keeps the same list.
     */
    private List<Guy> list = new ArrayList<>();
    /**
     * Rows for mode 3, shared with signUpListAdapter in the same way.
     */
    private List<MemberList> mlist = new ArrayList<>();
    private String accId;
    private int type;
    private boolean isMyself;
    private AppTitleBar titleBar;
    private FrameLayout right_iv2;
    private SignUpListAdapter signUpListAdapter;
    private MeCollectAdapter collectAdapter;

    /**
     * Last page loaded successfully; load-more asks for currectPage + 1, and it only changes on
     * success, so a failed page is asked for again next time.
     */
    public int currectPage = 1;
    private boolean canLoadMore = true;


    /**
     * @param mark 1:活动类型  2:活动地点  3:全部成员  4:关注/粉丝
     */
    public static void start(Context context, String mark, String parentId) {
        // Only mark and parentId are set here. Mode 4 also reads accId and type extras and mode 2
        // an address extra, so callers must add those themselves.
        Intent intent = new Intent(context, FindComActivity.class);
        intent.putExtra("mark", mark);
        intent.putExtra("parentId", parentId);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_com);
        instance = this;
        intent = getIntent();
        // mark must be present; every branch compares against it with mark.equals.
        mark = intent.getStringExtra("mark");
        initUi();
    }

    private void initUi() {
        // Registers the loading, empty and error layouts that getChangeHolder switches between in
        // the request callbacks.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu_tmp, R.layout.commen_error);
        ll1 = (LinearLayout) findViewById(R.id.ll_find_com1);
        et_find = (EditText) findViewById(R.id.et_find_com);
        disIv = (ImageView) findViewById(R.id.disIv);
        xlv = ((XListView) findViewById(R.id.xListView));
        lv = ((ListView) findViewById(R.id.com_lv));
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        tv_title = (TextView) titleBar.findViewById(R.id.title_tv);
        right_tv_iv = (LinearLayout) titleBar.findViewById(R.id.right_ll);
        tv_right = (TextView) titleBar.findViewById(R.id.right_tv);
        iv_right = (ImageView) titleBar.findViewById(R.id.right_iv);
        right_iv2 = (FrameLayout) titleBar.findViewById(R.id.right_imom_ll);
        iv1_right = (ImageView) titleBar.findViewById(R.id.right_imom_iv);
        iv2_right = (ImageView) titleBar.findViewById(R.id.right_imom_menu_iv);

        disIv.setOnClickListener(this);

        if (mark.equals("1")) {
            lv.setVisibility(View.VISIBLE);
            tv_title.setText("活动类型");
            right_tv_iv.setVisibility(View.INVISIBLE);
            right_iv2.setVisibility(View.GONE);
            initType();
        } else if (mark.equals("2")) {
            ll1.setVisibility(View.VISIBLE);
            right_iv2.setVisibility(View.GONE);
            tv_title.setText("活动地点");
            right_tv_iv.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("确定");

            // The original address is the baseline: the confirm text stays grey while the field
            // still equals it.
            final String str = intent.getStringExtra("address");
            if (!Tool.isEmptyStr(str)) {
                et_find.setText(str);
                et_find.setSelection(str.length());
            }
            // When the address extra is non-empty the field was just filled with it, so this takes
            // the grey branch; an empty extra leaves an empty field and the grey else branch.
            if (!Tool.isEmptyStr(et_find.getText().toString())) {
                if (et_find.getText().toString().equals(str)) {
                    tv_right.setTextColor(getResources().getColor(
                            R.color.gray_cbcbcb));
                } else {
                    tv_right.setTextColor(getResources().getColor(
                            R.color.blue_0074e0));
                    tv_right.setOnClickListener(this);
                    titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
                        @Override
                        public void setRightClick() {

                        }
                    });
                }
            } else {
                tv_right.setTextColor(getResources().getColor(R.color.gray_cbcbcb));
            }
            et_find.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any difference from the original turns confirm blue and makes it clickable;
                    // with no address extra, str is null, so every change counts as a difference.
                    if (s.toString().equals(str)) {
                        tv_right.setTextColor(getResources().getColor(
                                R.color.gray_cbcbcb));
                    } else {
                        tv_right.setTextColor(getResources().getColor(
                                R.color.blue_0074e0));
                        tv_right.setOnClickListener(FindComActivity.this);
                    }
                }
            });

        } else if (mark.equals("3")) {
            xlv.setVisibility(View.VISIBLE);
            tv_title.setText("全部成员");
            right_iv2.setVisibility(View.GONE);
            right_tv_iv.setVisibility(View.INVISIBLE);
            tv_right.setVisibility(View.GONE);
            // Members can only be loaded page by page; pull-to-refresh is off.
            xlv.setPullRefreshEnable(false);
            xlv.setPullLoadEnable(true);
            xlv.setXListViewListener(this);
            getData(true);
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is shifted by one to index into mlist.
                    MeMainActivity.start(instance, mlist.get(position - 1).accId);
                }
            });
        } else if (mark.equals("4")) {
            xlv.setVisibility(View.VISIBLE);
            xlv.setPullRefreshEnable(true);
            xlv.setPullLoadEnable(true);
            xlv.setXListViewListener(this);
            right_tv_iv.setVisibility(View.INVISIBLE);
            right_iv2.setVisibility(View.GONE);

            accId = intent.getStringExtra("accId");
            // accId must be present; comparing it with the signed-in account chooses between the
            // "my" and "Ta" titles.
            isMyself = accId.equals(UserInfoValue.getMyAccId());
            // 11 means the follow list and 12 the fan list; any other value leaves the title unset
            // but is still passed to the server.
            type = intent.getIntExtra("type", 1);
            if (type == 11) {
                if (isMyself) {
                    tv_title.setText("我的关注");
                } else {
                    tv_title.setText("Ta的关注");
                }
            } else if (type == 12) {
                if (isMyself) {
                    tv_title.setText("我的粉丝");
                } else {
                    tv_title.setText("Ta的粉丝");
                }
            }
            getData(true);
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MeMainActivity.start(instance, list.get(position - 1).accId);
                }
            });
        }
    }


    /**
     * A refresh asks for page 1; load-more asks for the next page, for example page 3 when
     * currectPage is 2. Modes other than 3 and 4 do nothing.
     */
    public void getData(boolean isRefresh) {
        if (mark.equals("4")) {
            initCollect(accId, isRefresh ? 1 : currectPage + 1, type);
        } else if (mark.equals("3")) {
            initMember(isRefresh ? 1 : currectPage + 1, intent.getStringExtra("parentId"));
        }
    }

    //成员列表
    private void initMember(final int page, String parentId) {
        // Drops the call while a request is in flight, including a refresh issued during a
        // load-more.
        if (isLoadList) return;
        isLoadList = true;
        ComClient.memberList("40", "", "", "", page, parentId, "activity", new Client.RequestCallback<List<MemberList>>() {
            @Override
            public void onSuccess(List<MemberList> data) {
                isLoadList = false;
                // A null or empty reply becomes an empty list, so the size checks below still
                // work.
                if (Tool.isEmptyList(data)) {
                    data = new ArrayList<>();
                }
                // Page 1 replaces the list and later pages append to it. The adapter is built over
                // the whole list on page 1 and refreshed on later pages.
                if (page == 1) {
                    mlist.clear();
                }
                mlist.addAll(data);
                // The adapter is rebuilt on page 1, or if none exists yet; otherwise the rows
                // appended to mlist only need a refresh.
                if (page == 1 || signUpListAdapter == null) {
                    signUpListAdapter = new SignUpListAdapter(instance, mlist,
                            R.layout.cyuan_list_item);
                    xlv.setAdapter(signUpListAdapter);
                } else {
                    signUpListAdapter.notifyDataSetChanged();
                }
                currectPage = page;
                // A page with fewer than 20 rows ends loading. A full page of exactly 20 allows
                // one more request, and when that returns 0 rows loading ends.
                xlv.setLastLoadItem(data.size() < 20);
                // The empty view depends on the whole accumulated list, not on the last page.
                if (Tool.isEmptyList(mlist)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadList = false;
                // Only a failed first page replaces the screen with the error view; a failed later
                // page keeps the loaded rows and shows the load-more error.
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("报名列表获取失败");
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadList = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("报名列表-网络故障");
            }
        });
    }

    /**
     * Same paging pattern as initMember, for the follow/fan list of accId, with the current city
     * name sent along.
     */
    private void initCollect(String accId, final int page, int type) {
        if (isCollect)
            return;
        isCollect = true;
        ImomAddClient.attention(accId, page, type, Tool.getCityName(), new Client.RequestCallback<List<Guy>>() {
            @Override
            public void onSuccess(List<Guy> data) {
                isCollect = false;
                if (Tool.isEmptyList(data)) {
                    data = new ArrayList<>();
                }
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data);
                if (page == 1 || collectAdapter == null) {
                    collectAdapter = new MeCollectAdapter(instance, list,
                            R.layout.cyuan_list_item);
                    xlv.setAdapter(collectAdapter);
                } else {
                    collectAdapter.notifyDataSetChanged();
                }
                currectPage = page;
                xlv.setLastLoadItem(data.size() < 20);
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xlv);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isCollect = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("Error");
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int code) {
                isCollect = false;
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("网络故障");
            }
        });
    }

    private void initType() {
        // A String "type" extra for the category request, separate from the int type field used in
        // mode 4.
        String type = intent.getStringExtra("type");
        if (isLoad)
            return;
        isLoad = true;
        FindCircleClicent.getCircleSort(type, "activity", null,
                null, new Client.RequestCallback<List<CircleSort>>() {
                    @Override
                    public void onSuccess(List<CircleSort> data) {
                        isLoad = false;
                        if (Tool.isEmptyList(data)) {
                            data = new ArrayList<>();
                        }
                        // Removes every entry whose sort is the catch-all label and steps i back
                        // so the next item is not skipped: in [A, 全部, 全部, B] both middle entries
                        // go and B is still checked.
                        for (int i = 0; i < data.size(); i++) {
                            CircleSort circleSort = data.get(i);
                            if (circleSort.sort.equals("全部")) {
                                data.remove(i);
                                i--;
                            }
                        }
                        // The adapter gets a copy, but the copy and data hold the same elements in
                        // the same order, so a tapped row's index matches finalNetList.
                        List<CircleSort> netList = new ArrayList<CircleSort>();
                        netList.addAll(data);
                        FuncSortAdapter adapter = new FuncSortAdapter(FindComActivity.this,
                                netList, R.layout.activity_table_item);
                        lv.setAdapter(adapter);
                        final List<CircleSort> finalNetList = data;
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Sends the choice back on the launch intent itself, so the result
                                // also still carries the original extras.
                                intent.putExtra("name", finalNetList.get(i).sort);
                                setResult(11, intent);
                                FindComActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        isLoad = false;
                        // There is no retry here; any failure leaves the error view showing.
                        getChangeHolder().showErrorView();
                        DLog.log("活动类型获取失败");
                        DLog.log("code:" + code + "--msg:" + msg);
                    }

                    @Override
                    public void onNetError(int code) {
                        isLoad = false;
                        getChangeHolder().showErrorView();
                        DLog.log("活动类型-网络故障");

                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the field fires the address watcher, which compares the empty text with the
            // original.
            case R.id.disIv:
                et_find.setText("");
                break;
            case R.id.right_tv:
                // The confirm text returns the current field text, untrimmed, under "address" with
                // result 22.
                intent.putExtra("address", et_find.getText().toString());
                setResult(22, intent);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Pull-to-refresh reloads from page 1 (mode 4 only, since mode 3 disables it).
        getData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Load-more asks for the page after currectPage.
        getData(false);
    }

    /**
     * One row per category, showing its sort text.
     */
    public class FuncSortAdapter extends BaseCommonAdapter<CircleSort> {

        public FuncSortAdapter(Context context, List<CircleSort> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, CircleSort t) {
            holder.setText(R.id.tv_com_name, t.sort);
        }

    }

    /**
     * Rows for the follow/fan list. City and company appear only when non-empty, and the agent
     * badge appears only when isboker is 1.
     */
    private class MeCollectAdapter extends BaseCommonAdapter<Guy> {

        public MeCollectAdapter(Context context, List<Guy> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Guy t) {
            // The ll_you part of the shared row layout is always hidden here.
            holder.getView(R.id.ll_you).setVisibility(View.GONE);
            GlideUtils.glideIcon(mBaseActivity,t.icon, ((ImageView) holder.getView(R.id.find_head_iv)));
            holder.setText(R.id.find_title_tv, t.nick);

            TextView city = (TextView) holder
                    .getView(R.id.tv_city);
            TextView comunity = (TextView) holder
                    .getView(R.id.tv_comunity);
            if (!Tool.isEmpty(t.city)) {
                city.setVisibility(View.VISIBLE);
                city.setText(t.city);
            } else {
                city.setVisibility(View.GONE);
            }
            if (!Tool.isEmpty(t.company)) {
                comunity.setVisibility(View.VISIBLE);
                comunity.setText(t.company);
            } else {
                comunity.setVisibility(View.GONE);
            }
            if (t.isboker == 1) {
                holder.getView(R.id.iv_isAgent).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_isAgent).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rows for the member list, using the same layout as the follow/fan list but filling only the
     * avatar and nickname.
     */
    private class SignUpListAdapter extends BaseCommonAdapter<MemberList> {

        public SignUpListAdapter(Context context, List<MemberList> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, MemberList t) {
            holder.getView(R.id.ll_you).setVisibility(View.GONE);
            GlideUtils.glideIcon(mContext,t.icon, ((ImageView) holder.getView(R.id.find_head_iv)));
            holder.setText(R.id.find_title_tv, t.nick);
        }

    }


}
