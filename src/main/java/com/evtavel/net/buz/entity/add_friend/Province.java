/*
 * Public-field record for a place or school entry in the add-friend flow, covering province and
 * city ids and names plus school name, entrance time and the school's city.
 */
package com.evtavel.net.buz.entity.add_friend;

public class Province {

    public String id;
    public String province;
    public String provinceId;
    public String cityId;
    public String city;
    public String name; // 小学


    public String entranceTime;
    public String schoolName;
    public String cityName;//院校所在地



    public Province() {
    }

    /**
     * Fills only the province and city fields; id, name, entranceTime, schoolName and cityName
     * stay null.
     */
    public Province(String province, String provinceId, String cityId, String city) {
        this.province = province;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.city = city;
    }




}
