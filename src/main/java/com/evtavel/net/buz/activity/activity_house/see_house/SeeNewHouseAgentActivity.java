/*
 * Shows the members of one community in a pull-to-refresh list and lets the user join as an agent
 * from it. The caller passes a starting list as JSON, and this screen shows it at once. Unless it
 * was opened in city-agent mode, it then reloads page by page, using pg and a timestamp saved from
 * the first page. The canClick flag lets only one network request run at a time. If the user
 * starts out logged out, a login event re-checks the join state and can continue the join. Leaving
 * the screen returns the join state and up to 20 members to the caller.
 */
package com.evtavel.net.buz.activity.activity_house.see_house;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.LoginPhoneActivity;
import com.evtavel.net.buz.adapter.see_house.NewHouseAgentAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.LoginSuccessEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommunityClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.AgentJoinUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 查看新房下的所有经纪人
 */

public class SeeNewHouseAgentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    //数据
    private List<CommunityMember> mData = new ArrayList<>();
    //参数
    private String communityId, mLocalState, timestamp, className;
    /**
     * Next page to request. onCreate and onRefresh reset it to 1, and it goes up only after a
     * successful load, so a failed request retries the same page.
     */
    private int pg = 2;
    private boolean isCityAgent;
    private boolean hadJoin;
    /**
     * Busy flag. It is set false when a request starts and flipped back in each callback. While it
     * is false, initData and joinAgent return at once.
     */
    private boolean canClick = true;
    //视图
    private XListView mXListView;
    private TextView mTvJoin;
    private View mTopView, mEmityView;
    //列表
    private NewHouseAgentAdapter mAgentAdapter;
    /**
     * When non-null, a successful join appends this member locally. Otherwise a successful join
     * triggers a delayed refresh.
     */
    private CommunityMember myCommunityMember;

    /**
     * The list travels as a JSON string in the "data" extra. Callers that are not a BaseActivity
     * get FLAG_ACTIVITY_NEW_TASK. The answer comes back under requestCode with result code 1010
     * from animFinish.
     */
    public static void start(Activity mBaseActivity, boolean isCityAgent, String communityId, boolean hadJoin, List<CommunityMember> data, int requestCode) {
        Intent intent = new Intent(mBaseActivity, SeeNewHouseAgentActivity.class);
        intent.putExtra("communityId", communityId);
        intent.putExtra("isCityAgent", isCityAgent);
        intent.putExtra("hadJoin", hadJoin);
        intent.putExtra("data", JSON.toJSONString(data));
        if (!(mBaseActivity instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mBaseActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_new_house_agent);
        Intent intent = getIntent();
        communityId = intent.getStringExtra("communityId");
        isCityAgent = intent.getBooleanExtra("isCityAgent", false);
        mLocalState = Tool.getAgentState();
        hadJoin = intent.getBooleanExtra("hadJoin", false);
        String temp = intent.getStringExtra("data");
        // A missing extra is parsed as an empty string instead of null, and the null check leaves
        // mData empty if no list comes back.
        List<CommunityMember> list = JSON.parseArray(temp == null ? "" : temp, CommunityMember.class);
        if (list != null) {
            mData.addAll(list);
        }
        initAnim();
        initView();
        //刷新数据
        pg = 1;
        // City-agent mode never fetches. It shows only the passed-in list, and pull refresh is
        // disabled for it in initView.
        if (!isCityAgent) {
            initData();
        }
        subLogInEvent();
    }

    /**
     * Close animations are looked up from the theme, so that animFinish can replay them after
     * calling finish() itself.
     */
    private int activityCloseEnterAnimation, activityCloseExitAnimation;

    private void initAnim() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置view宽度
        params.width = -1;
        window.setAttributes(params);
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = a.getResourceId(0, 0);
        a.recycle();
        // The lookup has two steps: first the theme's windowAnimationStyle resource, then the
        // close enter and exit animations inside that style. Each falls back to 0 when it is
        // absent.
        a = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = a.getResourceId(0, 0);
        activityCloseExitAnimation = a.getResourceId(1, 0);
        a.recycle();
    }

    private void initView() {
        findViewById(R.id.newHouse_agent_ivBack).setOnClickListener(this);
        this.mEmityView = findViewById(R.id.newHouse_agent_viewEmity);
        mXListView = (XListView) findViewById(R.id.newHouse_agent_listView);
        // Load-more is enabled only when the starting list is exactly one full page of 20, which
        // suggests more pages exist.
        mXListView.setPullLoadEnable(mData.size() == 20);
        mXListView.setPullRefreshEnable(!isCityAgent);
        mXListView.setXListViewListener(this);
        mAgentAdapter = new NewHouseAgentAdapter(mBaseActivity, isCityAgent, communityId);
        mXListView.setAdapter(mAgentAdapter);
        mAgentAdapter.setData(mData);
        showEmity();
        this.mTopView = findViewById(R.id.newHouse_agent_topView);
        this.mTvJoin = (TextView) findViewById(R.id.newHouse_agent_tvJoin);
        // Logged-out users always see the button, and tapping it sends them to login. City agents
        // and members who have already joined never see it. For everyone else, the local agent
        // state decides.
        if (!UserInfoValue.isLogin()) {
            setJoinButtonShow(true);
        } else {
            if (isCityAgent) {
                setJoinButtonShow(false);
            } else {
                if (hadJoin) {
                    setJoinButtonShow(false);
                } else {
                    //判断经纪人状态
                    boolean show = showByAgentState();
                    setJoinButtonShow(show);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so the result is set and the close animation plays.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            animFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void animFinish() {
        Intent intent = new Intent();
        intent.putExtra("hadJoin", hadJoin);
        List<CommunityMember> mTempData = new ArrayList<>();
        // At most the first 20 members go back to the caller. For example, after 45 are loaded,
        // only items 0 to 19 are returned.
        if (mData.size() >= 20) {
            mTempData.addAll(mData.subList(0, 20));
        } else {
            mTempData.addAll(mData);
        }
        intent.putExtra("data", JSON.toJSONString(mTempData));
        setResult(1010, intent);
        finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newHouse_agent_ivBack:
                animFinish();
                break;
            case R.id.newHouse_agent_tvJoin:
                if (!UserInfoValue.isLogin()) {
                    // className is passed to login so that subLogInEvent can match the login event
                    // to this screen.
                    LoginPhoneActivity.start2(mBaseActivity, className);
                    return;
                }
                // joinAgent runs only if AgentJoinUtil calls canJoin back.
                AgentJoinUtil.actionJoinAgent(mBaseActivity, new AgentJoinUtil.CanJoinListener() {
                    @Override
                    public void canJoin() {
                        joinAgent();
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() throws JSONException {
        if (!canClick) {
            // While a request is running, the refresh header is stopped so it does not keep
            // spinning.
            mXListView.stop();
            return;
        }
        pg = 1;
        // The timestamp is cleared so the first page is requested without it. A new timestamp is
        // then saved from the response.
        timestamp = "";
        initData();
    }

    @Override
    public void onLoadMore() throws JSONException {
        // This does not check canClick itself, but initData returns while busy. It loads whatever
        // page pg currently holds.
        initData();
    }

    //加入经纪人
    private void joinAgent() {
        if (!canClick) return;
        canClick = !canClick;
        showWaitDialog();
        // If already joined, no request is sent. The flag is restored and only a toast is shown.
        if (hadJoin) {
            canClick = !canClick;
            dismissWaitDialog();
            toast("请前往搜房经纪人App进行操作");
        } else {
            CommunityClient.postNewCommMember(communityId, new Client.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object result) throws JSONException {
                    canClick = !canClick;
                    dismissWaitDialog();
                    // stateChange flips hadJoin to true and hides the join button.
                    stateChange();
                    if (myCommunityMember != null) {
                        mData.add(myCommunityMember);
                        mAgentAdapter.setData(mData);
                        showEmity();
                    } else {
                        // After 600 ms, the list reloads from page 1 with the wait dialog shown.
                        // initData's callbacks dismiss the dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showWaitDialog();
                                    onRefresh();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 600);
                    }
                }

                @Override
                public void onStateError(int state, String data) {
                    detalErrorData(data);
                }

                @Override
                public void onNetError(int code) {
                    detalErrorData(null);
                }
            });
        }
    }

    private void stateChange() {
        hadJoin = !hadJoin;
        setJoinButtonShow(!hadJoin);
    }

    private void initData() {
        if (!canClick) return;
        canClick = !canClick;
        // "6001" is passed through unchanged along with the community, page and timestamp.
        CommunityClient.getCommunityAgent("6001", communityId, pg, timestamp, new Client.RequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) throws JSONException {
                dismissWaitDialog();
                canClick = !canClick;
                List<CommunityMember> temp = new ArrayList<>();
                temp.addAll(JSON.parseArray(data.get("data"), CommunityMember.class));
                // Only the first page saves the timestamp, which later pages send back. mData is
                // cleared only when the new first page is non-empty, so an empty response leaves
                // the old list on screen.
                if (pg == 1) {
                    //保存时间戳
                    timestamp = data.get("timestamp");
                    //清空原始记录
                    if (!Tool.isEmptyList(temp)) {
                        mData.clear();
                    }
                }
                mData.addAll(temp);
                mAgentAdapter.setData(mData);
                showEmity();
                mXListView.stop();
                // For example, a page of 20 keeps load-more on, while a page of 13 turns it off.
                mXListView.setPullLoadEnable(temp.size() == 20);
                pg++;
            }

            @Override
            public void onStateError(int state, String data) {
                mXListView.stop();
                detalErrorData(data);
            }

            @Override
            public void onNetError(int code) {
                mXListView.stop();
                detalErrorData(null);
            }
        });
    }

    //异常处理
    private void detalErrorData(String data) {
        dismissWaitDialog();
        canClick = !canClick;
        toast(data == null ? Tool.ERROR_STE : data);
    }

    /**
     * The list and the empty view are shown in turn, depending on whether mData has any entries.
     */
    private void showEmity() {
        if (Tool.isEmptyList(mData)) {
            mXListView.setVisibility(View.GONE);
            mEmityView.setVisibility(View.VISIBLE);
        } else {
            mXListView.setVisibility(View.VISIBLE);
            mEmityView.setVisibility(View.GONE);
        }
    }

    //登录之后再进行验证
    private void subLogInEvent() {
        // The subscription is made only when the user is logged out at creation. className is set
        // only here and serves as the event-name filter.
        if (UserInfoValue.isLogin()) return;
        this.className = getClass().getSimpleName();
        Tool.subLogInEvent(this, new EventListence<LoginSuccessEvent>() {
            @Override
            public void callBack(LoginSuccessEvent event) {
                // Only login events named after this class are handled, meaning logins started
                // from this screen's join button.
                if (TextUtils.equals(event.eventName, className)) {
                    //检测新房经纪人加入状态
                    CommunityClient.getNewHouseAgent(communityId, new Client.RequestCallback<Map<String, String>>() {
                        @Override
                        public void onSuccess(Map<String, String> data) throws JSONException {
                            mLocalState = Tool.getAgentState();
                            // hadJoin becomes true only when memState equals "20".
                            hadJoin = TextUtils.equals(data.get("memState"), "20");
                            if (isCityAgent) {
                                mTvJoin.setVisibility(View.GONE);
                            } else {
                                setJoinButtonShow(!hadJoin);
                            }
                            // If not joined, performClick runs the join button's current click
                            // listener, if one is set, so the join started before login carries
                            // on.
                            if (!hadJoin) {
                                mTvJoin.performClick();
                            }
                        }

                        @Override
                        public void onStateError(int state, String data) {
                            // On a failed check, city agents have the button hidden, while other
                            // users go on to the join click anyway.
                            if (isCityAgent) {
                                setJoinButtonShow(false);
                            } else {
                                mTvJoin.performClick();
                            }
                        }

                        @Override
                        public void onNetError(int code) {
                            if (isCityAgent) {
                                setJoinButtonShow(false);
                            } else {
                                mTvJoin.performClick();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The listener is removed when the button is hidden, so performClick on it does nothing then.
     */
    private void setJoinButtonShow(boolean need) {
        if (need) {
            mTvJoin.setVisibility(View.VISIBLE);
            mTvJoin.setText("加入");
            mTvJoin.setOnClickListener(this);
        } else {
            mTvJoin.setVisibility(View.GONE);
            mTvJoin.setOnClickListener(null);
        }
    }

    /**
     * Returns false for local states "1", "0" and "3", and true for any other value.
     */
    private boolean showByAgentState() {
        boolean hide = false;
        //不显示的 条件
        if (mLocalState.equals("1") ||
                mLocalState.equals("0") ||
                mLocalState.equals("3")) {
            hide = true;
        }
        return !hide;
    }
}
