/*
 * Gson body for the message center: one DataBean per category, holding its type, name, pic, latest
 * content and the int red.
 */
package com.garvolix.mall.main.model;

import java.util.List;

public class MsgListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String name;
        private String pic;
        private String content;
        private int red;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getContent() {
            return content;
        }

        public int getRed() {
            return red;
        }
    }
}
