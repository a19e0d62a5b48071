/*
 * Builds a vertical widget from a tab bar, a thin divider and a frame that stacks an optional
 * header, a tap-to-close mask and one popup view per tab, matched by index. setDropDownMenu must
 * run first, since it builds the tabs and the container and can be called again to rebuild them. A
 * tap on a tab goes to switchMenu, which opens that tab's popup with the mask, swaps to it or
 * closes it. current_tab_position holds the open tab or -1, and closeMenu, isShowing and the
 * current-tab setters all read it. On close, a tab keeps the selected color only if its text no
 * longer equals one of the fixed default labels.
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
import com.evtavel.net.buz.util.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A drop down menu with a tab bar on top and a popup view per tab below it
 */
public class DropDownMenu extends LinearLayout {
    //tab被点击的位置
    public int current_tab_position = -1;
    //选中的标签文字颜色 蓝色
    private int textSelectedColor = R.color.blue_0097FF;
    //默认 暗色
    private int textUnselectedColor = R.color.black_303133;
    //遮罩颜色
    private int maskColor = 0x88888888;

    //menuTextSize 菜单条字体大小
    private int menuTextSize = 14;

    /**
     * Resource ids of the arrow shown on the open tab and on the other tabs; both stay 0 unless
     * the styled attributes supply them.
     */
    private int menuSelectedIcon, menuUnselectedIcon;
    /**
     * 顶部菜单布局
     */
    private LinearLayout tabMenuView;
    /**
     * 底部容器，包含popupMenuViews，maskView
     */
    private FrameLayout containerView;
    /**
     * 弹出菜单父布局
     */
    private FrameLayout popupMenuViews;
    /**
     * 遮罩半透明View，点击可关闭DropDownMenu
     */
    private View maskView;

    /**
     * Last popup-frame visibility seen by the layout listener; it starts at GONE to match the
     * frame's initial state.
     */
    private int popupMenuViewsIsGone = View.GONE;

    /**
     * Labels from the last setDropDownMenu call; the no-argument getAllHeadsText uses its size, so
     * that call must come first.
     */
    private List<String> mHeadsStrList;
    /**
     * Assigned only in the two-argument constructor; addTab inflates every tab with it.
     */
    private LayoutInflater layoutInflater;
    /**
     * When true, addTab hides each tab's arrow image; only the four-argument setDropDownMenu sets
     * it, before the tabs are built.
     */
    private boolean isNoIcon;
    /**
     * Kept so a later setDropDownMenu can detach it from the old popup frame before that frame is
     * replaced.
     */
    private ViewTreeObserver.OnGlobalLayoutListener popupLayoutListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        // Attributes are read by position in the styleable: 2 is the tab-bar background, 1 the
        // mask color, 4 the text size, and 3 and 5 the selected and unselected icons; each falls
        // back to the current field value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);

        //back ground color
        int menuBackgroundColor = a.getColor(2, 0xffffffff);
        //遮罩颜色
        maskColor = a.getColor(1, maskColor);

        // When the attribute is absent, the value stays 14 and is then a pixel count.
        menuTextSize = a.getDimensionPixelSize(4, menuTextSize);


        menuSelectedIcon = a.getResourceId(3, menuSelectedIcon);

        menuUnselectedIcon = a.getResourceId(5, menuUnselectedIcon);

        a.recycle();

        //为DropDownMenu添加顶部菜单
        tabMenuView = new LinearLayout(context);
        // The tab bar is 45dp high at child index 0, with the divider at 1 and the container at 2,
        // so these addView indexes fix the vertical order.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(45));
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        addView(tabMenuView, 0);
        View line = new View(getContext());
        // With dpTpPx rounding, 0.2dp gives 1px at density 2.625 (0.525 + 0.5), but 0px at density
        // 1 (0.2 + 0.5).
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(0.2f));
        line.setLayoutParams(lp);
        line.setBackgroundColor(getContext().getResources().getColor(R.color.gray_F5F7FA));
        addView(line, 1);

        //为DropDownMenu添加容器
        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(containerView, 2);

    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * isNoIcon is set first because addTab reads it while the three-argument overload builds the
     * tabs.
     */
    public void setDropDownMenu(List<String> headsStrList, List<View> popupViewList, View headerView, boolean isNoIcon) {
        this.isNoIcon = isNoIcon;
        setDropDownMenu(headsStrList, popupViewList, headerView);
    }

    /**
     * 初始化DropDownMenu
     *
     * @param mHeadsStrList   tab上的名字集合
     * @param popupViewList 弹出的菜单条目View集合
     * @param headerView    头部常驻的View
     */
    public void setDropDownMenu(List<String> mHeadsStrList, List<View> popupViewList, View headerView) {

        // Tab i opens popup view i, so the two lists must have the same length.
        if (mHeadsStrList.size() != popupViewList.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        // Clearing the tabs, the old listener and the container lets this method rebuild the menu
        // on a repeat call.
        if (tabMenuView.getChildCount() != 0) {
            tabMenuView.removeAllViews();
        }
        if (popupMenuViews != null && popupLayoutListener != null) {
            popupMenuViews.getViewTreeObserver().removeOnGlobalLayoutListener(popupLayoutListener);
        }
        if (containerView.getChildCount() != 0) {
            containerView.removeAllViews();
        }

        this.mHeadsStrList = mHeadsStrList;
        // Reads the first label, so an empty list throws an index exception here.
        DLog.log(mHeadsStrList.get(0)+"-----------tabText");
        for (int i = 0; i < mHeadsStrList.size(); i++) {
            addTab(mHeadsStrList, i);
        }

        //add header
        if (headerView != null) {
            // The container is a FrameLayout, so the header, the mask and the popup frame stack in
            // the order they are added, with the popup frame on top.
            containerView.addView(headerView);
        }
        //add mask
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView);
        maskView.setVisibility(GONE);

        //add PopupMenuViews
        popupMenuViews = new FrameLayout(getContext());
        // On each global layout pass, the frame's live visibility is compared with
        // popupMenuViewsIsGone. When switchMenu sets the frame VISIBLE, the tracker flips to
        // VISIBLE; when closeMenu sets it GONE, the tracker flips back and closeMenu runs again,
        // returning at once because the position is already -1. If the frame is hidden any other
        // way, this call closes the open tab.
        popupLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int hl = popupMenuViews.getVisibility();
                if (hl == popupMenuViewsIsGone) {
                    return;
                }
                popupMenuViewsIsGone = popupMenuViewsIsGone == View.GONE ? View.VISIBLE
                        : View.GONE;
                if (hl == GONE) {
                    closeMenu();
                }
            }
        };
        popupMenuViews.getViewTreeObserver().addOnGlobalLayoutListener(popupLayoutListener);

        popupMenuViews.setVisibility(GONE);

        containerView.addView(popupMenuViews);

        for (int i = 0; i < popupViewList.size(); i++) {

            View v = popupViewList.get(i);
            // The first two popup views keep their own layout params; every later one gets full
            // width and wrap-content height.
            if (i != 0 && i != 1) {
                v.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // A view can have only one parent, so the old parent is emptied here, which also drops
            // any other children it held.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeAllViews();
            }
            // Views are added in list order, so popup child i pairs with tab child i; switchMenu
            // depends on this index match.
            popupMenuViews.addView(v);
        }


    }

    /**
     * init tabs
     */
    private void addTab(List<String> headsStrList, final int i) {
        // The tab is inflated with no parent, so its params come from the code below; zero width
        // with weight 1 gives every tab an equal share of the bar.
        final RelativeLayout parent = (RelativeLayout) layoutInflater.inflate(R.layout.layout_drop_down_menu_tab, null);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        params.weight = 1;
        parent.setLayoutParams(params);
        parent.setPadding(0, dpTpPx(12), 0, dpTpPx(12));

        TextView tv = (TextView) parent.findViewById(R.id.tv_drop_down_menu_tab);
        ImageView imgDropDownMenuTab = (ImageView) parent.findViewById(R.id.img_drop_down_menu_tab);
        if (isNoIcon) {
            imgDropDownMenuTab.setVisibility(GONE);
        }
        tv.setText(headsStrList.get(i));

        // Each tab passes itself, and switchMenu finds its index by identity among the tab bar's
        // children.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(parent);
            }
        });

        tabMenuView.addView(parent);
    }

    /**
     * Hides only the tab bar; the container and any open popup are left unchanged.
     */
    public void hideMenu() {
        tabMenuView.setVisibility(GONE);
    }

    /**
     * Renames the open tab and gives it the selected color; does nothing while
     * current_tab_position is -1.
     */
    public void setTabText(String tabText) {
        DLog.log("text===============" + tabText);
        if (current_tab_position != -1 && tabMenuView.getChildAt(current_tab_position) != null) {
            ((TextView) tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab)).setText(tabText);

            ((TextView) tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab))
                    .setTextColor(getContext().getResources().getColor(textSelectedColor));
        }
    }

    public void setTabText(int index, String tabText) {
        if (tabMenuView.getChildAt(index) != null) {
            ((TextView) tabMenuView.getChildAt(index).findViewById(R.id.tv_drop_down_menu_tab)).setText(tabText);
        }
    }

    public void setTabTextColor(int index, int colorId) {
        if (tabMenuView.getChildAt(index) != null) {
            ((TextView) tabMenuView.getChildAt(index).findViewById(R.id.tv_drop_down_menu_tab))
                    .setTextColor(getContext().getResources().getColor(colorId));
        }
    }

    /**
     * 改变 tab color
     *
     * @param color #ffffff
     */
    public void setTabTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (current_tab_position != -1 && tabMenuView.getChildAt(current_tab_position) != null) {
            ((TextView) tabMenuView.getChildAt(current_tab_position).findViewById(R.id.tv_drop_down_menu_tab))
                    .setTextColor(Color.parseColor(color));
        }
    }

    /**
     * A tabSize larger than the tab count is allowed, because missing children are skipped.
     */
    public void setAllTabsColor(String color, int tabSize) {
        for (int i = 0; i < tabSize; i++) {
            if (tabMenuView.getChildAt(i) != null) {
                ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab))
                        .setTextColor(Color.parseColor(color));
            }
        }
    }

    public void setRentReal(List<String> mrentRealTextList) {
        for (int i = 0; i < mrentRealTextList.size(); i++) {
            if (tabMenuView.getChildAt(i) != null) {
                ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab)).setText(mrentRealTextList.get(i));
            }
        }
    }

    /**
     * Reads the first size labels, then drops index 0 if isRentReal is true, otherwise index 1.
     * For example, labels A, B, C with size 3 give B, C or A, C. size must not exceed the tab
     * count.
     */
    public ArrayList<String> getHeadsText(int size, boolean isRentReal) {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String text = ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab)).getText().toString();
            strList.add(text);
        }
        if (isRentReal) {
            strList.remove(0);
        } else {
            strList.remove(1);
        }
        return strList;
    }

    /**
     * Unlike the setters, there is no null check, so a size above the tab count throws.
     */
    public ArrayList<String> getAllHeadsText(int size) {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String text = ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab)).getText().toString();
            strList.add(text);
        }

        return strList;
    }

    public ArrayList<String> getAllHeadsText() {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < mHeadsStrList.size(); i++) {
            String text = ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab)).getText().toString();
            strList.add(text);
        }

        return strList;
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Returns without effect when no tab is open, so a second call changes nothing.
        if (current_tab_position != -1) {
            ImageView imgDropDownMenuTab = (ImageView) tabMenuView.getChildAt(current_tab_position)
                    .findViewById(R.id.img_drop_down_menu_tab);
            TextView tvDropDownMenuTab = (TextView) tabMenuView.getChildAt(current_tab_position)
                    .findViewById(R.id.tv_drop_down_menu_tab);

            String tabStr = tvDropDownMenuTab.getText().toString();

            // The arrow is reset to this fixed mipmap, not to menuUnselectedIcon.
            imgDropDownMenuTab.setImageResource(R.mipmap.shanxuanxiajiantou);

            // A tab that still shows a fixed default label gets the unselected color; any other
            // text came from setTabText as a chosen value, so it keeps the selected color.
            if (tabStr.equals("区域") || tabStr.equals("售价") || tabStr.equals("户型")
                    || tabStr.equals("面积") || tabStr.equals("租金") || tabStr.equals("更多")
                    || tabStr.equals("类型")|| tabStr.equals("价格")|| tabStr.equals("状态")|| tabStr.equals("排序")) {
                tvDropDownMenuTab.setTextColor(getContext().getResources().getColor(textUnselectedColor));
            } else {
                tvDropDownMenuTab.setTextColor(getContext().getResources().getColor(textSelectedColor));
            }

            // Hiding the frame later triggers the layout listener, which calls closeMenu again
            // after the position below is reset.
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            // -1 marks that no tab is open; isShowing and the current-tab setters check it.
            current_tab_position = -1;
        }
    }

    /**
     * whether a tab's menu is currently open
     */
    public boolean isShowing() {
        if (current_tab_position != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * switch menu
     */
    private void switchMenu(View target) {
        DLog.log(tabMenuView.getChildCount()+"-----------tabMenuView");
        // One pass covers every tab: the tapped tab toggles, and every other tab is reset to
        // unselected with its popup hidden.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            if (target == tabMenuView.getChildAt(i)) {
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // From the closed state, the frame and the mask are shown with their
                    // in-animations. When another tab was open, only the target popup is shown,
                    // because this same loop hides the old one.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;

                    ((TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab))
                            .setTextColor(getContext().getResources().getColor(textSelectedColor));
                    ((ImageView) tabMenuView.getChildAt(i).findViewById(R.id.img_drop_down_menu_tab))
                            .setImageResource(menuSelectedIcon);
                }

            } else {
                TextView tv = (TextView) tabMenuView.getChildAt(i).findViewById(R.id.tv_drop_down_menu_tab);
                String tabStr = tv.getText().toString();

                // Uses the same label check as closeMenu, so an unopened tab stays highlighted
                // only if it shows a chosen value.
                if (tabStr.equals("区域") || tabStr.equals("售价") || tabStr.equals("户型")
                        || tabStr.equals("面积") || tabStr.equals("租金") || tabStr.equals("更多")
                        || tabStr.equals("类型")|| tabStr.equals("价格")|| tabStr.equals("状态")|| tabStr.equals("排序")) {
                    tv.setTextColor(getContext().getResources().getColor(textUnselectedColor));
                } else {
                    tv.setTextColor(getContext().getResources().getColor(textSelectedColor));
                }
                ((ImageView) tabMenuView.getChildAt(i).findViewById(R.id.img_drop_down_menu_tab))
                        .setImageResource(menuUnselectedIcon);
                popupMenuViews.getChildAt(i).setVisibility(View.GONE);
            }
        }


    }

    /**
     * dp to px
     */
    public int dpTpPx(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 45dp at density 2.625 is
        // 118.125, which gives 118.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
    }
}
