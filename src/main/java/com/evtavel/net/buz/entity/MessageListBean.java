/*
 * Holds the history of a live room as a list of messages, each with a numeric type, the sender's
 * account and a body. The body carries an id, a text message and an extra data block. Which parts
 * matter depends on the type: the graphic fields serve type 100 entries, and body.id marks the
 * kind of notification.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

/** 直播间历史消息（/api/live/message/{id}）。type：0 文字，5 通知（body.id 301 为进入直播间），100 图文直播 */
public class MessageListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int, so a message whose type was never set reads as 0, the same as a text
         * message.
         */
        private int type;
        /** 发送者帐号 */
        private String from;
        /**
         * Null when never set, so code reading body must check it before use.
         */
        private BodyBean body;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public BodyBean getBody() {
            return body;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        public static class BodyBean {
            /**
             * Compared against values such as 301 to tell notifications apart. It reads 0 when
             * never set.
             */
            private int id;
            private String msg;
            /**
             * Extra block used by notification and graphic entries. It is null when never set.
             */
            private DataBeanX data;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public DataBeanX getData() {
                return data;
            }

            public void setData(DataBeanX data) {
                this.data = data;
            }

            /**
             * Extra fields of a body: the operator nickname for notifications, and the graphic
             * content, creation time, image address and image size for type 100 entries.
             */
            public static class DataBeanX {
                /** 操作者昵称 */
                private String opeNick;
                private String graphicContent;
                /**
                 * The creation time is kept as text as received; nothing here parses it.
                 */
                private String graphicCreatTime;
                private String graphicImageUrl;
                /**
                 * Width and height are ints that default to 0 when never set, so a zero size must
                 * be handled before dividing one by the other for an aspect ratio.
                 */
                private int graphicImageWidth;
                private int graphicImageHeight;

                public String getOpeNick() {
                    return opeNick;
                }

                public void setOpeNick(String opeNick) {
                    this.opeNick = opeNick;
                }

                public String getGraphicContent() {
                    return graphicContent;
                }

                public void setGraphicContent(String graphicContent) {
                    this.graphicContent = graphicContent;
                }

                public String getGraphicCreatTime() {
                    return graphicCreatTime;
                }

                public void setGraphicCreatTime(String graphicCreatTime) {
                    this.graphicCreatTime = graphicCreatTime;
                }

                public String getGraphicImageUrl() {
                    return graphicImageUrl;
                }

                public void setGraphicImageUrl(String graphicImageUrl) {
                    this.graphicImageUrl = graphicImageUrl;
                }

                public int getGraphicImageWidth() {
                    return graphicImageWidth;
                }

                public void setGraphicImageWidth(int graphicImageWidth) {
                    this.graphicImageWidth = graphicImageWidth;
                }

                public int getGraphicImageHeight() {
                    return graphicImageHeight;
                }

                public void setGraphicImageHeight(int graphicImageHeight) {
                    this.graphicImageHeight = graphicImageHeight;
                }
            }
        }
    }
}
