/*
 * Shows the room types of one new house. onCreate reads the house id and an initial category key,
 * then fetches the list of top categories. setTopTitle builds a top tab row and picks the tab
 * whose key matches that category. initData turns the picked tab's room groups into a second tab
 * row with an extra "全部" group first, and builds one AllHouseTypeFragment per group.
 * groupCommunityRoom, frags and viewWidth are shared by index between the sub-tabs, the fragments
 * and the scroll logic, and each new top-tab choice rebuilds all three.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.entity.house.NewHouseDetailEntity;
import com.evtavel.net.buz.entity.house.NhouseAllImgListEntity;
import com.evtavel.net.buz.fragment.fragment_house.AllHouseTypeFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AllHouseTypeActivity extends BaseActivity {

    /**
     * Keeps this activity so the posted runnables and click listeners can reach its resources.
     */
    private AllHouseTypeActivity instance;
    private LinearLayout llBottom;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    //新房ID
    private String houseId;

    /**
     * Copy of groupCommunityRoom, refilled by initTitle each time the sub-tabs are rebuilt.
     */
    private List<NewHouseDetailEntity.DataBean.CommunityRoomArr> group = new ArrayList<NewHouseDetailEntity.DataBean.CommunityRoomArr>();
    /**
     * Every room of the selected top tab, flattened from all its groups; cleared on each initData
     * call.
     */
    private List<NewHouseDetailEntity.DataBean.CommunityRoom> allCommunityRoom = new ArrayList<NewHouseDetailEntity.DataBean.CommunityRoom>();
    /**
     * Sub-tab groups. Index 0 is the synthetic "全部" group and index i+1 is input group i, so an
     * index here matches a sub-tab tag and a slot in frags.
     */
    private List<NewHouseDetailEntity.DataBean.CommunityRoomArr> groupCommunityRoom = new ArrayList<NewHouseDetailEntity.DataBean.CommunityRoomArr>();
    /**
     * One fragment per groupCommunityRoom entry, replaced as a whole on each initData call.
     */
    private AllHouseTypeFragment frags[];
    /**
     * Sub-tab widths in pixels, each the measured width plus 20dp, appended from posted runnables;
     * summed to decide how far to scroll.
     */
    private final List<Integer> viewWidth = new ArrayList<>();
    /**
     * Key of the top tab to select first; onCreate replaces this default with the value from the
     * launch bundle.
     */
    private String houseType1 = "3";

    /**
     * Puts both values into a nested Bundle stored under the extra "bundle", which onCreate reads
     * back. Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
     * not an Activity.
     */
    public static void start(Context context, String houseId, String houseType1) {
        Intent intent = new Intent(context, AllHouseTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("houseType1", houseType1);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_house_type);
        instance = this;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the nested bundle there is no house id to load, so the screen closes right away.
        if (bundle == null) {
            finish();
            return;
        }
        houseId = bundle.getString("houseId");
        houseType1 = bundle.getString("houseType1");

        initNetData();

        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
    }


    private void initNetData() {

        // Errors are ignored, so the screen stays blank on failure. An empty result closes the
        // screen, and otherwise each list entry becomes one top tab.
        HouseClient.getRoomIndex(houseId, new Client.RequestCallback<List<NhouseAllImgListEntity>>() {

            @Override
            public void onNetError(int code) {

            }


            @Override
            public void onSuccess(List<NhouseAllImgListEntity> data) throws JSONException {
                if(Tool.isEmptyList(data)) {
                    finish();
                    return;
                }
                setTopTitle(data);
            }


            @Override
            public void onStateError(int code, String msg) {

            }


        });
    }


    /**
     * Parallel arrays: entry i holds the label and underline of top tab i.
     */
    private TextView[] topItemTvs;
    private View[] topItemBottoms;
    private List<Integer> topViewWidth = new ArrayList<Integer>();

    /**
     * Rebuilds the top tab row from scratch, one inflated item per category, with its label taken
     * from the entry's value field.
     */
    private void setTopTitle(final List<NhouseAllImgListEntity> data) {
        topItemTvs = new TextView[data.size()];
        topItemBottoms = new View[data.size()];
        llBottom.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) v.findViewById(R.id.tv_name);
            final View bottom = v.findViewById(R.id.view_bottom);
            nameTv.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameTv.setText(data.get(i).value);
            nameTv.setTag(i);
            nameTv.setTextSize(16);
            nameTv.setBackgroundResource(R.color.white_ffffff);
            // Posting defers this until after layout, so the measured width is known. A tab whose
            // key equals houseType1 is drawn selected and its groups are loaded through initData.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    topViewWidth.add(nameTv.getMeasuredWidth());
                    int index = (int) nameTv.getTag();
                    if (houseType1.equals(data.get(index).key)) {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                        bottom.setBackgroundResource(R.color.blue_0097FF);
                        bottom.setVisibility(View.VISIBLE);
                        initData(data.get(index).data);
                    } else {
                        nameTv.setTextColor(instance.getResources().getColor(R.color.black_303133));
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
            });
            topItemTvs[i] = nameTv;
            topItemBottoms[i] = bottom;
            llBottom.addView(v);
        }
        // Click handling: every tab is reset to black with a hidden underline, then the clicked
        // one turns blue and its groups replace the current sub-tabs and fragments.
        for (int i = 0; i < topItemTvs.length; i++) {
            topItemTvs[i].setTag(i);
            topItemBottoms[i].setTag(i);
            topItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    for (int i = 0; i < topItemTvs.length; i++) {

                        topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.black_303133));
                        topItemBottoms[i].setVisibility(View.INVISIBLE);


                        if (index == i) {
                            topItemTvs[i].setTextColor(instance.getResources().getColor(R.color.blue_0097FF));
                            topItemBottoms[i].setBackgroundResource(R.color.blue_0097FF);
                            topItemBottoms[i].setVisibility(View.VISIBLE);
                            initData(data.get(index).data);
                        }

                    }

                }
            });

        }

    }

    /**
     * Builds the "全部" list in this order: discounted rooms first, then the rest, each part ordered
     * by the state 在售, then 待售, then 售罄. For example, rooms A(discount 2, 待售), B(0, 在售), C(1, 在售)
     * give C, A, B. A room whose state is none of the three is left out of "全部" but stays in its
     * own group.
     */
    private void initData(List<NewHouseDetailEntity.DataBean.CommunityRoomArr> list) {
        allCommunityRoom.clear();
        groupCommunityRoom.clear();

        for (int i = 0; i < list.size(); i++) {
            allCommunityRoom.addAll(list.get(i).value);
        }
        DLog.log(allCommunityRoom.size() + "---------allCommunityRoom");

        List<NewHouseDetailEntity.DataBean.CommunityRoom> value = new ArrayList<>();

        List<NewHouseDetailEntity.DataBean.CommunityRoom> havePrice = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> havePrice1 = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> havePrice2 = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> havePrice3 = new ArrayList<>();

        List<NewHouseDetailEntity.DataBean.CommunityRoom> noPrice = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> noPrice1 = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> noPrice2 = new ArrayList<>();
        List<NewHouseDetailEntity.DataBean.CommunityRoom> noPrice3 = new ArrayList<>();


        // A community_discount_count above zero puts the room in the discounted part.
        for (int i = 0; i < allCommunityRoom.size(); i++) {
            if (allCommunityRoom.get(i).community_discount_count > 0) {
                havePrice.add(allCommunityRoom.get(i));
            } else {
                noPrice.add(allCommunityRoom.get(i));
            }
        }

        for (int i = 0; i < havePrice.size(); i++) {
            if (havePrice.get(i).state.equals("在售")) {
                havePrice1.add(havePrice.get(i));
            }
            if (havePrice.get(i).state.equals("待售")) {
                havePrice2.add(havePrice.get(i));
            }
            if (havePrice.get(i).state.equals("售罄")) {
                havePrice3.add(havePrice.get(i));
            }

        }
        // Rebuilds the part in state order; rooms keep their original relative order within each
        // state.
        havePrice.clear();
        havePrice.addAll(havePrice1);
        havePrice.addAll(havePrice2);
        havePrice.addAll(havePrice3);


        for (int i = 0; i < noPrice.size(); i++) {
            if (noPrice.get(i).state.equals("在售")) {
                noPrice1.add(noPrice.get(i));
            }
            if (noPrice.get(i).state.equals("待售")) {
                noPrice2.add(noPrice.get(i));
            }
            if (noPrice.get(i).state.equals("售罄")) {
                noPrice3.add(noPrice.get(i));
            }

        }
        noPrice.clear();
        noPrice.addAll(noPrice1);
        noPrice.addAll(noPrice2);
        noPrice.addAll(noPrice3);


        value.addAll(havePrice);
        value.addAll(noPrice);

        // The synthetic group goes first, so sub-tab 0 and fragment 0 always show every sorted
        // room.
        groupCommunityRoom.add(0, new NewHouseDetailEntity.DataBean.CommunityRoomArr("全部",value));

        for (int i = 0; i < list.size(); i++) {
            groupCommunityRoom.add(i + 1, list.get(i));
        }
        DLog.log(groupCommunityRoom.size() + "----------groupCommunityRoom");

        // The sub-tab listeners read the frags field only when clicked, so filling frags after
        // initTitle still works.
        initTitle();
        frags = new AllHouseTypeFragment[groupCommunityRoom.size()];

        for (int i = 0; i < groupCommunityRoom.size(); i++) {
            frags[i] = AllHouseTypeFragment.newInstance(groupCommunityRoom.get(i).value);
        }

        // Opens on the "全部" group, matching the blue colour initTitle gives sub-tab 0.
        showFragment(0, R.id.house_fragmentId, frags);
    }

    /**
     * Rebuilds the sub-tab row. Each label is the group key with its room count, e.g. "全部(12)".
     * Tab 0 is blue and the others are grey.
     */
    private void initTitle() {
        group.clear();
        group.addAll(groupCommunityRoom);
        viewWidth.clear();
        final TextView serviceItemTvs[] = new TextView[group.size()];
        linearLayout.removeAllViews();
        //添加主分类
        for (int i = 0; i < group.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.activity_all_house_type_item, null);
            final TextView nameTv = (TextView) v.findViewById(R.id.tv_type);
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(group.get(i).key+"("+groupCommunityRoom.get(i).value.size()+")");
            nameTv.setBackgroundResource(R.color.white_ffffff);
            nameTv.setTag(i);
            nameTv.setTextSize(14);
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    // The extra 20dp makes each stored width larger than the measured label width
                    // before it is used in the scroll sum.
                    viewWidth.add(nameTv.getMeasuredWidth() + Tool.dip2px(20));
                    int index = (int) nameTv.getTag();
                    if (index == 0) {
                        nameTv.setTextColor(getResources().getColor(R.color.blue_0097FF));
                    } else {
                        nameTv.setTextColor(getResources().getColor(R.color.gray_909399));
                    }
                }
            });
            serviceItemTvs[i] = nameTv;
            linearLayout.addView(v);
        }
        for (int i = 0; i < serviceItemTvs.length; i++) {
            serviceItemTvs[i].setTag(i);
            serviceItemTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    for (int i = 0; i < serviceItemTvs.length; i++) {
                        serviceItemTvs[i].setTextColor(getResources().getColor(R.color.gray_909399));
                        if (index == i) {
                            serviceItemTvs[i].setTextColor(getResources().getColor(R.color.blue_0097FF));
                        }
                    }
                    // Shows the fragment at the same index as the clicked sub-tab.
                    showFragment(index, R.id.house_fragmentId, frags);
                    // Scroll target is the summed width of tabs 0 through index minus the screen
                    // width. With widths 100, 120, 150, a screen 300 wide and index 2, the sum is
                    // 370 and realMove is 70. The view moves to 70 plus 15dp only if it is
                    // scrolled less than 70, so it only ever scrolls forward.
                    int scrollW = 0;
                    List<Integer> list = viewWidth.subList(0, index + 1);

                    for (int w : list) {
                        scrollW += w;
                    }

                    int realMove = scrollW - ScreenUtil.screenWidth;

                    if (horizontalScrollView.getScrollX() < realMove) {
                        horizontalScrollView.scrollTo(realMove + Tool.dip2px(15), 0);
                    }
                }
            });
        }

    }
}
