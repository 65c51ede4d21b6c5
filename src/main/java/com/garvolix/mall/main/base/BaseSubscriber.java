/*
 * Adapts a BaseHttpCallBack to an RxJava Observer and routes each outcome to one of its three
 * methods. onHttpException and onException are public, so subclasses can override the routing of
 * failures.
 */
package com.garvolix.mall.main.base;

import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.my.model.UserInfoModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 把请求结果分给回调：code 200 -> onGetDataSucceed；HTTP 错误或其他 code -> onHttpException；
 * 其他异常 -> onGetDataFailure。HTTP 401 表示登录失效：清掉登录并发 LOGIN_STATE_INVALID。
 */
public class BaseSubscriber<T extends BaseModel> implements Observer<T> {

    private final BaseHttpCallBack<T> mCallBack;

    public BaseSubscriber(BaseHttpCallBack<T> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T model) {
        // A null callback makes every result a no-op. The error paths below check the same way.
        if (mCallBack == null) {
            return;
        }
        if (model.getCode() == 200) {
            mCallBack.onGetDataSucceed(model);
        } else {
            // A non-200 code in a parsed body goes to the same handler as an HTTP status error,
            // carrying the body's msg.
            onHttpException(model.getCode(), model.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // UserInfoModel.logout runs and LOGIN_STATE_INVALID is posted before the callback sees
            // the 401.
            if (code == 401) {
                UserInfoModel.logout();
                LiveEventBus.get("LOGIN_STATE_INVALID").post("");
            }
            onHttpException(code, e.getMessage());
        } else {
            // Anything that is not an HttpException, such as a network failure, ends here.
            onException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onHttpException(int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onHttpException(code, msg);
        }
    }

    public void onException(Throwable e) {
        if (mCallBack != null) {
            // Only the message is passed on, and it may be null.
            mCallBack.onGetDataFailure(e.getMessage());
        }
    }
}
