/*
 * Movement method that makes ClickableSpans respond to touch with press feedback. DOWN records the
 * touched span and highlights it, or, when the touch misses every span, swaps the TextView
 * background. MOVE off the span and CANCEL undo the press through release(). UP fires onClick only
 * when the finger lifts on the span it pressed. The state fields carry the press across events, so
 * one instance follows one gesture at a time.
 */
package com.evtavel.net.buz.listener.spannable;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文本里的超链接（ClickableSpan）可点：按住链接时链接背景变色，松开时点击；
 * 按住链接以外的文字时整个 TextView 背景变色。两种颜色都是颜色资源 id。
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int clickedSpanBgColorId;
    private final int textViewBgColorId;

    /**
     * Set on DOWN and cleared by release(); a null value at UP means no click.
     */
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBgSpan;
    /**
     * The background saved on DOWN so release() can put it back.
     */
    private Drawable oldBackground;
    private boolean textViewPressed;

    /**
     * @param clickedSpanBgColorId 被按住的超链接的背景色
     * @param textViewBgColorId    按住其余文字时 TextView 的背景色
     */
    public CircleMovementMethod(int clickedSpanBgColorId, int textViewBgColorId) {
        this.clickedSpanBgColorId = clickedSpanBgColorId;
        this.textViewBgColorId = textViewBgColorId;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedBgSpan = new BackgroundColorSpan(ContextCompat.getColor(widget.getContext(), clickedSpanBgColorId));
                    // Highlights exactly the range of the pressed span; release() later removes
                    // this same span object.
                    buffer.setSpan(pressedBgSpan, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Selects the span's text while the finger is down.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                    return true;
                }
                // Saved before the change so the original background can be restored.
                oldBackground = widget.getBackground();
                widget.setBackgroundColor(ContextCompat.getColor(widget.getContext(), textViewBgColorId));
                textViewPressed = true;
                // Returns false so the touch is not claimed here when it missed every link.
                return false;
            }
            case MotionEvent.ACTION_UP: {
                // Copied first because release() clears pressedSpan.
                ClickableSpan span = pressedSpan;
                // A click fires only when the finger lifts on the same span it went down on.
                boolean sameSpan = span != null && span == findSpan(widget, buffer, event);
                release(widget, buffer);
                if (sameSpan) {
                    span.onClick(widget);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Leaving the span drops its highlight and clears pressedSpan, so the later UP
                // does not click. A TextView-background press is not undone by moving.
                if (pressedSpan != null && pressedSpan != findSpan(widget, buffer, event)) {
                    release(widget, buffer);
                }
                return pressedSpan != null;
            }
            // A cancelled gesture restores everything and never clicks.
            case MotionEvent.ACTION_CANCEL:
                release(widget, buffer);
                return false;
            default:
                return false;
        }
    }

    /**
     * Undoes whichever press DOWN set up. Calling it again is harmless because each step checks or
     * nulls its state.
     */
    private void release(TextView widget, Spannable buffer) {
        if (pressedBgSpan != null) {
            buffer.removeSpan(pressedBgSpan);
            pressedBgSpan = null;
        }
        pressedSpan = null;
        Selection.removeSelection(buffer);
        if (textViewPressed) {
            widget.setBackground(oldBackground);
            oldBackground = null;
            textViewPressed = false;
        }
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // A touch beyond the left or right edge of the line's text, such as the empty space after
        // a short line, finds no span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Searching an empty range finds spans that cover the offset. When spans overlap, the
        // first one returned wins.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
