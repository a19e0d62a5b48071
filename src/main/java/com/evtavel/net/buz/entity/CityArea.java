/*
 * Public-field record that names a community together with its district and business area names
 * and ids.
 */
package com.evtavel.net.buz.entity;

public class CityArea {

	public String cityArea;
	public String address;
	public String name;
	public String id;//小区id
	public String cityAreaId;//区域id
	public String businessArea;//商圈
	public String businessAreaId;//商圈id

}
