/*
 * Shows a paged list of recommended chat groups and lets the user open, view or join each one,
 * keeping each row's joined state in step with local broadcasts. init reads the cached user, wires
 * the title bar and pull-to-refresh list, requests the first page and registers a receiver for the
 * added, quit and dissolve actions, which onDestroy unregisters. Paging runs loadData, then
 * getData, then setData; isLoading stops requests from overlapping, and the shared list backs the
 * adapter. joinGroup picks a path by join mode: it refuses, opens a dialog whose text goes to
 * initGroup, or calls initAddGroup, which on success opens the chat and broadcasts the added
 * action so the row updates.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.RecomChatCityBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRecomListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xListView;
    /**
     * Rows shown by the adapter; setData and the receiver change it in place and then call
     * notifyDataSetChanged.
     */
    private List<RecomChatCityBean> list = new ArrayList<>();
    private BaseCommonAdapter<RecomChatCityBean> adapter;
    /**
     * Last page applied by setData; load-more requests the page after this one.
     */
    private int currectPage = 1;
    private boolean canLoadMore = true;
    /**
     * True while a page request is in flight; getData drops new calls until a callback clears it.
     */
    private boolean isLoading;
    /**
     * nick and accId stay empty when no user is cached, so accId.equals in convert still works and
     * the greeting still builds.
     */
    private String nick = "";
    private String accId = "";
    private Activity activity;
    private TextView rightTv;


    /**
     * Needs no extras; the screen loads everything itself.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, GroupRecomListActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Um.get().eve_recomChatCityList(this);
        setContentView(R.layout.activity_commen_listview);
        init();
    }

    private void init() {

        activity = this;

        // The user is read from the local cache under the key userInfo; when it is null the empty
        // defaults are kept.
        User u = (User) LocalValue.getSingleObject("userInfo", User.class);
        if (u != null) {
            nick = u.getNick();
            accId = u.getAccId();
        }

        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("推荐的群");
        rightTv = (TextView) titleBar.findViewById(R.id.right_tv);
        rightTv.setText("创建");
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                GroupCreateActivity.start(activity);
            }
        });
        xListView = (XListView) findViewById(R.id.lv);
        // Both pull gestures are on; setData later marks the end of the list with setLastLoadItem.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // Binds one row per bean; the layout must contain every view id used in convert.
        adapter = new BaseCommonAdapter<RecomChatCityBean>(activity, list,
                R.layout.item_group_list_recom) {

            @Override
            public void convert(ViewHolder holder, final RecomChatCityBean bean) {
                // The group placeholder avatar is used while the image loads and when it fails.
                if (bean.icons != null) {
                    GlideUtils.loadImageViewLoding(mBaseActivity, bean.icons, (ImageView) holder.getView(R.id.iv_avatar), R.drawable.nim_avatar_group, R.drawable.nim_avatar_group);
                }
                holder.setText(R.id.tv_name, bean.name);
                holder.setText(R.id.tv_count, bean.count);
                View view_add = holder.getView(R.id.view_add);
                View view_add_has = holder.getView(R.id.view_add_has);
                // isIn 0 shows the join button; any other value shows the label instead, reading
                // owner in orange when the cached accId equals the group owner and joined in grey
                // otherwise.
                if (bean.isIn == 0) {
                    view_add.setVisibility(View.VISIBLE);
                    view_add_has.setVisibility(View.GONE);
                } else {
                    view_add.setVisibility(View.GONE);
                    view_add_has.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) view_add_has;
                    if (accId.equals(bean.owner)) {
                        tv.setText("群主");
                        tv.setTextColor(activity.getResources().getColor(R.color.orange_fc9900));
                    } else {
                        tv.setText("已加入");
                        tv.setTextColor(activity.getResources().getColor(R.color.gray_888888));
                    }
                }
                // Listeners are set again on every bind, so a recycled row always acts on the bean
                // it currently shows.
                view_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinGroup(bean);
                    }
                });

                // Tapping the row opens the team chat when isIn is 1 and the group card otherwise.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.isIn == 1) {// 已加入跳转聊天
                            SFChatKit.startTeamChat(GroupRecomListActivity.this, bean.tid);
                        } else {
                            GroupCardActivity.start(activity, bean.tid);
                        }

                    }
                });

            }
        };
        xListView.setAdapter(adapter);

        // The loading view stays up until the first page arrives or an error replaces it.
        initChangeHolder();
        getChangeHolder().showLoadingView();
        loadData(true);

        // 注册广播
        final String action1 = "group_added_action";
        final String action2 = "group_quit_action";
        final String action3 = "group_dissolve_action";
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(action1);
        myIntentFilter.addAction(action2);
        myIntentFilter.addAction(action3);
        // Only in-process broadcasts reach this receiver, and it must be unregistered in onDestroy
        // to drop its reference to this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(groupAddedReceiver, myIntentFilter);
    }

    /**
     * Ignores intents without a tid and finds the first row whose tid matches. Added sets isIn to
     * 1, quit sets it to 0, and dissolve removes the row. The loop breaks right after removing, so
     * the stale size is never used past the removal.
     */
    private BroadcastReceiver groupAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (!intent.hasExtra("tid")) return;
                int size = list.size();
                String tid = intent.getStringExtra("tid");
                if (action.equals("group_added_action")) {// 加群成功
                    for (int i = 0; i < size; i++) {
                        String tid2 = list.get(i).tid;
                        if (tid.equals(tid2)) {
                            // The flag is changed here, and the list view is refreshed right away.
                            list.get(i).isIn = 1;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (action.equals("group_quit_action")) {
                    for (int i = 0; i < size; i++) {
                        String tid2 = list.get(i).tid;
                        if (tid2.equals(tid)) {
                            list.get(i).isIn = 0;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (action.equals("group_dissolve_action")) {
                    for (int i = 0; i < size; i++) {
                        String tid2 = list.get(i).tid;
                        if (tid2.equals(tid)) {
                            list.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(groupAddedReceiver);
    }

    /**
     * @param isRefresh <p>true刷新，false加载更多</p>
     */
    private void loadData(boolean isRefresh) {
        // A refresh asks for page 1; load-more asks for the next page. For example, after pages 1
        // and 2 have loaded, currectPage is 2 and the request is for page 3.
        int toPage = 1;
        if (!isRefresh)
            toPage = currectPage + 1;
        getData(toPage);
    }

    @Override
    public void onErrorViewRefresh() {
        getChangeHolder().showLoadingView();
        loadData(true);
    }

    /**
     * The page is sent as a string. On success the data field is parsed as an array of beans;
     * getString throws JSONException if the field is missing, after isLoading has already been
     * cleared.
     */
    private void getData(final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ImomClient.recomChatCity("" + page, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String o) throws JSONException {
                isLoading = false;
                JSONObject jsonObject = new JSONObject(o);
                String data = jsonObject.getString("data");// 分页返回的数据
                List<RecomChatCityBean> bean = JSON.parseArray(data, RecomChatCityBean.class);
                setData(bean, page);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoading = false;
                // A failed page, even a load-more, switches to the error view and shows the server
                // message or a fallback toast.
                getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + msg);
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoading = false;
                getChangeHolder().showErrorView();
                DLog.log("网络故障 " + code);
                toast("网络异常");
            }
        });

    }

    private void setData(List<RecomChatCityBean> data, int toPage) {
        // A null or empty result becomes an empty list, so the merge and the count below still
        // run.
        if (Tool.isEmptyList(data)) {
            data = new ArrayList<>();
        }
        // Page 1 replaces the rows, and later pages append to them.
        if (toPage == 1) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
        // Each new bean is compared only with rows before the appended block; duplicates are
        // logged but kept. For example, with 20 old rows and 20 new ones the list holds 40, and j
        // runs from 0 to 19.
        for (int i = 0; i < data.size(); i++) {
            RecomChatCityBean bean = data.get(i);
            for (int j = 0; j < list.size() - data.size(); j++) {
                if (list.get(j).tid.equals(bean.tid)) {
                    DLog.log("有重复 = pg = " + toPage + "  tid = " + bean.tid + "   name = " + bean.name + " - " + list.get(j).tid);
                }
            }
        }
        // Set even when the page came back empty, so the next load-more asks for the page after
        // it.
        currectPage = toPage;
        int userCount = data.size();
        boolean canLoadMore = true;
        // A page of 20 or more rows may have more after it. For example, 13 rows make canLoadMore
        // false and setLastLoadItem(true) marks the end.
        if (userCount >= 20) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        xListView.setLastLoadItem(!canLoadMore);
        // The empty view depends on the whole merged list, not just this page.
        if (Tool.isEmptyList(list)) {
            getChangeHolder().showEmptyView();
        } else {
            getChangeHolder().showDataView(xListView);
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        // Pull-down reloads page 1; getData ignores it while another request is running.
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        loadData(false);
    }

    /**
     * mEt is set by showAlertDialog and read by the confirm click; ad holds the open dialog so the
     * request callbacks can dismiss it.
     */
    private EditText mEt;
    private AlertDialog ad;

    /**
     * 0： 允许任何人加入 1： 需要群主或管理员验证 2： 不允许任何人加入
     */
    private void joinGroup(final RecomChatCityBean bean) {
        try {
            int joinMode = bean.joinMode;// 0：允许任何人入群   1：需群主或管理员验证；
            // Mode 2 only shows a toast, mode 1 asks for a verification message, and mode 0 joins
            // at once with the user's own account id. Any other mode does nothing.
            if (joinMode == 2) {
                toast("该群不允许任何人加入");
            } else if (joinMode == 1) {
                ad = showAlertDialog("申请入群\n请填写验证信息：", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String s = mEt.getText().toString();
                        initGroup(bean.tid, s);
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });
            } else if (joinMode == 0) {
                initAddGroup(bean.tid, UserInfoValue.getMyAccId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates com_dialog, shows its edit field prefilled with a greeting that ends in the cached
     * nick, and stores that field in mEt so the confirm listener reads what the user typed. It
     * returns the shown dialog; the local ad hides the field of the same name, so the caller must
     * assign the result.
     */
    private AlertDialog showAlertDialog(String msg, String positive, View.OnClickListener positiveclick, String negative, View.OnClickListener negativeclick) {
        View view = LayoutInflater.from(activity).inflate(R.layout.com_dialog, null);
        Button pbut = (Button) view.findViewById(R.id.dialog_text_pbutId);
        Button nbut = (Button) view.findViewById(R.id.dialog_text_nbutId);
        TextView msgtext = (TextView) view.findViewById(R.id.dialog_text_msgId);
        mEt = (EditText) view.findViewById(R.id.dialog_edit_pwdId);
        mEt.setVisibility(View.VISIBLE);
        mEt.setText("大家好，我是" + nick);
        view.findViewById(R.id.ll_dialog).setVisibility(View.VISIBLE);
        msgtext.setVisibility(View.VISIBLE);
        msgtext.setText(msg);
        pbut.setText(positive);
        nbut.setText(negative);
        pbut.setOnClickListener(positiveclick);
        nbut.setOnClickListener(negativeclick);
        AlertDialog ad = new AlertDialog.Builder(activity).setView(view).show();
        return ad;
    }

    /**
     * isLoadJoin ignores repeated taps while an application is pending. The dialog is dismissed on
     * every outcome, but only success shows a toast, and the row's joined flag is left unchanged.
     */
    private void initGroup(final String tid, String s) {
        if (isLoadJoin) return;
        isLoadJoin = true;

        OtherClient.applyForGroup(tid, s, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadJoin = false;
                ToastUtil.show("请求已发送");
                ad.dismiss();
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadJoin = false;
                DLog.log("code:" + code + "--msg:" + msg);
                ad.dismiss();
            }

            @Override
            public void onNetError(int status) {
                isLoadJoin = false;
                ad.dismiss();
            }
        });
    }

    /**
     * isLoadJoin guards applications, and isLoad guards direct joins; each callback resets its own
     * flag.
     */
    private boolean isLoadJoin;
    private boolean isLoad;

    /**
     * The isLoad guard ignores repeated taps. On success it opens the team chat and broadcasts
     * group_added_action with the tid; this activity's receiver also gets it and marks the
     * matching row as joined.
     */
    private void initAddGroup(final String tid, String s) {
        if (isLoad) return;
        isLoad = true;
        OtherClient.normalPullGroup(tid, s, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoad = false;
                ToastUtil.show("加群成功");
                SFChatKit.startTeamChat(GroupRecomListActivity.this, tid);

                final String action = "group_added_action";
                Intent intent = new Intent(action);
                intent.putExtra("tid", tid);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoad = false;
                DLog.log("code:" + code + "--msg:" + msg);
                // Shows the server message or a fallback; the row is left as it was.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int status) {
                isLoad = false;
                DLog.log("主动加群-网络故障");
                toast("网络异常");
            }
        });
    }

}
