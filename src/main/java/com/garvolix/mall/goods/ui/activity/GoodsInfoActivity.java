/*
 * Shows one product's detail and lets a logged-in user collect or uncollect it, or open the spec
 * dialog to add it to the cart. The product id arrives as a string extra and is parsed on every
 * refresh. The presenter fetches spec info and hands it to updateData, which stores it in mData
 * and fills the views. Each collect change triggers a fresh load instead of editing mData locally.
 */
package com.garvolix.mall.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.goods.ui.dialog.ChooseGoodsDialog;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.presenter.CollectPresenter;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.UserInfoModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

/** 离开时发 GOODS_INFO_CHANGE（GoodsInfoModel.DataBean），列表据此更新预约数和收藏状态 */
public class GoodsInfoActivity extends BaseActivity implements BaseView {

    /**
     * The extra must be a decimal string, because refresh parses it with Integer.parseInt instead
     * of reading an int extra.
     */
    public static final String GOODS_ID = "GOODS_ID";

    private BasePresenter mPresenter;
    /**
     * Null until the first successful load; clickButton ignores taps and onDestroy posts nothing
     * while it is null.
     */
    private GoodsInfoModel.DataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        findViewById(R.id.goods_info_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.goods_info_btn_favourite).setOnClickListener(this::clickButton);
        findViewById(R.id.goods_info_btn_cart).setOnClickListener(this::clickButton);
        // The presenter switches between the state layout and the detail layout; refresh is
        // overridden so a retry or a reload re-requests this product.
        mPresenter = new BasePresenter(this, findViewById(R.id.include_state_layout),
                findViewById(R.id.goods_info_layout)) {
            @Override
            public void refresh() {
                // The second argument is true once data has been shown, the same kind of "content
                // already on screen" flag the home and lottery screens pass.
                request(BaseRetrofit.getApiService().getSkuInfo(Integer.parseInt(getIntent().getStringExtra(GOODS_ID))),
                        mData != null);
            }
        };
        mPresenter.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        // Each load replaces mData with a new object, so a dialog opened later and the post in
        // onDestroy both use the newest server values.
        mData = ((GoodsInfoModel) model).getData();
        GlideUtil.setImage(mContext, findViewById(R.id.goods_info_iv), mData.getPic(), R.mipmap.plh_product_2);
        ((TextView) findViewById(R.id.goods_info_tv_name)).setText(mData.getName());
        ((TextView) findViewById(R.id.goods_info_tv_price)).setText(String.format("¥%s", StringUtils.formatNumPresent(mData.getPrice())));
        TextView booking = findViewById(R.id.goods_info_tv_booking);
        booking.setText(String.format(ResourceUtils.hcString(R.string.pre_sale_reservation_num), mData.getBookingCount()));
        // The booking count is only visible for type 1 products; the favourite icon below is
        // chosen from isFavorite in the same pass.
        booking.setVisibility(mData.getType() == 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.goods_info_btn_favourite)).setCompoundDrawablesWithIntrinsicBounds(
                mData.getIsFavorite() == 1 ? R.mipmap.pre_sale_fav_sel : R.mipmap.pre_sale_fav_nor, 0, 0, 0);
    }

    /** 收藏或取消后重新取商品信息（收藏状态和预约数由后台算出） */
    private void clickButton(View view) {
        // Every branch below reads mData, so taps before the first load are dropped.
        if (mData == null) {
            return;
        }
        // Both buttons need a login; a logged-out tap only opens the login screen and changes
        // nothing here.
        if (!UserInfoModel.isLogined(mContext)) {
            ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_LOGIN);
        } else if (view.getId() == R.id.goods_info_btn_cart) {
            // The current id is passed as the preferred spec; the dialog keeps it if it is in the
            // list, otherwise it picks one, and writes the choice back into mData.
            new ChooseGoodsDialog(mContext, mData, 2, mData.getId()).show();
        } else if (mData.getIsFavorite() == 1) {
            // Removal is keyed by productId alone, while adding below also sends the spec id.
            CollectPresenter.deleteGoodsCollect(mContext, mData.getProductId(), mPresenter, model -> {
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.cancel_collect_success));
                mPresenter.refresh();
            });
        } else {
            CollectPresenter.addCollect(mContext, mData.getProductId(), mData.getId(), mPresenter, model -> {
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.collect_success));
                mPresenter.refresh();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is recreated for a configuration change, so the
        // event goes out only when the screen is really left.
        if (mData != null && isFinishing()) {
            LiveEventBus.get("GOODS_INFO_CHANGE").post(mData);
        }
    }
}
