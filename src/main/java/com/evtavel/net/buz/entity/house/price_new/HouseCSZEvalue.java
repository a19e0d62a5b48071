/*
 * Holds one listing entry with title, prices, floors, tags and status fields, all public and
 * unchecked.
 */
package com.evtavel.net.buz.entity.house.price_new;

public class HouseCSZEvalue {
    public String id;
    public String parentId;
    public String parentType;
    public int type;
    public String title;//标题
    public String price;//单价
    public String salePrice;//总价
    public String businessArea;//商圈
    public String img;//第一张图片
    public String timeUpdate;
    public String timeFinish;
    public String logType;
    public int state;
    public String area;
    public String roomStr;// 户型
    public String acreage;//建筑面积
    public String totalFloor;//总楼层数
    public String currentFloor;//当前楼层
    public String tags;//标签
    public String faceTo;
    public String houseFrom;
    public String roomType;
    /**
     * describe is typed Object, so it may hold any value the source supplies, and readers must
     * check its type before using it.
     */
    public Object describe;
    public String shareUrl;
    public String unitPrice;
    public String developerName;//开发商

}
