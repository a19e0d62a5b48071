/*
 * Groups post images under a shared path prefix in dir, with two lists of SonPicBean. It is both
 * Parcelable and Serializable; the Parcel path writes dir, then pics1, then pics2, and reads them
 * back in that same order, rebuilding each element through SonPicBean.CREATOR.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PicsMatrix implements Parcelable, Serializable{
    public String dir; // 相同前缀的路径(根域名)

    public List<SonPicBean> pics1; // 正常图文帖列表用的普通图片
    public List<SonPicBean> pics2; // 固定3张图片,和需求的3:2比例

    @Override
    public String toString() {
        return "PicsMatrix{" +
                "dir='" + dir + '\'' +
                ", pics1=" + pics1 +
                ", pics2=" + pics2 +
                '}';
    }

    public PicsMatrix(){}

    /**
     * createTypedArrayList needs SonPicBean.CREATOR to rebuild each element, and it returns null
     * where a null list was written, so pics1 or pics2 can come back null.
     */
    protected PicsMatrix(Parcel in) {
        dir = in.readString();
        pics1 = in.createTypedArrayList(SonPicBean.CREATOR);
        pics2 = in.createTypedArrayList(SonPicBean.CREATOR);
    }

    public static final Creator<PicsMatrix> CREATOR = new Creator<PicsMatrix>() {
        @Override
        public PicsMatrix createFromParcel(Parcel in) {
            return new PicsMatrix(in);
        }

        @Override
        public PicsMatrix[] newArray(int size) {
            return new PicsMatrix[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dir);
        dest.writeTypedList(pics1);
        dest.writeTypedList(pics2);
    }

}
