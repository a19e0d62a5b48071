/*
 * Draws 28 quick-jump labels (#, 热, A to Z) in equal slices of the view's height, all in one grey,
 * and turns touch heights into labels for the listener. Only entering a new slice fires the
 * callback. Up or cancel resets the remembered slice, so the next touch reports again even on the
 * same label. Nothing is highlighted and no redraw follows a touch.
 */
package com.evtavel.net.buz.ui.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市选择页右侧的 a-z 快查条：#（顶部）、热（热门城市）、A-Z。手指按下或滑过某个字母时
 * 回调该字母。
 */
public class SouFangLetterListView extends View {

    private static final String[] LETTERS = {"#", "热", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SouFangLetterListView(Context context) {
        super(context);
        init();
    }

    public SouFangLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // The colour is set once here because onDraw never changes it.
        paint.setColor(Color.parseColor("#666666"));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Half of (descent + ascent) is negative, so the baseline sits below the slice middle
            // by half the text height, centring each label in its slice.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            return true;
        }
        // Example: on a 784 px view each slice is 28 px, so y = 70 gives 70/784*28 = 2.5,
        // truncated to 2, which is "A".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Indexes from dragging past either end are ignored, which leaves choose on the last label
        // reached.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
