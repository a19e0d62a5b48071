/*
 * Fills a CommuntityListView by hand with one inflated child per data item instead of using a
 * recycling list, so it suits short lists. Subclasses supply getView. Callers set data with
 * setDatas, bind the target with bindListView, then call a notify method. Each notify method
 * removes all children and rebuilds one child per item. The three notify methods differ only in
 * child width and in whether adding stops once the row is too wide.
 */
package com.evtavel.net.buz.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtavel.net.buz.ui.widget.CommuntityListView;
import com.evtavel.net.buz.util.ScreenUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.可以实现项目类型的多样性
 * 2.适用于几项数据时，对应的listView
 *
 * @param <T>
 */
public abstract class BaseCommuntityListViewAdapter<T> {

    public Context mContext;

    public List<T> mDatas;

    /**
     * Target container; it must be bound before any notify call, or that call throws
     * NullPointerException.
     */
    public CommuntityListView mListview;

    /**
     * Online flag stored for subclasses; nothing in this class reads it.
     */
    protected boolean hasOnLine;

    public BaseCommuntityListViewAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<T>();
    }

    /**
     * A null argument is ignored, so an earlier binding stays in place.
     */
    public void bindListView(CommuntityListView listView) {
        if (listView != null) {
            this.mListview = listView;
        }
    }

    public void hasOnLine(boolean isOnline) {
        this.hasOnLine = isOnline;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen; null
     * clears the data.
     */
    public void setDatas(List<T> Data) {
        if (Data == null) {
            Data = new ArrayList<T>();
        }
        mDatas.clear();
        mDatas.addAll(Data);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract View getView(int position);

    public int getCount() {
        if (mDatas == null) {
            return 0;
        }

        return mDatas.size();
    }

    /**
     * A position at or past the size throws ArrayIndexOutOfBoundsException; a negative position
     * reaches List.get, which throws IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        if (mDatas == null) {
            return null;
        } else if (position >= mDatas.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return mDatas.get(position);
    }

    public void notifyDataSetChanged() {
        if (mListview == null) {
            throw new NullPointerException("CommuntityListView为空");
        }
        // Children are removed first, so repeated calls never duplicate items; with no data the
        // container is simply left empty.
        mListview.removeAllViews();

        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        // Every child is added with wrap-content width and height, all sharing this one params
        // object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item item_newhouse_other.xml is null");
            }

            mListview.addView(view, i, params);
        }
    }


    public void notifyDataSetChanged2() {
        if (mListview == null) {
            throw new NullPointerException("CommuntityListView为空");
        }
        mListview.removeAllViews();

        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        // Same rebuild as notifyDataSetChanged, except that children take the container's full
        // width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item item_newhouse_other.xml is null");
            }
            mListview.addView(view, i, params);
        }
    }

    public void notifyDataSetChanged3() {
        if (mListview == null) {
            throw new NullPointerException("CommuntityListView为空");
        }
        mListview.removeAllViews();

        if (mDatas == null || mDatas.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthZhe = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null) {
                throw new NullPointerException("listview item item_newhouse_other.xml is null");
            }
            // Measured with no constraints, so each child reports its natural width before it is
            // added.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));   //只要measure后才能获取高,宽

            widthZhe += view.getMeasuredWidth();

            // Adding stops at the first child whose running total exceeds screen width minus
            // Tool.getPx(60, true); that child and every later one are dropped. With a limit of
            // 900 and widths 300, 300 and 350, the totals are 300, 600 and 950, so two children
            // are shown.
            if (widthZhe > ScreenUtil.screenWidth - Tool.getPx(60, true)) {
                return;
            }

            mListview.addView(view, i, params);
        }

    }

}
