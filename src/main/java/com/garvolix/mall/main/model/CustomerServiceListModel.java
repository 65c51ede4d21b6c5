package com.garvolix.mall.main.model;

import java.util.List;

/**
 * 客服聊天记录（新的在前）。reply 1 为客服的回复；type 1 文字，2 图片，3 订单；
 * time 为秒；status 2 发送中，3 发送失败
 */
public class CustomerServiceListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int reply;
        private int type;
        private String content;
        private String avatar;
        private long time;
        private int imgWidth;
        private int imgHeight;
        // 自己新发的消息先是发送中；后台返回的消息为 1 已发送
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
