/*
 * Manages one circle or topic: the type extra (1 for circle, 2 for topic) selects the parentType
 * sent to the server and which header layout is shown, while aid identifies the item. initData
 * fetches a FindOManageBean, and delaData fills the header and shows the transfer row only when
 * the response marks the user as owner. onClick routes each row to a management page using the
 * fetched fields. Data is reloaded after a return from the settings page, on an invite event and
 * on retry from the error view. After a settings return, the next successful load also broadcasts
 * the updated fields on RxBus.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.manager.CircleTransferActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FindMemberManagerNewActivity;
import com.evtavel.net.buz.activity.activity_find.manager.FindPostsManageActivity;
import com.evtavel.net.buz.activity.activity_find.manager.InviteNewMembersActivity;
import com.evtavel.net.buz.activity.activity_find.manager.SetManageActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.FindOManageBean;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.FindCircleManageEvent;
import com.evtavel.net.buz.entity.rx_java.FindTopicManageEvent;
import com.evtavel.net.buz.entity.rx_java.InviteFriendEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.ItemRelativeLayout;

import org.json.JSONException;

public class FindManagerActivity extends BaseActivity implements View.OnClickListener {
    private String aid;
    private int type;
    private String city;
    private String cityId;
    private ItemRelativeLayout houseManage;
    private FindManagerActivity context;
    private FindOManageBean shuju;
    private String sort;
    private String background;//背景图
    private String parentIcon;//圈标
    private ImageView ivBg;
    private ImageView head_iv;
    private TextView textName;
    private TextView peopleNum;
    private TextView postsNum;
    /**
     * Set in onClick just before it is passed to the member and post pages: "circle" for type 1
     * and "topic" for any other type.
     */
    private String mark;
    private String accId;
    private String parentType;
    private String partentName;
    private View circleIvBody, circleNameBody, circleViewBody;
    private TextView topName, postsNum2, peopleNum2;
    private View topViewBody;
    private TextView tv_zrang;

    private View mScrollViewBody;

    // set after the settings page returns, so the next load broadcasts the updated info
    private boolean needRx = false;

    /**
     * Launched for a result with the caller's request code. onCreate needs type and aid; sort,
     * city and cityId are only handed on to the settings page.
     */
    public static void start(BaseActivity ac, String aid, int type, String sort, String city, String cityId, int requestCode) {
        Intent intent = new Intent(ac, FindManagerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("aid", aid);
        intent.putExtra("sort", sort);
        intent.putExtra("city", city);
        intent.putExtra("cityId", cityId);
        ac.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        context = this;
        Intent intent = getIntent();
        // Defaults to 1, the circle case, when the extra is missing.
        type = intent.getIntExtra("type", 1);
        aid = intent.getStringExtra("aid");
        // The signed-in user's account ID, not a value taken from the intent.
        accId = UserInfoValue.getMyAccId();
        sort = intent.getStringExtra("sort");
        cityId = intent.getStringExtra("cityId");
        city = intent.getStringExtra("city");

        // Only types 1 and 2 set parentType. delaData and onClick treat every value other than 1
        // as a topic.
        if (type == 1) {
            parentType = "circle";
        } else if (type == 2) {
            parentType = "topic";
        }

        initView();
        initListence();
        // The first load shows the loading view here. Reloads from onActivityResult and the invite
        // event skip it, so the loaded content stays on screen.
        getChangeHolder().showLoadingView();
        initData();
    }

    private void initView() {
        initChangeHolder();

        mScrollViewBody = findViewById(R.id.scrollViewBody);

        circleIvBody = findViewById(R.id.head_bg);
        circleNameBody = findViewById(R.id.circleNameBody);
        circleViewBody = findViewById(R.id.circleViewBody);

        topName = (TextView) findViewById(R.id.topName);
        postsNum2 = (TextView) findViewById(R.id.postsNum2);
        peopleNum2 = (TextView) findViewById(R.id.peopleNum2);
        topViewBody = findViewById(R.id.topViewBody);

        postsNum = (TextView) findViewById(R.id.postsNum);
        peopleNum = (TextView) findViewById(R.id.peopleNum);
        textName = (TextView) findViewById(R.id.textName);
        head_iv = (ImageView) findViewById(R.id.head_iv);

        ivBg = (ImageView) findViewById(R.id.ivBg);
        // #33000000 is black at alpha 0x33, about 20%, which darkens the background image.
        ivBg.setColorFilter(Color.parseColor("#33000000"));
        houseManage = (ItemRelativeLayout) findViewById(R.id.ll_manage_qzzr);
        tv_zrang = (TextView) houseManage.findViewById(R.id.title);
        // Hidden until delaData learns from the response whether the user is the owner.
        houseManage.setVisibility(View.GONE);
        if (type == 1) {
            tv_zrang.setText("圈主转让");
        } else if (type == 2) {
            tv_zrang.setText("题主转让");
        }
    }

    private void initListence() {
        subscribeInviteEvent();
        ivBg.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        findViewById(R.id.ll_manage_qzzr).setOnClickListener(this);
        findViewById(R.id.ll_manage_szgl).setOnClickListener(this);
        findViewById(R.id.ll_manage_cygl).setOnClickListener(this);
        findViewById(R.id.ll_manage_tzgl).setOnClickListener(this);
        findViewById(R.id.ll_manage_yqxcy).setOnClickListener(this);
        findViewById(R.id.tv_manage_kfdh).setOnClickListener(this);
    }


    private void initData() {
        // Requests the management data for aid and parentType. On success the body is shown and
        // filled. If a failure comes before any data has loaded, the error view is shown; a
        // failure on a later reload keeps the old content and only shows a toast.
        FindCircleClicent.getCircleManage(aid, parentType, new Client.RequestCallback<FindOManageBean>() {
            @Override
            public void onSuccess(FindOManageBean t) throws JSONException {
                getChangeHolder().showDataView(mScrollViewBody);
                shuju = t;
                delaData(shuju);
                if (type == 1) {
                    // onActivityResult sets needRx, and it is flipped back here, so only the first
                    // successful load after a settings return posts an event. For example, after a
                    // circle is edited, FindCircleManageEvent carries the new name, icon, sort and
                    // background with aid, while later reloads from invite events post nothing.
                    if (needRx) {
                        needRx = !needRx;
                        RxBus.getInstance().post(new FindCircleManageEvent(t.name, t.parentIcon, t.sort, aid, t.background));
                    }
                } else if (type == 2) {
                    // Topics post FindTopicManageEvent with name, intro, background and aid
                    // instead.
                    if (needRx) {
                        needRx = !needRx;
                        RxBus.getInstance().post(new FindTopicManageEvent(t.name, t.intro, t.background, aid));
                    }
                }
            }

            @Override
            public void onStateError(int code, String err) {
                // shuju is non-null once any load has succeeded, so only a failure on the first
                // load replaces the screen with the error view.
                if (shuju == null) {
                    getChangeHolder().showErrorView();
                }
                toast(err);
            }

            @Override
            public void onNetError(int ie) {
                if (shuju == null) {
                    getChangeHolder().showErrorView();
                }
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void delaData(FindOManageBean t) {
        // background and parentIcon are cached for the image taps in onClick, and partentName is
        // cached for the posts page.
        background = t.background;
        parentIcon = t.parentIcon;

        partentName = t.name;
        // An empty or null background shows the default drawable. Otherwise the URL is loaded
        // through GlideUtils with two fallback drawables.
        if (!TextUtils.isEmpty(background))
            GlideUtils.loadImageViewLoding(mBaseActivity, background, ivBg,
                    R.mipmap.holder_rect,
                    R.mipmap.tuceng_2);
        else
            ivBg.setImageResource(R.mipmap.tuceng_2);
        // The server's sort replaces the intent's sort only when it is non-empty; the result is
        // later handed to the settings page.
        if (!ToastUtil.isEmpty(t.sort)) {
            sort = t.sort;
        }
        // Only isOwner == 1 shows the transfer row, and any other value hides it, so every reload
        // reflects the current value.
        if (t.isOwner == 1) {
            houseManage.setVisibility(View.VISIBLE);
        } else {
            houseManage.setVisibility(View.GONE);
        }


        // Type 1 uses the circle header with icon, name and counts. Every other type hides those
        // views and shows the topic header, which has a name and counts but no icon.
        if (type == 1) {
            circleIvBody.setVisibility(View.VISIBLE);
            circleNameBody.setVisibility(View.VISIBLE);
            circleViewBody.setVisibility(View.VISIBLE);
            topName.setVisibility(View.GONE);
            postsNum2.setVisibility(View.GONE);
            peopleNum2.setVisibility(View.GONE);
            topViewBody.setVisibility(View.GONE);
            UITool.setName(partentName, textName);
            postsNum.setText(t.momentCount + "");
            peopleNum.setText(t.memCount + "");
            UITool.setIcon(parentIcon, head_iv);
        } else {
            circleIvBody.setVisibility(View.GONE);
            circleNameBody.setVisibility(View.GONE);
            circleViewBody.setVisibility(View.GONE);
            topName.setVisibility(View.VISIBLE);
            postsNum2.setVisibility(View.VISIBLE);
            peopleNum2.setVisibility(View.VISIBLE);
            topViewBody.setVisibility(View.VISIBLE);
            UITool.setName(partentName, topName);
            postsNum2.setText(t.momentCount + "");
            peopleNum2.setText(t.memCount + "");
        }

    }

    @Override
    public void onClick(View v) {
        // Both image cases measure the tapped view and read its on-screen position, then pass both
        // to the pager with the cached URL and turn off the window animation.
        ImagePagerActivity.ImageSize imageSize = null;
        int[] location = null;
        switch (v.getId()) {
            case R.id.head_iv:
                imageSize = new ImagePagerActivity.ImageSize(head_iv.getMeasuredWidth(), head_iv.getMeasuredHeight());
                location = new int[2];
                head_iv.getLocationOnScreen(location);
                ImagePagerActivity.startImagePagerActivity2(context, parentIcon, 0, imageSize, location);
                overridePendingTransition(0, 0);
                break;
            case R.id.ivBg:
                imageSize = new ImagePagerActivity.ImageSize(ivBg.getMeasuredWidth(), ivBg.getMeasuredHeight());
                location = new int[2];
                ivBg.getLocationOnScreen(location);
                ImagePagerActivity.startImagePagerActivity2(context, background, 0, imageSize, location);
                overridePendingTransition(0, 0);
                break;
            case R.id.ll_manage_szgl:
                if (type == 1) {
                    mark = "CircleManage";
                } else {
                    mark = "TopicManage";
                }
                // Opens the settings page with request code 101, the code that onActivityResult
                // checks before it reloads and rebroadcasts.
                SetManageActivity.startTopAndCircleManage(context, type, aid, sort, city, cityId, shuju, 101);
                break;
            case R.id.ll_manage_cygl:
                if (type == 1) {
                    mark = "circle";
                } else {
                    mark = "topic";
                }
                FindMemberManagerNewActivity.start(context, aid, mark);
                break;
            case R.id.ll_manage_tzgl:
                if (type == 1) {
                    mark = "circle";
                } else {
                    mark = "topic";
                }
                FindPostsManageActivity.start(context, aid, mark, -1, partentName);
                break;
            case R.id.ll_manage_yqxcy:
                // The invite and transfer pages receive parentType rather than mark.
                InviteNewMembersActivity.start(this, aid, parentType);
                break;
            case R.id.ll_manage_qzzr:
                CircleTransferActivity.start(this, aid, parentType);
                break;
            case R.id.tv_manage_kfdh:
                // Dials the fixed number through Tool.callPhone.
                Tool.callPhone(context, "4001234567");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101, with a non-null result Intent, triggers a reload. For types 1 and 2
        // the flag makes that reload post the update event.
        if (requestCode == 101 && data != null) {
            if (type == 1 || type == 2) {
                needRx = true;
            }
            initData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes this activity from RxBus when it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * 检测是否有新增圈子成员
     */
    private void subscribeInviteEvent() {
        // Registers a listener for InviteFriendEvent through Tool.subEvent with the value 500L.
        // Each delivered event reloads the data, which refreshes the member count.
        Tool.subEvent(this, 500L, new InviteFriendEvent(), new EventListence() {
            @Override
            public void callBack(Object t) {
                initData();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        getChangeHolder().showLoadingView();
        initData();
    }
}
