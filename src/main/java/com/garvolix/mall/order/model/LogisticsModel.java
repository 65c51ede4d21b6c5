/*
 * Parses an order's shipment tracking: carrier, tracking number and a list of trace entries. The
 * entries reuse OrderDetailModel.LogisticsInfoBean, so their time is in seconds there as well;
 * LogisticsActivity renders the result.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/**
 * 订单物流：快递公司、单号和轨迹（新的在前）
 */
public class LogisticsModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String company;
        private String no;
        private List<OrderDetailModel.LogisticsInfoBean> list;

        public String getCompany() {
            return company;
        }

        public String getNo() {
            return no;
        }

        public List<OrderDetailModel.LogisticsInfoBean> getList() {
            return list;
        }
    }
}
