/*
 * Shows a list of CircleSort labels for the user to pick from, in a mode set by the integer "type"
 * extra that each static starter writes. Mode 2 loads labels for a parent id through
 * CommunityClient, mode 1 loads circle labels for a city through FindCircleClicent, and mode 3
 * shows two fixed labels without any request. Both loaded modes drop the first "全部" entry before
 * handing the list to the adapter. Tapping a row either returns the label with result code 106 and
 * finishes, or, for three housing labels, opens a housing publish screen and also asks
 * AppActivities to finish the community release and show screens.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.ReleaseTypeActivity;
import com.evtavel.net.buz.adapter.CommunityTableActivityAdapter;
import com.evtavel.net.buz.entity.CircleSort;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.HousePublishStartManageUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommunityTableActivity extends BaseActivity {
    /**
     * Mode read from the launching intent; it is 0 when the extra is absent, in which case no
     * title is set, initData takes neither branch and the list stays on the loading view.
     */
    private int type;

    /**
     * Label passed in under the "table" extra; here it is only handed to the adapter's
     * constructor.
     */
    private String table;
    private String parentId;
    private String city;
    private String cityId;
    /**
     * Label of the last tapped row, sent back under the "sort" extra.
     */
    private String requestSort;

    private AppTitleBar title;
    private XListView xListView;
    private CommunityTableActivityAdapter adapter;
    private Context context;

    /**
     * Backing list shared by the adapter and the click handler; a tapped position is looked up in
     * this list, so it must hold the rows in the order the adapter shows them.
     */
    private List<CircleSort> mSetOData = new ArrayList<>();


    /**
     * Mode 2: loads the labels under parentId, with the current label passed as "table"; the
     * caller gets the pick in onActivityResult under requestCode.
     */
    public static void start(BaseActivity listener, String parentId,String request, int requestCode) {
        Intent intent = new Intent(listener, CommunityTableActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("parentId", parentId);
        intent.putExtra("table", request);
        listener.startActivityForResult(intent, requestCode);
    }
    /**
     * Mode 1: loads the circle labels for the given city name and city id.
     */
    public static void start2(BaseActivity listener, String request,String city,String cityId, int requestCode) {
        Intent intent = new Intent(listener, CommunityTableActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        intent.putExtra("table", request);
        listener.startActivityForResult(intent, requestCode);
    }
    /**
     * Mode 3: shows the two fixed labels built in onCreate and makes no request.
     */
    public static void start3(BaseActivity listener, String request, int requestCode) {
        Intent intent = new Intent(listener, CommunityTableActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("table", request);
        listener.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_table);
        context=this;
        Intent intent = getIntent();
        table = intent.getStringExtra("table");
        // parentId is read only in mode 2 and city/cityId only in mode 1; in every other mode
        // those fields stay null.
        type=intent.getIntExtra("type",0);
        if (type==2){
            parentId = intent.getStringExtra("parentId");
        }else if(type==1){
            city = intent.getStringExtra("city");
            cityId = intent.getStringExtra("cityId");
        }
        // initialize must run before any list is set, because it creates the adapter that both
        // branches below fill.
        initialize();
       if (type!=3){
           initData();
       }else {
           // Mode 3 skips the loading view and fills the list at once with two fixed entries.
           getChangeHolder().showDataView(xListView);
           List<CircleSort> listData=new ArrayList<>();
           listData.add(new CircleSort("房产"));
           listData.add(new CircleSort("设计装修"));
           mSetOData.addAll(listData);
           adapter.setData(mSetOData);
       }
    }


    private void initialize() {
      initChangeHolder();
        title = (AppTitleBar) findViewById(R.id.title);
        TextView title_tv = (TextView) title.findViewById(R.id.title_tv);
        if (type==1){
            title_tv.setText("设置类别");
        }else if(type==2){
            title_tv.setText("选择标签");
        }
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        adapter = new CommunityTableActivityAdapter(table,new AdapterListener() {
            @Override
            public void onclickItem(int position) {
                requestSort=mSetOData.get(position).sort;
                // Mode 1 always returns the tapped label as a result; every other mode goes
                // through the housing check below.
                if (type==1){
                    Intent intent = new Intent();
                    intent.putExtra("sort",requestSort);
                    setResult(106,intent);
                    finish();
                }else {
                    String sort =mSetOData.get(position).sort;
                    // Only these three labels leave through a publishing screen instead of
                    // returning a result; any other label is returned with code 106, as in mode 1.
                    if ("合租".equals(sort)
                            ||"整租".equals(sort)||"出售".equals(sort)){

                        if (TextUtils.equals("合租", sort)){
                            HousePublishStartManageUtils.startHousePublish(mBaseActivity,22);
                        }else if (TextUtils.equals("整租", sort)){
                            ReleaseTypeActivity.start(context);
                        }else if (TextUtils.equals("出售", sort)){
                            ReleaseTypeActivity.start(context);
                        }
                        // No result is set on this path; besides finishing itself, the screen asks
                        // AppActivities to finish the release and show activities as well.
                        finish();
                        AppActivities.finishActivity(CommuntityReleaseActivity.class);
                        AppActivities.finishActivity(CommuntityShowActivity.class);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("sort",requestSort);
                        setResult(106,intent);
                        finish();
                    }
                }

            }
        });
        xListView.setAdapter(adapter);
    }

    private void initData() {
        // The loading view stays until a callback switches to the data, empty or error view.
        getChangeHolder().showLoadingView();
        if (type==2){
            CommunityClient.getCommonSort(parentId, new Client.RequestCallback<List<CircleSort>>() {
                @Override
                public void onSuccess(List<CircleSort> data) throws JSONException {
                    getChangeHolder().showDataView(xListView);
                    // Items are appended, so anything already in the list is kept.
                    mSetOData.addAll(data);
                    // An empty response shows the empty view and leaves the adapter untouched.
                    if (Tool.isEmptyList(mSetOData)){
                        getChangeHolder().showEmptyView();
                    }else {
                        // Only the first "全部" entry is removed; the break is required because
                        // continuing a for-each over an ArrayList after removing from it throws
                        // ConcurrentModificationException.
                        for (CircleSort sort:mSetOData){
                            if (TextUtils.equals(sort.sort,"全部")){
                                mSetOData.remove(sort);
                                break;
                            }
                        }
                        adapter.setData(mSetOData);
                    }
                }
                @Override
                public void onStateError(int code, String msg) {
                    toast(msg);
                    getChangeHolder().showErrorView();
                }
                @Override
                public void onNetError(int code) {
                    toast(Tool.ERROR_STE);
                    getChangeHolder().showErrorView();
                }
            });
        }else if(type==1){
            // Unlike mode 2, there is no empty check here: an empty result still shows the data
            // view, with an empty list.
            FindCircleClicent.getCircleSort(null, "circle", city, cityId, new Client.RequestCallback<List<CircleSort>>() {
                @Override
                public void onSuccess(List<CircleSort> data) throws JSONException {
                    getChangeHolder().showDataView(xListView);
                    mSetOData.addAll(data);
                    // Same single "全部" removal as in mode 2, with the break for the same reason.
                    for (CircleSort sort:mSetOData){
                        if (TextUtils.equals(sort.sort,"全部")){
                            mSetOData.remove(sort);
                            break;
                        }
                    }
                    adapter.setData(mSetOData);
                }
                @Override
                public void onStateError(int code, String msg) {
                    toast(msg);
                    getChangeHolder().showErrorView();
                }
                @Override
                public void onNetError(int code) {
                    toast(Tool.ERROR_STE);
                    getChangeHolder().showErrorView();
                }
            });
        }
    }

    /**
     * Retrying from the error view re-runs the request for the current mode; the new response is
     * appended to mSetOData.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        initData();
    }
}
