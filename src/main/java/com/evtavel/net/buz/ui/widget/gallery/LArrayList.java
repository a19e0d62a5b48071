package com.evtavel.net.buz.ui.widget.gallery;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 图片路径列表，大小改变时通知监听（相册用它更新“预览(n)”按钮）。
 * <p>
 * The element type is bounded by String, so a raw LArrayList still hands out paths as Strings
 * from get().
 */
public class LArrayList<E extends String> extends ArrayList<E> {

    private Runnable onSizeChangedListener;

    public void setOnSizeChangedListener(Runnable listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    public E get(int index) {
        return super.get(index);
    }

    @Override
    public boolean add(E e) {
        boolean changed = super.add(e);
        notifySizeChanged();
        return changed;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        notifySizeChanged();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = super.addAll(c);
        if (changed) {
            notifySizeChanged();
        }
        return changed;
    }

    @Override
    public E remove(int index) {
        E removed = super.remove(index);
        notifySizeChanged();
        return removed;
    }

    @Override
    public boolean remove(Object o) {
        boolean changed = super.remove(o);
        if (changed) {
            notifySizeChanged();
        }
        return changed;
    }

    @Override
    public void clear() {
        boolean wasEmpty = isEmpty();
        super.clear();
        if (!wasEmpty) {
            notifySizeChanged();
        }
    }

    private void notifySizeChanged() {
        if (onSizeChangedListener != null) {
            onSizeChangedListener.run();
        }
    }
}
