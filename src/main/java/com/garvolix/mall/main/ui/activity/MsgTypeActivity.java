/*
 * Lists the messages of one type given by the type, name and red intent extras, paging through
 * MsgTypeListPresenter. The presenter and adapter hold each other: the adapter gets the presenter,
 * and the presenter is given the adapter through setLoadMoreRvAdapter before the first refresh.
 * updateData uses the presenter's page number to choose between replacing and appending items.
 */
package com.garvolix.mall.main.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.MsgTypeListModel;
import com.garvolix.mall.main.presenter.MsgTypeListPresenter;
import com.garvolix.mall.main.ui.adapter.MsgTypeListAdapter;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * 一类消息；后台把取到的记为已读，有未读（red）时发 MESSAGE_READ
 */
public class MsgTypeActivity extends BaseActivity implements BaseView {

    private int mType;
    private int mRed;
    private MsgTypeListAdapter mAdapter;
    private MsgTypeListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        fullScreen(this, true);
        ScreenUtils.setStatusPadding(findViewById(R.id.msg_list_layout), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        mType = getIntent().getIntExtra("type", 0);
        mRed = getIntent().getIntExtra("red", 0);
        mPresenter = new MsgTypeListPresenter(this, findViewById(R.id.include_state_layout), findViewById(R.id.msg_list_refresh), mType);
        mAdapter = new MsgTypeListAdapter(mContext, new ArrayList<>(), mPresenter, mType);
        // This must come before refresh, since the presenter's refresh reads mLoadMoreAdapter.
        mPresenter.setLoadMoreRvAdapter(mAdapter);
        ((RecyclerView) findViewById(R.id.msg_list_rv)).setAdapter(mAdapter);
        mPresenter.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        MsgTypeListModel listModel = (MsgTypeListModel) model;
        // loadMore has already advanced mPage when it builds its request, so when page 2 arrives
        // this reports false and the items are appended.
        if (mPresenter.isFirstPage()) {
            mAdapter.refreshData(listModel.getData());
        } else {
            mAdapter.addLoadMoreData(listModel.getData());
        }
        // Posts after every page that loads, not only the first, whenever the page was opened with
        // red set.
        if (mRed != 0) {
            LiveEventBus.get("MESSAGE_READ").post(mType);
        }
    }
}
