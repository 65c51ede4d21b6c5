/*
 * Callback that BaseSubscriber drives. Only onGetDataSucceed must be implemented, so a lambda
 * works, and both failure kinds are ignored by default.
 */
package com.garvolix.mall.main.impl;

import com.garvolix.mall.main.model.BaseModel;

/**
 * 请求回调：成功（code 200）、服务端错误（HTTP 错误或 code 非 200）、网络等其他失败
 */
public interface BaseHttpCallBack<T extends BaseModel> {

    void onGetDataSucceed(T model);

    default void onHttpException(int code, String msg) {
    }

    default void onGetDataFailure(String msg) {
    }
}
