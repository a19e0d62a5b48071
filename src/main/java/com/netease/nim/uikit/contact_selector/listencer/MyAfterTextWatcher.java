/*
 * Lets a subclass react to finished text edits by implementing myAfterTextChanged only. The before
 * and on change callbacks do nothing, and afterTextChanged forwards the editable unchanged.
 */
package com.netease.nim.uikit.contact_selector.listencer;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class MyAfterTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        myAfterTextChanged(editable);
    }

    public abstract void myAfterTextChanged(Editable editable);
}
