/*
 * Shows a paged list of invitations from FindClient.funcList, filtered by city, a category string
 * (sort) and a private/group type chosen on a two-tab switch. Categories for the current type are
 * fetched into netList and shown in a grid, either the first five or all of them, toggled by the
 * bian icon. Picking a category, switching tabs, pulling to refresh and each onStart all call
 * loadData(true), and load-more calls loadData(false). Both feed initFuncListData, whose sequence
 * number lets only the newest response touch the list. The release button opens
 * FuncReleaseActivity, or sends a logged-out user to log in and reopens the release screen when a
 * matching login event arrives.
 */
package com.evtavel.net.buz.activity.activity_find.Function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.Function.FuncListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.entity.Finds.FuncList;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.MyGridView;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FuncListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private AppTitleBar titleBar;
    private ImageView ivTopRight;
    private XListView xlv;
    private TabSwitchView tabSwitchView;
    private FuncListAdapter adapter;
    private MyGridView tgv;
    private TextAdapter aAdapter;
    /**
     * Grid mode: "1" shows at most the first five categories from netList, "2" shows all of them.
     */
    private String ban = "1";
    private ImageView bian;
    //2私人,1团体
    private String type = "2";
    private String city = Tool.getCityName();
    private String sort = "全部";
    private ImageView img;
    private TextView text;
    private List<CircleSort> netList;
    private List<String> slist;
    private List<String> slist1;
    /**
     * Last page that loaded successfully; load-more asks for pg + 1, so after page 3 it requests
     * page 4.
     */
    private int pg = 1;
    private boolean canLoadMore = true;
    private List<FuncList> list = new ArrayList<>();
    /**
     * Set in onCreate and used as the Context for the release screen, inflater and grid adapters.
     */
    private FuncListActivity instance;
    /**
     * True while a list request is pending; see initFuncListData.
     */
    private boolean isLoad;
    /**
     * True while a category request is pending, so overlapping initTypeData calls are ignored.
     */
    private boolean isLoader;
    /**
     * Incremented for every list request; each callback compares it with the value it captured and
     * returns early if a newer request has started.
     */
    private int loadSeq;

    /**
     * Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FuncListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Index of the highlighted grid cell. It lives in the activity rather than in TextAdapter, so
     * the highlight survives when the grid adapter is replaced.
     */
    protected int selectItem = 0;

    private void initFuncListData(final int page) {
        // A load-more made while a request is pending is dropped, not queued; a refresh always
        // goes ahead and the response of any earlier request is then ignored.
        if (isLoad && page != 1) return;
        isLoad = true;
        // Captured per request so a late response from a superseded request is dropped instead of
        // clearing or appending to list.
        final int seq = ++loadSeq;
        FindClient.funcList(city, sort, type, page, new Client.RequestCallback<List<FuncList>>() {
            @Override
            public void onSuccess(List<FuncList> funcLists) {
                if (seq != loadSeq) return;
                isLoad = false;
                // A null or empty result is treated as an empty page, so addAll and size() below
                // cannot fail.
                if (Tool.isEmptyList(funcLists)) {
                    funcLists = new ArrayList<FuncList>();
                }
                // Page 1 replaces the accumulated rows, and later pages append to them.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(funcLists);
                adapter.notifyDataSetChanged();
                pg = page;
                // A page is assumed full at 20 rows. A reply of 20 keeps load-more open, while 7
                // rows marks the last page.
                if (funcLists.size() >= 20) {
                    xlv.setLastLoadItem(false);
                } else {
                    xlv.setLastLoadItem(true);
                }
                // The empty view depends on the accumulated list, not on this page. An empty page
                // 3 after two full pages still shows the data.
                if (Tool.isEmptyList(FuncListActivity.this.list)) {
                    img.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    getChangeHolder().showDataView(xlv);
                }
            }

            @Override
            public void onNetError(int i) {
                if (seq != loadSeq) return;
                isLoad = false;
                xlv.setErrorLoadMore();
                getChangeHolder().showErrorView();
                DLog.log("活动列表-网络故障");
            }

            @Override
            public void onStateError(int i, String s) {
                if (seq != loadSeq) return;
                isLoad = false;
                getChangeHolder().showErrorView();
                DLog.log("活动列表获取失败");
                xlv.setErrorLoadMore();
                DLog.log("code:" + i + "--msg:" + s);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_func_none);
        if (!UserInfoValue.isLogin()) {
            // Registered only if the user is logged out at creation. The event name matches the
            // tag passed to LoginPhoneActivity.start2 below, so only a login started from this
            // screen's release button opens the release screen afterwards.
            Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
                @Override
                public void callBack(LoginSuccessEvent obj) {
                    if (obj.eventName.equals("FuncListActivity_FuncReleaseActivity")) {
                        FuncReleaseActivity.start(instance, city);
                    }
                }
            });
        }

        initChangeHolder();
        instance = this;
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        ivTopRight = (ImageView) titleBar.findViewById(R.id.right_imom_menu_iv);
        ((View) ivTopRight.getParent()).setVisibility(View.VISIBLE);
        ivTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Um.get().eve_activityCreate(FuncListActivity.this);
                if (UserInfoValue.isLogin()) {
                    FuncReleaseActivity.start(instance, city);
                } else {
                    LoginPhoneActivity.start2(FuncListActivity.this, "FuncListActivity_FuncReleaseActivity");
                }
            }
        });

        xlv = (XListView) findViewById(R.id.xListView);

        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);

        // Added as a non-selectable header, so tapping it triggers no item click.
        xlv.addHeaderView(LayoutInflater.from(instance).inflate(R.layout.func_list_head, null, false), null, false);

        tabSwitchView = (TabSwitchView) findViewById(R.id.view_tab_switch);
        tabSwitchView.setTitles(this, new String[]{"私人邀约", "团体邀约"}, 0);

        tgv = (MyGridView) findViewById(R.id.gv_func_type);

        bian = (ImageView) findViewById(R.id.iv_grid_bian);
        bian.setOnClickListener(this);

        img = (ImageView) findViewById(R.id.imageView6);
        text = (TextView) findViewById(R.id.comment);
        text.setText("暂无相关内容");


        initTypeData();
        adapter = new FuncListAdapter(this, list);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts the rows ahead of the data, so two is subtracted to
                // index list; position 2 opens list.get(0).
                FuncDetailActivity.start(FuncListActivity.this, list.get(i - 2).parentId);
            }
        });


        tgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                aAdapter.setSelectItem(position);//设置选中位置
                aAdapter.notifyDataSetChanged();//动态刷新UI
                // The picked index is read from the list currently shown in the grid, which
                // depends on ban.
                if (ban.equals("1")) {
                    sort = slist.get(position);
                } else if (ban.equals("2")) {
                    sort = slist1.get(position);
                }
                // A new category restarts paging at page 1.
                loadData(true);
            }
        });

        tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int type) {
                // Switching tabs collapses the grid, resets the category and selection to index 0,
                // and restores the icon before fetching categories for the new type.
                ban = "1";
                sort = "全部";
                selectItem = 0;
                bian.setImageResource(R.mipmap.xia);
                if (type == 1) {
                    // The parameter shadows the field, hence the explicit outer reference.
                    FuncListActivity.this.type = "1";
                } else {
                    FuncListActivity.this.type = "2";
                }
                // If a category request is still pending, this call is ignored and the grid keeps
                // the older categories.
                initTypeData();
                loadData(true);
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only this specific category is reset to the default on return, with the first grid cell
        // highlighted again.
        if (sort.equals("合租")) {
            sort = "全部";
            aAdapter.setSelectItem(0);
            aAdapter.notifyDataSetChanged();
        }
        // Runs on every start, including the first one after onCreate and each return from another
        // screen, so the list is reloaded from page 1.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().unSubscribe(this);
    }

    public void loadData(boolean beginPage) {

        // true means page 1, a refresh. false means the page after the last one loaded.
        int page = beginPage ? 1 : pg + 1;
        initFuncListData(page);
    }

    @Override
    public void onRefresh() throws JSONException {
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        loadData(false);
    }


    private void initTypeData() {
        if (isLoader) return;
        isLoader = true;
        FindCircleClicent.getCircleSort(type, "activity", null, null, new Client.RequestCallback<List<CircleSort>>() {
            @Override
            public void onSuccess(List<CircleSort> circleSorts) {
                isLoader = false;
                if (Tool.isEmptyList(circleSorts)) {
                    circleSorts = new ArrayList<CircleSort>();
                }
                // Stored so the expand/collapse toggle can rebuild the grid without another
                // request.
                netList = circleSorts;

                if (ban.equals("1")) {
                    slist = new ArrayList<>();
                    // Collapsed mode shows min(size, 5) entries: 8 categories show 5, and 3 show
                    // all 3.
                    if (netList.size() < 5) {
                        for (int i = 0; i < netList.size(); i++) {
                            String sort = netList.get(i).sort;
                            slist.add(sort);
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            String sort = netList.get(i).getSort();
                            slist.add(sort);
                        }
                    }

                    // A new adapter is created but selectItem is left as it was; the tab switch
                    // has already set it to 0.
                    aAdapter = new TextAdapter(instance, slist);
                    tgv.setAdapter(aAdapter);

                } else if (ban.equals("2")) {
                    slist1 = new ArrayList<>();
                    for (int i = 0; i < netList.size(); i++) {
                        String sort = netList.get(i).getSort();
                        slist1.add(sort);
                    }
                    aAdapter = new TextAdapter(instance, slist1);
                    tgv.setAdapter(aAdapter);
                }

            }

            @Override
            public void onNetError(int i) {
                isLoader = false;
                // A failed category load switches the whole screen to the error view, just as a
                // failed list load does.
                getChangeHolder().showErrorView();
                DLog.log("活动类型-网络故障");
            }

            @Override
            public void onStateError(int i, String s) {
                isLoader = false;
                getChangeHolder().showErrorView();
                DLog.log("活动类型获取失败");
                DLog.log("code:" + i + "--msg:" + s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_grid_bian) {
            // Nothing happens until a successful initTypeData call has filled netList.
            if (netList == null) return;
            // Toggling only rebuilds the grid from the cached netList. It keeps the current
            // selectItem and sort and does not reload the list.
            if (ban.equals("1")) {
                ban = "2";
                bian.setImageResource(R.mipmap.shang);
                slist1 = new ArrayList<>();
                for (int i = 0; i < netList.size(); i++) {
                    String sort = netList.get(i).getSort();
                    slist1.add(sort);
                }
                aAdapter = new TextAdapter(instance, slist1);
                // The same index stays highlighted after the switch; collapsing while index 6 is
                // selected leaves no visible cell highlighted.
                aAdapter.setSelectItem(selectItem);
                tgv.setAdapter(aAdapter);

            } else if (ban.equals("2")) {
                ban = "1";
                bian.setImageResource(R.mipmap.xia);
                slist = new ArrayList<>();
                if (netList.size() < 5) {
                    for (int i = 0; i < netList.size(); i++) {
                        String sort = netList.get(i).sort;
                        slist.add(sort);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        String sort = netList.get(i).getSort();
                        slist.add(sort);
                    }
                }

                aAdapter = new TextAdapter(instance, slist);
                aAdapter.setSelectItem(selectItem);
                tgv.setAdapter(aAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class TextAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> aList;

        public TextAdapter(Context mContext, List<String> aList) {
            this.mContext = mContext;
            this.aList = aList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            if (aList == null) {
                return 0;
            } else {
                return aList.size() == 0 ? 0 : aList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return aList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new view gets a ViewHolder stored in its tag, and a reused view
            // reads it back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_text_grid, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.text.setText(aList.get(position));
            // Highlight state is set in both branches, because a recycled view may still carry the
            // previous cell's highlight.
            if (position == selectItem) {
                holder.text.setSelected(true);
                holder.text.setPressed(true);
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.blue_0074e0));
            } else {
                holder.text.setSelected(false);
                holder.text.setPressed(false);
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.gray_575757));
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

        /**
         * Writes the activity's field, so every TextAdapter instance shares one selection. Callers
         * must call notifyDataSetChanged or set a new adapter to redraw it.
         */
        public void setSelectItem(int selectItem) {
            FuncListActivity.this.selectItem = selectItem;
        }
    }


}
