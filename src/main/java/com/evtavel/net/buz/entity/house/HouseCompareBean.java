/*
 * Holds a comparison result: detail is a list of groups, each group a list of DetailBean rows
 * whose value entries are ValueBean cells. The toString overrides report only code, detail, key
 * and value, so shareUrl, newKey and every newValue list never appear in that output.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseCompareBean implements Serializable{

    public int code;
    public String shareUrl;
    public List<List<DetailBean>> detail;

    @Override
    public String toString() {
        return "HouseCompareBean{" +
                "code=" + code +
                ", detail=" + detail +
                '}';
    }

    public static class DetailBean implements Serializable {

        public String key;
        public String newKey;
        public List<ValueBean> value;
        /**
         * The newValue lists start empty rather than null, so callers can add to them at once,
         * while value and key stay null until assigned.
         */
        public List<ValueBean> newValue = new ArrayList<>();
        public List<ValueBean> newValue1 = new ArrayList<>();

        @Override
        public String toString() {
            return "DetailBean{" +
                    "key='" + key + '\'' +
                    ", value=" + value +
                    '}';
        }

        public static class ValueBean implements Serializable {
            public String key;
            public String newKey;
            public String value;
            public List<String> newValue = new ArrayList<>();

            @Override
            public String toString() {
                return "ValueBean{" +
                        "key='" + key + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }
    }
}
