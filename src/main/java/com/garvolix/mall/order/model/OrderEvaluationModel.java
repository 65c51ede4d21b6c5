/*
 * Lists the items of one order that can be evaluated, fetched by order number. Each DataBean
 * carries itemId, productId and productSkuId, the three ids that
 * EvaluationInfoModel.getEvaluationInfo takes, plus pic, title and skuName for display.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderEvaluationModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Runs the request on an IO thread and delivers the result to the callback on the main thread,
     * so the callback may touch views directly.
     */
    public static void getOrderEvaluation(String orderNo, BaseHttpCallBack<OrderEvaluationModel> callBack) {
        BaseRetrofit.getApiService().getOrderEvaluation(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(callBack));
    }

    public static class DataBean {
        private int itemId;
        private int productId;
        private int productSkuId;
        private String pic;
        private String title;
        private String skuName;

        public int getItemId() {
            return itemId;
        }

        public int getProductId() {
            return productId;
        }

        public int getProductSkuId() {
            return productSkuId;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getSkuName() {
            return skuName;
        }
    }
}
