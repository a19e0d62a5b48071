/*
 * Mirrors a nested parameter structure: a list of files, a JSON part and a string map in which
 * every key holds a list of strings. The string map uses Gson's SerializedName to bind bracketed
 * keys such as room[0] and totalPrice[0][maxPrice], which are not valid Java identifiers, to plain
 * field names. All state sits in private fields behind getters and setters that store and return
 * the same list instances with no checks.
 */
package com.evtavel.net.buz.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PamersBean {

    /**
     * Because of the wildcard element type, code reading this list can treat elements only as
     * Object, and it cannot add anything to it except null.
     */
    private List<?> fileList;
    private JsonBean json;
    private StringMapBean stringMap;

    public List<?> getFileList() {
        return fileList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getFileList.
     */
    public void setFileList(List<?> fileList) {
        this.fileList = fileList;
    }

    public JsonBean getJson() {
        return json;
    }

    public void setJson(JsonBean json) {
        this.json = json;
    }

    public StringMapBean getStringMap() {
        return stringMap;
    }

    public void setStringMap(StringMapBean stringMap) {
        this.stringMap = stringMap;
    }

    public static class JsonBean {

        /**
         * NameValuePairsBean declares no fields, so Gson drops any keys found under nameValuePairs
         * and keeps only an empty object.
         */
        private NameValuePairsBean nameValuePairs;

        public NameValuePairsBean getNameValuePairs() {
            return nameValuePairs;
        }

        public void setNameValuePairs(NameValuePairsBean nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
        }

        public static class NameValuePairsBean {
        }
    }

    /**
     * Every field is a List<String>, so each key carries a list of values even when it holds just
     * one.
     */
    public static class StringMapBean {
        private List<String> accId;
        private List<String> access_token;
        private List<String> businessAreaId;
        private List<String> c;
        private List<String> cityId;
        private List<String> ci;
        private List<String> pg;
        private List<String> tpId;
        private List<String> type;
        private List<String> ps;

        /**
         * SerializedName binds the JSON key sellState[0] here; without it Gson would look for a
         * key named sellState0.
         */
        @SerializedName("sellState[0]")
        private List<String> sellState0;
        @SerializedName("room[0]")
        private List<String> room0;
        /**
         * Gson matches the exact key text, so the field can be renamed freely, but any change to
         * the annotation string stops this value from binding.
         */
        @SerializedName("totalPrice[0][maxPrice]")
        private List<String> totalPriceMaxPrice;
        @SerializedName("totalPrice[0][minPrice]")
        private List<String> totalPriceMinPrice;
        /**
         * room[0] and room[1] are distinct keys, each needing its own field; a room[2] key would
         * find no field and be skipped.
         */
        @SerializedName("room[1]")
        private List<String> room1;

        /**
         * With no annotation, Gson's default naming uses the field names city and cityAreaId as
         * the keys.
         */
        private List<String> city;
        private List<String> cityAreaId;

        public List<String> getCityAreaId() {
            return cityAreaId;
        }

        public void setCityAreaId(List<String> cityAreaId) {
            this.cityAreaId = cityAreaId;
        }

        public List<String> getTpId() {
            return tpId;
        }

        public void setTpId(List<String> tpId) {
            this.tpId = tpId;
        }

        public List<String> getPs() {
            return ps;
        }

        public void setPs(List<String> ps) {
            this.ps = ps;
        }

        public List<String> getC() {
            return c;
        }

        public void setC(List<String> c) {
            this.c = c;
        }

        public List<String> getCity() {
            return city;
        }

        public void setCity(List<String> city) {
            this.city = city;
        }

        public List<String> getCi() {
            return ci;
        }

        public void setCi(List<String> ci) {
            this.ci = ci;
        }

        /**
         * Accessor names follow the Java field, not the JSON key, so the sellState[0] value is
         * read through getSellState0.
         */
        public List<String> getSellState0() {
            return sellState0;
        }

        public void setSellState0(List<String> sellState0) {
            this.sellState0 = sellState0;
        }

        public List<String> getCityId() {
            return cityId;
        }

        public void setCityId(List<String> cityId) {
            this.cityId = cityId;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public List<String> getBusinessAreaId() {
            return businessAreaId;
        }

        public void setBusinessAreaId(List<String> businessAreaId) {
            this.businessAreaId = businessAreaId;
        }

        /**
         * access_token keeps its underscore in the field and in the accessors, so the key matches
         * without an annotation.
         */
        public List<String> getAccess_token() {
            return access_token;
        }

        public void setAccess_token(List<String> access_token) {
            this.access_token = access_token;
        }

        public List<String> getTotalPriceMaxPrice() {
            return totalPriceMaxPrice;
        }

        public void setTotalPriceMaxPrice(List<String> totalPriceMaxPrice) {
            this.totalPriceMaxPrice = totalPriceMaxPrice;
        }

        public List<String> getRoom0() {
            return room0;
        }

        public void setRoom0(List<String> room0) {
            this.room0 = room0;
        }

        public List<String> getTotalPriceMinPrice() {
            return totalPriceMinPrice;
        }

        public void setTotalPriceMinPrice(List<String> totalPriceMinPrice) {
            this.totalPriceMinPrice = totalPriceMinPrice;
        }

        public List<String> getRoom1() {
            return room1;
        }

        public void setRoom1(List<String> room1) {
            this.room1 = room1;
        }

        public List<String> getPg() {
            return pg;
        }

        public void setPg(List<String> pg) {
            this.pg = pg;
        }

        public List<String> getAccId() {
            return accId;
        }

        public void setAccId(List<String> accId) {
            this.accId = accId;
        }
    }
}
