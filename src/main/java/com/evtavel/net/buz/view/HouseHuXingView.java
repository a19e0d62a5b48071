/*
 * Shows a house's room-layout cards in a horizontal RecyclerView that stays hidden until usable
 * data arrives. setTvTitle stores the title plus the house id and type that both click handlers
 * later pass on, so it should be called before the user can tap. setHuXingData takes either
 * grouped rooms (type 2) or a flat room list (type 1). It reorders the rooms so discounted ones
 * come first and, within each half, by sale state, then hands the result to a fresh
 * NewHouseRecyclerViewAdatper. Both paths use the same bucket ordering; type 2 also shows
 * rightView and type 1 hides it.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.AllHouseTypeActivity;
import com.evtavel.net.buz.adapter.house.NewHouseRecyclerViewAdatper;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.recom.FixScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class HouseHuXingView extends LinearLayout {

    // header
    private FixScrollLayout huxingFix;
    private TextView mTvTitle;
    // body

    private List<NewHouseDetailEntity.DataBean.CommunityRoom> mData;
    /**
     * Reference to the grouped input from the last type 2 call; it is assigned as given and read
     * only during that call.
     */
    private List<NewHouseDetailEntity.DataBean.CommunityRoomArr> groupCommunityRoom;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Set by setTvTitle and read when either click listener fires, so they are null until that
     * call.
     */
    private String houseId, houseType1;
    /**
     * Shown for grouped data and hidden for the flat list.
     */
    private View rightView;

    public HouseHuXingView(Context context) {
        this(context, null);
    }

    public HouseHuXingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HouseHuXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mData = new ArrayList<>();
        groupCommunityRoom = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the later findViewById calls on this view resolve them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_house_huxing, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.newHouseDetails_tvHuxingTitle);
        huxingFix = (FixScrollLayout) view.findViewById(R.id.huxing_fix);
        findViewById(R.id.onSaleHouseType_new_house_details_activity).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads houseId and houseType1 at click time, so the values from the most recent
                // setTvTitle call are used.
                AllHouseTypeActivity.start(mContext, houseId, houseType1);
            }
        });
        rightView = findViewById(R.id.rightView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_new_house_details_activity);
        // Cards scroll sideways in a single row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Stays hidden until setHuXingData gets non-empty data for a matching type.
        this.setVisibility(GONE);
        findViewById(R.id.ll_yfzxun).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog with the stored houseId and houseType1; the remaining arguments
                // are fixed literals.
                UITool.showDialog(mContext, "", houseId, "余房咨询", 3, "", houseType1);
            }
        });
    }

    /**
     * Besides setting the title, this is the only method here that sets houseId and houseType1.
     */
    public void setTvTitle(String title, String houseId, String houseType) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        this.houseId = houseId;
        this.houseType1 = houseType;
    }

    /**
     * tpye selects the source: 2 uses groupCommunityRoom and 1 uses mData; any other value changes
     * nothing. Each room's state is matched with equals, so every room needs a non-null state.
     * Rooms whose state is none of the three literals are left out of what is shown.
     */
    public void setHuXingData(List<NewHouseDetailEntity.DataBean.CommunityRoom> mData, List<NewHouseDetailEntity.DataBean.CommunityRoomArr> groupCommunityRoom, int tpye) {
        // When Tool.isEmptyList reports both inputs empty, the view keeps its current visibility
        // and adapter, so a first call with no data leaves it hidden.
        if (Tool.isEmptyList(groupCommunityRoom) && Tool.isEmptyList(mData)) {
            return;
        }
        // Grouped path; it needs non-empty groups, whatever the flat list holds.
        if (!Tool.isEmptyList(groupCommunityRoom) && tpye == 2) {
            this.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            if (mRecyclerView != null) {
                this.groupCommunityRoom = groupCommunityRoom;
                this.mData.clear();
                // Concatenates the groups' rooms in group order, e.g. groups [[a, b], [c]] give a,
                // b, c.
                for (int i = 0; i < this.groupCommunityRoom.size(); i++) {
                    this.mData.addAll(this.groupCommunityRoom.get(i).value);
                }
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountOne = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewOnline = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewStandBy = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewOver = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountOne = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewOnline = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewStandBy = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewOver = new ArrayList<>();
                // Splits the rooms into discounted (count above zero) and non-discounted lists;
                // every room lands in exactly one of the two, keeping input order.
                for (int i = 0; i < this.mData.size(); i++) {
                    if (this.mData.get(i).community_discount_count > 0) {
                        mDataDiscountOne.add(this.mData.get(i));
                    } else if (this.mData.get(i).community_discount_count <= 0) {
                        mDataNoDiscountOne.add(this.mData.get(i));
                    }
                }
                // Buckets the discounted rooms by state literal, keeping input order inside each
                // bucket.
                for (int i = 0; i < mDataDiscountOne.size(); i++) {
                    if (mDataDiscountOne.get(i).state.equals("在售")) {
                        mDataDiscountNewOnline.add(mDataDiscountOne.get(i));
                    }
                    if (mDataDiscountOne.get(i).state.equals("待售")) {
                        mDataDiscountNewStandBy.add(mDataDiscountOne.get(i));
                    }
                    if (mDataDiscountOne.get(i).state.equals("售罄")) {
                        mDataDiscountNewOver.add(mDataDiscountOne.get(i));
                    }
                }
                // Rebuilds the discounted list in the bucket order 在售, 待售, 售罄.
                mDataDiscountOne.clear();
                mDataDiscountOne.addAll(mDataDiscountNewOnline);
                mDataDiscountOne.addAll(mDataDiscountNewStandBy);
                mDataDiscountOne.addAll(mDataDiscountNewOver);

                // Same bucketing and reordering for the non-discounted rooms.
                for (int i = 0; i < mDataNoDiscountOne.size(); i++) {
                    if (mDataNoDiscountOne.get(i).state.equals("在售")) {
                        mDataNoDiscountNewOnline.add(mDataNoDiscountOne.get(i));
                    }
                    if (mDataNoDiscountOne.get(i).state.equals("待售")) {
                        mDataNoDiscountNewStandBy.add(mDataNoDiscountOne.get(i));
                    }
                    if (mDataNoDiscountOne.get(i).state.equals("售罄")) {
                        mDataNoDiscountNewOver.add(mDataNoDiscountOne.get(i));
                    }
                }
                mDataNoDiscountOne.clear();
                mDataNoDiscountOne.addAll(mDataNoDiscountNewOnline);
                mDataNoDiscountOne.addAll(mDataNoDiscountNewStandBy);
                mDataNoDiscountOne.addAll(mDataNoDiscountNewOver);

                // Final order: discounted rooms first, then the rest. Example: A(discount 2, 待售),
                // B(0, 在售), C(1, 在售), D(0, 售罄) come out as C, A, B, D.
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataShow = new ArrayList<>();
                mDataShow.addAll(mDataDiscountOne);
                mDataShow.addAll(mDataNoDiscountOne);
                // The adapter gets mDataShow, a new local list, not the mData field.
                mRecyclerView.setAdapter(new NewHouseRecyclerViewAdatper(mContext, mDataShow));
            }

        }
        // The flat list is used as given. The sorted result replaces the field's contents, and
        // that field is what the adapter shows.
        if (!Tool.isEmptyList(mData) && tpye == 1) {
            // Flat path; the view is shown even if every room is later dropped for an unmatched
            // state.
            this.setVisibility(VISIBLE);
            rightView.setVisibility(GONE);
            if (mRecyclerView != null) {
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountOne = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewOnline = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewStandBy = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataDiscountNewOver = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountOne = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewOnline = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewStandBy = new ArrayList<>();
                List<NewHouseDetailEntity.DataBean.CommunityRoom> mDataNoDiscountNewOver = new ArrayList<>();
                // Reads the parameter, which shadows the field, so the field is not touched until
                // the buckets are built.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).community_discount_count > 0) {
                        mDataDiscountOne.add(mData.get(i));
                    }
                    else if (mData.get(i).community_discount_count <= 0) {
                        mDataNoDiscountOne.add(mData.get(i));
                    }
                }
                for (int i = 0; i < mDataDiscountOne.size(); i++) {
                    if (mDataDiscountOne.get(i).state.equals("在售")) {
                        mDataDiscountNewOnline.add(mDataDiscountOne.get(i));
                    }
                    if (mDataDiscountOne.get(i).state.equals("待售")) {
                        mDataDiscountNewStandBy.add(mDataDiscountOne.get(i));
                    }
                    if (mDataDiscountOne.get(i).state.equals("售罄")) {
                        mDataDiscountNewOver.add(mDataDiscountOne.get(i));
                    }
                }
                mDataDiscountOne.clear();
                mDataDiscountOne.addAll(mDataDiscountNewOnline);
                mDataDiscountOne.addAll(mDataDiscountNewStandBy);
                mDataDiscountOne.addAll(mDataDiscountNewOver);

                for (int i = 0; i < mDataNoDiscountOne.size(); i++) {
                    if (mDataNoDiscountOne.get(i).state.equals("在售")) {
                        mDataNoDiscountNewOnline.add(mDataNoDiscountOne.get(i));
                    }
                    if (mDataNoDiscountOne.get(i).state.equals("待售")) {
                        mDataNoDiscountNewStandBy.add(mDataNoDiscountOne.get(i));
                    }
                    if (mDataNoDiscountOne.get(i).state.equals("售罄")) {
                        mDataNoDiscountNewOver.add(mDataNoDiscountOne.get(i));
                    }
                }
                mDataNoDiscountOne.clear();
                mDataNoDiscountOne.addAll(mDataNoDiscountNewOnline);
                mDataNoDiscountOne.addAll(mDataNoDiscountNewStandBy);
                mDataNoDiscountOne.addAll(mDataNoDiscountNewOver);

                // The field is cleared only after every room has been copied into a bucket, so the
                // rooms survive even if the caller passed this same list back in.
                this.mData.clear();
                this.mData.addAll(mDataDiscountOne);
                this.mData.addAll(mDataNoDiscountOne);
                // The adapter is bound to the field itself, so later changes to mData alter what
                // it holds.
                mRecyclerView.setAdapter(new NewHouseRecyclerViewAdatper(mContext, this.mData));
            }
        }
    }
}
