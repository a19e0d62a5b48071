/*
 * Shows the read-only detail page of one circle. The circle ID from the launching intent is used
 * to fetch a FindCircleInfo, which fills the icons, intro, vice-owner avatars, member count, city,
 * category and three mode labels. onCreate binds the views first, then starts the request, then
 * attaches the click listeners. The loading view stays up until the request succeeds, and the
 * error view replaces it on either failure. The fetched data is kept in fields that onClick reads
 * later, so a tapped avatar opens the matching profile and a tapped icon opens the enlarged image.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_find.MemberShowActivity;
import com.evtavel.net.buz.activity.activity_find.manager.GagManagerActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.ImagePagerActivity;
import com.evtavel.net.buz.entity.FindCircle;
import com.evtavel.net.buz.entity.FindCircleInfo;
import com.evtavel.net.buz.listener.spannable.CircleMovementMethod;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.CommentDialog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

import org.json.JSONException;

public class FindDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBiao;
    private TextView textAbout;
    private ImageView ivZheng;
    private View body;
    private String accId;
    private String circleId;
    /**
     * Parallel to ivList: ivList[i] is the view found for ids[i]. onClick maps a tapped view back
     * to index i, which is also its index into viceOwner.
     */
    private int[] ids = {R.id.ivR0, R.id.ivR1, R.id.ivR2, R.id.ivR3, R.id.ivR4, R.id.ivR5, R.id.ivR6, R.id.ivR7};
    private ImageView[] ivList = new ImageView[8];
    private TextView textPeopleNum;
    private TextView textType;
    private TextView textCity;
    private TextView textCheck;
    private TextView textApply;
    private TextView textBute;
    private RelativeLayout gotoZheng;
    private RelativeLayout gotoFu;
    private FindCircleInfo mData;
    private RelativeLayout goToPeople;
    private String parentAccId;
    private FindDetailActivity context;
    private List<FindCircle> viceOwner;
    /**
     * Label tables indexed by the numeric mode codes from the server: code 0 maps to the first
     * entry and code 1 to the second.
     */
    private String[] stringPublish = {"不限", "加入后才可投稿"};
    private String[] stringApprove = {"不限", "审核后发布"};
    private String[] stringJoin = {"不限", "审核后加入"};

    /**
     * Parses the decimal code and returns the matching label, so "1" gives index 1 of
     * stringPublish. The code must be 0 or 1, because parsing or indexing throws otherwise.
     */
    private String judgePublishMode(String s) {
        int position = Integer.parseInt(s);
        return stringPublish[position];
    }

    private String judgeApproveMode(String s) {
        int position = Integer.parseInt(s);
        return stringApprove[position];
    }

    private String judgeJoinModeMode(String s) {
        int position = Integer.parseInt(s);
        return stringJoin[position];
    }

    /**
     * Only the two IDs are passed. onCreate reads them back under the same extra keys, so the key
     * strings must match.
     */
    public static void start(Context context, String accId, String circleId) {
        Intent intent = new Intent(context, FindDetailActivity.class);
        intent.putExtra("accId", accId);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        // Kept so the anonymous listeners and callbacks below can pass this activity as the
        // Context.
        context = this;
        Intent intent = getIntent();
        accId = intent.getStringExtra("accId");
        circleId = intent.getStringExtra("circleId");
        initialize();
        initData();
        initListence();
    }

    private void initListence() {
        gotoFu.setOnClickListener(this);
        gotoZheng.setOnClickListener(this);
        goToPeople.setOnClickListener(this);
        ivBiao.setOnClickListener(this);
    }

    /**
     * Shows the loading view, then requests the circle info asynchronously. On success the
     * callback stores the result and fills the views; either kind of failure switches to the error
     * view.
     */
    private void initData() {
        getChangeHolder().showLoadingView();
        FindCircleClicent.getCircleInfo(circleId, new Client.RequestCallback<FindCircleInfo>() {
            @Override
            public void onSuccess(FindCircleInfo t) throws JSONException {
                // Stored before the views are filled because onClick reads mData.parentIcon.
                mData = t;
                delaData(t);
            }

            @Override
            public void onStateError(int code, String err) {
                getChangeHolder().showErrorView();
            }

            @Override
            public void onNetError(int ie) {
                getChangeHolder().showErrorView();
            }
        });
    }

    private void delaData(FindCircleInfo t) {
        // Kept for the gotoZheng tap, which opens this account's profile.
        parentAccId = t.accId;
        UITool.setIcon(t.parentIcon, ivBiao);
        UITool.setIcon(t.icon, ivZheng);

        // An empty or null intro shows a fixed placeholder text instead.
        textAbout.setText(TextUtils.isEmpty(t.intro) ? "圈主很懒，没有留下任何关于圈子的简介" : t.intro);
        textAbout.setMovementMethod(LinkMovementMethod.getInstance());
        CircleMovementMethod c = new CircleMovementMethod(R.color.gray_cccccc, R.color.gray_cccccc);
        textAbout.setMovementMethod(c);
        textAbout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog receives the raw intro, not the placeholder that is shown when the
                // intro is empty.
                new CommentDialog(context, t.intro, 2, null).show();
                return true;
            }
        });
        viceOwner = t.viceOwner;
        // Each vice-owner gets the avatar slot with the same index; that slot is made visible and
        // loaded with the owner's icon. Slots past the list size stay hidden, as initialize left
        // them.
        for (int i = 0; i < viceOwner.size(); i++) {
            ivList[i].setVisibility(View.VISIBLE);
            GlideUtils.glideIcon(mBaseActivity, viceOwner.get(i).icon, ivList[i]);
        }
        textPeopleNum.setText(t.memCount + "");
        textCity.setText(ToastUtil.isEmpty(t.city) ? "" : t.city);
        textType.setText(t.sort != null && !TextUtils.isEmpty(t.sort) ? t.sort : "");
        // The int mode is turned into a string and then parsed back to an index. For example,
        // publishMode 0 gives "0" and then the first label.
        textBute.setText(judgePublishMode(t.publishMode + ""));
        textCheck.setText(judgeApproveMode(t.approveMode + ""));
        textApply.setText(judgeJoinModeMode(t.joinMode + ""));
        // Swaps the loading view for the body only after every field above has been set.
        getChangeHolder().showDataView(body);

    }

    private void initialize() {
        initChangeHolder();
        ivBiao = (ImageView) findViewById(R.id.ivBiao);
        textAbout = (TextView) findViewById(R.id.textAbout);
        body = findViewById(R.id.body);
        ivZheng = (ImageView) findViewById(R.id.ivZheng);
        gotoZheng = (RelativeLayout) findViewById(R.id.gotoZheng);
        // All eight avatar views get this activity as their click listener and start hidden, so
        // only the slots that delaData fills can be seen and tapped.
        for (int i = 0; i < ids.length; i++) {
            ivList[i] = (ImageView) findViewById(ids[i]);
            ivList[i].setOnClickListener(this);
            ivList[i].setVisibility(View.GONE);
        }
        gotoFu = (RelativeLayout) findViewById(R.id.gotoFu);
        textPeopleNum = (TextView) findViewById(R.id.textPeopleNum);
        textPeopleNum = (TextView) findViewById(R.id.textPeopleNum);
        goToPeople = (RelativeLayout) findViewById(R.id.goToPeople);
        textCity = (TextView) findViewById(R.id.textCity);
        textType = (TextView) findViewById(R.id.textType);
        textBute = (TextView) findViewById(R.id.textBute);
        textCheck = (TextView) findViewById(R.id.textCheck);
        textApply = (TextView) findViewById(R.id.textApply);
    }

    @Override
    public void onClick(View v) {
        String type = "circle";
        switch (v.getId()) {
            case R.id.ivBiao:
                if (!Tool.isEmpty(mData.parentIcon)) {
                    // The icon's measured size and on-screen position are passed to the pager
                    // together with the icon URL. overridePendingTransition(0, 0) turns off the
                    // default window animation.
                    ImagePagerActivity.ImageSize imageSize1 = new ImagePagerActivity.ImageSize(ivBiao.getMeasuredWidth(), ivBiao.getMeasuredHeight());
                    int[] location1 = new int[2];
                    ivBiao.getLocationOnScreen(location1);
                    ImagePagerActivity.startImagePagerActivity2(context, mData.parentIcon, 0, imageSize1, location1);
                    overridePendingTransition(0, 0);
                } else {
                    toast("还没有上传圈标");
                }

                break;
            case R.id.goToPeople:
                GagManagerActivity.start(context, 6, circleId, type, false);
                break;
            case R.id.gotoFu:
                MemberShowActivity.start(context, 1, accId, circleId, type);
                break;
            case R.id.gotoZheng:
                MeMainActivity.start(context, parentAccId);
                break;
            default:
                // one of the vice-owner avatars
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == v.getId()) {
                        MeMainActivity.start(context, viceOwner.get(i).accId);
                        return;
                    }
                }
                break;
        }
    }

}
