/*
 * Upload result with one entry per image, each holding that image's address as a string.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 图片上传（multiple_upload）的返回：每张图的地址 */
public class ImageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One uploaded image. url stays null until it is set.
     */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
