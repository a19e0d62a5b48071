/*
 * Shows a paged, pull-to-refresh list of life-service posts for the category named by the "tag"
 * extra, which also becomes the title and the query key. getData fetches one page from HouseClient
 * into mData, the adapter draws each row, and the isLoading and isRefresh flags keep requests from
 * overlapping and decide whether a page replaces or extends the list. A bottom menu on each row
 * shares the post, or deletes or reports it depending on whether the viewer owns it. Publishing
 * needs a login: a logged-out user is sent to login, and a matching login event resumes
 * publishing. A post returned from the publish screen is put at the top of the list.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_community.CommunityServiceActivity;
import com.evtavel.net.buz.activity.activity_community.ServiceActivity;
import com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.house.LifeService;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.NewMultiImageView;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务
 */

public class HouseLifeService extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListView;
    /**
     * The page number is 1-based; a refresh resets it to 1, a load-more raises it by one, and a
     * failed request rolls it back.
     */
    private int currentPage = 1;
    /**
     * Holds the "tag" extra: it is the title text, the category sent with each page request and
     * the category given to the publish screen.
     */
    private String sort;
    private Adapter adapter;
    private List<LifeService> mData = new ArrayList<>();
    /**
     * isLoading blocks a second request while one is in flight; isRefresh makes the next
     * successful response clear mData before adding rows. Both are reset in every callback of
     * getData.
     */
    private boolean isRefresh = false,isLoading = false;
    private BottomMenuDialog bottomMenuDialog;//底部dialog菜单
    /**
     * Set when a row's menu button is tapped, and read later by the menu, share, delete and report
     * actions, so it always refers to the last row whose menu was opened.
     */
    private LifeService selectedItem;//选中的实体

    /**
     * The tag string is read back in initUI and used as both title and category.
     */
    public static void start(Context mContext,String tag){
        Intent intent = new Intent(mContext,HouseLifeService.class);
        intent.putExtra("tag",tag);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_life_service);
        initUI();
        subLogInEvent();
        // The holder switches between loading, empty, error and data views; the empty view is
        // customised below so that even an empty category offers a publish button.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty_fubu, R.layout.commen_error);
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void onEmptyShow(View emptyView) {
                TextView msgTv = emptyView.findViewById(R.id.comment);
                TextView fabuTv = emptyView.findViewById(R.id.fabu_tv);
                ImageView iv = emptyView.findViewById(R.id.imageView6);
                msgTv.setText("暂无相关内容");
                fabuTv.setVisibility(View.VISIBLE);
                fabuTv.setText("发布");
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.kong8);
                fabuTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发布
                        gotoFaBu();
                    }
                });
            }
        });
        getChangeHolder().showLoadingView();
        getData();
    }

    /**
     * Logged-in users go straight to the publish screen with request code 286, which
     * onActivityResult matches. Others go to login, tagged with className, so that the login event
     * handled in subLogInEvent can call this method again.
     */
    private void gotoFaBu(){
        if (UserInfoValue.isLogin()){
            ServiceActivity.start(HouseLifeService.this,sort,"","","service",286,false);
        }else {
            LoginPhoneActivity.start2(mBaseActivity, className);
        }
    }

    private void initUI(){
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.title);
        sort = getIntent().getStringExtra("tag");
        titleBar.setTitle(sort);
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                //发布
                gotoFaBu();
            }
        });
        xListView = (XListView) findViewById(R.id.house_xlvId);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        adapter = new Adapter(this,mData,R.layout.item_card_new);
        xListView.setAdapter(adapter);

        bottomMenuDialog = new BottomMenuDialog(HouseLifeService.this, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position){
                    case 0://分享
                        // Picks the share image: thumbnail if set, else cover, else an empty
                        // string. The choice is written back into the list item itself before
                        // building the ShareBean.
                        String headStr = Tool.isEmptyStr(selectedItem.thumbnail)?Tool.isEmptyStr(selectedItem.cover)?"":selectedItem.cover:selectedItem.thumbnail;
                        selectedItem.thumbnail = headStr;
                        ShareBean shareBean = new ShareBean(selectedItem);
                        UITool.doShare(HouseLifeService.this,shareBean);
                        break;
                    case 1://举报or删除
                        // Position 1 is "删除" for the viewer's own post and "举报" for anyone else's,
                        // matching the menu labels chosen in the adapter from the same accId
                        // check.
                        if (TextUtils.equals(selectedItem.accId,UserInfoValue.getMyAccId())) {
                            //自己
                            UITool.showDialogTwoButton(HouseLifeService.this, "确认删除？", new Runnable() {
                                @Override
                                public void run() {
                                    deleMomment();
                                }
                            });
                        }else {
                            //举报
                            ReportDialog dialog = new ReportDialog(HouseLifeService.this,selectedItem.mid,"7",selectedItem.parentId,selectedItem.mid,selectedItem.parentType,"",null);
                            dialog.show();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() throws JSONException {
        // A pull during a running request only stops the header animation; without this, a second
        // getData call would return at once and the list would keep spinning.
        if (isLoading){
            xListView.stop();
            return;
        }
        isRefresh = true;
        currentPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        if (isLoading){
            xListView.stop();
            return;
        }
        // The page is raised before the request; the error callbacks in getData lower it again if
        // the request fails, so a retry asks for the same page.
        currentPage++;
        getData();
    }

    @Override
    public void onErrorViewRefresh() {
        //错误刷新
        getChangeHolder().showLoadingView();
        // Only the page is reset, not isRefresh; the error view appears only when mData is empty,
        // so there are no old rows to clear.
        currentPage = 1;
        getData();
    }

    private void getData(){
        // Repeated calls while a request is pending are ignored, so page changes made by the
        // callers must follow this same guard.
        if (isLoading){return;}
        isLoading = true;
        HouseClient.getHouseLifeService(sort, currentPage, new Client.RequestCallback<List<LifeService>>() {
            @Override
            public void onSuccess(List<LifeService> result) throws JSONException {
                // A page of fewer than 15 rows is taken as the last one. For example, 12 rows
                // switch load-more off, while 15 rows leave it on for the next page.
                if ((result.size()<15)){
                    xListView.setPullLoadEnable(false);
                }else {
                    xListView.setPullLoadEnable(true);
                }
                if (isRefresh){
                    mData.clear();
                }
                mData.addAll(result);
                // Empty or non-empty is decided on the whole list after merging, not on the page.
                // So an empty later page keeps the rows already shown.
                if (!Tool.isEmptyList(mData)){
                    getChangeHolder().showDataView(xListView);
                }else {
                    getChangeHolder().showEmptyView();
                }
                adapter.notifyDataSetChanged();
                xListView.stop();
                isLoading = isRefresh = false;
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                // Undoes the increment from onLoadMore so the failed page is asked for again next
                // time. Page 1 is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // The full error view replaces the list only when nothing is shown yet; with rows
                // on screen, the failure just stops the pull animation.
                if (mData.size() == 0) {
                    getChangeHolder().showErrorView();
                }
                xListView.stop();
                isLoading = isRefresh = false;
            }

            @Override
            public void onNetError(int errStatus) {
                if (currentPage > 1) {
                    currentPage--;
                }
                if (mData.size() == 0) {
                    getChangeHolder().showErrorView();
                }
                xListView.stop();
                isLoading = isRefresh = false;
            }
        });
    }

    /**
     * 列表
     */
    class Adapter extends BaseCommonAdapter<LifeService> {
        public Adapter(Context context, List<LifeService> list, int mLayoutResId) {
            super(context, list, mLayoutResId);
        }

        @Override
        public void convert(ViewHolder holder,final LifeService item) {
            RoundedImageView head_iv = (RoundedImageView) holder.getView(R.id.head_iv);
            GlideUtils.glideIcon(mContext,item.icon,head_iv);//头像
            StringBuilder con1 = new StringBuilder();
            // A non-empty price is put in front of the content in an orange font tag, and the
            // joined string is parsed as HTML. Without a price, only the content is shown.
            if (item.price.length()>0){
                con1.append("<font color='"+"#ff552e"+"'>"+item.price+"  "+"</font>");
            }
            con1.append(item.content);
            TextView contentTv = (TextView) holder.getView(R.id.contentTv);
            contentTv.setText(Html.fromHtml(con1.toString()));//内容
            TextView time_tv = (TextView) holder.getView(R.id.time_tv);
            time_tv.setText(item.timeUpdate);//时间

            holder.setText(R.id.name_tv,item.nick);
            ImageView ivGender = (ImageView) holder.getView(R.id.ivGender);
            ivGender.setVisibility(View.VISIBLE);
            // A gender of 1 shows the boy icon, 0 shows the girl icon, and any other value hides
            // the icon. It is made visible first, so a reused row hidden earlier shows it again.
            if(item.gender==1)
                ivGender.setImageResource(R.mipmap.boy);
            else if(item.gender==0)
                ivGender.setImageResource(R.mipmap.girl);
            else
                ivGender.setVisibility(View.GONE);

            NewMultiImageView newMultiImageView = (NewMultiImageView) holder.getView(R.id.newMultiImageView);
            newMultiImageView.setList(item.picsMatrix,item.picsCount);//图片

            final ImageView ivMap = (ImageView) holder.getView(R.id.ivMap);
            TextView tvAdress = (TextView) holder.getView(R.id.tvAdress);

            if(Tool.isEmptyStr(item.address)){
                ivMap.setVisibility(View.GONE);
                tvAdress.setVisibility(View.GONE);
                // The listener is cleared so a reused row that had an address no longer opens the
                // previous item's location.
                tvAdress.setOnClickListener(null);
            }else{
                ivMap.setVisibility(View.VISIBLE);
                tvAdress.setVisibility(View.VISIBLE);
                tvAdress.setText(item.address);
                tvAdress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityServiceActivity.start(HouseLifeService.this,item.location.lon,item.location.lat,item.sort,item.mid);
                    }
                });
            }

            holder.getView(R.id.dotBody).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更多
                    selectedItem = item;
                    //根据是否是自己显示底部菜单
                    String[] menus = null;
                    // The menu labels must stay in the order share-then-delete/report, because the
                    // dialog's onSelected callback handles them by position (0 and 1).
                    if (TextUtils.equals(selectedItem.accId,UserInfoValue.getMyAccId())) {
                        //自己
                        menus = new String[]{"分享","删除"};
                    }else {
                        //不是自己
                        menus = new String[]{"分享","举报"};
                    }
                    bottomMenuDialog.setMenus(menus);
                    bottomMenuDialog.show();
                }
            });

            //头像
            head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeMainActivity.start((Activity) mContext, item.accId);
                }
            });
            //点击item
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMomentDetailActivity.start(mContext,item.mid,item.parentType,"服务","",-1);
                }
            });
        }
    }

    /**
     * 删除动态
     */
    private void deleMomment(){
        // The item is kept in a local so the success callback removes the post that was actually
        // deleted, even if selectedItem changes while the request is pending.
        final LifeService item = selectedItem;
        HouseClient.delMinePublished(selectedItem.mid, selectedItem.parentId, selectedItem.parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                toast("已删除");
                // After removing the last row, the empty view is shown, which offers the publish
                // button again.
                mData.remove(item);
                adapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    getChangeHolder().showEmptyView();
                }
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                toast(strMsg);
            }

            @Override
            public void onNetError(int errStatus) {
                toast("删除失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 286 is the request code passed to ServiceActivity.start in gotoFaBu, so only results
        // from the publish screen get here.
        if (resultCode == RESULT_OK && requestCode == 286){
            try {
                if (data.hasExtra("jsonObject")){
                    // The new post comes back as a JSON string and is parsed into a LifeService.
                    // Any parse or lookup exception is caught below, so a bad result only skips
                    // the insert.
                    LifeService lifeService =  JSON.parseObject(data.getStringExtra("jsonObject"),LifeService.class);
                    // The server's update time is replaced with a fixed "just now" label for
                    // display, and the post is inserted at position 0 without reloading the page.
                    lifeService.timeUpdate = "1秒前";
                    mData.add(0, lifeService);
                    adapter.notifyDataSetChanged();
                    // When the list was empty before publishing, the data view has to be shown
                    // again, or the new row would stay hidden behind the empty view.
                    if (getChangeHolder().isShowEmptyView()) {
                        getChangeHolder().showDataView(xListView);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //登录事件
    private String className;
    private void subLogInEvent() {
        // The login event is subscribed only when the screen opens while logged out. className
        // stays null otherwise.
        if (UserInfoValue.isLogin()) {
            return;
        }
        this.className = this.getClass().getSimpleName();
        Tool.subLogInEvent(this,new EventListence<LoginSuccessEvent>(){

            @Override
            public void callBack(LoginSuccessEvent beans) {
                // Only login events carrying this activity's simple class name, which gotoFaBu
                // passes to the login screen, resume publishing. Logins started from other screens
                // are ignored.
                if (TextUtils.equals(beans.eventName,className)){
                    //登录成功
                    gotoFaBu();
                }
            }
        });
    }
}
