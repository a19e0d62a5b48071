/*
 * Shows the property types for one trade as an expandable list, and starts the house publishing
 * flow when the user picks one. start stores the trade, plus community details when they are
 * complete, and launches only after AgentJoinUtil calls canJoin; trades 3 and 4 go through
 * actionPublishHouse2. initData looks for labels already held by GetHouseLabelClass, takes the
 * group list whose trade matches and binds it. If none is available it fetches the labels once and
 * calls itself again, and labelsFetched stops this from looping. Group and child clicks both lead
 * to toList, which builds the community intent and hands off to HousePublishStartManageUtils.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ChoicePropertyTypeAdapter;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * 选择房产类型
 */
public class ChoicePropertyTypeActivity extends BaseActivity {


    private ExpandableListView elv;

    private ChoicePropertyTypeAdapter mAdapter;
    private List<HouseLists.DataBeanXX.DataBeanX> groupLists = null;
    private int trade;//交易类型标识
    private ChoicePropertyTypeActivity mActivity;
    /**
     * Community details default to empty strings, so toList can forward them even when the
     * launcher supplied none.
     */
    private String communityId="";
    private String communityName="";
    private String communityLat="";
    private String communityLon="";
    private String communityCity="";
    private String communityCityId="";
    /**
     * Set after a successful label fetch. If the lookup that follows still finds no groups, the
     * error view is shown instead of fetching again.
     */
    private boolean labelsFetched = false;


    public static void start(final BaseActivity from, final int trade) {
        final Intent intent = new Intent(from, ChoicePropertyTypeActivity.class);
        intent.putExtra("trade", trade);
        AgentJoinUtil.actionPublishHouse(from, new AgentJoinUtil.CanJoinListener() {
            @Override
            public void canJoin() {
                from.startActivity(intent);
            }
        });
    }

    public static void start(final BaseActivity from, final int trade, String communityId, String communityName, String communityLat, String communityLon, String communityCity, String communityCityId) {
        final Intent intent = new Intent(from, ChoicePropertyTypeActivity.class);
        intent.putExtra("trade", trade);
        // Community extras are added as a group only when lat, lon, name and id are all non-empty;
        // city and cityId are added with them without their own check.
        if (!Tool.isEmptyStr(communityLat) && !Tool.isEmptyStr(communityLon)
                && !Tool.isEmptyStr(communityName) && !Tool.isEmptyStr(communityId)) {
            intent.putExtra("communityLat", communityLat);
            intent.putExtra("communityLon", communityLon);
            intent.putExtra("communityId", communityId);
            intent.putExtra("communityName", communityName);
            intent.putExtra("communityCity", communityCity);
            intent.putExtra("communityCityId", communityCityId);
        }

        if (trade == 3 || trade == 4) {
            AgentJoinUtil.actionPublishHouse2(from, new AgentJoinUtil.CanJoinListener() {
                @Override
                public void canJoin() {
                    from.startActivity(intent);
                }
            });
        } else {
            AgentJoinUtil.actionPublishHouse(from, new AgentJoinUtil.CanJoinListener() {
                @Override
                public void canJoin() {
                    from.startActivity(intent);
                }
            });

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_property_type_ex);

        mActivity = this;

        Intent intent = getIntent();
        trade = getIntent().getIntExtra("trade", -1);
        // These presence checks mirror the four-value rule in start, so the fields keep their
        // empty defaults when no community was passed.
        if (intent.hasExtra("communityLat") && intent.hasExtra("communityLon") &&
                intent.hasExtra("communityName") &&
                intent.hasExtra("communityId")) {
            communityLat = intent.getStringExtra("communityLat");
            communityLon = intent.getStringExtra("communityLon");
            communityId = intent.getStringExtra("communityId");
            communityName = intent.getStringExtra("communityName");
            communityCity = intent.getStringExtra("communityCity");
            communityCityId = intent.getStringExtra("communityCityId");

        }

        // -1 is the default returned when the trade extra is missing.
        if (trade == -1) {
            toast("数据错误");
            finish();
        }
        initView();
        initData();
        initListence();

    }

    private void initView() {
        initChangeHolder();
        elv = (ExpandableListView) findViewById(R.id.elv);
        elv.setGroupIndicator(null);
    }

    private void initData() {

        if (mActivity == null) return;
        getChangeHolder().showLoadingView();

        // Reads labels GetHouseLabelClass already holds for this community; null means none are
        // available yet.
        HouseLists houseLists = GetHouseLabelClass.getHouseLists(communityId);


        if(houseLists!=null){

            // Only the first block whose trade equals this screen's trade is used, because of the
            // break below.
            for (HouseLists.DataBeanXX mDataBeanXX : houseLists.getData()) {


                if(mDataBeanXX.getTrade()==trade){

                    groupLists=mDataBeanXX.getData();

                    DLog.log("groupLists-------------"+groupLists.toString());
                    // for these trades each group keeps only its first entry
                    if(trade==3||trade==4){
                        for (HouseLists.DataBeanXX.DataBeanX dataBeanX : groupLists) {

                             // Groups with no entries or exactly one entry are left unchanged. For
                             // example, a group with three entries is cut down to its first.
                             if(Tool.isEmptyList(dataBeanX.getData())||dataBeanX.getData().size()==1){

                                 continue;

                             }

                            HouseLists.DataBeanXX.DataBeanX.DataBean bean = dataBeanX.getData().get(0);
                            dataBeanX.getData().clear();
                            dataBeanX.getData().add(bean);

                        }
                    }

                    break;
                }

            }

        }


        // There are three outcomes. The groups are bound if any were found. The error view is
        // shown if a fetch already succeeded but gave no matching groups. Otherwise the labels are
        // fetched once and initData runs again.
        if (!Tool.isEmptyList(groupLists)) {


            mAdapter = new ChoicePropertyTypeAdapter(this, groupLists);
            elv.setAdapter(mAdapter);
        
            getChangeHolder().showDataView(elv);

        } else if (labelsFetched) {
            // Reset so that a retry from the error view fetches again instead of failing at once.
            labelsFetched = false;
            getChangeHolder().showErrorView();
        } else {
            GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
                @Override
                public void onSuccess() {

                    labelsFetched = true;
                    initData();

                }

                @Override
                public void onError(String errorMsg) {
                    getChangeHolder().showErrorView();
                }
            });
        }

    }

    private void initListence() {


        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                HouseLists.DataBeanXX.DataBeanX bean = groupLists.get(groupPosition);
                // A group opens the publish flow directly when it is named "住宅" or holds a single
                // entry, and its first entry supplies type and houseType2. Returning false keeps
                // the normal expand and collapse for every group.
                if (bean.getName().equals("住宅") || bean.getData().size() == 1) {
                    // Integer.parseInt throws NumberFormatException if the entry's type is not
                    // numeric.
                    int type = Integer.parseInt(bean.getData().get(0).getType());
                    String h1 = bean.getHouseType1();
                    String h2 = bean.getData().get(0).getHouseType2();
                    DLog.log("type_htype1_htype2" + type + "_" + h1 + "_" + h2);
                    toList(type, h1, h2);
                }
                return false;
            }
        });

        //为ExpandableListView选项设置点击监听器
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                HouseLists.DataBeanXX.DataBeanX bean = groupLists.get(groupPosition);
                // Single-entry groups are handled by the group click, so a child is acted on only
                // when its group has more than one entry. Returning true marks the click as
                // handled either way.
                if(bean.getData().size()>1){

                    int type = Integer.parseInt(bean.getData().get(childPosition).getType());
                    String h1 = bean.getHouseType1();
                    String h2 = bean.getData().get(childPosition).getHouseType2();
                    toList(type, h1, h2);
                }


                return true;
            }
        });


    }

    private void toList(int type, String h1, String h2) {

        Intent intent=HousePublishStartManageUtils.communityIntentParam(communityId,communityName,communityLat,communityLon,communityCity,communityCityId);

        String houseType2="";

        // For trades 3 and 4 with houseType1 "1" or "2", houseType2 stays empty. For example,
        // trade 4 with h1 "2" and h2 "5" passes "" onward, while trade 1 with the same values
        // passes "5".
        if((trade==4||trade==3)&&(TextUtils.equals("2",h1)||TextUtils.equals("1",h1))){

        }else {
            houseType2=h2;
        }

        HousePublishStartManageUtils.startHousePublish(mActivity, trade, type, h1, houseType2,intent);
        
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }
}
