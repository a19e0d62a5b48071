/*
 * A LinearLayout that an adapter fills with items. setAdapter passes this view to the adapter's
 * bindListView. The item click listener is stored here, and code can read it back through
 * getOnItemClickListener.
 */
package com.evtavel.net.buz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtavel.net.buz.adapter.circle.BaseCommuntityListViewAdapter;

public class CommuntityListView extends LinearLayout {

	private OnItemClickListener mOnItemClickListener;

	public CommuntityListView(Context context) {
		super(context);
	}

	public CommuntityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommuntityListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAdapter(BaseCommuntityListViewAdapter adapter) {
		// Binding is left entirely to the adapter, and this view keeps no reference to it.
		adapter.bindListView(this);
	}

	public void setOnItemClick(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

}
