/*
 * Classifies a house-type code string by comparing it with fixed code values through
 * TextUtils.equals, which treats a null against a literal as unequal, so every is* check returns
 * false for null. getNameByType runs several of these checks in turn to pick a display label for
 * the code.
 */
package com.evtavel.net.buz.util;

import android.text.TextUtils;

public class HouseTypeTool {

    public static boolean isNewHouse(String houseType) {
        return TextUtils.equals("6001", houseType);
    }

    public static boolean isSecoundHouse(String houseType) {
        return TextUtils.equals("3001", houseType);
    }

    public static boolean isXieZiLou(String houseType) {
        return TextUtils.equals("2012", houseType) || TextUtils.equals("2011", houseType);
    }

    public static boolean isZuHouse(String houseType) {
        return TextUtils.equals("3002", houseType) || TextUtils.equals("3012", houseType) || TextUtils.equals("3022", houseType);
    }

    public static boolean isShangPu(String houseType) {
        return TextUtils.equals("1002", houseType) || TextUtils.equals("1001", houseType);
    }

    /**
     * Accepts exactly the union of the codes checked by isHaoZhai and isBieShu, so the three
     * methods must be changed together.
     */
    public static boolean isHaoZhaiBieShu(String houseType) {
        return TextUtils.equals("3052", houseType) || TextUtils.equals("3051", houseType)
                || TextUtils.equals("3042", houseType) || TextUtils.equals("3041", houseType);
    }

    public static boolean isHaoZhai(String houseType) {
        return TextUtils.equals("3052", houseType) || TextUtils.equals("3051", houseType);
    }

    public static boolean isBieShu(String houseType) {
        return TextUtils.equals("3042", houseType) || TextUtils.equals("3041", houseType);
    }

    public static boolean isChangCangTu(String houseType) {
        // The third character of every accepted code is 1, 2 or 3, which getNameByType reads to
        // choose the label.
        return TextUtils.equals("4012", houseType) || TextUtils.equals("4011", houseType)
                || TextUtils.equals("4022", houseType) || TextUtils.equals("4021", houseType)
                || TextUtils.equals("4032", houseType) || TextUtils.equals("4031", houseType);
    }

    public static boolean isChanYeXinQu(String houseType){
        return TextUtils.equals("7001", houseType);
    }

    /**
     * Returns an empty string for null and for any code that none of the checks below match.
     */
    public static String getNameByType(String houseType) {
        String typeName = "";
        if (houseType == null) return "";
        {
            if (isSecoundHouse(houseType)) typeName = "二手房";
            if (isChangCangTu(houseType)) {
                // Example: "4021" gives substring(2, 3) = "2" and so "土地"; "4031" gives "3" and
                // "仓库". The code sets tested here do not overlap, so at most one check assigns
                // typeName.
                switch (houseType.substring(2, 3)) {
                    case "1":
                        typeName = "厂房";
                        break;
                    case "2":
                        typeName = "土地";
                        break;
                    case "3":
                        typeName = "仓库";
                        break;
                }
            }
            if (isChanYeXinQu(houseType)) typeName = "产业新区";
            if (isZuHouse(houseType)) typeName = "租房";
            if (isZuHouse(houseType)) typeName = "租房";
            if (isShangPu(houseType)) typeName = "商铺";
        }
        return typeName;
    }
}
