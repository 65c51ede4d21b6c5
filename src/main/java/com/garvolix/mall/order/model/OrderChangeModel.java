package com.garvolix.mall.order.model;

/**
 * ORDER_LIST_CHANGE 事件：type 1 删除，3 取消，4 申请取消，5 撤销申请，6 确认收货，7 已评价
 */
public class OrderChangeModel {
    public int orderId;
    public int type;
}
