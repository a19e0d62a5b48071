/*
 * Browses communities in three linked columns: the current city's areas, then the business
 * districts of a tapped area, then the communities of a tapped district. Tapping a community opens
 * its detail screen. Each level is fetched asynchronously through CommunityClient, and each result
 * fills one CommunitySearchAdapter. The fields cityAreaId and businessId record the latest
 * selection, so a response that arrives after the user has tapped something else is dropped.
 * Picking a different city from the city chooser clears the deeper columns and reloads the first
 * one.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.adapter.CommunitySearchAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CityArea;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import java.util.List;

import org.json.JSONException;

/**
 * Holds the selection state of the three-column browser and the views whose visibility it switches
 * between loading, empty, error and result states for the right column.
 */
public class CommunitySearchActivity extends BaseActivity {
    private AppTitleBar titleBar;
    private ListView leftListView;
    private LinearLayout linearLayout;
    private ListView middleListView;
    private ListView rightListView;
    private FrameLayout rightFLBody;

    private List<CityArea> leftList;
    private List<CityArea> middleList;
    private List<CityArea> rightList;

    private CommunitySearchAdapter leftAdapter;
    private CommunitySearchAdapter middleAdapter;
    private CommunitySearchAdapter rightAdapter;
    private String cityId;
    private String cityName;
    private TextView goToRight;
    private LinearLayout gotoCity;

    /**
     * Set after the first onResume, so the join-community event is sent only once for each
     * instance of this activity.
     */
    private boolean hasUm = false;
    /**
     * The area tapped last. Responses for the middle and right columns are compared with it to
     * discard stale results.
     */
    private String cityAreaId;
    /**
     * The business district tapped last. Right-column responses whose district differs are
     * ignored.
     */
    private String businessId;
    private LinearLayout nullBody;

    private TextView comment;
    private View progressBar;
    private CommunitySearchActivity context;
    private TextView imageViewErro;
    private LinearLayout body;
    private String accId;
    private String businessName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search);
        // The account id and the city are read once here. The city can change later only through
        // the chooser result in onActivityResult.
        accId = UserInfoValue.getMyAccId();
        cityId = Tool.getCityId();
        cityName = Tool.getCityName();
        context = this;
        // Views and adapters must exist before the loading view is shown and before initData's
        // callback calls leftAdapter.setData.
        initialize();
        getChangeHolder().showLoadingView();
        initData();
        initListence();
    }


    private void initialize() {
        initChangeHolder();
        comment = (TextView) findViewById(R.id.comment);
        progressBar = findViewById(R.id.progressBar);
        body = (LinearLayout) findViewById(R.id.body);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.findViewById(R.id.line).setVisibility(View.GONE);

        rightFLBody = (FrameLayout) findViewById(R.id.rightFLBody);
        nullBody = (LinearLayout) findViewById(R.id.nullBody);
        linearLayout = (LinearLayout) findViewById(R.id.listViewBody);
        // A weight sum of 1 means only the left column is showing. The click handlers raise it to
        // 2 and then 4 as deeper columns appear.
        linearLayout.setWeightSum(1);
        imageViewErro = (TextView) findViewById(R.id.fabu_tv);

        goToRight = (TextView) findViewById(R.id.goToRight);
        goToRight.setText(!TextUtils.isEmpty(cityName) ? cityName : "");
        gotoCity = (LinearLayout) findViewById(R.id.gotoCity);
        leftListView = (ListView) findViewById(R.id.leftListView);

        // The first constructor argument (1, 2 or 3) is passed to each adapter to tell apart the
        // left, middle and right columns.
        leftAdapter = new CommunitySearchAdapter(1, context, new AdapterListener() {

            @Override
            public void onclickItem(int position) {
                // Hides both deeper columns at once, so results from an earlier area are not shown
                // while the new district list loads.
                linearLayout.setWeightSum(2);
                middleListView.setVisibility(View.INVISIBLE);
                rightListView.setVisibility(View.INVISIBLE);
                nullBody.setVisibility(View.GONE);

                // The request starts before cityAreaId is updated on the next line. Its callback
                // runs later, by which time cityAreaId already holds this area, so the
                // stale-response check passes.
                initMiddleData(position);
                middleAdapter.setPositionSet();
                cityAreaId = leftList.get(position).cityAreaId;
            }
        });
        leftListView.setAdapter(leftAdapter);


        middleListView = (ListView) findViewById(R.id.middleListView);
        middleAdapter = new CommunitySearchAdapter(2, context, new AdapterListener() {

            @Override
            public void onclickItem(int position) {
                linearLayout.setWeightSum(4);
                rightAdapter.setPositionSet();
                // businessId is stored before initRightData runs so that its response can be
                // matched against the newest selection.
                businessId = middleList.get(position).businessAreaId;
                businessName = middleList.get(position).businessArea;
                initRightData(position);
            }
        });
        middleListView.setVisibility(View.INVISIBLE);
        middleListView.setAdapter(middleAdapter);

        rightListView = (ListView) findViewById(R.id.rightListView);
        rightAdapter = new CommunitySearchAdapter(3, context, new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                // Opens the community detail screen using the id of the tapped row in rightList.
                CommuntityShowActivity.start(context, rightList.get(position).id);
            }
        });
        rightListView.setAdapter(rightAdapter);
        rightListView.setVisibility(View.INVISIBLE);
        nullBody.setVisibility(View.GONE);

    }

    private void initListence() {
        // The title bar's right action opens a separate community search screen.
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                IMomentCommmunitySearchActivity.start(context);
            }
        });

        gotoCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 107 is the one onActivityResult checks for to pick up the chosen
                // city.
                ChoiceCityActivity.start2(context, 107);
            }
        });
    }

    private void initData() {
        // Uses the current cityId and cityName fields, so a call after a city change loads the
        // areas of the new city.
        CommunityClient.getCommunityCityArea(cityId, cityName, new Client.RequestCallback<List<CityArea>>() {

            @Override
            public void onSuccess(List<CityArea> t) throws JSONException {
                leftList = t;
                // The adapter is attached again before new data is set, which also covers reloads
                // after an error refresh or a city change.
                leftListView.setAdapter(leftAdapter);
                leftAdapter.setData(leftList);

                leftAdapter.setPositionSet();
                //设置状态布局
                if (Tool.isEmptyList(t)) {
                    // An empty or missing area list shows the whole-screen empty state instead of
                    // the column body.
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(body);
                }
            }

            @Override
            public void onStateError(int i, String s) {
                // Either kind of failure shows the error view. Its refresh action calls
                // onErrorViewRefresh, which retries initData.
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int i) {
                getChangeHolder().showErrorView();
            }
        });
    }

    private void initMiddleData(int position) {
        // The area id is captured now, because leftList and cityAreaId can change before the
        // response arrives.
        final String areaId = leftList.get(position).cityAreaId;
        CommunityClient.getCommunityCityBusiness(areaId,
                new Client.RequestCallback<List<CityArea>>() {
                    @Override
                    public void onSuccess(List<CityArea> t) throws JSONException {
                        // Drops stale responses. For example, if the user taps area A and then
                        // area B, and A's list arrives after cityAreaId has become B, A's list is
                        // discarded.
                        if (!TextUtils.equals(areaId, cityAreaId)) {
                            return;
                        }

                        if (middleList != null) {
                            // Empties the previous list object before the field is replaced with
                            // the new response.
                            middleList.clear();
                        }
                        middleList = t;
                        linearLayout.setWeightSum(2);
                        middleListView.setVisibility(View.VISIBLE);
                        middleAdapter.setData(middleList);
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        toast(s);
                    }

                    @Override
                    public void onNetError(int i) {
                        toast(Tool.ERROR_STE);
                    }
                });
    }

    private void initRightData(int position) {
        showProgressBar();

        // These locals copy the current city fields. The later areaId and bnId are final so the
        // callback can compare them with the selection when the response comes back.
        String cityId = CommunitySearchActivity.this.cityId;
        String cityName = CommunitySearchActivity.this.cityName;
        final String areaId = cityAreaId;
        // The district id is read from middleList at the tapped position. It matches the
        // businessId just stored by the middle click handler.
        final String bnId = middleList.get(position).businessAreaId;
        CommunityClient.getCommunity(cityId, cityName, areaId, bnId, accId,
                new Client.RequestCallback<List<CityArea>>() {

                    @Override
                    public void onSuccess(List<CityArea> t) throws JSONException {
                        // The response is kept only if both the area and the district still match
                        // the latest taps. Otherwise an older request could overwrite newer
                        // results.
                        if (!TextUtils.equals(areaId, cityAreaId) || !TextUtils.equals(bnId, businessId)) {
                            return;
                        }
                        if (rightList != null) {
                            rightList.clear();
                        }
                        linearLayout.setWeightSum(4);
                        // An empty result still replaces the adapter data, so the previous
                        // district's communities do not stay in the hidden list, and then shows
                        // the empty placeholder.
                        if (t.size() == 0) {
                            rightList = t;
                            rightAdapter.setData(rightList);
                            showNoHaveData();
                        } else {
                            // The right container is made visible before the list appears.
                            rightFLBody.setVisibility(View.VISIBLE);
                            showHaveData();
                            rightList = t;
                            rightAdapter.setData(rightList);
                        }
                    }

                    @Override
                    public void onStateError(int i, String s) {
                        // Both failure paths give the same result: the list is hidden, the
                        // progress indicator stops, and the placeholder shows the failure message
                        // in place of the list.
                        rightListView.setVisibility(View.GONE);
                        nullBody.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        comment.setVisibility(View.VISIBLE);
                        comment.setText("网络故障");
                        imageViewErro.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetError(int i) {
                        rightListView.setVisibility(View.GONE);
                        nullBody.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        comment.setVisibility(View.VISIBLE);
                        comment.setText("网络故障");
                        imageViewErro.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city chooser's request code is handled, and only when it returns an Intent.
        if (requestCode == 107 && data != null) {
            String cityName = data.getStringExtra("cityName");
            String cityId = data.getStringExtra("cityId");

            // Choosing the city that is already shown does nothing. Any other result, including an
            // empty city id, takes the else branch: the city is replaced, the areas are reloaded,
            // and the middle and right columns are hidden.
            if (!TextUtils.isEmpty(cityId) && TextUtils.equals(cityId, this.cityId)) {

            } else {
                CommunitySearchActivity.this.cityName = cityName;
                CommunitySearchActivity.this.cityId = cityId;


                goToRight.setText(CommunitySearchActivity.this.cityName);
                initData();
                // Returns to the one-column layout so that columns from the previous city do not
                // stay visible.
                linearLayout.setWeightSum(1);
                middleListView.setVisibility(View.GONE);
                rightListView.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Loading state for the right column: the list is hidden and the placeholder area shows only
     * the progress indicator.
     */
    private void showProgressBar() {

        rightListView.setVisibility(View.GONE);
        nullBody.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        comment.setVisibility(View.GONE);
        imageViewErro.setVisibility(View.GONE);
    }

    /**
     * Empty state for the right column: the placeholder area shows the comment view with its text
     * cleared and the progress indicator stopped.
     */
    private void showNoHaveData() {
        rightListView.setVisibility(View.GONE);
        nullBody.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        comment.setVisibility(View.VISIBLE);
        comment.setText("");
    }

    /**
     * Shows the community list and hides the placeholder. It is called only when the response has
     * at least one item.
     */
    private void showHaveData() {
        rightListView.setVisibility(View.VISIBLE);
        nullBody.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasUm) {
            Um.get().eve_joinCommunity(context);
            hasUm = true;
        }
    }
}
