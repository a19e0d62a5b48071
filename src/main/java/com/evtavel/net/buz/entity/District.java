/*
 * Holds a province, city and district name triple; toString quotes each value, so a missing part
 * prints as 'null' inside quotes.
 */
package com.evtavel.net.buz.entity;

public class District {

    /**
     * province 省份
     */
    public String province;
    /**
     * city 城市
     */
    public String city;
    /**
     * district 县区
     */
    public String district;

    @Override
    public String toString() {
        return "District{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
