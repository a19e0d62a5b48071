/*
 * Shows one house review with its like state and reply list, fetched by house id. onCreate reads
 * the id, subscribes to login events only when the user is logged out, binds the views and then
 * loads. onRestart loads again, so the screen refreshes whenever the user comes back to it.
 * setData stores the review in mDetail, which both the like toggle and sendComment read, so
 * neither acts before the first load succeeds. Liking goes through favoriteComment and is guarded
 * by the shared canClick flag, so only one like request runs at a time; every callback path sets
 * the flag back.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.house.HouseCommentListAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseCommentDetailEntity;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.MyListView;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommentDetailActivity extends BaseActivity {
    /**
     * Holds this activity for calls that need a Context, such as the adapter, image loading and
     * the login screen.
     */
    private HouseCommentDetailActivity instance;
    private String houseId;

    private RoundedImageView ivIcon;
    private TextView tvNick, tvTime, tvContent, tvComNum, tvZanNum, tvAllPlun;
    private ImageView ivZan;
    private MyListView mlvComment;

    private HouseCommentListAdapter mAdapter;

    /**
     * The house id travels under the "houseId" key, which onCreate reads back.
     */
    public static void start(Context context, String houseId) {
        Intent starter = new Intent(context, HouseCommentDetailActivity.class);
        starter.putExtra("houseId", houseId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_comment_detail);

        instance = this;
        houseId = getIntent().getStringExtra("houseId");
        // A logged-out user who taps the review entry is sent to login with this class name as the
        // tag. This subscription lets the post screen open once that login succeeds.
        if (!UserInfoValue.isLogin()) {
            subLogInEvent();
        }

        initView();
        initData();
    }

    private void initView() {
        ivIcon = (RoundedImageView) findViewById(R.id.iv_icon);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvComNum = (TextView) findViewById(R.id.tv_comNum);
        llZan = findViewById(R.id.ll_zan);
        tvZanNum = (TextView) findViewById(R.id.tv_zanNum);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvAllPlun = (TextView) findViewById(R.id.tv_allPlun);
        mlvComment = (MyListView) findViewById(R.id.mlv_comment);
        // The adapter receives the house id as well as the context.
        mAdapter = new HouseCommentListAdapter(instance, houseId);
        mlvComment.setAdapter(mAdapter);
        findViewById(R.id.ll_toDianping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen gets the tag that subLogInEvent matches, so a successful login
                // continues straight to sendComment.
                if (UserInfoValue.isLogin()) {
                    sendComment();
                } else
                    LoginPhoneActivity.start2(HouseCommentDetailActivity.this, "HouseCommentDetailActivity");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads again each time the activity returns to the foreground, for example back from the
        // review screen, so counts and replies are current.
        initData();
    }

    private void initData() {
        // State and network errors are not reported and leave the views as they were.
        HouseClient.getCommentDetail(houseId, new Client.RequestCallback<HouseCommentDetailEntity>() {
            @Override
            public void onSuccess(HouseCommentDetailEntity object) throws JSONException {
                setData(object);
            }

            @Override
            public void onStateError(int code, String msg) {
            }

            @Override
            public void onNetError(int code) {
            }
        });
    }

    /**
     * Set only by setData, so it is null until the first successful load, which sendComment
     * checks.
     */
    private HouseCommentDetailEntity.DetailBean mDetail;

    private void setData(HouseCommentDetailEntity object) {
        mDetail = object.detail;
        List commentList = object.commentList;
        GlideUtils.glideIcon(instance, mDetail.photo, ivIcon);
        UITool.setName(mDetail.nick, tvNick);
        UITool.setName(mDetail.comment, tvContent);
        UITool.setName(mDetail.timeCreate, tvTime);
        UITool.setName(mDetail.reviewsCount, tvComNum);
        UITool.setName(mDetail.likeCount, tvZanNum);
        zanChangeColor(mDetail.like, ivZan);
        // The heading shows the number of comments; three comments give "全部评论(3)".
        UITool.setName("全部评论(" + commentList.size() + ")", tvAllPlun);
        // The adapter is fed only when there are comments, and answers are passed only together
        // with a non-empty comment list.
        if (!Tool.isEmptyList(commentList)) {
            mAdapter.setData(commentList);
            if (!Tool.isEmptyList(object.answerList)) {
                mAdapter.setAnswerData(object.answerList);
            }
        }
        // The listener is attached again on every load and reads the mDetail field at tap time, so
        // it acts on the latest loaded review.
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoValue.isLogin()) {
                    LoginPhoneActivity.start2(instance, "HouseCommentDetailActivity");
                    return;
                }
                //返回true可以点击
                if (!canClick) return;
                // Every callback in favoriteComment sets this back to true, so taps made while a
                // request is pending return early.
                canClick = false;
                // Flag 0 is passed back unchanged to the listener, which does not use it.
                favoriteComment(mDetail.like, 0, mDetail.id, new AdapterListener() {
                    @Override
                    public void onclickItem(int type) {
                        // mDetail.like still holds the state from before the tap here; it is
                        // flipped only at the end.
                        if (mDetail.like) {
                            // Unliking lowers the count but not below zero: "3" becomes "2", and
                            // "0" stays "0".
                            mDetail.likeCount = String.valueOf(Integer.parseInt(mDetail.likeCount) - 1 <= 0 ? 0 : Integer.parseInt(mDetail.likeCount) - 1);
                            tvZanNum.setText(mDetail.likeCount);
                            zanChangeColor(false, ivZan);
                        } else {
                            // A missing count is treated as zero, so the first like shows "1".
                            if (mDetail.likeCount == null) {
                                mDetail.likeCount = "0";
                            }
                            mDetail.likeCount = (Integer.parseInt(mDetail.likeCount) + 1) + "";
                            tvZanNum.setText(mDetail.likeCount);
                            zanChangeColor(true, ivZan);
                        }
                        mDetail.like = !mDetail.like;
                    }
                });
            }
        });
    }

    /**
     * The like area, bound in initView and given its click listener in setData.
     */
    private View llZan;

    /**
     * 赞背景图片变换
     */
    private void zanChangeColor(boolean canZan, ImageView iv) {
        // true shows the selected like icon and false shows the normal one.
        iv.setImageResource(canZan ? R.mipmap.dianping_zan_selected : R.mipmap.dianping_zan_normal);
    }

    /**
     * Shared lock for the like toggle; true means no like request is pending.
     */
    private boolean canClick = true;

    /**
     * 点击喜欢/取消喜欢
     *
     * @param isFavorite 是否已点赞
     * @param flag       回调给监听器的位置
     * @param itemID     编号
     * @param listener   监听器
     */
    private void favoriteComment(boolean isFavorite, int flag, String itemID, final AdapterListener listener) {
        // An unliked item posts a like and a liked one deletes it. The listener fires only when
        // the body's code is 200; otherwise the server's message is shown.
        if (!isFavorite) {
            HouseClient.postCommonUp(itemID, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    if (object.getInt("code") == 200) {
                        listener.onclickItem(flag);
                        canClick = true;
                    } else {
                        ToastUtil.show(object.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    ToastUtil.show(msg);
                    canClick = true;
                }

                @Override
                public void onNetError(int code) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }
            });
        } else {
            HouseClient.deleteCommomUp(itemID, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) throws JSONException {
                    if (object.getInt("code") == 200) {
                        listener.onclickItem(flag);
                        canClick = true;
                    } else {
                        ToastUtil.show(object.getString("msg"));
                        canClick = true;
                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    ToastUtil.show(msg);
                    canClick = true;
                }

                @Override
                public void onNetError(int code) {
                    ToastUtil.show(Tool.ERROR_STE);
                    canClick = true;
                }
            });
        }
    }

    /**
     * 监听登录成功的event
     */
    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent item) {
                // Login events carry the tag that was given to LoginPhoneActivity.start2. Only
                // this class's tag opens the post screen, so logins started elsewhere are ignored.
                switch (item.eventName) {
                    case "HouseCommentDetailActivity":
                        sendComment();
                        break;
                }
            }
        });
    }

    /**
     * 跳转发布页面
     */
    private void sendComment() {
        // Before the detail has loaded there is no review id to pass, so nothing opens.
        if (mDetail == null) return;
        // The house id, true and the loaded review's id are passed to the post screen.
        ReviewHouseActivity.start(HouseCommentDetailActivity.this, houseId, true, mDetail.id);
    }
}
