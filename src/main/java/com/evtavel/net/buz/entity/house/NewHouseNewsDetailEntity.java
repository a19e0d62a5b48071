/*
 * Pairs one ArticleData with a list of HouseListEntity records. For Java serialization to succeed,
 * the list elements must be Serializable as well.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

public class NewHouseNewsDetailEntity implements Serializable {

    public ArticleData article;
    public List<HouseListEntity> community;

    public static class ArticleData implements Serializable {
        public String id;
        public String desc;
        public String get_customer_form;
        public String title;
        public String shortTitle;
        public String cityId;
        public String timeCreate;
        /**
         * tag is a list of strings here, unlike the single tags string in the other beans.
         */
        public List<String> tag;
        public String thumbPic;
        public String small_thumbPic;
        /**
         * canComment, articleRecommend and likeIndex are primitive booleans that read false when
         * unset.
         */
        public boolean canComment;
        public boolean articleRecommend;
        public String source;
        public String shareUrl;
        public String htmlUrl;
        public String htmlContent;

        public boolean likeIndex;

    }
}
