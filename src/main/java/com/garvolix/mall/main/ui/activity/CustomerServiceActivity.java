/*
 * Runs a customer service chat screen. It asks CustomerServicePresenter, which gets this activity
 * as its BaseView, for message history and receives each page in updateData. The first page
 * creates the adapter and later pages are appended to it, and sending does nothing until that
 * adapter exists. A sent message shows at once as a local item and is posted to the API on an IO
 * thread. Back on the main thread, the server's record replaces that item or the item is marked
 * failed, and the adapter's againSend hook reposts an existing item the same way.
 */
package com.garvolix.mall.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.CustomerServiceListModel;
import com.garvolix.mall.main.presenter.CustomerServicePresenter;
import com.garvolix.mall.main.ui.adapter.CustomerServiceRvAdapter;
import com.garvolix.mall.main.ui.dialog.CustomerOrderDialog;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CustomerServiceActivity extends BaseActivity implements BaseView {

    @BindView(R.id.customer_edt_content)
    EditText mEdtContent;
    @BindView(R.id.customer_layout_more)
    LinearLayout mLayoutMore;
    @BindView(R.id.customer_layout)
    RelativeLayout mLayout;
    @BindView(R.id.customer_rv)
    RecyclerView mRv;
    @BindView(R.id.customer_layout_success)
    LinearLayout mLayoutSuccess;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;
    /**
     * Created on the first order tap and reused afterwards; show is skipped while the dialog is
     * already showing.
     */
    private CustomerOrderDialog mCustomerOrderDialog;

    /**
     * Null until the first updateData call; both send paths check it, so nothing can be sent
     * before history has loaded.
     */
    private CustomerServiceRvAdapter mAdapter;
    private CustomerServicePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        ButterKnife.bind(this);

        fullScreen(this, true);
        ScreenUtils.setStatusPadding(mLayout, this);
        // The third argument reverses the layout, so adapter position 0 is drawn at the bottom,
        // which is where smoothScrollToPosition(0) in sendMessage scrolls to.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(false);
        mRv.setLayoutManager(layoutManager);
        initView();

        // Page 0 is requested here; the adapter is only built once a result reaches updateData.
        mPresenter = new CustomerServicePresenter(this, mStateLayout, mLayoutSuccess);
        mPresenter.getMessageRecord(0);

    }

    private void initView() {
        // Ids and resources are paired by index, so each id must sit at the same position as its
        // string or image.
        ResourceUtils.batchSetString(this,
                new int[] {R.id.tv_title, R.id.customer_btn_send, R.id.customer_h_pic, R.id.customer_h_order},
                new int[] {R.string.customer_service_title, R.string.customer_service_send,
                        R.string.customer_service_pic, R.string.customer_service_order}
                );

        ResourceUtils.batchSetImage(this,
                new int[] {R.id.customer_btn_more, R.id.customer_i_pic, R.id.customer_i_order},
                new int[] {R.mipmap.customer_service_icon_more, R.mipmap.customer_service_icon_pic, R.mipmap.customer_service_icon_order}
        );
    }

    @OnClick({R.id.btn_back, R.id.customer_btn_more, R.id.customer_btn_send, R.id.customer_layout_pic, R.id.customer_layout_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.customer_btn_more:
                if (mLayoutMore.getVisibility() == View.GONE) {
                    mLayoutMore.setVisibility(View.VISIBLE);
                } else {
                    mLayoutMore.setVisibility(View.GONE);
                }
                break;
            case R.id.customer_btn_send:
                sendMessage();
                break;
            case R.id.customer_layout_order:
                if (mCustomerOrderDialog == null) {
                    mCustomerOrderDialog = new CustomerOrderDialog(mContext);
                }
                if (!mCustomerOrderDialog.isShowing()) {
                    mCustomerOrderDialog.show();
                }
                break;
            default:
                break;

        }
    }

    private void sendMessage() {
        // Whitespace-only input trims to empty and is dropped; the box is cleared only when a
        // message is actually sent.
        String s = mEdtContent.getText().toString().trim();
        if (!StringUtils.isEmpty(s) && mAdapter != null) {
            mEdtContent.setText("");
            sendMessage(CustomerServiceRvAdapter.TYPE_TEXT, s);
        }
    }

//    重新发送
    private void againSend(final int position, final CustomerServiceListModel.DataBean model) {
        // The item is set to sending and redrawn before the request, so the retry shows at once.
        model.setStatus(CustomerServiceRvAdapter.STATUS_SENDING);
        mAdapter.notifyItemChanged(position);
//        发送消息
        BaseRetrofit.getApiService()
                .sendMessage(model.getType(), model.getContent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel baseModel) {
                        CustomerServiceListModel listModel = (CustomerServiceListModel) baseModel;
                        // Newer messages sent meanwhile have moved the item down.
                        int position = mAdapter.getDataBean().indexOf(model);
                        mAdapter.getDataBean().remove(position);
                        // The first record in the response takes the local item's slot, so the
                        // list length stays the same and only that row is redrawn.
                        mAdapter.getDataBean().add(position, listModel.getData().get(0));
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        // An HTTP error and a failed response are handled alike: the item found by
                        // indexOf is marked failed in place and redrawn.
                        int position = mAdapter.getDataBean().indexOf(model);
                        CustomerServiceListModel.DataBean item = mAdapter.getItem(position);
                        item.setStatus(CustomerServiceRvAdapter.STATUS_FAILED);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onGetDataFailure(String errorMsg) {
                        int position = mAdapter.getDataBean().indexOf(model);
                        CustomerServiceListModel.DataBean item = mAdapter.getItem(position);
                        item.setStatus(CustomerServiceRvAdapter.STATUS_FAILED);
                        mAdapter.notifyItemChanged(position);
                    }
                }));
    }
//    自己发送消息
    public void sendMessage(int type, String content) {
        // Without an adapter there is no list to show the message in, so the call does nothing.
        if (mAdapter == null) return;
//        设置默认数据
        CustomerServiceListModel.DataBean model = new CustomerServiceListModel.DataBean();
        // The local placeholder holds only type, content and the user's avatar until the server's
        // record replaces it.
        model.setType(type);
        model.setContent(content);
        model.setAvatar(UserInfoModel.getUserInfo().getData().getAvatar());
        // The count returned here is kept as size so the callbacks can locate this item later.
        final int size = mAdapter.addSendModel(model);
        mRv.smoothScrollToPosition(0);
//        发送消息
        BaseRetrofit.getApiService()
                .sendMessage(type, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel baseModel) {
                        CustomerServiceListModel model = (CustomerServiceListModel) baseModel;
                        // The row is found by counting back from the item count at response time,
                        // not at send time: with 12 items and size 9 the index is 12 - 1 - 9 = 2.
                        int position = mAdapter.getItemCount() - 1 - size;
                        mAdapter.getDataBean().remove(position);
                        mAdapter.getDataBean().add(position, model.getData().get(0));
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onHttpException(int code, String message) {
                        // Both failure paths compute the same index and only mark the placeholder
                        // failed; it stays in the list.
                        int position = mAdapter.getItemCount() - 1 - size;
                        CustomerServiceListModel.DataBean item = mAdapter.getItem(position);
                        item.setStatus(CustomerServiceRvAdapter.STATUS_FAILED);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onGetDataFailure(String errorMsg) {
                        int position = mAdapter.getItemCount() - 1 - size;
                        CustomerServiceListModel.DataBean item = mAdapter.getItem(position);
                        item.setStatus(CustomerServiceRvAdapter.STATUS_FAILED);
                        mAdapter.notifyItemChanged(position);
                    }
                }));

    }

//    更新数据
    @Override
    public void updateData(BaseModel baseModel) {
        CustomerServiceListModel model = (CustomerServiceListModel) baseModel;
//        设置适配器
        if (mAdapter == null) {
            // The anonymous subclass routes the adapter's againSend to this activity, which owns
            // the network call and the list.
            mAdapter = new CustomerServiceRvAdapter(mContext, model.getData(), mPresenter) {
                @Override
                public void againSend(int position, CustomerServiceListModel.DataBean model) {
                    CustomerServiceActivity.this.againSend(position, model);
                }
            };

            // The adapter is passed to the presenter through setLoadMoreRvAdapter; any later
            // updateData call takes the else branch and appends.
            mPresenter.setLoadMoreRvAdapter(mAdapter);
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.addLoadMoreData(model.getData());
        }
    }
}
