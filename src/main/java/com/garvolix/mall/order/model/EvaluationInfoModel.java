/*
 * Holds the server response describing one order item on the evaluation page, and starts the
 * request that fetches it. getEvaluationInfo sends the three ids on an IO thread and hands the
 * parsed model to the callback on the main thread. The outer accessors read straight into the
 * nested DataBean. The DataBean itself is serializable, so a screen can pass it to
 * CommentOnActivity as the "evaluationInfo" extra.
 */
package com.garvolix.mall.order.model;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;

import java.io.Serializable;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评价页的商品信息（已评价时带星级和评价内容）
 */
public class EvaluationInfoModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * The outer class reaches DataBean's private fields directly; pics, memberNickName and
     * memberIcon have no getter on DataBean, so these accessors are the only way to read them.
     * Each one dereferences data, so call them only after a response has filled it.
     */
    public List<String> getPics() {
        return data.pics;
    }

    public String getStarMessage() {
        return data.starMessage;
    }

    public String getMemberNickName() {
        return data.memberNickName;
    }

    public String getMemberIcon() {
        return data.memberIcon;
    }

    public int getStarNum() {
        return data.starNum;
    }

    public static void getEvaluationInfo(int itemId, int productId, int productSkuId, BaseHttpCallBack<EvaluationInfoModel> callBack) {
        BaseRetrofit.getApiService().getEvaluationInfo(itemId, productId, productSkuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(callBack));
    }

    /**
     * Must stay Serializable: CommentOnActivity reads it back with getSerializableExtra and casts
     * it to this type.
     */
    public static class DataBean implements Serializable {
        private int itemId;
        private int orderId;
        private String productTitle;
        private String skuName;
        private int starNum;
        private String starMessage;
        private List<String> pics;
        private String memberNickName;
        private String memberIcon;

        public int getItemId() {
            return itemId;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public String getSkuName() {
            return skuName;
        }

        public int getStarNum() {
            return starNum;
        }

        public String getStarMessage() {
            return starMessage;
        }
    }
}
