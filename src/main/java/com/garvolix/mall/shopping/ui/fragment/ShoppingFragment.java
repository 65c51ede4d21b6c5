/*
 * Shows the shopping cart tab. A presenter loads the cart, and updateData either lists the items
 * with ShoppingCartAdapter or, when the cart is empty, switches the same RecyclerView to a
 * recommended-goods adapter and loads that instead. Selection lives on the cart items, and every
 * change to it or to edit mode goes through updateBottom. Pay, collect and delete send the
 * selected ids and reload the cart on success, as do bus events for cart and login changes.
 */
package com.garvolix.mall.shopping.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.base.ApiService;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.RecommendGoodsModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.presenter.RecommendGoodsPresenter;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.adapter.RecommendGoodsRvAdapter;
import com.garvolix.mall.main.ui.fragment.BaseFragment;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.shopping.adapter.ShoppingCartAdapter;
import com.garvolix.mall.shopping.model.ShoppingCartModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShoppingFragment extends BaseFragment implements BaseView {

    TextView tvTitle, shoppingEditDone, shoppingTvSelectAll, shoppingTvSumTip, shoppingTvSum, shoppingTvPayBtn,
            shoppingTvTabCollect, shoppingTvTabDel;
    ImageView shoppingEdit, shoppingIvSelectAll, mBtnBack;
    RecyclerView shoppingRv;
    SmartRefreshLayout shoppingRefreshLayout;
    LinearLayout shoppingBtnTabCollect, shoppingBtnTabDel;
    RelativeLayout shoppingTabStatusNor, shoppingTabStatusEdit, mLayoutMain, mLayoutSuccess, mLayoutState;

    /**
     * Handed to the cart adapter at creation; updateData rewrites this list in place instead of
     * assigning a new one.
     */
    private final List<ShoppingCartModel.DataBean> mCartList = new ArrayList<>();
    private ShoppingCartAdapter mCartAdapter;
    private RecommendGoodsRvAdapter mRecommendAdapter;
    private BasePresenter mPresenter;
    private RecommendGoodsPresenter mRecommendPresenter;
    /**
     * mLoaded turns true after the first cart response and is passed with every later cart
     * request; mEditing switches the bottom tabs.
     */
    private boolean mLoaded, mEditing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initView() {
        shoppingRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter calls updateBottom after each row toggle, so the total and the pay count
        // follow the selection.
        mCartAdapter = new ShoppingCartAdapter(mContext, mCartList, this::updateBottom);
        // This presenter also reports to the fragment, so recommendation pages arrive in
        // updateData and are told apart by model type.
        mRecommendPresenter = new RecommendGoodsPresenter(this, null, shoppingRv);
        mRecommendAdapter = new RecommendGoodsRvAdapter(mContext, new ArrayList<>(), mRecommendPresenter,
                ResourceUtils.hcString(R.string.shopping_recommend_title));
        mRecommendPresenter.setLoadMoreRvAdapter(mRecommendAdapter);
        // The empty-state button assumes the host is MainActivity and switches it to the home tab.
        mRecommendAdapter.setEmptyInfo(R.mipmap.shopping_empty_icon, ResourceUtils.hcString(R.string.shopping_empty_title),
                null, ResourceUtils.hcString(R.string.shopping_go_shopping),
                v -> ((MainActivity) getActivity()).selectTab(MainActivity.TAB_HOME));
        mPresenter = new BasePresenter(this, mLayoutState, mLayoutSuccess) {
            @Override
            public void refresh() {
                // mLoaded is read at each refresh, so only requests made before the first cart
                // response go out with false.
                request(BaseRetrofit.getApiService().getCartList(), mLoaded);
            }
        };
        mPresenter.setSmartRefreshLayout(shoppingRefreshLayout);
        mPresenter.refresh();
        // Each of these events triggers a full cart reload; with the fragment as owner, delivery
        // is tied to its lifecycle.
        for (String key : new String[]{"SHOP_CART_CHANGE", "LOGIN_SUCCESS", "LOGIN_STATE_INVALID"}) {
            LiveEventBus.get(key).observe(this, o -> mPresenter.refresh());
        }
        LiveEventBus.get("GOODS_INFO_CHANGE", GoodsInfoModel.DataBean.class)
                .observe(this, mRecommendAdapter::updateBookingCount);
    }

    @Override
    public void updateData(BaseModel model) {
        if (model instanceof RecommendGoodsModel) {
            if (mRecommendPresenter.isFirstPage()) {
                mRecommendAdapter.refreshData(((RecommendGoodsModel) model).getData());
            } else {
                mRecommendAdapter.addLoadMoreData(((RecommendGoodsModel) model).getData());
            }
            return;
        }
        // Any model that is not a recommendation page is cast as a cart response.
        mLoaded = true;
        mCartList.clear();
        mCartList.addAll(((ShoppingCartModel) model).getData());
        // Edit mode is dropped when the cart comes back empty: true &= !true gives false, while a
        // non-empty cart leaves the flag unchanged.
        mEditing &= !mCartList.isEmpty();
        // An empty cart shows the recommendation adapter, whose empty info carries the empty-cart
        // message, and loads its first page.
        shoppingRv.setAdapter(mCartList.isEmpty() ? mRecommendAdapter : mCartAdapter);
        if (mCartList.isEmpty()) {
            mRecommendPresenter.refresh();
        }
        updateBottom();
    }

    /**
     * Rebuilds the bottom area from mCartList and mEditing alone, so callers need not track what
     * changed.
     */
    private void updateBottom() {
        boolean empty = mCartList.isEmpty();
        ((View) shoppingEdit.getParent()).setVisibility(empty || mEditing ? View.GONE : View.VISIBLE);
        shoppingEditDone.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        ((View) shoppingTabStatusNor.getParent()).setVisibility(empty ? View.GONE : View.VISIBLE);
        shoppingTabStatusNor.setVisibility(mEditing ? View.GONE : View.VISIBLE);
        shoppingTabStatusEdit.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        List<ShoppingCartModel.DataBean> selected = selected();
        // Sums price times count over the selected entries; for example, 12.5 x 2 plus 3.0 x 1
        // gives 28.0 before formatting.
        double sum = 0;
        for (ShoppingCartModel.DataBean data : selected) {
            sum += data.getPrice() * data.getCount();
        }
        // The !empty check keeps the select-all icon off for an empty cart, where 0 selected would
        // otherwise equal 0 items.
        shoppingIvSelectAll.setImageResource(!empty && selected.size() == mCartList.size()
                ? R.mipmap.shopping_select_sel : R.mipmap.shopping_select_nor);
        shoppingTvSum.setText(String.format("¥%s", StringUtils.formatNumPresent(sum)));
        shoppingTvPayBtn.setText(String.format(ResourceUtils.hcString(R.string.shopping_pay), selected.size()));
    }

    private List<ShoppingCartModel.DataBean> selected() {
        List<ShoppingCartModel.DataBean> selected = new ArrayList<>();
        for (ShoppingCartModel.DataBean data : mCartList) {
            if (data.isSelect()) {
                selected.add(data);
            }
        }
        return selected;
    }

    /**
     * Every branch ends in updateBottom, so here the back button only refreshes the bar.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.shopping_edit || id == R.id.shoping_edit_done) {
            mEditing = id == R.id.shopping_edit;
        } else if (id == R.id.shopping_iv_select_all) {
            // If any entry is unselected, a tap selects all; only when every entry is already
            // selected does it clear them. With 2 of 3 selected, 2 < 3 selects all; with 3 of 3,
            // all are cleared.
            boolean all = selected().size() < mCartList.size();
            for (ShoppingCartModel.DataBean data : mCartList) {
                data.setSelect(all);
            }
            mCartAdapter.notifyDataSetChanged();
        } else if (id != R.id.btn_back) {
            submit(id);
        }
        updateBottom();
    }

    private void submit(int id) {
        StringBuilder ids = new StringBuilder();
        for (ShoppingCartModel.DataBean data : selected()) {
            // Ids are joined with commas and no leading separator: ids 7 and 12 give "7,12".
            ids.append(ids.length() == 0 ? "" : ",").append(data.getId());
        }
        // With nothing selected, the user only gets a toast and no request is sent.
        if (ids.length() == 0) {
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.shopping_choose_tips));
            return;
        }
        // An in-flight request blocks new ones, so repeated taps do not send duplicates.
        if (mPresenter.isLoading()) {
            return;
        }
        mPresenter.showLoading();
        ApiService api = BaseRetrofit.getApiService();
        // The pay button creates an order, the collect tab collects, and any other id deletes the
        // selected entries.
        Observable<? extends BaseModel> request = id == R.id.shopping_tv_pay_btn ? api.createOrder(ids.toString())
                : id == R.id.shopping_btn_tab_collect ? api.collectCart(ids.toString()) : api.deleteCart(ids.toString());
        // The request runs on the IO scheduler and its callbacks run on the main thread, where the
        // views and the presenter are touched.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseModel>(new BaseHttpCallBack<BaseModel>() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        mPresenter.hideLoading();
                        // Every success reloads the cart, since ordered, collected or deleted
                        // entries may have changed on the server.
                        mPresenter.refresh();
                        if (id == R.id.shopping_tv_pay_btn) {
                            // For an order, the returned data is the new order's id, which opens
                            // its detail screen.
                            ActivityJumpUtils.jumpOrderDetail(mContext, (Integer) model.getData());
                        } else if (id == R.id.shopping_btn_tab_collect) {
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.shopping_collect_success));
                            LiveEventBus.get("COLLECT_CHANGE").post("");
                        }
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        // HTTP errors are handled the same way as failures; the status code is not
                        // used.
                        onGetDataFailure(msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        mPresenter.hideLoading();
                        ToastUtil.showLoadFailure(mContext, msg);
                    }
                }));
    }
}
