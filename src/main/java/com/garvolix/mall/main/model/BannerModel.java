/*
 * Gson body for banner/list: a list of image banners, each with the click type and value that
 * BannerUtils attaches to its view.
 */
package com.garvolix.mall.main.model;

import java.util.List;

public class BannerModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private int clickType;
        private String clickValue;

        public String getPic() {
            return pic;
        }

        public int getClickType() {
            return clickType;
        }

        public String getClickValue() {
            return clickValue;
        }
    }
}
