/*
 * Holds a located community's id, name, city and coordinates, all as strings.
 */
package com.evtavel.net.buz.entity;

/**
 *小区定位保存的数据
 */
public class CommunityLocal {
	public String communityId;
	public String communityName;
	public String communityCityId;
	public String communityCity;
	public String communityLon;
	public String commnunityLat;
}
