/*
 * Each header and footer gets its own view type, its list index added to TYPE_HEADER_BASE or
 * TYPE_FOOTER_BASE, so onCreateViewHolder can turn a type back into the stored View and wrap it in
 * a FixedViewHolder. Every other type goes to the inner adapter. Binding, attach, detach and
 * recycle reach the inner adapter only for holders it created. The observer registered in the
 * constructor keeps this list in step with the inner adapter's own change notices.
 */
package com.evtavel.net.buz.ui.widget.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and puts header views before and footer views after its items. Positions
 * seen by the inner adapter stay its own (the headers are subtracted), and its change
 * notifications are passed on shifted by the header count. Headers and footers span every column
 * of a staggered grid.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the type bands for the fixed views: a header at index 2 has type 100002, and the
     * first footer has 200000.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    /**
     * This field is never replaced, so the observer the constructor registers on it stays the only
     * link between the two adapters.
     */
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // The observer reads getHeadersCount() at each notice, so it counts headers added later:
        // with two headers, an insert at inner position 0 becomes an insert at position 2.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh, not as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A new header shifts every later position, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    private boolean isFooter(int position) {
        // Any position at or past headers plus inner items is a footer: with 1 header, 5 items and
        // 1 footer, positions 1 to 5 are items and 6 is the footer.
        return position >= headers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerAdapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooter(position)) {
            // The footer index is the position minus headers and inner items, so position 6 above
            // gives 200000 + 0.
            return TYPE_FOOTER_BASE + position - headers.size() - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because footer types are also at least TYPE_HEADER_BASE; tested
        // as a header, type 200000 would give index 100000, fail the size check and be handed to
        // the inner adapter.
        if (viewType >= TYPE_FOOTER_BASE && viewType - TYPE_FOOTER_BASE < footers.size()) {
            return new FixedViewHolder(footers.get(viewType - TYPE_FOOTER_BASE));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headers.size()) {
            return new FixedViewHolder(headers.get(viewType - TYPE_HEADER_BASE));
        }
        // Anything outside both bands is a type the inner adapter returned itself.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive already built, so there is nothing to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headers.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // A fixed view gets full span here when the list uses a staggered grid, since its params
        // exist only once attached; any other holder goes to the inner adapter.
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only holders the inner adapter created are handed back to it.
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Marks a holder as a header or footer; the attach, detach and recycle checks test for this
     * class.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
