/*
 * Binds each cart entry to a row showing its selection icon, picture, name, SKU, price and
 * quantity. The row's select icon flips the entry's local selection flag, redraws that row and
 * then runs the host's callback so that totals elsewhere can be recomputed.
 */
package com.garvolix.mall.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseRvAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.shopping.model.ShoppingCartModel;

import java.util.List;

public class ShoppingCartAdapter extends BaseRvAdapter<BaseViewHolder, ShoppingCartModel.DataBean> {

    /**
     * Runs after every selection toggle; the cart fragment passes its bottom-bar update here.
     */
    private final Runnable mOnSelectChange;

    public ShoppingCartAdapter(Context context, List<ShoppingCartModel.DataBean> list, Runnable onSelectChange) {
        super(context, list);
        mOnSelectChange = onSelectChange;
    }

    @Override
    protected BaseViewHolder newViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_shopping_cart;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShoppingCartModel.DataBean data = mDataList.get(position);
        holder.setImageResource(R.id.item_shopping_iv_select, data.isSelect() ? R.mipmap.shopping_select_sel : R.mipmap.shopping_select_nor);
        // The text lines that follow show the unit price, not price times count, and the count as
        // x followed by the number.
        GlideUtil.setImage(mContext, (ImageView) holder.getView(R.id.item_shopping_iv_pic), data.getPic(), R.mipmap.plh_product_2);
        ((TextView) holder.getView(R.id.item_shopping_tv_name)).setText(data.getName());
        ((TextView) holder.getView(R.id.item_shopping_tv_sku)).setText(data.getSkuName());
        ((TextView) holder.getView(R.id.item_shopping_tv_price)).setText(String.format("¥%s", StringUtils.formatNumPresent(data.getPrice())));
        ((TextView) holder.getView(R.id.item_shopping_tv_count)).setText(String.format("x%d", data.getCount()));
        // The lambda captures this bind's data object; a rebind replaces the listener, so a tap
        // always toggles the entry currently shown in the row.
        holder.getView(R.id.item_shopping_iv_select).setOnClickListener(v -> {
            data.setSelect(!data.isSelect());
            // The position is read at click time rather than captured, because rows can move
            // between binding and the tap.
            notifyItemChanged(holder.getAdapterPosition());
            mOnSelectChange.run();
        });
    }
}
