/*
 * Record for one decoration case, with text details, coordinates, media links, picture data and
 * the posting user; fields are public, and toString renders part of them as one line.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.PicBean;
import com.evtavel.net.buz.entity.PicsMatrix;

import java.util.List;

public class DecorationEntity {

    public String title;
    public String style;
    public String function;
    public String part;
    public String address;
    public String timeCreate;
    public String content;
    public String id;
    public String uId;
    public String thumbnail;
    public String cover;
    public int picsCount;
    /**
     * lat and lon are doubles that read 0.0 when unset, and 0.0 is also a real coordinate, so it
     * cannot mark absence.
     */
    public double lat;
    public double lon;
    public PicsMatrix picsMatrix;
    public UserEntity user;
    public String videoUrl;
    public String videoImage;
    public String vrUrl;
    public String vrImage;
    public String vrTitle;

    public String panoramicUrl;
    public String panoramicImage;
    public String panoramicTitle;
    public String phone;
    public String companyName;

    public List<PicBean> image;

    /**
     * UserEntity is an inner, non-static class, so an instance needs an enclosing
     * DecorationEntity. It defines no toString, so the user part of DecorationEntity.toString
     * shows the default class name and hash code, or null when unset.
     */
    public class UserEntity {
        public String uId;
        public String nickname;
        public String icon;
        public String accId;
    }

    /**
     * Lists title through image in declaration order but leaves out videoUrl, videoImage, the vr
     * and panoramic fields, phone and companyName. String fields appear in single quotes, so a
     * null title prints as title='null'.
     */
    @Override
    public String toString() {
        return "DecorationEntity{" +
                "title='" + title + '\'' +
                ", style='" + style + '\'' +
                ", function='" + function + '\'' +
                ", part='" + part + '\'' +
                ", address='" + address + '\'' +
                ", timeCreate='" + timeCreate + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", uId='" + uId + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", cover='" + cover + '\'' +
                ", picsCount=" + picsCount +
                ", lat=" + lat +
                ", lon=" + lon +
                ", picsMatrix=" + picsMatrix +
                ", user=" + user +
                ", image=" + image +
                '}';
    }
}
