/*
 * Searches communities by keyword in a chosen city and marks those the logged-in user has already
 * collected. On start it reads the current city from Tool and loads the user's collected community
 * ids. It caches those ids in LocalValue under the account id plus "add_community_id" and falls
 * back to that cache when the load fails. Pressing Enter posts a CommunitySearchBean through
 * RxBus, and the subscription from subscribeEditTextEvent runs searchCommunity, which replaces
 * mData and switches between the list and the empty view. When not logged in at start, a later
 * login event reruns the collect load, which then repeats the current search.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ChoiceCityActivity;
import com.evtavel.net.buz.adapter.circle.IMomentCommmunitySearchAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CityArea;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.MyOnTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.ClearableEditTextWithIcon;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *   发布选择 小区 信息
 */
public class IMomentCommmunitySearchActivity  extends BaseActivity implements View.OnClickListener {
    private TextView com_cancelId;
    private ListView listView;
    private IMomentCommmunitySearchAdapter adapter;
    private View mBody;
    private TextView mLeftTextView;
    private ClearableEditTextWithIcon editText;

    private List<CityArea> mData;
    private String cityName;
    private String cityId;
    public static void start(Context context){
        start(context,IMomentCommmunitySearchActivity.class);
    }
    private View mNullBody;
    private IMomentCommmunitySearchActivity context;
    /**
     * Filled by the collect request: onSuccess appends to it without clearing, while dealErrorData
     * replaces the whole list with the cached copy.
     */
    private List<String> colleactDataId=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_commmunity_search);
        mData = new ArrayList<>();
        context = this;
        cityName = Tool.getCityName();
        cityId = Tool.getCityId();
        initView();
        initListence();
        subLogInEvent();
        // Only a logged-in user has collected communities to load; otherwise subLogInEvent waits
        // for a login and loads them then.
        if(UserInfoValue.isLogin()){
            initData(true);
        }

    }

    /**
     * When isFirstInTo is true this is the load from onCreate: it shows the loading view, then
     * reveals the body and focuses the field. When it is false this is the reload after login:
     * errors are ignored, and on success the text already typed is searched again.
     */
    private void initData(final boolean isFirstInTo){//获取用户收藏小区
        if(isFirstInTo)
            getChangeHolder().showLoadingView();
        CommunityClient.getCommunityCollect3(new Client.RequestCallback<List<CommunityBean>>() {
            @Override
            public void onSuccess(List<CommunityBean> data) throws JSONException {
                for (CommunityBean  item:data) {
                    colleactDataId.add(item.id);
                }
                // Saved per account so dealErrorData can restore the marks when a later request
                // fails.
                LocalValue.saveCommonString(UserInfoValue.getMyAccId()+"add_community_id", JSON.toJSONString(colleactDataId));
                adapter.setHadCollCommunity(colleactDataId);
                if(isFirstInTo){
                    getChangeHolder().showDataView(mBody);
                    editText.requestFocus();
                    Tool.showSoftInput(editText);
                }else {
                    searchCommunity(editText.getText().toString().trim());
                }
            }

            @Override
            public void onStateError(int status, String msg) {
                // Only the first load reacts to errors; after a login a failure leaves the screen
                // as it is.
                if(isFirstInTo){
                  dealErrorData();
                }
            }

            @Override
            public void onNetError(int status) {
                if(isFirstInTo){
                   dealErrorData();
                }
            }
        });

    }

    /**
     * Reveals the search body and keyboard anyway, so the screen stays usable without the network.
     * It then restores the last saved ids when a cached string exists; with no cache the adapter
     * keeps what it had.
     */
    private void dealErrorData() {
        getChangeHolder().showDataView(mBody);
        editText.requestFocus();
        Tool.showSoftInput(editText);
        String singleString = LocalValue.getSingleString(UserInfoValue.getMyAccId() + "add_community_id");
        if(singleString!=null){
            colleactDataId=JSON.parseArray(singleString,String.class);
            adapter.setHadCollCommunity(colleactDataId);
        }
    }

    private void initView() {
        initChangeHolder();
        mLeftTextView = (TextView) findViewById(R.id.leftTextView);
        // cityName was read from Tool in onCreate just before, so an empty value asks Tool once
        // more.
        mLeftTextView.setText(TextUtils.isEmpty(cityName) ? Tool.getCityName() : cityName);
        editText = (ClearableEditTextWithIcon) findViewById(R.id.com_etId);
        mBody = findViewById(R.id.body);
        editText.hidDelIcon();
        editText.setHint("请输入社区名称/地址");

        com_cancelId = (TextView) findViewById(R.id.com_cancelId);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new IMomentCommmunitySearchAdapter(context);
        listView.setAdapter(adapter);
        mNullBody = findViewById(R.id.nullBody);
    }

    private void initListence() {
        findViewById(R.id.left_body).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
        findViewById(R.id.textView).setOnClickListener(this);
        subscribeEditTextEvent();
        // Clearing the field empties the results at once; typing text does not search until Enter
        // is pressed.
        editText.addTextChangedListener(new MyOnTextWatcher(){
            @Override
            public void myOnTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(editText.getText().toString().trim())){
                    mData.clear();
                    adapter.setData(mData);
                    Tool.showSoftInput(editText);
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_ENTER){
                    String key = editText.getText().toString().trim();
                    if(TextUtils.isEmpty(key)){
                        mData.clear();
                        adapter.setData(mData);
                        Tool.showSoftInput(editText);
                    }else{
                      // The adapter gets the keyword first; the search itself runs through the
                      // RxBus subscription, not by a direct call.
                      adapter.setStr(key);
                       RxBus.getInstance().post(new CommunitySearchBean(key));
                    }
                }
                // Returning false lets the field still handle the key itself.
                return false;
            }
        });
        com_cancelId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 搜索小区
     */
    private void searchCommunity(String keyStr) {
       // Each of the three callbacks dismisses this dialog.
       showWaitDialog();
        // Uses cityId and cityName as they stand now, which onActivityResult may have changed.
        CommunityClient.getCommunitySearch(cityId, cityName,
                keyStr, new Client.RequestCallback<List<CityArea>>() {
                    @Override
                    public void onSuccess(List<CityArea> data) throws JSONException {
                       dismissWaitDialog();
                        // Results replace the old list rather than add to it. An empty reply, e.g.
                        // 0 items, hides listView, shows mNullBody and keeps the keyboard open so
                        // the user can retype.
                        mData.clear();
                        mData.addAll(data);
                        adapter.setData(mData);
                        listView.setVisibility(Tool.isEmptyList(mData) ? View.GONE : View.VISIBLE);
                        mNullBody.setVisibility(Tool.isEmptyList(mData) ? View.VISIBLE : View.GONE);
                        if(Tool.isEmptyList(mData)){
                            Tool.showSoftInput(editText);
                        }
                    }

                    @Override
                    public void onStateError(int status, String msg) {
                        dismissWaitDialog();
                       toast(msg);
                    }

                    @Override
                    public void onNetError(int status) {
                        dismissWaitDialog();
                       toast(Tool.ERROR_STE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both the activity's subscriptions (search and login) and the adapter from RxBus,
        // so neither receives events after the screen is gone.
        RxBus.getInstance().unSubscribe(this);
        RxBus.getInstance().unSubscribe(adapter);
    }
    /**
     * Carries the search keyword through RxBus; the no-argument constructor supplies the instance
     * passed to Tool.subEvent with the listener.
     */
    class CommunitySearchBean{
        String key;
        public CommunitySearchBean(){

        }
        public CommunitySearchBean(String str){
            key=str;
        }
    }
    private void subscribeEditTextEvent(){
        Tool.subEvent(this, 10L, new CommunitySearchBean(), new EventListence<CommunitySearchBean>() {
            @Override
            public void callBack(CommunitySearchBean event) {
                searchCommunity(event.key);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_body:
                // Request code 111 is the one onActivityResult checks for the chosen city.
                ChoiceCityActivity.start2(context,111);
                break;
            case R.id.imageView:
            case R.id.textView:
                CommunityCreateActivity.start3(context,cityName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 11 with a non-null Intent for request 111 is handled; anything else
        // leaves the city unchanged.
        if (requestCode == 111 && resultCode == 11
                && null != data) {
            String city = data.getStringExtra("cityName");
            mLeftTextView.setText(city);
            // cityId is updated even when the city name is the same.
            cityId = data.getStringExtra("cityId");
            // The field text is kept, so the next Enter searches the new city.
            if(!TextUtils.equals(city,cityName)){//选择的城市 与定位城市不同时才删除数据
                cityName = city;
                if(!TextUtils.isEmpty(editText.getText().toString().trim())){
                    mData.clear();
                    adapter.setData(mData);
                    Tool.showSoftInput(editText);
                }
            }

        }
    }

    private void subLogInEvent(){
        // When already logged in, onCreate has loaded the data directly, so no login subscription
        // is needed.
        if(UserInfoValue.isLogin())return;
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only login events whose name matches this activity's simple class name trigger
                // the reload.
                if(TextUtils.equals(context.getClass().getSimpleName(),event.eventName)) {
                    initData(false);
                }
            }
        });

    }
}
