/*
 * Holds one article detail: counts, ids and timestamps as strings, the article body in
 * MomentsEntity, a linked CommunityEntity summary, and lists of comments, ups, recommended
 * articles and recommended listings. None of these classes implements Serializable, and none has
 * methods.
 */
package com.evtavel.net.buz.entity.house;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.Favoirte;
import com.evtavel.net.buz.entity.MyComment;

import java.util.List;

public class HouseNewsDetail {

    /**
     * commentCount and upCount are strings, so they need parsing before arithmetic.
     */
    public String commentCount;
    public CommunityEntity community;
    public String upCount;
    public String shareUrl;
    public MomentsEntity moments;
    public String news;
    public String id;
    public String timeCreate;
    public List<MyComment> comments;
    public List<Favoirte> ups;
    public List<CircleDetailInfo> recomArticle;
    /**
     * Reuses HouseListEntity, so each recommended entry carries the same fields as a listing
     * record.
     */
    public List<HouseListEntity> recomNewHouse;
    public String type;
    public String communityId;
    public String title;

    public static class MomentsEntity {
        public String timeUpdate;
        public String get_customer_form;
        /**
         * isUped is an int, unlike the string flags around it, and defaults to 0.
         */
        public int isUped;
        /**
         * Kept as an untyped fastjson JSONObject rather than a model class, so its keys are read
         * by name at runtime.
         */
        public JSONObject communitys;
        public String thumbPic;

        public String htmlUrl;

        public String flag;
        public String parentType;
        public String parentId;
        public String id;
        public String source;

        public String htmlContent;
        public String timeCreate;
        public String shortTitle;
        public String title;
        public String clickCount;
        public String cityId;
        public String content;
        public String positionId;
        public String communityId;
        public String declare;
        public String declareType;
        public String articleTypeId;
        public String shareUrl;
        public String teamBuyId;
        public String teamBuyNote;
    }


    public static class CommunityEntity {
        public String address;
        public String price;
        public String sellState;
        public String name;
        public String videoImgUrl;
        public String id;
        public String tags;
        public String img;
        public String cityArea;
        public String businessArea;
        public String houseType1;
        public String houseType2;
        public String houseType;
    }



}
