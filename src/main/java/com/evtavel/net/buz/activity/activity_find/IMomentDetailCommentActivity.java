/*
 * Shows one post, passed in as a JSON-encoded MyComment, with its likes and a paged list of
 * replies. From here the user can like the post, reply, delete or report it, and delete or copy
 * replies. onCreate decodes the extras, initialize builds the header, like avatars, paged list and
 * menus, and only then does initListence attach listeners that depend on those objects. Paging and
 * liking share the canClick flag, so one of those requests runs at a time. Changes reach other
 * screens through RxBus IMomentDetailToCommentEvent codes, and on leaving through result code 121
 * with like and comment counts.
 */
package com.evtavel.net.buz.activity.activity_find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.circle.FavoriteIconAdapter;
import com.evtavel.net.buz.adapter.circle.RecycleCommentAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.MyCommentUpBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.IMomentDetailToCommentEvent;
import com.evtavel.net.buz.listener.CommentAdapterClickListener2;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.CommentDialog;
import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.ui.widget.MyScrollview;
import com.evtavel.net.buz.ui.widget.ReportDialog;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.ScrollViewLinearLayoutManager;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.SpanUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so onClick can handle the collapsed comment bar (commentEt) and
 * the bottom like icon (commentZanIv).
 */
public class IMomentDetailCommentActivity extends BaseActivity implements View.OnClickListener {

    private IMomentDetailCommentActivity context;
    private RelativeLayout bodyLayout;
    private AppTitleBar titleBar;
    private ImageView iv_right;
    private LinearLayout headBody;
    private TextView tvName;
    private ImageView ivHead;
    private ImageView ivZan;
    private TextView zanCount;
    private MyScrollview scrollView;
    private LinearLayout zanBody;
    private TextView tvContent;

    private LinearLayout favoriteBody;
    private View line;
    private LinearLayout commentEt;
    private ImageView commentZanIv;

    private ImageView supportiv;
    private TextView tvFavorite;
    private LinearLayout supportll;
    private CommuntityListView supportGv;

    private View line2;
    private TextView commenttv;

    private RecyclerView noScrollListview;

    private View loadMoreView;

    private RecycleCommentAdapter commentAdapter;

    private ScrollViewLinearLayoutManager linearLayoutManager;

    private LoadMoreWrapper loadMoreWrapper;

    /**
     * Row data handed to RecycleCommentAdapter; getMoreComment appends each loaded page here and
     * favoriteComment reads rows from it by position.
     */
    private List<MyComment> commentsData = new ArrayList<>();

    private TopMenuDialog topMenuDialog;

    private BottomMenuDialog commentBottomMenuDialog;

    /**
     * Next page to request from getMoreComment. It starts at 1 and advances only after a
     * successful load, and the value 1 also marks the first load, which decides whether the data,
     * empty or error view is shown.
     */
    private int pg = 1;

    private String cid;

    /**
     * Busy guard shared by getMoreComment and favoriteComment: set false when a request starts and
     * set back to true in their callbacks, so a like tap made while a page is loading is ignored.
     */
    public boolean canClick = true;

    /**
     * Cleared by noCanLoadMore once a page returns fewer than 20 items or a load fails, after
     * which the footer no longer triggers requests.
     */
    public boolean canLoadMore = true;

    private FavoriteIconAdapter favoriteAdapter;

    private String parentId; //项目ID或者活动ID

    private String mid; // 家园圈ID

    /**
     * The reply last tapped or long-pressed in the list; null means the input box targets the
     * parent post. Read by the bottom menu handler, favoriteComment and sendComment.
     */
    private MyComment myComment;

    /**
     * Position of this post in the calling screen's list, echoed back in every RxBus event and in
     * the activity result.
     */
    private int partentPosition;

    /**
     * Adjusted locally by one after each successful like or unlike of the parent and returned as
     * FAVORITE_NUM.
     */
    private int parentFavoriteCommentCount; //主题的点赞数

    private String accId;

    private String parentAccId;

    private String parentType;

    private MyComment parentComment;

    private EditText commentEditText;

    private LinearLayout sendByttonLL;

    private TextView sendText;

    /**
     * True only while the trimmed input is non-empty; maintained by the text watcher and checked
     * first in sendComment.
     */
    private boolean canSendComment = false;

    private boolean isManage = false;

    private int replyPosition; // 被回复的评论position

    private User user;

    /**
     * Empty for a top-level comment; holds the author of the tapped reply while replying to it.
     */
    private String replyAccId = "";

    /**
     * Expanded input row; editTextFalse is the collapsed bar. switchEditText swaps them only when
     * one is visible and the other gone.
     */
    private View editTextTure;

    private View editTextFalse;

    private View sendButton;

    /**
     * Sum of the heights and vertical margins of the header blocks above the reply list, measured
     * once; scrolling to it brings the top of the reply list into view.
     */
    private int headItemBody; //ScrollView滚动最大距离

    /**
     * Last keyboard height seen by the global layout listener, starting at 0; layouts that leave
     * it unchanged are skipped.
     */
    private int mCurrentKeyboardH;

    private  CommentAdapterClickListener2 commentAdapterClickListener = new CommentAdapterClickListener2() {
        @Override
        public void itemClickListence(int position) { //评论点击事件
            // Remember the row so a later delete can notify the wrapper at the right position.
            replyPosition = position; //记录点击的是哪一条数据
            myComment = commentsData.get(position);
            // Tapping one's own reply opens the delete/copy menu; tapping anyone else's switches
            // to reply mode aimed at that author.
            if (TextUtils.equals(accId,myComment.accId)){
                   String[] menus =new String[]{"删除","复制"};
                commentBottomMenuDialog.setMenus(menus);
                commentBottomMenuDialog.show();
            }else {
                replyAccId = myComment.accId;
                commentEditText.setHint("回复" + myComment.nick + ":");
                switchEditText();
            }
        }

        @Override
        public void itemLongClickListence(int position) { //评论长按事件
            replyPosition = position;
            myComment = commentsData.get(position);
            String[] menus;
            // Managers also get delete on other people's replies; everyone else only gets copy.
            if (TextUtils.equals(accId,myComment.accId)||isManage) {  // 自己的评论或管理员
                menus =new String[]{"删除","复制"};
            }else {
                menus =new String[]{"复制"};
            }
            commentBottomMenuDialog.setMenus(menus);
            commentBottomMenuDialog.show();
        }
    };

    /**
     * Cached window bounds of the expanded input row (no suffix), the send button (2) and the
     * EditText (3). Zero width and height means not yet measured, which makes the messure methods
     * fill them in.
     */
    private int left = 0,left2 = 0,left3 = 0,top = 0,top2 = 0,top3 = 0,bottom = 0,bottom2 = 0,bottom3 = 0,right = 0,right2 = 0,right3 = 0;

    /**
     * @param mBaseActivity    上下文对象
     * @param parentId 主题所属类型（活动或者项目）ID
     * @param cid 主题Id
     * @param myComment model实体类
     */
    public static void start(BaseActivity mBaseActivity, String cid, String parentType, String mid, String parentId, MyComment myComment,int position, boolean isManage){

        // The MyComment is passed as a fastjson string so onCreate can parse it back; the caller
        // receives the result through request code 111.
        Intent intent = new Intent(mBaseActivity,IMomentDetailCommentActivity.class);

        intent.putExtra("cid",cid);

        intent.putExtra("parentType",parentType);

        intent.putExtra("mid",mid);

        intent.putExtra("parentId",parentId);

        intent.putExtra("partentPosition",position);

        intent.putExtra("myComment",JSON.toJSONString(myComment));

        intent.putExtra("isManage",isManage);

        // FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity instance.
        if(!(mBaseActivity instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mBaseActivity.startActivityForResult(intent,111);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_detail_comment);
        context = this;
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        parentType = intent.getStringExtra("parentType");
        parentId = intent.getStringExtra("parentId");
        mid = intent.getStringExtra("mid");
        isManage = intent.getBooleanExtra("isManage",false);
        partentPosition = intent.getIntExtra("partentPosition",0);
        // Rebuild the parent post from the JSON extra; its accId decides whether the title menu
        // offers report or delete.
        parentComment = JSON.parseObject(intent.getStringExtra("myComment"),MyComment.class);
        parentAccId = parentComment.accId;
        // The current user's id, compared with comment authors to choose which menus appear.
        accId = UserInfoValue.getMyAccId();
        // initialize must run first because initListence attaches listeners to titleBar, the views
        // and commentAdapter that initialize creates.
        initialize();
        initListence();
    }


    private void initialize() {
        // The change holder is set up before initFrvorite calls showLoadingView and getMoreComment
        // switches to the data, empty or error view.
        initChangeHolder();
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        iv_right = (ImageView) titleBar.findViewById(R.id.right_iv);
        iv_right.setImageResource(R.mipmap.dian_dan);
        iv_right.setPadding(10,5,5,5);

        ivHead = (RoundedImageView) findViewById(R.id.interest_head_iv);
        tvName = (TextView) findViewById(R.id.tv_title);
        ivZan = (ImageView) findViewById(R.id.zan_tv);
        zanCount = (TextView) findViewById(R.id.zanCount);
        zanBody = (LinearLayout) findViewById(R.id.zanBody);
        headBody = (LinearLayout) findViewById(R.id.headBody);
        tvContent = (TextView) findViewById(R.id.content_tv);

        line = findViewById(R.id.line);
        supportiv = (ImageView) findViewById(R.id.support_iv);
        tvFavorite = (TextView) findViewById(R.id.support_tv);
        supportll = (LinearLayout) findViewById(R.id.support_ll);
        supportGv = (com.evtavel.net.buz.ui.widget.CommuntityListView) findViewById(R.id.support_gv);
        favoriteBody = (LinearLayout) findViewById(R.id.favoriteBody);

        line2 = findViewById(R.id.line2);
        commenttv = (TextView) findViewById(R.id.comment_tv);

        noScrollListview = (RecyclerView) findViewById(R.id.noScrollListview1);
        scrollView = (MyScrollview) findViewById(R.id.sv);

        bodyLayout = (RelativeLayout) findViewById(R.id.body);

        editTextTure = findViewById(R.id.editTextTure);
        editTextTure.setOnClickListener(this);

        editTextFalse = findViewById(R.id.editTextFalse);
        commentEt = (LinearLayout) findViewById(R.id.commentEt);
        commentZanIv = (ImageView) findViewById(R.id.commentZanIv);
        commentZanIv.setOnClickListener(this);

        commentEt.setOnClickListener(this);
        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
        sendText = (TextView ) findViewById(R.id.sendText);


        // House posts hide both like sections, so liking is only reachable through the bottom icon
        // or the event subscription.
        if (parentType.equals("house")){
            zanBody.setVisibility(View.GONE);
            favoriteBody.setVisibility(View.GONE);
        }

            // Header and avatars are filled first; setAdapter immediately starts loading page 1,
            // and the dialogs are only needed once the user taps.
            initTopData();
            initFrvorite();
            setAdapter();
            createDialog();
    }

    private void initListence() {

        setViewTreeObserver();
        subFavoriteEveny();

        titleBar.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
               // Someone who is neither the author nor a manager gets a single Report item;
               // otherwise a single Delete item. Both sit at index 0, which topMenuDialog resolves
               // with the same condition.
               int[] icons;
               String[] labels;
                if (!TextUtils.equals(accId,parentAccId) && !isManage){
                    icons = new int[]{R.mipmap.jubao};
                    labels = new String[]{"举报"};
                }else {
                    icons = new int[]{R.mipmap.quxiaoguanzhu};
                    labels = new String[]{"删除"};
                }
                topMenuDialog.setMenus(icons,labels);
                topMenuDialog.show(titleBar.findViewById(R.id.right_ll));
            }
        });

        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Same result as the back key: like state, like count, number of loaded replies
                // and list position, under result code 121.
                Intent intent = new Intent();
                intent.putExtra("HAD_FAVORITE",parentComment.isUped);
                intent.putExtra("FAVORITE_NUM",parentFavoriteCommentCount);
                intent.putExtra("COMMENT_NUM",commentAdapter.getDatas().size());
                intent.putExtra("POSITION",partentPosition);
                setResult(121,intent);
                finish();
            }
        });



        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeMainActivity.start(context,parentComment.accId);
            }
        });

        zanBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like row and the avatar row both toggle the like on the parent post
                // (position -1).
                favoriteComment(-1);
            }
        });

        supportll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteComment(-1);
            }
        });

        favoriteBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberShowActivity.start(context,5,accId,cid,parentType);
            }
        });

        commentEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Enables sending and recolours the send button only when the trimmed text is
                // non-empty; whitespace alone counts as empty.
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())){
                    canSendComment = true;
                    sendText.setTextColor(ContextCompat.getColor(context,R.color.white_ffffff));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context,R.color.colorBackground));
                }else {
                    canSendComment = false;
                    sendText.setTextColor(ContextCompat.getColor(context,R.color.textColor97));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context,R.color.edit_bg));
                }
            }
        });

    }


    private void initTopData() {

        GlideUtils.glideIcon(mBaseActivity,parentComment.icon,ivHead);

        if (!TextUtils.isEmpty(parentComment.nick)) {
            tvName.setText(parentComment.nick);
        }

        if (!TextUtils.isEmpty(parentComment.content)) {
            // Only the last movement method set takes effect, so taps on phone spans go through
            // CircleMovementMethod with its highlight colours.
            tvContent.setText(SpanUtils.getPhoneSpan(parentComment.content));
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(SpanUtils.getPhoneSpan(parentComment.content));
            CircleMovementMethod cMethod = new CircleMovementMethod(R.color.background, R.color.gray_cccccc); //设置被点中选中的超链接的背景色和该字段的背景色
            tvContent.setMovementMethod(cMethod);
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing the post body opens CommentDialog with the full content, and
                    // returning true stops the long press from going further.
                    new CommentDialog(context, parentComment.content,2,null).show();
                    return true;
                }
            });
        }



        // isUped is 1 when the current user already likes the post.
        detalFavorite(parentComment.isUped == 1);

        // Empty or "0" both give 0. Otherwise the text is parsed: for "12",
        // parentFavoriteCommentCount becomes 12 and the labels read "点赞 12" and "12".
        if (!TextUtils.isEmpty(parentComment.upCount) && !TextUtils.equals("0",parentComment.upCount)) {
            parentFavoriteCommentCount = Integer.parseInt(parentComment.upCount);
            tvFavorite.setText("点赞 " + parentComment.upCount);
            zanCount.setText(parentComment.upCount);
        }else {
            parentFavoriteCommentCount =0;
            tvFavorite.setText("点赞 0");
            zanCount.setText("0");
        }

    }

    /**
     * Switches all three like icons and both count colours together, so the header, the like row
     * and the bottom bar always show the same state.
     */
    private void detalFavorite(boolean isFavorite) {
        if (isFavorite){
            ivZan.setImageResource(R.mipmap.dazan_lan);
            supportiv.setImageResource(R.mipmap.dazan_lan);
            commentZanIv.setImageResource(R.mipmap.dazan_lan);
            zanCount.setTextColor(ContextCompat.getColor(context,R.color.colorBackground));
            tvFavorite.setTextColor(ContextCompat.getColor(context,R.color.colorBackground));
        }else {
            ivZan.setImageResource(R.mipmap.dianzan_hui);
            supportiv.setImageResource(R.mipmap.dianzan_hui);
            commentZanIv.setImageResource(R.mipmap.dazan_hui);
            zanCount.setTextColor(ContextCompat.getColor(context,R.color.textColor61));
            tvFavorite.setTextColor(ContextCompat.getColor(context,R.color.textColor61));
        }
    }

    private void initFrvorite() {
        favoriteAdapter = new FavoriteIconAdapter(context);
        supportGv.setAdapter(favoriteAdapter);
        getChangeHolder().showLoadingView();
        // Requests page 1 with 6 liker avatars. Error callbacks do nothing, so the avatar row
        // simply stays empty.
        FindCircleClicent.getCommonUp2(cid, 1, 6, parentType,new Client.RequestCallback<List<Favoirte>>() {
            @Override
            public void onSuccess(List<Favoirte> data) throws JSONException {
                favoriteAdapter.setDatas(data);
                favoriteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {

            }

            @Override
            public void onNetError(int errorCode) {

            }
        });
    }

    private void setAdapter() {

        noScrollListview.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new ScrollViewLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        noScrollListview.setLayoutManager(linearLayoutManager);
        // The adapter gets commentAdapterClickListener for taps and long presses on rows, plus the
        // parent type and ids for its own requests.
        commentAdapter = new RecycleCommentAdapter(context, commentsData, R.layout.activity_imoment_detail_item, commentAdapterClickListener);
        commentAdapter.setCommentParentType(parentType,mid,parentId);
        noScrollListview.setAdapter(commentAdapter);

        // The wrapper appends loadMoreView as a footer. Once it is set at the end it replaces the
        // plain adapter set above, so row notifications must go to loadMoreWrapper.
        loadMoreWrapper = new LoadMoreWrapper<>(commentAdapter);
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.comment_load_more, null);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The footer can request repeatedly; canLoadMore and canClick inside
                // getMoreComment prevent extra or parallel loads.
                if (canLoadMore){
                    getMoreComment();
                }

            }
        });

        noScrollListview.setAdapter(loadMoreWrapper);
        // Loads the first page straight away so the loading view can be replaced.
        getMoreComment();
    }

    private void createDialog() {

        commentBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int menuSeq) {

                // The index refers to the menu shown. With two items, 0 is delete and 1 is copy;
                // with the single "复制" item, 0 is copy.
                switch (menuSeq) {
                    case 0:  //删除
                        // Neither author nor manager means only the copy menu was shown, so index
                        // 0 copies.
                        if (!TextUtils.equals(accId,myComment.accId) && !isManage){
                            Tool.copyText(myComment.content);
                        }else {
                            // Type 2 deletes a single reply.
                            delePartentComment(2,myComment);
                        }
                        break;
                    case 1:  //复制
                        Tool.copyText(myComment.content);
                        break;
                }
            }
        });




        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int menuSeq) {

                switch (menuSeq) {
                    case 0:
                        // Same condition as the menu built in setRightClick: index 0 is Report for
                        // other users and Delete for the author or a manager.
                        if (!TextUtils.equals(accId,parentAccId) && !isManage) {
                                // The report targets the parent post's cid with category "8" and
                                // no other details.
                                new ReportDialog(context, parentComment.cid, "8", "", "", "", "", null).show();
                        }else  if (TextUtils.equals(accId,parentAccId) || isManage){
                            // Type 1 deletes the whole post.
                            delePartentComment(1,parentComment);
                        }
                        break;
                }
            }
        });

    }

    private void getMoreComment() {
        // Drops the call while a page or like request is running; canClick is restored in all
        // three callbacks.
        if (!canClick) return;
        canClick = false;
        FindCircleClicent.getCommonMoment2(pg, cid,parentType, new Client.RequestCallback<List<MyComment>>() {

            @Override
            public void onSuccess(List<MyComment> data) throws JSONException {
                // On the first page, the loading view gives way to the content, or to the no-data
                // view if the page is empty.
                if (pg == 1) getChangeHolder().showDataView(bodyLayout);
                if (pg == 1 && Tool.isEmptyList(data)) showNoData();
                commentsData.addAll(data);
                canClick = true;
                loadMoreWrapper.notifyDataSetChanged();
                // The page size is 20. If page 1 returns 20 rows, pg becomes 2 and the footer
                // keeps loading; if page 2 then returns 7, loading stops and pg becomes 3.
                if (data.size() < 20) noCanLoadMore();
                pg++;
            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {
                // Any failure stops further paging, and only a failed first page replaces the
                // screen with the error view.
                noCanLoadMore();
                canClick = true;
                if (pg == 1) getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int errorCode) {
                noCanLoadMore();
                canClick = true;
                if (pg == 1) getChangeHolder().showErrorView();
            }
        });
    }

    private void noCanLoadMore() {
        canLoadMore = false;
        // Hiding the footer view also removes the spot whose display triggers onLoadMoreRequested.
        loadMoreView.setVisibility(View.GONE);
    }

    private void delePartentComment(final int type, final MyComment comment){

        // Type 1 sends null as the parent cid with the post's own cid; type 2 sends the parent cid
        // together with the reply's cid.
        FindCircleClicent.deleteCommonComment((type == 1 ? null :cid), accId, comment.cid, mid, parentId,
                parentType,new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                // Only code 200 changes anything; other codes leave the screen as it is with no
                // message.
                if (data.getInt("code") == 200) {
                    if (type == 1){
                        // Code 1 tells the list screen to drop this post, then the activity closes
                        // without setting a result.
                        RxBus.getInstance().post(new IMomentDetailToCommentEvent(1,partentPosition,null));
                        finish();
                    }else  if (commentAdapter.getDatas().contains(comment)) {
                        commentAdapter.getDatas().remove(comment);
                        loadMoreWrapper.notifyItemRemoved(replyPosition);
                        loadMoreWrapper.notifyItemRangeChanged(replyPosition, commentAdapter.getDatas().size() - replyPosition);
                        // Code -3 carries the deleted reply's cid so other screens can remove it
                        // too.
                        RxBus.getInstance().post(new IMomentDetailToCommentEvent(-3,partentPosition,comment.cid));
                    }


                }

            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {

                ToastUtil.show(Tool.ERROR_STE);

            }

            @Override
            public void onNetError(int errorCode) {

                ToastUtil.show(Tool.ERROR_STE);

            }
        });

    }

    private void favoriteComment(final int position) {
        // Drops the tap while another like or page request is running, so repeated taps cannot
        // send two requests.
        if (!canClick) return;
        canClick = false;
        showWaitDialog();
        // Position -1 means the parent post; any other value reads that row in commentsData. For
        // example, isUped 1 gives opeType 1, an unlike request.
        boolean isUped = ((position == -1 ? parentComment : commentsData.get(position)).isUped == 1);  //true 标识已赞 ,false 标识未赞
        int opeType = isUped ? 1 : 0; //0 赞 1 取消赞

        if (opeType == 0) {
            // For a row, the cid and author sent come from myComment, the reply last tapped, not
            // from commentsData at position. The activity id is sent only for "activity" posts.
            CommunityClient.postCommonUp(null, (position == -1 ? parentComment.cid : myComment.cid)
                    , //心情ID回复
                    (TextUtils.equals(parentType, "activity") ? parentId : null),  //活动ID
                    (position == -1 ? parentComment : myComment).accId,  //帖子用户AccId
                    parentType,  //帖子类型
                    (position == -1 ? parentComment : myComment).accId, new Client.RequestCallback<JSONObject>() {

                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            if (data.getInt("code") == 200) {
                                if (position == -1){

                                    // Local state changes only after code 200: count plus one,
                                    // blue icons, and the user's own avatar placed first in the
                                    // likers row.
                                    parentFavoriteCommentCount++;
                                    detalFavorite(true);
                                    parentComment.isUped = 1;
                                    zanCount.setText(parentFavoriteCommentCount+"");
                                    tvFavorite.setText("点赞 "+parentFavoriteCommentCount);
                                    Favoirte favoirte = new Favoirte();
                                    favoirte.icon = user.getIcon();
                                    favoirte.accId = accId;
                                    favoriteAdapter.getDatas().add(0,favoirte);
                                    favoriteAdapter.notifyDataSetChanged();

                                    // Code 2 tells the list screen that the post gained a like.
                                    RxBus.getInstance().post(new IMomentDetailToCommentEvent(2,partentPosition,null));

                                }else {
                                    commentAdapter.getDatas().get(position).isUped = 1;
                                    MyCommentUpBean commentUp = new MyCommentUpBean(accId, user.getNick(), user.getIcon());
                                    commentAdapter.getDatas().get(position).ups.add(commentUp);
                                }
                            }
                            // The wait dialog and the canClick guard are reset for every response,
                            // including codes other than 200.
                            dismissWaitDialog();
                            canClick = true;
                        }

                        @Override
                        public void onStateError(int errorCode, String errorMsg) {
                            dismissWaitDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;
                        }

                        @Override
                        public void onNetError(int errorCode) {
                            dismissWaitDialog();
                            ToastUtil.show(Tool.ERROR_STE);
                            canClick = true;
                        }
                    });
        } else {

            // Unliking sends only the liked cid and the parent type.
            com.evtavel.net.buz.net.CommunityClient.deleteCommomUp(null, ((position == -1 ? parentComment.cid : myComment.cid)), null, parentType, new Client.RequestCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    if (data.getInt("code") == 200) {
                        if (position == -1){

                            // The mirror of a like: count minus one, grey icons, and the current
                            // user's avatar removed by matching accId.
                            parentFavoriteCommentCount--;
                            detalFavorite(false);
                            parentComment.isUped = 0;
                            zanCount.setText(parentFavoriteCommentCount+"");
                            tvFavorite.setText("点赞 "+parentFavoriteCommentCount);
                            Favoirte deleteFavorite = null;
                            for (Favoirte favoirte: favoriteAdapter.getDatas()) {
                                if (TextUtils.equals(accId,favoirte.accId)){
                                    deleteFavorite = favoirte;
                                    break;
                                }
                            }
                           favoriteAdapter.getDatas().remove(deleteFavorite);
                            favoriteAdapter.notifyDataSetChanged();
                            // Code -2 tells the list screen that the post lost a like.
                            RxBus.getInstance().post(new IMomentDetailToCommentEvent(-2,partentPosition,null));
                        }else {
                            commentsData.get(position).isUped = 0;
                            dismissWaitDialog();
                            canClick = true;
                        }

                    }
                    // Runs for every response, so the dialog and guard are reset even when the
                    // code is not 200.
                    dismissWaitDialog();
                    canClick = true;
                }

                @Override
                public void onStateError(int errorCode, String errorMsg) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }

                @Override
                public void onNetError(int errorCode) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentEt:
                // The collapsed bar always starts a top-level comment, so the reply target and
                // hint from an earlier reply are cleared.
                replyAccId = "";
                myComment = null;
                commentEditText.setHint("评论");
                switchEditText();
                break;

            case R.id.commentZanIv:
                favoriteComment(-1);
                break;
        }
    }

    private void setViewTreeObserver() {
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Keyboard height is the root height minus the visible height, with the visible
                // top pinned to status bar plus title bar. For example, root 1920, top 180 and
                // bottom 1920 give 180; with the keyboard up and bottom 1100 it gives 1920 - (1100
                // - 180) = 1000.
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = ScreenUtil.getStatusBarHeight(context);//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                int i = titleBar.getHeight();
                if (r.top != statusBarH + i) {
                    // 可见区域顶部取状态栏高度加标题栏高度
                    r.top = statusBarH + i;
                }
                int keyboardH = screenH - (r.bottom - r.top);

                // Most layout passes leave the keyboard height unchanged; only a change continues
                // to the header measurement.
                if (keyboardH == mCurrentKeyboardH) {//有变化时才处理
                    return;
                }

                mCurrentKeyboardH = keyboardH;

                // The header is measured once, on the first change, when its views have been laid
                // out; later changes keep that value.
                if (headItemBody == 0){
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headBody.getLayoutParams();

                    ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();

                    ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) line.getLayoutParams();

                    ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) favoriteBody.getLayoutParams();

                    ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) line2.getLayoutParams();

                    int headBodyHeight = headBody.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

                    int contentHeight = tvContent.getHeight() + layoutParams1.topMargin + layoutParams1.bottomMargin ;

                    int lineHeight = line.getHeight() + layoutParams2.topMargin + layoutParams2.bottomMargin;

                    int line2Height = line2.getHeight() + layoutParams4.topMargin + layoutParams4.bottomMargin;

                    int favoriteBodyHeight = favoriteBody.getHeight() + layoutParams3.topMargin + layoutParams3.bottomMargin;


                    // Margins are included so the scroll lands exactly below line2. For example,
                    // 100 + 300 + 2 + 80 + 2 = 484.
                    headItemBody = headBodyHeight + contentHeight +  lineHeight + favoriteBodyHeight + line2Height;
                }

            }
        });
    }

    private void switchEditText() {
        // Expanding shows the input row, focuses it, raises the keyboard and scrolls so the reply
        // list sits at the top.
        if (editTextTure.getVisibility() == View.GONE && editTextFalse.getVisibility() == View.VISIBLE) {
            editTextFalse.setVisibility(View.GONE);
            editTextTure.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            Tool.showSoftInput(commentEditText);
            scrollView.scrollTo(0,headItemBody);
        } else if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {
            editTextTure.setVisibility(View.GONE);
            Tool.hideSoftInput(commentEditText);
            editTextFalse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only touch-down is examined. Moves and ups follow the normal path unless an earlier
            // branch returned false.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                //按下位置在输入框外时隐藏输入框
                messureEditTrueLocation();
                View v = getCurrentFocus(); // 获取当前获得焦点的View
                if (v != null && v instanceof EditText) {
                    //  获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
                    v.getLocationInWindow(new int[]{0, 0});
                    float eventX = ev.getX();
                    float eventY = ev.getY();
                    // The touch is inside the expanded input row. The send button and the EditText
                    // each get their own handling, and the rest of the row swallows the touch.
                    if ((eventX > left && eventX < right) && (eventY > top && eventY < bottom)) { // 触屏区域在评论框内时不隐藏软键盘
                        messureSendTrueLocation();
                        // A tap on the send button with empty text is swallowed without sending;
                        // otherwise sendComment runs, which rechecks canSendComment.
                        if ((eventX > left2 && eventX < right2) && (eventY > top2 && eventY < bottom2)){

                                if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) return false;
                                sendComment();
                             return false;
                        }
                        messureeEditTextLocation();
                        // Touches on the EditText itself dispatch normally so the cursor and text
                        // selection keep working.
                        if ((eventX > left3 && eventX < right3) && (eventY > top3 && eventY < bottom3)){
                            return super.dispatchTouchEvent(ev);
                        }
                        return false;
                    } else if (cheakEditTextVisibility()) {
                        editTextFalse.setVisibility(View.VISIBLE);
                        editTextTure.setVisibility(View.GONE);
                        Tool.hideSoftInput(commentEditText);
                        return false;
                    }


                } else if (cheakEditTextVisibility()) {
                    editTextFalse.setVisibility(View.VISIBLE);
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts; key repeats fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the input row is open, back only collapses it and the keyboard.
            if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {
                switchEditText();
                return true;
            }
            // Otherwise the activity returns the same result as the title bar's back button before
            // finishing.
            Intent intent = new Intent();
            intent.putExtra("HAD_FAVORITE",parentComment.isUped);
            intent.putExtra("COMMENT_NUM",commentAdapter.getDatas().size());
            intent.putExtra("POSITION",partentPosition);
            intent.putExtra("FAVORITE_NUM",parentFavoriteCommentCount);
            setResult(121,intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    private void messureEditTrueLocation() {
        // Measures when the bounds are still empty, or when the cached bottom equals the screen
        // height, so the cached box can be refreshed.
        if ((top == bottom && left == right) || bottom == ScreenUtil.screenHeight) {
            int[] location = {
                    0, 0
            };
            editTextTure.getLocationInWindow(location);
            top = location[1];
            bottom = top + editTextTure.getHeight();
            left = location[0];
            right = left + editTextTure.getWidth();
        }
    }

    private void messureSendTrueLocation() {
        // Same caching rule for the send button's bounds.
        if ((top2 == bottom2 && left2 == right2) || bottom2 == ScreenUtil.screenHeight) {
            int[] location = {
                    0, 0
            };
            sendButton.getLocationInWindow(location);
            top2 = location[1];
            bottom2 = top2 + sendButton.getHeight();
            left2 = location[0];
            right2 = left2 + sendButton.getWidth();
        }
    }

    private void messureeEditTextLocation() {
        // The EditText bounds are measured only once and never refreshed after that.
        if ((top3 == bottom3 && left3 == right3)) {
            int[] location = {
                    0, 0
            };
            commentEditText.getLocationInWindow(location);
            top3 = location[1];
            bottom3 = top3 + commentEditText.getHeight();
            left3 = location[0];
            right3 = left3 + commentEditText.getWidth();
        }
    }

    private boolean cheakEditTextVisibility(){
        return editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE;
    }

    private void sendComment() {
        // canSendComment is checked first, then the trimmed text is checked again before any
        // request is made.
        if (!canSendComment) return;
        final String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论不能为空");
            return;
        }
        showWaitDialog();
        // replyAccId is empty for a top-level comment. The last argument is the author of the
        // tapped reply, or the post author when myComment is null.
        CommunityClient.postCommonComment(null, mid,
                cid, content,
                replyAccId, parentComment.accId, parentId, parentType,
                (myComment == null ? parentComment :
                        myComment).accId, new Client.RequestCallback<com.evtavel.net.buz.entity.MyComment>() {

                    @Override
                    public void onSuccess(MyComment data) throws JSONException {
                        dismissWaitDialog();
                        switchEditText();
                        commentEditText.setText("");
                        Tool.hideSoftInput(commentEditText);
                        // A reply returned without a nick is shown as "我".
                        if (data.nick == null) data.nick = "我";
                        // The new reply is appended at the end of the list and the view scrolls
                        // back to the top of the reply list.
                        commentAdapter.getDatas().add(data);
                        loadMoreWrapper.notifyItemInserted(0);
                        loadMoreWrapper.notifyDataSetChanged();
                        scrollView.scrollTo(0,headItemBody);
                        replyPosition = -1;
                        // Code 3 carries the sent text so the list screen can show the new
                        // comment.
                        RxBus.getInstance().post(new IMomentDetailToCommentEvent(3,partentPosition,content));
                        replyAccId = "";
                    }

                    @Override
                    public void onStateError(int errorCode, String errorMsg) {
                        dismissWaitDialog();
                        ToastUtil.show(Tool.ERROR_STE);
                    }

                    @Override
                    public void onNetError(int errorCode) {
                        dismissWaitDialog();
                        ToastUtil.show(Tool.ERROR_STE);
                    }
                });

    }

    /**
     * The empty view gets its text replaced after being shown, so getEmptyViewOrNull must return a
     * view here.
     */
    private void showNoData() {
        getChangeHolder().showEmptyView();
        TextView comment = (TextView) getChangeHolder().getEmptyViewOrNull().findViewById(R.id.comment);
        comment.setText("客官，此评论已被删除！");
    }

    /**
     * 订阅事件
     */
    private void subFavoriteEveny() {
        // Favoirte events whose selfType is 2 toggle the parent like through favoriteComment, so
        // the same canClick guard and count updates apply.
        Tool.subEvent(this, 0L, new Favoirte(), new EventListence<Favoirte>() {
            @Override
            public void callBack(Favoirte favoirte) {
                if (favoirte.selfType == 2) {
                    favoriteComment(-1);
                }
            }
        });
    }


}
