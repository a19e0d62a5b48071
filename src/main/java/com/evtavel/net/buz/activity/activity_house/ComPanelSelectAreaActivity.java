/*
 * Lets the user choose a community from a nearby or recommended list, or by typing a name, and
 * returns it to the caller launched with request code 103. On open it loads communities for htype1
 * and the city, and keeps a copy in oldList so that clearing the search box can restore them
 * without a new request. Typing runs a name search. Tapping a row fetches that community's area
 * details and returns them with result code 1031, while the confirm button returns the typed text
 * with code 1032. One isLoad flag covers all three requests, so a call made while another is
 * pending is dropped, except that a stale search runs again with the newest text.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ChoiceCommunityAdapter;
import com.evtavel.net.buz.entity.Community;
import com.evtavel.net.buz.entity.house.HouseAreaEntity;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ComPanelSelectAreaActivity extends BaseActivity {
    private String htype1;
    private TextView confimTv;
    private TextView xiaoquTv;
    private ChoiceCommunityAdapter adapter;
    /**
     * Rows shown by the adapter. The list is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<Community> list = new ArrayList<>();
    /**
     * The last nearby result, used to restore the list when the search text is cleared.
     */
    private List<Community> oldList = new ArrayList<>();
    private XListView lv;
    private ClearableEditTextWithIcon et;
    private String city;
    private String cityId;
    private String lat;
    private String lon;
    private boolean isLoad;
    /**
     * True for the city and coordinates overload. It hides the confirm button and sets the heading
     * from the GPS city instead of from the server.
     */
    private boolean fromEvalue = false;

    /**
     * Adds a "from" extra so that initBundler sets fromEvalue; both overloads use request code
     * 103.
     */
    public static void start(BaseActivity act, String htype1, String city, String cityId, String lon, String lat) {
        Intent intent = new Intent(act, ComPanelSelectAreaActivity.class);
        intent.putExtra("htype1", htype1);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("from", "fromEvalue");
        if (!(act instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivityForResult(intent, 103);
    }

    /**
     * Leaves city, cityId and the coordinates unset, so the nearby request gets null for them and
     * the heading comes from the server's dataType.
     */
    public static void start(BaseActivity act, String htype1, String area) {
        Intent intent = new Intent(act, ComPanelSelectAreaActivity.class);
        intent.putExtra("htype1", htype1);
        intent.putExtra("area", area);
        if (!(act instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivityForResult(intent, 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_panel_select_area);
        initBundler();
        initUI();
        initListence();
        // The loading view is shown before the first fetch, which relies on initUI having set up
        // the change holder.
        getChangeHolder().showLoadingView();
        getCommunity();

    }

    private void initBundler() {
        Intent it = getIntent();
        htype1 = it.getStringExtra("htype1");

        if (it.hasExtra("city")) {
            city = it.getStringExtra("city");
            cityId = it.getStringExtra("cityId");
            lon = it.getStringExtra("lon");
            lat = it.getStringExtra("lat");
        }

        if (it.hasExtra("from")) {
            fromEvalue = true;
        }
    }

    private void initUI() {

        initChangeHolder2();
        confimTv = (TextView) findViewById(R.id.com_cancelId);
        confimTv.setText("确定");
        if (fromEvalue)
            confimTv.setVisibility(View.GONE);
        xiaoquTv = (TextView) findViewById(R.id.xqNameId);

        if (fromEvalue) {
            // Compares the GPS city with the requested city: the same city gets the nearby
            // heading, any other city gets the recommended heading.
            if (TextUtils.equals(Tool.getGpsCityName(), city)) {
                xiaoquTv.setText("周边小区");
            } else {
                xiaoquTv.setText("推荐小区");
            }
        }
        adapter = new ChoiceCommunityAdapter(this, list, R.layout.house_acom_item06);
        lv = (XListView) findViewById(R.id.lvId);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        lv.setAdapter(adapter);
        et = (ClearableEditTextWithIcon) findViewById(R.id.com_etId);
        et.setHint("请输入小区名称");
    }

    private void initListence() {
        confimTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is returned as a typed community name with code 1032; empty or
                // whitespace-only input shows a prompt instead.
                String text = et.getText().toString().trim();
                if (!Tool.isEmpty(text)) {
                    Intent intent = new Intent();
                    intent.putExtra("area", text);
                    DLog.log("text--------" + text);
                    setResult(1032, intent);
                    finish();
                } else {
                    toast("请输入小区名称");
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showWaitDialog();
                DLog.log("position==" + position);
                // The position is lowered by one before it indexes list, so tapping position 1
                // requests list.get(0).
                getCommunityHiht(position - 1);
            }
        });
        et.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Non-empty text searches by name. Empty text restores the cached nearby list, or
                // reloads it when nothing is cached.
                String text = et.getText().toString().trim();
                if (!Tool.isEmptyStr(text)) {
                    getCommunityName(text);
                } else {
                    if (!Tool.isEmptyList(oldList)) {
                        list.clear();
                        list.addAll(oldList);
                        adapter.notifyDataSetChanged();
                    } else {
                        getCommunity();
                    }
                }
            }
        });
    }

    //获取周边小区
    private void getCommunity() {

        if (isLoad) {

            return;

        }

        isLoad = true;

        HouseClient.nearbyCommunity(htype1, city, cityId, lon, lat, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) throws JSONException {

                // The data entry holds a JSON array of communities. Its copy in oldList is what an
                // emptied search box restores, and dealData releases isLoad.
                List<Community> communities = JSON.parseArray(map.get("data"), Community.class);

                oldList.clear();
                oldList.addAll(communities);
                dealData(communities);

                // For the evaluation launch the heading was already set from the GPS comparison.
                // Otherwise dataType "1" selects the nearby heading and "2" the recommended one,
                // and any other value leaves the heading unchanged.
                if (!fromEvalue) {
                    String type = map.get("dataType");
                    if (type.equals("1")) {
                        xiaoquTv.setText("周边小区");
                    } else if (type.equals("2")) {
                        xiaoquTv.setText("推荐小区");
                    }
                }
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                isLoad = false;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                getChangeHolder().showErrorView();
            }
        });
    }

    //根据小区名称搜有小区
    private void getCommunityName(final String text) {

        if (isLoad) {

            return;

        }

        isLoad = true;

        HouseClient.houseName2(city, text, htype1, new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> communities) {

                // If the user kept typing while this search ran, the result is discarded and the
                // newest text is searched. For example, results for "ab" that arrive while the box
                // shows "abc" start a search for "abc". If the box was emptied, the nearby list is
                // reloaded here when nothing is cached, because the watcher's own reload was
                // blocked by isLoad.
                String current = et.getText().toString().trim();
                if (!text.equals(current)) {
                    isLoad = false;
                    if (!Tool.isEmptyStr(current)) {
                        getCommunityName(current);
                    } else if (Tool.isEmptyList(oldList)) {
                        getCommunity();
                    }
                    return;
                }
                dealData(communities);
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                isLoad = false;
                // Search failures only show a toast and leave the current list in place.
                toast(errorMsg);
            }

            @Override
            public void onNetError(int code) {
                isLoad = false;
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void getCommunityHiht(final int pos) {

        // A tap while another request is pending just closes the wait dialog the click opened.
        if (isLoad) {
            dismissWaitDialog();
            return;

        }

        isLoad = true;

        HouseClient.houseHint(list.get(pos).getId(), htype1, new Client.RequestCallback<HouseAreaEntity>() {
            @Override
            public void onSuccess(HouseAreaEntity areaEntity) throws JSONException {
                isLoad = false;
                dismissWaitDialog();

                // The area is returned twice under result code 1031: once as a JSON string and
                // once as a Serializable inside a bundle.
                Intent intent = new Intent();
                intent.putExtra("HouseAreaEntity", JSON.toJSONString(areaEntity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("area", areaEntity);
                intent.putExtra("bundle", bundle);
                setResult(1031, intent);
                finish();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                toast(errorMsg);
                isLoad = false;
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int code) {
                toast(Tool.ERROR_STE);
                isLoad = false;
                dismissWaitDialog();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        // A retry reloads the nearby list, which is the only request whose failure shows the error
        // view.
        getChangeHolder().showLoadingView();
        getCommunity();
    }

    /**
     * Every successful list load ends here, and this is where isLoad is released for both the
     * nearby request and the name request.
     */
    private void dealData(List<Community> communities) {

        isLoad = false;
        list.clear();
        list.addAll(communities);
        adapter.notifyDataSetChanged();
        if (Tool.isEmptyList(list)) {
            showEmpty();

        } else {
            getChangeHolder().showDataView(lv);
        }
    }

    private void showEmpty() {
        // The listener is registered before showEmptyView so that it applies this time. It hides
        // the action button and sets the empty image and the no-communities text.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView iv = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tv = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                View viewBtn = emptyView.findViewById(R.id.tvEmptyButton);
                viewBtn.setVisibility(View.GONE);

                iv.setImageResource(R.mipmap.kong8);
                tv.setText("暂无小区");
            }
        });
        getChangeHolder().showEmptyView();
    }
}
