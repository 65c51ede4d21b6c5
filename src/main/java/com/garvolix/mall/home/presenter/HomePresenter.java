package com.garvolix.mall.home.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.presenter.BasePresenter;

public class HomePresenter extends BasePresenter {

    public HomePresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    public void getHome(boolean silent) {
        request(BaseRetrofit.getApiService().getHome(), silent);
    }

    /** 下拉刷新时静默；失败页点重试时显示加载中和结果 */
    @Override
    public void refresh() {
        getHome(mSuccessLayout.getVisibility() == View.VISIBLE);
    }
}
