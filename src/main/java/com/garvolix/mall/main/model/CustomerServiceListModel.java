/*
 * Gson body for customer service records and for the reply to a sent message. The same DataBean
 * also serves messages built locally, which is why type, content, avatar and status have setters.
 */
package com.garvolix.mall.main.model;

import java.util.List;

public class CustomerServiceListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gson builds this through its implicit no-argument constructor, so status stays 2 unless the
     * JSON carries a status.
     */
    public static class DataBean {
        private int id;
        private int reply;
        private int type;
        private String content;
        private String avatar;
        private long time;
        /**
         * Image size fields, left at 0 when the server omits them.
         */
        private int imgWidth;
        private int imgHeight;
        // 自己新发的消息先是发送中
        private int status = 2;

        public int getId() {
            return id;
        }

        public int getReply() {
            return reply;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getTime() {
            return time;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
