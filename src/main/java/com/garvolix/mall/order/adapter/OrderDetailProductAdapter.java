/*
 * Fills one row per product of an order detail: image, title, a secondary line, price and amount.
 * The order type given at construction picks the secondary line. Type 2 formats recharge_num with
 * the account. Type 3 formats vip_create_account with the account when the buy type is 1, and
 * vip_type with the type text otherwise. Any other type keeps the product's sku name.
 */
package com.garvolix.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseRvAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.order.model.OrderListModel;

import java.util.List;

/**
 * 订单详情的商品：充值订单显示充值账号，会员订单显示开通账号或会员类型，实物显示规格
 */
public class OrderDetailProductAdapter extends BaseRvAdapter<BaseViewHolder, OrderListModel.DataBean.ProductsBean> {

    /**
     * Fixed for the adapter's lifetime, so every row uses the same branch.
     */
    private final int mType;

    public OrderDetailProductAdapter(Context context, List<OrderListModel.DataBean.ProductsBean> list, int type) {
        super(context, list);
        mType = type;
    }

    @Override
    protected BaseViewHolder newViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_detail_product;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderListModel.DataBean.ProductsBean product = mDataList.get(position);
        // GlideUtil is given plh_product_img as the placeholder resource.
        GlideUtil.setImage(mContext, (ImageView) holder.getView(R.id.item_product_iv), product.getPic(), R.mipmap.plh_product_img);
        ((TextView) holder.getView(R.id.item_product_tv_title)).setText(product.getTitle());
        // Default line, replaced for types 2 and 3; for example type 3 with buy type 2 shows
        // vip_type filled with getTypeText().
        String sku = product.getSkuName();
        // The product's own buy type decides between the two membership texts only inside the type
        // 3 branch.
        if (mType == 2) {
            sku = String.format(ResourceUtils.hcString(R.string.recharge_num), product.getAccount());
        } else if (mType == 3) {
            sku = product.getBuyType() == 1 ? String.format(ResourceUtils.hcString(R.string.vip_create_account), product.getAccount())
                    : String.format(ResourceUtils.hcString(R.string.vip_type), product.getTypeText());
        }
        ((TextView) holder.getView(R.id.item_product_tv_sku)).setText(sku);
        ((TextView) holder.getView(R.id.item_product_tv_price)).setText(String.format(ResourceUtils.hcString(R.string.price),
                StringUtils.formatNumPresent(product.getPrice())));
        ((TextView) holder.getView(R.id.item_product_tv_amount)).setText(String.format(ResourceUtils.hcString(R.string.amount),
                product.getAmount()));
    }
}
