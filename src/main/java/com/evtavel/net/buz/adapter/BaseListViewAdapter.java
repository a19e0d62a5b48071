/*
 * Template for ListView adapters in which subclasses supply the row layout, build a holder for a
 * newly inflated row and bind an item into it. getView inflates only when no convertView is given
 * and keeps the holder in the view's tag for reuse.
 */
package com.evtavel.net.buz.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	
	public List<T> mList = new ArrayList<>();
	private ListView mListView;
	protected boolean hasOnLine;


	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	public void hasOnLine(boolean hasOnLine) {
		this.hasOnLine = hasOnLine;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Remembers the first ListView parent so getListView can return it.
		if (mListView == null && (parent instanceof ListView)) {
			mListView = (ListView) parent;
		}
		Object viewHolder = null;
		// A recycled view keeps its tagged holder, so showItemData receives a holder built for the
		// layout that view was first inflated with.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), getItemLayoutId(position), null);
			viewHolder = createViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}

		showItemData(viewHolder, position, mList.get(position));

		return convertView;
	}

	/**
	 * Copies into the existing list; a null argument is ignored and no change is signalled.
	 */
	public void setData(List<T> list) {
		if (mList != null && list != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<T> getAdapterList() {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		return mList;
	}

	public ListView getListView() {
		return mListView;
	}

	public abstract Object createViewHolder(View convertView, int position);

	public abstract int getItemLayoutId(int position);

	public abstract void showItemData(Object viewHolder, int position, T model);
}
