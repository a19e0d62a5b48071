/*
 * Holds the user's pending community membership changes while they browse two tabs: nearby or
 * recommended communities, and the ones the user already serves. Two lists track the communities
 * to add and to quit, and each has a matching id set. selectCommunity and quitCommunity keep the
 * two lists from sharing an id and from holding the same id twice. The lists arrive as JSON
 * extras, can be replaced by the search screen's result, and are returned as JSON with result code
 * 1011 whenever the screen finishes.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.HouseCommunityIdSearch;
import com.evtavel.net.buz.entity.CommunityBean;
import com.evtavel.net.buz.fragment.fragment_community.IdCardServiceCommunityFragment;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.TabSwitchView;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IdCardCommunityActivity extends BaseActivity {
    /**
     * Tab pages indexed by tab position: page 0 gets both lists, and page 1 gets only the add
     * list.
     */
    private IdCardServiceCommunityFragment[] pages;
    private IdCardServiceCommunityFragment fragment01, fragment02;

    private TabSwitchView switchView;
    /**
     * Index of the visible tab; onSwitch ignores a reselect, and onActivityResult uses it to
     * refresh only the visible page.
     */
    private int momentIndex = 0;
    private LinearLayout mHeadLL;

    private List<CommunityBean> addData = new ArrayList<>();
    /**
     * Each id set mirrors its list (hadAddIdList for addData, hadQuitIdList for quitData) for
     * quick lookups, so a list and its set must always be changed together.
     */
    private Set<String> hadAddIdList = new HashSet<>();
    private List<CommunityBean> quitData = new ArrayList<>();
    private Set<String> hadQuitIdList = new HashSet<>();

    public static void start(BaseActivity activity, List<CommunityBean> addData, List<CommunityBean> quitData, int code) {
        Intent intent = new Intent(activity, IdCardCommunityActivity.class);
        if (!(activity instanceof BaseActivity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both lists travel as fastjson strings under the same keys that onCreate and finish use.
        intent.putExtra("addcommunity", JSON.toJSONString(addData));
        intent.putExtra("quitcommunity", JSON.toJSONString(quitData));
        activity.startActivityForResult(intent, code);
    }

    private boolean isTuiJian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_community);
        // When Tool.isSameCity() is false, the first tab is titled "推荐社区" instead of "附近社区".
        isTuiJian = !Tool.isSameCity();
        Intent intent = getIntent();
        String add = intent.getStringExtra("addcommunity");
        String quit = intent.getStringExtra("quitcommunity");


        if (!TextUtils.isEmpty(add)) {
            List<CommunityBean> beans = JSON.parseArray(add, CommunityBean.class);
            addData.addAll(beans);
            for (CommunityBean item : addData) {
                // Incoming add entries get memState 20 and quit entries get 0 before any page sees
                // them.
                item.memState = 20;
                hadAddIdList.add(item.id);
            }
        }
        if (!TextUtils.isEmpty(quit)) {
            List<CommunityBean> beans = JSON.parseArray(quit, CommunityBean.class);
            quitData.addAll(beans);
            for (CommunityBean item : quitData) {
                item.memState = 0;
                hadQuitIdList.add(item.id);
            }
        }
        initView();
        initListence();
    }

    private void initView() {
        mHeadLL = findViewById(R.id.idcard_community_topll);
        switchView = findViewById(R.id.idcard_community_tabSwitchView);

        switchView.setTitles(this, new String[]{isTuiJian ? "推荐社区" : "附近社区", "我服务的"}, 0);

        fragment01 = IdCardServiceCommunityFragment.newInstance(addData, quitData);
        fragment02 = IdCardServiceCommunityFragment.newInstance();

        pages = new IdCardServiceCommunityFragment[]{fragment01,fragment02};
        showFragment(0, R.id.idcard_community_contactFragment, pages);
    }

    private void initListence() {
        switchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
            @Override
            public void onSwitch(int state) {
                if (state == momentIndex) return;
                showFragment(state, R.id.idcard_community_contactFragment, pages);
                // Pushes the current lists to the page being shown, so it reflects changes made
                // while the other tab was visible.
                if (state == 0) fragment01.setNewData(addData, quitData);
                else fragment02.setNewData(addData);
                momentIndex = state;
            }
        });

        findViewById(R.id.idcard_community_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseCommunityIdSearch.start(mBaseActivity, addData, quitData, 101);
            }
        });

        findViewById(R.id.idcard_community_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * true slides the header up by the tab bar's height; false moves it back to 0.
     */
    public void setHeadAnima(boolean isShow) {
        if (!isShow) {
            ObjectAnimator.ofFloat(mHeadLL, "translationY", 0).start();
        } else {
            //hide
            ObjectAnimator.ofFloat(mHeadLL, "translationY", -switchView.getHeight()).start();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("addcommunity", JSON.toJSONString(addData));
        intent.putExtra("quitcommunity", JSON.toJSONString(quitData));

        setResult(1011, intent);
        super.finish();
    }

    /**
     * Adds the bean unless its id is already in the add list, and removes any quit entry with the
     * same id, so no id is in both lists.
     */
    public void selectCommunity(CommunityBean bean) {
        if (!hadAddIdList.contains(bean.id)) {
            addData.add(bean);
            hadAddIdList.add(bean.id);
        }
        if (hadQuitIdList.contains(bean.id)) {
            hadQuitIdList.remove(bean.id);
            for (CommunityBean item : quitData) {
                if (TextUtils.equals(item.id, bean.id)) {
                    quitData.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Mirrors selectCommunity in the other direction. Afterwards, the header is shown again once 7
     * or fewer adds remain, and the served tab refreshes its empty view.
     */
    public void quitCommunity(CommunityBean bean) {
        if (!hadQuitIdList.contains(bean.id)) {
            quitData.add(bean);
            hadQuitIdList.add(bean.id);
        }
        if (hadAddIdList.contains(bean.id)) {
            hadAddIdList.remove(bean.id);
            for (CommunityBean item : addData) {
                if (TextUtils.equals(item.id, bean.id)) {
                    addData.remove(item);
                    break;
                }
            }
        }
        if (addData.size() <= 7) setHeadAnima(false);
        fragment02.showEmityView();
    }

    /**
     * Counts distinct ids rather than list entries.
     */
    public int getHadAddCount() {
        return hadAddIdList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of HouseCommunityIdSearch, request 101. A non-empty extra replaces
        // the matching list and its id set completely; an empty one keeps the current data.
        if (requestCode == 101) {
            String add = data.getStringExtra("addcommunity");
            String quit = data.getStringExtra("quitcommunity");
            if (!TextUtils.isEmpty(add)) {
                addData.clear();
                hadAddIdList.clear();
                List<CommunityBean> beans = JSON.parseArray(add, CommunityBean.class);
                addData.addAll(beans);
                for (CommunityBean item : addData) hadAddIdList.add(item.id);
            }
            if (!TextUtils.isEmpty(quit)) {
                quitData.clear();
                hadQuitIdList.clear();
                List<CommunityBean> beans = JSON.parseArray(quit, CommunityBean.class);
                quitData.addAll(beans);
                for (CommunityBean item : quitData) hadQuitIdList.add(item.id);
            }
            // Only the visible page is refreshed here; the other page gets the data on the next
            // tab switch.
            if (momentIndex == 0 && fragment01 != null)
                fragment01.setNewData(addData, quitData);
            if (momentIndex == 1 && fragment02 != null)
                fragment02.setNewData(addData);
        }
    }
}
