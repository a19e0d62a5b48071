/*
 * Public-field record for a comment or like notice on a post: the post, the comment and its
 * author, the parent circle, and display fields. The int exist is the only field that is not a
 * String; every other field stays null until it is assigned.
 */
package com.evtavel.net.buz.entity;

/**
 * 评论返回的 实体 :
 */
public class CommentFavourBean {
	// title : 帖子的标题
	// content : 评论的内容
	// nick : 该用户头像的昵称
	// accId ：用户账号
	// mid : 帖子id
	// cid : 评论id
	public String title;
	public String timeCreate;
	public String icon;
	public String type;
	public String mid;
	public String cid;
	public int exist;
	public String commentAccId;
	public String commentContent;
	public String commentNick;
	public String commentType;
	public String content; // 简短的内容
	public String upType;
	public String nick;
	public String accId;

	public String tempComment;
	public String activityContent; // 针对圈子返回所回复的内容
	public String momentContent; // 针对圈子返回所对应的动态内容
	public String parentType;
	public String parentId;
	public String parentName;
	public String praiseContent;



	public String showTime;
	public String sort;
	public String thumbnail;
	public String authorAccId;
	public String gender;
	public String cityId;
	public String info;
	public String positionId;

}
