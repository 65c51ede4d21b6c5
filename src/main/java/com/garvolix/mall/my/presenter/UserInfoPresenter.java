/*
 * Fetches the signed-in user's profile and sends the result both to the view and to the shared
 * state layout. getUserInfo subscribes on an IO thread and delivers on the main thread. On success
 * it ends the refresh, shows the success state, hands the model to UserInfoModel.setUserInfo and
 * then to mView.updateData. Both failure callbacks go through failed before notifying the view.
 * refresh chooses silent mode from the current visibility of mStateLayout.
 */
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

public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    /**
     * With silent true, neither the loading state nor the error state is shown, so whatever is on
     * screen stays; the refresh indicator is still finished on every outcome.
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
                        // The model is passed to the static setter before the view gets it.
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

    /**
     * Shared by both failure paths: finishRefresh always runs, but the error state replaces the
     * content only for a non-silent call.
     */
    private void failed(boolean silent, String msg) {
        finishRefresh();
        if (!silent) {
            showStateError(msg);
        }
    }

    /**
     * A null mStateLayout also counts as silent, so a page without a state layout never shows the
     * loading or error state from here.
     */
    @Override
    public void refresh() {
        // a pull keeps the content shown; Retry on the failed state shows loading again
        getUserInfo(mStateLayout == null || mStateLayout.getVisibility() != View.VISIBLE);
    }
}
