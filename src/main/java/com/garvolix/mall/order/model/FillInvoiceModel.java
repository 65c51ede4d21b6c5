package com.garvolix.mall.order.model;

/**
 * 提交发票后返回保存的发票信息（DataBean 即 InvoiceInfoModel.DataBean）
 */
public class FillInvoiceModel extends InvoiceInfoModel {
}
