/*
 * Holds one house listing's detail as public fields with plain getters: owner and broker contact
 * data, location, price, layout, images, rooms, services, visitors, nearby houses and contract or
 * certification links. Getters return the stored reference itself, so editing a returned list
 * changes the bean. isFriend is an int while isCollect and isShowPhone are Strings, whereas
 * HouseFooterEntity takes isFriend and isShowPhone as booleans, so building a footer from this
 * bean needs a conversion. The class does not implement Serializable, and its inner classes are
 * non-static, so each DServer, Template, OfficialAuth or Rooms needs an enclosing HouseDetailBean.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.HouseJuBaoBean;

import java.util.ArrayList;
import java.util.List;

public class HouseDetailBean {
    /**
     * Primitive int, so when absent it is 0; HouseFooterEntity takes user_type as the same int
     * type, so it copies across with no conversion.
     */
    public int user_type;

    public String broker_card_info;

    public String company_url;
    public String webId;
    public String accId;
    public String count;
    public String url;
    public String id;
    public String nick;
    public String icon;
    public String phone;
    public int isFriend;
    public String timeUpdate;
    public String title;
    public String type;
    public String propertyFee;//物业费
    public String buildingType;
    public String structure;
    public String fitment;//装修

    public String describe;
    public String position;

    public String name;
    public String tags;

    public String roomStr;

    public String ownerProx;

    //房间支持项
    public List<String> support;

    //房间设备
    public String equipment;

    //房间服务
    public List<DServer> service;

    /**
     * Non-static, so each entry of service is bound to this HouseDetailBean; priceUnit here
     * belongs to the service and is separate from the house-level priceUnit.
     */
    public class DServer {
        public String name;
        public String intro;
        public String price;
        public String priceUnit;
    }


    public String cityArea;
    public String businessArea;
    public String floor;

    public String address;
    public String longitude;
    public String latitude;

    public String priceUnit;
    public String priceTotal;

    public String houseType1;
    public String houseType2;
    public String communityId;
    public String hasInvoice;

    public String acreage;
    public String houseRoom;
    public String currentFloor;
    public String totalFloor;
    public String faceTo;
    public String paymentType;
    public String isShowPhone;
    public String houseNum;

    public String price;
    public String isCollect;

    public String buildYear;
    public  String housingownership;
    public String company;

    public String company_complaintPhone, broker_company, businessLicense;

    /**
     * Primitive booleans, so they read false unless set; no getter exposes them.
     */
    public boolean hadZhiZhao;
    public boolean hadRenZhneg;

    public HouseJuBaoBean r_count;
    /**
     * Both image lists are declared as ArrayList, unlike the List fields in Rooms, so anything
     * assigning them must supply an ArrayList.
     */
    public ArrayList<String> yImg, sImg;
    public List<Rooms> room;

    /**
     * Reads salePrice, which is declared further down; Java lets methods use fields declared later
     * in the class.
     */
    public ZheXianEntity getSalePrice() {
        return salePrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public String getStructure() {
        return structure;
    }

    public String getRoomStr() {
        return roomStr;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public String getTitle() {
        return title;
    }

    public String getPosition() {
        return position;
    }

    public String getCityArea() {
        return cityArea;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public String getTags() {
        return tags;
    }

    public String getHouseType1() {
        return houseType1;
    }

    public String getType() {
        return type;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getUrl() {
        return url;

    }

    public List<String> getSupport() {
        return support;
    }

    public List<DServer> getService() {
        return service;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public List<Moments> getMoments() {
        return moments;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getHouseType2() {
        return houseType2;
    }


    public List<Moments> moments;

    /**
     * Reuses VisitorsBean from HouseDefault, so memState arrives as a String here too.
     */
    public List<HouseDefault.DataBean.VisitorsBean> visits;

    public String houseFrom;

    public String getHouseFrom() {
        return houseFrom;
    }

    public String cityId;
    public String cityAreaId;

    public List<OfficialAuth> officialAuth;
    public List<Template> contractTemplate;

    public String getCityId() {
        return cityId;
    }

    public String getCityAreaId() {
        return cityAreaId;
    }

    public List<HouseDefault.DataBean.VisitorsBean> getVisits() {
        return visits;
    }

    public String unitPrice;

    public String houseProperty;

    /**
     * Both prices share ZheXianEntity; getSalePrice exposes the first, while rentPrice is reached
     * through the public field.
     */
    public ZheXianEntity salePrice, rentPrice;


    public List<HouseListEntity> nearHouse;     //  详情中的猜你喜欢   租房  卖房


    public String getCity() {
        return city;
    }

    public String city;


    public String getHouseRoom() {
        return houseRoom;
    }

    public ArrayList<String> getyImg() {
        return yImg;
    }

    public String getAcreage() {
        return acreage;
    }

    public String getCurrentFloor() {
        return currentFloor;
    }

    public String getTotalFloor() {
        return totalFloor;
    }

    public String getFaceTo() {
        return faceTo;
    }

    public String getPropertyFee() {
        return propertyFee;
    }

    public String getFitment() {
        return fitment;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getsImg() {
        return sImg;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAccId() {
        return accId;
    }

    public String getWebId() {
        return webId;
    }

    public String getNick() {
        return nick;
    }

    public String getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }


    /**
     * Template and OfficialAuth have the same two fields but are separate types, so an entry of
     * contractTemplate cannot be put into officialAuth.
     */
    public class Template {
        public String title, url;
    }

    public class OfficialAuth {
        public String title, url;
    }


    /**
     * Each room keeps its own id, parentId, name, price, acreage and image lists, independent of
     * the house-level fields with the same names.
     */
    public class Rooms {
        public String id, parentId, name, price, acreage;
        public List<String> sImg, yImg;
    }


    public String getPhone() {
        return phone;
    }

}
