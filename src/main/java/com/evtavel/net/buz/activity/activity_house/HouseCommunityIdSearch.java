/*
 * Lets the user search communities by keyword and mark each result as joined or quit, carrying two
 * selection lists in and back out. start() serialises the incoming add and quit lists as JSON
 * extras; onCreate parses them into aData and qData and copies their ids into two sets used for
 * quick membership checks. Typing in the field runs searchCommunity, whose results get their
 * memState overridden from those sets before they reach the adapter. selectCommunity and
 * quitCommunity move an id from one list to the other, and finish() returns both lists as result
 * code 1011, so the caller receives every edit made here.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.IdCardCommunityFragmentAdapter;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommunityIdSearch extends BaseActivity {
    private XListView xListView;
    private IdCardCommunityFragmentAdapter adapter;
    private EditText searchEt;
    private boolean isLoading = false;

    private List<CommunityBean> aData = new ArrayList<>();
    private Set<String> hadAddIdList = new HashSet<>();
    private List<CommunityBean> qData = new ArrayList<>();
    private Set<String> hadQuitIdList = new HashSet<>();
    /**
     * Both lists travel as fastjson strings under "addcommunity" and "quitcommunity"; onCreate and
     * finish use the same keys, so all three places must stay in step.
     */
    public static void start(BaseActivity context, List<CommunityBean> aD,List<CommunityBean> qD, int requestcode){
        Intent intent = new Intent(context, HouseCommunityIdSearch.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("addcommunity", JSON.toJSONString(aD));
        intent.putExtra("quitcommunity", JSON.toJSONString(qD));
        context.startActivityForResult(intent,requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_community_search);
        Intent intent = getIntent();
        String adata = intent.getStringExtra("addcommunity");
        String qdata = intent.getStringExtra("quitcommunity");
        // An absent or empty extra leaves the list empty; the id sets are filled only from the
        // parsed beans, so at start the sets match the lists exactly.
        if(!TextUtils.isEmpty(adata)) {
            aData.clear();
            aData.addAll(JSON.parseArray(adata, CommunityBean.class));
            for(CommunityBean bean:aData){
                hadAddIdList.add(bean.id);
            }
        }
        if(!TextUtils.isEmpty(qdata)) {
            qData.clear();
            qData.addAll(JSON.parseArray(qdata, CommunityBean.class));
            for(CommunityBean bean:qData){
                hadQuitIdList.add(bean.id);
            }
        }
        initView();
        initListece();
    }
    private void initView(){
        initChangeHolder(R.layout.commen_loading,R.layout.friend_add_empty,R.layout.commen_error);
        searchEt =  findViewById(R.id.com_etId);
        xListView =  findViewById(R.id.house_xlvId);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        adapter = new IdCardCommunityFragmentAdapter(this, 3);
        xListView.setAdapter(adapter);
    }
    private void initListece() {
        searchEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable arg0) {
                searchCommunity(arg0.toString());
            }
        });
        // The cancel button works in two steps: with text present it clears the field and hides
        // the keyboard, and only when the field is already empty does it close the screen.
        // Clearing the text fires the watcher, but searchCommunity returns at once on empty text.
        findViewById(R.id.com_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Tool.isEmptyStr(searchEt.getText().toString())){
                    finish();
                }else{
                    searchEt.setText("");
                    Tool.hideSoftInput(searchEt);
                }
            }
        });
    }
    /**
     * The caller reads result code 1011 and the two extras; both lists are written even when
     * nothing changed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("addcommunity",JSON.toJSONString(aData));
        intent.putExtra("quitcommunity",JSON.toJSONString(qData));
        setResult(1011, intent);
        super.finish();
    }

    /**
     * mData is reused across searches and handed to the adapter on each success; it is cleared at
     * the start of every success, so a failed parse yields an empty list rather than the previous
     * rows.
     */
    private List<CommunityBean> mData = new ArrayList<>();
    private void searchCommunity(final String hintText) {
        // Empty text, for example after the cancel button clears the field, starts no request and
        // leaves the previous results on screen.
        if(TextUtils.isEmpty(hintText))return;
        // Text typed while a request is in flight is searched once that request completes, if the
        // field no longer matches the text that was searched.
        if(isLoading)return;
        isLoading = true;
        getChangeHolder().showLoadingView();
        // The city name and id are appended as extra query parameters after the keyword, so the
        // single string argument carries the whole parameter list.
        HouseClient.getCommunityNearKey(hintText + "&city=" + Tool.getCityName() + "&cityId=" + Tool.getCityId(), new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                mData.clear();
                try {
                    String data = result.getString("data");
                    if (!Tool.isEmptyStr(data)) {
                        // A "data" string of two characters or fewer, such as "{}", counts as no
                        // results. Otherwise each key of the data object holds one community,
                        // parsed through its JSON text into a CommunityBean. Any exception is
                        // printed and keeps the rows added before it.
                        if (data.length() > 2) {
                            Iterator<String> keys = result.getJSONObject("data").keys();
                            while (keys.hasNext()) {
                                mData.add(JSON.parseObject(result.getJSONObject("data").getJSONObject(keys.next()).toString(), CommunityBean.class));
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Local selections win over the server's memState: an id in the add set becomes 20
                // and one in the quit set becomes 0. The quit check runs second, which only
                // matters for an id that the caller passed in on both lists.
                for(CommunityBean communityBean:mData){
                    if(hadAddIdList.contains(communityBean.id)){
                        communityBean.memState = 20;
                    }
                    if(hadQuitIdList.contains(communityBean.id)){
                        communityBean.memState = 0;
                    }
                }
                if(!Tool.isEmptyList(mData)){
                    getChangeHolder().showDataView(xListView);
                }else {
                    showEmpty();
                }
                // isLoading is cleared before searchLatest so the follow-up search is not rejected
                // by the guard.
                isLoading = false;
                adapter.setData(mData);
                Tool.hideSoftInput(searchEt);
                searchLatest(hintText);
            }

            @Override
            public void onStateError(int i, String error) {
                getChangeHolder().showErrorView();
                isLoading = false;
                searchLatest(hintText);
            }

            @Override
            public void onNetError(int i) {
                getChangeHolder().showErrorView();
                isLoading = false;
                searchLatest(hintText);
            }
        });
    }
    /**
     * Compares the text that was searched with what the field shows now. For example, typing "ab"
     * quickly may search "a" first; when that answer arrives, "ab" is searched. If the field is
     * empty by then, searchCommunity sends nothing.
     */
    private void searchLatest(String searched) {
        String current = searchEt.getText().toString();
        if (!TextUtils.equals(searched, current)) {
            searchCommunity(current);
        }
    }
    /**
     * Adding an id also withdraws any pending quit for it: the id leaves the quit set and the
     * first bean with that id leaves qData. The loop breaks right after remove, so the list is not
     * iterated after it changes. A second call for the same id adds nothing.
     */
    public void selectCommunity(CommunityBean communityBean){
        if(!hadAddIdList.contains(communityBean.id)) {
            aData.add(communityBean);
            hadAddIdList.add(communityBean.id);
        }
        if(hadQuitIdList.contains(communityBean.id)){
            hadQuitIdList.remove(communityBean.id);
            for(CommunityBean temp:qData){
                if(TextUtils.equals(temp.id, communityBean.id)){
                    qData.remove(temp);
                    break;
                }
            }
        }
    }
    /**
     * Mirror of selectCommunity with the two lists swapped: the bean joins qData once, and any
     * matching entry leaves aData and its id set.
     */
    public void quitCommunity(CommunityBean communityBean){
        if(!hadQuitIdList.contains(communityBean.id)) {
            qData.add(communityBean);
            hadQuitIdList.add(communityBean.id);
        }
        if(hadAddIdList.contains(communityBean.id)) {
            hadAddIdList.remove(communityBean.id);
            for (CommunityBean temp : aData) {
                if (TextUtils.equals(temp.id, communityBean.id)) {
                    aData.remove(temp);
                    break;
                }
            }
        }
    }
    /**
     * Counts everything in aData, including communities passed in by the caller, not only those
     * added on this screen.
     */
    public int getHadAddCount(){
        return aData.size();
    }
    /**
     * The listener is set before showEmptyView so the empty layout is customised as it appears,
     * with its button hidden.
     */
    private void showEmpty() {
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                super.onEmptyShow(emptyView);
                ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.tvEmptyStr);
                View tvEmptyButton = emptyView.findViewById(R.id.tvEmptyButton);
                tvEmptyButton.setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);//设置Empty图片
                tvEmptyStr.setText("sorry,暂未查找到您想要的社区");//设置Empty文字
            }
        });
        getChangeHolder().showEmptyView();
    }
}
