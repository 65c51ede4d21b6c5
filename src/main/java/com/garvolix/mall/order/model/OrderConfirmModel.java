/*
 * Bundles an order id with its payment options for resuming payment; the nested Builder is the
 * only way to set them.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.model.PaymentListModel;

/**
 * 继续支付一个订单：订单 id 和可用的支付方式（ActivityJumpUtils 43 RESUME_PAYMENT）
 */
public class OrderConfirmModel {
    private int orderId;
    private PaymentListModel payment;

    public int getOrderId() {
        return orderId;
    }

    public PaymentListModel getPayment() {
        return payment;
    }

    /**
     * Each builder owns one model and writes its private fields directly. build returns that same
     * instance, so calling a setter after build changes the model already handed out.
     */
    public static class Builder {
        private final OrderConfirmModel mModel = new OrderConfirmModel();

        public Builder orderId(int orderId) {
            mModel.orderId = orderId;
            return this;
        }

        public Builder payment(PaymentListModel payment) {
            mModel.payment = payment;
            return this;
        }

        public OrderConfirmModel build() {
            return mModel;
        }
    }
}
