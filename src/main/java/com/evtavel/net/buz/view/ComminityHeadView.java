/*
 * Builds a list header that inflates a fixed block of eight navigation buttons plus three data
 * sections, each backed by its own adapter, and resizes itself to fit the sections that currently
 * hold data. Constructing it with a Context runs initView, which wires click handling and
 * adapters. Callers then feed each section through its setter, which fills the adapter, toggles
 * the section's visibility, records a flag and recomputes the total height. onClick routes taps to
 * activities, needs a LatLng from setLatLng for the two location entries, and scrolls the ListView
 * given to the two-argument constructor.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_community.CommunityNearActivity;
import com.evtavel.net.buz.activity.activity_community.CommunitySearchActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ExploreAroundActivity;
import com.evtavel.net.buz.activity.activity_find.Function.FuncListActivity;
import com.evtavel.net.buz.activity.activity_find.Topic.TopicListActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentCityNewActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentMapNewActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.activity.house_list.SecoundHouseListActivity;
import com.evtavel.net.buz.activity.house_list.ZuHouseListActivity;
import com.evtavel.net.buz.activity.price_house_new.SearchHousePriceNewActivity;
import com.evtavel.net.buz.adapter.CommunityNewAddRecyclerViewAdapter;
import com.evtavel.net.buz.adapter.house.HouseSecoundAdapter;
import com.evtavel.net.buz.adapter.house.HouseZufangAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.house.HouseListEntity;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区的头部
 * 加入的小区   快速导航（固定）二手房 出租房
 */
public class ComminityHeadView extends LinearLayout implements View.OnClickListener{


    /**
     * Only the Context and Context-plus-ListView constructors assign this and run initView; the
     * AttributeSet constructors leave it and every section field null.
     */
    private Context context;
    /**
     * inflate with attachToRoot true returns the root, so this is the same object as this view;
     * setAllHeight resizes it through its layout params.
     */
    private View headView;


    public ComminityHeadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Set only by the two-argument constructor; onClick scrolls it when the itemHead_jiaru or
     * itemHead_ershoufang header is tapped.
     */
    private ListView listView;

    public ComminityHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public ComminityHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComminityHeadView(Context context, ListView listView) {
        // Chains to the Context constructor, so the layout is inflated before the list reference
        // is stored.
        this(context);
        this.listView = listView;
    }

    public void initView() {
        // The fixed block is wired first because setAllHeight always starts from its height; no
        // layout pass has run yet, so the height logged below is 0.
        headView = LayoutInflater.from(context).inflate(R.layout.community_new_fragment_head, this, true);
        initGuDing(headView);
        initJiaRuSheQu(headView);
        initErShouFang(headView);
        initZuFang(headView);

        DLog.log(headView.getHeight()+"---------initView");
    }

    private LinearLayout communityjiaru;
    private RecyclerView recycleViewjiaru;
    private TextView bodyMorejiaru;
    private CommunityNewAddRecyclerViewAdapter adapterJiaRu;
    private List<CommunityBean> mData02;

    private void initJiaRuSheQu(View view) {
        communityjiaru = view.findViewById(R.id.community_jiaru);
        recycleViewjiaru = view.findViewById(R.id.recycleView_jiaru);
        bodyMorejiaru = view.findViewById(R.id.bodyMore_jiaru);
        bodyMorejiaru.setOnClickListener(this);
        // Together with the layout manager below, this stops the inner list from scrolling and
        // leaves scrolling to the enclosing list.
        recycleViewjiaru.setNestedScrollingEnabled(false);
        // A tap on the header body reaches onClick, which scrolls the list; a tap on its right
        // part opens search instead.
        CommunityItemHeadView itemHead = view.findViewById(R.id.itemHead_jiaru);
        itemHead.setOnClickListener(this);
        itemHead.setGotoRightClickListener(new CommunityItemHeadView.GotoRightClickListener() {
            @Override
            public void gotoRightClick() {
                CommunitySearchActivity.start(context, CommunitySearchActivity.class);
            }
        });
        // A single column with vertical scrolling refused, so the rows behave like a plain stacked
        // list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleViewjiaru.setLayoutManager(staggeredGridLayoutManager);
        adapterJiaRu = new CommunityNewAddRecyclerViewAdapter(context);
        recycleViewjiaru.setAdapter(adapterJiaRu);
    }

    private View community_guding;

    private void initGuDing(View view) {
        community_guding = view.findViewById(R.id.community_guding);
        view.findViewById(R.id.button01).setOnClickListener(this);
        view.findViewById(R.id.button02).setOnClickListener(this);
        view.findViewById(R.id.button03).setOnClickListener(this);
        view.findViewById(R.id.button04).setOnClickListener(this);
        view.findViewById(R.id.button05).setOnClickListener(this);
        view.findViewById(R.id.button06).setOnClickListener(this);
        view.findViewById(R.id.button07).setOnClickListener(this);
        view.findViewById(R.id.button08).setOnClickListener(this);
        // The label under button06 depends on Tool.isSameCity: "推荐社区" when it is false, "附近社区"
        // when it is true; this.findViewById works here because headView is this view.
        if (!Tool.isSameCity()) {
            ((TextView) findViewById(R.id.tv_text6)).setText("推荐社区");
        } else {
            ((TextView) findViewById(R.id.tv_text6)).setText("附近社区");
        }
    }

    private LinearLayout communityershoufang;
    private CommuntityListView communtityListViewershoufang;
    private HouseSecoundAdapter adapterErShouFang;
    private List<HouseListEntity> mData03;

    private void initErShouFang(View view) {
        communityershoufang = view.findViewById(R.id.community_ershoufang);
        communtityListViewershoufang = view.findViewById(R.id.communtityListView_ershoufang);
        CommunityItemHeadView itemHead = view.findViewById(R.id.itemHead_ershoufang);
        itemHead.setOnClickListener(this);
        itemHead.setGotoRightClickListener(new CommunityItemHeadView.GotoRightClickListener() {
            @Override
            public void gotoRightClick() {
                DLog.log("从社区进入二手房");
                SecoundHouseListActivity.start(context, Tool.getGpsCityName(), false, true, true);
                Um.get().eve_nearErshoufang(context);
            }
        });
        adapterErShouFang = new HouseSecoundAdapter(context);
        communtityListViewershoufang.setAdapter(adapterErShouFang);
    }

    private LinearLayout communityzufang;
    private CommuntityListView communtityListViewzufang;
    private HouseZufangAdapter adapterZuFang;
    private List<HouseListEntity> mData04;

    private void initZuFang(View view) {
        communityzufang = view.findViewById(R.id.community_zufang);
        CommunityItemHeadView itemHead = view.findViewById(R.id.itemHead_zufang);
        // Only the right-side callback is set here; this header gets no click listener, so onClick
        // never scrolls to this section.
        itemHead.setGotoRightClickListener(new CommunityItemHeadView.GotoRightClickListener() {
            @Override
            public void gotoRightClick() {
                ZuHouseListActivity.start(context, Tool.getGpsCityName(), false, true);
            }
        });
        communtityListViewzufang = view.findViewById(R.id.communtityListView_zufang);
        adapterZuFang = new HouseZufangAdapter(context);
        communtityListViewzufang.setAdapter(adapterZuFang);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.button01:
                Um.get().eve_showImomMapNew(context);
                ImomentMapNewActivity.start(context);
                break;
            case R.id.button02:
                Um.get().eve_showImomListNew(context);
                IMomentCityNewActivity.start(context);
                break;
            case R.id.button03:
                FuncListActivity.start(context);
                break;
            case R.id.button04:
                Um.get().eve_topicList(context);
                //话题首页
                TopicListActivity.start(context);
                break;
            case R.id.button05:
                //首页的房价
                SearchHousePriceNewActivity.start(context);
                break;
            case R.id.button06:
                CommunityNearActivity.start2(context,Tool.getCityName());
                break;
            case R.id.button07:
                // Location entries do nothing until setLatLng has supplied a position.
                if (latLng == null) return;
                //附近探索
                ExploreAroundActivity.start((BaseActivity)context,latLng.longitude,latLng.latitude,true,"");
                break;
            case R.id.button08:
                if (latLng == null) return;
                //社区服务
                CommunityServiceActivity.start(context, latLng.longitude, latLng.latitude, true);
                break;
            case R.id.bodyMore_jiaru:
                MeCreateFindActivity.start(context, UserInfoValue.getMyAccId(), 11, null);
                break;
            case R.id.itemHead_jiaru:
                // Scrolls so that list position 2 sits at the top edge with no offset.
                listView.smoothScrollToPositionFromTop(2, 0);
                break;
            case R.id.itemHead_ershoufang:
                listView.smoothScrollToPositionFromTop(3, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Each flag is true once its setter has received a non-empty list, and false after an empty or
     * null one; setAllHeight adds a section's height only when its flag is set.
     */
    private boolean jiaru = false, second = false, rent = false;

    /**加入社区数据*/
    public void setDataJiRuSheQu(List<CommunityBean> mData) {

        DLog.log(headView.getHeight()+"----jiaru-222222222----"+communityjiaru.getHeight());
        // Empty input clears the flag, recomputes the height without this section, then hides it.
        if (Tool.isEmptyList(mData)) {
            jiaru = false;
            setAllHeight();
            DLog.log(mData.size()+"--------------setDataJiRuSheQu");
            communityjiaru.setVisibility(GONE);
            return;
        }
        // The same list object is reused across calls when it already holds items; otherwise a new
        // one is made, and either way it is refilled with the new data.
        if (Tool.isEmptyList(mData02))
           mData02 = new ArrayList<>();
        mData02.clear();
        mData02.addAll(mData);
        if (Tool.isEmptyList(mData02)) {
            communityjiaru.setVisibility(GONE);
        } else {
            communityjiaru.setVisibility(View.VISIBLE);
            // Exactly five items means more exist: the fifth is dropped and the more link shown,
            // so 5 in gives 4 rows plus the link; 3 or 6 items are all shown with no link.
            if (mData02.size() == 5) {
                mData02.remove(4);
                bodyMorejiaru.setVisibility(VISIBLE);
            } else {
                bodyMorejiaru.setVisibility(GONE);
            }
            adapterJiaRu.setDatas(mData02);
            adapterJiaRu.notifyDataSetChanged();
        }
        // Set only after the section has been filled, so the recomputed height includes it.
        jiaru = true;
        setAllHeight();
    }


    private LatLng latLng;
    public void setLatLng(LatLng latLng){this.latLng = latLng;}

    /**
     * 二手房
     */
    public void setErShouFangData(List<HouseListEntity> mData) {
        // Same empty-input handling as the joined section: flag cleared, height recomputed,
        // section hidden.
        if (Tool.isEmptyList(mData)) {
            communityershoufang.setVisibility(GONE);
            second = false;
            setAllHeight();
            DLog.log(mData.size()+"----ershou--2222222222---");
            return;
        }
        // Reuses the held list unless it is null or empty, then replaces its contents with the new
        // data.
        if (Tool.isEmptyList(mData03)) mData03 = new ArrayList<>();
        mData03.clear();
        mData03.addAll(mData);
        if (Tool.isEmptyList(mData03)) {
            communityershoufang.setVisibility(GONE);
        } else {
            communityershoufang.setVisibility(View.VISIBLE);
            adapterErShouFang.setDatas(mData03);
            adapterErShouFang.notifyDataSetChanged();
        }
        second = true;
        setAllHeight();
    }

    /**
     * 租房
     */
    public void setZuFangData(List<HouseListEntity> mData) {
        // Empty input clears the rent flag and hides the section; otherwise the list is refilled
        // and shown.
        if (Tool.isEmptyList(mData)) {
            communityzufang.setVisibility(GONE);
            rent = false;
            setAllHeight();
            DLog.log(mData.size()+"----zufang-222222222222----");
            return;
        }
        if (Tool.isEmptyList(mData04)) mData04 = new ArrayList<>();
        mData04.clear();
        mData04.addAll(mData);
        if (Tool.isEmptyList(mData04)) {
            communityzufang.setVisibility(GONE);
        } else {
            communityzufang.setVisibility(View.VISIBLE);
            adapterZuFang.setDatas(mData04);
            adapterZuFang.notifyDataSetChanged();
        }
        rent = true;
        setAllHeight();
    }

    /**
     * The eight branches cover every combination of the three flags, so the result is the fixed
     * block's height plus the height of each flagged section; e.g. fixed 300, ershoufang 400,
     * zufang 500 with jiaru false gives 1200.
     */
    private void setAllHeight(){
        int height = community_guding.getHeight();
        if (jiaru&second&rent){
            DLog.log("全有");
            height += communityjiaru.getHeight() + communityershoufang.getHeight() + communityzufang.getHeight();
        }else if (!jiaru&second&rent){
            DLog.log("ershou "+communityershoufang.getHeight() +"  zu" + communityzufang.getHeight());
            height +=  communityershoufang.getHeight() + communityzufang.getHeight();
        }else if (!jiaru&!second&rent){
            height += communityzufang.getHeight();
            DLog.log("zu");
        }else if (!jiaru&second&!rent){
            height += communityershoufang.getHeight();
            DLog.log("ershou");
        }else if (!jiaru&!second&!rent){
            DLog.log("全无");
        }else if (!second&jiaru&!rent){
            DLog.log("jiaru"+communityjiaru.getHeight());
            height +=  communityjiaru.getHeight();
        }else if (jiaru&second&!rent){
            height += communityjiaru.getHeight() + communityershoufang.getHeight();
            DLog.log("jiaru  ershou");
        }else if (jiaru&!second&rent){
            height +=  communityjiaru.getHeight() + communityzufang.getHeight();
            DLog.log("jiaru zu");
        }
        DLog.log("-------------"+height);
        // A total of 0, as when nothing has been laid out yet, leaves the current layout params
        // untouched.
        if (height != 0){
            // Assumes this view is a child of an AbsListView such as a list header; other parent
            // types make this cast throw ClassCastException.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headView.getLayoutParams();
            layoutParams.height = height;
            headView.setLayoutParams(layoutParams);
            DLog.log(headView.getHeight() + "----jiaru--2222---" + communityjiaru.getHeight());
        }
    }

}
