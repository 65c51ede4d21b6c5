/*
 * Pages the messages of one type by page number, starting at 1. mPage, inherited from
 * BasePresenter, holds the page last requested, so the view can tell a first page from a later
 * one.
 */
package com.garvolix.mall.main.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;

public class MsgTypeListPresenter extends BasePresenter {

    private static final int PAGE_SIZE = 10;

    private final int mType;

    public MsgTypeListPresenter(BaseView view, RelativeLayout stateLayout, View successLayout, int type) {
        super(view, stateLayout, successLayout);
        mType = type;
    }

    public boolean isFirstPage() {
        return mPage == 1;
    }

    @Override
    public void refresh() {
        mPage = 1;
        // The second argument to request is true only when the adapter already holds items.
        request(BaseRetrofit.getApiService().getMsgTypeList(mType, mPage, PAGE_SIZE), !mLoadMoreAdapter.getDataBean().isEmpty());
    }

    @Override
    public void loadMore() {
        // Pre-increment moves mPage to the page being asked for, e.g. from 1 to 2, before the
        // request is built.
        requestMore(BaseRetrofit.getApiService().getMsgTypeList(mType, ++mPage, PAGE_SIZE));
    }
}
