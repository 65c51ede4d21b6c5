/*
 * Parses the full detail of one order. Its DataBean extends the order-list DataBean, so a detail
 * object carries the list fields (id, no, type, status, price, products). It can be passed
 * wherever a list row is expected, as MyOrderActivity does with BOOKING_COUNT_CHANGE. The nested
 * beans cover invoice, lottActivity entries, discounts, labelled info rows and the latest
 * logistics entry. LogisticsInfoBean is also the entry type of LogisticsModel's trace list.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.my.model.AddressModel;

import java.util.List;

public class OrderDetailModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean extends OrderListModel.DataBean {
        private String statusTips;
        private String statusCopy;      //待收货时复制的物流单号
        private double freight;
        /**
         * Seconds, not milliseconds: multiply by 1000 before handing it to millisecond APIs, e.g.
         * 1800 becomes 1800000.
         */
        private long payDeadline;       //秒
        /**
         * OrderDetailPresenter.getInvoiceInfo fetches an invoice by an id like this one;
         * invoiceInfo is the copy embedded in this detail response.
         */
        private int invoiceId;          //已开出的发票，0 未开
        private String invoiceContent;
        private InvoiceInfoBean invoiceInfo;
        private AddressModel.DataBean address;
        private List<LottActivityBean> lottActivity;
        private List<DiscountsBean> discounts;
        private List<InfosBean> infos;
        private LogisticsInfoBean logisticsInfo;

        public String getStatusTips() {
            return statusTips;
        }

        public String getStatusCopy() {
            return statusCopy;
        }

        public double getFreight() {
            return freight;
        }

        public long getPayDeadline() {
            return payDeadline;
        }

        public int getInvoiceId() {
            return invoiceId;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public InvoiceInfoBean getInvoiceInfo() {
            return invoiceInfo;
        }

        public AddressModel.DataBean getAddress() {
            return address;
        }

        /**
         * The only setter on the detail bean, so a changed delivery address can be stored on the
         * held object without refetching the order.
         */
        public void setAddress(AddressModel.DataBean address) {
            this.address = address;
        }

        public List<LottActivityBean> getLottActivity() {
            return lottActivity;
        }

        public List<DiscountsBean> getDiscounts() {
            return discounts;
        }

        public List<InfosBean> getInfos() {
            return infos;
        }

        public LogisticsInfoBean getLogisticsInfo() {
            return logisticsInfo;
        }
    }

    /**
     * Adds image entries to the invoice bean; each ImagesBean carries one pic string.
     */
    public static class InvoiceInfoBean extends InvoiceInfoModel.DataBean {
        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }

    public static class LottActivityBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class DiscountsBean {
        private String title;
        private double money;

        public String getTitle() {
            return title;
        }

        public double getMoney() {
            return money;
        }
    }

    /**
     * A title/content row of the detail page. copiable and isTime are int flags rather than
     * booleans, so compare them with 1.
     */
    public static class InfosBean {
        private String title;
        private String content;
        private int copiable;   //1 可复制
        private int isTime;     //1 content 为秒数

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getCopiable() {
            return copiable;
        }

        public int getIsTime() {
            return isTime;
        }
    }

    public static class LogisticsInfoBean {
        private String content;
        /**
         * Seconds; LogisticsActivity multiplies by 1000 before formatting, so 90 becomes 90000
         * milliseconds.
         */
        private long time;      //秒

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
