/*
 * Hosts a ViewPager of LiveListFragment pages, with an optional sliding tab bar. When started with
 * a non-empty houseId extra, the tab bar is hidden and one page is built for the fixed category
 * string with that houseId. Otherwise the tags are fetched from LiveClient.liveTag, one fragment
 * is made per tag, and the tag strings become the tab titles. An empty tag list or any request
 * error hides the tabs and shows a non-cancelable dialog whose button finishes the activity.
 * fragmentList is shared by both paths and only ever appended to.
 */
package com.evtavel.net.buz.activity.scress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.circle.FindFragmentPagerAdapter;
import com.evtavel.net.buz.entity.video.LiveTagEntity;
import com.evtavel.net.buz.fragment.fragment_live.LiveListFragment;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.LiveClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiveListActivity extends BaseActivity {
    private String[] mTilte;
    private FindFragmentPagerAdapter mFragmentPagerAdapter;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String houseId;
    private SlidingTabLayout mSlidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        initView();
    }

    /**
     * houseId may be null or empty, which selects the tag-driven mode in initView.
     */
    public static void start(Context context, String houseId) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }
    private void initView() {
        houseId = getIntent().getStringExtra("houseId");
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.live_tab);
        mViewPager = (ViewPager) findViewById(R.id.live_viewpager);
        // TextUtils.isEmpty is true for both null and "", so a missing extra also leads to the tag
        // request.
        if (!TextUtils.isEmpty(houseId)) {
            mSlidingTabLayout.setVisibility(View.GONE);
            initData();
        } else {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            getLiveVideoTags();
        }
    }

    private void initData() {
        // Only one page exists on this path, so a limit of 1 is enough.
        mViewPager.setOffscreenPageLimit(1);
        mFragmentPagerAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager());
        // The fixed category string stands in for a tag, and houseId narrows the list.
        LiveListFragment fragment = LiveListFragment.newInstance("全部", houseId);
        fragmentList.add(fragment);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mFragmentPagerAdapter.setData(fragmentList);
    }

    private void getLiveVideoTags() {
        LiveClient.liveTag(new Client.RequestCallback<LiveTagEntity>() {
            @Override
            public void onSuccess(LiveTagEntity liveTagEntity) throws JSONException {
                DLog.log(liveTagEntity.toString() + "------------");
                // With no tags there is nothing to page through, so the user is told and the
                // activity closes on confirm.
                if (Tool.isEmptyList(liveTagEntity.data)) {
                    mSlidingTabLayout.setVisibility(View.GONE);
                    UITool.showDialogOneButtonNoCancelable(LiveListActivity.this, "暂无主播发布实播", "", new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    // The array is sized to the tag count so toArray fills it in place; with 3
                    // tags this gives 3 titles, 3 fragments and an offscreen limit of 3, keeping
                    // every page alive.
                    mTilte = new String[liveTagEntity.data.size()];
                    liveTagEntity.data.toArray(mTilte);
                    mViewPager.setOffscreenPageLimit(mTilte.length);
                    mFragmentPagerAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager());
                    for (int i = 0; i < mTilte.length; i++) {
                        // Each tab gets its own fragment for that tag with the same houseId, in
                        // tag order, so fragment index i matches title i.
                        LiveListFragment fragment = LiveListFragment.newInstance(mTilte[i], houseId);
                        fragmentList.add(fragment);
                    }
                    mViewPager.setAdapter(mFragmentPagerAdapter);
                    mFragmentPagerAdapter.setData(fragmentList);
                    // The titles are passed explicitly; their count equals the number of fragments
                    // just added.
                    mSlidingTabLayout.setViewPager(mViewPager, mTilte);
                }
            }

            // On an error the tab bar is hidden and a one-button dialog closes the activity when
            // dismissed.
            @Override
            public void onStateError(int errorCode, String msg) {
                mSlidingTabLayout.setVisibility(View.GONE);
                // The server message is shown when present, otherwise a fixed fallback text.
                UITool.showDialogOneButtonNoCancelable(LiveListActivity.this, TextUtils.isEmpty(msg) ? "加载失败，请稍后重试" : msg, "", new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onNetError(int errorCode) {
                // Network failures always use their own fixed text, since no message comes back.
                mSlidingTabLayout.setVisibility(View.GONE);
                UITool.showDialogOneButtonNoCancelable(LiveListActivity.this, "网络异常，请稍后重试", "", new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
