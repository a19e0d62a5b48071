/*
 * Shows one new-house listing's detail sections in a RecyclerView, with two tab rows and a bottom
 * bar for customer-service chat, a hotline call and collecting the listing. start() passes the
 * listing id and types as extras; onCreate reads them, builds the views and calls initNetData,
 * whose success callback stores mData/mDetail, feeds the adapter and refreshes the bottom bar
 * through initData. The top row follows the list's scroll position, while the house-type row
 * reloads the details for the chosen type. hadNetOk blocks every bottom-bar click until a response
 * has arrived. A collect attempt while logged out opens login; the login event then reloads the
 * page and replays the collect through classNameType.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseDetailsAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.CommenStaticData;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements View.OnClickListener so that one onClick handles the chat, collect and call views
 * that initView registers.
 */
public class NewHouseSeeMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so that anonymous callbacks and runnables can use it as the Context.
     */
    private NewHouseSeeMoreActivity instance;
    private ImageView mImgShouCang;
    private HorizontalScrollView sv;
    private LinearLayout ll, llBottom;
    private View view_bottom;
    private RecyclerView rcView;
    private HouseDetailsAdapter adapter;
    private String houseId;
    private String houseType1;
    private String houseType2;
    private boolean isShouCang;
    private TextView tvCollect;
    /**
     * hadNetOk turns true on the first successful detail response and is never reset, so it works
     * as a "data has loaded" flag.
     */
    private boolean hadPhone = false, hadNetOk = false;
    private AppTitleBar mTvSeeMoreNewHouseName;
    /**
     * Measured widths of the top tabs, appended by posted runnables; setClick sums a prefix of
     * this list to work out the scroll offset of the tab row.
     */
    private List<Integer> topViewWidth = new ArrayList<>();
    private List<Integer> bottomViewWidth = new ArrayList<>();
    private List<NewHouseDetailEntity.DetailBean> mDetail = new ArrayList<>();
    private NewHouseDetailEntity.DataBean mData;
    private View mCallPhoneView, seeHouseGroup, bottomParent;
    private String className;
    /**
     * -1 means no action is waiting; 1 means a collect was requested before login and must run
     * after the next reload.
     */
    private int classNameType = -1;
    /**
     * 1 when the last successful change was an uncollect, which makes onDestroy broadcast it; 2
     * after a collect; 0 when nothing changed.
     */
    private int collectNum;
    /**
     * These three arrays are indexed by tab position, and each view's tag holds that same index.
     */
    private TextView[] topItemTvs;
    private TextView[] bottomItemTvs;
    private View[] topItemBottoms;

    /**
     * The extra keys must match the ones onCreate reads; any of them may be null if the caller
     * passes null.
     */
    public static void start(Context context, String houseId, String houseType1, String houseType2) {
        Intent intent = new Intent(context, NewHouseSeeMoreActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("houseType1", houseType1);
        intent.putExtra("houseType2", houseType2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_see_more);
        instance = this;
        Intent intent = getIntent();
        houseId = intent.getStringExtra("houseId");
        houseType1 = intent.getStringExtra("houseType1");
        houseType2 = intent.getStringExtra("houseType2");
        initView();
        // A haveStatus of -1 marks a first load, so the success callback builds both tab rows.
        initNetData(houseType1, -1);
        //添加登录状态的监听
        subLogInEvent();
    }

    private void initView() {
        mTvSeeMoreNewHouseName = findViewById(R.id.tvSeeMoreNewHouseName);
        sv = findViewById(R.id.sv);
        ll = findViewById(R.id.ll);
        llBottom = findViewById(R.id.llBottom);
        rcView = findViewById(R.id.rcView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(layoutManager);
        // The inflated layout is passed to addFootView before the adapter is attached, so it is in
        // place when the list first binds.
        adapter = new HouseDetailsAdapter(instance);
        View headerView = View.inflate(instance, R.layout.houseseemore_footer, null);
        adapter.addFootView(headerView);
        rcView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        seeHouseGroup = findViewById(R.id.seeHouseGroup_new_house_details_activity);
        seeHouseGroup.setOnClickListener(this);
        bottomParent = findViewById(R.id.bottomParent_new_house_details_activity);
        mCallPhoneView = findViewById(R.id.telephoneParent_new_house_details_activity);
        mCallPhoneView.setOnClickListener(this);
        view_bottom = findViewById(R.id.view_bottom);
        mImgShouCang = findViewById(R.id.imgShouCang_new_house_details_activity00);
        findViewById(R.id.ll_shouCang).setOnClickListener(this);
        tvCollect = findViewById(R.id.tv_collect);
    }

    /**
     * haveStatus is -1 when the tab rows must be rebuilt, or a non-negative tab position (or 0
     * from a login reload) when the existing rows and their selection must be kept. The houseType1
     * field is overwritten first, so a later login reload asks for the type the user last picked.
     */
    private void initNetData(String houseType1, int haveStatus) {
        this.houseType1 = houseType1;
        RequestParam params = new RequestParam();
        params.add("id", houseId);
        // Sends the current account id together with the listing id and type.
        params.add("accId", UserInfoValue.getMyAccId());
        params.add("houseType1", houseType1);
        HouseClient.getNewHouseDetail(params, new Client.RequestCallback<NewHouseDetailEntity>() {
            @Override
            public void onSuccess(NewHouseDetailEntity data) throws JSONException {
                hadNetOk = true;
                mData = new NewHouseDetailEntity.DataBean();
                mData = data.data;
                mDetail = data.detail;
                // Only a first load builds the rows; switching house type passes the tab position
                // and keeps the rows already on screen.
                if (haveStatus == -1) {
                    initTitleTop();
                    initTitleBottom(haveStatus);
                }
                adapter.setDatas(mDetail);
                adapter.setData(mData);
                // Runs after the adapter has been fed so that the title, the collect state and the
                // button states come from the same response.
                initData();
                // A pending collect runs only if the reloaded data shows the listing as not yet
                // collected, so a login can never uncollect it. Resetting to -1 stops later
                // reloads from repeating the action.
                if (classNameType != -1) {
                    switch (classNameType) {
                        case 1:
                            if (!isShouCang) {
                                //收藏
                                shouCang();
                            }
                            break;
                        default:
                            break;
                    }
                    classNameType = -1;
                }
            }

            // Errors are ignored: the old data and hadNetOk stay as they were, so a page that
            // never loaded keeps its bottom bar blocked.
            @Override
            public void onStateError(int errCode, String msg) {
            }

            @Override
            public void onNetError(int errCode) {
            }
        });
    }

    private void initData() {
        mTvSeeMoreNewHouseName.setTitle(mData.name);

        // The call button needs both number lists to be non-empty; the click handler also checks
        // that their sizes match.
        hadPhone = !Tool.isEmptyList(mData.mobile400) && !Tool.isEmptyList(mData.mobile400Play);
        //是否收藏
        isShouCang = (mData.isCollect == 1);
        if (isShouCang) {
            mImgShouCang.setImageResource(R.drawable.shoucanghong);
            tvCollect.setText("已收藏");
        } else {
            mImgShouCang.setImageResource(R.mipmap.shoucanghui);
            tvCollect.setText("收藏");
        }
        //城市经理权限
        boolean cityAgentExist = TextUtils.equals(mData.cityAgentExist, "1");

        // The chat button is enabled when there is an online service with an accId or a non-empty
        // kefu list, the same two sources onClick chooses between.
        if ((mData.onlineService != null && mData.onlineService.accId != null) || !Tool.isEmptyList(mData.kefu)) {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green3ab850__rounded10);
            seeHouseGroup.setClickable(true);
            seeHouseGroup.setEnabled(true);
        } else {
            seeHouseGroup.setBackgroundResource(R.drawable.button_green9cdba7__rounded10);
            seeHouseGroup.setClickable(false);
            seeHouseGroup.setEnabled(false);
        }

        if (hadPhone) {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue109eff__rounded10);
            mCallPhoneView.setClickable(true);
            mCallPhoneView.setEnabled(true);
        } else {
            mCallPhoneView.setBackgroundResource(R.drawable.button_blue7fcbff__rounded10);
            mCallPhoneView.setClickable(false);
            mCallPhoneView.setEnabled(false);
        }
    }

    /**
     * Builds one top tab for each detail section, in order, so tab i matches list item i. If
     * mDetail is empty it returns before touching ll or topItemTvs.
     */
    private void initTitleTop() {
        List<NewHouseDetailEntity.DetailBean> titles = new ArrayList<>();
        if (Tool.isEmptyList(mDetail)) {
            return;
        }
        titles.addAll(mDetail);
        topItemTvs = new TextView[titles.size()];
        ll.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(titles.get(i).key);
            tvName.setTextSize(16);
            tvName.setTag(i);
            tvName.setBackgroundResource(R.color.white2_ffffff);
            // Posting defers the work until after layout, when getMeasuredWidth returns the real
            // width. Widths are added in the order the runnables run, and tab 0 starts
            // highlighted.
            tvName.post(new Runnable() {
                @Override
                public void run() {
                    topViewWidth.add(tvName.getMeasuredWidth());
                    if ((int) tvName.getTag() == 0) {
                        tvName.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                    } else {
                        tvName.setTextColor(instance.getResources().getColor(R.color.gray_909399));
                    }
                }
            });
            topItemTvs[i] = tvName;
            ll.addView(view);
        }

        // A click highlights the tab, scrolls the tab row if needed, and then scrolls the list to
        // the section with the same index.
        for (int i = 0; i < topItemTvs.length; i++) {
            topItemTvs[i].setTag(i);
            topItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    setClick(position);
                    smoothMoveToPosition(rcView, position);
                }
            });
        }

        // Whenever the scroll state changes, the first visible adapter position picks the
        // highlighted tab. Positions at or beyond the number of measured widths, such as the
        // footer, leave the highlight unchanged.
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (index < topViewWidth.size()) {
                    setClick(index);
                }
            }
        });
    }

    //点击
    private void setClick(int position) {
        // Only the chosen index turns blue and every other tab turns gray, so exactly one tab is
        // highlighted when the position is in range.
        for (int i = 0; i < topItemTvs.length; i++) {
            if (position == i) {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
            } else {
                topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.gray_909399));
            }
        }
        // The sum of widths up to and including the chosen tab gives its right edge inside the
        // row, and subtracting the screen width gives how far the row must scroll to show that
        // edge. Example: widths 100, 120 and 140 with a 300 px screen; position 2 sums to 360, so
        // i = 60, and with scrollX 0 the row scrolls to 60 plus 15 dp. The row only ever moves
        // right here.
        int sum = 0;
        List<Integer> integers = this.topViewWidth.subList(0, position + 1);
        for (Integer integer : integers) {
            sum += integer;
        }
        int i = sum - ScreenUtil.screenWidth;
        int x = sv.getScrollX();
        if (x < i) {
            sv.scrollTo(i + Tool.dip2px(15), 0);
        }
    }

    /**
     * 移动到指定位置
     *
     * @param mRecyclerView
     * @param n
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {
        // Reads the adapter positions of the first and last attached children to tell whether the
        // target lies above, inside or below the visible range.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // When the target is already attached, scrolling by its top offset brings it to the
            // top of the list, which smoothScrollToPosition would not do for a visible item.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * Builds one tab for each house type. The row is hidden when there is exactly one type, and it
     * is left empty, with no arrays created, when the list is empty.
     */
    private void initTitleBottom(int haveStatus) {
        List<HouseListEntity.HouseType1Array> titles = new ArrayList<>();
        titles.addAll(mData.houseType1Array);
        if (!Tool.isEmptyList(mData.houseType1Array) && mData.houseType1Array.size() == 1) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
        if (Tool.isEmptyList(titles)) {
            return;
        }
        bottomItemTvs = new TextView[titles.size()];
        topItemBottoms = new View[titles.size()];
        llBottom.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            View bottom = view.findViewById(R.id.view_bottom);
            tvName.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            tvName.setText(titles.get(i).value);
            tvName.setTag(i);
            tvName.setTextSize(14);
            tvName.setBackgroundResource(R.color.white2_ffffff);
            // Tab 0 starts blue with its underline shown; the other underlines are INVISIBLE
            // rather than GONE, so every tab keeps the same height.
            tvName.post(new Runnable() {
                @Override
                public void run() {
                    bottomViewWidth.add(tvName.getMeasuredWidth());
                    if ((int) tvName.getTag() == 0) {
                        tvName.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        tvName.setTextColor(instance.getResources().getColor(R.color.black_303133));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            bottomItemTvs[i] = tvName;
            topItemBottoms[i] = bottom;
            llBottom.addView(view);
        }

        for (int i = 0; i < bottomItemTvs.length; i++) {
            bottomItemTvs[i].setTag(i);
            topItemBottoms[i].setTag(i);
            bottomItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    setClickBottom(position);
                    // Reloads the details for the clicked type's key, and passes the tab position
                    // so that the success callback keeps both rows as they are.
                    initNetData(titles.get(position).key, position);
                }
            });
        }
    }

    //点击
    private void setClickBottom(int position) {
        // Every tab is reset to black with a hidden underline first, then only the matching index
        // is marked, so one selection remains.
        for (int i = 0; i < bottomItemTvs.length; i++) {
            bottomItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
            topItemBottoms[i].setVisibility(View.INVISIBLE);
            if (position == i) {
                bottomItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                topItemBottoms[i].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //客服
            case R.id.seeHouseGroup_new_house_details_activity:
                // mData is still null before the first successful response, so each bottom-bar
                // action returns early until then.
                if (!hadNetOk) {
                    return;
                }
                // Uses the first kefu entry only when the online service is missing or has no
                // accId and kefu is not empty; otherwise the online service's fields are used.
                // mIsFocus is "1" only in the kefu case with isFriend == 1.
                String accId = ((mData.onlineService == null || mData.onlineService.accId == null) && !Tool.isEmptyList(mData.kefu)) ? mData.kefu.get(0).accId : mData.onlineService.accId,
                        nick = ((mData.onlineService == null || mData.onlineService.accId == null) && !Tool.isEmptyList(mData.kefu)) ? mData.kefu.get(0).nick : mData.onlineService.name,
                        photo = ((mData.onlineService == null || mData.onlineService.accId == null) && !Tool.isEmptyList(mData.kefu)) ? mData.kefu.get(0).icon : mData.onlineService.photo,
                        mIsFocus = ((mData.onlineService == null || mData.onlineService.accId == null) && !Tool.isEmptyList(mData.kefu) && mData.kefu.get(0).isFriend == 1) ? "1" : "2";
                //跳转p2p(点击客服item)
                ArrayList<String> data = new ArrayList<>();
                data.add(mData.id);//0 房源id
                data.add(mData.houseType1);//1 房源Type
                data.add(mData.img);//2 房源封面
                data.add(mData.name);//3 房源名
                data.add(mData.address);//4 地址
                data.add(mData.showPrice);//5 价格
                data.add("newHouse");//6 二手房还是新房：newHouse
                data.add(accId);//7 客服账号
                SFChatKit.startP2PChat(instance, accId, nick, photo, 0, mIsFocus, data);
                break;
            //收藏
            case R.id.ll_shouCang:
                if (!hadNetOk) {
                    return;
                }
                shouCang();
                break;
            //打电话
            case R.id.telephoneParent_new_house_details_activity:
                if (!hadNetOk) {
                    return;
                }
                // Requires both lists to be non-empty and of equal size; otherwise it shows the
                // "no consultation number" toast and stops.
                if (Tool.isEmptyList(mData.mobile400) || Tool.isEmptyList(mData.mobile400Play) || mData
                        .mobile400.size() != mData.mobile400Play.size()) {
                    toast("暂无咨询电话");
                    return;
                }
                // The dialog shows the first mobile400 entry, but confirming dials the first
                // mobile400Play entry.
                if (!TextUtils.isEmpty(mData.mobile400Play.get(0)) && !TextUtils.isEmpty(mData.mobile400.get(0))) {
                    UITool.showDialogTwoButton(instance, "确认拨打\n" + mData.mobile400.get(0), new Runnable() {
                        @Override
                        public void run() {
                            // A value without commas is dialed as it is. With commas, the first
                            // two parts are joined with ",," (so "X,Y" becomes "X,,Y"), only when
                            // both are non-empty, and any further parts are dropped.
                            String phones[] = mData.mobile400Play.get(0).split(",");
                            if (phones.length < 2) {
                                Tool.callPhone1(instance, mData.mobile400Play.get(0));
                            } else {
                                DLog.log("新房--返回的400：" + mData.mobile400Play);
                                if (!TextUtils.isEmpty(phones[0]) && !TextUtils
                                        .isEmpty(phones[1])) {
                                    String mobile400Play400Main = phones[0] + ",," + phones[1];
                                    DLog.log("新房--拨打的400：" + mobile400Play400Main);
                                    Tool.callPhone1(instance, mobile400Play400Main);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Toggles the collect state by calling the add or the delete request, chosen by isShouCang. A
     * logged-out user is sent to login with the tag className + "_1", which the login event
     * handler matches.
     */
    private void shouCang() {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(mBaseActivity, className + "_1");
            return;
        }
        if (!isShouCang) {
            ComClient.addAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client.RequestCallback() {
                @Override
                public void onSuccess(Object data) throws JSONException {
                    isShouCang = true;
                    mImgShouCang.setImageResource(R.drawable.shoucanghong);
                    tvCollect.setText("已收藏");
                    // Also updates the static views of NewHouseDetailsActivity so that both pages
                    // show the same state.
                    NewHouseDetailsActivity.mImgShouCang.setImageResource(R.drawable.shoucanghong);
                    NewHouseDetailsActivity.tvCollect.setText("已收藏");
                    Toast.makeText(instance, "已收藏！", Toast.LENGTH_SHORT).show();
                    // The boolean extra carries the new collect state back to the caller in the
                    // activity result.
                    Intent intent = new Intent();
                    intent.putExtra("data", true);
                    setResult(RESULT_OK, intent);
                    collectNum = 2;
                }

                @Override
                public void onStateError(int errCode, String msg) {
                    // The isFinishing check stops a toast from appearing after the activity has
                    // started to close.
                    if (!instance.isFinishing()) {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onNetError(int errCode) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show("收藏失败");
                    }
                }
            });
        } else {
            ComClient.delAttentNewHouse(mData.id, mData.houseType1, mData.houseType2, new Client
                    .RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) throws JSONException {
                    isShouCang = false;
                    mImgShouCang.setImageResource(R.mipmap.shoucanghui);
                    tvCollect.setText("收藏");
                    NewHouseDetailsActivity.mImgShouCang.setImageResource(R.mipmap.shoucanghui);
                    NewHouseDetailsActivity.tvCollect.setText("收藏");
                    Toast.makeText(instance, "已取消！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    setResult(RESULT_OK, intent);
                    // Marks an uncollect so that onDestroy sends the cancel broadcast; a later
                    // collect sets this back to 2.
                    collectNum = 1;
                }

                @Override
                public void onStateError(int errCode, String msg) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onNetError(int errCode) {
                    if (!instance.isFinishing()) {
                        ToastUtil.show("取消失败");
                    }
                }
            });
        }
    }

    /**
     * 订阅登录成功的事件
     */
    private void subLogInEvent() {
        // Subscribes only when logged out at creation; className is also set only on this path.
        if (UserInfoValue.isLogin()) {//登录的状态下不需要订阅
            return;
        }
        //获取当前的类的类名
        className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Ignores events whose name lacks this class's simple name. Removing that name
                // leaves the action suffix, so "NewHouseSeeMoreActivity_1" leaves "_1", which
                // queues a collect.
                if (!event.eventName.contains(className)) {
                    return;
                }
                String className = event.eventName.replace(NewHouseSeeMoreActivity.this
                        .className, "");
                // After a match the page reloads. It passes 0 if data has loaded before, which
                // keeps the tab rows, or -1 if not, which builds them.
                if (className.equals("_1")) {
                    //保存需要去执行的方法
                    NewHouseSeeMoreActivity.this.classNameType = 1;
                }
                //刷新页面
                initNetData(houseType1, hadNetOk ? 0 : -1);
            }
        });
    }


    /**
     * 解绑事件
     */
    @Override
    protected void onDestroy() {
        // Unsubscribes this activity from RxBus. If the last change was an uncollect, it sends a
        // local broadcast with the listing id and type "room", then deletes the stored
        // NEWHOUSEDETAIL value.
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        if (collectNum == 1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id", mData.id);
            intent.putExtra("type", "room");
            LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
        }
        LocalValue.deleteSingleString(CommenStaticData.NEWHOUSEDETAIL);
    }
}
