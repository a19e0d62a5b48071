/*
 * Lets a subclass watch text changes by implementing only myAfterTextChanged: the before and
 * during callbacks are empty, and afterTextChanged passes the final Editable straight through.
 */
package com.evtavel.net.buz.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 自定义edittext内容监听
 */

public abstract class MyAfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        myAfterTextChanged(s);
    }

    public abstract void myAfterTextChanged(Editable s);
}
