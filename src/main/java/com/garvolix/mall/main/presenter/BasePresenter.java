/*
 * Drives one screen's data loading. request shows the loading state and fetches off the main
 * thread. It then either switches to the success view and calls mView.updateData, or shows an
 * error panel whose retry button calls refresh. requestMore loads a later page without touching
 * the state layout. On failure it steps mPage back and notifies the adapter. showLoading and
 * hideLoading toggle a separate overlay that is looked up from the root view.
 */
package com.garvolix.mall.main.presenter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garvolix.mall.main.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类：请求数据交给 BaseView.updateData；管理状态布局（include_request_state：
 * 加载中 / 成功 / 失败可重试）、加载遮罩（include_progress_loading）、下拉刷新和加载更多。
 * 子类覆写 refresh()（重新取第一页）和 loadMore()（取下一页）。
 */
public abstract class BasePresenter {

    protected BaseView mView;
    protected Context mContext;
    protected RelativeLayout mStateLayout;
    protected View mSuccessLayout;
    protected SmartRefreshLayout mRefreshLayout;
    protected BaseLoadMoreRecyclerAdapter mLoadMoreAdapter;
    /**
     * Page counter that subclasses own. moreFailed subtracts one from it. If a subclass raised it
     * from 1 to 2 before requestMore, a failure returns it to 1, so the next attempt asks for page
     * 2 again.
     */
    protected int mPage = 1;
    /**
     * Changed only by showLoading and hideLoading.
     */
    private boolean mLoading;

    public BasePresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        mView = view;
        mStateLayout = stateLayout;
        mSuccessLayout = successLayout;
        // At least one of the two layouts must be non-null. The context comes from the state
        // layout when it is present.
        mContext = stateLayout != null ? stateLayout.getContext() : successLayout.getContext();
        // A refresh layout passed as the success view gets pull-to-refresh wired without a
        // separate setSmartRefreshLayout call.
        if (successLayout instanceof SmartRefreshLayout) {
            setSmartRefreshLayout((SmartRefreshLayout) successLayout);
        }
        if (stateLayout != null) {
            // The state layout must contain include_empty_btn_retry. Otherwise findViewById
            // returns null and the call fails.
            stateLayout.findViewById(R.id.include_empty_btn_retry).setOnClickListener(v -> {
                // Shows the spinner first and then calls refresh, which subclasses override to
                // request again.
                showStateLoading();
                refresh();
            });
        }
    }

    public void setSmartRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        // Pull-to-refresh calls refresh. The base version only stops the spinner.
        refreshLayout.setOnRefreshListener(layout -> refresh());
    }

    public void setLoadMoreRvAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        mLoadMoreAdapter = adapter;
    }

    /**
     * 重新加载第一页（下拉刷新、失败重试）
     */
    public void refresh() {
        // The default sends no request, so it stops the spinner at once rather than leaving it
        // running.
        finishRefresh();
    }

    /**
     * 加载下一页（列表页脚出现时）
     */
    public void loadMore() {
    }

    /**
     * silent 为 true 时不显示加载中，失败也不换成失败页
     */
    protected <T extends BaseModel> void request(Observable<T> observable, boolean silent) {
        // A silent request keeps the current views until it succeeds. Even then, success still
        // calls showStateSuccess.
        if (!silent) {
            showStateLoading();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<T>() {
                    @Override
                    public void onGetDataSucceed(T model) {
                        // Order: stop the spinner, show the success layout, then hand the model
                        // over, so updateData runs with its views visible.
                        finishRefresh();
                        showStateSuccess();
                        mView.updateData(model);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        // Both failure kinds end the same way, and the code is dropped.
                        onFailure(silent, msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        onFailure(silent, msg);
                    }
                }));
    }

    /**
     * 下一页：成功交给 updateData，失败时页脚可再次触发
     */
    protected <T extends BaseModel> void requestMore(Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<T>() {
                    @Override
                    public void onGetDataSucceed(T model) {
                        // Pages after the first cause no state change. The view decides how to
                        // merge the page.
                        mView.updateData(model);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        moreFailed();
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        moreFailed();
                    }
                }));
    }

    /**
     * Shared by both failure paths of requestMore.
     */
    private void moreFailed() {
        mPage--;
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.loadMoreFailed();
        }
    }

    private void onFailure(boolean silent, String msg) {
        // The spinner stops even on silent failures.
        finishRefresh();
        if (!silent) {
            showStateError(msg);
        }
    }

    protected void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void showStateLoading() {
        // Screens without a state layout skip all state switching.
        if (mStateLayout == null) {
            return;
        }
        mStateLayout.setVisibility(View.VISIBLE);
        // Inside the state layout, either the loading panel or the empty panel is shown, never
        // both. The success view is hidden while loading.
        mStateLayout.findViewById(R.id.include_state_loading).setVisibility(View.VISIBLE);
        mStateLayout.findViewById(R.id.include_empty_layout).setVisibility(View.GONE);
        if (mSuccessLayout != null) {
            mSuccessLayout.setVisibility(View.GONE);
        }
    }

    public void showStateSuccess() {
        if (mStateLayout != null) {
            mStateLayout.setVisibility(View.GONE);
        }
        if (mSuccessLayout != null) {
            mSuccessLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showStateError(String msg) {
        if (mStateLayout == null) {
            return;
        }
        mStateLayout.setVisibility(View.VISIBLE);
        mStateLayout.findViewById(R.id.include_state_loading).setVisibility(View.GONE);
        mStateLayout.findViewById(R.id.include_empty_layout).setVisibility(View.VISIBLE);
        TextView title = mStateLayout.findViewById(R.id.include_empty_tv_title);
        // The title and retry text are fixed resources. Only the hint carries the server or
        // exception message, and it is blank when StringUtils.isEmpty is true.
        title.setText(R.string.request_fail);
        title.setVisibility(View.VISIBLE);
        TextView hint = mStateLayout.findViewById(R.id.include_empty_tv_hint);
        hint.setText(StringUtils.isEmpty(msg) ? "" : msg);
        hint.setVisibility(View.VISIBLE);
        TextView retry = mStateLayout.findViewById(R.id.include_empty_btn_retry);
        retry.setText(R.string.request_retry);
        retry.setVisibility(View.VISIBLE);
        if (mSuccessLayout != null) {
            mSuccessLayout.setVisibility(View.GONE);
        }
    }

    private View progressView() {
        // Searches from the root view, so the overlay can sit outside both layouts. mStateLayout
        // is used when set.
        View root = mStateLayout != null ? mStateLayout.getRootView() : mSuccessLayout.getRootView();
        return root.findViewById(R.id.include_progress_loading);
    }

    /**
     * 加载遮罩（操作进行中）
     */
    public void showLoading() {
        mLoading = true;
        View progress = progressView();
        // Screens without include_progress_loading still get mLoading toggled.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        mLoading = false;
        View progress = progressView();
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Reflects the last showLoading or hideLoading call, not whether any request is running.
     */
    public boolean isLoading() {
        return mLoading;
    }
}
