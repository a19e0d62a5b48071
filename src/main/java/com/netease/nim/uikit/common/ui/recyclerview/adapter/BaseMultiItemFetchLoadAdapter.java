package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for a list of items of several view types, each drawn by its own item
 * holder. When the first item is shown and fetching is on, the fetch listener is asked for the items
 * before it (older history); fetchMoreComplete puts them at the top.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.ItemViewHolder> {

    /**
     * Draws one item: makes its view once, then binds items to it.
     */
    public interface ItemHolder<T> {
        View onCreateView(ViewGroup parent);

        void onBind(T item, int position);
    }

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ItemHolder holder;

        ItemViewHolder(View itemView, ItemHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    protected final Context context;
    protected final List<T> data;
    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetchMoreEnabled;
    private boolean fetching;

    public BaseMultiItemFetchLoadAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getViewType(T item);

    protected abstract ItemHolder<T> createItemHolder(int viewType);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder<T> holder = createItemHolder(viewType);
        return new ItemViewHolder(holder.onCreateView(parent), holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder, int position) {
        viewHolder.holder.onBind(data.get(position), position);
        if (position == 0 && fetchMoreEnabled && !fetching && fetchMoreListener != null) {
            fetching = true;
            // not while the list is laying out
            viewHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    fetchMoreListener.onFetchMoreRequested();
                }
            });
        }
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnabled = enable;
    }

    /**
     * The fetched items go on top; none fetched ends fetching.
     */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older.isEmpty()) {
            fetchMoreEnabled = false;
            return;
        }
        data.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    public void fetchMoreEnd() {
        fetching = false;
        fetchMoreEnabled = false;
    }
}
