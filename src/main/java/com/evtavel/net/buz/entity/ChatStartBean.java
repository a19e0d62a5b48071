/*
 * Public mutable fields with no constructor logic; unset strings stay null and which stays 0.
 */
package com.evtavel.net.buz.entity;

/**
 * 启动聊天界面的时候 所需要传递的参数
 *
 */
public class ChatStartBean {
	public String name;
	public String icon;
	public String targetAccount;

	public String houseId;
	public String subgroup;
	public int which;
}
