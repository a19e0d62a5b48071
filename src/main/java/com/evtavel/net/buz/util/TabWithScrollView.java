/*
 * ScrollView that keeps a TabLayout and a list of anchor Views in step, tab i matching anchor i.
 * Selecting a tab smoothly scrolls to its anchor's top inside the content, and each scroll change
 * selects the tab for the region being shown, with isScrollSelecting stopping that selection from
 * scrolling again. Both setAnchorList and setupWithTabLayout must be called for the link to work;
 * each scroll change is also forwarded to an optional OnScrollCallback.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 TabLayout 联动的 ScrollView：第 i 个 tab 对应锚点列表里第 i 个 View。
 * 点 tab 滚到对应的 View；滚动时选中当前所在区域的 tab。
 */
public class TabWithScrollView extends ScrollView {

    /**
     * Starts empty, so tab clicks and scrolling select nothing until anchors are set; the list
     * passed in is kept by reference.
     */
    private List<View> anchorList = new ArrayList<>();
    private TabLayout tabLayout;
    /** 滚动引起的选中 tab，不再反过来滚动 */
    private boolean isScrollSelecting;
    private OnScrollCallback onScrollCallback;

    public TabWithScrollView(Context context) {
        super(context);
    }

    public TabWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorList(List<View> anchorList) {
        this.anchorList = anchorList;
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scrollToTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the already selected tab still scrolls back to its anchor.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollToTab(tab.getPosition());
            }
        });
    }

    public void setOnScrollCallback(OnScrollCallback onScrollCallback) {
        this.onScrollCallback = onScrollCallback;
    }

    private void scrollToTab(int position) {
        // Tabs past the end of the anchor list are ignored.
        if (isScrollSelecting || position >= anchorList.size()) {
            return;
        }
        smoothScrollTo(0, getOffsetInContent(anchorList.get(position)));
    }

    /**
     * View 顶部在滚动内容里的纵坐标
     */
    private int getOffsetInContent(View view) {
        // Sums getTop up the parent chain until this ScrollView, giving the position inside the
        // scrolled content at any nesting depth; an anchor at top 40 inside a child at top 300
        // gives 340. The ScrollView's own top is never added.
        int top = 0;
        View v = view;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabLayout != null) {
            // Takes the last anchor whose top is at or above the scroll y; with anchors at 0, 500
            // and 1200 and t = 700 the result is 1, and with none reached it stays 0. Anchors
            // listed in on-screen order keep this in line with what is shown.
            int position = 0;
            for (int i = 0; i < anchorList.size(); i++) {
                if (getOffsetInContent(anchorList.get(i)) <= t) {
                    position = i;
                }
            }
            if (position < tabLayout.getTabCount() && tabLayout.getSelectedTabPosition() != position) {
                // select() notifies onTabSelected before returning, so scrollToTab sees the flag
                // and does not start a smooth scroll that would fight the user's own scrolling.
                isScrollSelecting = true;
                tabLayout.getTabAt(position).select();
                isScrollSelecting = false;
            }
        }
        // Runs on every scroll step, after the tab update.
        if (onScrollCallback != null) {
            onScrollCallback.onScrollCallback(l, t, oldl, oldt);
        }
    }

    public interface OnScrollCallback {
        void onScrollCallback(int l, int t, int oldx, int oldy);
    }
}
