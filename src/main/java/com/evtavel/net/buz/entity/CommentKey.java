/*
 * Shared constants: broadcast action text, string keys for saved data, and integer request codes
 * for activity results. Fields in an interface are implicitly public static final, so every class
 * that names or implements it reads the same values. Each request code here is distinct, between
 * 101 and 122, so one onActivityResult can tell them apart; a new code must avoid these values.
 */
package com.evtavel.net.buz.entity;

/**
 * 常用的key值与请求码
 */
public interface CommentKey {

    /**
     * The action string is a class name, so a receiver must register for this exact text.
     */
    String BROAD_CCHANGE_DATA = "com.evtavel.net.buz.activity.activity_imom.IMomentDetailActivity"; //帖子详情界面的广播

    String ADD_DEFALUE_INTEREST = "add_defalue_interest";

    String ADD_COMMUNITY_ID = "add_community_id";


    String INTENT_PASS_COMMUNITY_NICK_KEY = "intent_pass_community_nick_key";

    String SAVE_COMMUNITY_TEXT_KEY = "save_community_text_key";

    int INTENT_PASS_TABLE_CODE = 106;


    int FINDO_TO_RELEAS_REQUEST = 117;

    int INTENT_PASS_COMMUNITY_REQUESTCODE = 107;

    int INTENT_PASS_CREATE_2_CHOICECITY_REQUEST = 108;

    int COMMUNITY_TO_SONLOACTION_REQUESTCODE = 119;

    int INTENT_PASS_CITYNAME_CODE = 101;

    int INTENT_PASS_NAME_CODE = 111;
    int INTENT_PASS_NICK_CODE = 112;
    int INTENT_PASS_NAME_SET_CODE = 115;
    int INTENT_SET_MEMBER_REQUCODE = 118;
    int FIND_TO_MANAGE = 121;
    int DETAIL_TO_FAVORITE = 122;

    int REQUESTCODE_BG_CUT = 113;
    int REQUESTCODE_HEAD_CUT = 114;

    String SOUFANG_PUBLISHHEADER_NORMAL_DATA = "soufang_publishHeader_normal_data"; // 保存默认小区
    String SOUFANG_PUBLISHHEADER_COMMUNITY_DATA = "soufang_publishheader_community_data";

    String SOUFANG_PUBLISHHEADER_TIMESTAMP = "soufang_publishHeader_timestamp";
    String CITY_ADVLIST = "city_advlist";
    String CITYLIST = "city_list";  // 存储城市列表时需要的标识码
    String SOUFANG_ADVLAUNCH = "soufang_advlaunch_video";
    String SOUFANG_ADVLAUNCHLIST = "soufang_advlaunchlist";

    String PHONE_CONTACT2 = "phone_contact2";




    //-------------------------------底部的数据保存使用的key
    String SOUFANG_BOTTOM = "soufang_bottom";

    //-------------------------------开屏缓存界面使用的key
    String SOUFANG_KAIPING = "soufang_kaiping";


}
