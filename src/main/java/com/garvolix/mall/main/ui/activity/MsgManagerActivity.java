/*
 * Shows the message categories, fetched in one request by an anonymous BasePresenter whose refresh
 * is its only request method. updateData replaces the whole list each time. A MESSAGE_READ post
 * from a category page triggers another refresh, so the categories are fetched again.
 */
package com.garvolix.mall.main.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.MsgListModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.adapter.MsgManagerAdapter;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心；读过有未读的一类（MESSAGE_READ）后重新取分类
 */
public class MsgManagerActivity extends BaseActivity implements BaseView {

    /**
     * The adapter shares this list by reference, so updateData changes it in place and then
     * notifies the adapter.
     */
    private final List<MsgListModel.DataBean> mList = new ArrayList<>();
    private MsgManagerAdapter mAdapter;
    private BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        fullScreen(this, true);
        ScreenUtils.setStatusPadding(findViewById(R.id.msg_list_layout), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.msg_manager_title);
        mAdapter = new MsgManagerAdapter(mContext, mList);
        ((RecyclerView) findViewById(R.id.msg_list_rv)).setAdapter(mAdapter);
        mPresenter = new BasePresenter(this, findViewById(R.id.include_state_layout), findViewById(R.id.msg_list_refresh)) {
            @Override
            public void refresh() {
                // Whether the list already holds data is passed as request's second argument, so
                // the first load and later reloads differ.
                request(BaseRetrofit.getApiService().getMsgList(), !mList.isEmpty());
            }
        };
        mPresenter.refresh();
        // Using this activity as the lifecycle owner ties the subscription to the page's
        // lifecycle, and the posted type value is ignored.
        LiveEventBus.get("MESSAGE_READ").observe(this, type -> mPresenter.refresh());
    }

    @Override
    public void updateData(BaseModel model) {
        mList.clear();
        mList.addAll(((MsgListModel) model).getData());
        mAdapter.notifyDataSetChanged();
    }
}
