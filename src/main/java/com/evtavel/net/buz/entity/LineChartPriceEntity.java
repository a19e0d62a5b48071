/*
 * Holds the price, day30 and lastYear strings for a price line chart, all set by the one
 * constructor.
 */
package com.evtavel.net.buz.entity;

/**
 * @desc 动态折线图，需要的价格model
 */
public class LineChartPriceEntity {

    public LineChartPriceEntity(String price, String day30, String lastYear) {
        this.price = price;
        this.day30 = day30;
        this.lastYear = lastYear;
    }

    public String price;
    public String day30;
    public String lastYear;
}
