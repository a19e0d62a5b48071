/*
 * DiffUtil callback for the moment list. List sizes treat null as empty, item identity compares
 * the mid strings, and content equality defers to CircleDetailInfo.equals.
 */
package com.evtavel.net.buz.listener;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.evtavel.net.buz.entity.CircleDetailInfo;

import java.util.List;

/**
 * 动态列表变动前后的比较：同一条动态看 mid，内容不变看是否同一个对象
 */
public class DiffCallBack extends DiffUtil.Callback {

    private List<CircleDetailInfo> oldDatas;
    private List<CircleDetailInfo> newDatas;

    public DiffCallBack(List<CircleDetailInfo> oldDatas, List<CircleDetailInfo> newDatas) {
        this.oldDatas = oldDatas;
        this.newDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as size 0, so DiffUtil never calls the item methods with a position
        // in it.
        return oldDatas == null ? 0 : oldDatas.size();
    }

    @Override
    public int getNewListSize() {
        return newDatas == null ? 0 : newDatas.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals is null-safe: two null mids match, and one null against a non-null does
        // not.
        return TextUtils.equals(oldDatas.get(oldItemPosition).mid, newDatas.get(newItemPosition).mid);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A false result here makes DiffUtil report a change at that position even when the mids
        // match.
        return oldDatas.get(oldItemPosition).equals(newDatas.get(newItemPosition));
    }
}
