/*
 * Displays a preview of comments for a house or news item: setData stores the ids and type, then
 * requests level-0 comments through HouseClient. The response fills the adapter with at most three
 * entries and, for houses, rebuilds a row of filter tabs from the "count" list. Tapping a tab
 * records its index in n, then fetches comments at that tab's level, and that fetch rebuilds the
 * tabs again. The write-comment button opens ReviewHouseActivity, or the login screen first if the
 * user is logged out.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_house.HouseCommentListActivity;
import com.evtavel.net.buz.activity.activity_house.ReviewHouseActivity;
import com.evtavel.net.buz.adapter.house.HouseDianpingAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseCommentEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDianPingView extends LinearLayout {

    private TextView mTvTitle;
    private View mDongtaiMore;
    private MyListView mListView;
    private HouseDianpingAdapter mHouseDianpingAdapter;
    private String houseId;
    private String houseType1;
    private LinearLayout linearLayout;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Measured widths of the filter tabs, added as each tab's posted runnable runs; summed to work
     * out how far to scroll.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    /**
     * Index of the selected filter tab. It survives initTitle rebuilds, so the rebuilt tabs
     * highlight the last tab the user chose.
     */
    private int n = 0;
    private boolean canClick;
    private Context mContext;
    private TextView tvEmpty;
    /**
     * Decides the request's type code (1 for "house", 2 otherwise), whether tabs are shown and the
     * empty text; must be set by setData before any fetch.
     */
    private String type;//house  news

    public HouseDianPingView(Context context) {
        this(context, null);
    }

    public HouseDianPingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HouseDianPingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The login listener is registered only when the user is logged out at construction time;
        // it lets a comment attempt resume after login.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }
        initView();
    }

    private void subLogInEvent() {
        Tool.subLogInEvent(mContext, new EventListence<LoginSuccessEvent>() {

            @Override
            public void callBack(LoginSuccessEvent event) {
                String eventName = event.eventName;
                int i = -1;
                // The hash switch only pre-filters; the equals call confirms the name, so only the
                // "HouseDianPing_view" event, the tag passed to LoginPhoneActivity below, reopens
                // the review screen.
                switch (eventName.hashCode()) {
                    case 439097056:
                        if (eventName.equals("HouseDianPing_view")) {
                            i = 0;
                        }
                        break;
                    default:
                        break;
                }
                switch (i) {
                    case 0:
                        sendComment();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.include_house_dianping, this, true);
        mTvTitle = inflate.findViewById(R.id.houseDongTaiParent_tvTitle);
        mDongtaiMore = inflate.findViewById(R.id.dongtaiMore);
        mListView = inflate.findViewById(R.id.dongtai_listView);
        // Keeps the list from taking focus inside the scrolling parent.
        mListView.setFocusable(false);
        mHouseDianpingAdapter = new HouseDianpingAdapter(mContext, "view");
        mListView.setAdapter(mHouseDianpingAdapter);
        horizontalScrollView = inflate.findViewById(R.id.sv);
        linearLayout = inflate.findViewById(R.id.ll);
        tvEmpty = inflate.findViewById(R.id.tv_empty);

        inflate.findViewById(R.id.seeMoreParent_house_details_activity).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login with this view's event tag; the subscription made
                // in the constructor then calls sendComment once login succeeds.
                if (UserInfoValue.isLogin()) {
                    sendComment();
                } else {
                    LoginPhoneActivity.start2(mContext, "HouseDianPing_view");
                }
            }
        });
    }

    private void sendComment() {
        // Relies on setData having run; otherwise houseId, houseType1 and type are still null.
        ReviewHouseActivity.start(mContext, houseId, houseType1, false, "", type);
    }

    public void setTvTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    private void getHouseDianPing(final int level) {

        // Always asks for page 1; the level argument filters the comments (0 for the unfiltered
        // first load).
        HouseClient.getCommentList(houseId, 1, level, type.equals("house") ? 1 : 2, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                List<HouseCommentEntity.HouseCommentList> houseCommentLists = JSON.parseArray(result.getString("data")
                        , HouseCommentEntity.HouseCommentList.class);
                List<HouseCommentEntity.CommentCountList> mCount = new ArrayList<>();
                if (result.has("count")) {
                    mCount = JSON.parseArray(result.getString("count"), HouseCommentEntity.CommentCountList.class);
                }
                // A null parse result leaves the list, empty text and tabs as they were.
                if (houseCommentLists == null) {
                    return;
                }
                setDianPingData(houseCommentLists);
                if (type.equals("house")) {
                    // The tab row hides only when the unfiltered load is empty; a filtered level
                    // with no results keeps the tabs so the user can switch back.
                    if (level == 0 && Tool.isEmptyList(houseCommentLists)) {
                        horizontalScrollView.setVisibility(GONE);
                    } else {
                        horizontalScrollView.setVisibility(VISIBLE);
                        initTitle(mCount);
                    }
                } else {
                    horizontalScrollView.setVisibility(GONE);
                }
            }

            // Server and network errors are ignored, so the previous contents stay on screen.
            @Override
            public void onStateError(int code, String message) {

            }

            @Override
            public void onNetError(int e) {

            }
        });
    }

    public void setData(String id, String houseType, boolean canClick, String type) {
        this.houseId = id;
        this.houseType1 = houseType;
        this.canClick = canClick;
        this.type = type;
        getHouseDianPing(0);
        if (type.equals("house")) {
            tvEmpty.setText("\u8be5\u697c\u76d8\u6682\u65e0\u8bc4\u8bba\uff0c\u5feb\u6765\u8bf4\u4e24\u53e5~");
        } else if (type.equals("news")) {
            tvEmpty.setText("\u8be5\u8d44\u8baf\u6682\u65e0\u8bc4\u8bba\uff0c\u5feb\u6765\u8bf4\u4e24\u53e5~");
        }
    }

    public void setDianPingData(List<HouseCommentEntity.HouseCommentList> list) {
        if (Tool.isEmptyList(list)) {
            tvEmpty.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(GONE);
        }
        List<HouseCommentEntity.HouseCommentList> arrayList = new ArrayList<>();
        // The "more" link appears as soon as there are two or more comments, even though up to
        // three are shown inline.
        UITool.setViewGoneOrVisible(list.size() > 1, mDongtaiMore);
        if (mHouseDianpingAdapter != null) {
            mHouseDianpingAdapter.setCanClick(canClick);
            // Caps the preview at three rows; for example, 7 comments give subList(0, 3) and the
            // log prints "3------7".
            if (list.size() > 3) {
                arrayList = list.subList(0, 3);
            } else {
                arrayList = list;
            }
            DLog.log(arrayList.size() + "------" + list.size());
            mHouseDianpingAdapter.setData(arrayList);
            mHouseDianpingAdapter.notifyDataSetChanged();
        }
        mDongtaiMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseCommentListActivity.start(mContext, houseId, houseType1, canClick, type);
            }
        });
    }

    private void initTitle(final List<HouseCommentEntity.CommentCountList> mCount) {
        // Clears old tabs and widths first, since each tab click reloads comments and calls this
        // again.
        linearLayout.removeAllViews();
        viewWidth.clear();
        if (Tool.isEmptyList(mCount)) {
            return;
        }
        final TextView[] serviceItemTvs = new TextView[mCount.size()];
        for (int i = 0; i < mCount.size(); i++) {
            View title = LayoutInflater.from(mContext).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = title.findViewById(R.id.tv_name);
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(mCount.get(i).key + "(" + mCount.get(i).value + ")");
            nameTv.setTag(i);
            nameTv.setTextSize(14);
            nameTv.setBackgroundResource(R.color.white_ffffff);
            // The width and selection styling wait for a posted runnable, because getMeasuredWidth
            // is 0 until the view has been laid out.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth.add(nameTv.getMeasuredWidth());
                    if ((int) nameTv.getTag() == n) {
                        nameTv.setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                        nameTv.setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
                    } else {
                        nameTv.setTextColor(mContext.getResources().getColor(R.color.black_303133));
                        nameTv.setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            linearLayout.addView(title);
        }

        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the tab index; this local shadows the loop variable.
                    final int i = (int) v.getTag();
                    n = i;
                    for (int j = 0; j < serviceItemTvs.length; j++) {
                        serviceItemTvs[j].setTextColor(mContext.getResources().getColor(R.color.black_303133));
                        serviceItemTvs[j].setBackgroundResource(R.drawable.bg_f5f7fa_all10px);
                        if (n == j) {
                            serviceItemTvs[j].setTextColor(mContext.getResources().getColor(R.color.blue_0097FF));
                            serviceItemTvs[j].setBackgroundResource(R.drawable.bg_f2f9ff_all10px);
                            // Reloading at the chosen level rebuilds the tab row, and n makes the
                            // new tabs highlight this one.
                            getHouseDianPing(mCount.get(j).level);
                        }
                    }
                    // Scroll target: the summed widths of tabs 0..i minus the screen width. For
                    // widths 200, 300 and 400 on a 720 px screen, tapping tab 2 gives 900 − 720 =
                    // 180, so the row scrolls to 180 if it is further left.
                    int j = 0;
                    for (int m : viewWidth.subList(0, i + 1)) {
                        j = j + m;
                    }
                    int s = j - ScreenUtil.screenWidth;
                    if (horizontalScrollView.getScrollX() < s) {
                        //立刻滑动
                        horizontalScrollView.scrollTo(s, 0);
                    }
                }
            });

        }

    }
}
