/*
 * Shows one house rent-wanted or buy-wanted post with its comments and lets the viewer comment,
 * reply, delete, copy, call, text, share and collect. onCreate first requests the detail, which
 * fills the header and the shared data field, and then the first comment page, which initComment
 * appends to commentsData, the list that backs commentAdapter through loadMoreWrapper. Scrolling
 * MyScrollview until the last loaded comment shows calls getMoreComment for the next page. Two
 * views, editTextFalse and editTextTure, stand for the closed and open comment input, and
 * switchEditText, dispatchTouchEvent and onBackPressed all key off their visibility. The canClick
 * flag lets only one delete, send or load-more request run at a time, and the isLoad flag does the
 * same for commentList.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.adapter.BaseCommonAdapter;
import com.evtavel.net.buz.adapter.circle.RecycleCommentAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.HouseDetail;
import com.evtavel.net.buz.entity.MyComment;
import com.evtavel.net.buz.entity.ReplyBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.CommentAdapterClickListener2;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.BottomMenuDialog;
import com.evtavel.net.buz.ui.widget.BottomShareDialog;
import com.evtavel.net.buz.ui.widget.MyScrollview;
import com.evtavel.net.buz.ui.widget.ScrollViewLinearLayoutManager;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so permission results for the call-phone request
 * arrive in onPermissionsGranted and onPermissionsDenied.
 */
public class RentListDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this page exists.
     */
    public static RentListDetailActivity instance;
    private static final int OPEN_READ_PHONE_STATE = 124;

    private TextView titleTv;
    private ImageView iv_right;
    private RelativeLayout bodyLayout;
    private View content_ll;
    private ImageView headIv;
    private TextView nameTv, nickId, timeTv, diduanTv, yusuanTv, miashuTv, typeTv, acreageTv, jubaoTv;
    private View view2;
    public BaseCommonAdapter adapter;
    private RecyclerView commentListView;
    private RecycleCommentAdapter commentAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private ScrollViewLinearLayoutManager linearLayoutManager;
    private MyScrollview scrollView;
    private View loadMoreView, lastCommentView;
    private LinearLayout commentEt, sendByttonLL;
    private View editTextFalse, editTextTure;
    private EditText commentEditText;
    private BottomMenuDialog commentBottomMenuDialog;
    private TextView sendText, comment_tv, textComment;
    private View sendButton;
    private View mCallPhone;
    private View mSendMess;
    private View houseRoomLl;
    private View typeLl;
    private View acreageLl;
    private TextView roomtypeTv;

    /**
     * The same list object is handed to RecycleCommentAdapter, so addAll, clear and remove here
     * change what the adapter shows, and each change must be followed by a notify on
     * loadMoreWrapper.
     */
    private List<MyComment> commentsData = new ArrayList<>();
    /**
     * The comment last tapped or long-pressed; the menu dialog acts on it, and sendComment copies
     * its author into a reply.
     */
    private MyComment myComment;
    private RentListDetailActivity context;
    /**
     * Tells switchEditText where to scroll when the input opens: 1 and 2 for a top-level comment,
     * 3 for a reply to the comment at replyPosition; reset to -1 after each switch.
     */
    private int tankuangType = -1;
    /**
     * Added to every scroll target in switchEditText; setViewTreeObserver only measures
     * commentLLhight while this is 0.
     */
    private int headItemBody = 0;
    /**
     * Adapter index of the comment being replied to or deleted; sendComment resets it to -1 after
     * a reply is added.
     */
    private int replyPosition = -1;
    private int scrollViewY = 0;
    public int page;
    // Pages of ten, as getMoreComment asks; commentList's first page of twenty holds pages 1 and 2.
    private int pg = 3;
    /**
     * Raised after each list refresh so the next scroll callback measures the new last visible
     * comment view just once.
     */
    private boolean hadNoty = false;
    /**
     * False while a delete, send or load-more request is in flight; see cheakNet and recoverNet.
     */
    private boolean canClick = true;
    private boolean itemHadTop = false;
    /**
     * Mirrors whether the trimmed input is non-empty; kept by the text watcher and checked by
     * sendComment.
     */
    private boolean canSendComment = false;
    private String parentId, trade;
    private String replyAccId;
    private String cid;
    private String fccId;
    private int commentsNum;
    private String authorAccId;
    /**
     * Type key passed to the adapter and to every comment request, so comments are filed under
     * house posts.
     */
    private String parentType = "house";
    private String mid = "";
    /**
     * Height of content_ll plus its top and bottom margins, measured in setViewTreeObserver and
     * used as the scroll base for replies.
     */
    private int commentLLhight;
    /**
     * True while commentList has a request pending; a second call in that time returns without
     * asking the server.
     */
    private boolean isLoad;
    private String houseType;
    private String id;
    private AppTitleBar titleBar;
    /**
     * Set only when the user is logged out at creation; used as the login event name that makes
     * sendComment run again after login.
     */
    private String className;
    /**
     * Collection state from the detail's isCollect field; flipped by shouCang and passed to the
     * share dialog.
     */
    private boolean isShouCang;
    private int lastVisibleItem;

    /**
     * Last keyboard height computed in setViewTreeObserver; an equal new value ends that callback
     * early.
     */
    private int mCurrentKeyboardH;

    // 点击其他位置让输入框消失的监听
    private Rect mRect = new Rect(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);// 可见区域
    /**
     * Filled with the last visible comment's window position when hadNoty is handled.
     */
    private int[] mLocation = new int[2];
    /**
     * Three cached hit boxes in window coordinates: the open input bar (no suffix), the send
     * button (2) and the EditText (3). Equal edges mean a box is not measured yet.
     */
    private int left = 0, left2 = 0, left3 = 0;
    private int top = 0, top2 = 0, top3 = 0;
    private int bottom = 0, bottom2 = 0, bottom3 = 0;
    private int right = 0, right2 = 0, right3 = 0;

    /**
     * Tap and long-press handlers for comment rows; each records the row in replyPosition and
     * myComment before showing the menu or the reply input.
     */
    private CommentAdapterClickListener2 mCommentAdapterClickListener2 = new CommentAdapterClickListener2() {
        @Override
        public void itemClickListence(int position) {
            replyPosition = position;
            myComment = commentAdapter.getDatas().get(position);

            // Tapping one's own comment offers delete and copy; tapping anyone else's opens the
            // input as a reply to that comment.
            if (TextUtils.equals(UserInfoValue.getMyAccId(), myComment.accId)) {
                String[] menus = {"删除", "复制"};
                commentBottomMenuDialog.setMenus(menus);
                commentBottomMenuDialog.show();
            } else {
                // Type 3 makes switchEditText scroll the tapped row into view and keep the reply
                // target that skipComment sets.
                tankuangType = 3;
                skipComment(2, myComment.nick, myComment.accId, myComment.cid, myComment.accId);
            }
        }

        @Override
        public void itemLongClickListence(int position) {
            replyPosition = position;
            myComment = commentAdapter.getDatas().get(position);
            String[] menus;
            // A long press shows delete only on the user's own comment; createDialog reads menu
            // position 0 as delete or copy by the same ownership test.
            if (TextUtils.equals(myComment.accId, UserInfoValue.getMyAccId())) {
                menus = new String[]{"删除", "复制"};
            } else {
                if (TextUtils.equals(UserInfoValue.getMyAccId(), myComment.accId)) {
                    menus = new String[]{"删除", "复制"};
                } else {
                    menus = new String[]{"复制"};
                }
            }

            //显示删除键
            commentBottomMenuDialog.setMenus(menus);
            commentBottomMenuDialog.show();
        }
    };

    /**
     * loadData(false) would request the page after this one, e.g. page 2 while this is 1.
     */
    public int currectPage = 1;
    /**
     * Cleared by noCanLoadMore once a short or failed page arrives; while false, scrolling no
     * longer loads comments and a new top-level comment is inserted locally.
     */
    private boolean canLoadMore = true;
    /**
     * Four report counts appended in the fixed order hr, rr, pr, ar each time houseDetail
     * succeeds.
     */
    private List<Integer> mJuBaoDialogList = new ArrayList<>();

    private HouseDetail data;

    /**
     * The extras written here are the keys onCreate and initView read back; the isShare extra
     * defaults to true on read.
     */
    public static void start(Context context, String id, String trade, String authorAccid, boolean isshare) {
        Intent intent = new Intent(context, RentListDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("authorAccid", authorAccid);
        intent.putExtra("trade", trade);
        intent.putExtra("isShare", isshare);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_list_detail);
        instance = this;
        context = this;
        authorAccId = getIntent().getStringExtra("authorAccid");
        id = getIntent().getStringExtra("id");
        // Without an id, nothing can be loaded: the page closes before any view is bound.
        if (Tool.isEmptyStr(id)) {
            finish();
            return;
        }
        // Read before initView, whose title text depends on it.
        trade = getIntent().getStringExtra("trade");

        // Order matters: initView builds the adapter, wrapper and menu dialog that initListence
        // and the callbacks use, and initChangeHolder must come before showLoadingView.
        initView();
        initHeader();
        initListence();
        initChangeHolder();

        getChangeHolder().showLoadingView();
        // The detail and the first comment page are requested side by side; loadData(true) always
        // asks for page 1.
        houseDetail(id, getIntent().getStringExtra("trade"));
        loadData(true);
        subLogInEvent();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleTv = titleBar.findViewById(R.id.title_tv);
        iv_right = titleBar.findViewById(R.id.right_iv);
        iv_right.setImageResource(R.mipmap.dian_dan);
        iv_right.setPadding(10, 5, 5, 5);

        // Trade codes "3" and "3013" mean a rent request; every other code gets the buy title.
        if (trade.equals("3") || trade.equals("3013")) {
            titleTv.setText("求租详情");
        } else {
            titleTv.setText("求购详情");
        }

        bodyLayout = (RelativeLayout) findViewById(R.id.body);
        content_ll = findViewById(R.id.content_ll);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shared until the detail has loaded.
                if (data == null) return;
                BottomShareDialog sharedialog = new BottomShareDialog(RentListDetailActivity.this, getIntent().getBooleanExtra("isShare", true));
                // Share title is the prefix followed by room, price and info, each skipped when
                // empty and joined with full-width commas, e.g. room "2室", price empty, info "X"
                // gives "求租，2室，X"; an empty describe falls back to a fixed line with the app name.
                sharedialog.open(
                        (getIntent().getStringExtra("trade").equals("3") || trade.equals("3013") ? "求租" : "求购") + "，"
                                + (TextUtils.isEmpty(data.houseRoom) ? "" : data.houseRoom + "，")
                                + (TextUtils.isEmpty(data.price) ? "" : data.price + "，")
                                + (TextUtils.isEmpty(data.info) ? "" : data.info), TextUtils.isEmpty(data.describe) ? "来" + Tool.getResousString(R.string.app_name) + "，发布求租求购信息，快速找到合适的房源" : data.describe, data.url, R.mipmap.share_logo, isShouCang);

                // The collect button in the share dialog toggles the collection through shouCang.
                sharedialog.setCollectCallBack(new BottomShareDialog.OnCollectCallBack() {
                    @Override
                    public void onCollectClick() {
                        shouCang();
                    }
                });
            }
        });

        textComment = (TextView) findViewById(R.id.textComment);
        commentListView = (RecyclerView) findViewById(R.id.noScrollListview);
        commentListView.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new ScrollViewLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        commentListView.setLayoutManager(linearLayoutManager);

        commentAdapter = new RecycleCommentAdapter(context, commentsData, R.layout.activity_imoment_detail_item, mCommentAdapterClickListener2);
        commentAdapter.setCommentParentType(parentType, mid, id);
        // The wrapper shows loadMoreView as a footer after the comment rows, so list notifications
        // go to it rather than to commentAdapter.
        loadMoreWrapper = new LoadMoreWrapper(commentAdapter);
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.comment_load_more, null);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        commentListView.setAdapter(loadMoreWrapper);

        editTextFalse = findViewById(R.id.editTextFalse2);
        commentEt = findViewById(R.id.commentEt2);
        // Starting state is the closed input: placeholder visible, real input gone; this pair of
        // visibilities is the input state every other method tests.
        editTextFalse.setVisibility(View.VISIBLE);
        mCallPhone = findViewById(R.id.callPhone);
        mSendMess = findViewById(R.id.sendMess);
        editTextTure = findViewById(R.id.editTextTure);
        editTextTure.setVisibility(View.GONE);
        sendButton = findViewById(R.id.sendButton);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
        sendText = (TextView) findViewById(R.id.sendText);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        scrollView = (MyScrollview) findViewById(R.id.sv);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        createDialog();
    }

    private void initListence() {

        // Each click lands in onClick, which dispatches by view id.
        commentEt.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editTextTure.setOnClickListener(this);

        mCallPhone.setOnClickListener(this);
        mSendMess.setOnClickListener(this);
        textComment.setOnClickListener(this);
        scrollView.setScrollViewListener(new MyScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // scrollViewY follows the scroll position only while itemHadTop is false.
                if (!itemHadTop)
                    scrollViewY = y;

                // After a list refresh, the last visible comment view is captured once; later
                // scroll events test only that view.
                if (hadNoty) {
                    hadNoty = false;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    lastCommentView = linearLayoutManager.getChildAt(lastVisibleItem);
                    linearLayoutManager.getChildAt(lastVisibleItem).getLocationInWindow(mLocation);
                }

                if (lastCommentView == null)
                    return;

                // getLocalVisibleRect returns true when part of the view is on screen, so reaching
                // the last loaded comment triggers the next page.
                boolean localVisibleRect = lastCommentView.getLocalVisibleRect(mRect);

                // Loads more only while paging is on and the input is closed; getMoreComment's own
                // cheakNet stops overlapping requests.
                if (localVisibleRect && canLoadMore && editTextTure.getVisibility() == View.GONE) {
                    getMoreComment();
                }

            }
        });

        // Any touch on the scroll view closes the open input and keyboard; returning false lets
        // the scroll go on.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                    editTextFalse.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // Colors the send button by whether the trimmed text is empty; the cast assumes the button
        // background is a GradientDrawable.
        commentEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable edt) {
                if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    canSendComment = false;
                    sendText.setTextColor(ContextCompat.getColor(context, R.color.textColor97));
                    ((GradientDrawable) sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context, R.color.edit_bg));
                } else {
                    canSendComment = true;
                    sendText.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
                    ((GradientDrawable) sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context, R.color.colorBackground));
                }
            }
        });
    }

    /**
     * Adds or removes the collection by isShouCang, then flips the flag and returns RESULT_OK with
     * a "data" boolean holding the new state; on either error the state stays as it was.
     */
    private void shouCang() {
        if (!isShouCang) {
            //如果没有收藏调用添加收藏的接口
            ComClient.addAttent(data.id, "house", data.type, new Client.RequestCallback() {
                @Override
                public void onSuccess(Object ob) throws JSONException {

                    isShouCang = true;
                    Toast.makeText(RentListDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", true);

                    RentListDetailActivity.this.setResult(RESULT_OK, intent);

                }

                @Override
                public void onStateError(int i, String s) {

                }

                @Override
                public void onNetError(int i) {

                }
            });
        } else {
            ComClient.delAttent(data.id, "house", new Client.RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) throws JSONException {
                    isShouCang = false;
                    Toast.makeText(RentListDetailActivity.this, "已取消", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("data", false);
                    RentListDetailActivity.this.setResult(RESULT_OK, intent);
                }

                @Override
                public void onStateError(int i, String s) {

                }

                @Override
                public void onNetError(int i) {

                }
            });
        }
    }

    private void initHeader() {
        headIv = (ImageView) findViewById(R.id.head_iv);
        // Opens the profile of the author whose id came in the start intent.
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进个人主页
                MeMainActivity.start(RentListDetailActivity.this, authorAccId);
            }
        });
        nameTv = (TextView) findViewById(R.id.name_tv);
        nickId = (TextView) findViewById(R.id.nickId);
        timeTv = (TextView) findViewById(R.id.time_tv);
        diduanTv = (TextView) findViewById(R.id.diduan_tv);
        roomtypeTv = findViewById(R.id.roomtype_tv);
        yusuanTv = (TextView) findViewById(R.id.yusuan_tv);
        miashuTv = (TextView) findViewById(R.id.miaoshu_tv);
        jubaoTv = findViewById(R.id.tvJuBao_second_house_details_activity);

        houseRoomLl = findViewById(R.id.ll_houseroom);
        typeLl = findViewById(R.id.ll_type);
        acreageLl = findViewById(R.id.ll_acreage);
        typeTv = (TextView) findViewById(R.id.type_tv);
        acreageTv = (TextView) findViewById(R.id.acreage_tv);
        view2 = findViewById(R.id.view2);
    }

    /**
     * Menu position 0 is delete for one's own comment and copy otherwise, since the menus are
     * {"删除","复制"} and {"复制"}; position 1 only exists in the first menu and is always copy.
     */
    private void createDialog() {
        commentBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        if (TextUtils.equals(myComment.accId, UserInfoValue.getMyAccId())) {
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
    }

    /**
     * Picks the page for commentList: page 1 on first load, else currectPage + 1.
     */
    private void loadData(boolean isFrist) {
        int pager = 1;
        if (!isFrist)//非首次加载时请求下一页
            pager = currectPage + 1;

        commentList(pager, id);
    }

    /**
     * On success, stores the detail, fills the header and swaps the loading view for bodyLayout;
     * both error paths show the error view instead.
     */
    private void houseDetail(String id, String trade) {
        HouseClient.rentDetail(id, trade, new Client.RequestCallback<HouseDetail>() {
            @Override
            public void onSuccess(HouseDetail houseDetail) {
                data = houseDetail;
                // Each count string is parsed into the list, in the same order every time.
                mJuBaoDialogList.add(Integer.valueOf(data.r_count.hr_count));
                mJuBaoDialogList.add(Integer.valueOf(data.r_count.rr_count));
                mJuBaoDialogList.add(Integer.valueOf(data.r_count.pr_count));
                mJuBaoDialogList.add(Integer.valueOf(data.r_count.ar_count));

                // Shows the total report count in full-width brackets, e.g. count "3" gives
                // "举报（3）".
                jubaoTv.setText("举报"+"（"+data.r_count.count+"）");
                nameTv.setText(houseDetail.contacts);
                nickId.setText("昵称: " + houseDetail.nick);
                timeTv.setText(houseDetail.timeUpdate);
                diduanTv.setText(houseDetail.info);

                // Type code "301" shows only the room-type row; every other code shows the type
                // and area rows, mapping the known codes to labels and showing an empty label for
                // any other.
                if (TextUtils.equals(houseDetail.houseType2, "301")) {
                    houseRoomLl.setVisibility(View.VISIBLE);
                    typeLl.setVisibility(View.GONE);
                    acreageLl.setVisibility(View.GONE);
                    roomtypeTv.setText(houseDetail.houseRoom);
                    view2.setVisibility(View.GONE);

                } else {
                    houseRoomLl.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    typeLl.setVisibility(View.VISIBLE);
                    acreageLl.setVisibility(View.VISIBLE);
                    acreageTv.setText(houseDetail.acreage);
                    if (houseDetail.houseType2.equals("201")) {
                        typeTv.setText("纯写字楼");
                    } else if (houseDetail.houseType2.equals("203")) {
                        typeTv.setText("商业综合体楼");
                    } else if (houseDetail.houseType2.equals("207")) {
                        typeTv.setText("创意产业园");
                    } else if (houseDetail.houseType2.equals("101")) {
                        typeTv.setText("住宅底商");
                    } else if (houseDetail.houseType2.equals("102")) {
                        typeTv.setText("商业街商铺");
                    } else if (houseDetail.houseType2.equals("104")) {
                        typeTv.setText("写字楼底商");
                    } else if (houseDetail.houseType2.equals("105")) {
                        typeTv.setText("购物中心商铺");
                    } else {
                        typeTv.setText("");
                    }
                }


                yusuanTv.setText(houseDetail.price);
                miashuTv.setText(houseDetail.describe);
                // Only the string "1" counts as collected.
                isShouCang = data.isCollect.equals("1") ? true : false;
                // Kept as the first argument of postCommonComment.
                houseType = houseDetail.type;

                GlideUtils.glideIcon(mBaseActivity, houseDetail.icon, headIv);

                getChangeHolder().showDataView(bodyLayout);
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int code) {
                DLog.log("求组求购详情页-网络故障" + code);
                getChangeHolder().showErrorView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * The incoming page is appended to the shared list that backs commentAdapter. A page of fewer
     * than 10 items ends paging. For example, 7 results set pg to 1 and hide the footer, while 10
     * results keep the footer and leave pg at 3 for getMoreComment.
     */
    private void initComment(List<MyComment> commentsDatas2, String commentsNum2) {
        commentsData.addAll(commentsDatas2);
        // The count shown comes from the size of the page just loaded, because commentList passes
        // result.size(); a page of 12 shows "评论 12".
        commentsNum = Integer.parseInt(commentsNum2 == null ? "0" : commentsNum2);
        comment_tv.setText(commentsNum2 == null ? "评论 0" : "评论 " + commentsNum2);
        // Tapping the post body opens a top-level comment addressed to the author.
        content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tankuangType = 2;
                skipComment(1, "", "", "", authorAccId);
            }
        });

        // A non-empty list arms hadNoty so the scroll listener measures the new last row.
        if (!Tool.isEmptyList(commentsData)) {
            loadMoreWrapper.notifyDataSetChanged();
            hadNoty = true;
            if (commentsData.size() < 10) {
                pg = 1;
                noCanLoadMore();
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            canLoadMore = false;
            loadMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the reply target, sets the hint ("评论" for type 1, "回复" plus the nick for type 2) and
     * opens the input. For tankuangType 1 or 2, switchEditText then resets the target to a
     * top-level comment on the author, while type 3 keeps the values set here.
     */
    private void skipComment(int type, String nickName, String replyAccid, String cid, String parentAccid) {
        replyAccId = replyAccid;
        this.cid = cid;
        fccId = parentAccid;
        commentEditText.setText("");
        switch (type) {
            case 1:
                commentEditText.setHint("评论");
                break;

            case 2:
                commentEditText.setHint("回复" + nickName + ":");
                int itemView = replyPosition;
                break;
        }
        switchEditText();
        commentEditText.requestFocus();
        Tool.showSoftInput(commentEditText);

    }

    /**
     * 获取用户评论列表
     */
    private void commentList(int page, String id) {

        // Guards against overlapping first-page loads; each callback clears isLoad.
        if (isLoad)
            return;

        isLoad = true;

        ComClient.commentList(page, id, authorAccId, new Client.RequestCallback<List<MyComment>>() {
            @Override
            public void onSuccess(List<MyComment> result) throws JSONException {
                isLoad = false;
                // A null result is treated as empty, and an empty page only turns paging off.
                if (Tool.isEmptyList(result))
                    result = new ArrayList<>();

                if (result.size() == 0) {
                    noCanLoadMore();
                } else {
                    initComment(result, String.valueOf(result.size()));
                    // Measures the comment header area once the new rows are laid out.
                    setViewTreeObserver();
                }
            }

            @Override
            public void onStateError(int code, String message) {
                noCanLoadMore();
                isLoad = false;
                DLog.log("code:" + code + "--msg:" + message);
            }

            @Override
            public void onNetError(int erroCode) {
                noCanLoadMore();
                isLoad = false;
                DLog.log("获取评论列表-网络故障");
            }
        });

    }

    /**
     * 删除评论的网络请求
     */
    private void deleItemNet(final MyComment myComment) {
        // cheakNet returns true while another request holds canClick, so the delete is dropped;
        // otherwise it claims canClick and shows the wait dialog.
        if (cheakNet(true))
            return;

        FindCircleClicent.deleteCommonComment(null, UserInfoValue.getMyAccId(), myComment.cid, mid, id, parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                recoverNet(true);
                int code = result.getInt("code");
                // Removes only on code 200 and only if the comment is still in the list. With 5
                // rows and replyPosition 2, row 2 is removed and rows 2 to 3 of the remaining 4
                // are refreshed.
                if (code == 200 && commentAdapter.getDatas().contains(myComment)) {
                    commentAdapter.getDatas().remove(myComment);
                    loadMoreWrapper.notifyItemRemoved(replyPosition);
                    loadMoreWrapper.notifyItemRangeChanged(replyPosition, commentAdapter.getDatas().size() - replyPosition);
                    commentsNum--;
                    comment_tv.setText("评论 " + commentsNum);
                }
            }

            @Override
            public void onStateError(int code, String message) {
                recoverNet(true);
                DLog.log("code=" + code + "  msg" + message);
                toast(message);
            }

            @Override
            public void onNetError(int erroCode) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });

    }

    /**
     * 多一页评论的网络请求
     */
    private void getMoreComment() {
        // Uses cheakNet without the wait dialog, so scrolling loads pages silently.
        if (cheakNet(false))
            return;

        FindCircleClicent.getCommonMoment(UserInfoValue.getMyAccId(), pg, id, parentType, new Client.RequestCallback<List<MyComment>>() {
            @Override
            public void onSuccess(List<MyComment> result) throws JSONException {
                recoverNet(false);

                // When pg is 1 the request is page 1 again, and its result replaces the list
                // instead of being appended to it.
                if (pg == 1) {
                    commentsData.clear();
                }

                commentsData.addAll(result);
                loadMoreWrapper.notifyDataSetChanged();
                hadNoty = true;
                // A short page turns paging off, and pg goes back to 1 only when the whole list is
                // under 10; a full page advances pg, e.g. 3 to 4.
                if (result.size() < 10) {
                    if (commentsData.size() < 10) {
                        pg = 1;
                    }

                    noCanLoadMore();
                } else {
                    pg++;
                }
                // Scrolls to the bottom so the newly added rows show.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onStateError(int code, String message) {
                // Turns paging off and restores canClick directly, as no wait dialog was shown.
                noCanLoadMore();
                canClick = true;
            }

            @Override
            public void onNetError(int erroCode) {
                noCanLoadMore();
                canClick = true;
            }
        });

    }

    /**
     * Toggles between the closed and open input and ignores any other combination of the two
     * visibilities. On opening, type 3 adds the heights of the laid-out children before
     * replyPosition to commentLLhight and headItemBody; with replyPosition 2 and child heights 100
     * and 120, the scroll goes to commentLLhight + headItemBody + 220. Children that are not laid
     * out count as 0.
     */
    private void switchEditText() {
        if (editTextTure.getVisibility() == View.GONE && editTextFalse.getVisibility() == View.VISIBLE) {//弹出键盘
            editTextFalse.setVisibility(View.GONE);
            editTextTure.setVisibility(View.VISIBLE);
            commentEditText.requestFocus();
            Tool.showSoftInput(commentEditText);

            if (tankuangType == 1 || tankuangType == 2) {
                replyAccId = "";
                cid = "";
                fccId = authorAccId;
                commentEditText.setHint("评论");
                scrollView.scrollTo(0, headItemBody);
            } else if (tankuangType == 3) {
                int itemHight = 0;
                for (int i = 0; i <= replyPosition; i++) {
                    View view2 = linearLayoutManager.getChildAt(i);
                    if (view2 != null && i != replyPosition)
                        itemHight += view2.getHeight();
                }
                scrollView.scrollTo(0, commentLLhight + headItemBody + itemHight);
            }
            // Cleared so the next open without a new type does not scroll.
            tankuangType = -1;
        } else if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {//关闭键盘
            editTextTure.setVisibility(View.GONE);
            Tool.hideSoftInput(commentEditText);
            editTextFalse.setVisibility(View.VISIBLE);
            tankuangType = -1;
        }
    }

    private void noCanLoadMore() {
        canLoadMore = false;
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * True exactly when the input is open.
     */
    private boolean cheakEditTextVisibility() {
        return editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE ? true : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentEt2:
                tankuangType = 1;
                switchEditText();
                break;

            case R.id.callPhone://添加拨打电话的点击事件
                // Calling and texting both need isShowPhone "1"; a call first goes through a
                // confirm dialog.
                if (data.isShowPhone.equals("1")) {
                    UITool.showDialogTwoButton(this, "您要拨打" + data.mobile, new Runnable() {
                        @Override
                        public void run() {
                            Tool.callPhone(RentListDetailActivity.this, data.mobile);
                        }
                    });
                } else {
                    ToastUtil.show("对方电话号码未公开");
                }

                break;

            case R.id.sendMess:
                //添加发送短信的点击事件
                if (data.isShowPhone.equals("1")) {
                    // An smsto: URI with ACTION_VIEW opens the messaging app addressed to the
                    // number, with an empty body.
                    Uri uri = Uri.parse("smsto:" + data.mobile);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    sendIntent.putExtra("sms_body", "");
                    startActivity(sendIntent);
                } else {
                    ToastUtil.show("对方电话号码未公开");
                }
                break;

            case R.id.textComment:
                tankuangType = 2;
                skipComment(1, "", "", "", authorAccId);

                break;
        }
    }

    /**
     * A logged-out user is sent to login with className as the event name, and subLogInEvent calls
     * this method again when that event arrives. Then the canClick gate, canSendComment and an
     * empty-text check must all pass before the post is sent.
     */
    private void sendComment() {
        if (!UserInfoValue.isLogin()) {
            LoginPhoneActivity.start2(context, className);
            return;
        }

        if (cheakNet(true))
            return;

        if (!canSendComment)
            return;

        final String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论不能为空");
            return;
        }

        CommunityClient.postCommonComment(houseType, mid, cid, content, null, authorAccId, id, parentType, fccId, new Client.RequestCallback<MyComment>() {
            @Override
            public void onSuccess(MyComment result) throws JSONException {
                recoverNet(true);
                // The input is open when a send starts, so this closes it.
                switchEditText();
                commentEditText.setText("");
                Tool.hideSoftInput(commentEditText);

                // A reply with no nick is shown under the name "我".
                if (result.nick == null)
                    result.nick = "我";

                // A reply records the author of the comment replied to, taken from myComment, as
                // its reply target.
                if (!TextUtils.isEmpty(replyAccId)) {
                    ReplyBean replyBean = new ReplyBean();
                    replyBean.accId = myComment.accId;
                    replyBean.nick = myComment.nick;
                    replyBean.icon = myComment.icon;
                    List<ReplyBean> replyAccIdList = new ArrayList<>();
                    replyAccIdList.add(replyBean);
                    result.replyAccId = replyAccIdList;
                }
                // A top-level comment either fetches the next page through getMoreComment while
                // paging is on, or is inserted at index 0 and scrolled to when paging is off.
                if (TextUtils.isEmpty(replyAccId)) {
                    if (canLoadMore) {
                        commentsNum++;
                        comment_tv.setText("评论 " + commentsNum);
                        getMoreComment();
                    } else {
                        commentAdapter.getDatas().add(0, result);
                        loadMoreWrapper.notifyItemInserted(commentAdapter.getItemCount());
                        loadMoreWrapper.notifyDataSetChanged();
                        commentsNum++;
                        comment_tv.setText("评论 " + commentsNum);
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                } else {
                    // A reply goes to the top of the child list of the row at replyPosition,
                    // creating that list if needed, and its count string goes up by one, e.g. "4"
                    // to "5", or is set to "1" when empty.
                    if (Tool.isEmptyList(commentAdapter.getDatas()) || commentAdapter.getDatas().get(replyPosition).comments == null) {
                        commentAdapter.getDatas().get(replyPosition).comments = new ArrayList<>();
                    }
                    if (TextUtils.isEmpty(commentAdapter.getDatas().get(replyPosition).commentCount)) {
                        commentAdapter.getDatas().get(replyPosition).commentCount = "1";
                    } else {
                        commentAdapter.getDatas().get(replyPosition).commentCount = (Integer.parseInt(commentAdapter.getDatas().get(replyPosition).commentCount) + 1) + "";
                    }
                    //添加对应评论

                    commentAdapter.getDatas().get(replyPosition).comments.add(0, result);
                    loadMoreWrapper.notifyItemChanged(replyPosition);
                }
                replyPosition = -1;
            }

            @Override
            public void onStateError(int code, String message) {
                recoverNet(true);
                DLog.log("code=" + code + "  msg" + message);
                toast(message);
            }

            @Override
            public void onNetError(int erroCode) {
                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Measures the open input bar's window bounds when they are unset, or again when its bottom
     * equals ScreenUtil.screenHeight; otherwise the cached box is kept.
     */
    private void messureEditTrueLocation() {
        if (top == bottom && left == right || bottom == ScreenUtil.screenHeight) {
            int[] mLocation2 = new int[]{0, 0};
            editTextTure.getLocationInWindow(mLocation2);
            top = mLocation2[1];
            bottom = top + editTextTure.getHeight();
            left = mLocation2[0];
            right = left + editTextTure.getWidth();
        }
    }

    private void messureSendTrueLocation() {
        // The send hit box is the button's own bounds.
        if (top2 == bottom2 && left2 == right2 || bottom2 == ScreenUtil.screenHeight) {
            int[] mLocation2 = new int[]{0, 0};
            sendButton.getLocationInWindow(mLocation2);
            top2 = mLocation2[1];
            bottom2 = top2 + sendButton.getHeight();
            left2 = mLocation2[0];
            right2 = left2 + sendButton.getWidth();
        }
    }

    private void messureeEditTextLocation() {
        // The EditText box is measured once and never refreshed.
        if (top3 == bottom3 && left3 == right3) {
            int[] mLocation3 = new int[]{0, 0};
            commentEditText.getLocationInWindow(mLocation3);
            top3 = mLocation3[1];
            bottom3 = top3 + commentEditText.getHeight();
            left3 = mLocation3[0];
            right3 = left3 + commentEditText.getWidth();
        }
    }

    /**
     * Acts only on ACTION_DOWN while the input is open. A tap on send posts non-blank text, a tap
     * inside the EditText passes through, and a tap elsewhere in the bar is swallowed. A tap
     * outside the bar, or any tap when no EditText has focus, closes the input. Returning false
     * here consumes the down event so no view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                messureEditTrueLocation();

                View v = getCurrentFocus();
                if (v != null && (v instanceof EditText)) {
                    int[] mLocation3 = new int[]{0, 0};
                    v.getLocationInWindow(mLocation3);
                    float tx = event.getX();
                    float ty = event.getY();
                    // Touch coordinates are compared with bounds taken from getLocationInWindow.
                    if (tx > left && tx < right && ty > top && ty < bottom) {
                        messureSendTrueLocation();
                        if (tx > left2 && tx < right2 && ty > top2 && ty < bottom2) {
                            //点击发送按钮
                            if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                                return false;
                            } else {
                                sendComment();
                                return false;
                            }
                        } else {
                            messureeEditTextLocation();
                            if (tx > left3 && tx < right3 && ty > top3 && ty < bottom3) {
                                //点击输入框内部，正常分发事件
                                return super.dispatchTouchEvent(event);
                            } else {
                                //点击输入栏内的其他位置，不处理
                                return false;
                            }
                        }
                    } else {
                        // Closing also hides the keyboard; the down event is consumed so the tap
                        // does not reach the view underneath.
                        if (cheakEditTextVisibility()) {
                            editTextFalse.setVisibility(View.VISIBLE);
                            editTextTure.setVisibility(View.GONE);
                            Tool.hideSoftInput(commentEditText);
                            return false;
                        }
                    }
                } else {
                    if (cheakEditTextVisibility()) {
                        editTextFalse.setVisibility(View.VISIBLE);
                        editTextTure.setVisibility(View.GONE);
                        Tool.hideSoftInput(commentEditText);
                        return false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * While the input is open, Back closes it only; a second Back leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {//关闭键盘
            switchEditText();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Adds a one-shot layout listener. It forces the visible frame's top to status bar plus title
     * height and takes the keyboard height as root height minus the frame height, e.g. 1920 −
     * (1920 − 180) = 180 with status 60 and title 120. It stops if this equals the last value;
     * otherwise it stores it and measures commentLLhight while headItemBody is 0.
     */
    private void setViewTreeObserver() {
        ViewTreeObserver observer = bodyLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //这个方法只执行一次之后需要remove掉
                bodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Rect rect = new Rect();

                bodyLayout.getWindowVisibleDisplayFrame(rect);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();//屏幕高度
                int titlehight = titleBar.getHeight();
                if (rect.top != statusBarH + titlehight) {
                    //根据状态栏和title的高度进行修正
                    rect.top = statusBarH + titlehight;
                }
                int keyboardH = screenH - (rect.bottom - rect.top);
                if (keyboardH == mCurrentKeyboardH) {//有变化时才处理
                    return;
                }

                mCurrentKeyboardH = keyboardH;

                if (headItemBody == 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content_ll.getLayoutParams();
                    commentLLhight = content_ll.getHeight() + lp.topMargin + lp.bottomMargin;
                }

            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns true when a request already holds canClick, so the caller must stop; otherwise
     * claims it and optionally shows the wait dialog. Delete, send and load-more share this single
     * slot.
     */
    private boolean cheakNet(boolean isShowDialog) {
        if (!canClick)
            return true;

        canClick = false;
        if (isShowDialog) {
            showWaitDialog();
        }
        return false;
    }

    /**
     * Releases the slot taken by cheakNet; pass the same flag so a shown dialog is dismissed.
     */
    private void recoverNet(boolean isShowDialog) {
        canClick = true;
        if (isShowDialog)
            dismissWaitDialog();
    }

    /**
     * Subscribes only when logged out at creation. A login raised from RecycleCommentAdapter
     * reloads the detail and the comments from scratch, and a login raised under this page's class
     * name retries the pending send.
     */
    private void subLogInEvent() {
        if (UserInfoValue.isLogin())
            return;

        className = getClass().getSimpleName();

        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent object) {
                if (TextUtils.equals("RecycleCommentAdapter", object.eventName)) {
                    // The list is cleared before loadData because initComment appends, and pg
                    // returns to its starting value for the next load-more.
                    pg = 3;
                    commentsData.clear();
                    houseDetail(id, trade);
                    loadData(true);
                } else if (TextUtils.equals(className, object.eventName)) {
                    sendComment();
                }
            }
        });

    }

    /**
     * Checks CALL_PHONE and asks for it with a rationale when missing; after a grant,
     * EasyPermissions runs this method again through the annotation.
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};

        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");

        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用", OPEN_READ_PHONE_STATE, perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    /**
     * Logs each permission result, then hands the results on to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }

            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
