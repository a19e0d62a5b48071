/*
 * Keeps the request URLs the network code reads, plus one plain string, as public static String
 * fields, so there is no instance state and no call order. Four roots come first, and most later
 * fields append a relative path to BASE, BASE2 or BASE3. The rest are written out in full, many
 * with the same prefix as BASE, so editing a root does not reach them. Every field except
 * VOICEVERIFYCODE is final and built only from literals and other such fields, so each is a
 * compile-time constant copied into the classes that read it, and those classes must be recompiled
 * after a change here.
 */
package com.evtavel.net.buz.net;

/**
 * 用来配置网络请求path和一些变量
 * 
 */
public class Const {

    /**
     * A plain name string rather than a URL, and none of the paths in this class are built from
     * it.
     */
    public final static String defaultPaht = "evtavel_head";

    public final static String BASE = "https://app.estatehub.example/v10/";
    public final static String BASE2 = "https://admin.estatehub.example/api/";
    // 图片
    public final static String BASE3 = "https://image.estatehub.example/";
    /**
     * Fields such as GETMESSAGELIST, DIANZAN and LIVE_REMIND spell out this host followed by api/
     * in full instead of appending to BASEBASE, so a change here does not carry over to them.
     */
    public final static String BASEBASE = "https://api.estatehub.example/";

    /** 购房助理 */
    public final static String HOUSE_HELP = BASE + "house/help";

    /** 购房助理渲染界面 */
    public final static String HOUSE_HINT = BASE + "house/hint";
    /** 评论订单 */
    public final static String HOUSE_RATE = BASE + "house/rate";

    /** 租房 */
    public final static String HOUSE_HEZU = BASE + "house/rents";

    /** 租房详情 */
    public final static String HOUSE_HEZU_GET_DETAILS = BASE + "house/rentsDetail";

    /** 竞拍二手房详情 */
    public final static String AUCTIONED_HOUSE_DETAILS = BASE + "house/foreclosureDetail";
    /** 竞拍二手房咨询 */
    public final static String AUCTIONED_HOUSE_CONSULTING = BASE + "house/foreclosureCustomCare";
    /** 竞拍二手房订阅 */
    public final static String AUCTIONED_HOUSE_SUBSCRIBE = BASE + "house/foreclosureSubscribe";

    /** 发布页头部数据 */
    public final static String HOUSE_GET_LISTS = BASE + "house/publishHeader";

    /** 直播相关 */
    public final static String ZHIBO = "https://app.estatehub.example/v10/live/enterChatRoom";// 加入房间
    /**
     * Like ZHIBO just above, this is a full literal that currently equals BASE +
     * "live/exitChatRoom", so it would keep the old host if BASE changed; LIVE_CHECK on the next
     * line is the same case.
     */
    public final static String EXIT_LIVE = "https://app.estatehub.example/v10/live/exitChatRoom";// 退出房间
    public final static String LIVE_CHECK = "https://app.estatehub.example/v10/live/check";// 检查在直播
    public final static String LIKE = "https://app.estatehub.example/v10/friend/up";// 点赞
    /**
     * Points at a host different from every root above and from the other live URLs, so changing
     * BASE or BASEBASE does not move it.
     */
    public final static String GETVIEWERCOUNT = "http://zhibo.estatehub.example/v10/live/getViewerCount";// 统计在线数
    public final static String LIVELIKE = "https://app.estatehub.example/v10/live/like/";// 点赞
    /**
     * Also a slash-ended prefix, on the api host, while LIVEMESSAGELIST on the next line is a
     * complete URL on the app host; the two are separate endpoints even though they share a
     * trailing comment.
     */
    public final static String GETMESSAGELIST = "https://api.estatehub.example/api/live/message/";// 获取信息列表
    public final static String LIVEMESSAGELIST = "https://app.estatehub.example/v10/live/messageList";// 获取信息列表
    public final static String LIVE_GETROOMADDRESS = "https://app.estatehub.example/v10/live/getRoomAddress";
    public final static String LIVE_REMIND = "https://api.estatehub.example/api/live/remind";// 直播提醒

    public final static String DIANZAN = "https://api.estatehub.example/api/live/like/";// 点赞

    /**
     * A separate endpoint from SYS_ERROR and EXCEPTION_REPORT further down, which are built from
     * BASE at other paths.
     */
    public final static String LOG = "https://app.estatehub.example/v10/log";// 上传日志

    public final static String CUMMUNE = "https://app.estatehub.example/v10/customcare";// 客服咨询

    /**
     * Full literal on the app host, whereas AD_CLICK on the next line is built from BASE2 and so
     * lands on the admin host.
     */
    public final static String ADV_LAUNCH = "https://app.estatehub.example/v10/adv/launch";// 广告
    public final static String AD_CLICK = BASE2 + "ad/click";// 广告点击
    // 直播家结束

    public final static String SYSTEM_MESSAGE = "https://app.estatehub.example/v10/system/message";// 系统消息
    public final static String UPDATE_FRIEND = "https://app.estatehub.example/v10/friend/alias";// 修改好友昵称或者备注

    public final static String CUSTOMER_LIST = "https://app.estatehub.example/v10/cityAgent/customer";// 客户列表

    /**
     * The three oauth URLs (check, bind, login) are full literals with the same prefix as BASE, so
     * they change only when edited here directly.
     */
    public final static String THIRD_BIND_PHONE_CHECK = "https://app.estatehub.example/v10/user/oauth/check";// 是否绑定了手机号
    public final static String THIRD_BIND_PHONE = "https://app.estatehub.example/v10/user/oauth/bind";// 绑定手机号
    public final static String THIRD_LOGIN = "https://app.estatehub.example/v10/user/oauth/login";// 第三方登陆
    public final static String GET_CODE = "https://app.estatehub.example/v10/verifycode";// 获取验证码
    public final static String CODE_CHECK = BASE + "verifycode/check";// 校验验证码
    /**
     * VOICEVERIFYCODE指定获取语音验证码
     */
    public static String VOICEVERIFYCODE = "https://app.estatehub.example/v10/voiceVerifycode";
    /**
     * A different endpoint from CODE_CHECK: this path ends in verifycode/checkVerifyCode and that
     * one in verifycode/check. VOICEVERIFYCODE just above is the only field not declared final, so
     * it is not inlined into callers and, being public, can be reassigned by any code at run time.
     */
    public final static String CHECK_PHONE_CODE = "https://app.estatehub.example/v10/verifycode/checkVerifyCode";
    /**
     * Same string as UPLOAD_CONTACTS (BASE + "user/contact/page"), written out in full, so editing
     * one does not change the other.
     */
    public final static String UPLOAD_CONTACT_PAGE = "https://app.estatehub.example/v10/user/contact/page";// 上传通讯录
    /**
     * Same URL as COMMON_MOMENTS further down; the names differ, but requests through either reach
     * the same path.
     */
    public final static String HOUSE_DEL_PUBLISHED = "https://app.estatehub.example/v10/common/moments";// 删除动态
    public final static String BLACK_LIST = "https://app.estatehub.example/v10/friend/blacklist";// 黑名单
    /**
     * Identical to BLACK_LIST on the line above, so both names yield one URL; a change to one is
     * not copied to the other.
     */
    public final static String AC_BLACK_LIST = "https://app.estatehub.example/v10/friend/blacklist";// 黑名单
    public final static String JUBAO_HOUSE = "https://app.estatehub.example/v10/house/report";// 举报
    public final static String USER_COMMENT = "https://app.estatehub.example/v10/user/comment";// 评论
    public final static String USER_UP = "https://app.estatehub.example/v10/user/up";// 点赞
    public final static String ARTICLE_VIEW_INDEX = "https://app.estatehub.example/v10/article/view/index";// 访客
    public final static String ICONICK = "https://app.estatehub.example/v10/user/iconick";// 更换头像
    public final static String DECORATION_INDEX = "https://app.estatehub.example/v10/decoration/index";// 装修首页
    public final static String DECORATION_COMPANY_INDEX = "https://app.estatehub.example/v10/decoration/company/index";// 装修公司首页
    public final static String DECORATION_FILTER = "https://app.estatehub.example/v10/decoration/filter";// 装修筛选
    public final static String DECORATION_SHOW = "https://app.estatehub.example/v10/decoration/show/";// 装修详情  GET
    public final static String DECORATION_STORE = "https://app.estatehub.example/v10/decoration/store";// 预约施工
    /**
     * Another slash-ended prefix under decoration/, which needs one more segment appended before
     * use.
     */
    public final static String DECORATION_DESTORY = "https://app.estatehub.example/v10/decoration/destory/";// 删除消息
    /**
     * Same URL as COMMUNITY_HOUSE (BASE + "community/house"), written out in full;
     * COMMUNITY_RENT_SALE extends that path with /count.
     */
    public final static String CHECK_HOUSE_HOUSE = "https://app.estatehub.example/v10/community/house";// 选择楼盘和户型字符串
    public final static String HOUSE_RECOM = "https://app.estatehub.example/v10/house/recom";// 找房大首页 推荐列表
    public final static String HOUSE_INDEX = "https://app.estatehub.example/v10/index";// 找房大首页
    public final static String HOUSE_RENT = "https://app.estatehub.example/v10/house/rent";// 租房首页
    public final static String HOUSE_SALE = "https://app.estatehub.example/v10/house/sale";// 购房首页
    public final static String HOUSE_HEADER = "https://app.estatehub.example/v10/house/filterdata";// 筛选城市加区域和地铁
    public final static String HOUSE_LIST = "https://app.estatehub.example/v10/house/house";// 房源列表
    /**
     * Same URL as STATISTICS (BASE + "friend/group") further down, kept as a separate literal.
     */
    public final static String LABEL_UDP = "https://app.estatehub.example/v10/friend/group";// 标签更新
    public final static String HOUSE_TUIGUANG = BASE + "house/advertising";// 推广
    /**
     * HOUSE_DETAIL and HOUSE_DETAILS differ by one letter in the name but point at different
     * paths, house/info and house/detail, so check which one a screen uses before editing either.
     */
    public final static String HOUSE_DETAIL = BASE + "house/info";// 房源详情
    public final static String HOUSE_DETAILS = BASE + "house/detail";// 房源详情
    public final static String ACTIVITY_MANAGE = BASE + "activity/manage";// 活动管理
    /**
     * The bare activity path, which ACTIVITY_MANAGE above and FUNC_DETAIL below extend, giving
     * .../v10/activity, .../v10/activity/manage and .../v10/activity/detail.
     */
    public final static String FUNC_ACTIVITY_LIST = BASE + "activity";// 活动列表
    public final static String FUNC_DETAIL = BASE + "activity/detail";// 活动详情
    public final static String HOUSE_DONGTAI = BASE + "community/news";// 楼盘快讯
    public final static String COMMUNITYNEWS_LIST = BASE + "communityNews/list";// 楼盘快讯列表
    public final static String COMMUNITYNEWS_DETAIL = BASE + "communityNews/detail";// 楼盘快讯详情
    public final static String HOUSE_AGENT = BASE + "house/RealtyConsultant/community";// 置业顾问
    public final static String HOUSE_DIANPING = BASE + "house/comments";// 点评
    public final static String HOUSE_NEAR_BROKER = BASE + "house/nearbroker";// 附近的经纪人
    public final static String NEARBY_COMMUNITY = BASE + "house/nearCommunity";// 附近小区
    public final static String NEARBY_PERSON = BASE + "user/location";
    public final static String RECOMMEND_HOUSE = BASE + "house/index/recommend";
    public final static String RECOMMEND_COMMUNITY = BASE + "recommend/community";
    /**
     * These three near-names are not interchangeable: COMMUNITY_SEARCH is community/search,
     * SEARCH_COMMUNITY is house/community/search and SEARCH_COMMUNITY_TIP is house/community/hint.
     */
    public final static String COMMUNITY_SEARCH = BASE + "community/search";
    public final static String MANAGER_HOUSE = BASE + "house/manage";// 管理房源
    public final static String MANAGER_HOUSE_XIAJIA = BASE + "house/up";// 管理房源 下架
    public final static String MANAGER_HOUSE_REFRESH = BASE + "house/refresh";// 自动刷新房源
    public final static String MANAGER_HOUSE_DEL = BASE + "house/delete";// 管理房源 删除
    public final static String CITY_CHOSED_SUBMIT = BASE + "user/recently";// 提交选择的城市
    public final static String IMOMENT_CIDI = BASE + "moments/map";// 朋友圈地址
    public final static String IMOMENT_CIKE = BASE + "moments";// 朋友圈说说
    public final static String SEARCH_COMMUNITY_TIP = BASE + "house/community/hint";// 楼盘联想
    public final static String REGISTER = BASE + "user/register";// 注册
    public final static String APP_UPDATEUSER = BASE + "app/updateUser";
    public final static String LOGIN = BASE + "user/login";// 登录
    public final static String LOGINBYXIN = BASE + "loginByYunxin";// 云信登录

    public final static String CHECK_PHONE = BASE + "mobile/check";// 校验手机号
    public final static String FIND_PWD = BASE + "user/pwd";// 忘记密码
    public final static String Update_MdfPwd = BASE + "user/modifyPwd/new";// 更新密码

    public final static String SYS_ERROR = BASE + "sys/error";// 上传错误日志
    public final static String SYS_COMPLAIN = BASE + "sys/complain";// 投诉
    public final static String EXCEPTION_REPORT = BASE + "exception/report";// 异常上报

    public final static String USER_INFO = BASE + "user/info";// 查看他人的详细信息
    public final static String RECOME_FRIEND = BASE + "user/activity";

    /**
     * The bare verify path, which VERIFY_IMG extends to verify/imgs; VERIFY_HOUSE and VERIFY_AREA
     * live under house/ instead.
     */
    public final static String VERIFY = BASE + "verify";

    public final static String VERIFY_HOUSE = BASE + "house/verifyHouse";// 面积户型
    public final static String VERIFY_AREA = BASE + "house/verifyArea";// 片区商圈
    public final static String VERIFY_IMG = BASE + "verify/imgs";//查看资质证明图
    public final static String COMMUNITY_GET = BASE + "community/get";

    public final static String WANTED_HOUSE = BASE + "house/want";
    public final static String HOUSE_SEARCH = BASE + "house/list/searchcom";
    public final static String HOUSE_NAME = BASE + "house/searchcom";
    public final static String NEW_DISTRICT_SEARCH = BASE + "house/searchcomNewDistrict";
    public final static String NEW_DISTRICT_HOUSE_DETIAL = BASE + "house/newDistrict/detail";
    public final static String NEW_DISTRICT_ARTICLE_DETAILS = BASE + "house/newDistrict/article/detail";
    public final static String NEW_DISTRICT_NEWS_DETAILS = BASE + "house/newDistrict/news/detail";
    public final static String HOUSE_MINE_PUBLISH = BASE + "mine/publish";

    public final static String NEW_HOUSE_LIST = BASE + "house/newCommunity/index";

    public final static String GETNEAR_INFO = BASE + "getnear/info";

    public final static String NEW_HOUSE_SHOW = BASE + "house/newCommunity/show";
    public final static String NEW_DISTRICT_LIST = BASE + "house/newDistrict";

    public final static String NEW_HOUSE_DETAIL = BASE + "house/newCommunity/detail";
    public final static String NEW_HOUSE_NAME = BASE + "house/newCommunity/search";
    public final static String NEWCOMMUNITY_IMGLIST = BASE + "house/newCommunity/imgList";// 楼盘相册
    /** 楼栋详情 */
    public final static String HOUSE_INFO = BASE + "house/newCommunity/building/show";
    /** 楼栋详情收藏 */
    public final static String NEWHOUSE_COLLECT = BASE + "house/newCommunity/collect/store";
    /** 楼栋详情收藏取消 */
    public final static String NEWHOUSE_COLLECT_DESTORY = BASE + "house/newCommunity/collect/destory";

    public final static String SECOND_HOUSE_DETAIL = BASE + "house/secondcomm/detail";
    public final static String FIND_HOUSE_BY_MAP = BASE + "house/map/search";
    public final static String SUB_HOUSE = BASE + "house/map/subway";
    /**
     * Differs from SECOND_HOUSE_DETAIL only in its first segment, housemap instead of house, so
     * the two reach different endpoints.
     */
    public final static String PRICE_HOUSE_DETAILS = BASE + "housemap/secondcomm/detail";

    public final static String GET_PROVINCE = BASE + "house/province";
    public final static String GET_CITY_WITH_PRO = BASE + "house/citylist";
    public final static String UDP_HOUSE_AREASUB = BASE + "house/cityaerasubway";
    public final static String CHOICE_CITY = BASE + "house/allCitys";

    public final static String GET_PROVINCE_SORT = BASE + "house/allprovince";
    public final static String LOC_DISTRICT = BASE + "house/locationToDistrict";

    public final static String CIRCLE_INFO = BASE + "circle/info";
    public final static String HISTORY_INDEX = BASE + "house/newCommunity/history/index";
    public final static String COLLECT_INDEX = BASE + "house/newCommunity/collect/index";

    /**
     * Same string as DISCOVERMY further down, which spells the URL out in full.
     */
    public final static String DISCOVER_MY = BASE + "discover/my";
    public final static String CIRCLE_MANAGE = BASE + "common/groups/manage";
    public final static String CIRCLE_STATISTIC = BASE + "circle/statistic";
    public final static String DISCOVER = BASE + "discover";
    public final static String SEARCH_COMMUNITY = BASE + "house/community/search";
    public final static String MY_SCHOOL = BASE + "user/schools";
    public final static String ADD_SCHOOL = BASE + "user/school";
    public final static String CHOOL_LIST = BASE + "friend/school";
    public final static String INTEREST_LIST = BASE + "friend/interest";
    public final static String GET_INTEREST_LIST = BASE + "friend/interestlists";
    public final static String ATTENTION = BASE + "friend/collect";// 关注
    public final static String CONTACT = BASE + "friend/list";
    public final static String HOME_LIST = BASE + "friend/home";
    public final static String DELETE_FRIEND = BASE + "friend";
    public final static String ADD_FRIEND = BASE + "friend/apply";
    public final static String HOUSE_USER_LIST = BASE + "house/user";
    public final static String TOPIC_LIST = BASE + "topic";
    public final static String MINE_INFO = BASE + "mine/detail";
    public final static String MINE_FRIEND_ACTIVE = BASE + "mine/friendlog";

    public final static String USER_LOGOUT = BASE + "user/logout";
    public final static String USER_ACCOUNTCANCEL = BASE + "user/accountCancel";// 用户账户注销
    public final static String USER_MOBILECHECK = BASE + "user/mobileCheck";// 账号安全页面手机号校验
    public final static String USER_MOBILE = BASE + "user/mobile";// 更换手机号
    public final static String USER_LOG_COLLECT = BASE + "user/log";// 用户注销原因

    public final static String MINE_COLLECTION = BASE + "mine/collect/moment";

    public final static String UPLOAD_IMAGES = BASE3 + "multiple_upload";// 多图上传

    public final static String EDIT_HEAD = BASE + "user/icon";
    public final static String EDIT_BG_IMAGE = BASE + "user/background";

    public final static String UPDATE_APP = BASE + "version";// 版本更新

    // 新的群聊接口
    public final static String COMMUNITY_INFO = BASE + "community/info";
    public final static String COMMUNITY_CREATE = BASE + "community/create";
    public final static String GROUP_INFO_USER = BASE + "group/info";

    public final static String GROUP_CARD_INFO = BASE + "group/card";
    public final static String OUT_GROUP = BASE + "group/kick";
    public final static String PULL_GROUP = BASE + "group/adduser";
    public final static String NORMAL_PULL_GROUP = BASE + "group/adduser2";
    public final static String INVITE_MEMS = BASE + "common/invite";
    /**
     * DISS_GROUP here and CREATE_GROUP a few lines down both resolve to BASE + "group", one URL
     * under two names.
     */
    public final static String DISS_GROUP = BASE + "group";
    public final static String MY_GROUP = BASE + "group/mine";
    public final static String QUIT_GROUP_AUTO = BASE + "group/quit";
    public final static String CREATE_GROUP = BASE + "group";
    public final static String APPLY_JOIN_GROUP = BASE + "group/apply";// 申请入群
    public final static String ACCEPT_INVITATION = BASE + "group/agree";
    public final static String EDIT_GROUP = BASE + "group/update";
    public final static String ENABLE_AUDIT = BASE + "group/enableAudit";
    public final static String INVITE_URL = BASE + "h5/downurl";
    public final static String INVITE_URL_ZING = BASE + "invite";
    public final static String ENABLE_PUBLIC = BASE + "group/enablePublic";

    /**
     * Same URL as GROUP_CITY_ADD at the end of the class, which writes it out in full.
     */
    public final static String RECOM_CHAT_CITY = BASE + "group/city";

    /**
     * FriendList, VERIFY_FRIEND and DELETE_FRIEND_APPLY, as well as ADD_FRIEND above, all resolve
     * to BASE + "friend/apply". Whatever separates these requests is not in the URL, and changing
     * one string leaves the other three as they were.
     */
    public final static String FriendList = BASE + "friend/apply";
    public final static String VERIFY_FRIEND = BASE + "friend/apply";
    public final static String DELETE_FRIEND_APPLY = BASE + "friend/apply";

    public final static String UPLOAD_CONTACT = BASE + "user/contact";
    /**
     * Equal to UPLOAD_CONTACT_PAGE. UPLOAD_CONTACT above is its parent path user/contact, and
     * UPLOAD_CONTACTS_MODIFY is its sibling user/contact/update.
     */
    public final static String UPLOAD_CONTACTS = BASE + "user/contact/page";
    public final static String UPLOAD_CONTACTS_MODIFY = BASE + "user/contact/update";

    public final static String VIDEO_ID = BASE + "video/id";

    /** 楼盘搜索联想词 */
    public final static String HOT_SEARCH = BASE + "house/newCommunity/searchIndex";

    public static final String TRANSFER_GROUP = BASE + "group/updateOwner";
    public static final String FIND_CIRCLE = BASE + "circle";
    public static final String COMMUNITY_GROUP = BASE + "community/group";
    public static final String COMMUNITY_HOUSE = BASE + "community/house";
    public static final String COMMUNITY_RENT_SALE = BASE + "community/house/count";// 楼盘租售数量
    /**
     * Shares its trailing comment with ARTICLE_VIEW_INDEX, but the paths differ: mine/count here
     * and article/view/index there.
     */
    public static final String MINE_HEAD_COUNT = BASE + "mine/count";// 访客
    public static final String MINE_HEAD_INFO = BASE + "mine/info";// 提醒
    public static final String IGNORE_ALL = BASE + "group/ignoreall";
    public static final String LOGIN_RESULT = BASE + "login/result";
    public static final String MSG_NOTICE = BASE + "group/changeMute";// 消息提醒

    public static final String EDIT_NICK_NAME = BASE + "group/changeNick";

    public final static String URL_SHORT = BASE + "url/short";

    public static final String STATISTICS = BASE + "friend/group";
    public static final String USER_OF_GROUP = BASE + "group/users";
    public static final String LIVE_LIST = BASE + "live/list";// 直播列表
    public static final String LIVE_VIDEO_LIST = BASE + "live/video/list";// 录播列表
    public static final String LIVE_VIDEO_DETAIL = BASE + "live/video/detail";// 录播详情
    public static final String PLAY_NUM = BASE + "live/video/play";// 录播播放
    public static final String RELATED_VIDEO_LIST = BASE + "related/video/list";// 相关录播列表
    public static final String FRIENDS_RECOMMEND = BASE + "friends/recommend";
    public static final String CONNECTION_PERSON = BASE + "friends/more";// 连接人界面
    public static final String WEATHER_NOW = BASE + "weather/now";// 当前天气
    public static final String POPULARITY = BASE + "house/newCommunity/viewIndex";// 人气总榜
    public static final String RECOMMEND = BASE + "house/newCommunity/recommendIndex";// 推荐楼盘
    public static final String TREND_SHOW = BASE + "house/newCommunity/trend/show";// 楼市动态 show
    public static final String TREND_INDEX = BASE + "house/newCommunity/trend/index";// 楼市动态 列表
    public static final String FEATUREDTOPICINDEX = BASE + "house/newCommunity/morningPaperNews/index";// 专题资讯
    public static final String FEATUREDTOPICDETAIL = BASE + "house/newCommunity/morningPaperNews/show";// 专题资讯 详情
    public static final String HOUSE_ZIXUN_INDEX = BASE + "house/newCommunity/article/index";// 楼盘资讯列表
    public static final String HOUSE_ZIXUN_DETAIL = BASE + "house/newCommunity/article/show";// 楼盘资讯show
    public static final String VIDEO_LIST = BASE + "house/newCommunity/video/index";// 视频
    public static final String HOUSE_HOUSETOUR_DETAIL = BASE + "house/houseTour/detail";// 看房团 show
    public static final String HOUSE_HOUSETOUR_SIGNUP = BASE + "house/houseTour/signUp";// 看房团 报名
    public static final String SEE_HOUSE_LIST = BASE + "house/houseTour/list";// 看房团 列表
    public static final String COMPARE_DETAIL = BASE + "house/newCommunity/compare/compared";// 对比详情界面
    public static final String COMPARE_INDEX = BASE + "house/newCommunity/compare/index";// 对比楼盘选择 列表
    public static final String DISCOUNT_INDEX = BASE + "house/newCommunity/discount/index";// 优惠活动
    public static final String ROOM_INDEX = BASE + "house/newCommunity/room/index";// 户型列表
    public static final String ROOM_DETAIL = BASE + "house/newCommunity/room/show";// 户型详情
    public static final String AUTORESPONSE = BASE + "house/newCommunity/autoResponse";// 继续下一个楼盘
    public static final String LIKEINDEX = BASE + "house/newCommunity/likeIndex";// 猜你喜欢
    public static final String HOUSE_NEARCOMMUNTIYPRICE = BASE + "house/nearCommunityPrice";// 附近小区行情
    public static final String HOUSE_COMMUNTIYPRICEBROWSE = BASE + "house/communityPriceBrowse"; // 小区的价格行情
    public static final String DEVELOPER_INDEX = BASE + "developer/index";// 开发商
    public static final String SALESOFFICESIGNUPLIST = BASE + "house/newCommunity/salesOffice/signUpList";// 置业顾问报名列表
    public static final String SALESOFFICEINDEX = BASE + "house/newCommunity/salesOffice/index";// 置业顾问列表
    public static final String PUNISH_RECORD = BASE + "house/companyPunishRecord";// 被罚记录
    public static final String ARTICLE_INDEX = BASE + "index/article";// 首页切换 滚动新闻
    public final static String MINE_UP_TIP = BASE + "mine/up/tip";
    public final static String MINE_COMMENT_TIP = BASE + "mine/comment/tip";
    public final static String COMMUNITY_DETAIL = BASE + "community/detail";// 楼盘详情
    public final static String COMMUNITY_COMMENT_ADD = BASE + "community/comment/add";// 发评论
    public final static String COMMUNITY_COMMENT_DEL = BASE + "community/comment/del";// 删评论
    public final static String COMMUNITY_COMMENTLIKE_ADD = BASE + "community/commentLike/add";// 评论点赞
    public final static String COMMUNITY_COMMENTLIKE_DEL = BASE + "community/commentLike/del";// 取消评论点赞
    public final static String COMMUNITY_AGENT = BASE + "community/agent";// 经纪人
    public final static String COMMUNITY_COMMENT_LIST = BASE + "community/comment/list";// 评论列表
    public final static String COMMUNITY_COMMENT_DETAIL = BASE + "community/comment/detail";// 评论详情
    /**
     * COMMUNITY_CITY_AREA and COMMUNITY_CITY_BUSINESS hold the same strings as HOUSE_CITY_AREA and
     * HOUSE_CITY_BUSINESS below, so each pair is one URL under two names.
     */
    public final static String COMMUNITY_CITY_AREA = BASE + "house/cityArea";// 城市区域列表
    public final static String COMMUNITY_CITY_BUSINESS = BASE + "house/cityBusiness";// 城市商圈列表
    public final static String COMMUNITY_NEAR = BASE + "community/getNear";// 附近楼盘
    public final static String COMMUNITY_RECOMMENDLIST = BASE + "house/newCommunity/recommend";// 相似楼盘推荐
    public final static String COMMUNITY_NEAR_KEY = BASE + "community/getNear/key";// 附近找房 找新房词汇联想 get
    public final static String COMMUNITY_AGENT_TYPE = BASE + "community/agent/type";// 经纪人第一个列表获取初始数据 get
    public final static String COMMUNITY_COLLECT = BASE + "community/collect";// 获取楼盘一些点赞 收藏 浏览同行 租售之类 Get
    public final static String COMMUNITY_SERVICE = BASE + "service/map";// 周边服务地图
    public final static String COMMUNITY_SERVICE_ZHIYEGUWEN = BASE + "community/agent/map";// 置业顾问地图
    /**
     * The bare service path. SERVICE_SORT and HOUSE_LIFE_SERVICE extend it with /sort and /list,
     * and COMMUNITY_SERVICE above is service/map.
     */
    public final static String SERVICE = BASE + "service";
    public final static String SERVICE_SORT = BASE + "service/sort";
    public final static String HOUSE_LIFE_SERVICE = BASE + "service/list";// 生活服务列表
    public final static String HOUSE_CITY_AREA = BASE + "house/cityArea";
    public final static String HOUSE_CITY_BUSINESS = BASE + "house/cityBusiness";
    public final static String HOUSE_ARTICLE_DETAIL = BASE + "house/article/detail";
    public final static String USER_OAUTHINFO = BASE + "user/oauthInfo";
    public final static String ME_MAIN_LOG = BASE + "mine/log";
    public final static String ME_MAIN_LOG_HOUSE = BASE + "mine/house";
    public final static String SUBSCRIPTION_SHOW = BASE2 + "users/subscription/show";// 获取订阅信息
    public final static String SUBSCRIPTION_STORE = BASE2 + "users/subscription/store";// 进行订阅
    public final static String SUBSCRIPTION_DESTROY = BASE2 + "users/subscription/destroy";// 取消订阅
    public final static String C_RESERVATION_STORE = BASE2 + "community/reservation/store";// 楼盘预约
    public final static String HOUSE_FOREC = BASE + "house/foreclosureList";// 竞拍二手房列表
    public final static String HOUSE_GETMAYBELIKE = BASE + "house/getMaybeLike";// 租房底部 猜你喜欢列表
    public final static String HOUSE_ARTICLE_SORT = BASE + "article/category/index";// 资讯分类
    public final static String HOUSE_EVALUATION = BASE + "house/evaluation";// 置业顾问二级点评列表
    public final static String HOUSE_ARTICLE_LIST = BASE + "article/index";// 资讯列表
    public final static String HOUSE_FORECLOSURE = BASE + "house/foreclosureExist"; // 是否有竞拍房
    public final static String HOUSE_FOREC_SEARCH = BASE + "house/foreclosureSearch";// 竞拍搜索
    public final static String HOUSE_EVALUATION_DETAIL = BASE + "house/evaluation/detail";// 置业顾问点评详情 get

    /** 装修*/
    public final static String DECORATION_ANLI = "https://api.estatehub.example/api/decoration/case";

    /**
     * ZXGSDETAIL further down is this same string plus a trailing slash, and ZXALDETAIL likewise
     * extends DECORATION_ANLI; both are written out rather than built from these fields.
     */
    public final static String DECORATION_COMPANY = "https://api.estatehub.example/api/decoration/company";

    /** 直播列表*/
    public final static String LIVE_NEWLIST = "https://api.estatehub.example/api/live";
    public final static String LIVE_DETAIL = "https://api.estatehub.example/api/live/";

    /**
     * Back on the app host; this field and LIVE_BANNER_INDEX share BASE's prefix without being
     * built from it.
     */
    public final static String LIVE_TAG = "https://app.estatehub.example/v10/live/tag";

    public final static String LIVE_BANNER_INDEX = "https://app.estatehub.example/v10/live/banner/index";// 直播banner Get

    /** 装修智能筛选*/
    public final static String ZXHOME = "https://api.estatehub.example/api/decoration";
    /**
     * decoration/case-filter is its own path, not a segment appended to the slash-ended case/
     * prefix on the next line.
     */
    public final static String ZXTYPE = "https://api.estatehub.example/api/decoration/case-filter";
    public final static String ZXALDETAIL = "https://api.estatehub.example/api/decoration/case/";
    public final static String ZXGSDETAIL = "https://api.estatehub.example/api/decoration/company/";

    /**团购报名*/
    public final static String TEAM_BUY_SIGN_UP = "https://api.estatehub.example/api/clue";
    /**启动页*/
    public final static String LAUNCHPAGE = "https://app.estatehub.example/v10/launchPage";

    /** 好友通讯录*/
    public final static String FRIEND_CONTACTS = "https://app.estatehub.example/v10/friends/contacts";

    /**密友专属最新发现*/
    public final static String DISCOVERMY = "https://app.estatehub.example/v10/discover/my";
    /**密友评论单独接口*/
    public final static String COMMON_COMMENT = "https://app.estatehub.example/v10/common/comment";

    /**密友顶*/
    public final static String COMMON_UP = "https://app.estatehub.example/v10/common/up";// 共同的点赞

    /**密友收藏*/
    public final static String COMMON_COLLECT = "https://app.estatehub.example/v10/common/collect";
    /**密友朋友圈*/
    public final static String COMMON_MOMENTS = "https://app.estatehub.example/v10/common/moments";// 朋友圈 get
    /**
     * COMMON_MOMENTS_MORE and COMMON_MOMENTS_COLLECT are COMMON_MOMENTS's path plus /more and
     * /collect. All three are full literals, so changing the moments path means editing each one.
     */
    public final static String COMMON_MOMENTS_MORE = "https://app.estatehub.example/v10/common/moments/more";// 密友圈共用接口加载更多分页 get
    public final static String COMMON_MOMENTS_COLLECT = "https://app.estatehub.example/v10/common/moments/collect";//密友圈相关收藏列表获取 Get

    /**
     * From here the common/ fields are built from BASE again, while COMMON_GROUPS_EXIST below is a
     * full literal that equals COMMON_GROUPS + "/exist".
     */
    public final static String COMMON_AUTHORITY = BASE + "common/authority";// 权限设置
    public final static String COMMON_MEMBER = BASE + "common/member";
    public final static String COMMON_SORT = BASE + "common/sort";
    public final static String SORT_JOB = BASE + "common/sort/job";
    /**
     * Parent of COMMON_GROUPS_DETAIL and COMMON_GROUPS_UPDATE below and of CIRCLE_MANAGE further
     * up, which is common/groups/manage.
     */
    public final static String COMMON_GROUPS = BASE + "common/groups";
    public final static String COMMON_GROUPS_DETAIL = BASE + "common/groups/detail";
    public final static String COMMON_GROUPS_UPDATE = BASE + "common/groups/update";
    public final static String COMMON_GROUPS_EXIST = "https://app.estatehub.example/v10/common/groups/exist";//判断该群是否存在 get
    /**密友即时的访客*/
    public final static String COMMON_VISIT = "https://app.estatehub.example/v10/common/visit";// 密友的界面接口访客

    /**
     * Same string as RECOM_CHAT_CITY (BASE + "group/city"), so both names reach one URL.
     */
    public final static String GROUP_CITY_ADD = "https://app.estatehub.example/v10/group/city";    // 经纪人添加城市
    public final static String HOUSE_GET_UDP_DATA = "https://app.estatehub.example/v10/house/reload"; // 重新加载房源数据
}
