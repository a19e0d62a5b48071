/*
 * LinearLayoutManager subclass for the moment list that only passes the arguments through to the
 * parent constructor and adds no behaviour.
 */
package com.evtavel.net.buz.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 动态列表用的 LinearLayoutManager
 */
public class IMomentLinearLayoutManager extends LinearLayoutManager {

    public IMomentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
