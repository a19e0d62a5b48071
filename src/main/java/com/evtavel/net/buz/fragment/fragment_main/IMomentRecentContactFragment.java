/*
 * Hosts the messaging tab: it embeds a recent-contacts child fragment, sends taps on its rows and
 * fixed entries to the matching screens, and drives the title bar's contact button and plus menu.
 * doMain builds the view, adds the child, installs the child's callback, registers the SDK login
 * observers and two event-bus subscriptions, then prepares a transparent overlay that is attached
 * to the window's decor view while the top menu is open. onHiddenChanged redoes the title bar and
 * callback setup each time the tab is shown, switching between the logged-in and logged-out
 * layouts. onActivityResult uploads a returned background image, stores the new background in the
 * locally saved user, and pushes name and avatar to the SDK. onDestroy undoes the registrations.
 */
package com.evtavel.net.buz.fragment.fragment_main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nim.uikit.recent.RecentMsgCallback;
import com.netease.nim.uikit.utils.ChatP2PTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.NewCommentFavourActivity;
import com.evtavel.net.buz.activity.activity_imom.GroupRecomListActivity;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.activity.activity_imom.RecentChatActivity;
import com.evtavel.net.buz.activity.activity_imom.imom_add.PlusAddFriendActivity;
import com.evtavel.net.buz.activity.activity_mine.GroupCreateActivity;
import com.evtavel.net.buz.activity.activity_mine.MineContactActivity;
import com.evtavel.net.buz.activity.activity_mine.NearbyPersonActivity;
import com.evtavel.net.buz.activity.activity_mine.RecommendNewActivity;
import com.evtavel.net.buz.activity.activity_mine.SysInfoActivity;
import com.evtavel.net.buz.chatConfig.SFChatKit;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.TopMenuDialog;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.PlaceholderUtil;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;
import com.evtavel.net.buz.view.RecentHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMomentRecentContactFragment extends BaseFragment implements View.OnClickListener {
    private AppTitleBar titleBar;
    private RecentContactsFragment mRcf;
    private TextView stateBarTv;
    /**
     * Static, so a value set through start outlives fragment instances until start is called
     * again; initView reads it to decide whether the title bar's back control is shown.
     */
    private static String fromName;

    /**
     * Must be called before the view is built to take effect; passing null hides the back control,
     * and any non-null value shows it and makes it finish the host activity.
     */
    public static void start(String from) {
        fromName = from;
    }

    @Override
    public void doMain() {
        // The click handlers installed here read menuOverlay and viewG, which are assigned only
        // further down; they run only on a user tap, after doMain has finished.
        initView();
        mRcf = new RecentContactsFragment();
        // The layout returned by getContentViewResId must contain R.id.imom_container to host the
        // child.
        getChildFragmentManager().beginTransaction().add(R.id.imom_container, mRcf).commit();
        // The argument only appears in the log: 1 marks the first build, while onHiddenChanged
        // passes 2 when logged in and 3 when logged out.
        initRecentFragment(1);
        registerObservers(true);
        subMoshengRenItenShowOrGone();
        // Colour 0 is fully transparent, so the overlay fills the window without being seen; it is
        // added when the top menu opens and removed when an item is picked or the menu is
        // dismissed.
        menuOverlay = new FrameLayout(getActivity());
        menuOverlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        menuOverlay.setBackgroundDrawable(new ColorDrawable(0));
        // The decor view is the window's root, so the overlay also covers the title bar and status
        // bar area.
        viewG = (ViewGroup) getActivity().getWindow().getDecorView();
        subScrollTop();

    }

    private void initView() {
        View statusBarView = findView(R.id.statusBarView);
        // From KitKat on, the placeholder view is given the status bar height so content starts
        // below the status bar; on older versions it is taken out of the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams statusBarParams = statusBarView.getLayoutParams();
            statusBarParams.height = ScreenUtil.getStatusBarHeight(getActivity());
        } else {
            statusBarView.setVisibility(View.GONE);

        }
        stateBarTv = (TextView) findView(R.id.status_desc_label);
        titleBar = (AppTitleBar) findView(R.id.titleBar);
        if (fromName == null) {
            titleBar.findViewById(R.id.left_ll).setVisibility(View.GONE);
        } else {
            titleBar.findViewById(R.id.left_ll).setVisibility(View.VISIBLE);
            titleBar.findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Double-tap detection: a first tap sets isDouble and schedules a reset 600 ms later; a
        // second tap inside that window clears the flag and sends TITLE_CLICK_DOUBLE_ACTION as a
        // local broadcast. Taps at 0 ms and 400 ms send one broadcast; taps at 0 ms and 700 ms
        // send none.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDouble) {
                    isDouble = false;
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("TITLE_CLICK_DOUBLE_ACTION"));
                } else {
                    isDouble = true;
                    titleBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDouble = false;
                        }
                    }, 600);
                }
            }
        });
        // Only a logged-in user gets the header row, the two right icons and the plus menu; when
        // logged out, topMenuDialog stays unset here.
        if (UserInfoValue.isLogin()) {
            findView(R.id.recent_header_user).setVisibility(View.VISIBLE);
            titleBar.setRightImom(R.mipmap.mine_contact, R.mipmap.jia_main);

            // Anchor view for the popup menu; the listener below captures it.
            ImageView rightIv = (ImageView) titleBar.findViewById(R.id.right_imom_menu_iv);
            titleBar.setRightImomClick(new AppTitleBar.setOnRightImomClickListener() {
                @Override
                public void setRightLClick() {
                    Um.get().eve_contact(getActivity());
                    MineContactActivity.start(getActivity());
                }

                @Override
                public void setRightRClick() {
                    // topMenuDialog is built by createTopMenuDialog right after this listener is
                    // set, so it exists before any tap can arrive. The getParent check keeps the
                    // overlay from being added twice on repeated taps.
                    topMenuDialog.show(rightIv);
                    if (menuOverlay.getParent() == null) {
                        viewG.addView(menuOverlay);
                    }
                }

                @Override
                public void setLeftClick() {

                }

                @Override
                public void setTitleClick() {

                }
            });


            createTopMenuDialog();
            // Picks the plain or red contact icon from the stored unread counts.
            unreadContact();

        }
    }

    /**
     * Runs when a transaction shows or hides this fragment, not on the first add, so the first
     * build is handled by doMain.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            DLog.log("IMomentRecentContactFragment hidden---------==" + hidden);
            if (UserInfoValue.isLogin()) {
                // Each show rebuilds the listener and a fresh TopMenuDialog and reloads the
                // header, so a login that happened while the tab was hidden is reflected.
                titleBar.setTwoImageRight(true);
                findView(R.id.recent_header_user).setVisibility(View.VISIBLE);
                ((RecentHeaderView) findView(R.id.recent_header)).getHeadData();
                titleBar.setRightImom(R.mipmap.mine_contact, R.mipmap.jia_main);

                final ImageView rightIv = (ImageView) titleBar.findViewById(R.id.right_imom_menu_iv);
                titleBar.setRightImomClick(new AppTitleBar.setOnRightImomClickListener() {
                    @Override
                    public void setRightLClick() {
                        Um.get().eve_contact(getActivity());
                        MineContactActivity.start(getActivity());
                    }

                    @Override
                    public void setRightRClick() {
                        topMenuDialog.show(rightIv);
                        if (menuOverlay.getParent() == null) {
                            viewG.addView(menuOverlay);
                        }
                    }

                    @Override
                    public void setLeftClick() {

                    }

                    @Override
                    public void setTitleClick() {

                    }
                });

                createTopMenuDialog();

                unreadContact();

                initRecentFragment(2);

            } else {
                // Logged out: the two-icon right area and the user header row are hidden, and no
                // menu is built.
                titleBar.setTwoImageRight(false);
                findView(R.id.recent_header_user).setVisibility(View.GONE);

                initRecentFragment(3);
            }
        } else {
            DLog.log("IMomentRecentContactFragment hidden---------==" + hidden);
        }
    }


    private FrameLayout menuOverlay;
    private ViewGroup viewG;
    /**
     * Replaced on every createTopMenuDialog call; earlier instances are dropped.
     */
    private TopMenuDialog topMenuDialog;

    /**
     * 创建右上角菜单弹框
     */
    private void createTopMenuDialog() {
        // The position indexes the icons and texts arrays below: 0 opens group creation, 1 adding
        // a friend, 2 inviting. Any other position does nothing and leaves the overlay attached
        // until the menu is dismissed.
        topMenuDialog = new TopMenuDialog(getActivity(), new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position) {
                    case 0:
                        GroupCreateActivity.start(getActivity());
                        viewG.removeView(menuOverlay);
                        break;
                    case 1:
                        PlusAddFriendActivity.start(getActivity());
                        viewG.removeView(menuOverlay);
                        break;
                    case 2:
                        ImomentInviteActivity.start(getActivity());
                        viewG.removeView(menuOverlay);
                        break;
                }
            }
        });
        // Removing the overlay here too means closing the menu without a pick clears it; removing
        // a view that is no longer a child has no effect.
        topMenuDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topMenuDialog.dismiss();
                viewG.removeView(menuOverlay);

            }
        });
        // The two arrays run in parallel and must keep the same length and order as the cases in
        // onSelected.
        int icons[] = {R.mipmap.chat_create, R.mipmap.add_friend, R.mipmap.yaoqing_pengyou};
        String texts[] = {"创建群聊", "添加朋友", "邀请朋友"};
        topMenuDialog.setMenus(icons, texts);
    }

    /**
     * 初始化最近聊天的Fragment
     */
    private void initRecentFragment(int loginType) {
        DLog.log(loginType + "--------------initRecentFragment");
        // Passes the current login state to the child before its callback is replaced.
        RecentContactsFragment.getLoginType(UserInfoValue.isLogin());
        // Each call installs a new callback that behaves the same way; the latest one replaces the
        // previous.
        mRcf.setCallback(new RecentMsgCallback() {
            @Override
            public void onUnreadCountChange(int count) {
            }

            @Override
            public void onItemClick(RecentContact recent) {
                if (recent == null) {
                    return;
                }
                // Session types other than P2P and Team are ignored.
                switch (recent.getSessionType()) {
                    case P2P:
                        // The checks run in order: stranger entry first, then subscription, then
                        // an ordinary one-to-one chat.
                        if (ChatP2PTool.isMoshengRen(recent.getContactId())) {
                            RecentChatActivity.start(getActivity(), 1);
                        } else if (ChatP2PTool.isSubscription(recent.getContactId())) {
                            // The subscription account comes from a placeholder lookup; an empty
                            // result opens nothing.
                            String account = PlaceholderUtil.getPlaceholder(getActivity(), "subscription_key");
                            if (!Tool.isEmptyStr(account)) {
                                SysInfoActivity.start(getActivity(), account, SessionTypeEnum.P2P, 2);
                            }
                        } else {
                            // Reads the subgroup from the recent entry's last message. If no
                            // message is found, subgroup stays 1; a found message with subgroup 3
                            // opens the chat with "3".
                            String contactUuid = recent.getRecentMessageId();
                            List<String> uuidList = new ArrayList<>(1);
                            uuidList.add(contactUuid);

                            // The Block variant returns its result directly on the calling thread
                            // instead of through a callback.
                            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
                            int subgroup = 1;
                            if (msgs != null && !msgs.isEmpty()) {
                                IMMessage msg = msgs.get(0);
                                subgroup = ChatP2PTool.getIMMessageSubgroup(msg);
                            }
                            SFChatKit.startP2PChat((BaseActivity) getActivity(), recent.getContactId(), subgroup + "");
                        }
                        break;
                    case Team:
                        SFChatKit.startTeamChat((BaseActivity) getActivity(), recent.getContactId());
                        break;
                }
            }

            @Override
            public void sysClick() {
                // Same placeholder pattern as the subscription row, but with mode 1 where the
                // subscription row uses 2.
                String account = PlaceholderUtil.getPlaceholder(getActivity(), "sys_msg");
                if (!Tool.isEmptyStr(account)) {
                    SysInfoActivity.start(getActivity(), account, SessionTypeEnum.P2P, 1);
                }
            }

            @Override
            public void teamClick() {
                GroupRecomListActivity.start(getActivity());
            }

            @Override
            public void tuijinaClick() {
                RecommendNewActivity.start(getActivity(), 1);
            }

            @Override
            public void nearbyClick() {
                NearbyPersonActivity.start(getActivity());
            }

            @Override
            public void favoriteClick() {
                NewCommentFavourActivity.start((BaseActivity) getActivity(), 0);
            }

            @Override
            public void communityClick() {
                // Reuses RecentChatActivity with mode 2; the stranger row opens it with mode 1.
                RecentChatActivity.start(getActivity(), 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_imoment_contact_recent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters by passing the same observer fields with false, which is why the observers
        // are kept as fields rather than created inline.
        registerObservers(false);
        RxBus.getInstance().unSubscribe(this);
        ImmersionBar.with(getActivity()).destroy();
    }

    /**
     * Only logs. wontAutoLogin is true for states in which the SDK will not reconnect by itself,
     * such as being kicked or a wrong password; the other branches separate network and connecting
     * states.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            DLog.log("111111?" + code.getValue());
            if (code.wontAutoLogin()) {
                //被踢出、账号被禁用、密码错误等情况，自动登录失效
                DLog.log("2222222222");
            } else {
                DLog.log("3333333");
                if (code == StatusCode.NET_BROKEN) {
                    DLog.log("当前网络不可用");
                } else if (code == StatusCode.UNLOGIN) {
                    DLog.log("网络异常");
                } else if (code == StatusCode.CONNECTING) {
                    DLog.log("连接中");
                } else if (code == StatusCode.LOGINING) {
                    DLog.log("连接中");
                } else {
                    DLog.log("444444444");
                }
            }
        }
    };

    /**
     * 注册或注销登录状态监听
     */
    private void registerObservers(boolean register) {
        // The same observer instances are used for registering and unregistering, so both calls
        // must keep referring to these fields.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    //监听同时登录问题
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        // Only the first reported client is examined; its numeric type picks the log text, and any
        // type not listed logs nothing.
        @Override
        public void onEvent(List<OnlineClient> clients) {
            if (clients == null || clients.size() == 0) {
                return;
            }
            OnlineClient client = clients.get(0);
            switch (client.getClientType()) {
                case 16:
                    DLog.log("正在使用云信网页版");
                    break;
                case 4:
                    DLog.log("正在使用云信电脑版");
                    break;
                case 1:
                    DLog.log("正在使用云信ANDROID");
                    break;
                case 2:
                    DLog.log("正在使用云信IOS");
                    break;
            }
        }
    };


    /**
     * Shared between the title click handler and its delayed reset; both run on the main thread.
     */
    private boolean isDouble;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only RESULT_OK with request code 777 is acted on; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 777:
                        //背景图
                        if (data != null) {
                            if (data.hasExtra("bitmap")) {
                                DLog.log(data.toString() + "------------回来了");
                                // The returned bytes are decoded into a Bitmap and re-encoded to a
                                // string by Tool.bitmaptoString for the upload.
                                byte[] bis = data.getByteArrayExtra("bitmap");
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                                String path = Tool.bitmaptoString(bitmap);
                                // The account id comes from the user record saved under
                                // "userInfo".
                                User user = (User) LocalValue.getSingleObject("userInfo", User.class);
                                editBgImage(user.getAccId(), UserInfoValue.getMyAccessToken(), path);
                            }
                        }
                        break;
                }
        }
    }

    private void editBgImage(String accId, String accessToken, String bitmaptoString) {
        OtherClient.editBgImage(accId, accessToken, bitmaptoString, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String bean) throws JSONException {
                JSONObject json = new JSONObject(bean);
                // Only code 200 updates local state; any other code in a successful response is
                // dropped silently.
                if (json.getInt("code") == 200) {
                    String background = json.getString("background");

                    // Reads the stored user again after the response rather than reusing an
                    // earlier copy, then writes it back with only the background changed.
                    User user_ = (User) LocalValue.getSingleObject("userInfo", User.class);
                    user_.setBackground(background);
                    LocalValue.saveSingleObject("userInfo", user_);

                    changed();
                }
            }

            @Override
            public void onStateError(int state, String msg) {
                DLog.log("code:" + state + "--msg:" + msg);
                // Falls back to a generic text when the server gives no message.
                toast(msg == null ? "server error " : msg);
            }

            @Override
            public void onNetError(int netError) {
                DLog.log(" 修改背景-网络故障");
                toast("网络异常 " + netError);
            }
        });
    }

    private void changed() {
        // Listeners are notified first; then nick and icon from the stored user are pushed to the
        // SDK profile, while the background itself is not sent there.
        UserInfoChanged.get().notifyChanged();

        User u_ = (User) LocalValue.getSingleObject("userInfo", User.class);
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(2);
        fields.put(UserInfoFieldEnum.Name, u_.nick);//名称
        fields.put(UserInfoFieldEnum.AVATAR, u_.getIcon());//头像
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    private void subMoshengRenItenShowOrGone() {
        // Subscribed with this fragment as owner; onDestroy calls RxBus unSubscribe with the same
        // fragment.
        Tool.subEvent(this, 0L, new String(), new EventListence<String>() {
            @Override
            public void callBack(String value) {
                // The callback may arrive off the main thread, so child updates are posted with
                // runOnUiThread. "gone_moshengren" changes fixed item 1, "gone_jingjirenlaixin"
                // changes item 2, and any other value is ignored.
                if (TextUtils.equals(value, "gone_moshengren")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRcf != null)
                                mRcf.changeGuDingItem(1);
                        }
                    });
                } else if (TextUtils.equals(value, "gone_jingjirenlaixin")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRcf != null)
                                mRcf.changeGuDingItem(2);
                        }
                    });
                }
            }
        });
    }

    private void subScrollTop() {
        Tool.subEvent(this, 0L, new String(), new EventListence<String>() {
            @Override
            public void callBack(String value) {
                // Scrolls the child to the top only for this exact event string, and only once the
                // child exists.
                if (mRcf != null)
                    if (TextUtils.equals("IMomentRecentContactFragment_ScrollTop", value)) {
                        mRcf.scrollTop();
                    }
            }
        });
    }

    /**
     * Adds the friend and group unread counts stored per account; an empty value counts as 0.
     * Friend "2" with an empty group value gives 2, which shows the red icon. A non-empty value
     * that is not a number makes parseInt throw.
     */
    public void unreadContact() {
        String myUnread_friend = "unread_myfriend" + UserInfoValue.getMyAccId();
        String myUnread_group = "unread_mygroup" + UserInfoValue.getMyAccId();
        String friendUnread = LocalValue.getSingleString(myUnread_friend);
        String groupUnread = LocalValue.getSingleString(myUnread_group);
        int i = 0;
        i += Tool.isEmptyStr(friendUnread) ? 0 : Integer.parseInt(friendUnread);
        i += Tool.isEmptyStr(groupUnread) ? 0 : Integer.parseInt(groupUnread);
        DLog.log("unread-------" + i);
        // A total of zero restores the plain contact icon; any other total uses the red variant.
        if (i == 0) {
            titleBar.setRightImom(R.mipmap.mine_contact, R.mipmap.jia_main);
        } else {
            titleBar.setRightImom(R.mipmap.mine_contact_red, R.mipmap.jia_main);
        }

    }

}
