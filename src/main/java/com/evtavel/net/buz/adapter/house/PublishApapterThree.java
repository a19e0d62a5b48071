/*
 * Adapter over EvtaVelBaseAdapter that passes the context and list to the base class and returns
 * null from getView for every position.
 */
package com.evtavel.net.buz.adapter.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtavel.net.buz.adapter.EvtaVelBaseAdapter;

import java.util.List;

public class PublishApapterThree extends EvtaVelBaseAdapter {
    public PublishApapterThree(Context context, List mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
