/*
 * Adapts a list of items into ListView rows and stores selection state that subclasses can read
 * when they build rows. getCount and getItem read the data list directly, so a list must be
 * supplied through a constructor or setData before the view asks for rows. Each setter that
 * changes the data, the selected index or the selected list calls notifyDataSetChanged so that the
 * attached view redraws.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class EvtaVelBaseAdapter<T> extends BaseAdapter {

    protected List<T> data;
    protected Context ctx;
    protected LayoutInflater inflater;
    /**
     * -1 means no row is selected; setSelectItem stores any int without a range check.
     */
    protected int selectItem = -1;
    protected List<T> selectedData = null;
    protected boolean isChecked = false;

    public EvtaVelBaseAdapter(Context ctx) {
        super();
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public EvtaVelBaseAdapter(Context ctx, List<T> datas) {
        super();
        this.ctx = ctx;
        this.data = datas;
        inflater = LayoutInflater.from(ctx);
    }

    public EvtaVelBaseAdapter(Context ctx, List<T> datas, boolean isChecked) {
        super();
        this.ctx = ctx;
        this.data = datas;
        this.isChecked = isChecked;
        inflater = LayoutInflater.from(ctx);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectedData(List<T> selectedData) {
        this.selectedData = selectedData;
        notifyDataSetChanged();
    }

    public List<T> getSelectedData() {
        if (selectedData != null) return selectedData;
        return null;
    }

    /**
     * Assigned only through setListView and read back only through getListView.
     */
    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public ListView getListView() {
        return listView;
    }

    public List<T> getData() {
        return data;
    }

}
