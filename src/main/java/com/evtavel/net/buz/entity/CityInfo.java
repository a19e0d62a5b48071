/*
 * Mutable city record; only pinyin has accessors, while the id and name are reached as public
 * fields.
 */
package com.evtavel.net.buz.entity;

/**
 * 城市
 */
public class CityInfo {
	public String cityId;// 城市id
	public String pinyin;// 拼音
	public String cityName;// 城市名称


	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
