/*
 * Pairs a memo text with a mobile number and makes the pair Parcelable, so it can be passed
 * between Android components.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactBean implements Parcelable {
    public String memo;

    public String mobile;

    public ContactBean() {}

    /**
     * Reads memo then mobile, matching the order writeToParcel writes them; swapping either side
     * alone would swap the two values in the copy.
     */
    protected ContactBean(Parcel in) {
        memo = in.readString();
        mobile = in.readString();
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memo);
        dest.writeString(mobile);
    }
}
