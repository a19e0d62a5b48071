/*
 * Draws a vertical wheel of adapter items and keeps its position as a resting index plus a pixel
 * offset that a drag changes directly. Settle scrolls and flings run as repeating tasks on one
 * shared background thread. These tasks change totalScrollY and post messages to a main-thread
 * Handler, which redraws, starts a settle, or rebases the offset to 0 at the selected item and
 * tells the listener. A single task is held in future, and a new move, a touch-down or detaching
 * cancels it.
 */
package com.evtavel.net.buz.ui.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtavel.net.buz.ui.widget.pickerview.adapter.WheelAdapter;
import com.evtavel.net.buz.ui.widget.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件。
 * <p>
 * The wheel shows VISIBLE_ITEMS rows with the selected one between two lines in the middle.
 * Its position is initPosition (the item in the middle when totalScrollY is 0) plus
 * totalScrollY in px: a drag moves it, a fling runs an InertiaTimerTask, and every move ends
 * with a short scroll that puts the nearest item in the middle, after which the
 * OnItemSelectedListener hears its index. Without cycling the wheel stops at the first and the
 * last item.
 */
public class WheelView extends View {

    /**
     * Message codes handled on the main thread by handler below; background tasks use them to
     * redraw or report a selection.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    private static final int VISIBLE_ITEMS = 7;
    /**
     * Each row is twice the text's height; e.g. 20 px of text gives 40 px rows.
     */
    private static final float LINE_SPACING = 2.0f;
    private static final float DEFAULT_TEXT_SIZE_SP = 16f;

    /**
     * Flings and settle scrolls run on one shared background thread and post their redraws.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "WheelView");
                    // Daemon, so that the shared thread does not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case MSG_ITEM_SELECTED:
                    onItemSelected();
                    break;
            }
        }
    };

    /**
     * Volatile because background tasks change it while the main thread draws and reads it.
     */
    volatile int totalScrollY;
    boolean isLoop = false;
    float itemHeight;
    /**
     * Index of the item in the middle when totalScrollY is 0; onItemSelected and setCurrentItem
     * move it and zero the offset.
     */
    int initPosition;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final GestureDetector gestureDetector;
    private volatile ScheduledFuture<?> future;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flings are detected here and passed to LoopViewGestureListener; onTouchEvent uses the
        // detector's result to decide whether to settle.
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintOuterText.setColor(Color.parseColor("#a8a8a8"));
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(Color.parseColor("#2a2a2a"));
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#d5d5d5"));
        setTextSize(DEFAULT_TEXT_SIZE_SP);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /**
     * @param size text size in sp
     */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        itemHeight = (fm.descent - fm.ascent) * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Puts the item at index in the middle at once (without cycling, an index outside the
     * items is taken as the nearest end).
     */
    public final void setCurrentItem(int index) {
        cancelFuture();
        int count = getItemsCount();
        if (count > 0) {
            // Example with 12 items: cyclic, 13 becomes 1 and -1 becomes 11; not cyclic, 13
            // becomes 11 and -1 becomes 0. With no items the index is kept as given.
            index = isLoop ? mod(index, count) : Math.max(0, Math.min(index, count - 1));
        }
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The index of the item nearest the middle.
     */
    public final int getCurrentItem() {
        int count = getItemsCount();
        // Rounds the offset to whole rows: with 40 px rows and initPosition 5, totalScrollY 70
        // gives round(1.75) = 2, item 7, while -70 gives item 3.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (count == 0) {
            return index;
        }
        return isLoop ? mod(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    synchronized void cancelFuture() {
        ScheduledFuture<?> current = future;
        if (current != null) {
            // cancel(false) lets a step that is already running finish instead of interrupting it.
            current.cancel(false);
            future = null;
        }
    }

    /**
     * Starts a fling with the given vertical velocity (px/s).
     */
    void scrollBy(float velocityY) {
        cancelFuture();
        InertiaTimerTask task = new InertiaTimerTask(this, velocityY);
        synchronized (this) {
            // Runs every 5 ms from now; task.self gives the run its own future so it can end
            // itself through cancelFuture(task).
            future = EXECUTOR.scheduleWithFixedDelay(task, 0, 5, TimeUnit.MILLISECONDS);
            task.self = future;
        }
    }

    /**
     * Ends the given run only; the shared future is cleared only while it is still that run.
     */
    synchronized void cancelFuture(ScheduledFuture<?> task) {
        task.cancel(false);
        // The comparison stops an older run that finishes from clearing the future of a newer one.
        if (future == task) {
            future = null;
        }
    }

    /**
     * Scrolls the rest of the way to the nearest item, which then counts as selected.
     */
    void smoothScroll() {
        cancelFuture();
        // Java's % keeps the sign, so a negative remainder is lifted into 0..itemHeight; e.g. -50
        // with 40 px rows gives -10, then 30.
        float rest = totalScrollY % itemHeight;
        if (rest < 0) {
            rest += itemHeight;
        }
        // Rounds to the nearest row boundary: with 40 px rows, 70 has rest 30 > 20 and goes to 80,
        // 50 has rest 10 and goes to 40, and -50 has rest 30 and goes to -40.
        int target = Math.round(totalScrollY - rest + (rest > itemHeight / 2 ? itemHeight : 0));
        if (!isLoop) {
            // Without cycling the target stays between the first item (offset -initPosition rows)
            // and the last.
            target = Math.max(target, Math.round(-initPosition * itemHeight));
            target = Math.min(target, Math.round((getItemsCount() - 1 - initPosition) * itemHeight));
        }
        // The task covers the difference and posts MSG_ITEM_SELECTED once it arrives.
        SmoothScrollTask task = new SmoothScrollTask(target - totalScrollY);
        synchronized (this) {
            future = EXECUTOR.scheduleWithFixedDelay(task, 0, 10, TimeUnit.MILLISECONDS);
            task.self = future;
        }
    }

    private void onItemSelected() {
        // The selection becomes the new resting point, so the offset starts from 0 again.
        int index = getCurrentItem();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is seven rows tall plus padding, and as wide as its widest item text plus one
        // row height.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            width = Math.max(width, (int) paintCenterText.measureText(itemText(i)));
        }
        width += getPaddingLeft() + getPaddingRight() + (int) itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int scrolled = totalScrollY;
        // floor keeps base rounding down for negative offsets so rest stays in 0..itemHeight; e.g.
        // -50 with 40 px rows gives base -2 and rest 30.
        int base = (int) Math.floor(scrolled / itemHeight);
        float rest = scrolled - base * itemHeight;
        // half is 4, so k runs from -4 to 4: nine rows, one more on each side than the seven
        // visible, so rows sliding in at the edges are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (isLoop) {
                index = mod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight - rest;
            // The row within half a row of the middle is drawn with the centre paint and the
            // others with the outer paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(itemText(index), centerX, baseline, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; on up, a true result counts as a fling having
        // started, so no settle is begun here.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and a larger offset, which brings later
                // items toward the middle.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                int scrollY = (int) (totalScrollY + dy);
                if (!isLoop) {
                    // A drag may pass an end by a quarter item; the settle scroll brings it back.
                    float top = -initPosition * itemHeight - itemHeight / 4;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight + itemHeight / 4;
                    scrollY = (int) Math.max(top, Math.min(bottom, scrollY));
                }
                totalScrollY = scrollY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScroll();
                }
                break;
        }
        // Always true, so the view receives the whole gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the background task so it no longer posts for a detached view.
        cancelFuture();
        super.onDetachedFromWindow();
    }

    private static int mod(int index, int count) {
        // Java's % can be negative; e.g. mod(-1, 12) gives -1, then -1 + 12 = 11.
        int m = index % count;
        return m < 0 ? m + count : m;
    }

    /**
     * Covers offset px in steps of a tenth of what is left, then reports the selection.
     */
    private final class SmoothScrollTask implements Runnable {
        private int remaining;
        private ScheduledFuture<?> self;

        SmoothScrollTask(int offset) {
            this.remaining = offset;
        }

        @Override
        public void run() {
            // Each step is a tenth of what remains, truncated: 80 px goes 8, 7, 6 and so on; once
            // a tenth truncates to 0, the step is 1 px in the remaining direction.
            int step = (int) (remaining * 0.1f);
            if (step == 0) {
                step = remaining < 0 ? -1 : 1;
            }
            // The last pixel is added exactly, the run ends itself, and the selection is posted so
            // that onItemSelected runs on the main thread.
            if (Math.abs(remaining) <= 1) {
                totalScrollY += remaining;
                remaining = 0;
                cancelFuture(self);
                handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                return;
            }
            totalScrollY += step;
            remaining -= step;
            // The redraw goes through the handler because this code runs on the background thread.
            handler.sendEmptyMessage(MSG_INVALIDATE);
        }
    }
}
