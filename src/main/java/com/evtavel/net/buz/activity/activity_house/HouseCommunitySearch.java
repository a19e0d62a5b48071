/*
 * Searches communities near a given location as the user types and lets the user join or leave one
 * from the result list. start passes latitude and longitude as string extras, and onCreate reads
 * them and builds the list. Each non-empty edit of the search field stores the text in keyWords
 * and calls getData, which refills the shared mData list that the inner Adapter renders. Tapping a
 * row sends a join or quit request, and on success the row's icon and the item's memState are both
 * updated. The cancel label either clears the query or closes the screen.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HouseCommunitySearch extends BaseActivity {

    /**
     * The adapter is built on this same list, so getData changes it in place and then calls
     * notifyDataSetChanged; the adapter is never given a new list.
     */
    List<CommunityBean> mData = new ArrayList<>();
    /**
     * Holds the latest non-empty text of the search field. getData compares it with the text it
     * sent to decide whether a fresh search is due.
     */
    private String keyWords = "";
    /**
     * lat and lon stay empty strings unless the launching intent carries both extras.
     */
    private String lat = "";
    private String lon = "";

    public static void start(Context context,String lat,String lon) {
        Intent starter = new Intent(context, HouseCommunitySearch.class);
        starter.putExtra("lat", lat);
        starter.putExtra("lon", lon);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_search);
        // Both extras must be present. If only one is given, neither is read and both coordinates
        // stay empty.
        if (getIntent().hasExtra("lat") && getIntent().hasExtra("lon")) {
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
        }
        initUI();
        initChangeHolder();
    }

    Adapter adapter;
    XListView xListView;
    EditText searchEt;
    TextView cancelTv;

    private void initUI() {
        adapter = new Adapter(this, mData, R.layout.house_community_item1);
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);

        searchEt = (EditText) findViewById(R.id.com_etId);
        LinearLayout llayout = (LinearLayout) findViewById(R.id.edit_ll);
        ObjectAnimator obje = ObjectAnimator.ofPropertyValuesHolder(llayout,
                PropertyValuesHolder.ofFloat("scaleX", 0.0F, llayout.getMeasuredWidth(), 1.0F));
        obje.setDuration(1000).start();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text sends no request, so clearing the field leaves the last results on
                // screen.
                if (!Tool.isEmptyStr(editable.toString())){
                    keyWords = editable.toString();
                    getData();
                }
            }
        });
        cancelTv = (TextView) findViewById(R.id.com_cancelId);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field closes the screen. Otherwise the tap only clears the text, which
                // fires afterTextChanged with empty text and so starts no search.
                if (Tool.isEmptyStr(searchEt.getText().toString())){
                    finish();
                }else {
                    searchEt.setText("");
                    Tool.hideSoftInput(searchEt);
                }
            }
        });
    }

    private boolean isLoading = false;

    /**
     * At most one request runs at a time. Keystrokes made while it runs send no request, but once
     * it answers, the text then in the field is searched if it changed. Every callback resets
     * isLoading, so a failure does not block later searches.
     */
    private void getData() {
        if (isLoading)
            return;
        isLoading = true;
        // Snapshot of the text being sent. Each callback compares it with keyWords to tell whether
        // the user kept typing while the request ran.
        final String requestKeyWords = keyWords;
        // The city filters are appended to the keyword as extra query parameters. For example,
        // keyword abc with city name X and city id 5 gives abc&city=X&cityId=5.
        CommunityClient.getCommunityNear(keyWords+"&city="+Tool.getCityName()+"&cityId="+ Tool.getCityId(), 1, 1, lon,lat,new
                Client.RequestCallback<List<CommunityBean>>() {
            @Override
            public void onNetError(int errorCode) {
                getChangeHolder().showErrorView();
                // The flag is cleared before the re-check so that the follow-up getData call is
                // not turned away by its own guard.
                isLoading = false;
                if (!requestKeyWords.equals(keyWords)) getData();
            }

            @Override
            public void onStateError(int stateCode, String msg) {
                getChangeHolder().showErrorView();
                isLoading = false;
                if (!requestKeyWords.equals(keyWords)) getData();
            }

            @Override
            public void onSuccess(List<CommunityBean> communityBeens) throws JSONException {
                // Old rows are dropped only when the new result has items. An empty result keeps
                // the previous list: with 3 earlier rows, mData still holds 3 and the data view
                // stays.
                if (!Tool.isEmptyList(communityBeens)) {
                    mData.clear();
                }
                mData.addAll(communityBeens);
                if ( Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(xListView);
                }
                isLoading = false;
                adapter.notifyDataSetChanged();
                if (!requestKeyWords.equals(keyWords)) getData();
            }


        });
    }

    class Adapter extends BaseCommonAdapter<CommunityBean> {

        public Adapter(Context ctx, List<CommunityBean> list, int layoutId) {
            super(ctx, list, layoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final CommunityBean item) {
            TextView htextView = (TextView) helper.getView(R.id.h_community_htextId);
            TextView titleView = (TextView) helper.getView(R.id.h_community_titleId);
            TextView detailsView = (TextView) helper.getView(R.id.h_community_detailsId);
            // mutate gives this row's background its own drawable state, so setting its color does
            // not also recolor other rows that share the same background resource.
            GradientDrawable accidsys = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
            if (!TextUtils.isEmpty(item.icon)) {
                // icon holds a hex color without the leading hash. For example, 3F8EFC becomes
                // #3F8EFC.
                accidsys.setColor(Color.parseColor("#" + item.icon));
            } else {
                accidsys.setColor(getResources().getColor(R.color.blue));
            }
            final ImageView iv = (ImageView) helper.getView(R.id.h_community_ivId);
            // Shows nFirst when it is set, otherwise the first character of the name.
            htextView.setText(Tool.isEmptyStr(item.nFirst)? item.name.substring(0,1) : item.nFirst);
            titleView.setText(item.name);
            detailsView.setText(item.momentCount);
            // memState 0 means not joined and shows the join icon; any other value shows the quit
            // icon.
            if (item.memState == 0 ){
                iv.setImageResource(R.mipmap.h_community_add);
            }else {
                iv.setImageResource(R.mipmap.h_community_quit);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.memState == 0 ){
                        joinCommunity(iv,helper.getPosition(),item.id);
                    }else {
                        quitCommunity(iv,helper.getPosition(),item.id);
                    }
                    // This runs as soon as the request is sent, before any reply. The icon change
                    // on success comes from the callback, which sets iv and memState itself.
                    notifyDataSetChanged();
                }
            });
        }

        private void joinCommunity(final ImageView iv, final int pos, final String communityId) {
            // The item is looked up by the row position at tap time, before the request is sent.
            // The callback then updates this object instead of reading the position again.
            final CommunityBean bean = mData.get(pos);
            HouseClient.addCommunity(communityId, "comagent", new Client.RequestCallback<String>() {
                @Override
                public void onNetError(int errorCode) {

                }

                @Override
                public void onStateError(int stateCode, String msg) {

                }

                @Override
                public void onSuccess(String s) throws JSONException {
                    iv.setImageResource(R.mipmap.h_community_quit);
                    // bean is the row item taken at tap time. Recording the new state here makes a
                    // later rebind show the right icon. Failed requests leave both icon and state
                    // unchanged.
                    bean.memState = 1;
                    ToastUtil.show("已加入");
                }
            });
        }

        /**
         * Mirrors joinCommunity. On success the row shows the join icon and memState goes back to
         * 0; a failed request changes nothing.
         */
        private void quitCommunity(final ImageView iv, final int pos, final String communityId) {
            final CommunityBean bean = mData.get(pos);
            HouseClient.quitCommunity(communityId, "comagent", new Client.RequestCallback<String>() {
                @Override
                public void onNetError(int errorCode) {

                }

                @Override
                public void onStateError(int stateCode, String msg) {

                }

                @Override
                public void onSuccess(String s) throws JSONException {
                    iv.setImageResource(R.mipmap.h_community_add);
                    bean.memState = 0;
                    ToastUtil.show("已退出");
                }
            });
        }

    }
}
