/*
 * Describes a group member that Android can pass between components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same seven fields in the same order, because a parcel
 * holds values by position, not by name.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {
    public String alias;
    public String accId;
    public String icon;
    public String nick;
    public int position;
    public int state;
    /**
     * 禁言和解禁,同样的
     */
    public int mute;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accId);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeInt(this.state);
        dest.writeString(this.alias);
        dest.writeInt(this.mute);
        dest.writeInt(this.position);
    }

    public Member() {
    }

    /**
     * Reads accId, nick, icon, state, alias, mute and position exactly as writeToParcel wrote
     * them; changing the order on only one side puts values in the wrong fields.
     */
    protected Member(Parcel in) {
        this.accId = in.readString();
        this.nick = in.readString();
        this.icon = in.readString();
        this.state = in.readInt();
        this.alias = in.readString();
        this.mute = in.readInt();
        this.position = in.readInt();
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
