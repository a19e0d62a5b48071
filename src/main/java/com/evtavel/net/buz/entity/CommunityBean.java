/*
 * Parcelable community list entry made of string fields and the int memState. The Parcel
 * constructor reads in the same order writeToParcel writes, and that order differs from
 * declaration order: memState goes last, after momentCount. A new field must be added at the same
 * position in both methods, or every later value shifts.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityBean implements Parcelable {

    public String id;
    public String name;
    public String nFirst;
    public String icon;
    public String intro;
    public String lastMoment;
    public String isIn;
    public int memState;
    public String momentCount;

    /**
     * Empty constructor for filling the fields one by one; the strings stay null and memState
     * stays 0.
     */
    public CommunityBean() {
    }

    protected CommunityBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        nFirst = in.readString();
        icon = in.readString();
        intro = in.readString();
        lastMoment = in.readString();
        isIn = in.readString();
        momentCount = in.readString();
        memState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nFirst);
        dest.writeString(icon);
        dest.writeString(intro);
        dest.writeString(lastMoment);
        dest.writeString(isIn);
        dest.writeString(momentCount);
        dest.writeInt(memState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable under this exact name to rebuild single items and arrays.
     */
    public static final Creator<CommunityBean> CREATOR = new Creator<CommunityBean>() {
        @Override
        public CommunityBean createFromParcel(Parcel in) {
            return new CommunityBean(in);
        }

        @Override
        public CommunityBean[] newArray(int size) {
            return new CommunityBean[size];
        }
    };
}
