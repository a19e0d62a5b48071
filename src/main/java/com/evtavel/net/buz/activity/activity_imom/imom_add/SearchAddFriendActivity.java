/*
 * Looks up a user by phone number, shows the match in a card, and offers friend and follow
 * buttons. checkAndSearch validates the input and uses canClick so only one search runs at a time,
 * and netVisitSearch fills userData and the card. setButtonColor draws each button's state.
 * addFriend and guanzhuDetal send the actions and report back through an AdapterListener that
 * redraws the button. A bus subscription switches the friend button to its sent state when a
 * CommunityAddFriendEvent arrives for the user on screen, and onDestroy drops that subscription.
 */
package com.evtavel.net.buz.activity.activity_imom.imom_add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.InfoEditActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.rx_java.CommunityAddFriendEvent;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.listener.AdapterListener;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.ComClient;
import com.evtavel.net.buz.net.FindCircleClicent;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;
import com.evtavel.net.buz.view.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddFriendActivity extends BaseActivity implements View.OnClickListener {

    private View                     mEmptyRoot;
    private LinearLayout             mUserInfoParent;
    private ImageView                mUserIcon;
    private TextView                 mUserName;
    private TextView                 mUserPhoneNum;
    private EditText                 mEdtSearch;
    private View                     mTextButtonBody;
    private ImageTextButton          mImageTextButton01;
    private ImageTextButton          mImageTextButton02;
    /**
     * This is set only when a search returns a non-null accId. A later not-found result hides the
     * card but leaves the previous value in place.
     */
    private CommunityMember          userData;
    /**
     * This is false while a search request is pending. Every callback of netVisitSearch sets it
     * back to true, so a failed request does not block later searches.
     */
    private boolean                  canClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add_friend);
        initView();
    }

    private void initView() {
        mEmptyRoot = findViewById(R.id.emptyRoot);
        mUserInfoParent = (LinearLayout) findViewById(R.id.userInfoParent_search_add_friend_activity);
        mUserInfoParent.setOnClickListener(this);
        mUserIcon = (ImageView) findViewById(R.id.userIcon_search_add_friend_activity);
        mUserName = (TextView) findViewById(R.id.userName_search_add_friend_activity);
        mUserPhoneNum = (TextView) findViewById(R.id.userPhone_search_add_friend_activity);
        mEdtSearch = (EditText) findViewById(R.id.editText_search_add_friend_activity);
        findViewById(R.id.searchButton_search_add_friend_activity).setOnClickListener(this);
        mTextButtonBody = findViewById(R.id.body02);
        mImageTextButton01 = (ImageTextButton) findViewById(R.id.add_friend01);
        mImageTextButton01.setOnClickListener(this);
        mImageTextButton02 = (ImageTextButton) findViewById(R.id.add_friend_tv);
        mImageTextButton02.setOnClickListener(this);
        subscribeCommunityAddFriendEvent();
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing Enter in the field runs the same search as the button. Returning true
                // consumes the key so the EditText does not also handle it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkAndSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchButton_search_add_friend_activity:
                checkAndSearch();
                break;
            case R.id.userInfoParent_search_add_friend_activity:
                MeMainActivity.start(this, userData.accId);
                break;
            case R.id.add_friend01:
                if (userData == null) return;
                // Past this check isFriend is not 1, so addFriend always receives false here and
                // opens the request editor. The listener below is invoked only by addFriend's
                // delete branch.
                if (userData.isFriend == 1) return;
                addFriend(userData.isFriend == 1, userData.accId, new AdapterListener() {
                    @Override
                    public void onclickItem(int label) {
                        DLog.log("onclickItem--------------------" + userData.isFriend);
                        if (userData.isFriend == 1) {
                            userData.isFriend = 0;
                        }
                        setButtonColor(1, userData.isFriend == 1, mImageTextButton01);
                    }
                });
                break;
            case R.id.add_friend_tv:
                if (userData == null) return;
                if (userData.isCollected == 1) return;
                // The callback stores the returned label (1 after following, 0 after unfollowing)
                // in isCollect and redraws the follow button from it.
                guanzhuDetal(userData.isCollect == 1, userData.accId, new AdapterListener() {
                    @Override
                    public void onclickItem(int label) {
                        userData.isCollect = label;
                        setButtonColor(2, userData.isCollect == 1, mImageTextButton02);
                    }
                });
                break;
        }
    }

    private void checkAndSearch() {
        String str = mEdtSearch.getText().toString().trim();
        if (StringUtil.isEmpty(str)) {
            mUserInfoParent.setVisibility(View.GONE);
            ToastUtil.show("手机号不能为空");
            return;
        }
        // Only the length is checked, not the digits. "1380013800" has 10 characters and is
        // rejected, while any 11-character text is sent to the server.
        if (str.length() != 11) {
            mUserInfoParent.setVisibility(View.GONE);
            toast("您输入的手机号有误");
            return;
        }
        // The busy check comes after validation, so empty or wrong-length input still shows its
        // toast while a request is pending.
        if (!canClick)
            return;
        canClick = false;
        showWaitDialog();
        netVisitSearch(str);
    }

    private void netVisitSearch(String str) {
        OtherClient.searchPhone(str, UserInfoValue.getMyAccessToken(), new Client.RequestCallback<CommunityMember>() {
            @Override
            public void onSuccess(CommunityMember communityMember) throws JSONException {
                dismissWaitDialog();
                canClick = true;
                // A not-found result arrives as a member object whose accId is null, not through
                // onStateError.
                if (communityMember.accId == null) {
                    mUserInfoParent.setVisibility(View.GONE);
                    mEmptyRoot.setVisibility(View.VISIBLE);
                    Toast.makeText(SearchAddFriendActivity.this, "您搜索的用户不存在", Toast.LENGTH_SHORT).show();
                } else {
                    userData = communityMember;
                    mEmptyRoot.setVisibility(View.GONE);
                    mUserInfoParent.setVisibility(View.VISIBLE);
                    GlideUtils.glideIcon(mBaseActivity, communityMember.icon, mUserIcon);
                    mUserName.setText(communityMember.nick);
                    mUserPhoneNum.setText(communityMember.mobile);
                    // When the result is the current user's own account, the friend and follow
                    // buttons are hidden. Otherwise both buttons are drawn from the returned
                    // isFriend and isCollect values.
                    if (TextUtils.equals(userData.accId, UserInfoValue.getMyAccId())) {
                        UITool.setViewGoneOrVisible(false, mTextButtonBody);
                    } else {
                        UITool.setViewGoneOrVisible(true, mTextButtonBody);
                        setButtonColor(1, communityMember.isFriend == 1, mImageTextButton01);
                        setButtonColor(2, communityMember.isCollect == 1, mImageTextButton02);
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                dismissWaitDialog();
                canClick = true;
            }

            @Override
            public void onNetError(int code) {
                dismissWaitDialog();
                canClick = true;
            }
        });
    }

    /**
     * tag selects the button style: 1 is the friend button, 2 is the follow button, and 3 is the
     * request-sent state. For tags 1 and 2, a true b shows the done look, hides the icon and
     * disables clicks; false shows the action look with its icon and enables clicks. Tag 3 ignores
     * b, and any other tag changes nothing.
     */
    private void setButtonColor(int tag, boolean b, ImageTextButton imageTextButton) {
        if (tag == 1) {
            imageTextButton.setBg(b ? R.drawable.bg_f5f7fa_100px : R.drawable.bg_fef1e7_100px);
            imageTextButton.setTextView(b ? "已添加" : "好友");
            imageTextButton.setTextViewColor(getResources().getColor(b ? R.color.gray_606266 : R.color.pink_FC7A13));
            imageTextButton.setImageView(R.mipmap.ic_addhaoyou_pink);
            imageTextButton.setImageViewVisibility(b ? false : true);
            imageTextButton.setClickable(b ? false : true);
        } else if (tag == 2) {
            imageTextButton.setBg(b ? R.drawable.bg_f5f7fa_100px : R.drawable.bg_e5f4ff_100px);
            imageTextButton.setTextView(b ? "已关注" : "关注");
            imageTextButton.setTextViewColor(getResources().getColor(b ? R.color.gray_606266 : R.color.blue_0097FF));
            imageTextButton.setImageView(R.mipmap.ic_addguanzhu_blue);
            imageTextButton.setImageViewVisibility(b ? false : true);
            imageTextButton.setClickable(b ? false : true);
        } else if (tag == 3) {
            imageTextButton.setBg(R.drawable.bg_f5f7fa_100px);
            imageTextButton.setImageView(R.mipmap.tuijianhaoyou_jiaguanzhu);
            imageTextButton.setImageViewVisibility(false);
            imageTextButton.setTextView("已发送");
            imageTextButton.setClickable(false);
        }
    }

    private void addFriend(boolean b, String accId, AdapterListener listener) {
        // A non-friend gets no network call here. InfoEditActivity is opened with which=13, the
        // target's accId as faccid and state "2", and the listener is not called on this path.
        if (!b) {    //未是好友 去发送验证信息
            Intent intent = new Intent(this, InfoEditActivity.class);
            intent.putExtra("which", 13);
            intent.putExtra("faccid", accId);
            intent.putExtra("state", "2");
            startActivity(intent);
        } else {
            // The delete runs only after the user confirms the two-button dialog. The listener
            // gets -1 only when the server reports success, and errors are shown as toasts.
            UITool.showDialogTwoButton(this, "确认删除好友?", new Runnable() {
                @Override
                public void run() {
                    OtherClient.deleteFrid(accId, new Client.RequestCallback<String>() {
                        @Override
                        public void onSuccess(String s) throws JSONException {
                            listener.onclickItem(-1);
                        }

                        @Override
                        public void onStateError(int sId, String str) {
                            DLog.log("code:" + sId + "--msg:" + str);
                            ToastUtil.show(str);
                        }

                        @Override
                        public void onNetError(int i) {
                            ToastUtil.show(Tool.ERROR_STE);
                        }
                    });
                }
            });
        }
    }

    private void guanzhuDetal(boolean b, String accId, AdapterListener listener) {
        // The wait dialog is shown before either branch. Each branch dismisses it in all three of
        // its callbacks.
        showWaitDialog();
        if (b) {     //取消关注请求
            // With b true, the follow on the "user" target is removed and the listener receives 0.
            // Otherwise postFriendApply is sent and the listener receives 1.
            ComClient.delAttent(accId, "user", new Client.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) throws JSONException {
                    dismissWaitDialog();
                    listener.onclickItem(0);
                }

                @Override
                public void onStateError(int sId, String str) {
                    dismissWaitDialog();
                    DLog.log("code:" + sId + "  msg:" + str);
                    ToastUtil.show(str);
                }

                @Override
                public void onNetError(int i) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        } else {
            FindCircleClicent.postFriendApply(accId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    dismissWaitDialog();
                    listener.onclickItem(1);
                }

                @Override
                public void onStateError(int sId, String str) {
                    dismissWaitDialog();
                    ToastUtil.show(str);
                }

                @Override
                public void onNetError(int i) {
                    dismissWaitDialog();
                    ToastUtil.show(Tool.ERROR_STE);
                }
            });
        }
    }

    private void subscribeCommunityAddFriendEvent() {
        Tool.subEvent(this, 0, new CommunityAddFriendEvent(), new EventListence<CommunityAddFriendEvent>() {
            @Override
            public void callBack(CommunityAddFriendEvent object) {
                // The view update runs on the main thread whatever thread the bus callback arrives
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Events for any other accId, or events that arrive before a search has
                        // succeeded, are ignored.
                        if (userData != null && TextUtils.equals(userData.accId, object.accId)) {
                            setButtonColor(3, false, mImageTextButton01);
                        }
                    }
                });

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the RxBus subscriptions registered for this activity, so events stop
        // reaching a destroyed screen.
        RxBus.getInstance().unSubscribe(this);
    }


}
