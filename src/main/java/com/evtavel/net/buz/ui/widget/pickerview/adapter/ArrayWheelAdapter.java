package com.evtavel.net.buz.ui.widget.pickerview.adapter;

import java.util.List;

/**
 * Wheel adapter over a list of items; the wheel shows each item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * @param length the longest item text the caller expects, in characters; the wheel measures
     *               the items themselves, so it is not kept
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T item) {
        return items.indexOf(item);
    }
}
