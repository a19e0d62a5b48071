/*
 * Bundles month labels, four lists of Price series, a double array, room labels and rent and sale
 * summary strings.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

public class ZheXianEntity implements Serializable {

    public String[] months;
    public List<Price> price;
    public List<Price> priceCityArea;
    public List<Price> priceCity;

    public String cityArea;//区
    public String community;//小区名
    public String city;//城市

    public List<Price> priceCommunity;
    public int priceUnitY;//价格单位

    public double[] priceY;

    public String[] rooms;

    public String priceRentAvg3;
    public String statusRentPrice;
    public String statusRentIncre;
    public String statusSalePrice;
    public String priceSaleAvg3;
    public String statusSaleIncre;
    public String yearMargin;

    /**
     * Price and its PriceData are non-static inner classes, so each needs an enclosing instance to
     * be created and keeps a reference to it, which Java serialization writes out along with it.
     */
    public class Price implements Serializable {
        public String name;
        public List<PriceData> data;
        public int minPrice;
        public int maxPrice;

        public class PriceData implements Serializable {
            public String date;
            public int price;
        }
    }
}
