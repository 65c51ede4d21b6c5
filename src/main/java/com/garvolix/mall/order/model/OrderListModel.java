/*
 * Parses one page of orders. Each DataBean is an order summary with its products.
 * OrderDetailModel.DataBean extends it, so every field and setter here is also present on detail
 * objects.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/**
 * 订单列表（一页）；订单详情的数据也以 DataBean 为基础
 */
public class OrderListModel extends BaseModel {

    /**
     * One page only. MyOrderActivity replaces its list with page 1 and appends later pages, so
     * this list never holds earlier pages.
     */
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String no;
        private int type;       //1 实物商品 2 充值 3 会员
        private int status;     //1-8 见 OrderDetailActivity.ORDER_STATUS_*
        private String statusText;
        private double price;
        private List<ProductsBean> products;

        public int getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status and statusText are the only mutable fields, so a row can be moved to a new state
         * in memory, for example after a cancel event, without refetching. Changing one does not
         * change the other.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public double getPrice() {
            return price;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * The same class serves every order type, so code reading it should branch on the owning
         * DataBean's type before relying on account, buyType or the key fields.
         */
        public static class ProductsBean {
            private String pic;
            private String title;
            private String skuName;
            private double price;
            private double originalPrice;
            private int amount;
            /**
             * review is per product, so one order can mix products that are waiting for evaluation
             * with products already evaluated.
             */
            private int review;         //1 待评价 2 已评价
            private String account;     //充值账号 / 会员开通账号
            private int buyType;        //会员：1 开通账号 2 购买卡密
            private String typeText;
            private String duration;
            private int keyType;
            private String keyAccount;
            private String key;
            private String expireTip;
            private String url;

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getSkuName() {
                return skuName;
            }

            public double getPrice() {
                return price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public int getAmount() {
                return amount;
            }

            public int getReview() {
                return review;
            }

            public String getAccount() {
                return account;
            }

            public int getBuyType() {
                return buyType;
            }

            public String getTypeText() {
                return typeText;
            }

            public String getDuration() {
                return duration;
            }

            public int getKeyType() {
                return keyType;
            }

            public String getKeyAccount() {
                return keyAccount;
            }

            public String getKey() {
                return key;
            }

            public String getExpireTip() {
                return expireTip;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
