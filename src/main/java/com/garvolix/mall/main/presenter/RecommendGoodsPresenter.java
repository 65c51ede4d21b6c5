package com.garvolix.mall.main.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;

/**
 * 推荐商品分页：refresh() 取第一页，loadMore() 取下一页，结果（RecommendGoodsModel）交给 updateData
 */
public class RecommendGoodsPresenter extends BasePresenter {

    private static final int PAGE_SIZE = 10;

    public RecommendGoodsPresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    @Override
    public void refresh() {
        mPage = 1;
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
