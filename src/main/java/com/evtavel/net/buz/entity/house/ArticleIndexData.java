/*
 * Serializable container for one circle's index page, grouping article lists with and without
 * images, news data, ad images, a ranking list and community news under an id, name and type. Both
 * nested static classes are Serializable too, so the whole tree serializes together, provided
 * CircleDetailInfo and AvdBean also do.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CircleDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:梭房-圈子-咨询相关接口
 */
public class ArticleIndexData implements Serializable {
    public String id;
    public String name;
    public String type; //1--官方圈子
    public List<CircleDetailInfo> localArticle;  //没图文章数据
    public List<CircleDetailInfo> imgAndTrue;  //有图文章数据
    public List<CircleDetailInfo> data;     //资讯数据
    public List<HouseDefault.DataBean.AvdBean> imgAds;     //多了一张广告图
    public List<ArticleRankingBean> articleRanking;     //排行榜
    /**
     * VideoDetailsList also uses CommunityNewsBean items for its own communityNews list.
     */
    public List<CommunityNewsBean> communityNews;


    /**
     * type and type2 are Strings, so checks against the codes noted beside them must compare text
     * such as "1", not the number 1.
     */
    public static class CommunityNewsBean implements Serializable{
        public String news;
        public String id;
        public String title;
        public String timeCreate;
        public String communityName;
        public String price;
        public String communityId;
        public String type; //0动态数据 1--不需要问答
        public String communityImg;  //楼盘图标
        public String type2; //type==1：1--预告 0--楼盘动态
    }


    /**
     * Ranking rows keep id, typeId, timeCreate and flag as text, so flag must be compared with
     * equals against strings such as "4".
     */
    public static class ArticleRankingBean implements Serializable{
        public String id;
        public String title;
        public String typeId;
        public String timeCreate;
        public String thumbPic;
        public String source;
        public String flag;     //1--热门 2--新鲜 3--推荐 4--置顶
        public String content;  //html 表情用
    }

}
