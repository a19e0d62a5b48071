/*
 * Generic adapter for rows sharing one layout. getView obtains a ViewHolder through
 * ViewHolder.get, passing convertView and the layout id, then hands it with the item to the
 * subclass's convert and returns the holder's view.
 */
package com.evtavel.net.buz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public BaseCommonAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = list;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * A null data list counts as empty rather than failing.
     */
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(this.mContext, convertView, parent, this.mItemLayoutId, position);
    }

    public abstract void convert(ViewHolder viewHolder, T t);

    /**
     * Returns the adapter's own list, so changes to it show only after notifyDataSetChanged.
     */
    public List<T> getmDatas() {
        return this.mDatas;
    }
}
