/* Stand-in for the zhy base-rvadapter ItemViewDelegate (not served): one row type of a MultiItemTypeAdapter. */
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
