/*
 * Groups a list of ImageItemInfoXin records under a tag string, and the tag alone decides
 * identity. equals and hashCode read only tag, so two groups with the same tag but different data
 * compare equal and collapse to one entry in a hash set or as a map key. toString prints the tag
 * and the whole list, which calls each record's own toString.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageItemInfo implements Serializable {

    public String tag;
    public ArrayList<ImageItemInfoXin> data;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A null obj, or any object that is not an ImageItemInfo, fails instanceof and returns false.
     * A null this.tag throws NullPointerException, while a null tag on the other object just gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;//地址相等
        if (!(obj instanceof ImageItemInfo))
            return false;//类型判断
        ImageItemInfo newObj = (ImageItemInfo) obj;
        return this.tag.equals(newObj.tag);//比较内容
    }

    /**
     * Stays consistent with equals by hashing the same single field; a null tag throws
     * NullPointerException here too.
     */
    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    public void setData(ArrayList<ImageItemInfoXin> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ImageItemInfo{" +
                "tag='" + tag + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it needs no enclosing ImageItemInfo. It does not override equals, so two
     * records match only when they are the same object.
     */
    public static class ImageItemInfoXin implements Serializable {

        public String title;//标题 视频
        public String banner;//视频图片
        public String url;//视频地址 视频
        public String duration;//播放次数 视频
        public String name;
        public String img;
        public String room;

        public String buildingNum;
        public String roomStr;
        public String buildArea;

        public String state;
        public String id;
        public String faceTo;
        public String price;
        public String toilet;
        public String kitchen;
        public String hall;
        public String imgUrl;
        public String desc;

        /**
         * banner and desc are left out, so a log line from here never shows them.
         */
        @Override
        public String toString() {
            return "ImageItemInfoXin{" +
                    "name='" + name + '\'' +
                    ", img='" + img + '\'' +
                    ", room='" + room + '\'' +
                    ", hall='" + hall + '\'' +
                    ", toilet='" + toilet + '\'' +
                    ", kitchen='" + kitchen + '\'' +
                    ", price='" + price + '\'' +
                    ", buildArea='" + buildArea + '\'' +
                    ", faceTo='" + faceTo + '\'' +
                    ", state='" + state + '\'' +
                    ", id='" + id + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", duration='" + duration + '\'' +
                    ", buildingNum='" + buildingNum + '\'' +
                    ", roomStr='" + roomStr + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
