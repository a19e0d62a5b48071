package com.evtavel.net.buz.entity;

import java.util.List;

/**
 *  普通访问的 主帖列表动态
 */
public class CommonMoments {

	public List<MyComment> comments;//	评论列表
	public CommonMomentsInfo moments; // 评论主帖
	/**
	 * upCount and commentCount are Strings. Parse them before doing arithmetic.
	 */
	public String upCount;// 点赞个数
	public String commentCount;
	public List<Favoirte> ups;
	public String shareUrl;//	Url	分享链接
}
