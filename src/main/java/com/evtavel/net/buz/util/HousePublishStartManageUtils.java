/*
 * Picks the listing publish or edit activity and fills its Intent extras from numeric trade and
 * type codes, then starts it. The code reads the first digit of a four-digit type as the main
 * category (houseType1) and, outside the shared 3001 case, the last digit as the trade kind, with
 * houseType2 as the sub-category. startHousePublish(BaseActivity, int) turns one combined menu
 * code into trade, type and class, while the six-argument startHousePublish and startEditHourse
 * take trade and type directly and map the "trade_type" pair to a class through two switches.
 * Except for startRentSale and startEditHourse, which pass "udp" true with a listing id and start
 * at once, each launch runs inside AgentJoinUtil's canJoin callback. getTitleStr and
 * getNameByHouseType2 turn the same codes into display text, and communityIntentParam builds the
 * optional community Intent that the six-argument startHousePublish copies from.
 */
package com.evtavel.net.buz.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.activity.activity_house.PublishLandActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeRentActivity;
import com.evtavel.net.buz.activity.activity_house.PublishOfficeSaleActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRentSaleActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRoomChushouActivity;
import com.evtavel.net.buz.activity.activity_house.PublishRoomZhengzuActivity;
import com.evtavel.net.buz.activity.activity_house.PublishStoreRentActivity;
import com.evtavel.net.buz.activity.activity_house.PublishStoreSaleActivity;
import com.evtavel.net.buz.activity.activity_house.PublishVillaActivity;
import com.evtavel.net.buz.entity.house.UdpDataBean;
import com.evtavel.net.buz.ui.base.BaseActivity;

/**
 * 发布房源自动启动Activity
 */
public class HousePublishStartManageUtils {

	/**
	 * Reopens an existing seeking listing in PublishRentSaleActivity: "udp" true plus the listing
	 * id, with the codes passed through as given and no AgentJoinUtil gate.
	 */
	public static void startRentSale(BaseActivity context, String id, String trade, String type, String houseType1, String houseType2){
		Intent intent = new Intent(context, PublishRentSaleActivity.class);
		intent.putExtra("udp", true);
		intent.putExtra("id", id);
		// A null trade becomes -1; any other value goes through Integer.valueOf, so a non-numeric
		// string throws NumberFormatException before anything starts.
		intent.putExtra("trade", trade == null ? -1 : Integer.valueOf(trade).intValue());
		intent.putExtra("type", type);
		intent.putExtra("houseType2", houseType2);
		intent.putExtra("houseType1", houseType1);
		context.startActivity(intent);
	}

	/**
	 * Maps a combined menu code to an activity class, a sub-category and a type, then derives the
	 * trade digit and main category from the type. Example: trade 231 gives
	 * PublishOfficeRentActivity, houseType2 203 and type 2012, so publishTrade becomes 2 and
	 * houseType1 becomes 2.
	 */
	public static void startHousePublish(final BaseActivity context, final int trade){
		final Intent intent = new Intent();
		Class<?> clazz = null;

		int publishTrade = 3;
		// -1 means unset; at the putExtra calls below an unset houseType1 or houseType2 is sent as
		// an empty string.
		int houseType1 = -1;
		int houseType2 = -1;
		int type = -1;

		if(trade == 11){
			//11 住宅出售
			clazz = PublishRoomChushouActivity.class;
			houseType2 = 301;
			type=3001;
		}else if(trade == 21){
			//21 住宅整租
			clazz = PublishRoomZhengzuActivity.class;
			houseType2 = 301;
			type=3012;
		}else if(trade == 22){
			//22 住宅合租
			clazz = PublishRoomZhengzuActivity.class;
			houseType2 = 301;
			type=3022;
		}else if(trade == 31 || trade == 41){
			//31 住宅求租 41 住宅求购
			clazz = PublishRentSaleActivity.class;
			houseType2 = 301;
			houseType1 = 3;
			type=3001;
		}else if(trade == 32 || trade == 42){
			//32 写字楼求租 42 写字楼求购
			clazz = PublishRentSaleActivity.class;
			// The office and shop seeking branches leave houseType2 at -1, so the activity gets an
			// empty houseType2 and only the main category.
			houseType1 = 2;
			type = trade == 32 ? 2013 : 2014;
		}else if(trade == 33 || trade == 43){
			//33 商铺求租 43 商铺求购
			clazz = PublishRentSaleActivity.class;
			houseType1 = 1;
			type = trade == 33 ? 1003 : 1004;
		}else if( trade == 120){
			//120 写字楼 纯写字楼
			clazz = PublishOfficeSaleActivity.class;
			houseType2 = 201;
			type=2011;
		}else if( trade == 121){
			//121 写字楼 商业综合体
			clazz = PublishOfficeSaleActivity.class;
			houseType2 = 203;
			type=2011;
		}else if( trade == 122){
			//122 写字楼 创意产业园
			clazz = PublishOfficeSaleActivity.class;
			houseType2 = 207;
			type=2011;
		}else if( trade == 131){
			//131 商铺 住宅底商
			clazz = PublishStoreSaleActivity.class;
			houseType2 = 101;
			type=1001;
		}else if(trade == 132){
			//132 商铺 商业街商铺
			clazz = PublishStoreSaleActivity.class;
			houseType2 = 102;
			type=1001;
		}else if(trade == 133){
			//133 商铺 写字楼底商
			clazz = PublishStoreSaleActivity.class;
			houseType2 = 104;
			type=1001;
		}else if(trade == 134){
			//134 商铺 购物中心商铺
			clazz = PublishStoreSaleActivity.class;
			houseType2 = 105;
			type=1001;
		}else if(trade == 140){
			//140 住宅 豪宅
			clazz = PublishVillaActivity.class;
			houseType2 = 305;
			type=3051;
		}else if(trade == 141){
			//141 住宅 别墅
			clazz = PublishVillaActivity.class;
			houseType2 = 304;
			type=3041;
		}else if(trade == 150){
			//150 厂房仓库 厂房
			clazz = PublishLandActivity.class;
			houseType2 = 401;
			type=4011;
		}else if(trade == 151){
			//151 厂房仓库 仓库
			clazz = PublishLandActivity.class;
			houseType2 = 402;
			type=4021;
		}else if(trade == 152){
			//152 厂房仓库 土地
			clazz = PublishLandActivity.class;
			houseType2 = 403;
			type=4031;
		}
		else if( trade == 230){
			//230 写字楼 纯写字楼
			clazz = PublishOfficeRentActivity.class;
			houseType2 = 201;
			type=2012;
		}else if( trade == 231){
			//231 写字楼 商业综合体
			clazz = PublishOfficeRentActivity.class;
			houseType2 = 203;
			type=2012;
		}else if(trade == 232){
			//232 写字楼 创意产业园
			clazz = PublishOfficeRentActivity.class;
			houseType2 = 207;
			type=2012;
		}else if(trade == 241){
			//241 商铺 住宅底商
			clazz = PublishStoreRentActivity.class;
			houseType2 = 101;
			type=1002;
		}else if(trade == 242){
			//242 商铺 商业街商铺
			clazz = PublishStoreRentActivity.class;
			houseType2 = 102;
			type=1002;
		}else if(trade == 243){
			//243 商铺 写字楼底商
			clazz = PublishStoreRentActivity.class;
			houseType2 = 104;
			type=1002;
		}else if(trade == 244){
			//244 商铺 购物中心商铺
			clazz = PublishStoreRentActivity.class;
			houseType2 = 105;
			type=1002;
		}else if(trade == 251){
			//251 住宅 豪宅
			clazz = PublishVillaActivity.class;
			houseType2 = 305;
			type=3052;
		}else if(trade == 252){
			//252 住宅 别墅
			clazz = PublishVillaActivity.class;
			houseType2 = 304;
			type=3042;
		}else if(trade == 261){
			//261 厂房仓库 厂房
			clazz = PublishLandActivity.class;
			houseType2 = 401;
			type=4012;
		}else if(trade == 262){
			//262 厂房仓库 仓库
			clazz = PublishLandActivity.class;
			houseType2 = 402;
			type=4022;
		}else if(trade == 263){
			//263 厂房仓库 土地
			clazz = PublishLandActivity.class;
			houseType2 = 403;
			type=4032;
		}
		
		
		
		// Type 3001 is shared by trades 11, 31 and 41, so its trade digit cannot be read from the
		// type. Trade 11 gives publishTrade 1, trade 31 keeps 3 and any other trade gives 4. Every other
		// type takes the trade from its last digit: 3012 gives 2, 2013 gives 3 and 4032 gives 2.
		// An unknown trade leaves type at -1, whose last character gives 1, but clazz is then
		// null, so that value never reaches an activity.
		if(type == 3001){
			if(trade == 11)
				publishTrade = 1;
			else if(trade != 31)
				publishTrade = 4;
		}else{
			// 交易类型取自type的最后一位
			publishTrade = Integer.valueOf(((""+type).substring(("" + type).length()-1,("" +type).length())));
		}

		// 大类取自type的第一位
		if(houseType1 == -1 && type != -1){
			// Runs only when a branch left houseType1 unset and the trade was known: trade 261
			// with type 4012 gives houseType1 4, while the residential, office and shop seeking
			// branches set it themselves.
			houseType1 = Integer.valueOf(((""+type).substring(0,1)));
		}

		// "udp" false marks a new listing with no id, unlike the edit launches that pass true.
		intent.putExtra("udp", false);
		intent.putExtra("trade", publishTrade);
		intent.putExtra("type", "" + type);
		intent.putExtra("houseType1", houseType1 == -1 ? "" : ("" + houseType1));
		intent.putExtra("houseType2", houseType2 == -1 ? "" : ("" + houseType2));
		
		

		// trade was put just above, so clazz alone decides the branch; any trade code not listed
		// above leaves it null and shows the missing-parameter toast.
		if(intent.hasExtra("trade") && clazz != null){
			intent.setClass(context, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The activity opens only when AgentJoinUtil calls canJoin on this listener; if it
			// never does, nothing opens and no toast is shown here.
			AgentJoinUtil.actionPublishHouse(context, new AgentJoinUtil.CanJoinListener() {

				@Override
				public void canJoin() {
					context.startActivity(intent);
				}
			});
		}else{
			ToastUtil.show("缺少必传参数");
		}

	}

	/**
	 * 开始发房页面
	 * @param context
	 * @param trade
	 * @param type 房源的具体类型
	 * @param communityIntent
	 */
	public static void startHousePublish(final Context context, final int trade,final int type,final String houseType1,final String houseType2,Intent communityIntent){

		// Unlike the single-code variant, trade (1 to 4) and type arrive already split, and the
		// houseType strings are passed through unchanged rather than derived from the type.
		DLog.log("trade_houseType1_houseType2_type==" + trade + "_" + houseType1 + "_" + houseType2 + "_" + type);
		final Intent intent = new Intent();
		Class<?> clazz = null;
		intent.putExtra("udp", false);
		intent.putExtra("trade", trade);
		intent.putExtra("type", "" + type);
		// The same two values go under both the htype and houseType key names, so a target
		// activity reading either name sees them.
		intent.putExtra("htype1", houseType1);
		intent.putExtra("htype2", houseType2);
		intent.putExtra("houseType1", houseType1);
		intent.putExtra("houseType2", houseType2);

		// communityIntent is normally built by communityIntentParam, which returns null unless
		// name, latitude and longitude are all present; null simply skips the community extras.
		if(communityIntent != null){
			intent.putExtra("communityId", communityIntent.getStringExtra("communityId"));
			intent.putExtra("communityName", communityIntent.getStringExtra("communityName"));
			intent.putExtra("communityLat", communityIntent.getStringExtra("communityLat"));
			intent.putExtra("communityLon", communityIntent.getStringExtra("communityLon"));
			intent.putExtra("communityCity", communityIntent.getStringExtra("communityCity"));
			intent.putExtra("communityCityId", communityIntent.getStringExtra("communityCityId"));
		}

		int where = -1;

		// The key joins trade and type, e.g. trade 2 and type 3022 give "2_3022", which yields
		// where 9 and then PublishRoomZhengzuActivity; any pair not listed keeps where at -1.
		switch(trade+"_"+type){
			case "1_3001":
				   where = 0;
				   break;
			case "1_2011":
				   where = 1;
				   break;
			case "1_1001":
				   where = 2;
				   break;
			case "1_3051":
				   where = 3;
				   break;
			case "1_3041":
				   where = 4;
				   break;
			case "1_4011":
				   where = 5;
				   break;
			case "1_4021":
				   where = 6;
				   break;
			case "1_4031":
				   where = 7;
				   break;
			case "2_3012":
				   where = 8;
				   break;
			case "2_3022":
				   where = 9;
				   break;
			case "2_2012":
				   where = 10;
				   break;
			case "2_1002":
				   where = 11;
				   break;
			case "2_3052":
				   where = 12;
				   break;
			case "2_3042":
				   where = 13;
				   break;
			case "2_4012":
				   where = 14;
				   break;
			case "2_4022":
				   where = 15;
				   break;
			case "2_4032":
				   where = 16;
				   break;
			case "3_3001":
				   where = 17;
				   break;
			case "3_2013":
				   where = 18;
				   break;
			case "3_1003":
				   where = 19;
				   break;
			case "4_3001":
				   where = 20;
				   break;
			case "4_2014":
				   where = 21;
				   break;
			case "4_1004":
				   where = 22;
				   break;
		}

		// Indexes 0 to 16 cover sale and rent pairs, and 17 to 22 cover the seeking pairs with
		// trade 3 or 4, which all go to PublishRentSaleActivity.
		switch(where){
			case 0:
				clazz = PublishRoomChushouActivity.class;
				break;
			case 1:
				clazz = PublishOfficeSaleActivity.class;
				break;
			case 2:
				clazz = PublishStoreSaleActivity.class;
				break;
			case 3:
			case 4:
				clazz = PublishVillaActivity.class;
				break;
			case 5:
			case 6:
			case 7:
				clazz = PublishLandActivity.class;
				break;
			case 8:
			case 9:
				clazz = PublishRoomZhengzuActivity.class;
				break;
			case 10:
				clazz = PublishOfficeRentActivity.class;
				break;
			case 11:
				clazz = PublishStoreRentActivity.class;
				break;
			case 12:
			case 13:
				clazz = PublishVillaActivity.class;
				break;
			case 14:
			case 15:
			case 16:
				clazz = PublishLandActivity.class;
				break;
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				clazz = PublishRentSaleActivity.class;
				break;
		}

		if(intent.hasExtra("trade") && clazz != null){
			intent.setClass(context, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The cast requires the caller to pass a BaseActivity; any other Context throws
			// ClassCastException here, after the class was already resolved.
			AgentJoinUtil.actionPublishHouse2((BaseActivity) context, new AgentJoinUtil.CanJoinListener() {

				@Override
				public void canJoin() {
					context.startActivity(intent);
				}
			});
		}else{
			ToastUtil.show("缺少必传参数");
		}

	}


	/**
	 * Turns a listing type into a combined seeking code and reuses the single-code
	 * startHousePublish. Example: "3041" gives 41, which that method maps to type 3001 with
	 * houseType1 3 and houseType2 301, and publishTrade 4.
	 */
	public static void startHousePublishRentSale(BaseActivity context, String type){
		int trade = -1;
		// type must be non-null, since equals is called on it; sale types (last digit 1) map to
		// codes 41 to 43, and rent types to 31 to 33.
		if(type.equals("3001") || type.equals("3041")){
			trade = 41;//别墅或住宅出售
		}else if(type.equals("2011")){
			trade =42;//写字楼出售
		}else if(type.equals("1001")){
			trade =43;//商铺出售
		}else if(type.equals("3002") || type.equals("3042")){
			trade =31;//别墅出租
		}else if(type.equals("2012")){
			trade =32;//写字楼出租
		}else if(type.equals("1002")){
			trade =33;//商铺出租
		}

		if(trade == -1){
			ToastUtil.show("暂不能直接发布求租求购");
			return;
		}

		startHousePublish(context,trade);
	}

	

	/**
	 * Returns the display name for a sub-category code, and an empty string when Tool.isEmptyStr
	 * reports the input empty or the code is not listed.
	 */
	public static String getNameByHouseType2(String type2){
		String nameStr = "";

		if(Tool.isEmptyStr(type2))return nameStr;

		switch(type2){//中类
			  case "201" : nameStr = "纯写字楼";break;
			  case "203" : nameStr = "商业综合体楼";break;
			  case "207" : nameStr = "创意产业园";break;
			  case "101" : nameStr = "住宅底商";break;
			  case "102" : nameStr = "商业街商铺";break;
			  case "104" : nameStr = "写字楼底商";break;
			  case "105" : nameStr = "购物中心商铺";break;
			  case "305" : nameStr = "豪宅";break;
			  case "304" : nameStr = "别墅";break;
			  case "401" : nameStr = "厂房";break;
			  case "402" : nameStr = "仓库";break;
			  case "403" : nameStr = "土地";break;
		}
		return nameStr;
	}

	/**
	 * Reopens an existing sale or rent listing for editing: "udp" true with its id and ownership
	 * value, the class chosen by the same "trade_type" switch as publishing, started directly
	 * without the AgentJoinUtil gate.
	 */
	public static void startEditHourse(BaseActivity context,String type,String id,String trade,String city_id,String houseType1,String houseType2,String housingownership){
		Class<?> clazz = null;
		Intent intent = new Intent();
		intent.putExtra("udp", true);
		intent.putExtra("id", id);
		// Unlike startRentSale, a null or non-numeric trade is not mapped to -1 here;
		// Integer.valueOf throws.
		intent.putExtra("trade", Integer.valueOf(trade));
		intent.putExtra("type", type);
		intent.putExtra("houseType1", houseType1);
		intent.putExtra("houseType2", houseType2);
		intent.putExtra("housingownership", housingownership);
		
		
		int where = -1;

		// Only trade 1 and 2 pairs are listed, so seeking listings (trade 3 or 4) never match and
		// open nothing.
		switch(trade+"_"+type){
			case "1_3001":
				   where = 0;
				   break;
			case "1_2011":
				   where = 1;
				   break;
			case "1_1001":
				   where = 2;
				   break;
			case "1_3051":
				   where = 3;
				   break;
			case "1_3041":
				   where = 4;
				   break;
			case "1_4011":
				   where = 5;
				   break;
			case "1_4021":
				   where = 6;
				   break;
			case "1_4031":
				   where = 7;
				   break;
			case "2_3012":
				   where = 8;
				   break;
			case "2_3022":
				   where = 9;
				   break;
			case "2_2012":
				   where = 10;
				   break;
			case "2_1002":
				   where = 11;
				   break;
			case "2_3052":
				   where = 12;
				   break;
			case "2_3042":
				   where = 13;
				   break;
			case "2_4012":
				   where = 14;
				   break;
			case "2_4022":
				   where = 15;
				   break;
			case "2_4032":
				   where = 16;
				   break;
		}

		switch(where){
			case 0:
				clazz = PublishRoomChushouActivity.class;
				break;
			case 1:
				clazz = PublishOfficeSaleActivity.class;
				break;
			case 2:
				clazz = PublishStoreSaleActivity.class;
				break;
			case 3:
			case 4:
				clazz = PublishVillaActivity.class;
				break;
			case 5:
			case 6:
			case 7:
				clazz = PublishLandActivity.class;
				break;
			case 8:
				clazz = PublishRoomZhengzuActivity.class;
				break;
			case 9:
			    // Only the shared-rent pair "2_3022" sends city_id, under the key parentId.
			    intent.putExtra("parentId", city_id);//合租带上parentId
				clazz = PublishRoomZhengzuActivity.class;  
				break;
			case 10:
				clazz = PublishOfficeRentActivity.class;
				break;
			case 11:
				clazz = PublishStoreRentActivity.class;
				break;
			case 12:
			case 13:
				clazz = PublishVillaActivity.class;
				break;
			case 14:
			case 15:
			case 16:
				clazz = PublishLandActivity.class;
				break;
		}
		
		// An unmatched pair returns quietly, with no toast, unlike the publish methods.
		if(clazz == null)return;
		

		intent.setClass(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}

	/**
	 * Builds a screen title from the four codes; null arguments become empty strings so a key can
	 * still form, and an unmatched key returns an empty string.
	 */
	public static String getTitleStr(int trade,String type,String houseType1,String houseType2){
		String titleStr = "";
		houseType2 = houseType2 == null ? "" : houseType2;
		type = type == null ? "" : type;
		houseType1 = houseType1 == null ? "" : houseType1;
		
		// Key order is trade_houseType1_houseType2_type; e.g. trade 4, houseType1 "1", houseType2
		// null and type "1004" give "4_1__1004", which is "商铺求购".
		switch(trade+"_"+houseType1+"_"+houseType2+"_"+type){
			case "1_3_301_3001": 
			case "1_3_310_3001":
			case "1_3_311_3001":
			case "1_3_312_3001":
			case "1_3_313_3001":
			case "1_3_314_3001":
				       titleStr = "住宅出售";
				       break;
			case "1_2_201_2011":
				       titleStr = "纯写字楼出售";
				       break;
			case "1_2_203_2011":
				       titleStr = "商业综合体楼出售";
				       break;
			case "1_2_207_2011":
				       titleStr = "创意产业园出售";
				       break;
			case "1_1_101_1001":
				       titleStr = "住宅底商出售";
				       break;
			case "1_1_102_1001":
				       titleStr = "商业街商铺出售";
				       break;
			case "1_1_104_1001":
				       titleStr = "写字楼商铺出售";
				       break;
			case "1_1_105_1001":
				       titleStr = "购物中心商铺出售";
				       break;
			case "1_3_305_3051":
				       titleStr = "豪宅出售";
				       break;
			case "1_3_304_3041":
				       titleStr = "别墅出售";
				       break;
			case "1_4_401_4011":
				       titleStr = "厂房出售";
				       break;
			case "1_4_402_4021":
				       titleStr = "仓库出售";
				       break;
			case "1_4_403_4031":
				       titleStr = "土地出售";
				       break;
			case "2_3_301_3012":
				       titleStr = "住宅整租";
				       break;
			case "2_3_301_3022":
				       titleStr = "住宅合租";
				       break;
			case "2_2_201_2012":
				       titleStr = "纯写字楼出租";
				       break;
			case "2_2_203_2012":
				       titleStr = "商业综合楼出租";
				       break;
			case "2_2_207_2012":
				       titleStr = "创意产业园出租";
				       break;
			case "2_1_101_1002":
				       titleStr = "住宅底商出租";
				       break;
			case "2_1_102_1002":
				       titleStr = "商业街商铺出租";
				       break;
			case "2_1_104_1002":
				       titleStr = "写字楼商铺出租";
				       break;
			case "2_1_105_1002":
				       titleStr = "购物中心商铺出租";
				       break;
			case "2_3_305_3052":
				       titleStr = "豪宅出租";
				       break;
			case "2_3_304_3042":
				       titleStr = "别墅出租";
				       break;
			case "2_4_401_4012":
				       titleStr = "厂房出租";
				       break;
			case "2_4_402_4022":
				       titleStr = "仓库出租";
				       break;
			case "2_4_403_4032":
				       titleStr = "土地出租";
				       break;
			// Seeking titles also accept an empty type or the 3013/3014 types, so a seeking
			// listing still gets a title when only the categories are known.
			case "3_3_301_3001":
			case "3_3_301_3013":
			case "3_3_301_":
				       titleStr = "住宅求租";
				       break;
			case "3_2_201_2013":
			case "3_2_203_2013":
			case "3_2_207_2013":
			case "3_2__2013":
			case "3_2_201_":
			case "3_2_203_":
			case "3_2_207_":
			case "3_2_201_3013":
			case "3_2_203_3013":
			case "3_2_207_3013":
				       titleStr = "写字楼求租";
				       break;
			case "3_1_101_1003":
			case "3_1_102_1003":
			case "3_1_104_1003":
			case "3_1_105_1003":
			case "3_1__1003":
			case "3_1_101_":
			case "3_1_102_":
			case "3_1_104_":
			case "3_1_105_":
			case "3_1_101_3013":
			case "3_1_102_3013":
			case "3_1_104_3013":
			case "3_1_105_3013":
				       titleStr = "商铺求租";
				       break;
			case "4_3_301_3001":
			case "4_3_301_3014":
			case "4_3_301_":
				       titleStr = "住宅求购";
				       break;
			case "4_2_201_2014":
			case "4_2_203_2014":
			case "4_2_207_2014":
			case "4_2__2014":
			case "4_2_201_":
			case "4_2_203_":
			case "4_2_207_":
			case "4_2_201_3014":
			case "4_2_203_3014":
			case "4_2_207_3014":
				       titleStr = "写字楼求购";
				       break;
			case "4_1_101_1004":
			case "4_1_102_1004":
			case "4_1_104_1004":
			case "4_1_105_1004":
			case "4_1__1004":
			case "4_1_101_":
			case "4_1_102_":
			case "4_1_104_":
			case "4_1_105_":
			case "4_1_101_3014":
			case "4_1_102_3014":
			case "4_1_104_3014":
			case "4_1_105_3014":	       
			       titleStr = "商铺求购";
			       break;
		}
		
		return titleStr;
	}


	/**
	 * Opens the seeking (rent or buy wanted) form that matches a listing type, reusing the
	 * caller's intent if one is given; that intent is changed in place with a new class, extras
	 * and flags.
	 */
	public static void startQiuZuGou(final BaseActivity context, String type,
			 Intent intent) {
		if(intent == null){
			intent = new Intent();
		}
		
		intent.setClass(context, PublishRentSaleActivity.class);
		intent.putExtra("udp", false);
		int trade = -1;
		String newType = "";
		int houseType1 = -1;
		int houseType2 = -1;
		
		
		// A type ending in 2 (rent) becomes trade 3, seeking to rent; every other type becomes 4,
		// seeking to buy. A null type throws here.
		trade = type.endsWith("2")?3:4;
		// These checks are separate ifs, not else-if, so a later match overwrites an earlier one;
		// e.g. "1002" ends as trade 3, newType 1003, houseType1 1, houseType2 empty.
		if(type.equals("3001") || type.equals("3041") || type.equals("3051") ){
			newType ="3001";
			houseType1 = 3;
			houseType2 = 301;
		}
		
		if(type.equals("2011")){
			newType ="2014";
			houseType1 = 2;
			houseType2 = -1;
		}
		if(type.equals("1001")){
			newType ="1004";
			houseType1 = 1;
			houseType2 = -1;
		}
		// When HouseTypeTool.isZuHouse returns true for the type, the residential seeking codes
		// 3001, 3 and 301 are used.
		if(HouseTypeTool.isZuHouse(type) ||  type.equals("3052") || type.equals("3042") ){
			newType ="3001";
			houseType1 = 3;
			houseType2 = 301;
		}
		
		if(type.equals("2012")){
			newType ="2013";
			houseType1 = 2;
			houseType2 = -1;
		}
		if(type.equals("1002")){
			newType ="1003";
			houseType1 = 1;
			houseType2 = -1;
		}
		
		// A type matching none of the checks still launches, with an empty type and empty
		// categories.
		intent.putExtra("trade", trade);
		intent.putExtra("type", newType);
		intent.putExtra("houseType1", houseType1 == -1 ? "" : ("" + houseType1));
		intent.putExtra("houseType2", houseType2 == -1 ? "" : ("" + houseType2));
	
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// The listener can capture only an effectively final local, and intent may be reassigned
		// above, so a final copy is taken.
		final Intent finalIntent = intent;
		AgentJoinUtil.actionPublishHouse2(context, new AgentJoinUtil.CanJoinListener() {
			
			@Override
			public void canJoin() {
		 
				context.startActivity(finalIntent);
			}
		});
		
	}

	/**
	 * Opens the residential sale form prefilled from a UdpDataBean, with "isMaiFang" true and the
	 * community taken from the bean plus the given coordinates; unlike the other publish launches,
	 * it sets no NEW_TASK flag.
	 */
	public static void startMySellHouse(final BaseActivity context, UdpDataBean data,String lat, String lon) {
		final Intent intent = new Intent(context, PublishRoomChushouActivity.class);
		intent.putExtra("isMaiFang", true);
		// The bean travels as a fastjson JSON string, so the receiving activity has to parse it
		// back.
		intent.putExtra("udpDataBean", JSON.toJSONString(data));
		intent.putExtra("communityLat", lat);
		intent.putExtra("communityLon", lon);
		intent.putExtra("communityCity", data.city);
		intent.putExtra("communityCityId", data.cityId);
		intent.putExtra("communityId", data.communityId);
		intent.putExtra("communityName", data.community);
		// The fixed codes form the key "1_3_301_3001", which getTitleStr turns into "住宅出售".
		intent.putExtra("trade", 1);
		intent.putExtra("type", "3001");
		intent.putExtra("houseType1", "3");
		intent.putExtra("houseType2", "301");
		
		AgentJoinUtil.actionPublishHouse(context, new AgentJoinUtil.CanJoinListener() {
			@Override
			public void canJoin() {
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Packs community fields into a bare Intent used only as a carrier for the six-argument
	 * startHousePublish, or returns null when the required fields are missing.
	 */
	public static Intent communityIntentParam(String communityId, String communityName, String communityLat,String communityLon, String communityCity, String communityCityId) {
		Intent communityIntent = null;
		// Only name, latitude and longitude are checked; an empty id, city or city id is still
		// copied.
		if(!Tool.isEmptyStr(communityName)  && !Tool.isEmptyStr(communityLat) && !Tool.isEmptyStr(communityLon)){
			communityIntent = new Intent();
			communityIntent.putExtra("communityId", communityId);
			communityIntent.putExtra("communityName", communityName);
			communityIntent.putExtra("communityLat", communityLat);
			communityIntent.putExtra("communityLon", communityLon);
			communityIntent.putExtra("communityCity", communityCity);
			communityIntent.putExtra("communityCityId", communityCityId);
		}
		
		return communityIntent;
	}

}
