/*
 * Shows one activity post, chosen by the "parentId" extra. It loads the post with
 * FindClient.funcDetail and fills the publisher header, the detail fields, the pictures, the
 * sign-up avatars and the first page of comments. The viewer can then comment, reply, delete or
 * copy comments, sign up or cancel, chat, collect, share or report. The loaded FuncDetail is held
 * in shuju and edited in place after each successful request, and then initBottomBody and
 * initAplayFunc redraw from it. Actions that need login start LoginPhoneActivity with an event
 * name, and subLogInEvent reruns the matching action when the login event arrives. The canClick
 * flag, taken by cheakNet and released by recoverNet, stops a guarded request from starting while
 * another is pending.
 */
package com.evtavel.net.buz.activity.activity_find.Function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FuncManagerActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FuncMemListActivity;
import com.evtavel.net.buz.activity.activity_find.manager.MemberManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.ViewHolder;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.adapter.circle.RecycleCommentAdapter;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Finds.FuncDetail;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.entity.ReplyBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CommentAdapterClickListener2;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.RecomCallback;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.MultiImageView;
import com.evtavel.net.buz.ui.widget.MyScrollview;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.ScrollViewLinearLayoutManager;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */

public class FuncDetailActivity extends BaseActivity implements View.OnClickListener{

    private AppTitleBar titleBar;
    private MyScrollview bodyLayout;

    /**
     * Page size for comments. A page shorter than this is taken as the last one, both in
     * initComment and in getMoreComment.
     */
    private int commentCount = 20;//每页评论数量
    /**
     * Request code that onActivityResult watches for, to reload the detail after member management
     * returns.
     */
    private int gotoMemberManagerActivityRequestCode = 112;//成员管理
    private int gotoFuncManagerActivityRequestCode = 113;//管理
    /**
     * Index into the comment list. The click listeners set it before the menu or reply box opens,
     * sendComment and deleItemNet read it, and sendComment resets it to -1 after a post.
     */
    private int replyPosition = -1;//回复列表位置
    /**
     * Set by initBottomBody: 1 when the viewer published this activity, 0 otherwise. It decides
     * what both bottom buttons do, here and in the login replay.
     */
    private int acc ;
    /**
     * Next comment page to request. Page one comes inside the detail response, so paging starts at
     * 2, and getMoreComment clears the list before adding when this is 1.
     */
    private int pg = 2;
    /**
     * Stays 0 until the collect state is toggled here. focus sets 2 after collecting and 1 after
     * uncollecting, and onDestroy broadcasts only for 1.
     */
    private int collectNum;//收藏状态：1取消收藏，2已收藏
    private int commentsNum;//评论数量

    /**
     * Empty while logged out. It is compared with comment and post owner ids to decide the delete
     * menu and member visibility.
     */
    private String accId;//我的id
    /**
     * Empty for a top-level comment. Any non-empty value sends sendComment down the reply branch.
     */
    private String replyAccId;//回复评论人id
    private String fAccId;//回復評論人的接收人Id
    private String parentId;//内容Id
    private String parentType="activity";
    /**
     * Id of the comment being replied to; empty for a top-level comment.
     */
    private String cid = "";//评论Id
    /**
     * True while more comment pages may exist. When false, the footer is hidden and load-more
     * requests are ignored.
     */
    private boolean canLoadMore = true;
    /**
     * Lock taken by cheakNet and released by recoverNet or by the error callbacks of
     * getMoreComment.
     */
    private boolean canClick = true;

    private FuncDetailActivity instance;
    private List<MyComment> commentsData = new ArrayList<>();//评论集合
    /**
     * Null until the first successful load. Click handlers reading it assume the data view, which
     * appears only after load, is what was tapped.
     */
    private FuncDetail shuju;
    private ScrollViewLinearLayoutManager linearLayoutManager;
    private LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;
    private MyComment myComment;
    private User user;
    /**
     * Set while funcDetail is in flight so that a second initData call is dropped instead of
     * overlapping.
     */
    private boolean isLoad;

    private LinearLayout ll3,ll2,sendByttonLL;
    private BottomMenuDialog commentBottomMenuDialog;
    private RecycleCommentAdapter commentAdapter;
    private FrameLayout ll_right;
    private View sendButton;
    private TextView tv_bomleft,tv_bomright;
    private EditText commentEditText;
    private LinearLayout ll5;
    private View mAplayLine;
    private RoundedImageView iv_uimg;
    private TextView  tv_uname,tv_age,tv_job,tv_cname,tv_ccomments,tv_cbmnum,sendText,tv_ctel,tv_ctime,tv_caddress,tv_cgender,tv_cperson,tv_ccontent;
    private ImageView iv_gender,iv_cimg,iv1_right,iv2_right;
    private TopMenuDialog topMenuDialog;
    private RecyclerView commentListView;
    private View  mBody,editTextTure;
    private LinearLayout bottomId;
    private GridView gv_bmicon;
    private CommuntityListView gv_biaoqian;
    private MultiImageView multiImagView;
    /**
     * Integer division by 75, e.g. a 1080-pixel screen gives 14, so the avatar grid gets 28 pixels
     * of horizontal spacing.
     */
    private int paddingL;
    private BaseCommonAdapter<Member> adapter;
    /**
     * The id is stored under "parentId", the same key onCreate reads back.
     */
    public static void start(Context context,String  parenId) {
        Intent intent = new Intent(context, FuncDetailActivity.class);
        intent.putExtra("parentId", parenId);
        if (!(context instanceof Activity)) {
            //如果不是activity中启动的，那么必须设置这个flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_func_detail);
        // Records an analytics event for opening the detail page.
        Um.get().eve_activityDetail(this);
        // The login subscription is made only while logged out, so an action that first required
        // login can resume after it.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }
        // instance must be set before initialize, which hands it to the layout manager, the
        // adapter and the inflater.
        instance = this;
        parentId = getIntent().getStringExtra("parentId");
        user = LocalValue.getSingleObject("userInfo", User.class);
        // Stays empty when logged out. The login callback refreshes it later.
        accId = UserInfoValue.isLogin() ? UserInfoValue.getMyAccId() : "";
        paddingL = ScreenUtil.screenWidth/75;
        initialize();
        initListence();
        createDialog();
        // The loading view stays up until the first initData result swaps in the data, empty or
        // error view.
        getChangeHolder().showLoadingView();
        initData(true);
    }

    /**
     * 功能：处理登录事件
     */
    private void subLogInEvent() {
        // The callback gets the event name passed to LoginPhoneActivity.start2, and each case
        // repeats the matching logged-in branch of onClick or the menu. accId is refreshed first
        // because the ownership checks compare against it.
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                accId = UserInfoValue.getMyAccId();
                switch (event.eventName) {
                    case "FuncDetailActivity_chat":
                        // Same as the bottom-left button: the publisher opens the member list, and
                        // anyone else opens a private chat.
                        if (acc == 1) {
                            FuncMemListActivity.start(instance,parentId);
                        } else {
                            // Falls back to a fixed nickname when the publisher's nick is empty.
                            // The isFriend value 1 is passed as "1", and any other value as "2".
                            SFChatKit.startP2PChat(instance,shuju.accId, Tool.isEmptyStr(shuju.nick)?"客服":shuju.nick, "",1,shuju.isFriend==1?"1":"2",null);
                        }
                        break;
                    case "FuncDetailActivity_join":
                        if (acc==1){
                            MemberManagerActivity.start(instance,shuju.isOpen,parentId,gotoMemberManagerActivityRequestCode);
                        }else {
                            // memState "0" means not signed up and "10" means signed up, matching
                            // the labels in initBottomBody. Any other state does nothing.
                            if (shuju.memState.equals("0")){
                                initAddMember();
                            }else if(shuju.memState.equals("10")){
                                UITool.showDialogTwoButton(instance, "确定要取消报名？", new Runnable() {
                                    @Override
                                    public void run() {
                                        initDelMember();
                                    }
                                });
                            }
                        }
                        break;
                    // Opens the input bar for a top-level comment aimed at the publisher.
                    case "FuncDetailActivity_comment":
                        editTextTure.setVisibility(View.VISIBLE);
                        bottomId.setVisibility(View.GONE);
                        skipComment(1,"","","",shuju.accId);
                        break;
                    case "FuncDetailActivity_comment2":
                        // sendComment returns at once unless the text watcher has marked the box
                        // as non-blank.
                        sendComment();
                        break;
                    case "FuncDetailActivity_focus":
                        focus(shuju);
                        break;
                }
            }
        });
    }

    private void initialize() {
        // Registers the loading, empty and error layouts that getChangeHolder switches between.
        initChangeHolder(R.layout.commen_loading, R.layout.commen_empty, R.layout.commen_error);
        titleBar  = (AppTitleBar) findViewById(R.id.titleBar);
        mBody =findViewById(R.id.body);
        // Hides the title bar's default right area and shows the image area holding the manage
        // icon and the menu icon.
        titleBar.findViewById(R.id.right_ll).setVisibility(View.GONE);
        ll_right = (FrameLayout) titleBar.findViewById(R.id.right_imom_ll);
        ll_right.setVisibility(View.VISIBLE);
        iv1_right = (ImageView) titleBar.findViewById(R.id.right_imom_iv) ;
        iv1_right.setVisibility(View.VISIBLE);
        iv2_right = (ImageView) titleBar.findViewById(R.id.right_imom_menu_iv);
        bodyLayout = (MyScrollview) findViewById(R.id.myScrollview);
        bodyLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //顶部布局
        iv_uimg= (RoundedImageView) findViewById(R.id.iv_func_detail_uimg);
        tv_uname = (TextView) findViewById(R.id.tv_func_detail_uname);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_job = (TextView) findViewById(R.id.tv_job);
        gv_biaoqian = (CommuntityListView) findViewById(R.id.gv_biaoqian);
        //详情布局
        iv_cimg = (ImageView) findViewById(R.id.iv_func_detail_cimg);
        tv_cname = (TextView) findViewById(R.id.tv_func_detail_cname);
        tv_ctime = (TextView) findViewById(R.id.tv_func_detail_ctime);
        tv_caddress = (TextView) findViewById(R.id.tv_func_detail_caddress);
        tv_cperson = (TextView) findViewById(R.id.tv_func_detail_cperson);
        tv_cgender = (TextView) findViewById(R.id.tv_func_detail_cgender);
        tv_ccontent = (TextView) findViewById(R.id.tv_func_detail_ccontent);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
        tv_cbmnum = (TextView) findViewById(R.id.tv_func_detail_cbmnum);
        ll2 = (LinearLayout) findViewById(R.id.ll_func_details2);
        mAplayLine = findViewById(R.id.apply_line);
        gv_bmicon = (GridView) findViewById(R.id.gv_func_detail_bmicon);
        ll3 = (LinearLayout) findViewById(R.id.ll_func_details3);
        tv_ccomments = (TextView) findViewById(R.id.tv_func_detail_ccomments);
        findViewById(R.id.ll_func_details4).setOnClickListener(this);
        //底部
        tv_bomleft = (TextView) findViewById(R.id.tv_func_detail_bomleft);
        tv_bomright = (TextView) findViewById(R.id.tv_func_detail_bomright);
        bottomId = (LinearLayout) findViewById(R.id.bottomId);
        // Hidden until the first successful load, so no bottom action can run before shuju exists.
        bottomId.setVisibility(View.GONE);
        ll5 = (LinearLayout) findViewById(R.id.ll_func_details5);
        tv_ctel = (TextView) findViewById(R.id.tv_func_detail_ctel);
        sendButton = findViewById(R.id.sendButton);
        commentEditText= (EditText) findViewById(R.id.commentEditText);
        sendByttonLL= (LinearLayout) findViewById(R.id.sendByttonLL);
        sendText=(TextView) findViewById(R.id.sendText);
        commentListView = (RecyclerView) findViewById(R.id.noScrollListview);
        commentListView.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new ScrollViewLinearLayoutManager(instance,LinearLayoutManager.VERTICAL,false);
        commentListView.setLayoutManager(linearLayoutManager);
        // The adapter shares the commentsData list, so changes to that list show up after the
        // wrapper is notified.
        commentAdapter = new RecycleCommentAdapter(instance,commentsData,R.layout.activity_imoment_detail_item,mCommentAdapterClickListener2);
        commentAdapter.setCommentParentType(parentType,parentId,parentId);
        // The wrapper adds loadMoreView as a footer. Change notifications must therefore go to
        // loadMoreWrapper, not to commentAdapter.
        loadMoreWrapper = new LoadMoreWrapper(commentAdapter);
        loadMoreView = LayoutInflater.from(instance).inflate(R.layout.comment_load_more, null);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The footer can come into view before the detail arrives or after the last page,
                // so both conditions are checked.
                if (canLoadMore && shuju != null) {
                    getMoreComment();
                }
            }
        });
        commentListView.setAdapter(loadMoreWrapper);
        // Container of the comment input. It is shown in place of bottomId while composing, and
        // sendComment swaps them back on success.
        editTextTure = findViewById(R.id.editTextTure);
    }

    private void initListence() {
        // Most taps are routed to onClick by view id.
        findViewById(R.id.ll_func_details1).setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll2.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editTextTure.setOnClickListener(this);
        iv1_right.setOnClickListener(this);
        iv2_right.setOnClickListener(this);
        tv_bomright.setOnClickListener(this);
        tv_bomleft.setOnClickListener(this);
        gv_bmicon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any avatar opens the full member list; the tapped position is not used.
                gotoFindComActivity();
            }
        });
        commentEditText.addTextChangedListener(new MyAfterTextWatcher(){
            @Override public void myAfterTextChanged(Editable p1) {
                // Whitespace-only text counts as empty, so the send button stays grey and
                // canSendComment stays false.
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    canSendComment = true;
                    sendText.setTextColor(ContextCompat.getColor(instance, R.color.white_ffffff));
                    ((GradientDrawable) sendByttonLL.getBackground()).setColor(ContextCompat.getColor(instance, R.color.colorBackground));
                } else {
                    canSendComment = false;
                    sendText.setTextColor(ContextCompat.getColor(instance,R.color.textColor97));
                    ((GradientDrawable) sendByttonLL.getBackground()).setColor(ContextCompat.getColor(instance, R.color.edit_bg));
                }
            }
        });
    }


    private void createDialog() {
        // Both dialogs are built once and reused, and their menus are set again before each show.
        commentBottomMenuDialog = new BottomMenuDialog(instance, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    // The menu is {"删除","复制"} for the viewer's own comment and {"复制"} otherwise.
                    // So position 0 deletes only when myComment belongs to the viewer, and copies
                    // in every other case.
                    case 0:
                        if (TextUtils.equals(myComment.accId,accId)) {
                            deleItemNet(myComment);
                        } else {
                            Tool.copyText(myComment.content);
                        }
                        break;
                    case 1:
                        Tool.copyText(myComment.content);
                        break;
                }
            }
        });
        // Positions follow the arrays built in showMoreMenu: share, collect or uncollect, report.
        topMenuDialog = new TopMenuDialog(this, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position){
                    case 0:
                        share();
                        break;
                    case 1:
                        // Collecting needs login. Otherwise the login screen is opened with the
                        // focus event, which subLogInEvent replays.
                        if (UserInfoValue.isLogin()) {
                            focus(shuju);
                        } else {
                            LoginPhoneActivity.start2(instance,"FuncDetailActivity_focus");
                        }
                        break;
                    case 2:
                        new ReportDialog(instance, parentId, "4",shuju.cityId,"","","",null).show();
                        break;
                }
            }
        });
    }

    /**
     * isFirsr is true for the first load and for retries from the error view, and false for a
     * reload after a manager screen returns.
     */
    private void initData(final boolean isFirsr){
        if (isLoad) return;
        isLoad = true;
        FindClient.funcDetail(parentId, new Client.RequestCallback<FuncDetail>() {
            @Override
            public void onSuccess(FuncDetail func) {
                isLoad = false;
                if(isFirsr) {
                    // A null result or one without accId is treated as a cancelled activity, and
                    // the empty page is shown.
                    if(func==null||TextUtils.isEmpty(func.accId)) {
                        showEmpty();
                    } else {
                        getChangeHolder().showDataView(mBody);
                        bottomId.setVisibility(View.VISIBLE);
                        dealData(func);
                    }
                } else {
                    // On a reload, this dismisses the wait dialog shown by onActivityResult. An
                    // invalid result leaves the current content untouched.
                    dismissWaitDialog();
                    if (func!=null&&!TextUtils.isEmpty(func.accId)) {
                        dealData(func);
                    }
                }
            }

            @Override
            public void onStateError(int i, String s) {
                isLoad = false;
                toast(s);
                // On a first load, the error view is shown, and its refresh action calls
                // onErrorViewRefresh.
                if(isFirsr) {
                    getChangeHolder().showErrorView();
                } else {
                    dismissWaitDialog();
                }
            }

            @Override
            public void onNetError(int i) {
                isLoad = false;
                toast(Tool.ERROR_STE);
                if(isFirsr) {
                    getChangeHolder().showErrorView();
                } else {
                    dismissWaitDialog();
                }
            }
        });
    }

    private void dealData(FuncDetail func){
        // shuju must be assigned before the init calls, because each of them reads it.
        shuju = func;
        initAdapter();
        initPices(shuju.pics);
        initAplayFunc();
        initBottomBody();
        initComment();
    }

    private void initComment(){
        tv_ccomments.setText("评论 " + shuju.commentCount);
        // The list is replaced, not appended, so a reload does not duplicate comments.
        commentsData.clear();
        commentsData.addAll(shuju.comments);
        // A null count counts as 0. A non-numeric string would throw NumberFormatException.
        commentsNum = Integer.parseInt(shuju.commentCount != null ? shuju.commentCount : "0");
        tv_ccomments.setText("评论 " + commentsNum);
        if (!Tool.isEmptyList(commentsData)) {
            loadMoreWrapper.notifyDataSetChanged();
            // For example, 12 embedded comments is fewer than 20, so paging stops. With exactly
            // 20, pg becomes 2 and the footer shows.
            if (shuju.comments.size() < commentCount) {
                // With pg at 1, any later fetch would restart from page one, and getMoreComment
                // clears the list in that case.
                pg = 1;
                noCanLoadMore();
            } else {
                pg = 2;
                canLoadMore = true;
                loadMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no comments at all, the footer is hidden and no further page is requested.
            canLoadMore = false;
            loadMoreView.setVisibility(View.GONE);
        }
    }

    private void initAdapter(){
        UITool.setName(shuju.nick,tv_uname);
        UITool.setGender(shuju.gender,iv_gender);
        UITool.setAgeColor(shuju.generation,tv_age);
        // The relation tags get a new adapter on each call, and the grid is hidden when the list
        // is empty.
        CircleRelationAdapter adapter = new CircleRelationAdapter(instance);
        gv_biaoqian.setAdapter(adapter);
        UITool.setRelation(shuju.relation,adapter);
        UITool.setViewGoneOrVisible(!Tool.isEmptyList(shuju.relation),gv_biaoqian);
        UITool.setIcon(shuju.icon,iv_uimg);
        UITool.setName(shuju.sort,tv_cname);
        GlideUtils.glideHouseItemIcon(mBaseActivity,shuju.sortIcon,iv_cimg);

        // Type "1" shows a start-to-end range and the phone row. Any other type shows only the
        // start time and hides the phone row.
        if (shuju.typeId.equals("1")){
            tv_ctime.setText("时间:" + shuju.startTime + "-" + shuju.endTime);
            String time = "";
            // Compares the first four characters of both times as integers. When the end's value
            // is larger, the full end time is shown; otherwise only its last 11 characters. Both
            // strings must start with four digits, and endTime must be at least 11 characters
            // long.
            if (Integer.parseInt(shuju.startTime.substring(0,4))<Integer.parseInt(shuju.endTime.substring(0,4))) {
                time = shuju.endTime;
            } else {
                time = shuju.endTime.substring(shuju.endTime.length() - 11, shuju.endTime.length());
            }
            tv_ctime.setText("时间:" + shuju.startTime+"至"+time);
            ll5.setVisibility(View.VISIBLE);
            tv_ctel.setText("电话:" + shuju.tel);
        }else {
            tv_ctime.setText("时间:" + shuju.startTime);
            ll5.setVisibility(View.GONE);
        }

        tv_caddress.setText("地点:" + shuju.address);
        tv_cperson.setText("人数:" + shuju.person);

        String ss = "";
        String sex = shuju.genderLimit;

        // genderLimit must be non-null. "0", "1" and "2" map to labels, and any other value leaves
        // the label empty.
        if (sex.equals("0")){
            ss = "男女不限";
        }else if (sex.equals("1")){
            ss = "限男士";
        }else if (sex.equals("2")){
            ss = "限女士";
        }

        tv_cgender.setText("性别:" + ss);
        tv_ccontent.setText(shuju.content);
    }

    private void initBottomBody(){
        // Decides publisher view versus visitor view by comparing the post owner with the current
        // account id.
        if (shuju.accId.equals(UserInfoValue.getMyAccId())){//发布者
            // A count of "0" shows the bare label; otherwise the count is appended, e.g. "收藏者3".
            if (shuju.newCollectCount.equals("0")) {
                tv_bomleft.setText("收藏者");
            } else {
                tv_bomleft.setText("收藏者" + shuju.newCollectCount);
            }
            if (shuju.newMemCount.equals("0")){
                tv_bomright.setText("新报名");
            } else {
                tv_bomright.setText("新报名" + shuju.newMemCount);
            }
            acc = 1;
            iv1_right.setImageResource(R.mipmap.funcguanli);
            iv2_right.setImageResource(R.mipmap.fengxiang_hui);
        }else {
            tv_bomleft.setText("私聊");
            acc = 0;
            // Nothing in this method makes iv1_right or tv_bomright visible again once they have
            // been hidden.
            iv1_right.setVisibility(View.GONE);
            iv2_right.setImageResource(R.mipmap.dian_dan);
            iv2_right.setPadding(3,0,3,30);
            if (shuju.memState.equals("0")){
                tv_bomright.setText("报名");
            }else if (shuju.memState.equals("10")){
                tv_bomright.setText("取消报名");
            }else if (shuju.memState.equals("20")||shuju.memState.equals("30")){
                tv_bomright.setVisibility(View.GONE);
            }
        }
    }

    private void initAplayFunc(){
        // ll3 is shown only when memCount is non-zero.
        tv_cbmnum.setText("已报名 "+shuju.memCount);
        UITool.setViewGoneOrVisible(shuju.memCount!=0,ll3);
        //判断是否是自己的id和是否公开：若Id不相等并且未公开--隐藏
        if (!TextUtils.equals(accId,shuju.accId)&&shuju.isOpen.equals("0")){
            UITool.setViewGoneOrVisible(false,ll2);
            UITool.setViewGoneOrVisible(false,ll3);
            UITool.setViewGoneOrVisible(false,mAplayLine);
        }
        if (!Tool.isEmptyList(shuju.members)){
            gv_bmicon.setHorizontalSpacing(paddingL*2);
            List<Member> members = new ArrayList<>();
            // At most five avatars are shown. subList returns a view backed by shuju.members, not
            // a copy.
            if (shuju.members.size()>5){
                members = shuju.members.subList(0,5);
            }else {
                members.addAll(shuju.members);
            }
            // A new adapter is built on each call, so sign-up changes show after initAddMember or
            // initDelMember calls this again.
            adapter = new BaseCommonAdapter<Member>(instance, members, R.layout.imageview) {
                @Override
                public void convert(ViewHolder viewHolder, Member item) {
                    ImageView iv = viewHolder.getView(R.id.iv_imageview);
                    UITool.setIcon(item.icon,iv);
                }
            };
            gv_bmicon.setAdapter(adapter);
        }
    }

    private void initPices(final List<PicBean> pices) {
        if (!Tool.isEmptyList(pices)) {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(pices);
            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The pager gets every picture URL, the tapped index, the tapped view's
                    // measured size and its screen location.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                            view.getMeasuredHeight());
                    List<String> urlList = new ArrayList<String>();
                    for (PicBean picBean : pices) {
                        urlList.add(picBean.url);
                    }
                    int screenLocation[] = new int[2];
                    view.getLocationOnScreen(screenLocation);

                    ImagePagerActivity.startImagePagerActivity(instance, urlList, position, imageSize,screenLocation);
                    // Turns off the default transition animation for the pager launch.
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_func_details1://发布者主页
                MeMainActivity.start(this,shuju.accId);
                break;

            case R.id.ll_func_details2:
            case R.id.ll_func_details3://报名成员
                gotoFindComActivity();
                break;

            // A logged-in tap opens a top-level comment; otherwise login is requested with the
            // matching replay event.
            case R.id.ll_func_details4://评论区域
                //判断是否登录
                if (UserInfoValue.isLogin()) {
                    editTextTure.setVisibility(View.VISIBLE);
                    bottomId.setVisibility(View.GONE);
                    skipComment(1, "", "","", shuju.accId);
                } else {
                    LoginPhoneActivity.start2(instance, "FuncDetailActivity_comment");
                }
                break;

            case R.id.right_imom_iv://活动管理
                // Only the publisher sees this icon, because initBottomBody hides it for visitors.
                FuncManagerActivity.start(instance,parentId,gotoFuncManagerActivityRequestCode);
                break;

            case R.id.right_imom_menu_iv://菜单
                // The menu icon is visible before the data loads, so a tap at that point is
                // ignored.
                if (shuju == null) break;
                // The publisher gets the share sheet directly; a visitor gets the share, collect
                // and report menu.
                if (shuju.accId.equals(UserInfoValue.getMyAccId())) {//自己发布的活动
                    share();
                } else {
                    showMoreMenu();
                }
                break;

            case R.id.sendButton://发送评论
                if (UserInfoValue.isLogin()) {
                    sendComment();
                } else {
                    LoginPhoneActivity.start2(instance, "FuncDetailActivity_comment2");
                }
                break;

            case R.id.tv_func_detail_bomleft:
                if (UserInfoValue.isLogin()) {
                    if (acc == 1) {
                        FuncMemListActivity.start(instance,parentId);
                    } else {
                        SFChatKit.startP2PChat(instance,shuju.accId, Tool.isEmptyStr(shuju.nick)?"客服":shuju.nick, "",1,shuju.isFriend==1?"1":"2",null);
                    }
                } else {
                    LoginPhoneActivity.start2(instance, "FuncDetailActivity_chat");
                }
                break;

            case R.id.tv_func_detail_bomright:
                // The publisher manages members with a request code, so onActivityResult reloads
                // afterwards. A visitor signs up or cancels.
                if (UserInfoValue.isLogin()) {
                    if (acc==1){
                        MemberManagerActivity.start(instance,shuju.isOpen,parentId,gotoMemberManagerActivityRequestCode);
                    }else {
                        if (shuju.memState.equals("0")){
                            initAddMember();
                        }else if(shuju.memState.equals("10")){
                            UITool.showDialogTwoButton(instance, "确定要取消报名？", new Runnable() {
                                @Override
                                public void run() {
                                    initDelMember();
                                }
                            });
                        }
                    }
                } else {
                    LoginPhoneActivity.start2(this, "FuncDetailActivity_join");
                }
                break;
        }
    }

    private void gotoFindComActivity(){
        // Opens the member list only when someone has signed up; otherwise it shows a short
        // message.
        if (shuju.memCount!=0){
            FindComActivity.start(instance,"3",parentId);
        }else {
            toast("暂无报名成员");
        }
    }

    private void showMoreMenu(){
        // isCollected "0" means not collected yet. The icons and labels stay index-aligned with
        // the top menu's switch.
        int images[] = new int[]{R.mipmap.fengxiang, shuju.isCollected.equals("0") ? R.mipmap.guanzhu : R.mipmap
                .quxiaoguanzhu, R.mipmap.tousu};
        String texts[] = new String[]{"分享", shuju.isCollected.equals("0") ? "收藏" : "取消收藏", "举报"};
        topMenuDialog.setMenus(images, texts);
        topMenuDialog.show(iv2_right);
    }

    private void initAddMember() {
        // cheakNet returns true while another guarded request is still pending, and the tap is
        // then dropped.
        if (cheakNet(true)) return;
        ComClient.addMember("",parentId,parentType,new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                recoverNet(true);
                toast("报名成功");
                // The response body is not used. The new state is applied locally: signed up, the
                // count raised by one, and the current user inserted first so their avatar leads
                // the grid.
                shuju.memState = "10";
                shuju.memCount ++;
                Member member = new Member();
                // user was read from local storage under "userInfo" in onCreate.
                member.icon = user.getIcon();
                member.accId = user.getAccId();
                member.nick = user.getNick();
                if(shuju.members==null) {
                    shuju.members = new ArrayList<>();
                }
                shuju.members.add(0,member);
                initBottomBody();
                // Both sections are redrawn from the edited shuju, so the label turns into the
                // cancel label.
                initAplayFunc();
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);

            }
        });
    }

    private void initDelMember() {
        // The id sent is read from UserInfoValue at call time.
        if (cheakNet(true)) return;
        ComClient.delMember(UserInfoValue.getMyAccId(),parentId,parentType,new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                recoverNet(true);
                toast("已取消报名");
                shuju.memState = "0";
                shuju.memCount --;
                // The count is floored at zero, so a stale count never shows a negative number.
                if (shuju.memCount<0) shuju.memCount = 0;
                if (shuju.members != null) {
                    for (Member m : shuju.members) {
                        if (TextUtils.equals(m.accId, accId)) {
                            // Only the first matching member is removed. The break is needed
                            // because a for-each loop that removes from an ArrayList and keeps
                            // going throws ConcurrentModificationException.
                            shuju.members.remove(m);
                            break;
                        }
                    }
                }
                initBottomBody();
                initAplayFunc();
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void share(){
        String title = "";
        String fun = "";
        String price = "";
        // typeId "1" and "2" pick an invitation label; any other value leaves it empty.
        if (shuju.typeId.equals("1")){
            fun = "团体邀约";
        }else if(shuju.typeId.equals("2")){
            fun = "私人邀约";
        }
        if (shuju.genderLimit.equals("0")){
            price = "男女不限";
        }else if (shuju.genderLimit.equals("1")){
            price = "限男士";
        }else if (shuju.genderLimit.equals("2")){
            price = "限女士";
        }
        // For example, sort "Hiking", type "1", person "10" and genderLimit "0" give "#Hiking#
        // 团体邀约 10 男女不限 " followed by invite.
        title = "#"+shuju.sort+"# "+fun+" "+shuju.person+" "+price+" "+shuju.invite;

        String content = "";
        if (!TextUtils.isEmpty(shuju.content)) {
            content = shuju.content;
        } else {
            content = "来示例平台，发现更多的同城活动";
        }
        // Uses the bundled share logo when there are no pictures; otherwise the first picture's
        // URL.
        if (Tool.isEmptyList(shuju.pics)) {
            new BottomShareDialog(instance).open(title, content, shuju.shareUrl, R.mipmap.share_logo);
        } else {
            new BottomShareDialog(instance).open(title, content, shuju.shareUrl,
                    shuju.pics.get(0).url);
        }
    }

    private void focus(final FuncDetail func) {
        if (cheakNet(true)) return;
        // Chooses add or delete from the local flag. On success, the flag is flipped in place, so
        // the next showMoreMenu shows the opposite label.
        if (func.isCollected.equals("0")) {
            ComClient.addAttent(parentId,"activity",new Client.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    recoverNet(true);
                    // Notifies RecomCallback listeners with 1 after collecting; the delete branch
                    // sends 0.
                    RecomCallback.get().notifyChanged(1);
                    func.isCollected = "1";
                    ToastUtil.show("已收藏");
                    // Marks the activity as collected, so onDestroy sends no uncollect broadcast.
                    collectNum = 2;
                }

                @Override
                public void onStateError(int code, String msg) {
                    recoverNet(true);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        } else {
            ComClient.delAttent(parentId,"activity", new Client.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    RecomCallback.get().notifyChanged(0);
                    recoverNet(true);
                    ToastUtil.show("已取消");
                    func.isCollected = "0";
                    // Marks the activity as uncollected, so onDestroy broadcasts the cancel when
                    // the screen closes.
                    collectNum = 1;
                }

                @Override
                public void onStateError(int code, String msg) {
                    recoverNet(true);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        }
    }

    /**
     * 跳转打开软键盘
     */

    private void skipComment(int type, String nick, String replyAccId,String cid,String parentAccId) {
        // Stores the reply target that sendComment reads later. Type 1 sets a plain comment hint,
        // type 2 sets a reply hint with the nickname, and any other type leaves the hint
        // unchanged. The input then takes focus and the soft keyboard opens.
        this.replyAccId = replyAccId;
        this.fAccId = parentAccId;
        this.cid = cid;
        if (type == 1) {
            commentEditText.setHint("评论");
        } else if (type == 2) {
            commentEditText.setHint("回复" + nick + ":");
        }
        commentEditText.requestFocus();
        Tool.showSoftInput(commentEditText);
    }

    /**
     * Kept in step with the input text by the text watcher, and checked first by sendComment.
     */
    private boolean canSendComment = false;
    private void sendComment() {
        if (!canSendComment) return;
        String cot = commentEditText.getText().toString().trim();
        // Second check on the trimmed text, in case the watcher state and the box differ.
        if (TextUtils.isEmpty(cot)) {
            ToastUtil.show("评论不能为空");
            return;
        }
        if (cheakNet(true))return;
        // cid is empty for a top-level comment, and fAccId is the publisher for top level or the
        // replied-to author for a reply.
        CommunityClient.postCommonComment(null,parentId, cid,cot, null,shuju.accId,parentId,parentType, fAccId, new Client.RequestCallback<MyComment>() {
            @Override
            public void onSuccess(MyComment comment) throws JSONException {
                recoverNet(true);
                editTextTure.setVisibility(View.GONE);
                bottomId.setVisibility(View.VISIBLE);
                commentEditText.setText("");
                Tool.hideSoftInput(commentEditText);
                // A missing nick is shown as the fixed "我" label.
                if (comment.nick==null) {
                    comment.nick = "我";
                }
                if (!TextUtils.isEmpty(replyAccId)) {
                    // The reply target is built from myComment, the comment last tapped through
                    // the adapter listener.
                    ReplyBean bean = new ReplyBean();
                    bean.accId = myComment.accId;
                    bean.nick = myComment.nick;
                    bean.icon = myComment.icon;
                    List<ReplyBean> replyBeanss = new ArrayList<>();
                    replyBeanss.add(bean);
                    comment.replyAccId = replyBeanss;
                }

                if(TextUtils.isEmpty(replyAccId)) {
                    // While more pages exist, the count is raised and the next page is fetched, so
                    // the new comment is not inserted locally. On the last page, it is appended at
                    // the end and the view scrolls to the bottom.
                    if(canLoadMore) {
                        commentsNum++;
                        tv_ccomments.setText("评论 " + commentsNum);
                        getMoreComment();
                    } else {
                        commentAdapter.getDatas().add(commentAdapter.getItemCount(), comment);
                        loadMoreWrapper.notifyItemInserted(commentAdapter.getItemCount());
                        loadMoreWrapper.notifyDataSetChanged();
                        commentsNum++;
                        tv_ccomments.setText("评论 " + commentsNum);
                        bodyLayout.fullScroll(View.FOCUS_DOWN);
                    }
                } else {
                    // Reply branch: replyPosition must still index the tapped comment. Its reply
                    // list is created if missing, and its count string goes up by one, e.g. "3"
                    // becomes "4" and an empty value becomes "1".
                    if (Tool.isEmptyList(commentAdapter.getDatas())||commentAdapter.getDatas().get(replyPosition).comments==null) {
                        commentAdapter.getDatas().get(replyPosition).comments = new ArrayList<>();
                    }
                    if (TextUtils.isEmpty(commentAdapter.getDatas().get(replyPosition).commentCount)) {
                        commentAdapter.getDatas().get(replyPosition).commentCount = "1";
                    } else {
                        commentAdapter.getDatas().get(replyPosition).commentCount = "" + (Integer.parseInt(commentAdapter.getDatas().get(replyPosition).commentCount) + 1);
                    }
                    // The new reply goes to the front of that comment's replies, and only that row
                    // is refreshed.
                    commentAdapter.getDatas().get(replyPosition).comments.add(0,comment);
                    loadMoreWrapper.notifyItemChanged(replyPosition);
                }
                // Clears the target so a later top-level post does not reuse this index.
                replyPosition = -1;
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                DLog.log("code=" + code + "  msg" + msg);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 功能: 处理删除
     */
    private void deleItemNet(final MyComment myComm) {
        // The success branch drops the comment only if it is still in the list. It then notifies
        // removal at replyPosition, set when the comment was selected, and refreshes the rows
        // after it.
        if (cheakNet(true)) return;
        FindCircleClicent.deleteCommonComment(null,accId,myComm.cid,parentId,parentId,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                recoverNet(true);
                if (commentAdapter.getDatas().contains(myComm)) {
                    commentAdapter.getDatas().remove(myComm);
                    loadMoreWrapper.notifyItemRemoved(replyPosition);
                    loadMoreWrapper.notifyItemRangeChanged(replyPosition, commentAdapter.getDatas().size() - replyPosition);
                    commentsNum--;
                    tv_ccomments.setText("评论 " + commentsNum);
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 功能：加载更多评论
     */
    private void getMoreComment() {
        // cheakNet(false) takes the lock without a wait dialog, since the list footer already
        // shows progress.
        if (cheakNet(false)) return;
        FindCircleClicent.getCommonMoment(accId, pg,parentId,parentType, new Client.RequestCallback<List<MyComment>>() {
            @Override
            public void onSuccess(List<MyComment> commentBeans) throws JSONException {
                recoverNet(false);
                // On page 1, the list is replaced instead of appended.
                if(pg == 1) {
                    commentsData.clear();
                }
                commentsData.addAll(commentBeans);
                loadMoreWrapper.notifyDataSetChanged();

                // A full page moves pg forward and a short page ends paging. For example, 20
                // results on page 2 make pg 3, while 7 results stop paging.
                if (commentBeans.size() < commentCount) {
                    noCanLoadMore();
                } else {
                    pg++;
                }
                bodyLayout.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onStateError(int code, String msg) {
                // Errors end paging and release the lock directly. No wait dialog was shown, so
                // there is nothing to dismiss.
                noCanLoadMore();
                canClick = true;
            }

            @Override
            public void onNetError(int code) {
                noCanLoadMore();
                canClick = true;
            }
        });
    }

    /**
     * 功能：没有评论列表了
     */
    private void noCanLoadMore() {


        // The footer is hidden along with the flag, so the wrapper's load-more listener is not
        // reached again.
        canLoadMore = false;
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Both handlers record the position and comment first, because the menu and sendComment act on
     * them later.
     */
    private CommentAdapterClickListener2 mCommentAdapterClickListener2 = new CommentAdapterClickListener2() {
        @Override public void itemClickListence(final int position) {
            replyPosition = position;
            myComment = commentAdapter.getDatas().get(position);
            // A tap on the viewer's own comment opens the delete or copy menu. A tap on someone
            // else's comment opens a reply addressed to its author.
            if (TextUtils.equals(accId,myComment.accId)) {
                String menus[] = { "删除", "复制"};
                commentBottomMenuDialog.setMenus(menus);
                commentBottomMenuDialog.show();
            } else {
                editTextTure.setVisibility(View.VISIBLE);
                bottomId.setVisibility(View.GONE);
                skipComment(2, myComment.nick, myComment.accId,myComment.cid,myComment.accId);
            }
        }

        @Override public void itemLongClickListence(int position) {
            replyPosition = position;
            myComment = commentAdapter.getDatas().get(position);
            String menus[];
            // A long press always opens a menu, with delete offered only for the viewer's own
            // comment.
            if (TextUtils.equals(accId,myComment.accId)) {
                menus = new String[]{ "删除", "复制"};
            } else {
                menus = new String[]{ "复制"};
            }
            commentBottomMenuDialog.setMenus(menus);
            commentBottomMenuDialog.show();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The detail is reloaded after either manager screen returns, whatever the result code.
        // The wait dialog is shown first, and initData(false) runs after 500 ms and dismisses it.
        if (requestCode == gotoMemberManagerActivityRequestCode||requestCode==gotoFuncManagerActivityRequestCode){
            showWaitDialog(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(false);
                }
            },500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made for login replays.
        RxBus.getInstance().unSubscribe(this);
        // After an uncollect during this visit, a local broadcast carries the id and the
        // "activity" type.
        if (collectNum == 1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id", parentId);
            intent.putExtra("type", "activity");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * 功能：是否可以点击
     */
    private boolean cheakNet(boolean show) {
        // Returns true, meaning busy, when a guarded request is still pending. Otherwise it takes
        // the lock and shows the wait dialog if asked.
        if (!canClick) return true;
        canClick = false;
        if(show) {
            showWaitDialog();
        }
        return false;
    }

    private void recoverNet(boolean hide) {
        // Releases the lock taken by cheakNet, and hides the dialog when the caller showed one.
        canClick = true;
        if(hide) {
            dismissWaitDialog();
        }
    }

    /**
     * 功能：显示空页面
     */
    protected void showEmpty() {
        // The listener customizes the empty view when it appears: the button is hidden, the image
        // and the cancelled-activity text are set, and tapping the image closes the screen.
        getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener() {
            @Override
            public void  onEmptyShow(View view) {
                super.onEmptyShow(view);
                ImageView ivEmpty = (ImageView) view.findViewById(R.id.ivEmpty);
                TextView tvEmptyStr = (TextView) view.findViewById(R.id.tvEmptyStr);
                view.findViewById(R.id.tvEmptyButton).setVisibility(View.GONE);
                ivEmpty.setImageResource(R.mipmap.kong8);
                tvEmptyStr.setText("此活动已被取消");

                //点击空页面图片关闭页面
                ivEmpty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        finish();
                    }
                });
            }
        });
        getChangeHolder().showEmptyView();
    }

    /**
     * 功能：错误页面刷新
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Retries as a first load, so success shows the data view and failure returns to the error
        // view.
        getChangeHolder().showLoadingView();
        initData(true);
    }
}
