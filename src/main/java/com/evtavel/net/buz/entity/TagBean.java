/*
 * Holds a tag label and an int type, with a string constructor that maps codes or names to a
 * label.
 */
package com.evtavel.net.buz.entity;

public class TagBean {
    public int type;// 0=类型，1=排序，3=商铺类型，4=写字楼类型，5=售罄，6=待售，7=在建，8=在租，9=导入房源
    public String tagStr;

    public TagBean(){

    }

    public TagBean(int type, String tagStr) {
        this.type = type;
        this.tagStr = tagStr;
    }

    /**
     * Accepts either a code or a label: "1" to "4" give the same labels as their names, so "2" and
     * "写字楼" both give 写字楼. The five sale-state labels pass through unchanged. Null or any other
     * string leaves tagStr null, and type stays 0 in every case.
     */
    public TagBean(String str){
        if (str == null) return;
        switch (str) {
            case "1":
            case "商铺":
                tagStr = "商铺";
                break;
            case "2":
            case "写字楼":
                tagStr = "写字楼";
                break;
            case "3":
            case "住宅":
                tagStr = "住宅";
                break;
            case "4":
            case "别墅":
                tagStr = "别墅";
                break;
            case "在售":
            case "售罄":
            case "待售":
            case "在建":
            case "在租":
                tagStr = str;
                break;
        }
    }
}
