package com.evtavel.net.buz.adapter.circle;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the RecyclerView adapters that keep their items in one list. datas starts empty and
 * setDatas replaces it; subclasses count and bind from it.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> datas = new ArrayList<>();

    /**
     * Replaces the items (the list itself is kept, not copied) and redraws the list.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }
}
