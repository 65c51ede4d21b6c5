/*
 * Gson body for one page of a message category. Each item carries title, content, an optional
 * image, and the same clickType and clickValue pair that banners and ads use.
 */
package com.garvolix.mall.main.model;

import java.util.List;

public class MsgTypeListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as the server's string and never parsed here.
         */
        private String time;
        private String title;
        private String content;
        private String image;
        /**
         * isRead and isEnd are plain ints, not booleans, so Gson reads 0 and 1 as numbers.
         */
        private int isRead;
        private int isEnd;
        private int clickType;
        private String clickValue;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getClickType() {
            return clickType;
        }

        public String getClickValue() {
            return clickValue;
        }
    }
}
