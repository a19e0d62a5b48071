/*
 * Models one moment or post in a circle: author, content, media, location, counters and per-viewer
 * flags. It is filled field by field, through the long constructor, or from a Parcel.
 * writeToParcel and the Parcel constructor are a pair that must list the same fields in the same
 * order with matching read and write calls. Only that subset survives a parcel round trip; other
 * fields such as name, id, location and picsMatrix come back null or zero. The class is also
 * Serializable, which covers every non-transient field instead.
 */
package com.evtavel.net.buz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CircleDetailInfo implements Parcelable, Serializable {

    public String duration;
    public String typeId;
    public String intro;
    public String name;
    public String id;
    public String image;
    public String parentId;
    public String positionId;
    public List<String> tag;
    public String listImage;
    public String commentsCount;
    public String mid;
    public String cover;
    public String gender;
    public String videoUrl;
    public String type;
    public String thumbPic;
    public String address;
    public String sort;
    public int viewCount;
    public String thumbnail;
    public String shareUrl;
    public String price;
    public String updated_at;
    public String accId;
    public String author;
    public String nick;
    public String lookNumber;
    public String generation;
    public String title;
    public String icon;
    public String parentType;
    public String tags;
    public int isCollect;
    public int isMuted;
    public int isUped;
    /**
     * commentCount and commentsCount are both strings and both parceled; the constructor sets each
     * one from its own argument.
     */
    public String commentCount;
    public String timeUpdate;
    public String flag;
    public String timeCreate;
    public String source;
    public PicsMatrix picsMatrix;
    public String articleTypeId;
    public String upsCount;
    public LocationEntity location;
    public String cityId;
    public String vid;
    public String parentName;
    public String upCount;
    public int isEssence;
    public String momentType;
    public String content;
    public List<TableBean> relation;
    public String clickNumber;

    public String replyAccId;

    public String imgUrl;
    public String city;
    public int isTop;
    public int collectCount;
    public List<String> pics;
    public int picsCount;

    /**
     * Leaves every field at its default, so the caller fills the fields one by one.
     */
    public CircleDetailInfo() {
    }

    /**
     * Copies the given values; fields without a parameter, such as sort, city, cityId, parentType
     * and collectCount, stay null or zero.
     */
    public CircleDetailInfo(String parentName, String momentType, String type, String price,
                            PicsMatrix picsMatrix, String generation, String gender, int isMuted,
                            String commentCount, String upCount, List<TableBean> relation, String mid,
                            String accId, String nick, String icon, List<String> pics, String cover,
                            String thumbPic, String title, String content, String tags, String shareUrl,
                            LocationEntity location, String address, String parentId, int isEssence, int isTop,
                            int viewCount, String commentsCount, String upsCount, String timeCreate, String timeUpdate,
                            int picsCount, int isUped, int isCollect) {
        this.commentCount = commentCount;
        this.parentName = parentName;
        this.upCount = upCount;
        this.momentType = momentType;
        this.price = price;
        this.type = type;
        this.relation = relation;
        this.generation = generation;
        this.mid = mid;
        this.gender = gender;
        this.isMuted = isMuted;
        this.accId = accId;
        this.nick = nick;
        this.icon = icon;
        this.pics = pics;
        this.shareUrl = shareUrl;

        this.cover = cover;
        this.thumbPic = thumbPic;
        this.title = title;
        this.content = content;
        this.tags = tags;
        this.location = location;
        this.picsMatrix = picsMatrix;
        this.address = address;
        this.parentId = parentId;
        this.isEssence = isEssence;
        this.isTop = isTop;
        this.viewCount = viewCount;
        this.commentsCount = commentsCount;
        this.upsCount = upsCount;
        this.timeCreate = timeCreate;
        this.timeUpdate = timeUpdate;
        this.picsCount =picsCount;
        this.isUped=isUped;
        this.isCollect=isCollect;

    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. A Parcel has no field names, so
     * adding or reordering a read here without the matching write shifts every later value, for
     * example reading isEssence from the bytes of a string.
     */
    protected CircleDetailInfo(Parcel in) {
        mid = in.readString();
        type = in.readString();
        parentName = in.readString();

        momentType = in.readString();
        price = in.readString();
        generation = in.readString();
        accId = in.readString();
        nick = in.readString();
        icon = in.readString();
        thumbPic = in.readString();
        title = in.readString();
        content = in.readString();
        tags = in.readString();
        sort = in.readString();
        replyAccId = in.readString();
        address = in.readString();
        cityId = in.readString();
        city = in.readString();
        isEssence = in.readInt();
        isTop = in.readInt();
        viewCount = in.readInt();
        gender = in.readString();
        collectCount = in.readInt();
        commentsCount = in.readString();
        upsCount = in.readString();
        parentId = in.readString();
        parentType = in.readString();
        timeCreate = in.readString();
        timeUpdate = in.readString();
        // createStringArrayList mirrors writeStringList and returns null when a null list was
        // written.
        pics = in.createStringArrayList();
        picsCount = in.readInt();
        isUped = in.readInt();
        isCollect = in.readInt();
        shareUrl = in.readString();
        cover = in.readString();
        commentCount = in.readString();
        upCount =in.readString();
        isMuted = in.readInt();
        // readArrayList resolves element classes with TableBean's class loader; the result is an
        // untyped ArrayList assigned to a typed list.
        relation = in.readArrayList(TableBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; the framework finds it by this exact public static name
     * to rebuild single instances and arrays.
     */
    public static final Creator<CircleDetailInfo> CREATOR = new Creator<CircleDetailInfo>() {
        @Override
        public CircleDetailInfo createFromParcel(Parcel in) {
            return new CircleDetailInfo(in);
        }

        @Override
        public CircleDetailInfo[] newArray(int size) {
            return new CircleDetailInfo[size];
        }


    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcel subset and ignores the flags argument. isEssence, isTop, viewCount,
     * collectCount, picsCount, isUped, isCollect and isMuted go as ints, and the rest go as
     * strings or lists.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mid);
        parcel.writeString(type);
        parcel.writeString(parentName);
        parcel.writeString(momentType);
        parcel.writeString(price);
        parcel.writeString(generation);
        parcel.writeString(accId);
        parcel.writeString(nick);
        parcel.writeString(icon);
        parcel.writeString(thumbPic);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(tags);
        parcel.writeString(sort);
        parcel.writeString(replyAccId);
        parcel.writeString(address);
        parcel.writeString(cityId);
        parcel.writeString(city);
        parcel.writeInt(isEssence);
        parcel.writeInt(isTop);
        parcel.writeInt(viewCount);
        parcel.writeString(gender);
        parcel.writeInt(collectCount);
        parcel.writeString(commentsCount);
        parcel.writeString(upsCount);
        parcel.writeString(parentId);
        parcel.writeString(parentType);
        parcel.writeString(timeCreate);
        parcel.writeString(timeUpdate);
        // A null pics list is written as a null marker and read back as null, not as an empty
        // list.
        parcel.writeStringList(pics);
        parcel.writeInt(picsCount);
        parcel.writeInt(isUped);
        parcel.writeInt(isCollect);
        parcel.writeString(shareUrl);
        parcel.writeString(cover);
        parcel.writeString(commentCount);
        parcel.writeString(upCount);
        parcel.writeInt(isMuted);
        // writeList writes each element through Parcel.writeValue, so each TableBean must be a
        // type writeValue accepts, such as Parcelable or Serializable, or the write throws.
        parcel.writeList(relation);
    }
}
