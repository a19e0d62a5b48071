package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

public class SearchEntity implements Serializable{
	/**
	 * The codes are strings, so compare them with equals and not ==.
	 */
	public String type;//1是城市 2是小区 3:商圈 4地铁线 5地铁站')
	public String name;
}
