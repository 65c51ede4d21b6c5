/*
 * Holds the cart list response and, in OrderModel, the response to placing an order; both plug
 * into BaseModel through an overridden getData.
 */
package com.garvolix.mall.shopping.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/** select 只在本地记录是否选中 */
public class ShoppingCartModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String skuName;
        private String pic;
        /**
         * Unit price; the cart total multiplies it by count.
         */
        private double price;
        private int count;
        /**
         * Toggled by the row icon and by select-all, and read whenever the total, the pay count or
         * the submitted ids are built.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /** 下单：data 为新订单的 id */
    public static class OrderModel extends BaseModel {
        /**
         * Defaults to 0 when unset; the fragment casts getData's boxed result to Integer to open
         * the order detail.
         */
        private int data;

        @Override
        public Integer getData() {
            return data;
        }
    }
}
