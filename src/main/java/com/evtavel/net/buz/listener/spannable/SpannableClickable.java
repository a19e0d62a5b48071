/*
 * Provides a clickable text span drawn in a chosen color resource, R.color.colorBackground by
 * default, with no underline or shadow; a subclass's single onClick(View) satisfies both
 * ClickableSpan and View.OnClickListener.
 */
package com.evtavel.net.buz.listener.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.util.Tool;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {
    private int textColorId = R.color.colorBackground;

    public SpannableClickable() {
    }

    /**
     * mTextColorId must be a color resource id, because updateDrawState resolves it through
     * getResources().getColor.
     */
    public SpannableClickable(int mTextColorId) {
        super();
        this.textColorId = mTextColorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass runs first, so its link color and underline are then overridden by the
        // lines below.
        super.updateDrawState(ds);
        ds.setColor(Tool.getContext().getResources().getColor(textColorId));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
