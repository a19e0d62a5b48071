/*
 * Holds static tables for page usage logging: the names of pages to track, and JSON text mapping
 * page names to string IDs. Every name in the array has a key in the JSON, which also holds three
 * map-page keys that are not in the array. Both fields are public and non-final, so any caller can
 * reassign them.
 */
package com.evtavel.net.buz.config;

public class UserLogConfig {

    // 统计的页面名称集合
    public static String[] pages = {"MainActivity", "WholeRentHouseActivity", "SecondHouseActivity"
            , "HouseOfficeStoreActivity", "HouseStoreActivity", "HouseDetailNormalActivity"
            , "SecondHouseDetailsActivity", "CommuntityShowActivity", "CheckHousePriceActivity"};

    // 页面名称对应的ID
    public static String name2IdJson =
            "{" +
                "\"MainActivity\":\"1\"," +
                "\"WholeRentHouseActivity\":\"2\"," +
                "\"SecondHouseActivity\":\"3\"," +
                "\"HouseOfficeStoreActivity\":\"4\"," +
                "\"HouseStoreActivity\":\"5\"," +
                "\"HouseDetailNormalActivity\":\"14\"," +
                "\"SecondHouseDetailsActivity\":\"15\"," +
                "\"CommuntityShowActivity\":\"21\"," +
                "\"CheckHousePriceActivity\":\"22\"," +
                "\"HouseMapActivity3002\":\"31\"," +
                "\"HouseMapActivity3001\":\"32\"," +
                "\"HouseMapActivity6001\":\"36\"" +
            "}";
}
