/*
 * Holds the parsed response for one product's detail, whose data carries the product fields and
 * its list of specifications, each with its own id, name and price. The detail screen and the spec
 * dialog share one DataBean. The dialog writes the chosen spec into id through setId, so id can
 * change while productId stays fixed.
 */
package com.garvolix.mall.goods.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/**
 * 商品信息及其规格（SKU）。id 为当前规格（没有规格时为 0），productId 为商品
 */
public class GoodsInfoModel extends BaseModel {

    /**
     * getData overrides the base getter with the narrower DataBean type, so callers cast only the
     * model and then read fields directly.
     */
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Mutable: the spec dialog overwrites it with the tapped spec, and the detail screen
         * passes the same value to add-collect and posts it when leaving.
         */
        private int id;
        private int productId;
        private String name;
        private String pic;
        private double price;
        private int type;
        private int isFavorite;
        private int bookingCount;
        /**
         * Once an entry is selected in the dialog, its price replaces the product price shown.
         */
        private List<SkuBean> sku;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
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

        public int getType() {
            return type;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getBookingCount() {
            return bookingCount;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public static class SkuBean {
            private int id;
            private String name;
            private double price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
