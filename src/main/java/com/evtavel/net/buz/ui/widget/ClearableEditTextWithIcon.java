/*
 * Adds an optional left icon and a right-side clear button to an EditText. The view watches its
 * own text and touches: every text change shows the clear drawable when there is text and removes
 * it when the text is empty, and an ACTION_UP inside the clear drawable's area empties the field.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evtavel.net.buz.R;

/**
 * 带有删除icon
 */
public class ClearableEditTextWithIcon extends EditText implements View.OnTouchListener, TextWatcher {
    private Drawable icon;
    /**
     * The field initializer runs after the EditText super constructor, so getResources() is
     * available here; init() then sets the bounds.
     */
    private Drawable deleteImage = getResources().getDrawable(R.mipmap.chahao);
    /**
     * Once this flag is set, manageClearButton returns at once, so the compound drawables are no
     * longer updated by text changes, setIconResource or setDeleteImage.
     */
    private boolean  hidDeleIcon = false;
    public ClearableEditTextWithIcon(Context context) {
        super(context);
        init();
    }
    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void hidDelIcon(){
        hidDeleIcon=true;
    }
    private void init() {
        this.setOnTouchListener(this);
        this.addTextChangedListener(this);
        // setCompoundDrawables needs bounds already set on each drawable, so every drawable gets
        // its intrinsic size before use.
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        manageClearButton();
    }

    public void setIconResource(int rid) {
        icon = getResources().getDrawable(rid);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        manageClearButton();
    }

    public void setDeleteImage(int id) {
        deleteImage = getResources().getDrawable(id);
        deleteImage.setBounds(0, 0, deleteImage.getIntrinsicWidth(), deleteImage.getIntrinsicHeight());
        manageClearButton();
    }

    private void manageClearButton() {
        if(hidDeleIcon){
            return;
        }
        if (this.getText().toString().equals("")) {
            removeClearButton();
        } else {
            addClearButton();
        }
    }

    private void removeClearButton() {
        // The right drawable is cleared while the top and bottom ones are kept; the left slot
        // always takes icon, which is null until setIconResource is called.
        this.setCompoundDrawables(icon, this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]);

    }

    private void addClearButton() {
        this.setCompoundDrawables(icon, this.getCompoundDrawables()[1], deleteImage, this.getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no right drawable there is no clear button to hit, so the touch is left to the
        // normal EditText handling.
        if (getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;


        // The hit zone is the strip of the clear drawable's width just inside the right padding.
        // Example: width 600, right padding 20 and a 40 px drawable mean taps with x above 540
        // clear the text.
        if (event.getX() > this.getWidth() - this.getPaddingRight() - deleteImage.getIntrinsicWidth()) {
            this.setText("");
            this.removeClearButton();
        }


        // Returning false lets EditText still handle the touch, so focus and cursor placement work
        // as usual.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the setText("") from a clear tap.
        manageClearButton();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
