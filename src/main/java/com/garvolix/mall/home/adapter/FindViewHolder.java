/*
 * Binds one goods item of a home menu list into a card showing its image, name, a price in two
 * text sizes, and an action button whose icon and click behaviour depend on the item's type. The
 * constructor finds the child views once and stores the layout type. bindData resizes the card for
 * type 2, fills the views, sets margins and then installs a fresh click listener through clickAdd.
 * For type 1 the button toggles a favourite through CollectPresenter; for other types it loads SKU
 * info on an IO thread and opens ChooseGoodsDialog on the main thread.
 */
package com.garvolix.mall.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.goods.ui.dialog.ChooseGoodsDialog;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.presenter.CollectPresenter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Description: 发现
 */
public class FindViewHolder extends BaseViewHolder {

    ImageView mIvGoods;
    TextView mTvName;
    TextView mTvPrice;
    ImageView mBtnAdd;
    /**
     * Outer item layout; its RelativeLayout params carry the card margins set in bindData.
     */
    LinearLayout mLayout;
    /**
     * Image container, resized to a 157dp square for type 2.
     */
    RelativeLayout mLayoutGoods;
    /**
     * 为 2 时使用较大的商品图与边距
     */
    int mType;

    public void bindData(HomeModel.DataBean.MenuBean.ListBean model,
                         int position, int count) {

        // mType is fixed per holder by the constructor, so every bind of a type-2 holder applies
        // these same sizes and margins.
        if (mType == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutGoods.getLayoutParams();
            params.height = AutoSizeUtils.dp2px(itemView.getContext(), 157.0f);
            params.width = AutoSizeUtils.dp2px(itemView.getContext(), 157.0f);
            // The params object is changed in place, which does not trigger a new layout pass by
            // itself.
            mLayoutGoods.requestLayout();
            RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
            listLayoutParams.leftMargin = AutoSizeUtils.dp2px(itemView.getContext(), 7.0f);
            listLayoutParams.rightMargin = AutoSizeUtils.dp2px(itemView.getContext(), 7.0f);
            listLayoutParams.bottomMargin = AutoSizeUtils.dp2px(itemView.getContext(), 20.0f);
        }
        Context context = itemView.getContext();
        GlideUtil.setImage(context, mIvGoods, model.getPic(), R.mipmap.plh_main_find);
        mTvName.setText(model.getName());

        // If the formatted price is "99", the text is "¥99" of length 3: span 0..1 draws the ¥ at
        // 18dp and span 1..3 draws the digits at 24dp.
        SpannableString priceSpannable = new SpannableString(String.format("¥%s", StringUtils.formatNumPresent(model.getPrice())));
        priceSpannable.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.dp2px(context, 18f)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannable.setSpan(new AbsoluteSizeSpan(AutoSizeUtils.dp2px(context, 24f)),
                1, priceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvPrice.setText(priceSpannable);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();

        // Only a list with a single item gets the 30dp left margin; any other list gets 12dp. This
        // also replaces the 7dp left margin set for type 2.
        if (position == 0 && count == 1) {
            layoutParams.leftMargin = AutoSizeUtils.dp2px(context, 30f);
        } else {
            layoutParams.leftMargin = AutoSizeUtils.dp2px(context, 12f);
        }
        // Type 1 shows a favourite icon, selected when isFavorite is 1; any other type shows the
        // add icon.
        if (model.getType() == 1) {
            if (model.getIsFavorite() == 1) {
                mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_sel));
            } else {
                mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_nor));
            }
        } else {
            mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.blue_add_icon));
        }
        // The listener is set again on each bind so it captures the model now shown, because
        // holders are reused for other items.
        clickAdd(context, model);
    }

    private void clickAdd(Context context, HomeModel.DataBean.MenuBean.ListBean model) {
        mBtnAdd.setOnClickListener(v -> {
            // When the user is not logged in, the click does nothing.
            if (UserInfoModel.isLogined(context)) {
                if (model.getType() == 1) {
                    if (model.getIsFavorite() == 1) {
                        CollectPresenter.deleteGoodsCollect(context, model.getId(), null, result -> {
                            ToastUtil.showToastByIOS(context, ResourceUtils.hcString(R.string.cancel_collect_success));
                            // Writing the new state into the model keeps later clicks and rebinds
                            // in step with the server result.
                            model.setIsFavorite(0);
                            mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_nor));
                        });
                    } else {
                        CollectPresenter.addCollect(context, model.getId(), model.getSkuId(), null, result -> {
                            ToastUtil.showToastByIOS(context, ResourceUtils.hcString(R.string.collect_success));
                            model.setIsFavorite(1);
                            mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_sel));
                        });
                    }
                } else {
                    // Non-type-1 items load SKU info by the item id before the choose dialog can
                    // open.
                    BaseRetrofit.getApiService().getSkuInfo(model.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber(result -> {
                                GoodsInfoModel info = (GoodsInfoModel) result;
                                // With a non-empty SKU list, the first SKU's id becomes the data
                                // id, while productId keeps the item id; the dialog gets mode 2
                                // and the item's skuId.
                                if (!info.getData().getSku().isEmpty()) {
                                    info.getData().setId(info.getData().getSku().get(0).getId());
                                }
                                info.getData().setProductId(model.getId());
                                ChooseGoodsDialog chooseGoodsDialog =
                                        new ChooseGoodsDialog(context,
                                                info.getData(), 2, model.getSkuId());
                                chooseGoodsDialog.show();
                            }));
                }
            }
        });
    }

    public FindViewHolder(View itemView, int type) {
        super(itemView);
        mType = type;
        mIvGoods = (ImageView) getView(R.id.item_find_goods_iv);
        mTvName = (TextView) getView(R.id.item_find_goods_tv_name);
        mTvName.setBackground(null);
        mTvPrice = (TextView) getView(R.id.item_find_goods_tv_price);
        mTvPrice.setTextColor(ResourceUtils.hcColor(R.color.home_find_item_price));
        mBtnAdd = (ImageView) getView(R.id.item_find_goods_iv_add);
        // Default icon, which bindData replaces according to the item type.
        mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.blue_add_icon));
        mLayout = (LinearLayout) getView(R.id.item_find_layout);
        mLayoutGoods = (RelativeLayout) getView(R.id.item_find_layout_goods);
    }

}
