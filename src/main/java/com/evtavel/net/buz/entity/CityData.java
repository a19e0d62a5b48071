/*
 * Groups cities under one index letter: aname is the heading and val is that letter's city list.
 * The group can be written with Java serialization, and the nested CityInfo also implements
 * Serializable, which a serialized val list needs.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;
import java.util.List;

public class CityData implements Serializable {

    /**
     * aname : A
     * val : [{"cityId":"202","cityName":"安康","pinyin":"ANKANG"},{"cityId":"199","cityName":"安庆","pinyin":"ANQING"},{"cityId":"177","cityName":"安阳","pinyin":"ANYANG"},{"cityId":"161","cityName":"鞍山","pinyin":"ANSHAN"}]
     */

    public String aname;
    public List<CityInfo> val;

    public static class CityInfo implements Serializable {
        /**
         * cityId : 1
         * cityName : 北京
         * pinyin : BEIJING
         */

        public String cityId;
        public String cityName;
        public String pinyin;

        public String getPinyin() {
            return pinyin;
        }
    }
}
