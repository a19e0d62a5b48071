package com.evtavel.net.buz.activity.activity_house;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * One tag of a TagListView: a checkable text chip without the check box mark. Whether a tap
 * toggles its checked state is set by setCheckEnable; with checking off it only reports clicks.
 */
public class TagView extends AppCompatCheckBox {

    private boolean mCheckEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A tag shows its text and background only.
        setButtonDrawable(null);
    }

    public void setCheckEnable(boolean checkEnable) {
        mCheckEnable = checkEnable;
    }

    @Override
    public void toggle() {
        // A click toggles only when checking is enabled; the click listener is called either way.
        if (mCheckEnable) {
            super.toggle();
        }
    }
}
