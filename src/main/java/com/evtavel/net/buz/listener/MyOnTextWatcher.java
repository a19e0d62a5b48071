/*
 * Lets a subclass implement only myOnTextChanged, which gets the same four arguments as
 * onTextChanged; the before and after callbacks are empty.
 */
package com.evtavel.net.buz.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 带参数的
 */

public abstract class MyOnTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing one character at offset 3 arrives here as start 3, before 0 and
        // count 1.
        myOnTextChanged(s,start,before,count);
    }

    public abstract void myOnTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {

    }
}
