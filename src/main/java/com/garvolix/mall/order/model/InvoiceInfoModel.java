/*
 * Parses an order's invoice details. FillInvoiceModel inherits this parse unchanged, and
 * OrderDetailModel.InvoiceInfoBean extends DataBean with images, so a field added to DataBean
 * appears in all three.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.model.BaseModel;

/**
 * 订单的发票信息（id 为 0、抬头为空表示不开发票）
 */
public class InvoiceInfoModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;           //抬头类型 1 个人 2 公司
        private String head;
        private String taxNo;
        private int contentType;    //1 明细 2 类别
        private String email;
        private String content;     //显示用的发票说明

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getHead() {
            return head;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public int getContentType() {
            return contentType;
        }

        public String getEmail() {
            return email;
        }

        public String getContent() {
            return content;
        }
    }
}
