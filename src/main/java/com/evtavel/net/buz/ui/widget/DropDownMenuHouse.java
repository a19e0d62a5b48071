/*
 * Builds a filter bar for a house list: a row of equal-width tabs, a thin divider, and a frame
 * that stacks the page content, a tap-to-close mask and a frame of popup panels. setDropDownMenu
 * must run before any tab method. It pairs each tab with the popup panel at the same index, so tab
 * i in tabMenuView and child i in popupMenuViews are looked up by the same number. Tapping a tab
 * goes through switchMenu, which opens, swaps or closes panels and records the open index in
 * current_tab_position. closeMenu resets that index to -1, and the setters and getters read and
 * write tab texts in the tab row by index.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.house_list.BaseHouseListActivity;
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表顶部的下拉筛选菜单
 */
public class DropDownMenuHouse extends LinearLayout {
    /**
     * Index of the tab whose panel is open, or -1 when none is; isShowing, setTabText(String) and
     * setTabTextColor(String) test it, and within this class only closeMenu and switchMenu write
     * it, though it is public so callers can change it too.
     */
    public int current_tab_position = -1;

    /**
     * These are color resource ids, not color values; each use resolves them through
     * getResources().getColor.
     */
    private int textSelectedColor = R.color.blue_0097FF;
    private int textUnselectedColor = R.color.black_303133;

    /**
     * 蒙板颜色
     */
    private int maskColor = 0x88888888;
    /**
     * 顶部菜单字体尺寸
     */
    private int menuTextSize = 14;
    /**
     * 顶部菜单选中图标
     */
    private int menuSelectedIcon;
    /**
     * 顶部菜单未选图标
     */
    private int menuUnselectedIcon;
    /**
     * 顶部菜单布局
     */
    private LinearLayout tabMenuView;

    /**
     * 装弹出菜单的父布局底层容器
     */
    private FrameLayout containerView;

    /**
     * 蒙板
     */
    private View maskView;

    /**
     * 装弹出菜单的父布局
     */
    private FrameLayout popupMenuViews;
    /**
     * Last visibility the popup frame's layout listener has seen, so the listener reacts only when
     * the visibility changes; it flips between GONE and VISIBLE.
     */
    private int popupMenuViewsIsGone = GONE;

    private LayoutInflater layoutInflater;
    /**
     * 头部标题数据源
     */
    private List<String> mHeadsStrList;

    public DropDownMenuHouse(Context context) {
        this(context, null);
    }

    public DropDownMenuHouse(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    public DropDownMenuHouse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // Attributes are read by position in the DropDownMenu styleable array, so each index must
        // match that array's declared order; an attribute missing from XML keeps the default given
        // here.
        int menuBackgroundColor = a.getColor(2, 0xffffffff);
        maskColor = a.getColor(1, maskColor);
        menuTextSize = a.getDimensionPixelSize(4, menuTextSize);
        menuSelectedIcon = a.getResourceId(3, menuSelectedIcon);
        menuUnselectedIcon = a.getResourceId(5, menuUnselectedIcon);
        a.recycle();

        // Children are added at fixed indexes, tab row at 0, divider at 1 and container at 2,
        // which fixes their top-to-bottom order.
        tabMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpTpPx(45));
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        addView(tabMenuView, 0);

        View underLine = new View(getContext());
        underLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpTpPx(0.2f)));
        underLine.setBackgroundColor(getContext().getResources().getColor(R.color.gray_F5F7FA));
        addView(underLine, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(containerView, 2);
    }

    /**
     * 是否隐藏图标
     */
    private boolean isNoIcon;

    /**
     * isNoIcon is stored before the tabs are built, so addTab reads the value passed to this
     * call.
     */
    public void setDropDownMenu(List<String> tabTexts,
                                List<View> popupViews,
                                View contentView,
                                boolean isNoIcon) {
        this.isNoIcon = isNoIcon;
        this.setDropDownMenu(tabTexts, popupViews, contentView);
    }

    /**
     * Uses the isNoIcon value stored last, which is false until the four-argument overload has
     * run.
     */
    public void setDropDownMenu(List<String> tabTexts,
                                List<View> popupViews,
                                View contentView) {
        // Tab i opens panel i, so both lists need the same length; a mismatch throws before any
        // view is touched.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException(
                    "params not match, tabTexts.size() should be equal popupViews.size()");
        }

        // Clearing the tab row and the container lets a repeat call rebuild from scratch; the
        // content, mask and popup frame are all created again below.
        if (0 != tabMenuView.getChildCount()) {
            tabMenuView.removeAllViews();
        }

        if (0 != containerView.getChildCount()) {
            containerView.removeAllViews();
        }
        mHeadsStrList = tabTexts;

        // An empty tabTexts list makes this get(0) throw, so at least one tab is required.
        DLog.log(mHeadsStrList.get(0) + "-----------tabText");
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        if (null != contentView) {
            containerView.addView(contentView);
        }

        // Child order in the FrameLayout sets drawing order: content at the bottom, then the mask,
        // then the popup frame on top, so an open panel sits above the dimmed content.
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView);
        maskView.setVisibility(GONE);

        popupMenuViews = new FrameLayout(getContext());
        // 监听弹出窗口的显示状态，弹出窗口隐藏时关闭菜单
        popupMenuViews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Holds the popup frame's current visibility. Trace: switchMenu shows the frame,
                // VISIBLE differs from the stored GONE, and the stored value flips to VISIBLE with
                // no close; later the frame goes GONE, the stored value flips back and closeMenu
                // runs, which returns at once if current_tab_position is already -1.
                int delayMillis = popupMenuViews.getVisibility();
                if (delayMillis == popupMenuViewsIsGone) {
                    return;
                }

                popupMenuViewsIsGone = popupMenuViewsIsGone == GONE ? VISIBLE : GONE;

                if (delayMillis == GONE) {
                    closeMenu();
                }
            }
        });
        // The frame starts hidden, matching the initial GONE in popupMenuViewsIsGone, so the first
        // layout pass leaves the stored state alone.
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews);

        for (int i = 0; i < popupViews.size(); i++) {
            View popupView = popupViews.get(i);
            // Panels at positions 0 and 1 keep the layout params they already carry; each later
            // panel is set to full width and wrap-content height.
            if (i != 0 && i != 1) {
                popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            // A view can have only one parent, so if the panel is still attached elsewhere, every
            // child of that old parent is removed, not just this panel.
            if (null != popupView.getParent()) {
                ((ViewGroup) popupView.getParent()).removeAllViews();
            }
            popupMenuViews.addView(popupView);
        }
    }

    private void addTab(List<String> tabTexts, int i) {
        // Each tab is inflated from layout_drop_down_menu_tab and must contain
        // tv_drop_down_menu_tab and img_drop_down_menu_tab, the ids the other methods look up.
        final RelativeLayout parent = (RelativeLayout) layoutInflater.inflate(R.layout.layout_drop_down_menu_tab,
                null);
        // Zero width with weight 1 splits the row evenly; with four tabs, each gets a quarter of
        // the width.
        LinearLayout.LayoutParams params1 = new
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params1.weight = 1;
        parent.setLayoutParams(params1);
        parent.setPadding(0, dpTpPx(12), 0, dpTpPx(12));
        TextView tvTabManager = parent.findViewById(R.id.tv_drop_down_menu_tab);
        ImageView imageView = parent.findViewById(R.id.img_drop_down_menu_tab);
        // This hides the arrow only at build time; switchMenu and closeMenu still set images on
        // the hidden view.
        if (isNoIcon) {
            imageView.setVisibility(GONE);
        }
        tvTabManager.setText(tabTexts.get(i));

        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the activity's static scroll view to one pixel past headHeight before
                // switching, so that static view must already be set when a tab is tapped.
                BaseHouseListActivity.mScrollView.scrollTo(0, BaseHouseListActivity.headHeight + 1);
                switchMenu(parent);
            }
        });
        tabMenuView.addView(parent);
    }

    /**
     * 隐藏Menu
     */
    public void hideMenu() {
        // Hides only the tab row; an open panel and its mask stay as they are, and
        // current_tab_position is unchanged.
        tabMenuView.setVisibility(GONE);
    }

    public void setTabText(String text) {
        DLog.log("text===============" + text);
        // Does nothing unless a panel is open; the text goes to the open tab, which is then
        // colored as selected.
        if (current_tab_position == -1) {
            return;
        }
        if (null == tabMenuView.getChildAt(current_tab_position)) {
            return;
        }

        TextView tv = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab);
        tv.setText(text);
        tv.setTextColor(getContext().getResources().getColor(textSelectedColor));
    }

    /**
     * Unlike the overload above, this works on any index even with no panel open and leaves the
     * color alone; an index past the last tab is ignored.
     */
    public void setTabText(int current_tab_position, String text) {
        if (null == tabMenuView.getChildAt(current_tab_position)) {
            return;
        }
        TextView tv = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab);
        tv.setText(text);
    }


    /**
     * color is a resource id resolved here, not an ARGB value.
     */
    public void setTabTextColor(int current_tab_position, int color) {
        if (null == tabMenuView.getChildAt(current_tab_position)) {
            return;
        }
        TextView tv = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab);
        tv.setTextColor(getContext().getResources().getColor(color));
    }

    public void setTabTextColor(String colorStr) {
        if (current_tab_position == -1) {
            return;
        }
        if (null == tabMenuView.getChildAt(current_tab_position)) {
            return;
        }

        TextView tv = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab);

        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        tv.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * tabsCount may exceed the real number of tabs; missing indexes are skipped.
     */
    public void setAllTabsColor(String colorStr, int tabsCount) {
        for (int i = 0; i < tabsCount; i++) {
            if (null == tabMenuView.getChildAt(i)) {
                continue;
            }
            TextView tv = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
            tv.setTextColor(Color.parseColor(colorStr));
        }
    }

    public void setRentReal(List<String> result) {
        // Writes result[i] into tab i; entries beyond the tab count are skipped, and tabs beyond
        // result's size keep their text.
        for (int i = 0; i < result.size(); i++) {
            if (null == tabMenuView.getChildAt(i)) {
                continue;
            }
            TextView headsBody = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
            headsBody.setText(result.get(i));
        }
    }

    public ArrayList<String> getHeadsText(int count, boolean isRent) {
        ArrayList<String> result = new ArrayList<>();
        // count must not exceed the number of tabs, or getChildAt returns null here.
        for (int i = 0; i < count; i++) {
            TextView headsBody = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
            result.add(headsBody.getText().toString());
        }

        // Drops one title by position: the first when isRent, otherwise the second. Example:
        // titles A, B, C give B, C for rent and A, C otherwise, so count must be at least 1 or 2
        // respectively.
        if (isRent) {
            result.remove(0);
        } else {
            result.remove(1);
        }
        return result;
    }

    public ArrayList<String> getAllHeadsText(int tabsCount) {
        ArrayList<String> result = new ArrayList<>();
        // tabsCount must not exceed the number of tabs, or getChildAt returns null here.
        for (int i = 0; i < tabsCount; i++) {
            TextView headsBody = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
            result.add(headsBody.getText().toString());
        }
        return result;
    }

    public ArrayList<String> getAllHeadsText() {
        ArrayList<String> result = new ArrayList<>();
        // Reads as many titles as setDropDownMenu was given, so that method must have run first.
        for (int i = 0; i < mHeadsStrList.size(); i++) {
            TextView headsBody = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
            result.add(headsBody.getText().toString());
        }
        return result;
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Does nothing when no panel is open, so repeated calls from the mask, the layout listener
        // and switchMenu have no further effect.
        if (current_tab_position != -1) {

            ImageView img_drop_down_menu_tab = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.img_drop_down_menu_tab);
            TextView tv_drop_down_menu_tab = tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab);
            String tabText = tv_drop_down_menu_tab.getText().toString();
            // Resets the arrow to the shanxuanxiajiantou mipmap; switchMenu uses
            // menuUnselectedIcon for the tabs it closes.
            img_drop_down_menu_tab.setImageResource(R.mipmap.shanxuanxiajiantou);

            // A tab still showing one of these default titles goes back to the unselected color; a
            // tab whose text was replaced, for example by setTabText, keeps the selected color.
            if (tabText.equals("区域") || tabText.equals("售价") || tabText.equals("户型")
                    || tabText.equals("面积") || tabText.equals("租金") || tabText.equals("更多")
                    || tabText.equals("类型") || tabText.equals("价格") || tabText.equals("状态")
                    || tabText.equals("排序") || tabText.equals("出租")) {
                tv_drop_down_menu_tab.setTextColor(getContext().getResources().
                        getColor(textUnselectedColor));
            } else {
                tv_drop_down_menu_tab.setTextColor(getContext().getResources().
                        getColor(textSelectedColor));
            }

            // When the next layout pass runs, the popup frame's listener sees GONE and calls
            // closeMenu again, which by then finds -1 and returns.
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    public boolean isShowing() {
        return current_tab_position != -1;
    }

    private void switchMenu(View target) {
        DLog.log(tabMenuView.getChildCount() + "-----------DropDownMenuHouse");
        // Visits every tab once: the tapped one is opened or closed, and every other tab has its
        // panel hidden and its color and arrow reset.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            if (target == tabMenuView.getChildAt(i)) {
                // Tapping the tab that is already open closes the menu.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // The mask and popup frame are shown with entry animations only when nothing
                    // was open. Switching from tab 2 to tab 0 just reveals panel 0, and the loop
                    // hides panel 2 when it reaches index 2.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    requestLayoutAll(popupMenuViews.getChildAt(i));
                    current_tab_position = i;

                    TextView tv_drop_down_menu_tab = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
                    tv_drop_down_menu_tab.setTextColor(getContext().getResources().
                            getColor(textSelectedColor));
                    ImageView img_drop_down_menu_tab = tabMenuView.getChildAt(i).findViewById(R.id.img_drop_down_menu_tab);
                    img_drop_down_menu_tab.setImageResource(menuSelectedIcon);
                }
            } else {
                TextView tv_drop_down_menu_tab = tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
                String tabText = tv_drop_down_menu_tab.getText().toString();
                // The same default-title test as in closeMenu decides the color of each tab that
                // was not tapped.
                if (tabText.equals("区域") || tabText.equals("售价") || tabText.equals("户型")
                        || tabText.equals("面积") || tabText.equals("租金") || tabText.equals("更多")
                        || tabText.equals("类型") || tabText.equals("价格") || tabText.equals("状态")
                        || tabText.equals("排序") || tabText.equals("出租")) {
                    tv_drop_down_menu_tab.setTextColor(getContext().getResources().
                            getColor(textUnselectedColor));
                } else {
                    tv_drop_down_menu_tab.setTextColor(getContext().getResources().
                            getColor(textSelectedColor));
                }
                ImageView img = tabMenuView.getChildAt(i).findViewById(R.id.img_drop_down_menu_tab);
                img.setImageResource(menuUnselectedIcon);
                popupMenuViews.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view and each view inside it lay out again. A list moved with the menu (between rl_top
     * and rl_bottom) marks its data changed as it is attached again, and takes no touch until it
     * lays out; the menu's own layout leaves a list of the same size as it was.
     */
    private static void requestLayoutAll(View view) {
        // Recurses depth-first so every view in the subtree gets requestLayout.
        view.requestLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                requestLayoutAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dpTpPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 45dp at density 3 gives 135.5,
        // so 135; the 0.2dp divider gives 0.6 + 0.5 = 1.1, so 1px.
        return (int)
                (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                        getResources().getDisplayMetrics()) + 0.5);
    }
}
