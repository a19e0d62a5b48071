/*
 * Package-private holder that pairs an integer type with one nested DataBean of graphic content:
 * image URL, width and height, text content and a creation time string. All fields are private and
 * reached only through the getters and setters. Because the outer class is package-private, only
 * code in this package can name it.
 */
package com.evtavel.net.buz.entity;

class CeShiBeann {

    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be built without a CeShiBeann instance; setData attaches one to an
     * outer object.
     */
    public static class DataBean {

        private int graphicImageHeight;
        private String graphicCreatTime;
        private String graphicContent;
        private int graphicImageWidth;
        private String graphicImageUrl;

        public int getGraphicImageHeight() {
            return graphicImageHeight;
        }

        public void setGraphicImageHeight(int graphicImageHeight) {
            this.graphicImageHeight = graphicImageHeight;
        }

        public String getGraphicCreatTime() {
            return graphicCreatTime;
        }

        public void setGraphicCreatTime(String graphicCreatTime) {
            this.graphicCreatTime = graphicCreatTime;
        }

        public String getGraphicContent() {
            return graphicContent;
        }

        public void setGraphicContent(String graphicContent) {
            this.graphicContent = graphicContent;
        }

        public int getGraphicImageWidth() {
            return graphicImageWidth;
        }

        public void setGraphicImageWidth(int graphicImageWidth) {
            this.graphicImageWidth = graphicImageWidth;
        }

        public String getGraphicImageUrl() {
            return graphicImageUrl;
        }

        public void setGraphicImageUrl(String graphicImageUrl) {
            this.graphicImageUrl = graphicImageUrl;
        }
    }
}
