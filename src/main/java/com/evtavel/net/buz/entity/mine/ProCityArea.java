/*
 * Groups an area name, aname, with its list of City entries, each holding four strings.
 */
package com.evtavel.net.buz.entity.mine;

import java.util.List;

/**
 * 省市区
 */
public class ProCityArea {
    public String aname;
    public List<City> val;

    public static class City {
        public String cityId;
        public String name;
        public String id;
        public String city;
    }

}
