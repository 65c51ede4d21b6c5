package com.garvolix.mall.shopping.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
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

/**
 * 购物车：选中商品、全选、合计，编辑状态下删除或移入收藏，结算生成订单后打开订单详情。
 * 购物车为空时显示空状态和推荐商品（分页）。
 */
public class ShoppingFragment extends BaseFragment implements BaseView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.shopping_edit)
    ImageView shoppingEdit;
    @BindView(R.id.shoping_edit_done)
    TextView shoppingEditDone;
    @BindView(R.id.shopping_rv_nor)
    RecyclerView shoppingRv;
    @BindView(R.id.shopping_refresh_layout)
    SmartRefreshLayout shoppingRefreshLayout;
    @BindView(R.id.shopping_iv_select_all)
    ImageView shoppingIvSelectAll;
    @BindView(R.id.shopping_tv_select_all)
    TextView shoppingTvSelectAll;
    @BindView(R.id.shopping_tv_sum_tip)
    TextView shoppingTvSumTip;
    @BindView(R.id.shopping_tv_sum)
    TextView shoppingTvSum;
    @BindView(R.id.shopping_tv_pay_btn)
    TextView shoppingTvPayBtn;
    @BindView(R.id.shopping_tab_status_nor)
    RelativeLayout shoppingTabStatusNor;
    @BindView(R.id.shopping_tv_tab_collect)
    TextView shoppingTvTabCollect;
    @BindView(R.id.shopping_btn_tab_collect)
    LinearLayout shoppingBtnTabCollect;
    @BindView(R.id.shopping_tv_tab_del)
    TextView shoppingTvTabDel;
    @BindView(R.id.shopping_btn_tab_del)
    LinearLayout shoppingBtnTabDel;
    @BindView(R.id.shopping_tab_status_edit)
    RelativeLayout shoppingTabStatusEdit;
    @BindView(R.id.shopping_layout)
    RelativeLayout mLayoutMain;
    @BindView(R.id.shopping_layout_success)
    RelativeLayout mLayoutSuccess;
    @BindView(R.id.include_state_layout)
    RelativeLayout mLayoutState;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    private final List<ShoppingCartModel.DataBean> mCartList = new ArrayList<>();
    private ShoppingCartAdapter mCartAdapter;
    private RecommendGoodsRvAdapter mRecommendAdapter;
    private BasePresenter mPresenter;
    private RecommendGoodsPresenter mRecommendPresenter;
    private boolean mLoaded;
    private boolean mEditing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initView() {
        // 作为首页的 Tab 显示，不需要返回
        mBtnBack.setVisibility(View.GONE);
        shoppingRv.setLayoutManager(new LinearLayoutManager(mContext));
        mCartAdapter = new ShoppingCartAdapter(mContext, mCartList, this::updateBottom);
        mRecommendPresenter = new RecommendGoodsPresenter(this, null, shoppingRv);
        mRecommendAdapter = new RecommendGoodsRvAdapter(mContext, new ArrayList<>(), mRecommendPresenter,
                ResourceUtils.hcString(R.string.shopping_recommend_title));
        mRecommendPresenter.setLoadMoreRvAdapter(mRecommendAdapter);
        mRecommendAdapter.setEmptyInfo(R.mipmap.shopping_empty_icon, ResourceUtils.hcString(R.string.shopping_empty_title),
                ResourceUtils.hcString(R.string.shopping_empty_tips), ResourceUtils.hcString(R.string.shopping_go_shopping),
                v -> ((MainActivity) getActivity()).selectTab(MainActivity.TAB_HOME));
        mPresenter = new BasePresenter(this, mLayoutState, mLayoutSuccess) {
            @Override
            public void refresh() {
                request(BaseRetrofit.getApiService().getCartList(), mLoaded);
            }
        };
        mPresenter.setSmartRefreshLayout(shoppingRefreshLayout);
        mPresenter.refresh();
        LiveEventBus.get("SHOP_CART_CHANGE").observe(this, o -> mPresenter.refresh());
        LiveEventBus.get("LOGIN_SUCCESS").observe(this, o -> mPresenter.refresh());
        LiveEventBus.get("LOGIN_STATE_INVALID").observe(this, o -> mPresenter.refresh());
        // 从商品详情返回：更新推荐商品的预约数和收藏状态
        LiveEventBus.get("GOODS_INFO_CHANGE", GoodsInfoModel.DataBean.class)
                .observe(this, data -> mRecommendAdapter.updateBookingCount(data));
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
        mLoaded = true;
        mCartList.clear();
        mCartList.addAll(((ShoppingCartModel) model).getData());
        if (mCartList.isEmpty()) {
            mEditing = false;
            shoppingRv.setAdapter(mRecommendAdapter);
            mRecommendPresenter.refresh();
        } else {
            shoppingRv.setAdapter(mCartAdapter);
        }
        updateBottom();
    }

    /**
     * 按编辑状态切换顶部按钮和底部栏，重算全选和选中商品的合计
     */
    private void updateBottom() {
        boolean empty = mCartList.isEmpty();
        ((View) shoppingEdit.getParent()).setVisibility(empty || mEditing ? View.GONE : View.VISIBLE);
        shoppingEditDone.setVisibility(!empty && mEditing ? View.VISIBLE : View.GONE);
        ((View) shoppingTabStatusNor.getParent()).setVisibility(empty ? View.GONE : View.VISIBLE);
        shoppingTabStatusNor.setVisibility(mEditing ? View.GONE : View.VISIBLE);
        shoppingTabStatusEdit.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        List<ShoppingCartModel.DataBean> selected = selected();
        double sum = 0;
        for (ShoppingCartModel.DataBean data : selected) {
            sum += data.getPrice() * data.getCount();
        }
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

    @OnClick({R.id.shopping_edit, R.id.shoping_edit_done, R.id.shopping_iv_select_all, R.id.shopping_tv_pay_btn,
            R.id.shopping_btn_tab_collect, R.id.shopping_btn_tab_del, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shopping_edit:
            case R.id.shoping_edit_done:
                mEditing = view.getId() == R.id.shopping_edit;
                updateBottom();
                break;
            case R.id.shopping_iv_select_all:
                boolean all = selected().size() < mCartList.size();
                for (ShoppingCartModel.DataBean data : mCartList) {
                    data.setSelect(all);
                }
                mCartAdapter.notifyDataSetChanged();
                updateBottom();
                break;
            case R.id.shopping_tv_pay_btn:
                submit(ids -> BaseRetrofit.getApiService().createOrder(ids), model -> {
                    mPresenter.refresh();
                    ActivityJumpUtils.jumpOrderDetail(mContext, ((ShoppingCartModel.OrderModel) model).getData());
                });
                break;
            case R.id.shopping_btn_tab_collect:
                submit(ids -> BaseRetrofit.getApiService().collectCart(ids), model -> {
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.shopping_collect_success));
                    LiveEventBus.get("COLLECT_CHANGE").post("");
                    mPresenter.refresh();
                });
                break;
            case R.id.shopping_btn_tab_del:
                submit(ids -> BaseRetrofit.getApiService().deleteCart(ids), model -> mPresenter.refresh());
                break;
            default:
                break;
        }
    }

    private interface CartRequest {
        Observable<? extends BaseModel> of(String ids);
    }

    /**
     * 对选中的商品发请求（没有选中时提示），请求期间显示加载遮罩，失败时提示
     */
    private void submit(CartRequest request, BaseHttpCallBack<BaseModel> callBack) {
        StringBuilder ids = new StringBuilder();
        for (ShoppingCartModel.DataBean data : selected()) {
            ids.append(ids.length() == 0 ? "" : ",").append(data.getId());
        }
        if (ids.length() == 0) {
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.shopping_choose_tips));
            return;
        }
        if (mPresenter.isLoading()) {
            return;
        }
        mPresenter.showLoading();
        request.of(ids.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseModel>(new BaseHttpCallBack<BaseModel>() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        mPresenter.hideLoading();
                        callBack.onGetDataSucceed(model);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        mPresenter.hideLoading();
                        ToastUtil.showLoadFailure(mContext, msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        mPresenter.hideLoading();
                        ToastUtil.showLoadFailure(mContext, msg);
                    }
                }));
    }
}
