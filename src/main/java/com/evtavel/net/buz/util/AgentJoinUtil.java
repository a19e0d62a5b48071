/*
 * Gates the house-publishing and agent entry points on a locally cached agent status string, and
 * fetches and caches whether a normal user may still publish houses. Each action method reads the
 * status and then does one of three things: it shows a dialog whose "前往" button runs
 * openEvtavelAgent, it shows an info-only dialog, or it calls the caller's CanJoinListener right
 * away so the caller can continue. openEvtavelAgent launches a separate app by explicit component
 * when it is installed, and otherwise opens a store page chosen from Build.MANUFACTURER.
 * saveNormalUserPublisHouseNum stores the flag under SAVE_HOUSE_NUM_KEY that
 * normalUserCanPublisHouse reads, and that flag defaults to true until a fetch succeeds.
 */
package com.evtavel.net.buz.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_mine.MinePublishHouseActivity;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.HouseLists;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;

import org.json.JSONException;

/**
 * 经纪人入驻：
 * （1）点击添加房源、客源
 * （2）入口传入CanJoinListener回调，允许继续时回调canJoin
 */
public class AgentJoinUtil {
    /**
     * 用于保存房源数的key
     */
    public static final String SAVE_HOUSE_NUM_KEY = "save_house_num_key";

    /**
     * 发布房源、客源
     *
     * @param activity
     * @param listener
     */
    public static void actionJoinAgent(final BaseActivity activity, CanJoinListener listener) {
        // The status is compared as a string, so null or any value outside "0" to "3" matches no
        // branch: nothing is shown and the listener is not called.
        String agentState = Tool.getAgentState();
        if (TextUtils.equals(agentState, "0") || TextUtils.equals(agentState, "3")) {
            // 0=没有申请  3=被拒绝  [提示：点击前往：打开搜房经纪人  取消：关闭对话框]
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_0), "前往",
                    new Runnable() {
                        // Runs only when the user taps "前往". The null last argument passes no
                        // action for the other button.
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        } else if (TextUtils.equals(agentState, "1")) {
            // 1=待审核
            UITool.showOneButtonTwoTitle2(activity, Tool.getResousString(R.string.join_state_1_title), Tool.getResousString(R.string.join_state_1_content), "我知道了");
        } else if (TextUtils.equals(agentState, "2")) {
            // 2=已经入驻  [不提示，直接回调]
            if (listener != null)
                listener.canJoin();
        }
    }

    /**
     * =====================================================================================================================
     * =====================================================================================================================
     * 真实性认证接口
     * code    描述
     * 0	          将跳转至经纪联盟入口页面
     * 1	          已经加入经纪人，正在审核中
     * 2	          已经加入经纪人，审核通过
     * 3	          已经加入经纪人，被拒绝
     */
    public static void actionProveAgent(final BaseActivity activity) {
        // No branch here takes a listener. An approved agent ("2") also just gets a dialog
        // pointing to the agent app, with its own message resource.
        String agentState = Tool.getAgentState();
        if (TextUtils.equals(agentState, "0") || TextUtils.equals(agentState, "3")) {// 没有申请或者被拒绝
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_0), "前往",
                    new Runnable() {
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        } else if (TextUtils.equals(agentState, "1")) {// 待审核
            UITool.showOneButtonTwoTitle2(activity, Tool.getResousString(R.string.join_state_1_title), Tool.getResousString(R.string.join_state_1_content), "我知道了");
        } else if (TextUtils.equals(agentState, "2")) {// 审核通过
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_2), "前往",
                    new Runnable() {
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        }
    }

    /**
     * 经纪人信息完成度
     *
     * @param activity
     * @param listener
     */
    public static void actionInfoAgent(final BaseActivity activity, CanJoinListener listener) {
        // 审核通过时提示前往搜房经纪人，其他状态直接回调
        String agentState = Tool.getAgentState();
        // Only "2" is stopped here. "0", "1", "3", null and any other value go straight to the
        // listener, the reverse of actionJoinAgent, where only "2" proceeds.
        if (TextUtils.equals(agentState, "2"))// 审核通过
        {
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_2_info), "前往",
                    new Runnable() {
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        } else {
            if (listener != null)
                listener.canJoin();
        }
    }

    /**
     * 判断当前用户是否是经纪人(审核通过或待审核都算)
     *
     * @return
     */
    public static boolean isAgent() {
        // Pending review ("1") counts as an agent as well as approved ("2"). "0", "3", null and
        // unknown values return false.
        String agentState = Tool.getAgentState();
        if (TextUtils.equals(agentState, "2") || TextUtils.equals(agentState, "1"))
            return true;
        return false;
    }

    /**
     * type为2时当做经纪人，提示前往搜房经纪人；否则按普通用户发布房源
     *
     * @param activity
     * @param listener
     */
    public static void actionPublishHouse(final BaseActivity activity, CanJoinListener listener) {
        Tool.getAgentState();
        final String type = LocalValue.getSingleString("type");
        DLog.log("actionPublishHouse============" + type);
        // This branch depends on the stored "type" value, not on the agent status. Only the exact
        // string "2" is treated as an agent, and null or any other value takes the normal-user
        // path.
        if (TextUtils.equals(type, "2"))// 只要区分type == 2，都当做经纪人
                {
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_2_house), "前往",
                    new Runnable() {
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        } else {
            // 判断普通用户是否可以发布房源
            if (normalUserCanPublisHouse()) {
                // Reached when the cached flag is true, which is also its default before
                // saveNormalUserPublisHouseNum has stored any result.
                if (listener != null)
                    listener.canJoin();
            } else {

                // The user is over the limit. The first button ("管理房源") opens
                // MinePublishHouseActivity to manage existing listings, and the cancel button is
                // given no runnable.
                UITool.showDialogTwoButton4(activity, Tool.getResousString(R.string.normalUser_houseMax), "管理房源", "取消发布 ", false, new Runnable() {
                    @Override
                    public void run() {
                        MinePublishHouseActivity.start(activity);
                    }
                }, null);
            }
        }

    }

    /**
     * 与actionPublishHouse相同，但不限制普通用户的发布数量
     *
     * @param activity
     * @param listener
     */
    public static void actionPublishHouse2(final BaseActivity activity, CanJoinListener listener) {
        Tool.getAgentState();
        final String type = LocalValue.getSingleString("type");
        DLog.log("actionPublishHouse2============" + type);
        if (TextUtils.equals(type, "2"))// 只要区分type == 2，都当做经纪人
        {
            UITool.showDialogTwoButton2(activity, Tool.getResousString(R.string.join_state_2_house), "前往",
                    new Runnable() {
                        @Override
                        public void run() {
                            openEvtavelAgent(activity);
                        }
                    }, null);
        } else {
            // Non-agents skip the publish-limit flag that actionPublishHouse checks and continue
            // immediately.
            listener.canJoin();
        }

    }


    /**
     * =====================================================================================================================
     * =====================================================================================================================
     * 经纪人入驻和审核时候，打开搜房经纪人
     */
    private static void openEvtavelAgent(BaseActivity activity) {
        // Both the target package name and its entry activity class name come from string
        // resources.
        String pageName = Tool.getResousString(R.string.evtavelAgent_package_name);

        if (SystemUtil.isInstallApp(activity, pageName)) {
            // 安装了
            Intent intent = new Intent();
            // NEW_TASK starts the other package's activity under its own task affinity. The
            // ComponentName pairs that package with the activity class from resources, so the
            // launch is explicit.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(pageName, Tool.getResousString(R.string.evtavelAgent_WelcomeActivity));
            intent.setComponent(cn);
            activity.startActivity(intent);

        } else {
            // 没安装
            Intent intent = new Intent();
            // The app is missing, so a VIEW intent opens a store page instead. Each branch below
            // compares Build.MANUFACTURER with a few fixed spellings using case-sensitive equals,
            // so any unlisted spelling falls through to the last, generic page.
            intent.setAction("android.intent.action.VIEW");
            if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei"))// 华为
            {
                intent.setData(Uri.parse("http://appstore.huawei.com/app/C10789656"));
            } else if (Build.MANUFACTURER.equals("Xiaomi") || Build.MANUFACTURER.equals("xiaomi") || Build.MANUFACTURER.equals("XIAOMI"))// 小米
            {
                // Some store links append pageName while others carry a fixed store id, so only
                // the former follow a change to the package-name resource.
                intent.setData(Uri.parse("http://app.mi.com/details?id=" + pageName));
            } else if (Build.MANUFACTURER.equals("vivo") || Build.MANUFACTURER.equals("VIVO") || Build.MANUFACTURER.equals("Vivo"))// vivo
            {
                intent.setData(Uri.parse("https://h5.appstore.vivo.com.cn/#/details?appId=1710451"));

            } else if (Build.MANUFACTURER.equals("meizu") || Build.MANUFACTURER.equals("Meizu") || Build.MANUFACTURER.equals("MEIZU"))// 魅族
            {
                intent.setData(Uri.parse("https://app.meizu.com/apps/public/detail?package_name=" + pageName));
            } else if (Build.MANUFACTURER.equals("360"))// 360
            {
                intent.setData(Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3657598"));
            } else if (Build.MANUFACTURER.equals("LENOVO"))// 联想
            {
                intent.setData(Uri.parse("https://www.lenovomm.com/appdetail/com.soufang.agent.business/251"));
            } else if (Build.MANUFACTURER.equals("Baidu") || Build.MANUFACTURER.equals("baidu") || Build.MANUFACTURER.equals("BAIDU"))// 百度
            {
                intent.setData(Uri.parse("http://as.baidu.com/software/26962909.html"));
            } else// 其他
            {
                intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + pageName));
            }
            activity.startActivity(intent);
        }
    }


    /**
     * Callback invoked synchronously from the action methods when the user may proceed. It is
     * never called in a branch that shows a dialog instead.
     */
    public interface CanJoinListener {
        void canJoin();
    }


    /**
     * 普通用户是否还能发布房源（默认可以）
     */
    public static boolean normalUserCanPublisHouse() {
        // Defaults to true, so normal users may publish until a successful fetch stores false.
        return LocalValue.getBoolean(SAVE_HOUSE_NUM_KEY, true);
    }

    /**
     * 网络获取普通用户是否能发布房源
     */
    public static void saveNormalUserPublisHouseNum() {
        // The fetch runs on a plain background thread after a one-second sleep, and this method
        // returns at once. Right after the call, the flag read by normalUserCanPublisHouse may
        // still hold its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including an interrupted sleep, is only printed, and the stored
                // flag stays as it was.
                try {
                    Thread.sleep(1000);
                    getPublishHeaderData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    /**
     * 列表获取数据
     */
    private static void getPublishHeaderData() {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.getMyAccId());
        param.add("opType", "data");
        HouseClient.getPublishHouseLists(param, new Client.RequestCallback<HouseLists>() {

            @Override
            public void onSuccess(HouseLists result) throws JSONException {
                // Only a successful response updates the flag and caches the whole HouseLists
                // result under a separate key. Both error callbacks below are empty, so a failed
                // request leaves the previous flag in place.
                LocalValue.putBoolean(SAVE_HOUSE_NUM_KEY, result.canPublicHouse());
                LocalValue.saveSingleObject("soufang_publishHeader_normal_data", result);
            }

            @Override
            public void onNetError(int code) {

            }

            @Override
            public void onStateError(int code, String msg) {

            }
        });
    }
}
