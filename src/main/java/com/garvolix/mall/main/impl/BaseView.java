package com.garvolix.mall.main.impl;

import com.garvolix.mall.main.model.BaseModel;

/**
 * Presenter 拿到数据后交给页面
 */
public interface BaseView {
    void updateData(BaseModel model);

    // 请求失败（网络等）
    default void onRefreshFailure(String msg) {
    }

    // 服务端错误：HTTP 错误码或 code 非 200
    default void onHttpException(int code, String msg) {
    }
}
