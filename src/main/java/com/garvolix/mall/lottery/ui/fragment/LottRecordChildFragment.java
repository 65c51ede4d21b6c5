/*
 * One page of lottery records for a single status, taken from the arguments that newInstance sets.
 * RecordPresenter keeps the page number: refresh resets it to 1 and loadMore increments it, and
 * both request that status, page and 10 rows. updateData replaces or appends rows by checking the
 * page, and posts the count summary with the first page. scrollTop lets the owner jump the list
 * back to its start.
 */
package com.garvolix.mall.lottery.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.lottery.model.LottRecordModel;
import com.garvolix.mall.lottery.ui.adapter.LottRecordRvAdapter;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.fragment.BaseFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

public class LottRecordChildFragment extends BaseFragment implements BaseView {

    /**
     * Argument key that newInstance writes and initView reads.
     */
    private static final String STATUS = "STATUS";
    /**
     * Rows asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    private int mStatus;
    private RecyclerView mRv;
    private LottRecordRvAdapter mAdapter;
    private RecordPresenter mPresenter;

    public static LottRecordChildFragment newInstance(int status) {
        LottRecordChildFragment fragment = new LottRecordChildFragment();
        Bundle args = new Bundle();
        args.putInt(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lottery_record;
    }

    @Override
    protected void initView() {
        View view = getView();
        // getArguments is non-null only when the fragment was built through newInstance.
        mStatus = getArguments().getInt(STATUS);
        mRv = view.findViewById(R.id.lottery_record_rv);
        // The presenter is built before the adapter because the adapter takes it, and the adapter
        // is then handed back to the presenter.
        mPresenter = new RecordPresenter(view.findViewById(R.id.include_state_layout), view.findViewById(R.id.lottery_record_refresh));
        mAdapter = new LottRecordRvAdapter(mContext, new ArrayList<>(), mPresenter);
        mPresenter.setLoadMoreRvAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapter);
        // Must come after mAdapter is set, because refresh reads the adapter's data to decide
        // whether content is already shown.
        mPresenter.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        LottRecordModel.DataBean data = ((LottRecordModel) model).getData();
        // mPage is updated before each request, so when data arrives it tells which kind of
        // request produced it.
        if (mPresenter.isFirstPage()) {
            mAdapter.refreshData(data.getList());
            // The counts are posted only with the first page, on a channel typed as ResCountBean.
            LiveEventBus.get("LOTTERY_RECODE_NUM", LottRecordModel.DataBean.ResCountBean.class).post(data.getResCount());
        } else {
            mAdapter.addLoadMoreData(data.getList());
        }
    }

    public void scrollTop() {
        // mRv is null before initView, for example when asked to scroll before the view exists.
        if (mRv != null) {
            mRv.scrollToPosition(0);
        }
    }

    private class RecordPresenter extends BasePresenter {

        RecordPresenter(RelativeLayout stateLayout, View successLayout) {
            super(LottRecordChildFragment.this, stateLayout, successLayout);
        }

        boolean isFirstPage() {
            // mPage is the page counter inherited from BasePresenter.
            return mPage == 1;
        }

        @Override
        public void refresh() {
            // Reset before the request, so updateData sees page 1 and replaces the rows.
            mPage = 1;
            // a pull over shown records keeps them on screen
            request(BaseRetrofit.getApiService().getLottRecord(mStatus, mPage, PAGE_SIZE), !mAdapter.getDataBean().isEmpty());
        }

        @Override
        public void loadMore() {
            // Incremented before the request: after page 1 has loaded, the next call asks for page
            // 2 and its rows are appended.
            mPage++;
            requestMore(BaseRetrofit.getApiService().getLottRecord(mStatus, mPage, PAGE_SIZE));
        }
    }
}
