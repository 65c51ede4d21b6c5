/*
 * Pages recommended goods, ten per page. refresh resets to page 1 and loadMore advances mPage
 * before requesting, so isFirstPage tells whether the latest request was for page 1.
 */
package com.garvolix.mall.main.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;

public class RecommendGoodsPresenter extends BasePresenter {

    private static final int PAGE_SIZE = 10;

    public RecommendGoodsPresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    @Override
    public void refresh() {
        mPage = 1;
        // Unlike the message list presenters, this one always passes true to request.
        request(BaseRetrofit.getApiService().getRecommendGoods(mPage, PAGE_SIZE), true);
    }

    @Override
    public void loadMore() {
        mPage++;
        requestMore(BaseRetrofit.getApiService().getRecommendGoods(mPage, PAGE_SIZE));
    }

    public boolean isFirstPage() {
        return mPage == 1;
    }
}
