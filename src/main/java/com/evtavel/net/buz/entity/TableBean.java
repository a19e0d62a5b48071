/*
 * Holds a tag code and an icon and is both Parcelable and Serializable. writeToParcel writes tag
 * before icon, and the Parcel constructor reads them in that same order, which differs from the
 * order the fields are declared in.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TableBean implements Parcelable, Serializable {
    public String icon;
    public String tag; // 1=顶，2=评论，3回复，4抄送，5接收推送

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.icon);
    }

    public TableBean(){ }

    /**
     * Both values are strings, so reading icon first would silently swap them instead of failing.
     */
    protected TableBean(Parcel in) {
        this.tag = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<TableBean> CREATOR = new Creator<TableBean>() {
        @Override
        public TableBean createFromParcel(Parcel source) {
            return new TableBean(source);
        }

        @Override
        public TableBean[] newArray(int size) {
            return new TableBean[size];
        }
    };
}
