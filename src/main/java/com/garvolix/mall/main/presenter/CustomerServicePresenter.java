/*
 * Pages customer service chat records by cursor rather than by page number: refresh asks for the
 * newest page, and loadMore asks from the id of the last loaded record.
 */
package com.garvolix.mall.main.presenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.CustomerServiceListModel;

import java.util.List;

/**
 * 客服聊天记录：lastId 为 0 取最新一页，否则取 id 小于 lastId 的一页
 */
public class CustomerServicePresenter extends BasePresenter {

    private static final int PAGE_SIZE = 10;

    public CustomerServicePresenter(BaseView view, RelativeLayout stateLayout, View successLayout) {
        super(view, stateLayout, successLayout);
    }

    public void getMessageRecord(int lastId) {
        if (lastId == 0) {
            request(BaseRetrofit.getApiService().getMessageRecord(0, PAGE_SIZE), false);
        } else {
            requestMore(BaseRetrofit.getApiService().getMessageRecord(lastId, PAGE_SIZE));
        }
    }

    @Override
    public void refresh() {
        getMessageRecord(0);
    }

    @Override
    public void loadMore() {
        // The last item's id is the next cursor, e.g. a list ending at id 57 fetches with lastId
        // 57. An empty list has no cursor, so the adapter gets addLoadMoreData(null) and no
        // request is sent.
        List<CustomerServiceListModel.DataBean> list = mLoadMoreAdapter.getDataBean();
        if (list.isEmpty()) {
            mLoadMoreAdapter.addLoadMoreData(null);
        } else {
            getMessageRecord(list.get(list.size() - 1).getId());
        }
    }
}
