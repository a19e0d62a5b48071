/*
 * Carries one community post so it can be handed between Android components as a Parcelable.
 * writeToParcel flattens the fields into the parcel one by one, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Both sides must change
 * together: adding, removing or reordering a field on one side only shifts every later value and
 * corrupts the copy.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityMoment implements Parcelable {
    public String mid;
    public String accId;
    public String nick;
    public String icon;
    public String cover;
    public String thumbnail;
    public int picsCount;
    public String title;
    public String content;
    public String tags;
    public String sort;
    public String replyAccId;
    public String address;
    /**
     * Neither written nor read by the parcel code, so a copy created from a Parcel always has
     * location null.
     */
    public LocationEntity location;
    public String city;
    public int cityId;
    public int isEssence;
    public int isTop;
    public int isApproved;
    public String viewCount;
    public String collectCount;
    public String commentCount;
    public String upCount;
    public String parentId;
    public String parentType;
    public String timeCreate;
    public String timeUpdate;
    public int isUped;
    public int isCollect;
    public List<String> pics;

    public CommunityMoment() {
    }




    /**
     * Reads each value in the sequence writeToParcel wrote it, for example cityId before city even
     * though city is declared first; each int or String read must match its write call in type as
     * well as position.
     */
    protected CommunityMoment(Parcel in) {
        mid = in.readString();
        accId = in.readString();
        nick = in.readString();
        icon = in.readString();
        cover = in.readString();
        thumbnail = in.readString();
        picsCount = in.readInt();
        title = in.readString();
        content = in.readString();
        tags = in.readString();
        sort = in.readString();
        replyAccId = in.readString();
        address = in.readString();
        cityId = in.readInt();
        city = in.readString();
        isEssence = in.readInt();
        isTop = in.readInt();
        isApproved = in.readInt();
        viewCount = in.readString();
        collectCount = in.readString();
        commentCount = in.readString();
        upCount = in.readString();
        parentId = in.readString();
        parentType = in.readString();
        timeCreate = in.readString();
        timeUpdate = in.readString();
        isUped = in.readInt();
        isCollect = in.readInt();
        // Pairs with writeStringList and yields a new ArrayList, so the copy does not share its
        // list with the source object.
        pics = in.createStringArrayList();
    }

    /**
     * Android looks up this public static final field by name to rebuild instances; newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<CommunityMoment> CREATOR = new Creator<CommunityMoment>() {
        @Override
        public CommunityMoment createFromParcel(Parcel in) {
            return new CommunityMoment(in);
        }

        @Override
        public CommunityMoment[] newArray(int size) {
            return new CommunityMoment[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors, which holds because only
        // strings, ints and a string list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
        dest.writeString(accId);
        dest.writeString(nick);
        dest.writeString(icon);
        dest.writeString(cover);
        dest.writeString(thumbnail);
        dest.writeInt(picsCount);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(tags);
        dest.writeString(sort);
        dest.writeString(replyAccId);
        dest.writeString(address);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeInt(isEssence);
        dest.writeInt(isTop);
        dest.writeInt(isApproved);
        dest.writeString(viewCount);
        dest.writeString(collectCount);
        dest.writeString(commentCount);
        dest.writeString(upCount);
        dest.writeString(parentId);
        dest.writeString(parentType);
        dest.writeString(timeCreate);
        dest.writeString(timeUpdate);
        dest.writeInt(isUped);
        dest.writeInt(isCollect);
        dest.writeStringList(pics);
    }
}
