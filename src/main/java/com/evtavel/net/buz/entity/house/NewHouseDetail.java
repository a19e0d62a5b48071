/*
 * Holds one listing's attributes as public fields with no methods. All fields are strings except
 * tag, an int that reads 0 when unset and sits beside a separate string tagId.
 */
package com.evtavel.net.buz.entity.house;

public class NewHouseDetail {

    public String isContainPropertyCost;
    public String fitment;
    public String hasInvoice;
    public String priceUnit;
    public String price;
    public int tag;
    public String houseNum;
    public String tagId;
    public String paymentType;
    public String faceTo;
    public String currentFloor;
    public String acreage;
    public String totalFloor;
    public String unit;
    public String building;
    public String buildYear;
    public String buildingType;
    public String propertyFee;

    public String appBarTitleStr;
}
