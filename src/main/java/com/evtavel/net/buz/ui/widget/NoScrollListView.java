/*
 * Makes a ListView measure at the full height of its content so that it does not scroll by itself,
 * using the same large AT_MOST height spec as NoScrollGv.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容计算高度、自身不滚动的ListView
 */

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调用父类的方法测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //自定义高度值
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        //重写测量方法
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
