/*
 * Serializable community record with name, id, type, listing count, coordinates and prices kept as
 * strings, plus a double increase. Equality and the hash code use only name, so two records with
 * the same name but different ids are equal, and adding both to a HashSet keeps one. A null name
 * equals only another null name and hashes to 0.
 */
package com.evtavel.net.buz.entity;

import java.io.Serializable;

public class Community implements Serializable {
	public String name;// 小区名称
	public String id;// 小区id
	public String type;// 类型
	public String typeName;// 类型名称
	public String count;// 房源数
	public String houseType1;// 小区房源类型
	public String lat;// 纬度
	public String lon;// 经度
	public String price;// 平均价格
	public double increase;// 涨幅
	public String img;// 图片
	public String area; // 区域

	public String address;
	public String tag;
	public String showPrice;
	public String aliasName;
	public String areaCity;
	public String cityArea;
	public String businessArea;

	public String sellState;
	public String rentState;
	public String houseType2;
	public String totalPrice;

	/**
	 * Compares by name alone, consistent with hashCode, so a list's contains or remove matches
	 * entries by name.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Community))
			return false;

		Community community = (Community) o;

		return name != null ? name.equals(community.name) : community.name == null;

	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getCount() {
		return count;
	}

	public String getHouseType1() {
		return houseType1;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getPrice() {
		return price;
	}

	public double getIncrease() {
		return increase;
	}

	public String getImg() {
		return img;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getTag() {
		return tag;
	}
}
