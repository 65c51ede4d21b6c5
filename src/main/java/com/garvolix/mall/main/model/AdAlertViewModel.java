/*
 * Gson body of the startup ad request. BannerManager stores DataBean as JSON and reads it back, so
 * these field names are also the cache format.
 */
package com.garvolix.mall.main.model;

/**
 * 启动广告配置：type 1 图片 / 2 视频，showTime 展示秒数，点击跳转 clickType / clickValue
 */
public class AdAlertViewModel extends BaseModel {

    private DataBean data;

    /**
     * Covariant override of BaseModel.getData. It is null when the server sends no ad, which
     * BannerManager takes as clearing its cache.
     */
    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Selects the media: 2 means video and uses video, and any other value uses pic.
         */
        private int type;
        private int showTime;
        private int clickType;
        private String clickValue;
        private String pic;
        private String video;

        public int getType() {
            return type;
        }

        public int getShowTime() {
            return showTime;
        }

        public int getClickType() {
            return clickType;
        }

        public String getClickValue() {
            return clickValue;
        }

        public String getPic() {
            return pic;
        }

        public String getVideo() {
            return video;
        }
    }
}
