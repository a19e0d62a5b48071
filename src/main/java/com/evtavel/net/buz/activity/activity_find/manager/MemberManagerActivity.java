/*
 * Shows the sign-ups for one item (parentId) in three status tabs, lets the user select rows on
 * the first tab and invite or reject them in one request, and switches the item between public and
 * not public. Tab switches, pull-to-refresh and load-more all go through loadData, which turns the
 * tab value xuan into a status code and page number for initMember. initMember fills the shared
 * list and adapter. The bottom buttons send the selected ids collected in hid through initDealMem.
 * The title-row tap opens a bottom dialog whose choice goes to initUpdate. Both the back key and
 * the title-bar close return requestCode as the result code.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.Function.MemberManagerAdapter;
import com.evtavel.net.buz.entity.MemberList;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动管理-报名列表
 */
public class MemberManagerActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tv_gkai;
    private XListView xlv;
    private TabSwitchView tabSwitchView;//切换标签
    private TextView tv_bomleft;//底部左侧
    private TextView tv_bomright;//底部右侧
    private MemberManagerActivity instance;
    /**
     * Set while a list request is pending so overlapping requests are dropped; every list callback
     * clears it.
     */
    private boolean isLoadList;
    /**
     * Same guard for the invite/reject request in initDealMem.
     */
    private boolean isLoadMen;
    /**
     * Last page that loaded successfully; load-more asks for pg + 1.
     */
    private int pg = 1;
    private boolean canLoadMore = true;
    private AppTitleBar titleBar;
    /**
     * Current tab as "1", "2" or "3"; the status code sent and checked in responses is xuan + "0".
     */
    private String xuan = "1";
    private List<MemberList> list = new ArrayList<>();
    private MemberManagerAdapter adapter;
    private LinearLayout bottomId;
    private ImageView iv_mark;//选中标记
    /**
     * accIds selected on the first tab; cleared on tab switch and after a successful invite or
     * reject.
     */
    private HashSet hid;
    private String parentId;
    /**
     * Current public state; "1" means public and anything else shows as not public.
     */
    private String open;
    private BottomMenuDialog bottomMenuDialog;//公开不公开
    private Intent intent;
    /**
     * -1 means no result is set when the screen closes.
     */
    private int requestCode = -1;

    /**
     * Puts the three values into extras that onCreate reads back; the new-task flag is added only
     * when the caller is not an Activity instance.
     */
    public static void start(BaseActivity activity, String isOpen, String parentId, int requestCode) {
        Intent intent = new Intent(activity, MemberManagerActivity.class);
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("parentId", parentId);
        intent.putExtra("requestCode", requestCode);
        if (!(activity instanceof Activity)) {//非activity上下文启动需要添加flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func_member_manage);
        instance = this;
        intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        open = intent.getStringExtra("isOpen");
        // The request code defaults to -1 when the extra is absent.
        requestCode = intent.getIntExtra("requestCode", -1);
        // Must run after the extras are read, because initialize reads open and calls equals on
        // it.
        initialize();
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                TextView comment = (TextView) emptyView.findViewById(R.id.comment);
                ImageView view6 = (ImageView) emptyView.findViewById(R.id.imageView6);
                comment.setText("暂无相关内容");
                view6.setVisibility(View.VISIBLE);
                view6.setImageResource(R.mipmap.kong8);
            }
        });
        // The loading view stays up until the first initMember callback swaps in the data, empty
        // or error view.
        getChangeHolder().showLoadingView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 every time the screen becomes visible, including when returning from
        // another screen.
        loadData(true);
    }

    private void initialize() {
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                //关闭退出
                if (requestCode != -1) {
                    // Passes the request code back as the result code.
                    setResult(requestCode);
                }
                finish();
            }
        });
        tv_gkai = (TextView) findViewById(R.id.tv_func_gkai);
        xlv = (XListView) findViewById(R.id.lv);
        tabSwitchView = (TabSwitchView) findViewById(R.id.view_tab_switch);
        // Starts on index 0, which matches the initial xuan of "1".
        tabSwitchView.setTitles(this, new String[]{"未处理", "已邀约", "已拒绝"}, 0);
        tv_bomleft = (TextView) findViewById(R.id.tv_bomleft);
        tv_bomright = (TextView) findViewById(R.id.tv_bomright);
        bottomId = (LinearLayout) findViewById(R.id.bottomId);
        findViewById(R.id.ll_func_release10).setOnClickListener(this);
        xlv.setPullLoadEnable(true);//是否可加载更多
        xlv.setPullRefreshEnable(true);//是否可刷新
        xlv.setXListViewListener(this);//监听刷新加载
        if (open.equals("1")) {
            tv_gkai.setText("公开");
        } else {
            tv_gkai.setText("不公开");
        }
        //切换标签的回调接口
        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int selectIndex) {
                // Maps tab index to xuan: 0 to "1", 1 to "2", 2 to "3". The bottom invite/reject
                // bar is shown only on the first tab, the only tab where rows can be selected.
                if (selectIndex == 2) {
                    bottomId.setVisibility(View.GONE);
                    xuan = "3";
                } else if (selectIndex == 1) {
                    bottomId.setVisibility(View.GONE);
                    xuan = "2";
                } else if (selectIndex == 0) {
                    bottomId.setVisibility(View.VISIBLE);
                    xuan = "1";
                }
                // Clearing the selection keeps ids picked on one tab from being sent later.
                hid.clear();
                loadData(true);
            }
        });
        tv_bomleft.setOnClickListener(this);//底部左侧
        tv_bomright.setOnClickListener(this);//底部右侧
        bottomId.setVisibility(View.VISIBLE);
        hid = new HashSet();
        // xuan still holds its initial "1" here, so this listener is always attached; taps are
        // ignored on the other tabs.
        if (xuan.equals("1")) {//选中成员的id
            xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!xuan.equals("1")) {
                        return;
                    }
                    // The mark is changed directly on the tapped row view, while hid holds the
                    // actual selection.
                    iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
                    // Row positions are one ahead of list indexes, so row 1 maps to list[0].
                    String accId = list.get(position - 1).accId;
                    if (hid.contains(accId)) {//取消选中
                        hid.remove(accId);
                        iv_mark.setImageResource(R.mipmap.yuan_hui);//取消
                    } else {//选中-添加到hashSet
                        hid.add(accId);
                        iv_mark.setImageResource(R.mipmap.yuan_blue);//选中
                    }
                }
            });
        }
        //设置是否公开底部Dialog
        bottomMenuDialog = new BottomMenuDialog(instance, new BottomMenuDialog.OnBottomMenuSelectListener() {
            // Set by the switch below; index 0 gives "0" and index 1 gives "1", matching the menu
            // order in initUpdateOpen.
            public String isOpen;

            @Override
            public void onSelected(int index) {
                switch (index) {
                    case 0://不公开
                        isOpen = "0";
                        break;
                    case 1://公开
                        isOpen = "1";
                        break;
                }
                // Example: with open "1", picking index 1 gives "1", so only the toast appears;
                // picking index 0 sends a request with "0".
                if (open.equals(isOpen)) {//和原状态比较
                    ToastUtil.show("状态未改变，请重新选择！");
                } else {
                    initUpdate(isOpen);//进行修改-接口
                }
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
    }

    //修改是否公开
    private void initUpdate(final String isOpen) {
        // The label and open are updated only on success, so the next comparison in the dialog
        // uses the new state. On errors both stay unchanged.
        FindClient.funcOpen(parentId, isOpen, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject s) throws JSONException {
                ToastUtil.show("状态修改成功");
                if (isOpen.equals("1")) {
                    tv_gkai.setText("公开");
                    open = "1";
                } else {
                    tv_gkai.setText("不公开");
                    open = "0";
                }
            }

            @Override
            public void onNetError(int errCode) {
            }

            @Override
            public void onStateError(int state, String errMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_func_release10://是否公开
                initUpdateOpen();
                break;
            case R.id.tv_bomleft://拒绝-底部左侧
                // At least one member must be selected. "30" and "20" are the same status codes
                // that the third and second tabs list.
                if (hid.size() > 0) {
                    initDealMem("30");
                } else {
                    ToastUtil.show("请选择要处理的成员");
                }
                break;
            case R.id.tv_bomright://邀约-底部右侧
                if (hid.size() > 0) {
                    initDealMem("20");
                } else {
                    ToastUtil.show("请选择要处理的成员");
                }
                break;
        }
    }

    private void initUpdateOpen() {
        String[] strings = {"不公开", "公开"};
        // Menu index 0 is not public and index 1 is public; onSelected relies on this order.
        bottomMenuDialog.setMenus(strings);
        bottomMenuDialog.show();
    }

    //刷新或加载更多时调用
    public void loadData(boolean flush) {
        // A refresh asks for page 1, and load-more asks for pg + 1; for example, with pg 2,
        // load-more requests page 3.
        if (xuan.equals("1")) {//未处理
            initMember(flush ? 1 : pg + 1, "10");
        } else if (xuan.equals("2")) {
            initMember(flush ? 1 : pg + 1, "20");
        } else if (xuan.equals("3")) {
            initMember(flush ? 1 : pg + 1, "30");
        }
    }

    //获取-报名列表,status:状态
    private void initMember(final int page, final String status) {
        // A call made while a request is pending is dropped. The stale-response check in the
        // callbacks makes up for a dropped tab switch.
        if (isLoadList) {
            return;
        }
        isLoadList = true;
        ComClient.memberList(status, "", "", "", page, parentId, "activity", new Client.RequestCallback<List<MemberList>>() {
            @Override
            public void onSuccess(List<MemberList> s) {
                isLoadList = false;
                // If the tab changed while this request was in flight, the status no longer
                // matches xuan + "0" (for example, "20" against "10"). The response is discarded
                // and page 1 of the current tab is loaded.
                if (!status.equals(xuan + "0")) {
                    loadData(true);
                    return;
                }
                // A null or empty result is treated as an empty page.
                if (Tool.isEmptyList(s)) {
                    s = new ArrayList<>();
                }
                // Page 1 replaces the contents, and later pages append to them.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(s);
                // The adapter is rebuilt on page 1 with the current xuan so the row layout follows
                // the selected tab.
                if (page == 1 || adapter == null) {
                    adapter = new MemberManagerAdapter(instance, list, xuan);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // pg advances only on success, so a failed load-more retries the same page next
                // time.
                pg = page;
                // Fewer than 20 items marks the last page; for example, 13 items stops further
                // loading.
                xlv.setLastLoadItem(s.size() < 20);
                // The empty view depends on the whole list, not on this page alone.
                if (Tool.isEmptyList(list)) {
                    getChangeHolder().showEmptyView();//空视图
                } else {
                    getChangeHolder().showDataView(xlv);//数据视图
                }
            }

            @Override
            public void onStateError(int state, String errMsg) {
                isLoadList = false;
                if (!status.equals(xuan + "0")) {
                    loadData(true);
                    return;
                }
                // Only a failed first page replaces the screen with the error view; a failed later
                // page only updates the list footer.
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("报名列表获取失败");
                DLog.log("code:" + state + "--msg:" + errMsg);
            }

            @Override
            public void onNetError(int errCode) {
                isLoadList = false;
                if (!status.equals(xuan + "0")) {
                    loadData(true);
                    return;
                }
                if (page == 1) {
                    getChangeHolder().showErrorView();
                }
                xlv.setErrorLoadMore();
                DLog.log("报名列表-网络故障");
            }
        });
    }

    //待处理-成员处理
    private void initDealMem(final String state) {
        if (isLoadMen) {
            return;
        }
        isLoadMen = true;
        // A HashSet prints as "[a, b]". Removing the spaces and brackets leaves "a,b", the
        // comma-separated id list sent to the server, in no fixed order.
        String hid1 = String.valueOf(hid).replace(" ", "");
        String hid2 = hid1.replace("]", "");
        String hid3 = hid2.replace("[", "");
        DLog.log(hid3);
        //status:20为通过，30为拒绝
        ComClient.updateMember(state, "", "", hid3, "", parentId, "activity", new Client.RequestCallback<Object>() {

            @Override
            public void onSuccess(Object s) {
                isLoadMen = false;
                if (state.equals("20")) {
                    ToastUtil.show("邀约成功");
                } else {
                    ToastUtil.show("拒绝成功");
                }
                // Processed members leave the first tab, so the selection is cleared and page 1 of
                // status "10" is reloaded. The list is emptied at once and refilled when that
                // response arrives, unless a list request is already pending.
                hid.clear();
                list.clear();//重置list
                initMember(1, "10");//获取第一页数据
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int state, String errMsg) {
                isLoadMen = false;
                // Any failure of the update replaces the whole screen with the error view.
                getChangeHolder().showErrorView();
                DLog.log("修改成员信息获取失败");
                DLog.log("code:" + state + "--msg:" + errMsg);
            }

            @Override
            public void onNetError(int errCode) {
                isLoadMen = false;
                getChangeHolder().showErrorView();
                DLog.log("修改成员信息-网络故障");
            }
        });
    }


    @Override
    public void onRefresh() throws JSONException {
        // Pull-to-refresh always reloads page 1 of the current tab.
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Load-more asks for the page after pg.
        loadData(false);
    }


    @Override
    public void onBackPressed() {
        // Returns the same result code as the title-bar close before leaving.
        if (requestCode != -1) {
            setResult(requestCode);
        }
        super.onBackPressed();
    }
}
