package com.garvolix.mall.main.impl;

import com.garvolix.mall.main.model.BaseModel;

/**
 * Presenter 拿到数据后交给页面
 */
public interface BaseView {
    void updateData(BaseModel model);
}
