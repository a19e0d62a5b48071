/*
 * Common base for drop-down filter panels: each subclass builds its widgets in initView, keeps one
 * selected value, exposes it as a RequestParam and can restore it from one.
 */
package com.evtavel.net.buz.view.dropDownMenu_sonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtavel.net.buz.net.base_net.RequestParam;

public abstract class BaseSonDownMenuView extends LinearLayout {
    protected Context mContext;

    public BaseSonDownMenuView(Context context) {
        this(context, null);
    }

    public BaseSonDownMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSonDownMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView runs inside this constructor, before any subclass field initializers. A
        // subclass field given an initializer would therefore overwrite what initView assigned.
        // mContext is set first so that initView can use it.
        initView();
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     *
     * @return 返回被选中的值 封装到RequestParam中
     */
    public abstract RequestParam getRequestParam();

    /**
     * 清空内存中的参数用
     */
    public abstract void clearParam();

    /**
     * 初始化 清空参数用
     */
    public abstract void initParam();
    /**
     *  DropDowmMenu 的第一个Title
     * @return 刷新显示的第一个title 一般是位置，面积等等
     */
    public abstract String  getFisrTitle();

    /**
     *
     *  DropDowmMenu  SonView设置被选中的参数  比如 位置：静安   面积100-300平米
     */
    public abstract  String   setHadSeletedParam(RequestParam requestParam);

}
