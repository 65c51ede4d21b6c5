/*
 * Fills one product card of a home-page list from a ListBean: image, two-size price, title,
 * struck-through original price, the draw badge and the tilted tag. bindData then picks one of two
 * layouts by item type: type 1 gets a favorite toggle and a reservation-count line, and any other
 * type gets discount chips and a button that loads SKU info and opens ChooseGoodsDialog. Holders
 * are reused, so both type branches set the button padding and image and the discount-area height
 * again. The click listener reads mCValue only when tapped, so setCValue must run before the tap
 * to pass the intended promotion id.
 */
package com.garvolix.mall.main.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.goods.ui.dialog.ChooseGoodsDialog;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.main.presenter.CollectPresenter;
import com.garvolix.mall.main.ui.view.TiltTextView;
import com.garvolix.mall.main.utils.GlideCornerTransform;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class GoodsViewHolder extends BaseViewHolder {

    public LinearLayout mLayout;
    public ImageView mIvGoods, mBtnAdd, mIvPlhGoods;
    public TiltTextView mTvTag;
    public TextView mTvTitle, mTvPrice, mTvOriginal, mTvDraw;
    public LinearLayout mLayoutDiscount;
    public RelativeLayout mLayoutBottom;

    /**
     * Looks up each view once and applies fixed colors; the draw badge colors set here are the
     * same defaults bindData restores for items whose tagType is not 2.
     */
    public GoodsViewHolder(View view) {
        super(view);
        mLayout = (LinearLayout) getView(R.id.item_goods_layout);
        mIvGoods = (ImageView) getView(R.id.item_goods_iv_goods);
        mIvPlhGoods = (ImageView) getView(R.id.item_goods_iv_plh);
        // The placeholder stays visible until initPic's load succeeds and hides it.
        mIvPlhGoods.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.plh_product_2));
        mLayoutBottom = (RelativeLayout) getView(R.id.item_goods_bottom_layout);
        mLayoutBottom.setBackgroundColor(Color.WHITE);
        mTvDraw = (TextView) getView(R.id.item_goods_tv_draw);
        mTvDraw.setTextColor(ResourceUtils.hcColor(R.color.goods_draw_tv));
        mTvDraw.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_goods_draw_tips_bg));
        mTvTag = (TiltTextView) getView(R.id.item_goods_tv_tag);
        mTvTitle = (TextView) getView(R.id.item_goods_tv_title);
        mTvTitle.setTextColor(ResourceUtils.hcColor(R.color.goods_title_tv));
        mLayoutDiscount = (LinearLayout) getView(R.id.item_goods_layout_discount);
        mTvPrice = (TextView) getView(R.id.item_goods_tv_price);
        mTvPrice.setTextColor(ResourceUtils.hcColor(R.color.goods_item_price));
        mTvOriginal = (TextView) getView(R.id.item_goods_tv_original);
        mTvOriginal.setTextColor(ResourceUtils.hcColor(R.color.goods_item_price_original));
        mBtnAdd = (ImageView) getView(R.id.item_goods_btn_add);
    }

    /**
     * Promotion id handed to ChooseGoodsDialog; it stays 0 if setCValue is never called.
     */
    int mCValue;
    public void setCValue(int cValue) {
        mCValue = cValue;
    }

    public void bindData(HomeModel.DataBean.MenuBean.ListBean data) {
        Context context = itemView.getContext();
        initPic(context, data.getPic());//商品图片
        initPrice(context, data.getPrice());//商品价格
        mTvTitle.setText(data.getName());//商品名称
        // OR-ing keeps the paint's other flags, and binding again leaves the strike-through set,
        // so repeated binds are harmless.
        mTvOriginal.getPaint().setFlags(mTvOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvOriginal.setText(String.format("¥%s", StringUtils.formatNumPresent(data.getOriginalPrice())));//商品原价
        // The text badge is hidden in audit mode, and also when the tag is empty.
        if (!VersionCheckModel.isAudit() && !StringUtils.isEmpty(data.getTag())) {
            //标签
            mTvDraw.setText(data.getTag());
            mTvDraw.setVisibility(View.VISIBLE);
        } else {
            mTvDraw.setVisibility(View.GONE);
        }
        // Sets a new listener on each bind, replacing the old one, so a click always uses the data
        // of the item shown now.
        clickAdd(context, data);
        // The holder may last have shown a tagType 2 item, so the else branch restores the default
        // badge color and background.
        if (data.getTagType() == 2) {
            mTvDraw.setBackgroundResource(R.drawable.shape_btn_confirm_dialog);
            mTvDraw.setTextColor(Color.WHITE);
        } else {
            mTvDraw.setTextColor(ResourceUtils.hcColor(R.color.goods_draw_tv));
            mTvDraw.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_goods_draw_tips_bg));
        }
        if (data.getType() == 1) {
            // The pre-sale layout uses 5dp side and 15dp bottom padding; the other branch uses
            // 10dp sides and 18dp bottom.
            mBtnAdd.setPadding(AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 15));
            if (data.getIsFavorite() == 1) {
                mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_sel));
            } else {
                mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_nor));
            }
            ((RelativeLayout.LayoutParams)mLayoutDiscount.getLayoutParams())
                    .height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The reservation line is rebuilt on each bind, so chips left from an earlier
            // non-pre-sale item are removed first.
            mLayoutDiscount.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextColor(ResourceUtils.hcColor(R.color.goods_discount_tv));
            textView.setTextSize(15);
            // The booking count is put into the string resource's format pattern.
            textView.setText(String.format(ResourceUtils.hcString(R.string.pre_sale_reservation_num), data.getBookingCount()));

            mLayoutDiscount.addView(textView);
        } else {
            mBtnAdd.setPadding(AutoSizeUtils.dp2px(context, 10), AutoSizeUtils.dp2px(context, 5), AutoSizeUtils.dp2px(context, 10), AutoSizeUtils.dp2px(context, 18));
            ((RelativeLayout.LayoutParams) mLayoutDiscount.getLayoutParams()).height = AutoSizeUtils.dp2px(context, 30);
            initDiscount(context, data.getDiscountStr());//折扣
            mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.icon_more_grey));
        }
        //标签
        if (data.getTagNumber() == 1) {
            // tagNumber 1 shows the draw text and 2 the news text; any other value hides the
            // tilted tag.
            mTvTag.setVisibility(View.VISIBLE);
            mTvTag.setText(ResourceUtils.hcString(R.string.goods_draw));
        } else if (data.getTagNumber() == 2){
            mTvTag.setVisibility(View.VISIBLE);
            mTvTag.setText(ResourceUtils.hcString(R.string.goods_news));
        }else {
            mTvTag.setVisibility(View.GONE);
        }

    }

    private void clickAdd(final Context context, HomeModel.DataBean.MenuBean.ListBean data) {
        //预售商品切换收藏，其他商品打开规格选择弹窗
        mBtnAdd.setOnClickListener(view -> {
            // Taps do nothing while the user is not logged in; no prompt is shown.
            if (UserInfoModel.isLogined(context)) {
                if (data.getType() == 1) {
                    if (data.getIsFavorite() == 1) {
                        // Only the success callback changes isFavorite and the icon, so a failed
                        // request leaves both unchanged; because data itself is changed, a later
                        // rebind of the same item shows the new state.
                        CollectPresenter.deleteGoodsCollect(context, data.getId(), null, model -> {
                            ToastUtil.showToastByIOS(context, ResourceUtils.hcString(R.string.cancel_collect_success));
                            data.setIsFavorite(0);
                            mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_nor));
                        });
                    } else {
                        CollectPresenter.addCollect(context
                                , data.getId(), data.getSkuId()
                                , null, model -> {
                                    ToastUtil.showToastByIOS(context, ResourceUtils.hcString(R.string.collect_success));
                                    data.setIsFavorite(1);
                                    mBtnAdd.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.pre_sale_fav_sel));
                                });
                    }
                } else {
                    BaseRetrofit.getApiService()
                            .getSkuInfo(data.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber(model -> {
                                // The cast is needed because BaseSubscriber passes the response as
                                // a general model type.
                                GoodsInfoModel goodsInfoModel = (GoodsInfoModel) model;
                                // When the SKU list is not empty, the first SKU's id replaces the
                                // data id; with an empty list the id from the response is kept.
                                if (!goodsInfoModel.getData().getSku().isEmpty()) {
                                    goodsInfoModel.getData().setId
                                            (goodsInfoModel.getData().getSku().get(0).getId());
                                }
                                // The list item's id is stored as productId, so the dialog keeps
                                // the product id even after the id above is replaced.
                                goodsInfoModel.getData().setProductId(data.getId());
                                ChooseGoodsDialog dialog = new ChooseGoodsDialog(context, goodsInfoModel.getData(), 2, data.getSkuId());
                                dialog.setPromotionId(mCValue);
                                dialog.show();
                            }));

                }

            }
        });
    }

    //商品价格
    private void initPrice(Context context, double price) {
        // The string starts with "¥", so the span from 0 to 1 covers only the currency sign at
        // 18dp and the number gets 24dp; both sizes are already in pixels from dp2px.
        SpannableString spannableString = new SpannableString(String.format("¥%s", StringUtils.formatNumPresent(price)));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AutoSizeUtils.dp2px(context, 18));
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new AbsoluteSizeSpan(AutoSizeUtils.dp2px(context, 24));
        spannableString.setSpan(sizeSpan, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(spannableString);
    }

    //商品图片
    private void initPic(Context context, String url) {
        GlideCornerTransform glideCornerTransform = new GlideCornerTransform(context, 0);
        glideCornerTransform.setExceptCorner(false, false, true, true);
        // The placeholder is shown again before each load, because a recycled holder may have
        // hidden it after an earlier success.
        mIvPlhGoods.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .transform(glideCornerTransform)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mIvPlhGoods.setVisibility(View.VISIBLE);
                        mIvGoods.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its normal failure handling; the
                        // listener only switches which view is visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mIvPlhGoods.setVisibility(View.GONE);
                        mIvGoods.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(mIvGoods);
    }

    //折扣，日常活动
    private void initDiscount(Context context, List<String> discounts) {
        // Old chips are cleared first; with a null list the area stays empty.
        mLayoutDiscount.removeAllViews();
        if (discounts != null) {
            // The loop keeps going after a chip that does not fit, so a later, shorter chip can
            // still be added.
            for (int i = 0; i < discounts.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT
                                , LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = AutoSizeUtils.dp2px(context, 10);
                TextView textView = new TextView(context);
                textView.setTextColor(ResourceUtils.hcColor(R.color.goods_discount_tv));
                textView.setTextSize(14);
                int padding = AutoSizeUtils.dp2px(context, 10);
                textView.setPadding(padding, AutoSizeUtils.dp2px(context, 5), padding, AutoSizeUtils.dp2px(context, 5));
                textView.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_goods_discount_bg));
                // Empty strings get no chip, although the TextView is still created.
                if (!StringUtils.isEmpty(discounts.get(i))) {
                    textView.setText(discounts.get(i));
                    // A new chip's width is text width plus three paddings, while chips already
                    // placed count four paddings each, which leaves room for the 10dp right margin
                    // and both side paddings.
                    float strWidth = textView.getPaint().measureText(discounts.get(i)) + padding * 3;
                    int maxWidth = AutoSizeUtils.dp2px(context, 233);
                    int width = 0;
                    // Each chip already placed is measured again, so the used width is rebuilt on
                    // every pass; the cast holds because only TextViews are added here.
                    for (int j = 0; j < mLayoutDiscount.getChildCount(); j++) {
                        TextView childAt = (TextView) mLayoutDiscount.getChildAt(j);
                        width = (int) (width + (childAt.getPaint().measureText(childAt.getText().toString()) + padding * 4));
                    }
                    //只添加剩余宽度放得下的标签
                    if (strWidth < maxWidth) {
                        // Worked example: with padding 30px, maxWidth 699px and chips already
                        // using 500px, a new chip measuring 190px fits because 190 < 199; one
                        // measuring 200px is dropped.
                        if (strWidth < maxWidth - width) {
                            mLayoutDiscount.addView(textView, layoutParams);
                        }
                    }
                }
            }
        }
    }
}
