/*
 * Sends add-to-favourites and remove-from-favourites requests for a goods item through one shared
 * static pipeline. Each public method builds its API observable and hands it to request, which
 * subscribes on the IO scheduler and delivers results on the main thread. On success the loading
 * overlay is hidden, the caller's callback runs, and the goods id is posted as a string on the
 * COLLECT_CHANGE bus for any observers. On an HTTP exception or a data failure, the overlay is
 * hidden and a failure toast is shown instead, and the caller's callback is not called.
 */
package com.garvolix.mall.main.presenter;

import android.content.Context;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** 收藏 / 取消收藏商品；presenter 不为空时请求期间显示它的加载遮罩 */
public class CollectPresenter {

    public static void addCollect(Context context, int goodsId, int skuId, BasePresenter presenter,
                                  BaseHttpCallBack<BaseModel> callBack) {
        request(context, BaseRetrofit.getApiService().addCollect(goodsId, skuId), goodsId, presenter, callBack);
    }

    public static void deleteGoodsCollect(Context context, int goodsId, BasePresenter presenter,
                                          BaseHttpCallBack<BaseModel> callBack) {
        request(context, BaseRetrofit.getApiService().deleteGoodsCollect(goodsId), goodsId, presenter, callBack);
    }

    private static void request(Context context, Observable<BaseModel> observable, int goodsId,
                                BasePresenter presenter, BaseHttpCallBack<BaseModel> callBack) {
        if (presenter != null) {
            presenter.showLoading();
        }
        // The request runs on an IO thread and its results come back on the main thread, so the
        // hideLoading and toast calls run on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<BaseModel>() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        hide(presenter);
                        // The caller's callback runs before the COLLECT_CHANGE post, so its own
                        // state is updated before observers hear of the change.
                        callBack.onGetDataSucceed(model);
                        LiveEventBus.get("COLLECT_CHANGE").post(String.valueOf(goodsId));
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        // HTTP exceptions are folded into the failure path, and neither path
                        // reaches callBack, so a caller only ever hears of success.
                        onGetDataFailure(msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        hide(presenter);
                        ToastUtil.showLoadFailure(context, msg);
                    }
                }));
    }

    private static void hide(BasePresenter presenter) {
        if (presenter != null) {
            presenter.hideLoading();
        }
    }
}
