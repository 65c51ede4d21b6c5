/*
 * Gson body for recommended goods, reusing the home list item type
 * HomeModel.DataBean.MenuBean.ListBean.
 */
package com.garvolix.mall.main.model;

import com.garvolix.mall.home.model.HomeModel;

import java.util.List;

public class RecommendGoodsModel extends BaseModel {

    private List<HomeModel.DataBean.MenuBean.ListBean> data;

    @Override
    public List<HomeModel.DataBean.MenuBean.ListBean> getData() {
        return data;
    }
}
