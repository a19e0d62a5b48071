/*
 * Describes one image: its URL, its width and height, and two int fields, dw and dh. It implements
 * Parcelable, writing and reading all five fields in one fixed order, and it is also Serializable,
 * which lets PicsMatrix hold it on either path.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SonPicBean implements Parcelable, Serializable{
    public String url;
    public int width;
    public int height;

    public int dw; // 本地赋值
    public int dh; // 本地赋值

    @Override
    public String toString() {
        return "SonPicBean{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", dw=" + dw +
                ", dh=" + dh +
                '}';
    }

    public SonPicBean(){
    }

    /**
     * The field order must match writeToParcel: url, width, height, dw, dh. A mismatch shifts
     * every later int into the wrong field without any error.
     */
    protected SonPicBean(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        dw = in.readInt();
        dh = in.readInt();
    }

    public static final Creator<SonPicBean> CREATOR = new Creator<SonPicBean>() {
        @Override
        public SonPicBean createFromParcel(Parcel in) {
            return new SonPicBean(in);
        }

        @Override
        public SonPicBean[] newArray(int size) {
            return new SonPicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(dw);
        dest.writeInt(dh);
    }
}
