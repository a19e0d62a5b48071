/*
 * Wraps exactly one child. When that child is a RecyclerView already scrolled to its last item, a
 * further leftward drag pulls the child sideways at 0.4 of the finger distance. On release the
 * child animates back to translation 0; if it was pulled past -150 px, OnFixEndListener.onEnd runs
 * 250 ms later. isSlipEnd is kept up to date by a scroll listener attached in onFinishInflate,
 * which can also pause Glide requests during a fling.
 */
package com.evtavel.net.buz.view.recom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtavel.net.buz.util.GlideUtils;

/**
 * view 滑动到尽头松手继续拉动写的一个布局，子布局只能有一个
 */

public class FixScrollLayout extends LinearLayout {
    /**
     * X of the first move event after the end is reached; 0 means the drag has not started, and
     * release resets it to 0.
     */
    public int childLastX;
    private View childView;
    private int disX;
    private int downX;
    /**
     * Damping factor: 200 px of finger travel moves the child 80 px.
     */
    private float INSPEC = 0.4f;
    private RecyclerView recyclerView;
    /**
     * 子View是否滑到尽头
     */
    private boolean isSlipEnd;
    /**
     * 拉动超过阈值松手后的回调
     */
    private OnFixEndListener fixEndListener;
    /**
     * 惯性滑动时是否暂停图片加载
     */
    private boolean isScrollLoad;

    public FixScrollLayout(Context context) {
        this(context, null);
    }

    public FixScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FixScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (childView instanceof RecyclerView && isSlipEnd) {
                    // Stops ancestors from taking over the gesture while the child is being
                    // pulled.
                    requestDisallowInterceptTouchEvent(true);
                    // The first move seeds the start X, so disX is measured from where the pull
                    // began.
                    if (childLastX == 0) childLastX = x;
                    disX = x - childLastX;
                    // Only leftward (negative) distances translate the child; a move back right of
                    // the start leaves the last translation in place.
                    if (disX < 0)
                        childView.setTranslationX(disX * INSPEC);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ObjectAnimator.ofFloat(childView, "translationX", 0).start();
                childLastX = 0;
                // onEnd needs a translation below -150, which at the 0.4 factor means more than
                // 375 px of leftward finger travel.
                if (childView.getTranslationX() < -150 && fixEndListener != null)
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fixEndListener.onEnd();
                        }
                    }, 250);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over leftward moves, measured from the down position, once the list sits
                // at its end, so this layout's onTouchEvent gets them instead of the RecyclerView.
                if (childView instanceof RecyclerView && x < downX && isSlipEnd) return true;

        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is required; zero or several throw RuntimeException at inflation.
        if (getChildCount() != 1) {
            throw new RuntimeException("FixScrollLayout has more child or none,limit 1");
        }
        childView = getChildAt(0);
        // A child that is not a RecyclerView gets no scroll listener, so isSlipEnd stays false and
        // the pull never triggers.
        if (childView instanceof RecyclerView) {
            recyclerView = (RecyclerView) childView;
            getSlipEnd(recyclerView);
        }
    }

    public void setScrollLoad(boolean isScrollLoad) {
        this.isScrollLoad = isScrollLoad;
    }

    /**
     * 获取recyclerView是否滑动到尽头
     */
    private void getSlipEnd(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At idle, the end counts as reached only if the last item is fully visible
                    // and the last scroll step had dx > 0.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                        isSlipEnd = true;
                    } else {
                        isSlipEnd = false;
                    }
                }
                // SETTLING (fling) pauses requests and any other state resumes them; this applies
                // only after setScrollLoad(true).
                if (isScrollLoad) {
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        GlideUtils.guidePauseRequests(getContext());
                    } else {
                        GlideUtils.guideResumeRequests(getContext());
                    }
                }
            }

            // State of this anonymous listener, set by onScrolled and read when the scroll state
            // changes to idle.
            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    //大于0表示正在向右滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向左滚
                    isSlidingToLast = false;
                }

            }
        });
    }


    public void setOnFixEndListener(OnFixEndListener fixEndListener) {
        this.fixEndListener = fixEndListener;
    }

    /**
     * 松手回弹时的回调接口
     */
    public interface OnFixEndListener {
        void onEnd();
    }
}
