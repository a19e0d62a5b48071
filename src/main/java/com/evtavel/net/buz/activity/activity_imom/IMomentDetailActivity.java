/*
 * Shows one community post: the author header, text or priced service text, images, likes and
 * paged comments. The user can like, collect, comment, reply, share and report, and a manager can
 * also pin, mark essence, mute or delete. onCreate reads the intent extras, builds the views and
 * listeners, and then imomentDatail fetches the post; its success callback fills the shared
 * fields, content, likes and first comment page, then measures the header so buttons can scroll to
 * the comments. Most network actions share the canClick flag, which cheakNet takes and recoverNet
 * releases, so they don't overlap. RxBus events from other screens and a login event update
 * comments, follow state and likes, with list refreshes posted through a weak-reference Handler.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_find.MemberShowActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.adapter.circle.CircleRelationAdapter;
import com.evtavel.net.buz.adapter.circle.FavoriteIconAdapter;
import com.evtavel.net.buz.adapter.circle.RecycleCommentAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommentKey;
import com.evtavel.net.buz.entity.CommonMoments;
import com.evtavel.net.buz.entity.CommonMomentsInfo;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.Member;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.MyCommentUpBean;
import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.entity.ReplyBean;
import com.evtavel.net.buz.entity.ShareBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailAttationEvent;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailToCommentEvent;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CommentAdapterClickListener2;
import com.evtavel.net.buz.listener.FindTopEssenceListence;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommentDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.MultiImageView;
import com.evtavel.net.buz.ui.widget.MyScrollview;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.ScrollViewLinearLayoutManager;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.SpanUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.ImageTextButton;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one post. Nearly all state lives in fields that the network callbacks, dialogs
 * and touch handlers read and write on the main thread.
 */
public class IMomentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Self reference used inside anonymous callbacks where a bare this would point at the callback
     * object.
     */
    private IMomentDetailActivity context;
    private User user;
    private AppTitleBar titleBar;
    private RelativeLayout bodyLayout;
    private String accId;
    /**
     * Target comment id for the next sent comment. It is empty for a comment on the post and set
     * by skipComment when replying to a comment.
     */
    private String cid = "";
    /**
     * Account passed as fccId to postCommonComment: the author for post comments, the replied
     * comment's account for replies.
     */
    private String fccId = "";
    /**
     * Single in-flight lock for network actions. cheakNet clears it and recoverNet sets it back,
     * so a second tap while a request runs is ignored.
     */
    private boolean canClick = true;
    /**
     * Set only after the detail request succeeds with comments. onClick refuses every button until
     * then and toasts msg instead.
     */
    private boolean loadOk = false;
    private String msg1 = "数据加载中....";
    private String msg2 = "数据加载失败，请稍后再试...";
    /**
     * Message onClick shows while the post is not loaded. It starts as msg1, becomes the server
     * error text on a state error, and becomes msg2 on a network error.
     */
    private String msg;
    private RecyclerView commentListView;
    /**
     * Next comment page to request. It starts at 2 because the detail call already returns page 1,
     * and drops back to 1 once a short page shows there is no more.
     */
    private int pg = 2;

    private ImageView interestHeadIv;
    private TextView titleTv;
    private ImageTextButton mImageTextButton;

    private TextView contentTv;
    private MultiImageView multiImagView;
    private TextView comment_tv, support_tv;
    private CommuntityListView relationCLV;
    private LinearLayout supportLl;
    private ImageView supportIv;

    private View content_ll;

    private CommuntityListView supportGv;
    private LinearLayout headBody;
    private View line;
    private View line2;
    private View mCall2MsgLine;
    /**
     * Pixel height of everything above the comment list, computed once after layout. It is the
     * scroll offset used to jump to the comments; 0 means it is not measured yet.
     */
    private int headItemBody = 0;
    /**
     * Why the input bar is being opened: 1 or 2 for a comment on the post, 3 for a reply to the
     * comment at replyPosition, -1 when idle. switchEditText reads it and resets it.
     */
    private int tankuangType = -1;
    /**
     * Scroll position recorded while the view is not jumped to the comments, so the comment-count
     * button can return there.
     */
    private int scrollViewY = 0;
    private MyScrollview scrollView;
    private TextView textViewTitleName;
    private String parentType;
    private String parentName;
    /**
     * Index of the Tool.parentTypeS entry matched in onCreate. It selects which top-menu layout
     * and actions apply. It stays 0 if nothing matches.
     */
    private int passType;
    private String mid;
    private View loadMoreView;
    private String cityId;
    private int filterMode;

    /**
     * The next twelve fields cache window-coordinate bounds of the expanded input bar (no suffix),
     * the send button (2) and the edit text (3) for dispatchTouchEvent. All-zero bounds mean not
     * measured yet.
     */
    private int left = 0;
    private int left2 = 0;
    private int left3 = 0;
    private int top = 0;
    private int top2 = 0;
    private int top3 = 0;
    private int bottom = 0;
    private int bottom2 = 0;
    private int bottom3 = 0;
    private int right = 0;
    private int right2 = 0;
    private int right3 = 0;
    private TextView textComment;
    private CommonMomentsInfo commonMomentsInfo;
    private ImageView iv_right;
    private LinearLayout commentEt;
    private FrameLayout commentPingButtonFl;
    private FrameLayout commentCountBodyFl;
    private TextView commentCountTv;
    private LoadMoreWrapper loadMoreWrapper;
    private String jubao;
    /**
     * Like count shown next to the like label. Local likes and unlikes change it without
     * refetching.
     */
    private int upsCount = 0;

    /**
     * Height, including margins, of the comment header row, added to headItemBody when scrolling
     * to a reply target.
     */
    private int commentLLhight;
    private FrameLayout sv_body;
    /**
     * Total comment count, kept in step locally with sends and deletes.
     */
    private int commentsNum;

    private List<Favoirte> favoirtes;
    private FavoriteIconAdapter favoriteAdapter2;

    /**
     * Adapter position of the comment last tapped. Reply, delete and the reply scroll all use it,
     * and a successful send resets it to -1.
     */
    private int replyPosition = -1;
    private String replyAccId;
    private TopMenuDialog topMenuDialog;//顶部菜单栏 ；点击右上角
    /**
     * isEssence, isTop, isMute and isCollected hold server flags where 1 means set. They are
     * updated locally after each toggle succeeds.
     */
    private int isEssence;
    private int isTop;
    private int isMute;
    /**
     * Viewer role from cheackStatus: 1 manager, 2 author, 3 other member.
     */
    private int stateType;
    private int isCollected;
    private String thumbnail;
    private ImageView ivGender;
    private TextView tvAge;
    private RecycleCommentAdapter commentAdapter;
    /**
     * Whether the current account appears in the like list. It decides whether favoriteUp adds or
     * removes a like.
     */
    private boolean haveFavorite = false;

    private BottomMenuDialog commentBottomMenuDialog;//下部菜单栏，点击评论
    private BottomMenuDialog muteMemberDialog;//下部菜单栏 点击禁言

    private MyComment myComment;

    /**
     * True only while the trimmed input text is non-empty, maintained by the text watcher.
     */
    private boolean canSendComment = false;
    private boolean canLoadMore = true;
    /**
     * True after the comment-count button jumped the scroll to the comments, so the next press
     * jumps back.
     */
    private boolean itemHadTop = false;
    /**
     * Set after the list is notified so the next scroll callback recaptures the last visible
     * comment row used to trigger paging.
     */
    private boolean hadNoty = false;
    View lastCommentView;
    int lastVisibleItem;
    private View sendButton;
    private EditText commentEditText;
    private LinearLayout sendByttonLL;
    private TextView sendText;
    /**
     * Expanded (editTextTure) and collapsed (editTextFalse) variants of the input bar. The code
     * treats "expanded visible and collapsed gone" as the open state.
     */
    private View editTextTure, editTextFalse;

    private ImageView commentZanIv;

    private boolean isManager;
    /**
     * 1 after a successful uncollect, 2 after a collect. onDestroy broadcasts a cancel only when
     * it is 1.
     */
    private int collectNum;
    private boolean isService = false;

    /**
     * When true, the first layout pass scrolls straight to the comments. onCreate overwrites it
     * with the intent extra, whose default is false.
     */
    private boolean kipComment = true;
    /**
     * Opens the page for a post. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
     * from a non-Activity context such as a service or application context.
     */
    public static void start(Context context, String mid, String parentType, String parentName,
                             String cityId,int filterMode) {
        Intent intent = new Intent(context, IMomentDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("filterMode", filterMode);
        intent.putExtra("parentType", parentType);
        intent.putExtra("parentName", parentName);
        intent.putExtra("cityId", cityId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start but through startActivityForResult, so the caller receives the boolean "data"
     * extra that doUpCollect sets after a collect change.
     */
    public static void start2(Activity context, int requestCode, String mid,
                              String parentType, String parentName,String cityId) {
        Intent intent = new Intent(context, IMomentDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("parentType", parentType);
        intent.putExtra("parentName", parentName);
        intent.putExtra("cityId", cityId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Like start but also sets kipComment, so the page opens already scrolled to the comment list.
     */
    public static void start3(final Activity context, String mid, String parentType, String parentName,
                             String cityId) {
        Intent intent = new Intent(context, IMomentDetailActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("parentType", parentType);
        intent.putExtra("parentName", parentName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("kipComment", true);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Action deferred until login finishes: 1 collect, 2 like, 3 reload requested by the comment
     * adapter, 4 send the pending comment. subLogInEvent sets it; the detail reload consumes 1 and
     * 2.
     */
    private int eventType=-1;

    /**
     * Setup order matters: a missing parentType shows an empty view and returns before any view is
     * initialized, so later methods check parentType before touching views. The handler is created
     * before initView because the event subscriptions made there post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_detail);
        Um.get().eve_cardDetail(this);
        context = this;
        jubao=Tool.getResousString(R.string.report_str);
        user = Tool.getUser();
        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        accId = UserInfoValue.getMyAccId();
        parentType = intent.getStringExtra("parentType");

        // No post type means the post cannot be requested, so only the empty view with its fixed
        // message is shown.
        if(parentType==null){
            initChangeHolder();
            getChangeHolder().showEmptyView();
            TextView emptyText=(TextView) getChangeHolder().getEmptyViewOrNull().findViewById(R.id.comment);
            emptyText.setText("此条帖子存在问题，暂时拒绝访问！");
            return;
        }

        kipComment=intent.getBooleanExtra("kipComment",false);
        parentName = intent.getStringExtra("parentName");
        parentName=TextUtils.isEmpty(parentName)?"详情页":parentName;
        cityId=intent.getStringExtra("cityId");
        filterMode=intent.getIntExtra("filterMode",-1);
        isService = TextUtils.equals("service", parentType);
        msg = msg1;
        // indexOf > -1 is a substring test, so the first entry that contains parentType wins.
        for (int i = 0; i < Tool.parentTypeS.length; i++) {
            if (Tool.parentTypeS[i].indexOf(parentType) > -1) {
                passType = i;
                break;
            }
        }
        mMyHandler = new MyHandler(context);
        initView();//初始化
        initListence();//初始化监听
        imomentDatail();
        // Guests subscribe to the login event so that an action cut short by the login prompt can
        // resume afterwards.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }
    }

    private ScrollViewLinearLayoutManager linearLayoutManager;
    /**
     * Comment rows, passed to the adapter when it is constructed. initComment, getMoreComment and
     * the login reload add to it or clear it.
     */
    private List<MyComment> commentsData = new ArrayList<>();

    private View mCallPhone;
    private View mSendMess;

    /**
     * Finds every view and creates the dialogs. Event subscriptions come first so events arriving
     * during load are not lost.
     */
    private void initView() {
        initChangeHolder();
        subscribeSonCommentEvent();//订阅评论页面的消息监听，这样才能在详情页面中展示出来
        subscribeAttenEvent();//添加关注事件
        subFavoriteEveny();
        sv_body = (FrameLayout) findViewById(R.id.sv_body);

        mCall2MsgLine = findViewById(R.id.call2MsgLine);

        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvAge = (TextView) findViewById(R.id.tvAge);
        relationCLV = (CommuntityListView) findViewById(R.id.relationCLV);

        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        textViewTitleName = (TextView) titleBar.findViewById(R.id.title_tv);
        if (!TextUtils.equals(parentType,"moment")) {
            textViewTitleName.setText(parentName);
        }else{
            textViewTitleName.setText("详情页");
        }

        iv_right = (ImageView) titleBar.findViewById(R.id.right_iv);
        iv_right.setImageResource(R.mipmap.dian_dan);
        iv_right.setPadding(10, 5, 5, 5);
        content_ll = findViewById(R.id.content_ll);
        interestHeadIv = (ImageView) findViewById(R.id.interest_head_iv);
        bodyLayout = (RelativeLayout) findViewById(R.id.body);
        titleTv = (TextView) findViewById(R.id.tv_title);
        textComment = (TextView) findViewById(R.id.textComment);
        mImageTextButton = (ImageTextButton) findViewById(R.id.add_friend_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
        supportLl = (LinearLayout) findViewById(R.id.support_ll);
        supportIv = (ImageView) findViewById(R.id.support_iv);
        commentListView = (RecyclerView) findViewById(R.id.noScrollListview);

        commentListView.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new ScrollViewLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentListView.setLayoutManager(linearLayoutManager);
        commentAdapter = new RecycleCommentAdapter(context, commentsData, R.layout.activity_imoment_detail_item,
                mCommentAdapterClickListener2);
        // parentId is still null here. initMomentsInfo calls this again once the loaded post
        // supplies it.
        commentAdapter.setCommentParentType(parentType,mid,parentId);
        // The wrapper appends loadMoreView as a footer row. All list notifications therefore go
        // through loadMoreWrapper, not the inner adapter.
        loadMoreWrapper = new LoadMoreWrapper<>(commentAdapter);
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.comment_load_more, null);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        commentListView.setAdapter(loadMoreWrapper);
        editTextTure = findViewById(R.id.editTextTure);
        // Service posts use the second input bar variant. The other variant is hidden so only one
        // collapsed bar shows.
        if(!isService) {
            editTextFalse = findViewById(R.id.editTextFalse);
            findViewById(R.id.editTextFalse2).setVisibility(View.GONE);
            commentEt = (LinearLayout) findViewById(R.id.commentEt);
        }else{
            commentEt = (LinearLayout) findViewById(R.id.commentEt2);
            findViewById(R.id.editTextFalse).setVisibility(View.GONE);
            editTextFalse = findViewById(R.id.editTextFalse2);
        }
        editTextFalse.setVisibility(View.VISIBLE);

        mCallPhone = findViewById(R.id.callPhone);
        mSendMess = findViewById(R.id.sendMess);
        commentZanIv = (ImageView) findViewById(R.id.commentZanIv);
        commentPingButtonFl = (FrameLayout) findViewById(R.id.commentPingButtonFl);
        commentCountBodyFl = (FrameLayout) findViewById(R.id.commentCountBodyFl);
        commentCountTv = (TextView) findViewById(R.id.commentCountTv);

        sendButton = findViewById(R.id.sendButton);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
        sendText = (TextView) findViewById(R.id.sendText);

        favoriteBody = (LinearLayout) findViewById(R.id.favoriteBody);
        support_tv = (TextView) findViewById(R.id.support_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);

        supportGv = (CommuntityListView) findViewById(R.id.support_gv);
        scrollView = (MyScrollview) findViewById(R.id.sv);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        headBody = (LinearLayout) findViewById(R.id.headBody);
        line = findViewById(R.id.line);
        line2 = findViewById(R.id.line2);

        createDialog();
    }

    /**
     * Posts list refreshes back to the activity without holding a strong reference, so a queued
     * message does nothing once the activity is collected. A "position" of -1 refreshes the follow
     * button; any other value redraws that comment row.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<IMomentDetailActivity> mActivity;

        public MyHandler(IMomentDetailActivity activity) {
            mActivity = new WeakReference<IMomentDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IMomentDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            int p = msg.getData().getInt("position");

            if (p != -1) {
                activity.loadMoreWrapper.notifyItemChanged( p );
            }else{
                activity.initGuanZhu();
            }
        }
    }

    private MyHandler mMyHandler;

    /**
     * Loads the post with its likes and first comment page, then fills the screen. It also runs
     * again on retry and after login, which is where a pending collect or like from eventType is
     * carried out.
     */
    private void imomentDatail() {
        getChangeHolder().showLoadingView();
        FindCircleClicent.getCommonMoments(accId, mid, parentType, new Client.RequestCallback<CommonMoments>() {

            @Override
            public void onSuccess(CommonMoments object) throws JSONException {
                // A response without a comment list is treated as a deleted post. hasDele makes
                // the title menu show a toast instead of opening.
                if(object.comments==null){
                    showNoData();
                    hasDele =true;
                    return;
                }
                loadOk = true;
                // initGlogleParam must run first because it sets commonMomentsInfo, parentId and
                // the role that the following calls read.
                initGlogleParam(object);
                initMomentsInfo(commonMomentsInfo);

                initFavorite(object.ups,object.upCount);
                initComment(object.comments, object.commentCount);

                // Registered after the data is bound so the measured header height includes the
                // content, images and likes.
                setViewTreeObserver();
                getChangeHolder().showDataView(bodyLayout);
                if(eventType==1){
                    eventType=-1;
                    if(isCollected!=1){
                        doUpCollect(isCollected);//点击收藏一下
                    }else{
                        toast("您已收藏过此帖子");
                    }
                }
                if(eventType==2){
                    eventType=-1;
                    if(!haveFavorite) {
                        favoriteUp(haveFavorite);//点击赞一下
                    }else{
                        toast("您已赞过此帖子");
                    }
                }

            }

            @Override
            public void onStateError(int error_state, String error_message) {
                // Saved so that taps on buttons while the error view is up report the same reason.
                context.msg = error_message;
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int error_state) {
                context.msg = msg2;
                getChangeHolder().showErrorView();
            }
        });
    }

    private void showNoData() {
        getChangeHolder().showEmptyView();
        TextView emptyText=(TextView) getChangeHolder().getEmptyViewOrNull().findViewById(R.id.comment);
        emptyText.setText("客官，此帖子已被删除！");
    }

    /**
     * Copies the loaded post into fields shared by the menus and actions. isManager is set before
     * cheackStatus because the role check reads it.
     */
    private void initGlogleParam(CommonMoments object) {
        commonMomentsInfo = object.moments;
        shareUrl = object.shareUrl;
        upsCount = Integer.parseInt(object.upCount);
        isEssence = commonMomentsInfo.isEssence;
        isCollected = commonMomentsInfo.isCollected;
        thumbnail=commonMomentsInfo.thumbnail;
        isMute = commonMomentsInfo.isMute;
        isTop = commonMomentsInfo.isTop;

        parentId=commonMomentsInfo.parentId;
        authorAccId=commonMomentsInfo.accId;

        isManager = commonMomentsInfo.isManager==1;
        commentAdapter.setIsManage(isManager);

        stateType = cheackStatus(commonMomentsInfo.accId);

        mMobile = commonMomentsInfo.mobile;
        mNick = commonMomentsInfo.nick;

        // For service posts contactWay is a three-character string: the first digit enables the
        // message button and the second the call button. For example "101" shows messaging, hides
        // calling and hides the divider, which appears only when both are 1.
        if(isService){
            String contractWay=commonMomentsInfo.contactWay;
            if(!TextUtils.isEmpty(contractWay)&&contractWay.length()==3) {
                int sendMessage = Integer.valueOf(contractWay.substring(0, 1));
                int callPhone = Integer.valueOf(contractWay.substring(1, 2));
                UITool.setViewGoneOrVisible(callPhone == 1, mCallPhone);
                UITool.setViewGoneOrVisible(sendMessage == 1, mSendMess);
                UITool.setViewGoneOrVisible(sendMessage == 0 || callPhone == 0 ? false : true, mCall2MsgLine);
            }
        }
    }

    private String mMobile;
    private String shareUrl;
    /**
     * Binds the author header, relation tags, text and images of the post. Service posts use the
     * price and tag layout instead of the mention layout.
     */
    private void initMomentsInfo(CommonMomentsInfo moments) {
        initGuanZhu();
        UITool.setName(moments.nick, titleTv);
        commentAdapter.setCommentParentType(parentType,mid,parentId);
        UITool.setIcon(moments.icon, interestHeadIv);
        UITool.setGender(moments.gender, ivGender);
        UITool.setAgeColor(moments.generation, tvAge);
        CircleRelationAdapter circleRelationAdapter = new CircleRelationAdapter(this);
        relationCLV.setAdapter(circleRelationAdapter);
        UITool.setRelation(moments.relation, circleRelationAdapter);
        UITool.setViewGoneOrVisible(Tool.isEmptyList(moments.relation) ? false : true, relationCLV);
        if (!TextUtils.equals(parentType, "service"))
            initContent(moments.content,moments.replyAccId);
        else {
            initContent2(moments.content, moments.price, moments.tags);
        }
        initPices(moments.pics);
    }

    /**
     * Hides the follow button in every case. doAddFriend, initDelAtteAccId and the handler still
     * call it after the follow state changes.
     */
    private void initGuanZhu() {
        mImageTextButton.setVisibility(View.GONE);
    }

    /**
     * Builds "price tag content" and colors the price and the space after it red. With price "99",
     * tag "A" and content "hi" the text is "99 A hi", and the span covers positions 0 to 3.
     * indexs[0] is always 0 because the string starts with redPrice.
     */
    private void initContent2(String content,String price,String tag) {
        final String redPrice = price + " ";
        int len = redPrice.length();
        String str1 = redPrice + tag + " " + content;
        int[] indexs = new int[2];
        indexs[0] = str1.indexOf(redPrice);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str1);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexs[0], len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        contentTv.setVisibility(spannableString.length() == 0 ? View.GONE : View.VISIBLE);
        contentTv.setText(spannableString);
    }


    /**
     * Builds the three menus. Their position numbers must match the menu arrays set just before
     * each show call.
     */
    private void createDialog() {
        commentBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int pos) {
                switch (pos) {
                    case 0:
                    {
                        // Position 0 is delete only when the menu was built as {delete, copy},
                        // which happens for the comment's owner or a manager. Otherwise the menu
                        // is {copy} and position 0 copies.
                        if (TextUtils.equals(myComment.accId, accId) || isManager) {//删除按钮
                            deleItemNet(myComment);
                        }else{
                            Tool.copyText(myComment.content);
                        }
                        break;
                    }
                    case 1:
                    {
                        Tool.copyText(myComment.content);
                        break;
                    }
                }
            }
        });

        //弹出菜单
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int pos) {
                // For these two types the positions follow the arrays built in setRightClick: 0
                // share, 1 collect, then a role-dependent item 2, and for managers 3 essence, 4
                // mute and 5 delete.
                if ( passType == 0 || passType == 2) {//圈子和话题
                    switch (pos) {
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);//收藏
                            break;
                        case 5:
                        {
                            showDeleDialog();
                            break;
                        }
                        case 2:
                        {
                            // Item 2 means pin for a manager, delete for the author and report for
                            // other members, matching the third label of each menu.
                            switch (stateType) {
                                case 1:{
                                    doTop();
                                    break;
                                }
                                case 2:{
                                    showDeleDialog();
                                    break;
                                }
                                case 3:doComplain();//投诉；举报;
                            }

                            break;
                        }
                        case 3:
                        {
                            doEssence();
                            break;
                        }
                        case 4:
                        {
                            // Unmuting passes -1 as the duration type; muting first asks for a
                            // duration.
                            if (isMute == 1) {//如果已经被禁言
                                doMuteMember(-1);//解除禁言
                            } else {
                                muteMemberDialog.show();//加入禁言
                            }
                            break;
                        }
                    }
                } else if (passType == 3 || passType == 8) {
                    // These types show three items, and item 2 is delete for the author and report
                    // for anyone else.
                    switch (pos) {
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);//收藏
                            break;

                        case 2:
                            //投诉
                            if (TextUtils.equals(accId, commonMomentsInfo.accId)) showDeleDialog();
                            else doComplain();// 不是自己则为投诉
                            break;
                    }
                } else if (passType == 1) {
                    switch (pos) {
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);//收藏
                            break;

                        case 2:
                            //删除帖子
                            if (TextUtils.equals(accId, commonMomentsInfo.accId)) showDeleDialog();
                            else doComplain();
                            break;
                    }
                }
            }
        });

        // Duration picker for muting. The chosen position plus one becomes the duration type sent
        // to the server.
        muteMemberDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int pos) {
                switch (pos) {
                    case 0:
                        doMuteMember(1);//1禁言一周；2禁言一个月；3禁言三个月；4永久禁言
                        break;
                    case 1:
                        doMuteMember(2);
                        break;
                    case 2:
                        doMuteMember(3);
                        break;
                    case 3:
                        doMuteMember(4);//禁言
                        break;
                }
            }
        });
        String[] menus = new String[]{"一周", "一个月", "三个月", "永远"};
        muteMemberDialog.setMenus(menus);
    }

    //顶部菜单栏的状态判断：1表示管理员，2表示作者本人，3表示其他成员
    private int cheackStatus(String accId2) {
        // The manager check comes first, so a manager viewing their own post still gets the
        // manager menu.
        if(isManager) return 1;
        else if(TextUtils.equals(accId, accId2)) return 2;
        else return 3;
    }

    /**
     * Wires every click and scroll behavior. It runs after initView because every listener targets
     * views found there.
     */
    private void initListence() {
        addUserChangeListence();
        mImageTextButton.setOnClickListener(this);
        commentZanIv.setOnClickListener(this);
        commentEt.setOnClickListener(this);
        commentPingButtonFl.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editTextTure.setOnClickListener(this);
        interestHeadIv.setOnClickListener(this);
        favoriteBody.setOnClickListener(this);
        supportLl.setOnClickListener(this);

        mCallPhone.setOnClickListener(this);
        mSendMess.setOnClickListener(this);

        //判断scrollView滚动没有
        scrollView.setScrollViewListener(new MyScrollview.ScrollViewListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Only records the position while not jumped to the comments, so the jump-back
                // target is the user's own reading position.
                if (!IMomentDetailActivity.this.itemHadTop) {
                    scrollViewY = y;
                }
                // After a data change, recaptures the last visible row so visibility is tested
                // against a row that is currently laid out.
                if (hadNoty) {
                    hadNoty = false;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    lastCommentView= linearLayoutManager.getChildAt(lastVisibleItem);
                    linearLayoutManager.getChildAt(lastVisibleItem).getLocationInWindow(mLocation);
                }

                if(lastCommentView==null) return;
                // getLocalVisibleRect returns true when any part of that row is on screen. The
                // next page then loads, but only while more pages exist and the input bar is
                // collapsed.
                boolean visible = lastCommentView.getLocalVisibleRect(mRect);
                if (visible) {
                    if (canLoadMore && editTextTure.getVisibility() == View.GONE) {
                        getMoreComment();//获取更多评论的数据。
                    }
                }
            }
        });

        //隐藏评论 左边方框 scroview下滑的下滑
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area collapses an open input bar and hides the keyboard.
                // Returning false lets the scroll continue normally.
                if (editTextTure.getVisibility()==View.VISIBLE&&editTextFalse.getVisibility()==View.GONE) {
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                    editTextFalse.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        //标题栏右侧图标监听
        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // A deleted post shows a toast, and an unloaded post does nothing, because the
                // menu actions need commentsMomentsInfo.
                if (hasDele){
                    toast("该帖子已删除!");
                    return;
                }
                if (commonMomentsInfo == null)
                    return;
                int [] iconIds = new int[0];
                String[] menus = new String[0];
                // Each label array has a matching icon array of the same length. Labels toggle
                // with the current state, for example "collect" becomes "uncollect" when
                // isCollected is 1. Types outside these branches get empty arrays.
                if (passType == 0 || passType == 2) {
                    switch (stateType) {
                        case 1:
                            /**分享、收藏、置顶、加精、禁言、删除*/
                            iconIds = new int[]{R.mipmap.fengxiang,R.mipmap.shoucang, R.mipmap.zhiding, R.mipmap.jiajinghua, R.mipmap.jingyan,R.mipmap.quxiaoguanzhu};
                            menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", isTop == 1 ? "取消置顶" : "置顶", isEssence == 1 ? "取消加精" : "加精", isMute == 1 ? "取消禁言" : "禁言",  "删除"};
                            break;
                        case 2:
                            /**分享、收藏、删除*/
                            iconIds = new int[]{R.mipmap.fengxiang,R.mipmap.shoucang, R.mipmap.quxiaoguanzhu};
                            menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", "删除"};
                            break;
                        case 3:
                            iconIds = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.jubao};
                            menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", jubao};
                            break;
                    }
                } else if (passType == 3 || passType == 8) {
                    if(TextUtils.equals(accId, commonMomentsInfo.accId)){
                        iconIds = new int[]{R.mipmap.fengxiang,R.mipmap.shoucang, R.mipmap.quxiaoguanzhu};
                        menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", "删除"};
                    }else{
                        iconIds = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.jubao};
                        menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", jubao};
                    }
                } else if (passType == 1) {
                    if(TextUtils.equals(accId, commonMomentsInfo.accId)){
                        iconIds = new int[]{R.mipmap.fengxiang,R.mipmap.shoucang, R.mipmap.quxiaoguanzhu};
                        menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", "删除"};
                    }else{
                        iconIds = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.jubao};
                        menus = new String[]{"分享", isCollected != 1 ? "收藏" : "取消收藏", jubao};
                    }
                }

                topMenuDialog.setMenus(iconIds, menus);
                topMenuDialog.show(titleBar.findViewById(R.id.right_ll));
            }
        });

        // Keeps canSendComment in step with the trimmed text and recolors the send button, so
        // sending is possible only with non-blank text.
        commentEditText.addTextChangedListener(new MyAfterTextWatcher() {

            @Override
            public void myAfterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    canSendComment = true;

                    sendText.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
                    GradientDrawable myGrad = (GradientDrawable) sendByttonLL.getBackground();
                    myGrad.setColor(ContextCompat.getColor(context, R.color.colorBackground));
                } else {
                    canSendComment = false;
                    sendText.setTextColor(ContextCompat.getColor(context, R.color.textColor97));
                    GradientDrawable myGrad = (GradientDrawable) sendByttonLL.getBackground();
                    myGrad.setColor(ContextCompat.getColor(context, R.color.edit_bg));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button needs the loaded post, so taps before load or after a failure only show
        // msg.
        if(!loadOk){
            toast(msg);
            return;
        }
        switch (v.getId()) {
            case R.id.commentZanIv:
            case R.id.support_ll:
                favoriteUp(haveFavorite);//点赞
                break;
            case R.id.favoriteBody:
                MemberShowActivity.start2(context, 3, accId, mid, parentType, CommentKey.DETAIL_TO_FAVORITE);
                break;
            case R.id.commentEt://评论1
            case R.id.commentEt2:
                tankuangType = 1;
                switchEditText();//切换键盘
                break;
            case R.id.commentPingButtonFl:
                // Toggles between the comments and the reading position. With headItemBody 800:
                // from y 300 it jumps to 800, and a second press returns to 300. A saved y beyond
                // 800 returns to 0 instead. The jump waits until the header has been measured.
                if (itemHadTop) {
                    itemHadTop = !itemHadTop;
                    if (scrollViewY <= headItemBody) {
                        scrollView.scrollTo(0, scrollViewY);
                    } else {
                        scrollView.scrollTo(0, 0);
                    }
                } else {
                    if (headItemBody != 0) {
                        itemHadTop = !itemHadTop;
                        scrollView.scrollTo(0, headItemBody);//评论2
                    }
                }
                break;
            case R.id.interest_head_iv:
                MeMainActivity.start(context,authorAccId);
                break;
            case R.id.add_friend_tv:
                // A value of 1 asks for confirmation before unfollowing, 0 sends a friend request,
                // and any other value does nothing.
                if(commonMomentsInfo.isCollectedAuthor==1){
                    UITool.showDialogTwoButton(context, "您是否不再关注 " + mNick + "?", new Runnable() {
                        @Override
                        public void run() {
                            initDelAtteAccId();
                        }
                    });
                }else if(commonMomentsInfo.isCollectedAuthor==0){
                    doAddFriend();
                }
                break;
            case R.id.callPhone:{
                Tool.callPhone(context,mMobile);
                break;
            }
            case R.id.sendMess:{
                Tool.sendMsg(context,mMobile);
                break;
            }
        }
    }

    /**
     * Adds the first comment page and sets up paging. Pages hold up to 10 items, so 7 comments
     * mean no further pages and the footer hides, while exactly 10 keep the footer and the next
     * request uses pg 2.
     */
    private void initComment(List<MyComment> ms, String commentCount) {
        commentsData.addAll(ms);
        // A missing count is read as 0.
        commentsNum = Integer.parseInt(commentCount == null ? "0" : commentCount);
        comment_tv.setText(commentCount == null ? "评论 0" : ("评论 " + commentCount));
        // The comment label and the comment header row both open the input bar for a comment on
        // the post.
        textComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tankuangType = 2;
                skipComment(1, "","","",authorAccId);
            }
        });
        content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tankuangType = 2;
                skipComment(1, "","","",authorAccId);
            }
        });

        if(!Tool.isEmptyList(commentsData)){
            loadMoreWrapper.notifyDataSetChanged();
            hadNoty=true;
            if(ms.size()<10){
                pg=1;
                canLoadMore =false;
                loadMoreView.setVisibility(View.GONE);
            }else{
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }else{
            canLoadMore =false;
            loadMoreView.setVisibility(View.GONE);
        }

        // The badge on the comment button shows only for a non-zero count.
        if(commentsNum!=0) {
            commentCountBodyFl.setVisibility(View.VISIBLE);
            commentCountTv.setText("" + commentsNum);
        }else{
            commentCountBodyFl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like count and avatars. The like controls turn active when the current account is
     * among the likers, which also sets haveFavorite for favoriteUp.
     */
    private void initFavorite( List<Favoirte> ups, String upCount) {
        favoirtes = ups;
        support_tv.setText("点赞 " + upCount);
        for (Favoirte member : ups) {
            if(TextUtils.equals(member.accId,accId)){
                haveFavorite = true;
                supportIv.setImageResource(R.mipmap.dazan_lan);
                commentZanIv.setImageResource(R.mipmap.dazan_lan);
                support_tv.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                break;
            }
        }
        if(!haveFavorite) {
            supportIv.setImageResource(R.mipmap.dianzan_hui);
            commentZanIv.setImageResource(R.mipmap.dazan_hui);
            support_tv.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
        }
        favoriteAdapter2 = new FavoriteIconAdapter(context);
        supportGv.setAdapter(favoriteAdapter2);
        favoriteAdapter2.setDatas(favoirtes);
        favoriteAdapter2.notifyDataSetChanged();
    }


    /**
     * 显示图片，点击后跳到大图浏览的Activity
     */
    private void initPices(List<PicBean> pics) {
        // Tapping an image opens the pager at that index with the tapped view's size and screen
        // position, and the zero transition leaves the pager to animate from that spot.
        if (!Tool.isEmptyList(pics)) {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(pics);
            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getWidth(), view.getHeight());
                    List<String> urls = new ArrayList<>();
                    for (PicBean url : pics) {
                        urls.add(url.url);
                    }
                    int location[] = new int[2];
                    view.getLocationOnScreen(location);
                    ImagePagerActivity.startImagePagerActivity(context, urls, position, imageSize, location);
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
        }
    }


    private void initContent(String content, List<ReplyBean> replyAccId) {
        contentTv.setVisibility(TextUtils.isEmpty(content)&&(Tool.isEmptyList(replyAccId))? View.GONE : View.VISIBLE);
        if (!Tool.isEmptyList(replyAccId)) {
            StringBuilder sb = new StringBuilder();
            for (ReplyBean bean : replyAccId) {
                sb.append("@");
                sb.append(bean.nick);
            }

            SpannableStringBuilder spanString = null;
            try {
                spanString = SpanUtils.getAtUserSpan(sb.toString(), new SpanUtils.SpanClickListener<ReplyBean>() {
                    @Override
                    public void onSpanClick(ReplyBean bean) {
                        MeMainActivity.start(context, bean.accId);
                    }
                }, replyAccId);
            } catch (Exception e) {
                e.printStackTrace();
                spanString = new SpannableStringBuilder(sb.toString());
            }


            spanString.append(SpanUtils.getPhoneSpan(content));
            contentTv.setText(spanString);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentTv.setText(SpanUtils.getPhoneSpan(content));
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Replaces the LinkMovementMethod set above. The spans stay clickable through
        // CircleMovementMethod.
        CircleMovementMethod movementMethod = new CircleMovementMethod(R.color.background, R.color.background);
        contentTv.setMovementMethod(movementMethod);
        //长按文字 复制
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialog commentDialog=new CommentDialog(context, content, 2, null);
                commentDialog.show();
                return true;
            }
        });
    }





    /**
     * While the input bar is open, each ACTION_DOWN is sorted by where it lands. Outside the bar
     * it collapses the bar and is consumed. On the send button it sends, or asks a guest to log in
     * with tag "_3". Inside the edit text it is dispatched normally, and anywhere else on the bar
     * it is swallowed. Returning false without calling super stops the touch from reaching any
     * view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentType != null && editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Bounds are measured lazily on the first touch, because the bar has no layout
                // until it is shown.
                messureEditTrueLocation();

                View v = getCurrentFocus();
                if (v != null && (v instanceof EditText)) {
                    int[] l = {0, 0};
                    v.getLocationInWindow(l);
                    // On the activity the event coordinates are relative to the window, matching
                    // the getLocationInWindow bounds they are compared with.
                    float x =ev.getX();
                    float y =ev.getY();

                    if (x <=left || x>=right
                            || y <= top || y >= bottom) {
                        if(cheakEditTextVisibility()) {
                            editTextFalse.setVisibility(View.VISIBLE);
                            editTextTure.setVisibility(View.GONE);
                            Tool.hideSoftInput(commentEditText);
                        }
                        return false;
                    }else{
                        messureSendTrueLocation();

                        if(x >left2 && x<right2
                                && y > top2 && y < bottom2){
                            if (TextUtils.isEmpty(commentEditText.getText().toString().trim()))
                                return false;
                            if (!UserInfoValue.isLogin()) {
                                LoginPhoneActivity.start2(context, className + "_3");
                                return false;
                            }
                            sendComment();
                            return false;
                        }else{
                            messureeEditTextLocation();

                            if (x >left3 && x<right3
                                    && y > top3 && y < bottom3) {
                                return super.dispatchTouchEvent(ev);
                            }else{
                                return false;
                            }
                        }
                    }
                }
                // If the focus is not in an EditText, the open bar collapses and the touch is
                // consumed.
                if(cheakEditTextVisibility()) {
                    editTextFalse.setVisibility(View.VISIBLE);
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Views exist only when parentType was present, so the check guards against the empty-view
        // path. An expanded input bar is collapsed and the page stays; otherwise back closes it.
        if(parentType!=null){
            if (editTextTure.getVisibility()== View.VISIBLE&&editTextFalse.getVisibility()==View.GONE) {
                switchEditText();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Screen-sized rectangle reused as the output of getLocalVisibleRect in the scroll listener,
     * which overwrites it.
     */
    private Rect mRect = new Rect(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    private int[] mLocation = new int[2];
    /**
     * Last computed keyboard height; a layout pass with the same height is ignored.
     */
    private int mCurrentKeyboardH;

    /**
     * Runs once after the next layout, because the listener removes itself first. The keyboard
     * height is the root height minus the visible frame, with the top forced to the status bar
     * plus title bar. For example 1920 - (1920 - 180) gives 180 with a 60 px status bar and a 120
     * px title.
     */
    private void setViewTreeObserver() {
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Rect rect = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(rect);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                int title = titleBar.getHeight();
                if (rect.top != statusBarH + title) {
                    rect.top = statusBarH + title;
                }

                int keyboardH = screenH - (rect.bottom - rect.top);

                if (keyboardH == mCurrentKeyboardH) {//有变化时才处理
                    return;
                }
                mCurrentKeyboardH = keyboardH;

                // headItemBody is computed only once: the height plus vertical margins of the
                // header, text, images, first divider, likes and second divider.
                if (headItemBody == 0) {
                    LinearLayout.MarginLayoutParams headParams = (LinearLayout.MarginLayoutParams) headBody.getLayoutParams();
                    LinearLayout.MarginLayoutParams contentParams = (LinearLayout.MarginLayoutParams) contentTv.getLayoutParams();
                    LinearLayout.MarginLayoutParams picsParams = (LinearLayout.MarginLayoutParams) multiImagView.getLayoutParams();
                    LinearLayout.MarginLayoutParams line1Params = (LinearLayout.MarginLayoutParams) line.getLayoutParams();
                    LinearLayout.MarginLayoutParams fuParams = (LinearLayout.MarginLayoutParams) favoriteBody.getLayoutParams();
                    LinearLayout.MarginLayoutParams line2Params = (LinearLayout.MarginLayoutParams) line2.getLayoutParams();
                    int headH = headBody.getHeight() + headParams.topMargin + headParams.bottomMargin;
                    int contentH = contentTv.getHeight() + contentParams.topMargin + contentParams.bottomMargin;
                    int picsH = multiImagView.getHeight() + picsParams.topMargin + picsParams.bottomMargin;
                    int line1H = line.getHeight() + line1Params.topMargin + line1Params.bottomMargin;
                    int line2H = line2.getHeight() + line2Params.topMargin + line2Params.bottomMargin;
                    int fuH = favoriteBody.getHeight() + fuParams.topMargin + fuParams.bottomMargin;
                    headItemBody = headH + contentH + picsH + line1H + fuH+line2H;

                    //评论的高度设置
                    LinearLayout.MarginLayoutParams commentParams = (LinearLayout.MarginLayoutParams) content_ll.getLayoutParams();
                    int comentLH = content_ll.getHeight() + commentParams.topMargin + commentParams.bottomMargin;
                    commentLLhight=comentLH;
                }

                // Pages opened through start3 land directly on the comments.
                if(kipComment) {
                    scrollView.scrollTo(0, headItemBody);
                }
            }
        };
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Looks up the framework status bar dimension by name, giving 0 if the resource is absent.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * 分享
     */
    public void doShare() {
        // Passes the loaded post and share link to the shared share sheet, so it must only run
        // after load; the menu guard ensures that.
        UITool.doShare(context, new ShareBean(parentType, parentName,
                commonMomentsInfo.price, commonMomentsInfo.content,
                commonMomentsInfo.nick, commonMomentsInfo.thumbnail,
                commonMomentsInfo.icon, shareUrl,
                commonMomentsInfo.sort));
    }

    /**
     * 收藏
     */
    public void doUpCollect(int isCollected) {
        // Guests go to login with tag "_1", which subLogInEvent maps back to a pending collect.
        // Uncollecting asks for confirmation; collecting sends at once. Both report the new state
        // through the "data" result extra.
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(context, className + "_1");
            return;
        }
        if (cheakNet(true)) return;
        if (isCollected == 1) {
            UITool.showDialogTwoButton(context, "是否取消收藏？", new Runnable() {
                @Override
                public void run() {
                    FindCircleClicent.deleteCommonMomentsCollect(accId, mid, "moment", new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(final JSONObject list) throws JSONException {
                            recoverNet(true);
                            if (list.getInt("code") == 200) {
                                Intent intent = new Intent();
                                intent.putExtra("data", false);
                                setResult(Activity.RESULT_OK, intent);
                                ToastUtil.showGravity("已取消收藏");
                                IMomentDetailActivity.this.isCollected = 0;
                                // Marks the uncollect so onDestroy broadcasts it to the collection
                                // list.
                                collectNum=1;
                            }
                        }

                        @Override
                        public void onStateError(int error_state, String error_message) {
                            recoverNet(true);
                            DLog.log("code==" + error_state + "  msg" + error_message);
                            toast(error_message);
                        }

                        @Override
                        public void onNetError(int error_state) {
                            recoverNet(true);
                            toast(Tool.ERROR_STE);
                        }
                    });
                }
            });
        } else {

            FindCircleClicent.postCommonMomentsCollect(accId, mid, parentId,parentType,
                    new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject list) throws JSONException {

                    if (list.getInt("code") == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("data", true);
                        setResult(Activity.RESULT_OK, intent);
                        recoverNet(true);
                        ToastUtil.showGravity("收藏成功");
                        IMomentDetailActivity.this.isCollected = 1;
                        collectNum=2;
                    }
                }

                @Override
                public void onStateError(int error_state, String error_message) {
                    recoverNet(true);
                    DLog.log("code==" + error_state + "  msg" + error_message);
                    toast(error_message);
                }

                @Override
                public void onNetError(int error_state) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        }
    }

    /**
     * Returns true when another request holds the lock, and the caller must then stop. Otherwise
     * it takes the lock and optionally shows the wait dialog.
     */
    private boolean cheakNet(boolean showDialog) {
        if (!canClick) return true;
        canClick = false;
        if(showDialog) showWaitDialog();
        return false;
    }

    /**
     * Releases the lock taken by cheakNet. showDialog should match the value passed there so the
     * wait dialog is closed.
     */
    private void recoverNet(boolean showDialog){
        canClick = true;
        if(showDialog) dismissWaitDialog();
    }

    private boolean hasDele=false;

    /**
     * Type 1 flips the pin flag and any other type flips the essence flag, sending the other flag
     * unchanged. For example with isTop 0 and type 1 it sends top 1, and the listener receives 1.
     * The caller updates its own field from that value.
     */
    public void doChangeTopAndEssence(final int type, final FindTopEssenceListence listence) {
        if (cheakNet(true)) return;
        int newEssence = isEssence;
        int newTop = isTop;
        if (type == 1) {
            newTop = isTop == 1 ? 0 : 1;
        } else {
            newEssence = isEssence == 1 ? 0 : 1;
        }
        final int newTop2 = newTop;
        final int newEssence2 = newEssence;
        FindCircleClicent.putCommomMoments(accId, mid, newEssence, newTop, -1, parentType,parentId,
                new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject list) throws JSONException {
                if (200 == list.getInt("code")) {
                    recoverNet(true);
                    if (type == 1) {
                        listence.success(newTop2);
                    } else {
                        listence.success(newEssence2);
                    }
                }
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                listence.error(error_state);
                recoverNet(true);
            }

            @Override
            public void onNetError(int error_state) {
                listence.error(error_state);
                recoverNet(true);
            }
        });
    }

    /**
     * 置顶  取消置顶
     */
    private void doTop() {
        // Unpinning asks for confirmation first; pinning sends at once.
        if (isTop == 1) {
            UITool.showDialogTwoButton(context, "是否取消置顶？", new Runnable() {
                @Override
                public void run() {
                    doTopNet();
                }
            });
        } else {
            doTopNet();
        }
    }

    /**
     * The event is posted before isTop is updated, so isTop == 1 still means "was pinned" and
     * sends -1 for an unpin, 1 for a pin. Other lists use it to move the post.
     */
    private void doTopNet() {
        doChangeTopAndEssence(1, new FindTopEssenceListence() {
            @Override
            public void success(int top) {
                ToastUtil.showGravity(top == 0 ? "已取消置顶" : "已置顶");

                RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent
                        (isTop==1?-1:1, mid
                                , commonMomentsInfo.accId, mNick
                                , commonMomentsInfo.content
                                , commonMomentsInfo.pics.size()));

                isTop = top;
            }

            @Override
            public void error(int state) {
                ToastUtil.show(" code:" + state);
            }
        });
    }

    /**
     * 加精 取消加精
     */
    private void doEssence() {
        // Removing essence asks for confirmation first; adding it sends at once.
        if (isEssence == 1) {
            UITool.showDialogTwoButton(context, "是否取消加精？", new Runnable() {
                @Override
                public void run() {
                    doEssenceNet();
                }
            });
        } else {
            doEssenceNet();
        }
    }

    /**
     * The event here carries type 2 and the new essence value, posted after the field is updated.
     */
    private void doEssenceNet() {
        doChangeTopAndEssence(2, new FindTopEssenceListence() {
            @Override
            public void success(int essence) {
                ToastUtil.showGravity(essence == 0 ? "已取消加精" : "已加精");
                isEssence = essence;
                RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(2, mid, isEssence));
            }

            @Override
            public void error(int code) {
                ToastUtil.show("加精华失败 code:" + code);
            }
        });
    }

    /**
     * 禁言
     *
     * @param type 禁言时长类型
     */
    private void doMuteMember(final int type) {
        // The mute state decides the direction: unmuting shows a confirmation first, muting sends
        // at once. The lock is taken when the request is sent.
        int newMute =isMute==1?0:1;
        if (newMute== 0){
            final int mute = newMute;
            UITool.showDialogTwoButton(context, "是否取消禁言？", new Runnable() {
                @Override
                public void run() {
                    doMuteMemberNet(type,mute );
                }
            });
        }else{
            doMuteMemberNet(type,newMute );
        }
    }

    /**
     * Mutes or unmutes the post's author within the parent group, with type as the duration code
     * and -1 as the duration when unmuting.
     */
    private void doMuteMemberNet(int type, final int mute) {
        if (cheakNet(true)) return;
        FindCircleClicent.putCommonMember(accId, parentId, commonMomentsInfo.accId,commonMomentsInfo.nick
                , -1, mute, type, -1,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                recoverNet(true);
                if (mute == 0)
                    ToastUtil.showGravity("取消禁言");
                else
                    ToastUtil.showGravity("已禁言");

                isMute = mute;
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                recoverNet(true);
                // Error state 522 gets a specific "user has not joined" message naming the group
                // kind for types 0 and 2; other types get an empty group name.
                if (error_state == 522) {
                    String info="";
                    switch (passType){
                        case 0:
                            info="您的圈子";
                            break;
                        case 2:
                            info="您的话题";
                            break;
                    }
                    toast("该用户并没有加入" + info);
                } else {
                    toast(error_message);
                }
                DLog.log("code " + error_state + " msg " + error_message);
            }

            @Override
            public void onNetError(int error_state) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Deletes the post and closes the page on any successful response.
     */
    public void doDeleteMoment() {
        if (cheakNet(true)) return;
        FindCircleClicent.deleteCommonMoments(mid, parentId, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                recoverNet(true);
                finish();
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                recoverNet(true);
                DLog.log("code " + error_state + " msg " + error_message);
                toast(error_message);
            }

            @Override
            public void onNetError(int error_state) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });

    }

    /**
     * Type 1 posts are reported with a different report kind and without the parent type and name;
     * all others include them.
     */
    public void doComplain() {
        if(passType==1) {
            new ReportDialog(context, mid, "3",cityId, parentId,"","",null).show();
        }else{
            new ReportDialog(context, mid, "7",cityId, parentId,parentType,parentName,null).show();
        }
    }


    /**
     * Sends a friend request to the author and, on code 200, records the author as followed.
     */
    private void doAddFriend() {
        if (cheakNet(true)) return;
        FindCircleClicent.postFriendApply(authorAccId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                recoverNet(true);
                if (object.getInt("code") == 200) {
                    commonMomentsInfo.isCollectedAuthor=1;
                    initGuanZhu();
                }
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                recoverNet(true);
                DLog.log("code:" + error_state + "  msg:" + error_message);
                toast(error_message);
            }

            @Override
            public void onNetError(int error_state) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }


    private String parentId;
    private String authorAccId;
    private String mNick;

    /**
     * favorited true removes the current account's like and false adds one, updating the count,
     * icons and avatar list locally without refetching. Guests go to login with tag "_2", which
     * resumes as a like after login.
     */
    private void favoriteUp(final boolean favorited) {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(context, className + "_2");
            return;
        }
        if (cheakNet(true)) return;
        if (favorited) {//取消点赞
            CommunityClient.deleteCommomUp(mid, null, null, parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject list) throws JSONException {
                    recoverNet(true);
                    // Only the first entry with the current account is removed.
                    Iterator<Favoirte> it = favoirtes.iterator();
                    while (it.hasNext()) {
                        Favoirte it2 = it.next();
                        if (TextUtils.equals(it2.accId, accId)) {
                            it.remove();
                            break;
                        }
                    }
                    canClick = true;
                    favoriteAdapter2.setDatas(favoirtes);
                    favoriteAdapter2.notifyDataSetChanged();
                    upsCount--;
                    support_tv.setText("点赞 " + upsCount);
                    supportIv.setImageResource(R.mipmap.dianzan_hui);
                    commentZanIv.setImageResource(R.mipmap.dazan_hui);
                    support_tv.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
                    haveFavorite = false;
                }

                @Override
                public void onStateError(int error_state, String error_message) {
                    recoverNet(true);
                    DLog.log("code=" + error_state + "  msg" + error_message);
                    toast(error_message);
                }

                @Override
                public void onNetError(int error_state) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        } else {//点赞

            CommunityClient.postCommonUp(mid, null, null, authorAccId,parentType, authorAccId,new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject list) throws JSONException {
                    recoverNet(true);
                    if (list.getInt("code") == 200) {
                        Favoirte member = new Favoirte();
                        member.accId = accId;
                        if (user != null) {
                            member.icon = user.getIcon();
                        } else {
                            member.icon = "";
                        }


                        if (favoirtes == null) {
                            favoirtes = new ArrayList<>();
                        }
                        // The new like is placed first so the current user's avatar leads the
                        // list.
                        favoirtes.add(0, member);
                        favoriteAdapter2.setDatas(favoirtes);
                        favoriteAdapter2.notifyDataSetChanged();

                        upsCount++;
                        support_tv.setText("点赞 " + upsCount);
                        supportIv.setImageResource(R.mipmap.dazan_lan);
                        commentZanIv.setImageResource(R.mipmap.dazan_lan);
                        support_tv.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));

                        haveFavorite = true;
                        canClick = true;

                    }
                }

                @Override
                public void onStateError(int error_state, String error_message) {
                    recoverNet(true);
                    DLog.log("code=" + error_state + "  msg" + error_message);
                    toast(error_message);
                }

                @Override
                public void onNetError(int error_state) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        }
    }
    /**
     * Sets the reply target and hint, then opens the bar. Mode 1 is a comment on the post and mode
     * 2 replies to content. For tankuangType 1 or 2, switchEditText then clears the reply target
     * again. If the bar is already open, switchEditText collapses it instead.
     */
    private void skipComment(int i, String content, String accId2, String cid2,String fccId2) {
        replyAccId = accId2;
        cid = cid2;
        fccId=fccId2;
        commentEditText.setText("");
        switch (i) {
            case 1: {
                commentEditText.setHint( "评论");
                break;
            }
            case 2: {
                commentEditText.setHint("回复" + content + ":");
                break;
            }
        }

        switchEditText();
        commentEditText.requestFocus();
        Tool.showSoftInput(commentEditText);
    }

    /**
     * Deletes a comment and, on code 200, removes it from the list. replyPosition, set when the
     * comment was tapped, must still point at it for the row notifications to match.
     */
    private void deleItemNet(final MyComment item) {
        if (cheakNet(true)) return;

        FindCircleClicent.deleteCommonComment(null, accId, item.cid, mid, parentId,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject list) throws JSONException {
                recoverNet(true);
                if (list.getInt("code") == 200) {
                    if (commentAdapter.getDatas().contains(item)) {
                        commentAdapter.getDatas().remove(item);
                        loadMoreWrapper.notifyItemRemoved(replyPosition);
                        loadMoreWrapper.notifyItemRangeChanged(replyPosition, commentAdapter.getDatas().size() - replyPosition);
                        commentsNum--;
                        comment_tv.setText("评论 " + commentsNum);
                        if(commentsNum!=0) {
                            commentCountBodyFl.setVisibility(View.VISIBLE);
                            commentCountTv.setText(commentsNum + "");
                        }else{
                            commentCountBodyFl.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                recoverNet(true);
                DLog.log("code=" + error_state + "  msg" + error_message);
                toast(error_message);
            }

            @Override
            public void onNetError(int error_state) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private LinearLayout favoriteBody;

    /**
     * Loads the next comment page under the lock without a wait dialog. Page 1 clears the list
     * first so a reload doesn't duplicate rows. Any failure ends paging.
     */
    private void getMoreComment() {
        if (cheakNet(false)) return;
        FindCircleClicent.getCommonMoment(accId, pg, mid, parentType, new Client.RequestCallback<List<MyComment>>() {
            @Override
            public void onSuccess(final List<MyComment> ms) throws JSONException {
                recoverNet(false);
                if (pg == 1) {
                    commentsData.clear();
                }
                commentsData.addAll(ms);

                loadMoreWrapper.notifyDataSetChanged();
                hadNoty=true;
                // A page of fewer than 10 items is the last one. If the whole list is still under
                // 10, pg returns to 1 so any later request reloads from the start. A full page
                // advances pg, for example from 2 to 3.
                if(ms.size()<10){
                    if(commentsData.size()<10) pg=1;
                    noCanLoadMore();
                }else{
                    pg++;
                }
                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                noCanLoadMore();
                canClick = true;
            }

            @Override
            public void onNetError(int error_state) {
                noCanLoadMore();
                canClick = true;
            }
        });

    }

    /**
     * Opens the collapsed bar with the keyboard and scrolls to the target, or closes an open bar.
     * For cases 1 and 2 the reply target is reset to a post comment by the author. Case 3 scrolls
     * to the tapped comment.
     */
    private void switchEditText() {
        if (editTextTure.getVisibility() == View.GONE && editTextFalse.getVisibility() == View.VISIBLE) {
            editTextFalse.setVisibility(View.GONE);
            editTextTure.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            Tool.showSoftInput(commentEditText);


            // Case 1 falls through to case 2 on purpose; both are comments on the post.
            switch (tankuangType) {
                case 1:
                    //文章评论
                case 2:
                    replyAccId = "";
                    cid = "";
                    fccId=authorAccId;
                    commentEditText.setHint("评论" );

                    scrollView.scrollTo(0, headItemBody);
                    break;
                case 3:
                    //具体某条评论，滚动到当前item
                    int replyPosition = this.replyPosition;
                    int heht = 0;
                    // Sums the heights of the laid-out rows before replyPosition. For
                    // replyPosition 2 with rows 150 and 200 the scroll goes to headItemBody +
                    // commentLLhight + 350. Rows that are not laid out count as 0.
                    for (int i = 0; i <= replyPosition; ++i) {
                        View view = linearLayoutManager.getChildAt(i);
                        if (view != null && i != replyPosition) {
                            heht += view.getHeight();
                        }
                    }
                    scrollView.scrollTo(0, commentLLhight+ headItemBody+heht);
                    break;
            }
            tankuangType = -1;
        } else if(editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE){
            editTextTure.setVisibility(View.GONE);
            Tool.hideSoftInput(commentEditText);
            editTextFalse.setVisibility(View.VISIBLE);
            tankuangType = -1;
        }
    }

    /**
     * Stops paging and hides the footer row.
     */
    private void noCanLoadMore() {
        canLoadMore = false;
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * True while the bar is open, using the same two-view test as the other handlers.
     */
    private boolean cheakEditTextVisibility(){
        return (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE);
    }

    /**
     * Sends the typed text as a comment on the post or as a reply to the comment at replyPosition,
     * depending on replyAccId. It takes the lock before checking canSendComment and the trimmed
     * text.
     */
    private void sendComment() {
        if (cheakNet(true)) return;

        if (!canSendComment) return;

        String content = commentEditText.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论不能为空");
            return;
        }

        CommunityClient.postCommonComment(null, mid, cid, content,
                null, authorAccId,parentId,parentType, fccId, new Client.RequestCallback<MyComment>() {
                    @Override
                    public void onSuccess(final MyComment comment) throws JSONException {
                        // The lock is released first so the getMoreComment call below can take it
                        // again.
                        recoverNet(true);//成功后，要初始化状态栏
                        switchEditText();
                        commentEditText.setText("");
                        Tool.hideSoftInput(commentEditText);//隐藏键盘

                        if (comment.nick == null) {
                            comment.nick = "我";
                        }
                        // A reply records the tapped comment's author, icon and nick as the
                        // mention on the new comment.
                        if (!TextUtils.isEmpty(replyAccId)) {
                            ReplyBean bean = new ReplyBean();
                            bean.accId = myComment.accId;
                            bean.nick = myComment.nick;
                            bean.icon = myComment.icon;
                            List<ReplyBean> replyAccIds = new ArrayList<>();
                            replyAccIds.add(bean);
                            comment.replyAccId = replyAccIds;
                        }

                        if (TextUtils.isEmpty(replyAccId)) {//如果是对文章评论
                            // While more pages exist, the count goes up and the next page is
                            // fetched, so the new comment arrives in server order. Otherwise it is
                            // inserted locally at the top.
                            if(canLoadMore){
                                commentsNum++;
                                comment_tv.setText("评论 " + commentsNum);
                                getMoreComment();
                            }else{
                                commentAdapter.getDatas().add(0, comment);
                                loadMoreWrapper.notifyItemInserted(commentAdapter.getItemCount());
                                loadMoreWrapper.notifyDataSetChanged();
                                commentsNum++;
                                comment_tv.setText("评论 " + commentsNum);
                                if(commentsNum!=0) {
                                    commentCountBodyFl.setVisibility(View.VISIBLE);
                                    commentCountTv.setText("" + commentsNum);
                                }else{
                                    commentCountBodyFl.setVisibility(View.GONE);
                                }
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        } else {

                            //找到那条评论加comment中去，以及增加count
                            if (Tool.isEmptyList(commentAdapter.getDatas()) ||
                                    commentAdapter.getDatas().get(replyPosition).comments == null) {
                                // Replies are placed first in the target comment's reply list, and
                                // its reply count string goes up by one, with empty counted as 0:
                                // "" becomes "1", "4" becomes "5".
                                commentAdapter.getDatas().get(replyPosition).comments = new ArrayList<>();
                            }
                            // 增加评论数
                            if (TextUtils.isEmpty(commentAdapter.getDatas().get(replyPosition).commentCount)) {
                                commentAdapter.getDatas().get(replyPosition).commentCount = "1";
                            } else {
                                commentAdapter.getDatas().get(replyPosition).commentCount = ((Integer.parseInt(commentAdapter.getDatas().get(replyPosition).commentCount)) + 1) + "";
                            }
                            commentAdapter.getDatas().get(replyPosition).comments.add(0, comment);
                            loadMoreWrapper.notifyItemChanged(replyPosition);

                        }
                        // The reply target is cleared only after a successful send.
                        replyPosition=-1;
                    }

                    @Override
                    public void onStateError(int error_state, String error_message) {
                        recoverNet(true);
                        DLog.log("code=" + error_state + "  msg" + error_message);
                        toast(error_message);
                    }

                    @Override
                    public void onNetError(int error_state) {
                        recoverNet(true);
                        toast(Tool.ERROR_STE);
                    }
                });
    }


    /**
     * Handles taps on comment rows. A tap on the user's own comment offers delete or copy; a tap
     * on another's comment opens the bar in reply mode 3. A long press offers delete only to
     * managers and the owner.
     */
    private CommentAdapterClickListener2 mCommentAdapterClickListener2 = new CommentAdapterClickListener2() {
        @Override
        public void itemClickListence(int p) {
            replyPosition = p;
            myComment = commentAdapter.getDatas().get(p);
            //自己评论自己 是删除 还是 回复
            if (TextUtils.equals(accId, myComment.accId)) {
                String[] menus2 = new String[]{"删除", "复制"};
                commentBottomMenuDialog.setMenus(menus2);
                commentBottomMenuDialog.show();
            } else {
                tankuangType = 3;
                skipComment(2, myComment.nick,myComment.accId, myComment.cid,myComment.accId);
            }
        }

        @Override
        public void itemLongClickListence(int p) {
            replyPosition = p;
            myComment = commentAdapter.getDatas().get(p);

            String[] menus2;
            if(isManager){
                menus2=new String[]{"删除","复制"};
            }else if(TextUtils.equals(accId,myComment.accId)){
                menus2=new String[]{"删除","复制"};
            }else{
                menus2=new String[]{"复制"};
            }
            commentBottomMenuDialog.setMenus(menus2);
            commentBottomMenuDialog.show();
        }
    };

    /**
     * Measures the open input bar when its bounds are empty, or again if its bottom sits at the
     * full screen height.
     */
    private void messureEditTrueLocation(){
        if((top==bottom&&left==right)||bottom==ScreenUtil.screenHeight) {
            //更新位置
            int[] l = {0, 0};
            editTextTure.getLocationInWindow(l);
            top = l[1];
            bottom = top + editTextTure.getHeight();
            left = l[0];
            right = left + editTextTure.getWidth();
        }
    }

    /**
     * Same lazy measurement for the send button.
     */
    private void messureSendTrueLocation(){
        if ((top2==bottom2&&left2==right2)||bottom2==ScreenUtil.screenHeight) {
            //更新位置
            int[] l = {0, 0};
            sendButton.getLocationInWindow(l);
            top2 = l[1];
            bottom2 = top2 + sendButton.getHeight();
            left2 = l[0];
            right2 = left2 + sendButton.getWidth();
        }
    }

    /**
     * Measures the edit text only once, while its bounds are empty.
     */
    private void messureeEditTextLocation(){
        if (top3==bottom3&&left3==right3) {
            //更新位置
            int[] l = {0, 0};
            commentEditText.getLocationInWindow(l);
            top3 = l[1];
            bottom3 = top3 + commentEditText.getHeight();
            left3 = l[0];
            right3 = left3 + commentEditText.getWidth();
        }
    }

    /**
     * Simple class name used as the prefix of login tags such as "_1". It is set only in
     * subLogInEvent, which runs for guests.
     */
    private String className;

    /**
     * Unfollows the author and records the new state. Unlike most actions it does not take the
     * lock.
     */
    private void initDelAtteAccId() {
        ComClient.delAttent(authorAccId, "user",new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                commonMomentsInfo.isCollectedAuthor=0;
                initGuanZhu();
            }

            @Override
            public void onStateError(int error_state, String error_message) {
                DLog.log("code==" + error_state + "  msg==" + error_message);
            }

            @Override
            public void onNetError(int error_state) {
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Syncs the like count and avatars with the member list returned by the likers screen. If the
     * avatar list already matched the count, the count is updated, and the avatars are replaced
     * unless the list grew while 6 avatars are shown. For example with 3 likes shown and 5
     * returned, both become 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommentKey.DETAIL_TO_FAVORITE && data != null && data.hasExtra("MemberListData")) {
            List<Member> list = data.getParcelableArrayListExtra("MemberListData");
            if(upsCount==favoriteAdapter2.getDatas().size()) {
                if (upsCount == list.size()) {
                    return;
                } else {
                    upsCount = list.size();
                    support_tv.setText("点赞 " + upsCount);

                    if (list.size() > favoriteAdapter2.getDatas().size()) {
                        if (favoriteAdapter2.getDatas().size() == 6) {
                            return;
                        }
                    }
                    favoirtes.clear();
                    for (Member member : list) {
                        favoirtes.add(new Favoirte(member));
                    }
                    favoriteAdapter2.setDatas(favoirtes);
                    favoriteAdapter2.notifyDataSetChanged();
                }
            }else{
                // Otherwise the list is ignored when it has more than 20 members. A changed count
                // is applied, and the avatars are replaced only when fewer than 6 members come
                // back.
                if(list.size()>20){

                }else{
                    if (upsCount == list.size()) {
                        return;
                    } else {
                        upsCount = list.size();
                        support_tv.setText("点赞 " + upsCount);

                        if (list.size() >= 6) {
                            return;
                        }
                        favoirtes.clear();
                        for (Member member : list) {
                            favoirtes.add(new Favoirte(member));
                        }
                        favoriteAdapter2.setDatas(favoirtes);
                        favoriteAdapter2.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Retrying from the error view repeats the whole detail load.
     */
    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        imomentDatail();

    }

    /**
     * Broadcasts an uncollect so the collection list can drop this post, then removes the user
     * listener and RxBus subscriptions. canLoadMore is cleared so a late scroll callback doesn't
     * request another page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(collectNum==1){
            Intent intent=new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id",mid);
            intent.putExtra("type","moment");
            LocalBroadcastManager.getInstance(IMomentDetailActivity.this).sendBroadcast(intent);
        }
        if (userListener != null) {
            UserInfoChanged.get().removeListener(userListener);
        }
        RxBus.getInstance().unSubscribe(this);
        canLoadMore=false;
    }

    /**
     * Applies changes made on the single-comment screen to the row at the event's position. Types:
     * -3 removes one reply and lowers its count, -2 removes the own like, 1 deletes the comment, 2
     * adds the own like, 3 appends a reply. Counts are clamped at 0: "1" becomes "0" and "0" stays
     * "0".
     */
    private void subscribeSonCommentEvent(){
        Tool.subEvent(this, 0L, new IMomentDetailToCommentEvent(), new EventListence<IMomentDetailToCommentEvent>() {
            @Override
            public void callBack(IMomentDetailToCommentEvent e) {
                int commentEvent = e.commentEvent;
                int pos = e.commentPosition;
                final MyComment nn = commentAdapter.getDatas().get(pos);

                DLog.log("收到消息：eventMyComment==" + commentEvent);
                switch (commentEvent) {
                    case -3: {
                        String cid = e.commentComment;
                        int count=Integer.parseInt(nn.commentCount==null?"0":nn.commentCount)-1;
                        count=count<0?0:count;
                        nn.commentCount=""+count;
                        if (nn.comments != null)
                            for (MyComment mm : nn.comments) {
                                if (mm == null) continue;
                                if (TextUtils.equals(cid, mm.cid)) {
                                    nn.comments.remove(mm);
                                    break;
                                }
                            }
                        break;
                    }
                    case -2: {
                        //取消点赞
                        nn.isUped = 0;
                        if (nn.ups != null) {
                            //自己的id
                            Iterator<MyCommentUpBean> iterator = nn.ups.iterator();
                            while (iterator.hasNext()) {
                                MyCommentUpBean item = iterator.next();
                                if (TextUtils.equals(accId, item.accId)) {
                                    nn.ups.remove(item);
                                    break;
                                }
                            }
                        }
                        int count = Integer.parseInt(nn.upCount == null ? "0" : nn.upCount) - 1;
                        count = count >= 0 ? count : 0;
                        nn.upCount = "" + count;
                        break;
                    }
                    case 1: {
                        //删除评论
                        commentAdapter.getDatas().remove(pos);
                        loadMoreWrapper.notifyItemRemoved(pos);
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                loadMoreWrapper.notifyItemRangeChanged(pos,
                                        commentAdapter.getDatas().size() - pos);
                            }
                        });
                        break;
                    }
                    case 2: {
                        //点赞
                        if (nn.ups == null) {
                            nn.ups = new ArrayList<>();
                        }
                        nn.ups.add(new MyCommentUpBean(accId, user.getNick(), user.getIcon()));
                        nn.isUped = 1;
                        nn.upCount = "" + (Integer.parseInt(nn.upCount != null ? nn.upCount : "0") + 1);

                        break;
                    }
                    case 3: {
                        //回复评论
                        String comments = e.commentComment;
                        if (nn.comments == null) {
                            nn.comments = new ArrayList<>();
                        }
                        nn.comments.add(new MyComment(user.getNick(), comments));
                        nn.commentCount = "" + (Integer.parseInt(nn.commentCount != null ? nn.commentCount : "0") + 1);
                        break;
                    }
                }

                // For every type except deletion, the row is put back at the same position and
                // redrawn through the handler.
                if (commentEvent != 1) {
                    commentAdapter.getDatas().remove(pos);
                    commentAdapter.getDatas().add(pos, nn);
                    sendMyMessage(pos);
                }
            }
        });
    }

    /**
     * Follow-state changes from elsewhere: type 1 marks the author as not followed, any other type
     * as followed. The handler then refreshes the button.
     */
    private void subscribeAttenEvent(){
        Tool.subEvent(this, 0L, new IMomentDetailAttationEvent(),
                new EventListence<IMomentDetailAttationEvent>() {
            @Override
            public void callBack(IMomentDetailAttationEvent e) {
                if(e.type==1){
                    commonMomentsInfo.isCollectedAuthor=0;
                }else{
                    commonMomentsInfo.isCollectedAuthor=1;
                }
                sendMyMessage(-1);
            }
        });
    }

    /**
     * A like event with selfType 1 adds the current user's like, since favoriteUp(false) is the
     * add path.
     */
    private void subFavoriteEveny(){
        Tool.subEvent(this, 0L, new Favoirte(), new EventListence<Favoirte>() {
            @Override
            public void callBack(Favoirte e) {
                if(e.selfType==1){
                    favoriteUp(false);
                }
            }
        });
    }

    /**
     * Posts a row refresh, or -1 for a follow-button refresh, to the handler.
     */
    private void sendMyMessage(int position) {
        Message message = mMyHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        message.setData(bundle);
        message.sendToTarget();
    }

    private UserInfoChanged.UserInfoChangedListener userListener;

    /**
     * Reapplies profile changes. The author header updates if this is the user's own post, and the
     * user's like avatar and every own comment and reply are updated too. The age color uses the
     * third birthday character plus "0", so "1995-03-01" gives "90".
     */
    private void addUserChangeListence() {
        userListener = new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                DLog.log("----------IMomentDetailActivity页面监听到了，个人信息的修改-----------------");
                IMomentDetailActivity.this.user = (User) LocalValue.getSingleObject("userInfo", User.class);

                if (TextUtils.equals(authorAccId,UserInfoValue.getMyAccId())) {
                    UITool.setIcon(user.getIcon(), interestHeadIv);
                    UITool.setName(user.getNick(), titleTv);
                    UITool.setGender(user.getGender(), ivGender);

                    if(!TextUtils.isEmpty(user.getBirthday())&& user.getBirthday().length()>3)
                    UITool.setAgeColor(user.getBirthday().charAt(2) +
                                    "0",
                            tvAge);
                }


                if(!Tool.isEmptyList(favoirtes)) {
                    for (Favoirte favoirte : favoirtes) {
                        if (favoirte == null) continue;

                        if (TextUtils.equals(favoirte.accId, accId)) {
                            favoirte.icon=user.getIcon();
                            favoriteAdapter2.setDatas(favoirtes);
                            favoriteAdapter2.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                if(!Tool.isEmptyList(commentsData)) {
                    for (MyComment myComment : commentsData) {
                        if (myComment == null) continue;
                        if (TextUtils.equals(myComment.accId, accId)) {
                            myComment.icon = user.getIcon();
                            myComment.nick = user.getNick();
                        }

                        if (!Tool.isEmptyList(myComment.comments)) {
                            for (MyComment myComment2 : myComment.comments) {
                                if (myComment2 == null) continue;
                                if (TextUtils.equals(myComment2.accId, accId)) {
                                    myComment2.icon = user.getIcon();
                                    myComment2.nick = user.getNick();
                                }
                            }
                        }
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                }

            }
        };
        // The listener is kept in a field so onDestroy can remove it.
        UserInfoChanged.get().setUserChangedListener(userListener);
    }

    /**
     * Asks for confirmation before deleting the post.
     */
    private void showDeleDialog() {
        UITool.showDetleMomentDialog(context,new Runnable() {
            @Override
            public void run() {
                doDeleteMoment();
            }
        });
    }


    /**
     * Resumes the action a guest started before logging in. The tag "RecycleCommentAdapter" maps
     * to 3, and this page's tags map as "_1" to collect (1), "_2" to like (2) and "_3" to an
     * immediate send (4). Types 1 to 3 then reload the page from page 2 with a cleared list, and
     * the reload performs a pending collect or like. For example "IMomentDetailActivity_2" leads
     * to a reload followed by favoriteUp.
     */
    private void subLogInEvent() {
        if(UserInfoValue.isLogin()) return;
        className=getClass().getSimpleName();

        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                user = Tool.getUser();
                accId = UserInfoValue.getMyAccId();
                if(TextUtils.equals("RecycleCommentAdapter",event.eventName)){
                    eventType=3;
                }else{
                    // Tags from other pages do not contain this class name and are ignored.
                    if(!event.eventName.contains(className)) return;
                    String substr= event.eventName.replace(className,"");
                    int type=-1;
                    switch (substr){
                        case "_1":
                            type=0;
                            break;
                        case "_2":
                            type=1;
                            break;
                        case "_3":
                            type=2;
                            break;
                    }
                    switch (type){
                        case 0:
                            eventType=1;
                            break;
                        case 1:
                            eventType=2;
                            break;
                        case 2:
                            eventType=4;
                            sendComment();
                            break;
                    }
                }
                if(eventType==1||eventType==2||eventType==3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pg=2;
                            commentsData.clear();
                            imomentDatail();
                        }
                    });
                }
            }
        });
    }
}
