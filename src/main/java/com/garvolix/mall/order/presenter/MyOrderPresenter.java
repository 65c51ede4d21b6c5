/*
 * Loads the order list page by page for one status and sends row actions to the server. setStatus
 * stores the status and restarts at page 1. loadMore then requests the next page with the same
 * status, so status and page stay together across both calls. Each row action goes through act,
 * which shows the loading overlay before subscribing.
 */
package com.garvolix.mall.order.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的订单：按状态分页（0 全部），列表行上的操作（进行时显示加载遮罩，回调里隐藏）
 */
public class MyOrderPresenter extends BasePresenter {

    private int mStatus;

    public MyOrderPresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    public void setStatus(int status) {
        mStatus = status;
        refresh();
    }

    /**
     * mPage is inherited. It is 1 right after refresh and 2 or more after loadMore;
     * MyOrderActivity reads this to decide between replacing and appending.
     */
    public boolean isFirstPage() {
        return mPage == 1;
    }

    @Override
    public void refresh() {
        mPage = 1;
        request(BaseRetrofit.getApiService().getOrderList(mStatus, mPage), false);
    }

    @Override
    public void loadMore() {
        // The page is bumped before the request, so successive calls fetch page 2, then 3, and so
        // on.
        mPage++;
        requestMore(BaseRetrofit.getApiService().getOrderList(mStatus, mPage));
    }

    public void delOrder(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        act(BaseRetrofit.getApiService().delOrder(orderId), callBack);
    }

    public void cancelOrder(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        act(BaseRetrofit.getApiService().cancelOrder(orderId), callBack);
    }

    public void confirmReceipt(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        act(BaseRetrofit.getApiService().confirmReceive(orderId), callBack);
    }

    public void buyAgain(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        act(BaseRetrofit.getApiService().buyAgain(orderId), callBack);
    }

    public void revokeCancelApply(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        act(BaseRetrofit.getApiService().revokeCancelApply(orderId), callBack);
    }

    private void act(Observable<BaseModel> observable, BaseHttpCallBack<BaseModel> callBack) {
        showLoading();
        // The network call runs on IO and the callback runs on the main thread, where the overlay
        // can be changed.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(callBack));
    }
}
