/*
 * Sends custom analytics events to Umeng's MobclickAgent through one shared instance, one public
 * method per event. Each method passes its caller's Context and a fixed event ID string to
 * onEvent, and that string is spelled the same as the method name, so adding an event means adding
 * a method and keeping the two identical.
 */
package com.evtavel.net.buz.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：自定义事件。每个方法上报一个事件，事件ID即方法名。
 */
public class Um {
    /**
     * Created eagerly when the class loads; the class holds no state, so one instance serves every
     * caller and thread.
     */
    private static final Um instance = new Um();

    /**
     * Callers reach events through this accessor, as in Um.get().eve_myPub(context).
     */
    public static Um get() {
        return instance;
    }

    /**
     * Single path by which every event leaves the app, so any change to how events are sent
     * belongs here.
     */
    private void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * The string literal, not the method name, is what gets reported; changing only one of the two
     * breaks the match the class doc relies on.
     */
    public void eve_CommunityDetail(Context context) {
        onEvent(context, "eve_CommunityDetail");
    }

    public void eve_CommunityPub(Context context) {
        onEvent(context, "eve_CommunityPub");
    }

    public void eve_activityCreate(Context context) {
        onEvent(context, "eve_activityCreate");
    }

    public void eve_activityDetail(Context context) {
        onEvent(context, "eve_activityDetail");
    }

    public void eve_addCountryMan(Context context) {
        onEvent(context, "eve_addCountryMan");
    }

    public void eve_addFriend(Context context) {
        onEvent(context, "eve_addFriend");
    }

    public void eve_addStudent(Context context) {
        onEvent(context, "eve_addStudent");
    }

    public void eve_cardDetail(Context context) {
        onEvent(context, "eve_cardDetail");
    }

    public void eve_chafangjia(Context context) {
        onEvent(context, "eve_chafangjia");
    }

    public void eve_changfang(Context context) {
        onEvent(context, "eve_changfang");
    }

    public void eve_chushouPub(Context context) {
        onEvent(context, "eve_chushouPub");
    }

    public void eve_chuzuPub(Context context) {
        onEvent(context, "eve_chuzuPub");
    }

    public void eve_circleCreate(Context context) {
        onEvent(context, "eve_circleCreate");
    }

    public void eve_circleDetail(Context context) {
        onEvent(context, "eve_circleDetail");
    }

    public void eve_circleList(Context context) {
        onEvent(context, "eve_circleList");
    }

    public void eve_citySwitch(Context context) {
        onEvent(context, "eve_citySwitch");
    }

    public void eve_commu_chushou(Context context) {
        onEvent(context, "eve_commu_chushou");
    }

    public void eve_commu_chuzu(Context context) {
        onEvent(context, "eve_commu_chuzu");
    }

    public void eve_contact(Context context) {
        onEvent(context, "eve_contact");
    }

    public void eve_createCommunity(Context context) {
        onEvent(context, "eve_createCommunity");
    }

    public void eve_createGroupChat(Context context) {
        onEvent(context, "eve_createGroupChat");
    }

    public void eve_editInfoPage(Context context) {
        onEvent(context, "eve_editInfoPage");
    }

    public void eve_ershoufang(Context context) {
        onEvent(context, "eve_ershoufang");
    }

    public void eve_friendActive(Context context) {
        onEvent(context, "eve_friendActive");
    }

    public void eve_guWenRenZheng(Context context) {
        onEvent(context, "eve_guWenRenZheng");
    }

    public void eve_houseDesignList(Context context) {
        onEvent(context, "eve_houseDesignList");
    }

    public void eve_imomPublish(Context context) {
        onEvent(context, "eve_imomPublish");
    }

    public void eve_inviteFirend(Context context) {
        onEvent(context, "eve_inviteFirend");
    }

    public void eve_jiazhengfuwuList(Context context) {
        onEvent(context, "eve_jiazhengfuwuList");
    }

    public void eve_jisuanqi(Context context) {
        onEvent(context, "eve_jisuanqi");
    }

    public void eve_joinCommunity(Context context) {
        onEvent(context, "eve_joinCommunity");
    }

    public void eve_managerHouse(Context context) {
        onEvent(context, "eve_managerHouse");
    }

    public void eve_myCollection(Context context) {
        onEvent(context, "eve_myCollection");
    }

    public void eve_myConnection(Context context) {
        onEvent(context, "eve_myConnection");
    }

    public void eve_myGroup(Context context) {
        onEvent(context, "eve_myGroup");
    }

    public void eve_myInfoPage(Context context) {
        onEvent(context, "eve_myInfoPage");
    }

    public void eve_myJoinAndCreate(Context context) {
        onEvent(context, "eve_myJoinAndCreate");
    }

    public void eve_myPub(Context context) {
        onEvent(context, "eve_myPub");
    }

    public void eve_nearCommunity(Context context) {
        onEvent(context, "eve_nearCommunity");
    }

    public void eve_nearErshoufang(Context context) {
        onEvent(context, "eve_nearErshoufang");
    }

    public void eve_nearPeople(Context context) {
        onEvent(context, "eve_nearPeople");
    }

    public void eve_newFriend(Context context) {
        onEvent(context, "eve_newFriend");
    }

    public void eve_pageLogin(Context context) {
        onEvent(context, "eve_pageLogin");
    }

    public void eve_pubService(Context context) {
        onEvent(context, "eve_pubService");
    }

    public void eve_pwdLogin(Context context) {
        onEvent(context, "eve_pwdLogin");
    }

    public void eve_qiugouPub(Context context) {
        onEvent(context, "eve_qiugouPub");
    }

    public void eve_qiuzuPub(Context context) {
        onEvent(context, "eve_qiuzuPub");
    }

    public void eve_qiuzuqiugou(Context context) {
        onEvent(context, "eve_qiuzuqiugou");
    }

    /**
     * eve_qqLogin, eve_sinaLogin, eve_wxLogin, eve_pwdLogin and eve_valiLogin are separate IDs, so
     * a count across all of them has to be summed from each.
     */
    public void eve_qqLogin(Context context) {
        onEvent(context, "eve_qqLogin");
    }

    public void eve_recomChatCityList(Context context) {
        onEvent(context, "eve_recomChatCityList");
    }

    public void eve_recomFriend(Context context) {
        onEvent(context, "eve_recomFriend");
    }

    public void eve_shangpu(Context context) {
        onEvent(context, "eve_shangpu");
    }

    public void eve_shejizhuangxiuList(Context context) {
        onEvent(context, "eve_shejizhuangxiuList");
    }

    public void eve_showCommunicity(Context context) {
        onEvent(context, "eve_showCommunicity");
    }

    public void eve_showFind(Context context) {
        onEvent(context, "eve_showFind");
    }

    public void eve_showHouse(Context context) {
        onEvent(context, "eve_showHouse");
    }

    public void eve_showImomListNew(Context context) {
        onEvent(context, "eve_showImomListNew");
    }

    public void eve_showImomMapNew(Context context) {
        onEvent(context, "eve_showImomMapNew");
    }

    public void eve_showMessage(Context context) {
        onEvent(context, "eve_showMessage");
    }

    public void eve_showMore(Context context) {
        onEvent(context, "eve_showMore");
    }

    public void eve_sinaLogin(Context context) {
        onEvent(context, "eve_sinaLogin");
    }

    public void eve_tansuozhoubian(Context context) {
        onEvent(context, "eve_tansuozhoubian");
    }

    public void eve_topicCreate(Context context) {
        onEvent(context, "eve_topicCreate");
    }

    public void eve_topicDetail(Context context) {
        onEvent(context, "eve_topicDetail");
    }

    public void eve_topicList(Context context) {
        onEvent(context, "eve_topicList");
    }

    public void eve_valiLogin(Context context) {
        onEvent(context, "eve_valiLogin");
    }

    public void eve_visitersList(Context context) {
        onEvent(context, "eve_visitersList");
    }

    public void eve_wxLogin(Context context) {
        onEvent(context, "eve_wxLogin");
    }

    public void eve_xiezilou(Context context) {
        onEvent(context, "eve_xiezilou");
    }

    public void eve_xinfang(Context context) {
        onEvent(context, "eve_xinfang");
    }

    public void eve_zhengzu(Context context) {
        onEvent(context, "eve_zhengzu");
    }

    public void eve_zhiboList(Context context) {
        onEvent(context, "eve_zhiboList");
    }

    public void eve_zhiyeguwenlist(Context context) {
        onEvent(context, "eve_zhiyeguwenlist");
    }

    /**
     * Methods are ordered by event ID in ASCII order, upper case before lower case, which is why
     * the two eve_Community methods come first.
     */
    public void eve_zhoubianfuwu(Context context) {
        onEvent(context, "eve_zhoubianfuwu");
    }
}
