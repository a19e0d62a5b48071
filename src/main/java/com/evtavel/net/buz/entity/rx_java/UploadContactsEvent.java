/*
 * Progress event for the contacts upload: a percentage, one page of User entries, and two flags.
 */
package com.evtavel.net.buz.entity.rx_java;

import com.evtavel.net.buz.entity.User;

import java.util.List;

/**
 * 上传通讯录接口的执行
 */
public class UploadContactsEvent {

    /**
     * 压缩包的上传过程 显示的百分比
     */
    public int mProgress;
    /**
     * 分页出来的数据
     */
    public List<User> mDataList;
    /**
     * 单独需要的一个字段 标示开始的时候百分比隐藏
     */
    public boolean mIsFinish;

    public boolean mIsOk;

    public UploadContactsEvent() {
        super();
    }

    /**
     * The flags arrive isOk first, then isFinish, which is the reverse of their declaration order.
     */
    public UploadContactsEvent(int progress, List<User> dataList, boolean isOk, boolean isFinish) {
        super();
        mProgress = progress;
        mDataList = dataList;
        mIsFinish = isFinish;
        mIsOk = isOk;
    }
}
