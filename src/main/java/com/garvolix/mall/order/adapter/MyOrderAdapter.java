/*
 * Shows a user's orders in a RecyclerView, one row per order, with product lines built in code and
 * action buttons picked from the order's status and type. bindItemView first hides every button
 * and then reveals the ones that fit the status switch. It then rebuilds the product lines and
 * attaches click handlers that call the presenter or static model requests. On success those
 * handlers post an OrderChangeModel on the "ORDER_LIST_CHANGE" LiveEventBus channel or navigate
 * through ActivityJumpUtils. updateOrderStatus, updateStatus and remove change the shared
 * mDataBean list in place and notify the adapter, and each request callback shown calls the
 * presenter's hideLoading.
 */
package com.garvolix.mall.order.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvolix.mall.R;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garvolix.mall.main.ui.dialog.ConfirmDialog;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.dialog.BuyVipCheckKeyDialog;
import com.garvolix.mall.order.dialog.EvaluationDialog;
import com.garvolix.mall.order.dialog.MoreBtnDialog;
import com.garvolix.mall.order.model.AddEvaluationModel;
import com.garvolix.mall.order.model.EvaluationInfoModel;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.order.model.OrderConfirmModel;
import com.garvolix.mall.order.model.OrderDetailModel;
import com.garvolix.mall.order.model.OrderEvaluationModel;
import com.garvolix.mall.order.model.OrderListModel;
import com.garvolix.mall.order.presenter.MyOrderPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Each row is one OrderListModel.DataBean. The activity, the list and the presenter are passed on
 * to the load-more base class as well as being kept here.
 */
public class MyOrderAdapter extends BaseLoadMoreRecyclerAdapter<OrderListModel.DataBean, MyOrderAdapter.ViewHolder> {

    /**
     * Status codes compared with dataBean.getStatus() in bindItemView and getStatus.
     * ORDER_STATUS_REFUND (7) has no case in either switch, so a status 7 row shows no action
     * buttons and getStatus(7) returns null.
     */
    public static final int ORDER_STATUS_NOT_PAY = 1;
    public static final int ORDER_STATUS_NOT_SEND = 2;
    public static final int ORDER_STATUS_SEND = 3;
    public static final int ORDER_STATUS_DONE = 4;
    public static final int ORDER_STATUS_CANCEL_APPLY = 5;
    public static final int ORDER_STATUS_CANCEL = 6;
    public static final int ORDER_STATUS_REFUND = 7;
    public static final int ORDER_STATUS_REFUND_SUCCESS = 8;


    /**
     * One field shared by every row. A new check-key dialog is built only when none exists or the
     * last one is no longer showing, so a second tap while it is open does nothing.
     */
    private BuyVipCheckKeyDialog mBuyVipCheckKeyDialog;

    /**
     * ButterKnife fills each annotated field from the view with the matching id in the inflated
     * item_order_list layout. Holders are reused, so anything bindItemView changes (visibility,
     * the buy-again label, the price layout rule) must be reset on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_btn_cancel)
        TextView orderBtnCancel;
        @BindView(R.id.order_btn_cancel_refund)
        TextView orderBtnCancelRefund;
        @BindView(R.id.order_btn_delete)
        TextView orderBtnDelete;
        @BindView(R.id.order_btn_check)
        TextView orderBtnCheck;
        @BindView(R.id.order_btn_comment)
        TextView orderBtnComment;
        @BindView(R.id.order_btn_buy_again)
        TextView orderBtnBuyAgain;
        @BindView(R.id.order_btn_pay)
        TextView orderBtnPay;
        @BindView(R.id.order_btn_receipt)
        TextView orderBtnReceipt;
        @BindView(R.id.order_tv_total_prize)
        TextView orderTvTotalPrize;
        @BindView(R.id.item_order_main)
        RelativeLayout itemOrderMain;
        @BindView(R.id.item_products)
        LinearLayout itemProducts;
        @BindView(R.id.order_btn_more)
        ImageView orderBtnMore;
        @BindView(R.id.order_btn_check_key)
        TextView mBtnCheckKey;


        /**
         * ButterKnife.bind has to run before the setText calls, because the fields stay null until
         * it fills them. Labels are set once per holder here; only the buy-again label changes per
         * order, which is why bindItemView sets it on both branches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            orderBtnCancel.setText(ResourceUtils.hcString(R.string.order_btn_cancel));
            orderBtnDelete.setText(ResourceUtils.hcString(R.string.order_detail_btn_delete));
            orderBtnCancelRefund.setText(ResourceUtils.hcString(R.string.order_detail_btn_cancel_apply));
            orderBtnDelete.setText(ResourceUtils.hcString(R.string.order_detail_btn_delete));

            orderBtnCheck.setText(ResourceUtils.hcString(R.string.order_btn_check_logistics));
            orderBtnComment.setText(ResourceUtils.hcString(R.string.order_btn_comment));
            orderBtnBuyAgain.setText(ResourceUtils.hcString(R.string.order_btn_buy_again));
            orderBtnPay.setText(ResourceUtils.hcString(R.string.order_btn_pay));
            orderBtnReceipt.setText(ResourceUtils.hcString(R.string.order_btn_receipt));

            mBtnCheckKey.setText(ResourceUtils.hcString(R.string.order_btn_check_key));
        }
    }

    /**
     * mContext and mDataBean are base-class fields assigned again below. mDataBean then holds the
     * exact list the caller passed in.
     */
    final Activity mActivity;
    MyOrderPresenter mPresenter;


    /**
     * The constructor stores the activity as both mActivity and mContext, so every dialog and jump
     * in this adapter is given the activity.
     */
    public MyOrderAdapter(Activity activity, List<OrderListModel.DataBean> dataBeans, MyOrderPresenter presenter) {
        super(activity, dataBeans, presenter);
        mActivity = activity;
        mContext = activity;
        mDataBean = dataBeans;
        mPresenter = presenter;
        setShowLoadMoreEndIndex(10);
    }

    /**
     * Scans the list for the first order whose id equals the detail's id and copies over only the
     * status code and the status text. It then rebinds that row and returns. For example, with row
     * ids [5, 9, 12] and a detail with id 9, row 1 gets the new status and notifyItemChanged(1)
     * runs the button switch again. A null list, a null detail or an id with no match leaves
     * everything unchanged.
     */
    public void updateOrderStatus(OrderDetailModel.DataBean dataBean) {
        if (mDataBean == null || dataBean == null) return;
        for (int i = 0; i < mDataBean.size(); i++) {
            OrderListModel.DataBean data = mDataBean.get(i);
            if (dataBean.getId() == data.getId()) {
                data.setStatus(dataBean.getStatus());
                data.setStatusText(dataBean.getStatusText());
                notifyItemChanged(i);
                return;
            }
        }
    }


    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params of the root are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The base class receives the row index itself as the item type.
     */
    @Override
    protected int getItemType(int position) {
        return position;
    }

    /**
     * Order of work per bind: reset buttons and the price rule, choose the buy-again label, reveal
     * buttons by status, set the total, rebuild the product lines, then attach listeners.
     * Listeners are set again on each bind so that every lambda captures this row's dataBean and
     * productsBeans rather than those of the order the holder showed before.
     */
    @Override
    protected void bindItemView(ViewHolder holder, int position) {
        OrderListModel.DataBean dataBean = mDataBean.get(position);
        // Must run first: a recycled holder keeps the visibility of the previous order, and the
        // switch below mostly only turns buttons on.
        setAllBtnHide(holder);
        // The total is centred unless the more button below is shown.
        ((RelativeLayout.LayoutParams) holder.orderTvTotalPrize.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        //兑换卡密的重新购买按钮改名
        if (dataBean.getType() == 2) {
            // Type 2 orders get a different buy-again label. The else branch is needed because a
            // holder last used for a type 2 order would otherwise keep that label.
            holder.orderBtnBuyAgain.setText(ResourceUtils.hcString(R.string.order_btn_recharge_again));
        } else {
            holder.orderBtnBuyAgain.setText(ResourceUtils.hcString(R.string.order_btn_buy_again));
        }
        switch (dataBean.getStatus()) {
            // Unpaid: cancel and pay are shown for every order type.
            case ORDER_STATUS_NOT_PAY:
                holder.orderBtnCancel.setVisibility(View.VISIBLE);
                holder.orderBtnPay.setVisibility(View.VISIBLE);
                break;
            case ORDER_STATUS_NOT_SEND:
                // Not yet sent: buy again is shown on both branches, and type 1 orders also get
                // cancel.
                if (dataBean.getType() != 1) {
                    holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                } else {
                    holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                    holder.orderBtnCancel.setVisibility(View.VISIBLE);
                }
                break;
            // Sent: type 1 orders get check logistics and confirm receipt; every other type gets
            // buy again and delete.
            case ORDER_STATUS_SEND:
                if (dataBean.getType() == 1) {
                    holder.orderBtnCheck.setVisibility(View.VISIBLE);
                    holder.orderBtnReceipt.setVisibility(View.VISIBLE);
                } else {
                    holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                    holder.orderBtnDelete.setVisibility(View.VISIBLE);
                }
                break;
            // Done: buy again is shown for every type; the branches below add to it.
            case ORDER_STATUS_DONE:
                holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                if (dataBean.getType() == 2) {
                    holder.orderBtnDelete.setVisibility(View.VISIBLE);
                } else if (dataBean.getType() == 3) {
                    // For type 3 orders, only the first product decides the button. Buy type 2
                    // shows the check-key button; any other buy type shows delete. If there is no
                    // first entry or it is null, neither button is shown.
                    OrderListModel.DataBean.ProductsBean products = dataBean.getProducts().isEmpty() ? null : dataBean.getProducts().get(0);
                    if (products != null) {
                        //购买卡密的显示查看卡密
                        if (products.getBuyType() == 2) {
                            holder.mBtnCheckKey.setVisibility(View.VISIBLE);
                        }
                        //创建账号的显示删除
                        else {
                            holder.orderBtnDelete.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any type other than 2 and 3 starts with comment and buy again visible, and
                    // the product count then refines this. With an empty product list neither
                    // inner branch runs, so comment stays visible and delete stays hidden.
                    holder.orderBtnComment.setVisibility(View.VISIBLE);
                    holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                    // With several products, hasComment ends false if any product has review == 1.
                    // Reviews [0, 1, 0] give false, so comment and the more button show, delete
                    // hides and the total loses its centring. Reviews [0, 0] give true, so delete
                    // shows and comment hides.
                    if (dataBean.getProducts().size() > 1) {
                        boolean hasComment = true;
                        for (OrderListModel.DataBean.ProductsBean product : dataBean.getProducts()) {
                            if (product.getReview() == 1)
                                hasComment = false;
                        }
                        if (hasComment) {
                            holder.orderBtnComment.setVisibility(View.GONE);
                            holder.orderBtnDelete.setVisibility(View.VISIBLE);
                            holder.orderBtnMore.setVisibility(View.GONE);
                        } else {
                            holder.orderBtnComment.setVisibility(View.VISIBLE);
                            holder.orderBtnDelete.setVisibility(View.GONE);
                            holder.orderBtnMore.setVisibility(View.VISIBLE);
                            // Drops the vertical centring of the total price only on the path that
                            // shows the more button. The start of the bind adds the rule back.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.orderTvTotalPrize.getLayoutParams();
                            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else if (dataBean.getProducts().size() == 1) {
                        // With exactly one product, review == 1 shows comment and any other value
                        // shows delete instead.
                        OrderListModel.DataBean.ProductsBean products = dataBean.getProducts().get(0);
                        if (products.getReview() == 1) {
                            holder.orderBtnComment.setVisibility(View.VISIBLE);
                            holder.orderBtnDelete.setVisibility(View.GONE);
                        } else {
                            holder.orderBtnComment.setVisibility(View.GONE);
                            holder.orderBtnDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            // Cancel applied for: revoke-the-application and buy again.
            case ORDER_STATUS_CANCEL_APPLY:
                holder.orderBtnCancelRefund.setVisibility(View.VISIBLE);
                holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                break;
            // Cancelled and refund-succeeded orders share the same pair of buttons.
            case ORDER_STATUS_CANCEL:
            case ORDER_STATUS_REFUND_SUCCESS:
                holder.orderBtnBuyAgain.setVisibility(View.VISIBLE);
                holder.orderBtnDelete.setVisibility(View.VISIBLE);
                break;

            // Status 7 and any unknown code land here, leaving every button hidden by
            // setAllBtnHide.
            default:
                break;
        }
        // Fills the order_total_price format string with the order price after
        // StringUtils.formatNumPresent.
        holder.orderTvTotalPrize.setText(String.format(ResourceUtils.hcString(R.string.order_total_price), StringUtils.formatNumPresent(dataBean.getPrice())));

        // Needed because the holder is reused; without it the product lines of earlier orders
        // would pile up under this one.
        holder.itemProducts.removeAllViews();
        List<OrderListModel.DataBean.ProductsBean> productsBeans = dataBean.getProducts();
        // A null or empty product list builds no lines, but the container still gets the
        // order-detail click listener further down.
        if (productsBeans != null && productsBeans.size() != 0) {
            for (int i = 0; i < productsBeans.size(); i++) {
                OrderListModel.DataBean.ProductsBean productsBean = productsBeans.get(i);
                //item
                RelativeLayout item = new RelativeLayout(mContext);
                LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    item_lp.topMargin = AutoSizeUtils.dp2px(mContext, 15);
                }
                holder.itemProducts.addView(item, item_lp);

                //image
                ImageView productImg = new ImageView(mContext);
                // A square 130dp image at the line's start. GlideUtil is given plh_product_img as
                // the placeholder resource.
                RelativeLayout.LayoutParams img_lp = new RelativeLayout.LayoutParams(AutoSizeUtils.dp2px(mContext, 130), AutoSizeUtils.dp2px(mContext, 130));
                GlideUtil.setImage(mContext, productImg, productsBean.getPic(), R.mipmap.plh_product_img);
                item.addView(productImg, img_lp);

                //订单状态
                TextView tvStatus = new TextView(mContext);
                // The status text is bold 16dp, right-aligned and 15dp from the top. It carries
                // order_list_tv_status, which the title's START_OF rule refers to.
                RelativeLayout.LayoutParams tvStatus_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvStatus.setText(dataBean.getStatusText());
                tvStatus.setTypeface(Typeface.DEFAULT_BOLD);
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 16));
                tvStatus.setTextColor(ResourceUtils.hcColor(R.color.order_item_status_tv));
                tvStatus.setId(R.id.order_list_tv_status);
                tvStatus_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tvStatus_lp.topMargin = AutoSizeUtils.dp2px(mContext, 15);
                // Only the first line shows the order status. Later lines still add the view,
                // hidden with GONE, so the title rule on every line refers to a sibling with that
                // id.
                if (i != 0) {
                    tvStatus.setVisibility(View.GONE);
                }
                item.addView(tvStatus, tvStatus_lp);

                //product title
                TextView tvTitle = new TextView(mContext);
                RelativeLayout.LayoutParams tvTitle_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The title spans from the parent start to the status text. The 145dp left margin
                // is the 130dp image plus a 15dp gap, and at most two lines are shown, cut off
                // with an ellipsis.
                tvTitle_lp.addRule(RelativeLayout.START_OF, tvStatus.getId());
                tvTitle_lp.addRule(RelativeLayout.ALIGN_PARENT_START);
                tvTitle.setText(productsBean.getTitle());
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setTextColor(ResourceUtils.hcColor(R.color.order_item_title_tv));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                tvTitle.setMaxLines(2);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                // Type 1 titles sit 13dp from the top and all other types 20dp.
                // mDataBean.get(position) is the same object as dataBean.
                tvTitle_lp.topMargin = AutoSizeUtils.dp2px(mContext, mDataBean.get(position).getType() == 1 ? 13 : 20);
                tvTitle_lp.leftMargin = AutoSizeUtils.dp2px(mContext, 145);
                tvTitle_lp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
                item.addView(tvTitle, tvTitle_lp);

                //如果订单是虚拟商品，就显示充值账号/会员信息
                if (dataBean.getType() == 2 || dataBean.getType() == 3) {
                    TextView tvAccount = new TextView(mContext);
                    tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 17));
                    tvAccount.setTextColor(ResourceUtils.hcColor(R.color.order_item_num_tv));
                    RelativeLayout.LayoutParams tvAccount_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvAccount_lp.topMargin = AutoSizeUtils.dp2px(mContext, 55);
                    tvAccount_lp.leftMargin = AutoSizeUtils.dp2px(mContext, 145);
                    tvAccount_lp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
                    item.addView(tvAccount, tvAccount_lp);
                    if (dataBean.getType() == 2) {
                        // Type 2 fills recharge_num with the account. Type 3 uses
                        // vip_create_account with the account when buy type is 1, and otherwise
                        // vip_type with the product's type text.
                        tvAccount.setText(String.format(ResourceUtils.hcString(R.string.recharge_num), productsBean.getAccount()));
                    } else if (dataBean.getType() == 3) {
                        if (productsBean.getBuyType() == 1) {
                            //创建账号
                            tvAccount.setText(String.format(ResourceUtils.hcString(R.string.vip_create_account), productsBean.getAccount()));
                        } else {
                            tvAccount.setText(String.format(ResourceUtils.hcString(R.string.vip_type), productsBean.getTypeText()));
                        }
                    }


                    TextView tvPriceOrDuration = new TextView(mContext);
                    tvPriceOrDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 17));
                    tvPriceOrDuration.setTextColor(ResourceUtils.hcColor(R.color.order_item_num_tv));
                    RelativeLayout.LayoutParams tvPriceOrDuration_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvPriceOrDuration_lp.topMargin = AutoSizeUtils.dp2px(mContext, 87);
                    tvPriceOrDuration_lp.leftMargin = AutoSizeUtils.dp2px(mContext, 145);
                    tvPriceOrDuration_lp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
                    item.addView(tvPriceOrDuration, tvPriceOrDuration_lp);
                    // The second extra line shows the original price through doubleRemoveDecimal
                    // for type 2 and the duration for type 3.
                    if (dataBean.getType() == 2) {
                        tvPriceOrDuration.setText(String.format(ResourceUtils.hcString(R.string.recharge_price), StringUtils.doubleRemoveDecimal(productsBean.getOriginalPrice())));
                    } else {
                        tvPriceOrDuration.setText(String.format(ResourceUtils.hcString(R.string.vip_duration), productsBean.getDuration()));
                    }
                }

                //product price
                TextView tvPrice = new TextView(mContext);
                // The item price is right-aligned 70dp from the top and carries
                // order_list_tv_price, so the SKU line below can stop at its start edge instead of
                // running under it.
                RelativeLayout.LayoutParams tvPrice_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvPrice.setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(productsBean.getPrice())));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                tvPrice.setTextColor(ResourceUtils.hcColor(R.color.order_item_price_tv));
                tvPrice.setId(R.id.order_list_tv_price);
                tvPrice_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tvPrice_lp.topMargin = AutoSizeUtils.dp2px(mContext, 70);
                item.addView(tvPrice, tvPrice_lp);

                //product type
                TextView tvType = new TextView(mContext);
                // The SKU name sits at the same 70dp height as the price and is limited to two
                // lines, ending before the price through START_OF.
                RelativeLayout.LayoutParams tvType_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvType.setText(productsBean.getSkuName());
                tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
                tvType.setTextColor(ResourceUtils.hcColor(R.color.order_item_type_tv));
                tvType.setMaxLines(2);
                tvType.setEllipsize(TextUtils.TruncateAt.END);
                tvType_lp.addRule(RelativeLayout.START_OF, R.id.order_list_tv_price);
                tvType_lp.addRule(RelativeLayout.ALIGN_PARENT_START);
                tvType_lp.topMargin = AutoSizeUtils.dp2px(mContext, 70);
                tvType_lp.leftMargin = AutoSizeUtils.dp2px(mContext, 145);
                tvType_lp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
                item.addView(tvType, tvType_lp);

                //amount
                TextView amount = new TextView(mContext);
                // The amount line is formatted with the amount string, right-aligned, 104dp from
                // the top.
                RelativeLayout.LayoutParams amount_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                amount.setText(String.format(ResourceUtils.hcString(R.string.amount), productsBean.getAmount()));
                amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 16));
                amount.setTextColor(ResourceUtils.hcColor(R.color.order_item_num_tv));
                amount_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                amount_lp.topMargin = AutoSizeUtils.dp2px(mContext, 104);
                item.addView(amount, amount_lp);
            }
        }

        // Shows loading and fetches the payment list first. A null or empty list ends in a toast
        // and hidden loading with no navigation. Otherwise an OrderConfirmModel with this order's
        // id and the fetched list is passed to the payment screen under "RESUME_PAYMENT".
        holder.orderBtnPay.setOnClickListener(v -> {
            mPresenter.showLoading();
            PaymentListModel.getPaymentList(new BaseHttpCallBack<PaymentListModel>() {
                @Override
                public void onGetDataSucceed(PaymentListModel listModel) {
                    if (listModel == null || listModel.getData() == null || listModel.getData().size() == 0) {
                        ToastUtil.showToastByIOS(mContext, "There's no payment way.");
                        mPresenter.hideLoading();
                        return;
                    }
                    OrderConfirmModel orderConfirmModel = new OrderConfirmModel.Builder()
                            .orderId(dataBean.getId())
                            .payment(listModel)
                            .build();
                    mPresenter.hideLoading();
                    ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_PAYMENT, "RESUME_PAYMENT", orderConfirmModel);
                }

                @Override
                public void onHttpException(int code, String msg) {
                    mPresenter.hideLoading();
                    ToastUtil.showToastByIOS(mContext, msg);
                }

                @Override
                public void onGetDataFailure(String data) {
                    mPresenter.hideLoading();
                    ToastUtil.showToastByIOS(mContext, data);
                }
            });
        });

        //删除订单
        holder.orderBtnDelete.setOnClickListener(v -> {
            // Asks for confirmation before deleting. Only the right button acts: delOrder is
            // called, and on success a toast appears and a type 1 change with this order's id is
            // posted. This handler never touches mDataBean; a row changes only through remove,
            // updateStatus or updateOrderStatus.
            ConfirmDialog deleteDialog = new ConfirmDialog(mContext,
                    ResourceUtils.hcString(R.string.dialog_order_delete_title),
                    ResourceUtils.hcString(R.string.dialog_order_delete_content),
                    ResourceUtils.hcString(R.string.cancel),
                    ResourceUtils.hcString(R.string.determine));
            deleteDialog.show();
            deleteDialog.setListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onClickLeft() {
                }

                @Override
                public void onClickRight() {
                    mPresenter.delOrder(dataBean.getId(), new BaseHttpCallBack() {
                        @Override
                        public void onGetDataSucceed(BaseModel model) {
                            mPresenter.hideLoading();
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.delete_success));
                            OrderChangeModel orderChangeModel = new OrderChangeModel();
                            orderChangeModel.orderId = dataBean.getId();
                            orderChangeModel.type = 1;
                            LiveEventBus.get("ORDER_LIST_CHANGE").post(orderChangeModel);
                        }

                        @Override
                        public void onHttpException(int code, String msg) {
                            ToastUtil.showToastByIOS(mContext, msg);
                            mPresenter.hideLoading();
                        }

                        @Override
                        public void onGetDataFailure(String data) {
                            ToastUtil.showToastByIOS(mContext, data);
                            mPresenter.hideLoading();
                        }
                    });
                }
            });
            // The dialog's text views are resized and repositioned after show(): title 24dp with a
            // 100dp top margin, content 18dp placed 20dp below dialog_tv_title.
            deleteDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
            deleteDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) deleteDialog.getDialogTvTitle().getLayoutParams();
            titleParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);


            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) deleteDialog.getDialogTvContent().getLayoutParams();
            contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 20);
            contentParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv_title);


        });
        //待付款取消订单
        holder.orderBtnCancel.setOnClickListener((v) -> {
            // Cancel confirmation; the right button calls cancelOrder for this order.
            ConfirmDialog cancelDialog = new ConfirmDialog(mContext,
                    ResourceUtils.hcString(R.string.dialog_cancel_title),
                    ResourceUtils.hcString(R.string.dialog_cancel_content),
                    ResourceUtils.hcString(R.string.dialog_cancel_left),
                    ResourceUtils.hcString(R.string.dialog_cancel_right));
            cancelDialog.setListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onClickLeft() {
                }

                @Override
                public void onClickRight() {
                    mPresenter.cancelOrder(dataBean.getId(), new BaseHttpCallBack() {
                        @Override
                        public void onGetDataSucceed(BaseModel model) {
                            mPresenter.hideLoading();
                            // The toast text depends on the status held when the request succeeds.
                            // An unpaid order (1) shows the ORDER_STATUS_CANCEL text and posts
                            // change type 3. A type 1 order in status 2, the other case that shows
                            // this button, gets the ORDER_STATUS_CANCEL_APPLY text and type 4.
                            ToastUtil.showToastByIOS(mContext, getStatus(dataBean.getStatus() == ORDER_STATUS_NOT_PAY ? ORDER_STATUS_CANCEL : ORDER_STATUS_CANCEL_APPLY));
                            OrderChangeModel orderChangeModel = new OrderChangeModel();
                            orderChangeModel.orderId = dataBean.getId();
                            orderChangeModel.type = dataBean.getStatus() == ORDER_STATUS_NOT_PAY ? 3 : 4;
                            LiveEventBus.get("ORDER_LIST_CHANGE").post(orderChangeModel);
                        }

                        @Override
                        public void onHttpException(int code, String msg) {
                            ToastUtil.showToastByIOS(mContext, msg);
                            mPresenter.hideLoading();
                        }

                        @Override
                        public void onGetDataFailure(String data) {
                            ToastUtil.showToastByIOS(mContext, data);
                            mPresenter.hideLoading();
                        }
                    });
                }
            });
            cancelDialog.show();
            // Same restyling as the delete dialog, except the content text is 16dp instead of
            // 18dp.
            cancelDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
            cancelDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 16));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) cancelDialog.getDialogTvTitle().getLayoutParams();
            titleParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);


            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) cancelDialog.getDialogTvContent().getLayoutParams();
            contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 20);
            contentParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv_title);
        });

        //取消售后申请
        holder.orderBtnCancelRefund.setOnClickListener((v) -> {
            // Revoking an application sends the request at once, without a confirmation dialog. On
            // success it posts change type 5 and then shows a ConfirmDialog with the success
            // message, its content pushed down 100dp.
            mPresenter.revokeCancelApply(dataBean.getId(), new BaseHttpCallBack() {
                @Override
                public void onGetDataSucceed(BaseModel model) {
                    OrderChangeModel orderChangeModel = new OrderChangeModel();
                    orderChangeModel.type = 5;
                    orderChangeModel.orderId = dataBean.getId();
                    LiveEventBus.get("ORDER_LIST_CHANGE").post(orderChangeModel);
                    ConfirmDialog recallDialog = new ConfirmDialog(mContext, "",
                            ResourceUtils.hcString(R.string.order_detail_cancel_apply_success),
                            "",
                            ResourceUtils.hcString(R.string.confirm));
                    recallDialog.show();
                    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) recallDialog.getDialogTvContent().getLayoutParams();
                    contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                    mPresenter.hideLoading();
                }

                @Override
                public void onHttpException(int code, String msg) {
                    ToastUtil.showToastByIOS(mContext, msg);
                    mPresenter.hideLoading();
                }

                @Override
                public void onGetDataFailure(String data) {
                    ToastUtil.showToastByIOS(mContext, data);
                    mPresenter.hideLoading();
                }
            });
        });


        //点击评价
        holder.orderBtnComment.setOnClickListener((v) -> {
            // Loads the evaluation entries by order number (getNo), not by id. Exactly one entry
            // fetches that item's evaluation info and opens the evaluation screen. Two or more
            // open an EvaluationDialog with the list and the order id. A null or empty list just
            // hides loading.
            mPresenter.showLoading();
            OrderEvaluationModel.getOrderEvaluation(dataBean.getNo(), model -> {
                mPresenter.hideLoading();
                List<OrderEvaluationModel.DataBean> list = model.getData();
                if (list != null && list.size() == 1) {
                    //单个商品评价
                    mPresenter.showLoading();
                    EvaluationInfoModel.getEvaluationInfo(list.get(0).getItemId(), list.get(0).getProductId(), list.get(0).getProductSkuId(), new BaseHttpCallBack<EvaluationInfoModel>() {
                        @Override
                        public void onGetDataSucceed(EvaluationInfoModel evaluationInfoModel) {
                            // The AddEvaluationModel combines product fields from the list entry
                            // (SKU name, picture, title, product and SKU ids) with the fetched
                            // pictures, star message, member name, member icon and star count. A
                            // null result skips navigation but still hides loading.
                            if (evaluationInfoModel != null) {
                                AddEvaluationModel addEvaluationModel = new AddEvaluationModel();
                                addEvaluationModel.setImgList(evaluationInfoModel.getPics());
                                addEvaluationModel.setRemark(evaluationInfoModel.getStarMessage());
                                addEvaluationModel.setProductAttr(list.get(0).getSkuName());
                                addEvaluationModel.setOrderNo(dataBean.getNo());
                                addEvaluationModel.setProductPic(list.get(0).getPic());
                                addEvaluationModel.setProductTitle(list.get(0).getTitle());
                                addEvaluationModel.setProductId(String.valueOf(list.get(0).getProductId()));
                                addEvaluationModel.setProductSkuId(String.valueOf(list.get(0).getProductSkuId()));
                                addEvaluationModel.setMemberNickName(evaluationInfoModel.getMemberNickName());
                                addEvaluationModel.setMemberIconImg(evaluationInfoModel.getMemberIcon());
                                addEvaluationModel.setProductStar(evaluationInfoModel.getStarNum());
                                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_EVALUATION, "EVALUATION", list.get(0).getItemId(), "ADD_EVALUATION", addEvaluationModel);
                            }
                            mPresenter.hideLoading();
                        }

                        @Override
                        public void onHttpException(int code, String msg) {
                            mPresenter.hideLoading();
                            ToastUtil.showToastByIOS(mContext, msg);
                        }

                        @Override
                        public void onGetDataFailure(String data) {
                            ToastUtil.showToastByIOS(mContext, data);
                            mPresenter.hideLoading();
                        }
                    });
                } else if (list != null && list.size() > 1) {
                    //弹出多个商品选择
                    EvaluationDialog evaluationDialog = new EvaluationDialog(mContext, list, dataBean.getId());
                    evaluationDialog.show();
                }
            });
        });


        // Opens the logistics screen with this order's id under "LOGISTICS_ORDERID".
        holder.orderBtnCheck.setOnClickListener((v) -> {
            ActivityJumpUtils.jumpLogistics(mContext, "LOGISTICS_ORDERID", dataBean.getId());
        });

        //确认收货
        holder.orderBtnReceipt.setOnClickListener((v) -> {
            // Receipt confirmation, shown for sent type 1 orders. On an HTTP exception the toast
            // shows the request_fail string rather than the server message.
            ConfirmDialog makeSureDialog = new ConfirmDialog(mContext, "",
                    ResourceUtils.hcString(R.string.dialog_receipt_content),
                    ResourceUtils.hcString(R.string.cancel),
                    ResourceUtils.hcString(R.string.confirm));
            makeSureDialog.setListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onClickLeft() {
                }

                @Override
                public void onClickRight() {
                    // On success, a type 6 change is posted for this order.
                    mPresenter.confirmReceipt(dataBean.getId(), new BaseHttpCallBack() {
                        @Override
                        public void onGetDataSucceed(BaseModel model) {
                            OrderChangeModel orderChangeModel = new OrderChangeModel();
                            orderChangeModel.type = 6;
                            orderChangeModel.orderId = dataBean.getId();
                            LiveEventBus.get("ORDER_LIST_CHANGE").post(orderChangeModel);
                            mPresenter.hideLoading();
                        }

                        @Override
                        public void onHttpException(int code, String msg) {
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.request_fail));
                            mPresenter.hideLoading();
                        }

                        @Override
                        public void onGetDataFailure(String data) {
                            ToastUtil.showToastByIOS(mContext, data);
                            mPresenter.hideLoading();
                        }
                    });
                }
            });
            makeSureDialog.show();
            // Styled after show(): the content text is pushed down 100dp and set to 24dp bold.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) makeSureDialog.getDialogTvContent().getLayoutParams();
            contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
            makeSureDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
            makeSureDialog.getDialogTvContent().setTypeface(Typeface.DEFAULT_BOLD);
        });

        //再次购买
        holder.orderBtnBuyAgain.setOnClickListener((v) -> {
            // Type 2 opens its target with no extras. Type 3 passes the first product's key type
            // as FIRST_ID, and does nothing without products. All other types go through buyAgain
            // on the server.
            if (dataBean.getType() == 2) {
                ActivityJumpUtils.jump(mContext, 39);
            } else if (dataBean.getType() == 3) {
                if (!dataBean.getProducts().isEmpty())
                    ActivityJumpUtils.jump(mContext, 40, "FIRST_ID", dataBean.getProducts().get(0).getKeyType());
            } else {
                // Other types ask the server to re-add the order's items. On success the cart
                // screen opens and -1 is posted on "SHOP_CART_CHANGE".
                mPresenter.buyAgain(dataBean.getId(), new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        mPresenter.hideLoading();
                        ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_CART);
                        LiveEventBus.get("SHOP_CART_CHANGE").post(-1);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        mPresenter.hideLoading();
                        ToastUtil.showToastByIOS(mContext, msg);
                    }

                    @Override
                    public void onGetDataFailure(String data) {
                        mPresenter.hideLoading();
                        ToastUtil.showToastByIOS(mContext, data);
                    }
                });
            }
        });
        // A tap anywhere in the product area opens the order detail screen for this order's id.
        holder.itemProducts.setOnClickListener((v) -> {
            ActivityJumpUtils.jumpOrderDetail(mContext, dataBean.getId());
        });

        // Only reachable on the done, multi-product path with an unreviewed product, where the
        // more button stands in for delete. Its single action opens the same delete confirmation
        // as the delete button.
        holder.orderBtnMore.setOnClickListener((v) -> {
            MoreBtnDialog moreBtnDialog = new MoreBtnDialog(mContext);
            moreBtnDialog.setListener(() -> {
                ConfirmDialog deleteDialog = new ConfirmDialog(mContext,
                        ResourceUtils.hcString(R.string.dialog_order_delete_title),
                        ResourceUtils.hcString(R.string.dialog_order_delete_content),
                        ResourceUtils.hcString(R.string.cancel),
                        ResourceUtils.hcString(R.string.determine));
                deleteDialog.setListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void onClickLeft() {
                    }

                    @Override
                    public void onClickRight() {
                        mPresenter.delOrder(dataBean.getId(), new BaseHttpCallBack() {
                            @Override
                            public void onGetDataSucceed(BaseModel model) {
                                mPresenter.hideLoading();
                                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.delete_success));
                                OrderChangeModel orderChangeModel = new OrderChangeModel();
                                orderChangeModel.orderId = dataBean.getId();
                                orderChangeModel.type = 1;
                                LiveEventBus.get("ORDER_LIST_CHANGE").post(orderChangeModel);
                            }

                            @Override
                            public void onHttpException(int code, String msg) {
                                ToastUtil.showToastByIOS(mContext, msg);
                                mPresenter.hideLoading();
                            }

                            @Override
                            public void onGetDataFailure(String data) {
                                ToastUtil.showToastByIOS(mContext, data);
                                mPresenter.hideLoading();
                            }
                        });
                    }
                });
                deleteDialog.show();
                deleteDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                deleteDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
                // The more dialog is dismissed only after the delete confirmation has been built
                // and shown.
                moreBtnDialog.dismiss();
            });
            moreBtnDialog.show();
        });

        // Uses the first product of the productsBeans captured at bind time and returns early if
        // there is none. The button is shown only for type 3 done orders whose first product has
        // buy type 2.
        holder.mBtnCheckKey.setOnClickListener((v) -> {
            if (productsBeans == null || productsBeans.isEmpty()) return;
            if (mBuyVipCheckKeyDialog == null || !mBuyVipCheckKeyDialog.isShowing()) {
                OrderListModel.DataBean.ProductsBean productsBean = productsBeans.get(0);
                mBuyVipCheckKeyDialog = new BuyVipCheckKeyDialog(mContext, productsBean.getKeyAccount(), productsBean.getKey(), productsBean.getExpireTip(), productsBean.getUrl());
                mBuyVipCheckKeyDialog.show();
            }
        });
    }


    /**
     * Maps a status code to its display string, or null for status 7 and unknown codes. The
     * resource names do not follow the codes: done uses order_status_5, cancel applied uses
     * order_status_6, and cancelled and refund succeeded share order_status_4. It is used by the
     * cancel toast and by updateStatus.
     */
    private String getStatus(int status) {
        String str = null;
        switch (status) {
            case ORDER_STATUS_NOT_PAY:
                str = ResourceUtils.hcString(R.string.order_status_1);
                break;
            case ORDER_STATUS_NOT_SEND:
                str = ResourceUtils.hcString(R.string.order_status_2);
                break;
            case ORDER_STATUS_SEND:
                str = ResourceUtils.hcString(R.string.order_status_3);
                break;
            case ORDER_STATUS_DONE:
                str = ResourceUtils.hcString(R.string.order_status_5);
                break;
            case ORDER_STATUS_CANCEL_APPLY:
                str = ResourceUtils.hcString(R.string.order_status_6);
                break;
            case ORDER_STATUS_CANCEL:
            case ORDER_STATUS_REFUND_SUCCESS:
                str = ResourceUtils.hcString(R.string.order_status_4);
                break;
            default:
                break;
        }
        return str;
    }


    /**
     * Removes the order and rebinds every row after it so their positions and captured data stay
     * in step. With 5 orders, remove(1) leaves 4 and refreshes the range starting at 1 with length
     * 3, that is rows 1 to 3. An index outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mDataBean.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataBean.size() - position);
    }

    /**
     * Sets the status code and replaces the text with getStatus(status), which becomes null for
     * status 7 or unknown codes. The rebind runs the button switch again for the new status.
     */
    public void updateStatus(int position, int status) {
        OrderListModel.DataBean dataBean = mDataBean.get(position);
        dataBean.setStatus(status);
        dataBean.setStatusText(getStatus(status));
        notifyItemChanged(position);
    }

    /**
     * Sets all ten action controls to GONE, the more button and the check-key button included.
     * bindItemView calls it before revealing any button, so a recycled row starts from a blank
     * set.
     */
    public void setAllBtnHide(ViewHolder holder) {
        holder.orderBtnCancel.setVisibility(View.GONE);
        holder.orderBtnCancelRefund.setVisibility(View.GONE);
        holder.orderBtnDelete.setVisibility(View.GONE);
        holder.orderBtnCheck.setVisibility(View.GONE);
        holder.orderBtnComment.setVisibility(View.GONE);
        holder.orderBtnBuyAgain.setVisibility(View.GONE);
        holder.orderBtnPay.setVisibility(View.GONE);
        holder.orderBtnReceipt.setVisibility(View.GONE);
        holder.orderBtnMore.setVisibility(View.GONE);
        holder.mBtnCheckKey.setVisibility(View.GONE);
    }
}
