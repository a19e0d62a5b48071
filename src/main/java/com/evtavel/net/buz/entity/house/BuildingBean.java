/*
 * Serializable response for the building picker: a code, a list of buildings each with its units,
 * an image, and the community's NewHouseDetailEntity.DataBean. Buildings and units are nested
 * static classes with public fields, and serializing the whole response also needs the community's
 * type to be serializable.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

/*调整楼铺详情：更改楼层与房号 接口*/
public class BuildingBean implements Serializable {

    public int code;
    public List<DataBean> data;
    public String image;
    public NewHouseDetailEntity.DataBean community;


    public static class DataBean implements Serializable {
        /**
         * "id": "1",
         "name": "1",
         "unit": [
         {
         "name": "1",
         "floorTotal": "18",
         "bId": 1
         },
         {
         "name": "2",
         "floorTotal": "18",
         "bId": 2
         }
         ]
         */
        public String id;
        public String name;
        /**
         * Each UnitData carries its own floorTotal, separate from the building-level floorTotal
         * below.
         */
        public List<UnitData> unit;
        public String floorTotal;
        public String houseTotal;
        public String state;
        public String note;
        public String liftHouseRatio;
        /**
         * coordinateX and coordinateY are float fields and read 0.0 when unset.
         */
        public float coordinateX;
        public float coordinateY;


        public static class UnitData implements Serializable {
            public String name;
            public String floorTotal;
            /**
             * bId is held as a String even though the sample shows a bare number such as 1, so
             * compare it as text.
             */
            public String bId;
        }

    }
}
