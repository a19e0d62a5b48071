/*
 * Rolls through a list of views one at a time with the news_in and news_out animations, flipping
 * every 3000 ms unless setInterval changes it. setViews replaces the children, gives each one a
 * click listener that reports its index, and starts flipping. The showNext override reports the
 * newly shown child index to a count listener after each flip.
 */
package com.evtavel.net.buz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.evtavel.net.buz.R;

import java.util.List;

public class UpRollView extends ViewFlipper {

    private int Interval = 3000;
    private Context content;
    private OnItemClickListener onItemClickListener;
    private OnViewCountListener mOnViewCountListener;

    public UpRollView(Context context) {
        super(context);
        init(context);
    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.content = context;
        setFlipInterval(Interval);
        setInAnimation(context, R.anim.news_in);
        setOutAnimation(context, R.anim.news_out);
    }


    /**
     * 设置动画间隔时间
     *
     * @param i
     */
    public void setInterval(int i) {
        this.Interval = i;
        setFlipInterval(Interval);
    }

    /**
     * 设置循环的View
     *
     * @param views
     */
    public void setViews(final List<View> views) {
        // A null or empty list returns early, leaving the current children and flipping as they
        // were.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // The index is copied to a final local so each click listener reports its own
            // position, for example 2 for the third view.
            final int finalposition = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(finalposition, views.get(finalposition));
                }
            });
            addView(views.get(i));
        }
        startFlipping();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int viewItem, View view);
    }

    @Override
    public void showNext() {
        // The index is read after super.showNext, so with three children a flip from index 2
        // reports 0.
        super.showNext();
        if (mOnViewCountListener != null)
            mOnViewCountListener.viewCount(getDisplayedChild());
    }

    public void setOnViewCountListener(OnViewCountListener onViewCountListener) {
        mOnViewCountListener = onViewCountListener;
    }

    public interface OnViewCountListener {
        void viewCount(int count);
    }

}
