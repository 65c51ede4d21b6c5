/*
 * Bottom dialog that lists the product's specs as tappable text rows, shows the selected spec's
 * price and adds one unit to the cart. The constructor settles the starting spec. Each row writes
 * its spec id into the shared DataBean, and showSku redraws the selection and the price from that
 * id. Confirm sends productId, the current id, quantity 1 and the promotion id. On success it
 * toasts, broadcasts a cart change and closes.
 */
package com.garvolix.mall.goods.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** 选择规格后加入一件到购物车；选中的规格 id 记在 data.id（没有规格的商品为 0） */
public class ChooseGoodsDialog extends BaseDialog {

    /**
     * Shared with the caller, not copied, so the id chosen here stays on the detail screen's data
     * after dismiss.
     */
    private final GoodsInfoModel.DataBean mData;
    /**
     * Stays 0 unless setPromotionId is called before confirm; it is sent with every add-cart
     * request.
     */
    private int mPromotionId;
    private LinearLayout mLayoutSku;
    private TextView mTvPrice;

    /** type 为打开来源，这里只有加入购物车一种操作 */
    public ChooseGoodsDialog(Context context, GoodsInfoModel.DataBean data, int type, int skuId) {
        super(context);
        // Must be assigned before the indexOf calls below, which read the spec list through mData.
        mData = data;
        // Order of choice: the requested skuId if listed, else the existing data.id if listed,
        // else the first spec. With specs [7, 9] and skuId 5, data.id 9 stays 9 and data.id 3
        // becomes 7. An empty list leaves id untouched.
        if (indexOf(skuId) >= 0) {
            data.setId(skuId);
        } else if (indexOf(data.getId()) < 0 && !data.getSku().isEmpty()) {
            data.setId(data.getSku().get(0).getId());
        }
    }

    public void setPromotionId(int promotionId) {
        mPromotionId = promotionId;
    }

    /**
     * Linear search that returns the position in the spec list or -1. Rows are added in list
     * order, so the position is also the row's child index in mLayoutSku.
     */
    private int indexOf(int skuId) {
        for (int i = 0; i < mData.getSku().size(); i++) {
            if (mData.getSku().get(i).getId() == skuId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_goods);
        getWindow().setGravity(Gravity.BOTTOM);
        GlideUtil.setImage(mContext, findViewById(R.id.dialog_goods_iv), mData.getPic(), R.mipmap.plh_product_2);
        ((TextView) findViewById(R.id.dialog_goods_tv_name)).setText(mData.getName());
        mTvPrice = findViewById(R.id.dialog_goods_tv_price);
        mLayoutSku = findViewById(R.id.dialog_goods_layout_sku);
        for (GoodsInfoModel.DataBean.SkuBean sku : mData.getSku()) {
            TextView tv = new TextView(mContext);
            // 10 dp is converted to pixels once per row, giving 10 dp horizontal and 5 dp vertical
            // padding.
            int padding = AutoSizeUtils.dp2px(mContext, 10);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setText(sku.getName());
            tv.setTextColor(ResourceUtils.hcColor(R.color.goods_title_tv));
            // The selector background draws the selected state that showSku toggles.
            tv.setBackgroundResource(R.drawable.selector_goods_sku);
            tv.setOnClickListener(v -> {
                // Each listener captures its own sku; tapping stores that id in the shared data
                // and then redraws every row.
                mData.setId(sku.getId());
                showSku();
            });
            mLayoutSku.addView(tv);
        }
        // Initial draw, so the constructor's choice is highlighted and priced before any tap.
        showSku();
        findViewById(R.id.dialog_goods_btn_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_goods_btn_confirm).setOnClickListener(v -> addCart());
    }

    private void showSku() {
        int index = indexOf(mData.getId());
        for (int i = 0; i < mLayoutSku.getChildCount(); i++) {
            // At most one row is selected; with index -1 none are.
            mLayoutSku.getChildAt(i).setSelected(i == index);
        }
        // Falls back to the product price when the id matches no spec, for example a product with
        // no specs and id 0.
        double price = index >= 0 ? mData.getSku().get(index).getPrice() : mData.getPrice();
        mTvPrice.setText(String.format("¥%s", StringUtils.formatNumPresent(price)));
    }

    private void addCart() {
        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where the toast and dismiss can touch the UI.
        BaseRetrofit.getApiService()
                .addCart(mData.getProductId(), mData.getId(), 1, mPromotionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new BaseHttpCallBack<BaseModel>() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.goods_add_cart_success));
                        // 与再次购买相同：-1 表示购物车有商品加入
                        LiveEventBus.get("SHOP_CART_CHANGE").post(-1);
                        // Dismissed only on success; on failure the dialog stays open so the user
                        // can confirm again.
                        dismiss();
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        // The HTTP code is ignored; HTTP errors show the same load-failure toast
                        // as other failures.
                        onGetDataFailure(msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        ToastUtil.showLoadFailure(mContext, msg);
                    }
                }));
    }
}
