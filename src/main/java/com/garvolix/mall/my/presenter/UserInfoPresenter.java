package com.garvolix.mall.my.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * “我的”页面的用户信息：登录时带个人信息和数量，未登录时只有菜单；结果缓存在 UserInfoModel
 */
public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    /**
     * silent 为 true 时不显示加载中，失败也不换成失败页
     */
    public void getUserInfo(boolean silent) {
        if (!silent) {
            showStateLoading();
        }
        BaseRetrofit.getApiService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<UserInfoModel>() {
                    @Override
                    public void onGetDataSucceed(UserInfoModel model) {
                        finishRefresh();
                        showStateSuccess();
                        UserInfoModel.setUserInfo(model);
                        mView.updateData(model);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        failed(silent, msg);
                        mView.onHttpException(code, msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        failed(silent, msg);
                        mView.onRefreshFailure(msg);
                    }
                }));
    }

    private void failed(boolean silent, String msg) {
        finishRefresh();
        if (!silent) {
            showStateError(msg);
        }
    }

    @Override
    public void refresh() {
        // 失败页上重试时照常显示加载和失败；下拉刷新时不打断已有内容
        getUserInfo(mStateLayout == null || mStateLayout.getVisibility() != View.VISIBLE);
    }
}
