/*
 * Wraps the EditText and delete icon from edittext_with_del into one view: typing shows the icon,
 * emptying the text hides it, and tapping the icon clears the field. After each change the text
 * goes to an optional MyAfterTextWatcher, and the public setters forward to the inner EditText.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.listener.MyAfterTextWatcher;

/**
 * @desc 带有删除按钮的输入框
 */
public class EditTextWithDel extends LinearLayout {

    private EditText et;
    private ImageView ivDel;

    private Context context;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor, where every
        // constructor ends up.
        this(context, attrs, -1);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // init must run before addListener, because addListener attaches listeners to the views
        // init finds.
        init();
        addListener();
    }

    private void init(){
        inflate(context, R.layout.edittext_with_del, this);

        et = (EditText) findViewById(R.id.et_with_del);
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ivDel = (ImageView) findViewById(R.id.iv_with_del);
        et.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Done or the Enter key marks the action handled, so TextView's
                // default Done handling, such as hiding the keyboard, doesn't run; other actions
                // return false.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
    }

    private void addListener(){
        ivDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ivDel.setVisibility(GONE);
                // Clearing the text also fires onTextChanged with length 0, which hides the icon
                // again.
                et.setText("");
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(s.length() > 0){
                    ivDel.setVisibility(VISIBLE);
                }else{
                    ivDel.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(listence != null){
                    // Runs after every change, including those from setText and the clear button.
                    listence.myAfterTextChanged(s);
                }
            }
        });
    }

    public void setHint(String hint){
        et.setHint(hint);
    }

    public String getText(){
        return et.getText().toString();
    }

    public void setText(String text){
        et.setText(text);
        // Moves the cursor to the end of the new text.
        et.setSelection(et.getText().toString().length());
    }

    public void setMaxLines(int lines){
        et.setMaxLines(lines);
    }
    public void setMinHeight(int minHeight){
        et.setMinHeight(minHeight);
    }
    public void setMaxHeight(int maxHeight){
        et.setMaxHeight(maxHeight);
    }
    public void setDelVisible(int isVisible){
        ivDel.setVisibility(isVisible);
    }

    public void setMaxLength(int length){
        // Replaces any filters already set with this single length limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void setGravity(int gravity) {
        // LinearLayout's constructor can call setGravity from XML attributes before init has
        // created et, so that early call is skipped.
        if(et == null){
            return;
        }
        et.setGravity(gravity);
        // Only an exact Gravity.TOP adds 20px of top padding, and it zeroes the other sides;
        // combined flags such as TOP|START don't match.
        if(gravity == Gravity.TOP){
            et.setPadding(0, 20, 0, 0);
        }
    }

    private MyAfterTextWatcher listence;
    public void setTextChangedListence(MyAfterTextWatcher listence){
        this.listence = listence;
    }

    public void showSoftInput(){
        new Thread(){
            @Override
            public void run() {
                // Sleeps 200ms off the main thread, then posts to et so the keyboard request and
                // the cursor move run on the UI thread.
                SystemClock.sleep(200);
                et.post(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
                        et.setSelection(et.getText().toString().length());
                    }
                });
            }
        }.start();

    }

}
