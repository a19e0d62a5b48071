/*
 * Public-field model of a main post's detail: author data, content, location, pictures, linked
 * tables and integer flags for the viewer. replyAccId holds ReplyBean objects, not a plain account
 * id string.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class CommonMomentsInfo{

	public String generation;
	public String gender;
	public String icon;
	public String price;
	public String nick;
	public String content;
	public int isEssence;
	public String timeUpdate;
	public String mid;
	public String accId;
	public int isManager;
	public String thumbnail;
	public LocationEntity location;
	public String tags;
	public int isCollected;
	public String parentId;
	public int isCollectedAuthor;
	public int isUped;
	public String parentType;
	public int isMute;
	public List<ReplyBean> replyAccId;
	public List<PicBean> pics;
	public List<TableBean> relation;

	public String address;
	public String contactWay;
	public int isFriend;
	public int isTop;
	public String mobile;
	public String sort;

}
