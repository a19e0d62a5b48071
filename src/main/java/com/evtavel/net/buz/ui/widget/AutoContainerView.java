/*
 * Arranges children as a wrapping row layout. Children are placed left to right at their measured
 * sizes from the top-left corner, with no padding or margins. onMeasure works out the rows, sums
 * the tallest child of each row into the total height, and records the height of the first
 * umberRows rows. onLayout reuses the width stored by onMeasure. It also skips work when the child
 * count has not changed since the last layout, so clearCount is needed to force a re-layout when
 * children change but their number stays the same.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签
 */
public
class AutoContainerView
        extends ViewGroup {
    /**
     * Number of leading rows whose combined height is kept in scrollViewHeight.
     */
    private final int umberRows = 3;
    /**
     * Written in onMeasure and read by onLayout as the wrap limit, so a measure must precede
     * layout.
     */
    private int width;
    private int height;
    // 控件加载前和加载完毕的View的个数
    private int count;

    public AutoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoContainerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int layoutWidth = 0;
        int layoutHeight = 0;

        int childCount = getChildCount();
        // With 5 children laid out once, a later pass with 5 children returns here and keeps the
        // old positions.
        if (count == childCount) {
            return;// 如果加过一次就不加了
        }
        count = childCount;
        int width = getMeasuredWidth();
        int currentWidth = 0; // 定义当前的行宽
        int currentHeight = 0; // 定义当前行的高度
        for (int i = 0; i < childCount; i++) {

            View childView = getChildAt(i);
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            // The first child always sits at (0,0) and starts the first row.
            if (i == 0) {
                currentWidth += childViewWidth; // 设置当前的行宽
                currentHeight = childViewHeight; // 设置当前的行高
                layoutWidth = 0;
                layoutHeight = 0;
            }
            // 如果当前的行宽+childView的宽度，小于等于总的父控件的宽度
            else if (currentWidth + childViewWidth <= width) {

                currentWidth += childViewWidth;
                // 修改最大高度 ,取出最大的高度
                if (childViewHeight > currentHeight) {
                    currentHeight = childViewHeight;
                }
                // x is built by adding the previous child's width. For example, widths 100, 80 and
                // 60 in a width of 300 give x = 0, 100 and 180.
                View view = getChildAt(i - 1);
                layoutWidth += view.getMeasuredWidth();
            } else {
                // 换行后当前宽度等于childWidth
                currentWidth = childViewWidth;
                // 下一行从上一行的底部开始
                layoutHeight += currentHeight;
                // 换行后当前高度就等于child的高度
                currentHeight = childViewHeight;
                // After a wrap the child starts at x 0, directly below the tallest child of the
                // row it left.
                layoutWidth = 0;

            }
            childView.layout(layoutWidth, layoutHeight, layoutWidth
                    + childViewWidth, layoutHeight + childViewHeight);

        }
    }

    private int scrollViewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Children are measured against this view's own spec before any row is computed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int currentWidth = 0; // 定义当前的行宽
        int currentHeight = 0; // 定义当前行的高度
        // The width comes straight from the spec size, whatever the spec mode.
        width = widthSize;
        // ViewGroup的高度
        height = 0;

        int childCount = getChildCount();
        int totalRow = 0;// 定义总行数

        for (int i = 0; i < childCount; i++) {

            View childView = getChildAt(i);
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            if (i == 0) {
                // 首行时，行数+1
                totalRow += 1;
                currentWidth += childViewWidth; // 设置当前的行宽
                currentHeight = childViewHeight; // 设置当前的行高
            } else {
                currentWidth += childViewWidth;
            }
            // 如果当前的行宽大于父控件的宽度
            if (i > 0 && currentWidth > width) {

                totalRow += 1;// 换行后，行数+1
                currentWidth = childViewWidth;
                // 当前的控件高度+当前childView的高度
                height += currentHeight;
                // 换行后当前高度就等于child的高度

                currentHeight = childViewHeight;

            }
            // 没换行，就设置高度，取最大值
            else {
                // 修改最大高度 ,取出最大的高度
                if (childViewHeight > currentHeight) {
                    currentHeight = childViewHeight;
                }

            }
            // 记录前umberRows行的高度
            if (totalRow <= umberRows) {
                // With row heights 40, 50, 30 and 20, this ends at 120; the fourth row is not
                // added.
                scrollViewHeight = height + currentHeight;
            }
        }
        // 循环结束后不会调用else语句，所以要在此处将最后一行的高度加到viewgroup的高度上
        height += currentHeight;
        groupHeight = height;

        setMeasuredDimension(width, height);
    }

    private int groupHeight;

    /**
     * Returns the height from the latest onMeasure, or 0 before any measure.
     */
    public int getGroupViewheight() {
        return groupHeight;
    }

    public void clearCount() {
        // The next onLayout then positions every child again, whatever the count.
        count = 0;
    }
}
