/*
 * Holds one chat group's data: announcement, member list, join and mute settings, owner details
 * and counts, all as strings except the members list. Most fields are private behind plain getter
 * and setter pairs that store and return references without copying. communityName, parentType and
 * city are public and have no accessors. Field declarations are spread between the accessors, so
 * the full set is easier to find by searching than by reading top down.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class GroupInfo {
    private String announcement;
    private List<User> members;
    private String joinMode;
    private String icons;
    /**
     * A String here, unlike the int isIn used by CommunityMember and FindCircleInfo.
     */
    private String isIn;

    public String getIsIn() {
        return isIn;
    }

    public void setIsIn(String isIn) {
        this.isIn = isIn;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Declared after its accessors; like every field here, it stays null until set.
     */
    private String count;

    public String getOwnerNick() {
        return ownerNick;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public String getOwnerIcon() {
        return ownerIcon;
    }

    public void setOwnerIcon(String ownerIcon) {
        this.ownerIcon = ownerIcon;
    }

    private String ownerIcon;
    private String ownerNick;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getJoinMode() {
        return joinMode;
    }

    public void setJoinMode(String joinMode) {
        this.joinMode = joinMode;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAnn() {
        return ann;
    }

    public void setAnn(String ann) {
        this.ann = ann;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this group's
     * members; it is null until setMembers is called.
     */
    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    private String c;
    private String visible;
    private String tid;
    private String owner;
    private String ann;
    private String name;
    private String join;
    private String nick;
    private String mute;

    /**
     * Accessed directly as fields, so any copying or mapping code that works only through the
     * getters will not carry these three.
     */
    public String communityName;
    public String parentType;
    public String city;
}
