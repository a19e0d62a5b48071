/*
 * Gson-mapped model of a response whose meta.ad object groups ad entries by slot id. Only the
 * "249" key is bound, so Gson skips any other slot keys in the JSON. Callers read the ads through
 * getMeta().getAd().get_$249(), and each level stays null when its key is missing.
 */
package com.evtavel.net.buz.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** 装修首页：meta.ad 下按广告位 id 分组的广告（249 为首页轮播） */
public class ZXhome {
    /**
     * Null when the response has no meta object.
     */
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class MetaBean {
        private AdBean ad;

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public static class AdBean {
            /**
             * A Java field name cannot start with a digit, so the JSON key "249" is bound to this
             * field through the annotation.
             */
            @SerializedName("249")
            private List<_$249Bean> _$249;

            public List<_$249Bean> get_$249() {
                return _$249;
            }

            public void set_$249(List<_$249Bean> _$249) {
                this._$249 = _$249;
            }

            /**
             * One ad entry. Every field is a raw string from the JSON and is null when its key is
             * absent.
             */
            public static class _$249Bean {
                private String img;
                private String url;
                private String adsNote;
                /**
                 * Kept as a string, so any numeric use needs parsing by the caller.
                 */
                private String height;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getAdsNote() {
                    return adsNote;
                }

                public void setAdsNote(String adsNote) {
                    this.adsNote = adsNote;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
                }
            }
        }
    }
}
