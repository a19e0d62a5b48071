/*
 * Holds a response code and a list of sale and rent categories, each with an id, a numeric type, a
 * display name and a listing count.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class CommunitySaleRentInfoEntity {


    /**
     * code : 0
     * data : [{"id":"1","type":1,"typeName":"二手房","count":5},{"id":"2","type":2,"typeName":"看出租","count":0},{"id":"3","type":3,"typeName":"卖新房","count":0},{"id":"4","type":4,"typeName":"租房","count":0}]
     */

    public String code;
    public List<DataBean> data;

    /**
     * Non-static inner class, so every DataBean is bound to an enclosing
     * CommunitySaleRentInfoEntity instance.
     */
    public  class DataBean {
        /**
         * id : 1
         * type : 1
         * typeName : 二手房
         * count : 5
         */

       public String id;
        public int type;
        public String typeName;
        public int count;
    }
}
