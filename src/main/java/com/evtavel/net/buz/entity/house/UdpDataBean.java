/*
 * Carries one house listing as a plain set of public, mutable fields, with read-only accessors for
 * most of them and no setters, so values are written straight into the fields and can be read back
 * either way. It holds no logic: nothing is checked, converted or defaulted, so each reference
 * field starts null and each int or boolean starts at 0 or false until filled. Prices, areas,
 * floors and coordinates are all kept as text, so any sorting or arithmetic needs parsing by the
 * caller, which must also handle null or non-numeric strings.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

public class UdpDataBean {
	public String sImg;
	public String yImg;
	public String buildYear;//建房年限
	public String paymentType;//房源支付类型
	public String acreage;//面积
	public String id;//房源ID
	public String accId;//经纪人ID
	public String title;//房源标题
	public String community;//小区名
	public String priceUnit;//价格单位
	public String price;//价格
	public String communityId;//小区ID

	/**
	 * verify and verifyType have no accessor here and are reached only through the fields; the
	 * same holds for houseProperty, ownership, proyear, housingownership, housingInspectionNum,
	 * houseRoomDetail, ykfcimg, idCardFront and businessLicense.
	 */
	public boolean verify;
	public String verifyType;

	/**
	 * The int houseType sits beside the String type, which carries the same comment, and the
	 * Strings houseType1 and houseType2; getHouseType returns only the int, and nothing here keeps
	 * these in agreement.
	 */
	public int houseType;//房源类型

	public String type;//房源类型
	public String houseType1;
	public String houseType2;
	public String isShowPhone;
	public String describe;//描述
	public String contacts;//联系人
	public String phone;//联系电话

	public String rDetail;//房屋 说明
	public String wantArea;
	public String wantSubway;//地铁沿线
	public String hDetail;
	public String buildingType;
	public String hasInvoice;// 是否有发票
	public String isContainPropertyCost;// 物业费是否计入
	public String propertyFee;// 物业费
	public String company;// 物业公司
	public String houseNum;
	public String unit;// 隶属单元
	public String building;// 隶属楼栋
	public String totalFloor;// 总层数
	public String currentFloor;// 所在层数
	public String faceTo;// 朝向
	public String equipment;
	public String houseRoom;
	public String fitment;// 装修状况
	public String roomStr;//户型
	public String roomStr2;
	public String address;//详细地址
	public String location;
	/**
	 * Latitude and longitude are strings, unlike the double coordinates in HouseAreaEvalue, so map
	 * code must parse them first.
	 */
	public String latitude;//纬度
	public String longitude;//经度
	public String cityArea;//区域名
	public String cityAreaId;//区域ID
	public String businessArea;//商圈名
	public String businessAreaId;//商圈ID
	public String city;//城市
	public String cityId;//城市ID

	public int trade;
	public String parentId;
	public String rentType;

	public String houseProperty;//房产类型

	public String ownership;//产权
	public String proyear;

	public String housingownership;//房本

	public String housingInspectionNum;//房屋查验单编号

	public String firstImg;

	public String tagId;
	/**
	 * getTags hands back this same list object, so a change made through it is seen by every
	 * holder of this bean; it is null until assigned.
	 */
	public List<TagsBean> tags;
	public String houseRoomDetail;
	public String ykfcimg;
	public String idCardFront;
	public String businessLicense;

	public String getParentId() {
		return parentId;
	}

	public int getTrade() {
		return trade;
	}

	public String getRentType() {
		return rentType;
	}

	public String getType() {
		return type;
	}

	public String getHouseType1() {
		return houseType1;
	}

	public String getHouseType2() {
		return houseType2;
	}

	public String getId() {
		return id;
	}

	public String getAccId() {
		return accId;
	}

	/**
	 * The accessors getsImg, getrDetail and gethDetail keep the field's lowercase first letter
	 * after get, while getYImg upper-cases it; tools that derive property names from getter names
	 * therefore see different names for these.
	 */
	public String getsImg() {
		return sImg;
	}

	public String getYImg() {
		return yImg;
	}

	public String getFirstImg() {
		return firstImg;
	}

	public String getBuildYear() {
		return buildYear;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getAcreage() {
		return acreage;
	}

	public String getCommunity() {
		return community;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public String getPrice() {
		return price;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getDescribe() {
		return describe;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public String getIsShowPhone() {
		return isShowPhone;
	}

	public String getCityArea() {
		return cityArea;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public String getCity() {
		return city;
	}

	public String getCityId() {
		return cityId;
	}

	public String getBusinessAreaId() {
		return businessAreaId;
	}

	public String getCityAreaId() {
		return cityAreaId;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getRoomStr2() {
		return roomStr2;
	}

	public String getRoomStr() {
		return roomStr;
	}

	public String getFitment() {
		return fitment;
	}

	public String getHouseRoom() {
		return houseRoom;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getFaceTo() {
		return faceTo;
	}

	public String getCurrentFloor() {
		return currentFloor;
	}

	public String getTotalFloor() {
		return totalFloor;
	}

	public String getBuilding() {
		return building;
	}

	public String getUnit() {
		return unit;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public String getCompany() {
		return company;
	}

	public String getPropertyFee() {
		return propertyFee;
	}

	public String getIsContainPropertyCost() {
		return isContainPropertyCost;
	}

	public String getHasInvoice() {
		return hasInvoice;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public String getTagId() {
		return tagId;
	}

	public List<TagsBean> getTags() {
		return tags;
	}

	public String getLocation() {
		return location;
	}

	public String getWantSubway() {
		return wantSubway;
	}

	public String getWantArea() {
		return wantArea;
	}

	public int getHouseType() {
		return houseType;
	}

	public String getrDetail() {
		return rDetail;
	}

	public String gethDetail() {
		return hDetail;
	}

	public String getTitle() {
		return title;
	}
}
