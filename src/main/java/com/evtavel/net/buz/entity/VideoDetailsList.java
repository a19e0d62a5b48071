/*
 * Holder for a video detail page: the video itself, a data block, a list of recommended videos and
 * related community news, all as public fields. The three nested static classes share most fields:
 * only DataBean has shareUrl, and RecomVideo has no cityId. Neither the outer class nor any nested
 * class implements Serializable.
 */
package com.evtavel.net.buz.entity;

import com.evtavel.net.buz.entity.house.ArticleIndexData;

import java.util.List;

public class VideoDetailsList {

    public List<RecomVideo> recommend;
    public VideoDetails video;
    public DataBean data;
    public List<ArticleIndexData.CommunityNewsBean> communityNews;

    public static class DataBean {
        /**
         * cityId : 1
         * describe : 明信片5
         * duration : 66
         * id : 25
         * lookNumber : 2
         * title : 明信片5
         * type : live_video
         */

        public String cityId;
        public String describe;
        /**
         * duration and lookNumber are Strings even though the sample values are whole numbers, so
         * parse them before arithmetic.
         */
        public String duration;
        public String id;
        public String imgUrl;
        public String lookNumber;
        public String shareUrl;
        public String title;
        public String type;
        public String videoUrl;
    }

    /**
     * Recommended entries carry no cityId or shareUrl; the sample key outer_address in the comment
     * below has no matching field in this class.
     */
    public static class RecomVideo {
        /**
         * describe : 楼下5
         * duration : 100
         * id : :1
         * lookNumber : 233
         * title : 楼下5
         * type : live_video
         * videoUrl :
         * outer_address : false
         */

        public String describe;
        public String duration;
        public String id;
        public String imgUrl;
        public String lookNumber;
        public String title;
        public String type;
        public String videoUrl;
    }

    /**
     * Same fields as RecomVideo plus cityId; the outer class holds it as a single video object
     * rather than a list.
     */
    public static class VideoDetails {
        /**
         * cityId : 1
         * describe : 双11分4
         * duration : 100
         * id : 37
         * lookNumber : 23
         * title : 双11分4
         * type : live_video
         */

        public String cityId;
        public String describe;
        public String duration;
        public String id;
        public String imgUrl;
        public String lookNumber;
        public String title;
        public String type;
        public String videoUrl;
    }
}
