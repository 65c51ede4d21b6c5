/*
 * Gson body for the payment list, plus a static helper that fetches it.
 */
package com.garvolix.mall.main.model;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaymentListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread through BaseSubscriber. The
     * callback therefore sees only code 200 bodies in onGetDataSucceed and may touch views.
     */
    public static void getPaymentList(BaseHttpCallBack<PaymentListModel> callBack) {
        BaseRetrofit.getApiService().getPaymentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(callBack));
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
