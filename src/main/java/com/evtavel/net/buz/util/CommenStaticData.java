/*
 * Holds shared constants: page sizes and a few other numbers, a coordinate pair, and many string
 * keys that other classes use to store or pass user, login, city, GPS, contact, chat and
 * live-video values, plus several action names. Most fields are final; the ones declared without
 * final, such as VERIFYINFO, AREAINFO and the activity names, are ordinary static strings that any
 * class can reassign, and UPDATE is an int with no initializer.
 */
package com.evtavel.net.buz.util;

/**
 * 常用静态字符串
 */
public class CommenStaticData {

    //请求总条数
    public static final int COUNT_ITEM = 20;

    //房源请求总条数
    public static final int HOUSE_ITEM_COUNT = 15;

    //点评，业主，租客所属的user_type
    public static final String USER_TYPE = "type";

    //第三方登录账号
    public static final String USER_SINAID = "uId_sina";
    public static final String USER_QQID = "uId_qq";
    public static final String USER_WECHATID = "uId_wechat";
    public static final String USER_ACCID = "accId";

    //用户是否验证过
    public static final String USER_VERIFY = "verify";

    /**
     * Unlike USER_VERIFY this key is not final, so it is not a compile-time constant and can be
     * reassigned.
     */
    public static String VERIFYINFO = "verifyInfo";

    //从哪里进入登录界面
    public static String USER_NEAR = "user_near";

    public static final String OAUTH_Type = "oauth_type";
    public static final String OAUTH_UID = "oauth_uid";

    //用户信息
    public static final String USER_INFO = "userInfo";

    //用户登录信息，以及标签登录网易云的key
    public static final String USER_LOG_KEY = "userLogKey";

    //用户id
    public static final String SFANG_UID = "sfang_uid";

    //楼盘详情，点击地标和地图选点的地址
    public static String AREAINFO = "areaInfo";

    public static String POIINFO = "poiInfo";

    //封面
    public static String FENGMIAN = "fengmian";

    /**
     * The stored text is loginRes rather than the constant's name, so lookups must go through this
     * constant.
     */
    public static final String LOGIN_INFO = "loginRes";

    //app版本
    public static String SYSTEM_VERSION = "systemVersion";

    //调用播放页是否调用哪个页面的标识
    public static String VIDEOACTIVITY = "VideoPlayerActivity";

    //调用播放页是否调用哪个页面的标识
    public static String LIVEACTIVITY = "LiveRoomActivity";

    /**
     * Of the live and playback keys only LIVE_SCREEN and LIVE_COUNT are final; the url and id keys
     * can be reassigned.
     */
    public static String LIVE_URL = "live_url";

    public static final String LIVE_SCREEN = "screen";

    public static String LIVE_ID = "live_id";

    public static final String LIVE_COUNT = "liveCount";

    public static String PLAYBACK_URL = "playback_url";

    public static String PLAYBACK_ID = "playback_id";

    //新房详情页
    public static String NEWHOUSEDETAIL = "NewHouseDetailsActivity";

    //个人页面
    public static String MEMAIN = "MeMainActivity";

    //测评
    public static String HELP_DATA = "helpData";
    public static String HELP_RESULT = "helpResult";

    //是否是首次进入应用 引导页
    public static String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";

    //最新版本
    public static int UPDATE;

    //公积金贷款利率
    public static final String RATEFUND = "rateFund";

    //商业贷款利率
    public static final String RATEBANK = "rateBank";

    public static final String HOUSE_RATE = "house_rate";

    public static final String HOUSE_RATE_TAG = "house_rate_tag";

    //app联系人分组
    public static final String APP_CONTACT = "app_contact";

    //手机联系人分组
    public static final String PHONE_CONTACT = "phone_contact";

    public static final String REMAIN_CONTACT = "remain_contact";

    //全局的联系人列表
    public static final String CONTACT_LIST = "CONTACT_LIST";

    //联系人备注名字
    public static final String FRIEND_ALIAS = "friend_alias";

    //刷新联系人的显示进度
    public static final String UPDATE_CONTACT_PROGRESS = "update_contact_progress";

    //在线客服
    public static String ONLINESERVICE = "onlineService";

    //房源对比
    public static String HOUSE_COMPARE = "houseCompare";

    public static final int MAP_POI_RADIO = 3000;

    //定位到第几区
    public static String LOC_DISTRICT = "locationToDistrict";

    //添加到对比
    public static String ADD_TO_COMPARE = "addToCompare";

    //经纬度
    public static final String LAT = "39.91273268484013";

    public static final String LOG = "116.40400898082098";

    public static final String LOUPAN = "loupan";
    public static final String ZIXUN = "zixun";

    //已选中的对比房源
    public static String SELECTED_HOUSE_COMPARE = "selectedHouseCompare";

    /**
     * Each action's text is the lower-case form of its constant's name, except GROUP_ADD_ACTION,
     * whose text is group_added_action.
     */
    public final static String CIKE_RELEASE_SUCCESS_ACTION = "cike_release_success_action";
    public final static String HOUSE_RELEASE_SUCCESS_ACTION = "house_release_success_action";
    public final static String GROUP_ADD_ACTION = "group_added_action";
    public final static String GROUP_CREATE_ACTION = "group_create_action";
    public final static String GROUP_QUIT_ACTION = "group_quit_action";
    public final static String GROUP_DISSOLVE_ACTION = "group_dissolve_action";

    //直播视频标签
    public static final String LIVE_VIDEO_TAGS = "SendFragment_live_video_tags";

    //上次的gps定位
    public static final String LAST_GPS_CITY_NAME = "last_gps_city_name";

    //gps定位是否成功
    public static final String GPS_HAD_OK = "gps_had_ok";

    /**
     * The text for GPS_LAT is gps_lan, so code must use this constant rather than spell out the
     * key.
     */
    public static final String GPS_LAT = "gps_lan";
    public static final String GPS_LOG = "gps_log";
    public static final String GPS_CITY_NAME = "gps_city_name";
    public static final String GPS_CITY_ADDRESS = "gps_city_address";
    public static final String GPS_DISTRICT = "gps_district";
    public static final String CITY_NAME = "city_name";

    public static final String CITY_ID = "city_id";

    /**
     * Its text is ChoiceCityActivity_choiced, unlike the lower-case keys around it.
     */
    public static final String CITY_SELECTED_ACTION = "ChoiceCityActivity_choiced";
    public static final String CHOOSE_CITY ="choose_city";
    public static final String CITY_LAT ="city_lat";
    public static final String CITY_LOG ="city_log";

    public static final String OLD_CITY_NAME = "old_city_name";
    public static final String OLD_CITY_ID = "old_city_id";
    public static final String AREA_OLDLIST = "area_oldlist";

    /**
     * Upper-case text MOBILE, unlike the lower-case keys near it.
     */
    public static final String MOBILE = "MOBILE";

    //经纪公司的选择状态
    public static final String HOUSE_CHOICE = "house_choice";
    public static final String NEWS_CHOICE = "news_choice";
    /**
     * TOP_LIST and CANCEL_TOP_LIST hold top and cancel_top, CLOSE holds close_chat and DEL_CHAT
     * holds delete_chat, so their text does not follow their names.
     */
    public static final String TOP_LIST = "top";
    public static final String CANCEL_TOP_LIST = "cancel_top";
    public static final String CLOSE = "close_chat";
    public static final String UNREAD_MYFRIEND = "unread_myfriend";
    public static final String UNREAD_MYGROUP = "unread_mygroup";
    public static final String UNREAD_MYFRIEND_CONTENT = "unread_myfriend_content";
    public static final String UNREAD_MYGROUP_CONTENT = "unread_mygroup_content";
    public static final String DEL_CHAT = "delete_chat";

    /**
     * 初次评论的sp提示
     */
    public static final String COMMENT_FIRSTTIME = "comment_firstTime";
    public static final String FAVOUR_FIRSTTIME = "favour_firstTime";

    /**
     * 服务器push未读数为 1 时候 系统的key
     */
    public static final String SYS_NOTICE = "1";

    /**
     * 分享相关初始化
     */
    public static final String SHARE_WX = "share_wx";

    /**
     * 服务开关
     */
    public static final String SERVICE_IS_ALIVE = "service_is_alive";

}
