package com.evtavel.net.buz.entity;

public class RecomChatCityBean {
/*    name	string	圈子名称
    owner	string	群主或者城主的account
    count	string	人数
    icons	string	头像列表
    joinMode	int	加入模式 1 点击加入 2 邀请 3 审核
    tid	string	如果有tid则不需要获取，千万检测过滤
    type	int	0=城频道，1=圈子，2=搜索外部，3=主动聊
    isIn*/

        public String name;
        public String owner;
        public String count;
        public String icons;
        /**
         * type, joinMode and isIn are ints, so a value absent from the data reads as 0.
         */
        public int type;
        public String tid;
        public int joinMode;
         public int isIn;
}
