/*
 * Parsed home-page response: the search hint, the hot words, the unread message count and an
 * ordered list of menu sections. HomeFragment turns each section into an optional title row plus
 * one content adapter, in list order.
 */
package com.garvolix.mall.home.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

public class HomeModel extends BaseModel {

    /**
     * getData overrides the base getter with DataBean, so HomeFragment needs only one cast.
     */
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Shown as the text of the search box.
         */
        private String searchHint;
        /**
         * Each word becomes its own TextView; an empty list hides the hot-search row.
         */
        private List<String> hotWords;
        /**
         * Shown as the message badge, which is hidden unless the count is above 0.
         */
        private int unreadNum;
        /**
         * Order matters: sections and their title rows appear in the list in this order.
         */
        private List<MenuBean> menu;

        public String getSearchHint() {
            return searchHint;
        }

        public List<String> getHotWords() {
            return hotWords;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        /**
         * 栏目：type 1 公告，2 发现（横向商品行，style 2 为大图），3 商品卡片
         */
        public static class MenuBean {
            /**
             * These values are matched in HomeFragment's switch; a section with any other type
             * adds no content adapter, though its title row still appears.
             */
            public static final int TYPE_NOTICE = 1;
            public static final int TYPE_FIND = 2;
            public static final int TYPE_GOODS = 3;

            private int type;
            /**
             * Read only for find sections, where it is passed on to FindDelegateAdapter.
             */
            private int style;
            /**
             * A non-empty title adds a title row, built with tip, above the section's content.
             */
            private String title;
            private String tip;
            private List<ListBean> list;

            public int getType() {
                return type;
            }

            public int getStyle() {
                return style;
            }

            public String getTitle() {
                return title;
            }

            public String getTip() {
                return tip;
            }

            public List<ListBean> getList() {
                return list;
            }

            /** 公告或商品；商品 type 1 为预售（收藏即预约） */
            public static class ListBean {
                /**
                 * For products this is the id that the find and goods adapters pass to the detail
                 * screen.
                 */
                private int id;
                private int skuId;
                private String name;
                private String pic;
                private double price;
                private double originalPrice;
                private int type;
                private int isFavorite;
                private int bookingCount;
                private String tag;
                private int tagType;
                private int tagNumber;
                private List<String> discountStr;
                private int clickType;
                private String clickValue;

                public int getId() {
                    return id;
                }

                public int getSkuId() {
                    return skuId;
                }

                public String getName() {
                    return name;
                }

                public String getPic() {
                    return pic;
                }

                public double getPrice() {
                    return price;
                }

                public double getOriginalPrice() {
                    return originalPrice;
                }

                public int getType() {
                    return type;
                }

                public int getIsFavorite() {
                    return isFavorite;
                }

                /**
                 * The setters for isFavorite and bookingCount let an item already on screen be
                 * updated in place without reloading the home page.
                 */
                public void setIsFavorite(int isFavorite) {
                    this.isFavorite = isFavorite;
                }

                public int getBookingCount() {
                    return bookingCount;
                }

                public void setBookingCount(int bookingCount) {
                    this.bookingCount = bookingCount;
                }

                public String getTag() {
                    return tag;
                }

                public int getTagType() {
                    return tagType;
                }

                public int getTagNumber() {
                    return tagNumber;
                }

                public List<String> getDiscountStr() {
                    return discountStr;
                }

                public int getClickType() {
                    return clickType;
                }

                public String getClickValue() {
                    return clickValue;
                }
            }
        }
    }
}
