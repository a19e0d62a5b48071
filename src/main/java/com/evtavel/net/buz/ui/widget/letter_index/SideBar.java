/*
 * Draws a vertical strip of 28 index labels (a star, A to Z, #) in equal slices of the view's
 * height and maps touch heights back to those slices. A press or drag into a new slice records it
 * in choose, calls the listener with that label and shows it in the given TextView. Lifting or
 * cancelling clears choose, hides the TextView and redraws so that no label is highlighted. The
 * listener and the TextView are both optional and may be set in any order.
 */
package com.evtavel.net.buz.ui.widget.letter_index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：☆、A-Z、#。手指按下或滑过某个字母时回调该字母，并在 setTextView 给的
 * TextView 中显示它；手指抬起后隐藏该 TextView。
 */
public class SideBar extends View {

    /**
     * The order matters: the slice index from a touch is the position in this array, so the first
     * label takes the top slice.
     */
    private static final String[] LETTERS = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, or -1 when no finger is on the strip; only a move into a
     * different valid index fires the listener, so dragging within one slice reports once.
     */
    private int choose = -1;
    private TextView letterDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The TextView that shows the touched letter large in the middle of the screen.
     */
    public void setTextView(TextView letterDialog) {
        this.letterDialog = letterDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each label gets height/28 px; e.g. a 560 px tall bar gives 20 px per slice.
        float singleHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres the text in its slice: ascent is negative, so subtracting half of (descent +
            // ascent) puts the baseline below the slice middle by half the text height.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: on a 560 px bar, y = 130 gives 130/560*28 = 6.5, truncated to 6, the label "F".
        // Values just above the top truncate toward zero and still count as the first slice.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Up and cancel are handled before the range check so the strip always resets, even when
        // the finger has left the view.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (letterDialog != null) {
                letterDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Touches dragged past the bottom (index 28 or more) or well above the top are dropped,
        // and the highlight stays on the last valid label.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (letterDialog != null) {
                letterDialog.setText(LETTERS[index]);
                letterDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every action, down included, keeps the following move and up events
        // coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
