/*
 * Builds the profile tab. doMain binds the views, wires the click handlers and subscribes to login
 * events. userInfo then fills the header in one of two ways: from the locally stored User plus a
 * server request for the fans, following and group counts, or with logged-out placeholders. A
 * click either opens a screen directly or, when an account is needed and absent, starts the phone
 * login screen with a tag; the login-event callback later refreshes the header and maps that tag
 * back to the screen first tapped. Profile edits reported through UserInfoChanged re-read the
 * stored User in onChanged, and openEvtavel either launches another installed package or opens a
 * store page chosen by device manufacturer.
 */
package com.evtavel.net.buz.fragment.fragment_main;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.activity.PDFActivity;
import com.evtavel.net.buz.activity.activity_find.FindComActivity;
import com.evtavel.net.buz.activity.activity_find.FindOActivity;
import com.evtavel.net.buz.activity.activity_imom.MeInfoActivity;
import com.evtavel.net.buz.activity.activity_imom.MeMainActivity;
import com.evtavel.net.buz.activity.activity_mine.AboutUsActivity;
import com.evtavel.net.buz.activity.activity_mine.ConnectionActivity;
import com.evtavel.net.buz.activity.activity_mine.ErWeiMaActivity;
import com.evtavel.net.buz.activity.activity_mine.FeedBackActivity;
import com.evtavel.net.buz.activity.activity_mine.FriendDynamicActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCollectActivity;
import com.evtavel.net.buz.activity.activity_mine.MeCreateFindActivity;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.activity.activity_mine.MineSettingActivity;
import com.evtavel.net.buz.activity.activity_mine.MyGroupsActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.mine.HeadInfo;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.listener.UserInfoChanged;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.MineClient;
import com.evtavel.net.buz.ui.base.BaseFragment;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.ChannelUtil;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.SystemUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;

import org.json.JSONException;

/**
 * Serves as click listener for every row in its layout and as the UserInfoChanged listener. The
 * view fields below are bound only in doMain, which is why onClick and onChanged both check a
 * field for null before using the views.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, UserInfoChanged.UserInfoChangedListener {

    private RoundedImageView headIv;
    private TextView tvNick;
    private TextView tvPhone;
    /**
     * Last User read from LocalValue under the key "userInfo"; userInfo and onChanged each read it
     * again rather than updating it in place.
     */
    private User u;
    /**
     * Container of the links to the user's own main page; userInfo makes it visible when logged in
     * and gone when logged out.
     */
    private View ll_toMeMain;

    /**
     * 关注
     */
    private TextView tvFocus;
    /**
     * 粉丝
     */
    private TextView tvFans;
    /**
     * 群
     */
    private TextView tvGroup;



    /**
     * Layout inflated for this fragment; every id looked up in doMain must exist in it, because
     * the findView results are used without null checks.
     */
    @Override
    public int getContentViewResId() {
        return R.layout.fragment_mine;
    }



    /**
     * Order matters here: userInfo runs last because it writes to headIv, tvNick, tvPhone,
     * ll_toMeMain and the three counters, all of which must already be bound by the lines above.
     */
    @Override
    public void doMain() {
        subLogInEvent();
        // The manufacturer string logged here is the value openEvtavel matches against.
        DLog.log("Build.MANUFACTURER---"+Build.MANUFACTURER);
        findView(R.id.pub_ll).setOnClickListener(this);
        findView(R.id.join_create_ll).setOnClickListener(this);
        findView(R.id.collect_focus_ll).setOnClickListener(this);
        findView(R.id.mine_verify_ll).setOnClickListener(this);
        findView(R.id.mine_renmai_ll).setOnClickListener(this);
        findView(R.id.friend_dynamic_ll).setOnClickListener(this);
        findView(R.id.feedback_ll).setOnClickListener(this);
        findView(R.id.setting_ll).setOnClickListener(this);
        findView(R.id.head_ll).setOnClickListener(this);
        findView(R.id.circle_ll).setOnClickListener(this);
        findView(R.id.kongfouId).setOnClickListener(this);
        findView(R.id.jingjirenId).setOnClickListener(this);
        findView(R.id.tudigongId).setOnClickListener(this);
        findView(R.id.ewm_ll).setOnClickListener(this);
        findView(R.id.zizhi_ll).setOnClickListener(this);
        // Counter views; their parent rows become clickable only in setHeadData, and onClick
        // identifies those rows by comparing against these parents.
        tvFocus = (TextView) findView(R.id.tv_me_focus_num);
        tvFans = (TextView) findView(R.id.tv_me_fans_num);
        tvGroup = (TextView) findView(R.id.tv_me_group_num);

        findView(R.id.about_ll).setOnClickListener(this);


        ll_toMeMain = findView(R.id.ll_toMeMain);
        findView(R.id.mine_info_ll).setOnClickListener(this);
        headIv = (RoundedImageView) findView(R.id.head_iv);
        tvNick = (TextView) findView(R.id.nick_tv);
        tvPhone = (TextView) findView(R.id.phone_tv);


        // Profile edits made elsewhere come back through onChanged.
        UserInfoChanged.get().setUserChangedListener(this);

        userInfo();
    }


    private void userInfo() {
        // The logged-in branch shows the stored User and requests fresh counts. The logged-out
        // branch resets every header view, including counts left from an earlier session, so
        // nothing of the previous account stays on screen.
        if (UserInfoValue.isLogin()) {
            u = (User) LocalValue.getSingleObject("userInfo", User.class);
            // An exception here, such as one from a null stored User, is printed and the branch
            // continues, so the container is still shown and the counts are still requested.
            try {
                GlideUtils.glideIcon(getActivity(), u.getIcon(), headIv);
                tvNick.setText(u.getNick());

                if (!Tool.isEmptyStr(u.getMobile())) {
                    // Masks the middle digits. For 13812345678, substring(0,3) gives 138 and
                    // substring(7,11) gives 5678, so the text is 138****5678; only the first
                    // eleven characters are ever used.
                    tvPhone.setText(u.getMobile().substring(0, 3) + "****" + u.getMobile().substring(7, 11));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll_toMeMain.setVisibility(View.VISIBLE);

            //获取头部的数量

            getHeadData();

        } else {
            headIv.setImageResource(R.mipmap.default_icon);
            // The nick view doubles as the register/login prompt; tapping head_ll in this state
            // starts login.
            tvNick.setText("注册/登录");
            tvPhone.setText("");
            ll_toMeMain.setVisibility(View.GONE);
            tvFans.setText("0");
            tvFocus.setText("0");
            tvGroup.setText("0");
        }
    }


    /**
     * 获取头部的 粉丝、关注、群的数量
     */
    private void getHeadData() {
        // Passes the own account id as both arguments. On success the counts are shown. On a state
        // error the server message is toasted, or a generic text when it is null. On a network
        // failure a fixed toast appears. In both failure cases the counters keep whatever they
        // showed before.
        MineClient.getMeHead(UserInfoValue.getMyAccId(), UserInfoValue.getMyAccId(), new Client.RequestCallback<HeadInfo>() {
            @Override
            public void onSuccess(HeadInfo response) throws JSONException {
                setHeadData(response);
            }

            @Override
            public void onStateError(int errorNo, String strMsg) {
                DLog.log("code:" + errorNo + "--msg:" + strMsg);
                toast(strMsg == null ? "server error " : strMsg);
            }

            @Override
            public void onNetError(int state) {
                DLog.log("头部信息网络故障");
                toast("网络故障");
            }
        });
    }


    /**
     * A non-positive count shows as 0; for example, fans of -1 gives "0" and fans of 25 gives
     * "25". The three counter rows get this fragment as click listener only here, so they are
     * tappable only after a successful response; a later response simply sets the same listener
     * again.
     */
    private void setHeadData(HeadInfo response) {
        tvFans.setText(response.fans <= 0 ? "0" : response.fans + "");
        tvFocus.setText(response.collect <= 0 ? "0" : response.collect + "");
        tvGroup.setText(response.groupCount > 0 ? response.groupCount + "" : "0");
        //注册事件


        ((View)tvFocus.getParent()).setOnClickListener(this);
        ((View)tvFans.getParent()).setOnClickListener(this);
        ((View)tvGroup.getParent()).setOnClickListener(this);

    }


    @Override
    public void onDestroy() {
        // Releases the RxBus subscriptions held for this fragment, which is the object passed to
        // Tool.subLogInEvent in doMain.
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    private void subLogInEvent() {
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // An event with isOut set still refreshes the header when its name is LoginOut or
                // MineFragment. A plain login named MineFragment therefore runs userInfo twice,
                // once here and once in its case.
                if (!event.isOut)
                    userInfo();
                // A switch on a null String throws NullPointerException, so a missing name becomes
                // an empty string, which matches no case.
                if (event.eventName == null)
                    event.eventName = "";
                // These names equal the tags that onClick passes to LoginPhoneActivity.start2, so
                // each case opens the screen the user tapped before being sent to log in.
                switch (event.eventName) {
                    case "MineFragment_MinePublishHouseActivity":
                        MinePublishHouseActivity.start(getContext());
                        break;
                    case "MineFragment_MeCreateFindActivity":
                        MeCreateFindActivity.start(getActivity(), UserInfoValue.getMyAccId(), 0, null);
                        break;
                    case "MineFragment_MeCollectActivity":
                        MeCollectActivity.start(getActivity(), "collect", UserInfoValue.getMyAccId());
                        break;
                    case "MineFragment_IdCardActivity":
                        AgentJoinUtil.actionProveAgent(mBaseActivity);
                        break;
                    case "MineFragment_ConnectionActivity":
                        Um.get().eve_myConnection(getActivity());
                        ConnectionActivity.start(getActivity());
                        break;
                    case "LoginOut":
                        DLog.log("退出登录");
                        userInfo();
                        break;
                    case "MineFragment":
                        DLog.log("-------------eventName1==MineFragment");
                        userInfo();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(tvFans ==null)return;
        // The fans and following rows both open FindComActivity with mark "4" and the own account
        // id; only type differs, 12 for the fans row and 11 for the following row.
        if(v==tvFans.getParent()){
            Intent intent ;
            intent = new Intent(getActivity(), FindComActivity.class);
            intent.putExtra("mark", "4");
            intent.putExtra("type", 12);
            intent.putExtra("accId", UserInfoValue.getMyAccId());
            startActivity(intent);
        }else if(v==tvFocus.getParent()){
            Intent intent ;
            intent = new Intent(getActivity(), FindComActivity.class);
            intent.putExtra("mark", "4");
            intent.putExtra("type", 11);
            intent.putExtra("accId", UserInfoValue.getMyAccId());
            startActivity(intent);
        }else if(v==tvGroup.getParent()){
            MyGroupsActivity.start(getActivity(),UserInfoValue.getMyAccId());
        }



        switch (v.getId()) {

            case R.id.zizhi_ll:
                // Opens a fixed remote PDF in PDFActivity, with an empty second argument.
                PDFActivity.start(getActivity(),"https://docs.example/pdf/company_img.pdf","");
                break;

            case R.id.ewm_ll:
                ErWeiMaActivity.start(getActivity());
                break;
            // All three app entries share openEvtavel. The trailing int (1 here, 2 and 3 below)
            // selects the store page within each manufacturer branch, so it must stay paired with
            // the package and class passed beside it.
            case R.id.jingjirenId://安卓经纪人
                openEvtavel("com.soufang.agent.business","com.evtavel.agent.activity.login.WelcomeActivity",1);

                break;

           case R.id.tudigongId:

               openEvtavel("com.evtavel.imoment.buz","com.evtavel.imoment.buz.activity.WelcomeActivity",2);

               break;
            case R.id.kongfouId://安卓公商务
                openEvtavel("com.soufang.business","com.soufang.business.ui.activity.WelcomeActivity",3);

                break;
            case R.id.circle_ll:
                Um.get().eve_circleList(getActivity());
                FindOActivity.start(getContext());
                break;
            // Rows that need an account either open their screen directly or start login with a
            // tag. head_ll and mine_info_ll use the plain MineFragment tag, which after login only
            // refreshes the header.
            case R.id.head_ll:
                if (UserInfoValue.isLogin())
                    MeMainActivity.start(getActivity(), UserInfoValue.getMyAccId());
                else
                    LoginPhoneActivity.start2(getActivity(), "MineFragment");
                break;
            case R.id.setting_ll:
                MineSettingActivity.start(getActivity());
                break;
            case R.id.feedback_ll:
                FeedBackActivity.start(getActivity());
                break;
            case R.id.about_ll:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));

                // The channel lookup only writes a log entry. A failure there is printed and does
                // not affect the about screen, which has already been started.
                try {
                    Log.e("channel", ChannelUtil.getChannel(getActivity(), "sf"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.friend_dynamic_ll:
                Um.get().eve_friendActive(getActivity());
                FriendDynamicActivity.start(getActivity());
                break;
            case R.id.mine_renmai_ll:

                // Here the analytics event is sent only when logged in, whereas collect_focus_ll,
                // join_create_ll and pub_ll send theirs before the login check.
                if(UserInfoValue.isLogin()) {
                    Um.get().eve_myConnection(getActivity());
                    ConnectionActivity.start(getActivity());
                }else
                    LoginPhoneActivity.start2(getActivity(),"MineFragment_ConnectionActivity");

                break;
            case R.id.mine_verify_ll:
                if(UserInfoValue.isLogin()) {
                    AgentJoinUtil.actionProveAgent(mBaseActivity);
                }else
                    LoginPhoneActivity.start2(getActivity(),"MineFragment_IdCardActivity");
                break;
            case R.id.collect_focus_ll:
                // Sent before the login check, so logged-out taps are counted too.
                Um.get().eve_myCollection(getActivity());

                if(UserInfoValue.isLogin()){
                    MeCollectActivity.start(getActivity(), "collect",UserInfoValue.getMyAccId());
                }else
                LoginPhoneActivity.start2(getActivity(), "MineFragment_MeCollectActivity");
                break;
            case R.id.join_create_ll:
                Um.get().eve_myJoinAndCreate(getActivity());
                if(UserInfoValue.isLogin()) {
                    MeCreateFindActivity.start(getActivity(), UserInfoValue.getMyAccId(), 0, null);
                }else {
                    LoginPhoneActivity.start2(getActivity(), "MineFragment_MeCreateFindActivity");
                }
                break;
            case R.id.pub_ll:
                Um.get().eve_myPub(getActivity());

             if (UserInfoValue.isLogin()) {
                    MinePublishHouseActivity.start(getContext());
                } else {
                    LoginPhoneActivity.start2(getActivity(), "MineFragment_MinePublishHouseActivity");
                }
                break;
            case R.id.mine_info_ll:
                if (UserInfoValue.isLogin())
                    MeInfoActivity.start(getActivity());
                else
                    LoginPhoneActivity.start2(getActivity(), "MineFragment");
                break;
        }
    }


    /**
     * 已安装则直接打开对应应用，否则按手机厂商跳转到应用市场的下载页
     */
    private void openEvtavel(String packageName,String className,int appType) {

        // When the target package is installed, it is launched by explicit package and class name
        // with NEW_TASK. Otherwise a VIEW intent opens a store page for it.
        if(SystemUtil.isInstallApp(getActivity(),packageName)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(packageName, className));
            startActivity(intent);
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setAction("android.intent.action.VIEW");

            // Manufacturer matching is exact and case-sensitive against the spellings listed in
            // each condition, so any other casing falls through to the final else. Within a
            // matched branch, appType picks the page: some branches build the address from
            // packageName, while others use a fixed page per app.
            if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")) {
                if (appType == 1) {
                    intent.setData(Uri.parse("http://appstore.huawei.com/app/C10789656"));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("http://appstore.huawei.com/app/C10772338"));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("http://appstore.huawei.com/app/C10642268"));
                }

            } else if (Build.MANUFACTURER.equals("Xiaomi") || Build.MANUFACTURER.equals("xiaomi") || Build.MANUFACTURER.equals("XIAOMI")) {
                if (appType == 1) {
                    intent.setData(Uri.parse("http://app.mi.com/details?id=" + packageName));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("http://app.mi.com/details?id=" + packageName));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
                }


            }else if (Build.MANUFACTURER.equals("vivo") || Build.MANUFACTURER.equals("VIVO")||Build.MANUFACTURER.equals("Vivo")) {

                if (appType == 1) {
                    intent.setData(Uri.parse("https://h5.appstore.vivo.com.cn/#/details?appId=1710451"));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("https://h5.appstore.vivo.com.cn/#/details?appId=1679830"));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("https://h5.appstore.vivo.com.cn/#/details?appId=1565328"));
                }

            }else if (Build.MANUFACTURER.equals("meizu") || Build.MANUFACTURER.equals("Meizu") || Build.MANUFACTURER.equals("MEIZU")) {

                if (appType == 1) {
                    intent.setData(Uri.parse("https://app.meizu.com/apps/public/detail?package_name="+packageName));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("https://app.meizu.com/apps/public/detail?package_name="+packageName));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
                }

            }else if (Build.MANUFACTURER.equals("360")) {
                if (appType == 1) {
                    intent.setData(Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3657598"));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3630492"));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3465392"));
                }

            }else if (Build.MANUFACTURER.equals("LENOVO")) {
                if (appType == 1) {
                    intent.setData(Uri.parse("https://www.lenovomm.com/appdetail/com.soufang.agent.business/251"));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("https://www.lenovomm.com/appdetail/com.evtavel.imoment.buz/220"));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("https://www.lenovomm.com/appdetail/com.soufang.business/150"));
                }
            }else if (Build.MANUFACTURER.equals("Baidu")||Build.MANUFACTURER.equals("baidu")||Build.MANUFACTURER.equals("BAIDU")) {
                if (appType == 1) {
                    intent.setData(Uri.parse("http://as.baidu.com/software/26962909.html"));
                } else if (appType == 2) {
                    intent.setData(Uri.parse("http://as.baidu.com/software/26594984.html"));
                } else if (appType == 3) {
                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
                }

            } else {
                // Default for manufacturers not listed: a generic store page keyed by packageName,
                // the same for every appType.
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
            }
            // setFlags replaces any flags already on the intent, and it is needed here because the
            // store intent is built separately from the launch intent above.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }



    @Override
    public void onChanged() {
        try {
            u = (User) LocalValue.getSingleObject("userInfo", User.class);
            if (tvNick == null || u == null) return;
            GlideUtils.glideIcon(getActivity(), u.getIcon(), headIv);
            tvNick.setText(u.getNick());
            if (u.getMobile() == null||u.getMobile().length() < 11) return;
            tvPhone.setText(u.getMobile().substring(0, 3) + "****" + u.getMobile().substring(7, 11));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
