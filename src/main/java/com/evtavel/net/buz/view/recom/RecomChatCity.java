/*
 * Shows a horizontal list of recommended city group chats from mDatas, bound by the adapter that
 * getAdapter builds, and keeps that list in step with group events. getData requests the list and,
 * on a server or network error, falls back to a disk-cached response; setData then rebuilds the
 * list with a leading type-1 join placeholder and a trailing type-2 create entry when the counts
 * call for them. Local broadcasts, city changes and RxBus events update isIn flags, remove
 * dissolved groups or trigger a refetch. setData and the broadcast handlers call adapter directly,
 * so getAdapter must run before data or events arrive.
 */
package com.evtavel.net.buz.view.recom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.GroupCardActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupRecomListActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.entity.RecomChatCityBean;
import com.evtavel.net.buz.entity.rx_java.CommunityDismissEvent;
import com.evtavel.net.buz.entity.rx_java.DestroyRecomChatCityEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ImomClient;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.receiver.CityChangedReceiver;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecomChatCity extends BaseRecomView {
    /**
     * Registered in the constructor for four group actions, and unregistered either when the view
     * detaches or on a DestroyRecomChatCityEvent.
     */
    private BroadcastReceiver groupAddedReceiver;
    /**
     * Backing list shared with the adapter: type 1 is the join-city-group placeholder, type 2 is
     * the create-group entry, and any other type is a real group carrying tid, icons and isIn.
     */
    private List<RecomChatCityBean> mDatas;
    private CommonAdapter<RecomChatCityBean> adapter;

    public RecomChatCity(Context context) {
        this(context,null);
    }

    public RecomChatCity(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDatas = new ArrayList<>();
        groupAddedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    // Marks only the first group with a matching tid as joined, and requests no
                    // redraw.
                    if (action.equals("group_added_action")) {
                        if (intent.hasExtra("tid")) {
                            String tid = intent.getStringExtra("tid");
                            int size = mDatas.size();
                            for (int i = 0; i < size; i++) {
                                if (tid.equals(mDatas.get(i).tid)) {
                                    mDatas.get(i).isIn = 1;
                                    break;
                                }
                            }
                        }
                    }else if (action.equals("group_quit_action")){
                        if (intent.hasExtra("tid")) {
                            String tid = intent.getStringExtra("tid");
                            // A quit that carries the current city name means the city group
                            // itself was left, so the join placeholder goes back in at position 0;
                            // otherwise the first matching group's isIn is reset to 0.
                            if (intent.hasExtra("city") && Tool.getCityName().equals(intent.getStringExtra("city"))) {
                                RecomChatCityBean bean = new RecomChatCityBean();
                                bean.type = 1;
                                mDatas.add(0,bean);
                                adapter.notifyDataSetChanged();
                            }else{
                                for(int i = 0;i<mDatas.size();i++){
                                    if (tid.equals(mDatas.get(i).tid)) {
                                        mDatas.get(i).isIn = 0;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (action.equals("group_create_action")){
                        // Creating a group refetches only while the list holds fewer than 20
                        // entries.
                        if (mDatas.size()<20)
                            getData(true);
                    }else if (action.equals("group_dissolve_action")){
                        if (intent.hasExtra("tid")){
                            String tid = intent.getStringExtra("tid");
                            int size = mDatas.size();
                            // The loop breaks right after the removal, so the size read before the
                            // loop is never used to index the shrunk list; only that position is
                            // notified.
                            for (int i = 0; i < size; i++) {
                                if (tid.equals(mDatas.get(i).tid)) {
                                    mDatas.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("group_added_action");
        filter.addAction("group_quit_action");
        filter.addAction("group_create_action");
        filter.addAction("group_dissolve_action");
        // LocalBroadcastManager delivers only broadcasts sent within the same app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(groupAddedReceiver, filter);
        // Any city change replaces the whole list with a fresh fetch.
        CityChangedReceiver.get(context).setCityChangedListener(new CityChangedReceiver.OnCityChangedListener() {
            @Override
            public void onChanged() {
                getData(true);
            }
        });
        subQuitQun();
        subDestroyRecomChatCityEvent();
    }
    @Override
    public void getData(final boolean isRefresh){
        ImomClient.recomChatCity("1",new Client.RequestCallback<String>(){
            @Override
            public void onSuccess(String s) throws JSONException {
                setData(new JSONObject(s),isRefresh);
            }

            @Override
            public void onStateError(int code, String msg) {
                try {
                    // Uses the response cached on disk under the same endpoint key, if one exists;
                    // a parse failure is caught and only printed, leaving the list as it was.
                    if (DiskCache.get("https://app.evtavel.com/v10/group/city")!=null) {
                        setData(new JSONObject(DiskCache.get("https://app.evtavel.com/v10/group/city")), isRefresh);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                DLog.log("msg = "+msg);
            }

            @Override
            public void onNetError(int code) {
                try {
                    if (DiskCache.get("https://app.evtavel.com/v10/group/city")!=null) {
                        setData(new JSONObject(DiskCache.get("https://app.evtavel.com/v10/group/city")), isRefresh);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                DLog.log("httpCode = "+code);
            }
        });
    }
    /**
     * Example: 5 groups with isIn 0 give placeholder, 5 groups and the create entry, 7 entries in
     * all; 19 groups with isIn 0 already make 20 entries with the placeholder, so no create entry
     * is added.
     */
    private void setData(JSONObject jsonObject,boolean isRefresh) throws JSONException {
        mDatas.clear();
        mDatas.addAll(JSON.parseArray(jsonObject.getString("data"),RecomChatCityBean.class));
        // isIn 0 in the response means the user is not in the city group, so the join placeholder
        // leads the list.
        if (jsonObject.getInt("isIn") == 0) {
            RecomChatCityBean bean = new RecomChatCityBean();
            bean.type = 1;
            mDatas.add(0,bean);
        }
        // The count includes the placeholder added just above.
        if (mDatas.size()<20) {
            RecomChatCityBean bean = new RecomChatCityBean();
            bean.type = 2;
            mDatas.add(mDatas.size(), bean);
        }
        // A full redraw is needed because both ends of the list may have changed.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void getLeftText(TextView leftTv) {
        leftTv.setVisibility(VISIBLE);
        leftTv.setText("推荐同城群聊");
    }

    @Override
    public void fixEnd() {
        GroupRecomListActivity.start(context);
    }

    @Override
    public CommonAdapter getAdapter() {
        // Binds each entry's icon and click action by type, reading from mDatas by reference, so
        // changes to that list show up after a notify call.
        adapter = new CommonAdapter<RecomChatCityBean>(context, R.layout.item_recom_chatcity, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final RecomChatCityBean bean, int position) {
                RoundedImageView icon  = holder.getView(R.id.iv_item_recomchatcity_icon);
                // Type 1 and type 2 use fixed drawables; real groups load their icons URL, with
                // the group avatar drawable shown while loading and on failure.
                if (bean.type == 1)
                    icon.setImageResource(R.drawable.citychat);
                else if (bean.type == 2)
                    icon.setImageResource(R.drawable.groupchat_add);
                else
                    GlideUtils.loadImageViewLoding(mContext,bean.icons,icon,R.drawable.nim_avatar_group,R.drawable.nim_avatar_group);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 joins the city group, type 2 opens group creation, and any other
                        // type opens that group's card by tid.
                        if (bean.type == 1) {
                            addCityGroup();
                        } else if (bean.type == 2) {
                            GroupCreateActivity.start(context);
                        }else{
                            GroupCardActivity.start(context,bean.tid);
                        }
                    }
                });
            }
        };
        return adapter;
    }
    /**
     * Set while a join request is in flight, so repeated taps send only one request.
     */
    private boolean adding;
    private void addCityGroup(){
        // The dialog is shown before the adding check, so a tap while a request is pending shows
        // it again but sends nothing.
        if (context != null && context instanceof BaseActivity) {
            UITool.showLoadingDialog((BaseActivity) context, true);
        }
        if (adding) return;
        adding = true;
        OtherClient.addCityGroup(new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                if (context instanceof BaseActivity) {
                    UITool.dissLoadingDialog();
                }
                adding = false;
                // The response's data.tid names the joined city group, whose team chat opens at
                // once; the cast needs context to be a BaseActivity.
                String tid = new JSONObject(s).getJSONObject("data").getString("tid");
                SFChatKit.startTeamChat((BaseActivity) context, tid);
                // Once joined, a leading placeholder is removed so the join entry disappears.
                if (mDatas.get(0).type == 1) {
                    mDatas.remove(0);
                    adapter.notifyItemRemoved(0);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                // An empty server message is replaced by a generic text in both the log and the
                // toast.
                DLog.log(Tool.isEmptyStr(msg)?"server error":msg);
                adding = false;
                if (context != null) {
                    if (context instanceof BaseActivity) {
                        UITool.dissLoadingDialog();
                    }
                    ToastUtil.show(Tool.isEmptyStr(msg) ? "server error" : msg);
                }
            }

            @Override
            public void onNetError(int code) {
                DLog.log("网络异常"+code);
                adding = false;
                if (context != null) {
                    if (context instanceof BaseActivity) {
                        UITool.dissLoadingDialog();
                    }
                    ToastUtil.show("网络异常");
                }
            }
        });
    }

    @Override
    public void getRightText(TextView rightTv) {
        rightTv.setVisibility(VISIBLE);
        rightTv.setText("创建新群");
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupCreateActivity.start(context);
            }
        });
    }

    @Override
    public void getRightMore(ImageView rightMore) {
        rightMore.setVisibility(VISIBLE);
        rightMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupRecomListActivity.start(context);
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(groupAddedReceiver);
        if (context != null && context instanceof BaseActivity) {
            UITool.dissLoadingDialog();
        }
    }
    private void subQuitQun(){
        // Listens for CommunityDismissEvent through the RxBus helper, keyed to this view.
        Tool.subEvent(this, 500L, new CommunityDismissEvent(), new EventListence<CommunityDismissEvent>() {
            @Override
            public void callBack(CommunityDismissEvent contentEvent) {
                if (contentEvent.type == 4){//解散
                    // Refetches only when the list has entries and does not start with the join
                    // placeholder.
                    if (!Tool.isEmptyList(mDatas) && mDatas.get(0).type != 1)
                        getData(true);
                }else if (contentEvent.type == 3){//加入
                    String tid = contentEvent.tid;
                    // Marks the first group with a matching tid as joined, redraws, and stops
                    // there.
                    for (RecomChatCityBean bean : mDatas) {
                        if (TextUtils.equals(bean.tid,tid)){
                            bean.isIn = 1;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
    }
    private void subDestroyRecomChatCityEvent(){
        // Stops all updates to this view: unregisters the receiver, closes the wait dialog
        // (context must be a BaseActivity) and drops every RxBus subscription keyed to this view,
        // this one included.
        Tool.subEvent(this, 0L, new DestroyRecomChatCityEvent(), new EventListence<DestroyRecomChatCityEvent>() {
            @Override
            public void callBack(DestroyRecomChatCityEvent contentEvent) {
                if (context != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(groupAddedReceiver);
                    ((BaseActivity) context).dismissWaitDialog();
                    RxBus.getInstance().unSubscribe(RecomChatCity.this);
                }
            }
        });
    }
}
