/*
 * Fetches one order's detail and runs order actions without a loading overlay. The presenter's own
 * order id drives only getOrderDetail and refresh. Every action method takes its order id as an
 * argument and goes through call, which moves work to an IO thread and results to the main thread.
 * The static send helper needs no presenter: it forwards only success to the caller and turns both
 * HTTP and data failures into a toast.
 */
package com.garvolix.mall.order.presenter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.model.InvoiceInfoModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 订单详情：读取订单（silent 为 true 时不显示加载状态，用于轮询）和订单上的操作
 */
public class OrderDetailPresenter extends BasePresenter {

    /**
     * Fixed at construction; getOrderDetail always asks for this order, whatever ids are later
     * passed to the action methods.
     */
    private final int mOrderId;

    public OrderDetailPresenter(BaseView view, RelativeLayout stateLayout, View successLayout, int orderId) {
        super(view, stateLayout, successLayout);
        mOrderId = orderId;
    }

    public void getOrderDetail(boolean silent) {
        request(BaseRetrofit.getApiService().getOrderDetail(mOrderId), silent);
    }

    @Override
    public void refresh() {
        getOrderDetail(false);
    }

    public void changeAddress(int orderId, int addressId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().changeAddress(orderId, addressId), callBack);
    }

    public void getInvoiceInfo(int invoiceId, BaseHttpCallBack<InvoiceInfoModel> callBack) {
        call(BaseRetrofit.getApiService().getInvoiceInfo(invoiceId), callBack);
    }

    public void buyAgain(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().buyAgain(orderId), callBack);
    }

    public void cancelOrder(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().cancelOrder(orderId), callBack);
    }

    public void revokeCancelApply(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().revokeCancelApply(orderId), callBack);
    }

    public void delOrder(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().delOrder(orderId), callBack);
    }

    public void confirmReceive(int orderId, BaseHttpCallBack<BaseModel> callBack) {
        call(BaseRetrofit.getApiService().confirmReceive(orderId), callBack);
    }

    /**
     * Generic in T, so one helper serves both the BaseModel actions and the InvoiceInfoModel
     * lookup. Unlike MyOrderPresenter.act, it shows nothing before subscribing.
     */
    private <T extends BaseModel> void call(Observable<T> observable, BaseHttpCallBack<T> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(callBack));
    }

    /**
     * 订单弹窗和页面的请求：成功交给 ok，失败提示原因
     */
    public static <T extends BaseModel> void send(Context context, Observable<T> observable, BaseHttpCallBack<T> ok) {
        // Only ok.onGetDataSucceed is ever called, so callers can pass a lambda as ok, as
        // CommentOnActivity does; ok's own failure methods are never reached.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<T>() {
                    @Override
                    public void onGetDataSucceed(T model) {
                        ok.onGetDataSucceed(model);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        // The HTTP code is dropped. Both failure paths show the same message
                        // toast, and the caller's screen stays as it was.
                        ToastUtil.showLoadFailure(context, msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        ToastUtil.showLoadFailure(context, msg);
                    }
                }));
    }
}
