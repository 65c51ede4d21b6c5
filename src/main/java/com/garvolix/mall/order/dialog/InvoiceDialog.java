/*
 * Shows an order's invoice in one of two modes picked by the type passed to the constructor. In
 * detail mode, onCreate builds three label/value rows at runtime into the message layout: issue
 * status, header kind and content kind. In check mode it adds one image view per invoice image,
 * loads each with Glide, and keeps a bitmap of each loaded image for the download button. All
 * button clicks go through onViewClicked. The send button opens an email confirmation dialog, and
 * the check button replaces this dialog with a new one in check mode over the same data. An
 * invoice id of 0 hides every action button, whatever the mode.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.main.utils.ImageUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class InvoiceDialog extends BaseDialog {
    @BindView(R.id.dialog_invoice_tip)
    TextView dialogInvoiceTip;
    @BindView(R.id.dialog_iv_close)
    ImageView dialogIvClose;
    @BindView(R.id.dialog_invoice_msg)
    LinearLayout mInvoiceLayout;
    @BindView(R.id.dialog_invoice_btn_send)
    TextView dialogInvoiceBtnSend;
    @BindView(R.id.dialog_invoice_btn_check)
    TextView dialogInvoiceBtnCheck;
    @BindView(R.id.dialog_invoice_btn_download)
    TextView dialogInvoiceBtnDownload;
    @BindView(R.id.include_progress_loading)
    RelativeLayout mLayoutLoading;

    public static final int TYPE_DETAIL = 1;//查看发票信息
    public static final int TYPE_CHECK = 2;//查看发票

    /**
     * Only TYPE_DETAIL and TYPE_CHECK add content. Any other value leaves the message area empty,
     * and the button visibilities from the layout stay as they are.
     */
    private int mType;
    /**
     * Read in onCreate for both modes and again by the send and check clicks, so it must be
     * non-null before the dialog is shown. In check mode its image list must be non-null as well.
     */
    private OrderDetailModel.InvoiceInfoBean mDataBean;
    /**
     * Filled from each loaded image once Glide delivers it. It stays empty until then, and the
     * download button reports that as a failure.
     */
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Passed on to the email confirmation dialog when send is tapped.
     */
    private int mOrderId;
    /**
     * 0 marks an order with no invoice issued. It selects the not-open status text and its colour,
     * and hides all action buttons at the end of onCreate.
     */
    private int mInvoiceId;
    /**
     * Kept so the check button can build a new dialog for the same order.
     */
    private OrderDetailModel.DataBean mOrderBean;

    public InvoiceDialog(Context context, int type, OrderDetailModel.InvoiceInfoBean dataBean, OrderDetailModel.DataBean orderBean) {
        super(context);
        mType = type;
        mDataBean = dataBean;
        // orderBean is dereferenced at once, so a null order fails here at construction rather
        // than later in onCreate.
        mOrderId = orderBean.getId();
        mOrderBean = orderBean;
        mInvoiceId = orderBean.getInvoiceId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // content. Before this call every bound field is still null.
        ButterKnife.bind(this);

        // Sets the three button labels from string resources. initView relies on the content view
        // already being set.
        initView();

        if (mType == TYPE_DETAIL) {
            dialogInvoiceBtnCheck.setVisibility(View.VISIBLE);
            dialogInvoiceBtnDownload.setVisibility(View.GONE);
            dialogInvoiceTip.setText(ResourceUtils.hcString(R.string.dialog_invoice_tip));

            //发票类型
            RelativeLayout layoutType = new RelativeLayout(mContext);
            // Each row is a fixed-height RelativeLayout: 54dp for this first row and 51dp for the
            // others. The label sits at the start and the value is pinned with ALIGN_PARENT_END.
            RelativeLayout.LayoutParams typeLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 54));
            typeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mInvoiceLayout.addView(layoutType, typeLayoutParams);

            LayoutParams typeTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView typeTv = new TextView(mContext);
            typeTv.setText(ResourceUtils.hcString(R.string.invoice_fill_type_electronic));
            // dp2px already returns pixels, so the size is passed as COMPLEX_UNIT_PX. Passing the
            // same number as SP would scale it a second time.
            typeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
            typeTv.setTextColor(ResourceUtils.hcColor(R.color.base_title_tv));
            typeTv.setTypeface(Typeface.DEFAULT_BOLD);
            layoutType.addView(typeTv, typeTvParams);

            LayoutParams typeContentTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            typeContentTvParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            TextView typeContentTv = new TextView(mContext);
            // The status comes only from mInvoiceId. For example, 0 gives the not-open text in the
            // content colour, and any other id, such as 57, gives the open text in the theme
            // colour.
            typeContentTv.setText(ResourceUtils.hcString(mInvoiceId == 0 ? R.string.invoice_status_not_open : R.string.invoice_status_open));
            typeContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
            typeContentTv.setTextColor(ResourceUtils.hcColor(mInvoiceId == 0 ? R.color.invoice_content_tv : R.color.base_theme));
            typeContentTv.setTypeface(Typeface.DEFAULT_BOLD);
            layoutType.addView(typeContentTv, typeContentTvParams);

            //抬头
            RelativeLayout headLayout = new RelativeLayout(mContext);
            LayoutParams headLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 51));
            headLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mInvoiceLayout.addView(headLayout, headLayoutParams);

            LayoutParams headTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView headTv = new TextView(mContext);
            headTv.setText(ResourceUtils.hcString(R.string.dialog_invoice_head_tip));
            headTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            headTv.setTextColor(ResourceUtils.hcColor(R.color.invoice_tip_tv));
            headLayout.addView(headTv, headTvParams);

            LayoutParams headContentTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headContentTvParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            TextView headContentTv = new TextView(mContext);
            // A header type of 1 shows personal. Every other value, including 0 or 2, shows
            // company.
            headContentTv.setText(ResourceUtils.hcString(mDataBean.getType() == 1 ? R.string.invoice_fill_header_personal : R.string.invoice_fill_header_company));
            headContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            headContentTv.setTextColor(ResourceUtils.hcColor(R.color.invoice_content_tv));
            headLayout.addView(headContentTv, headContentTvParams);

            //类型
            RelativeLayout contentTypeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams contentTypeLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AutoSizeUtils.dp2px(mContext, 51));
            contentTypeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mInvoiceLayout.addView(contentTypeLayout, contentTypeLayoutParams);

            LayoutParams contentTypeTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView contentTypeTv = new TextView(mContext);
            contentTypeTv.setText(ResourceUtils.hcString(R.string.dialog_invoice_type_tip));
            contentTypeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            contentTypeTv.setTextColor(ResourceUtils.hcColor(R.color.invoice_tip_tv));
            contentTypeLayout.addView(contentTypeTv, contentTypeTvParams);

            LayoutParams contentTypeValueTvParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentTypeValueTvParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            TextView contentTypeValueTv = new TextView(mContext);
            // A content type of 1 shows the detail text. Any other value falls back to the
            // category text.
            contentTypeValueTv.setText(ResourceUtils.hcString(mDataBean.getContentType() == 1 ? R.string.invoice_fill_content_detail : R.string.invoice_fill_content_category));
            contentTypeValueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            contentTypeValueTv.setTextColor(ResourceUtils.hcColor(R.color.invoice_content_tv));
            contentTypeLayout.addView(contentTypeValueTv, contentTypeValueTvParams);


        } else if (mType == TYPE_CHECK) {
            dialogInvoiceBtnCheck.setVisibility(View.GONE);
            dialogInvoiceBtnDownload.setVisibility(View.VISIBLE);
            dialogInvoiceTip.setText(ResourceUtils.hcString(R.string.dialog_invoice_btn_check));

            // Each image gets its own vertical LinearLayout holding one ImageView. With an empty
            // image list nothing is added, mBitmaps stays empty, and download then shows the
            // failure toast.
            for (int i = 0; i < mDataBean.getImages().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mInvoiceLayout.addView(linearLayout, linearParams);

                final ImageView imageView = new ImageView(mContext);
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The same placeholder drawable is named for the loading, error and null-URL
                // cases.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.plh_invoice)
                        .error(R.mipmap.plh_invoice)
                        .fallback(R.mipmap.plh_invoice);
                // Loading is asynchronous, so onResourceReady can run after onCreate has returned.
                // Images may finish in any order, so mBitmaps need not follow the image list
                // order. A failed load never reaches onResourceReady and adds no bitmap.
                Glide.with(mContext)
                        .load(mDataBean.getImages().get(i).getPic())
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                imageView.setImageDrawable(resource);
                                // The drawable is converted now so that download can save it later
                                // without reloading the image.
                                mBitmaps.add(ImageUtil.drawableToBitmap(resource));
                            }
                        });
                // Adding the view after the request has started is fine, because the target holds
                // imageView directly rather than looking it up.
                linearLayout.addView(imageView, imageViewParams);
            }
        }

        // This runs after both mode branches, so it overrides the visibilities set there. With id
        // 0, send, check and download are all hidden.
        if (mInvoiceId == 0) {
            dialogInvoiceBtnSend.setVisibility(View.GONE);
            dialogInvoiceBtnCheck.setVisibility(View.GONE);
            dialogInvoiceBtnDownload.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮文字
     */
    private void initView() {
        // idArray and stringArray are parallel: string i goes to view i. Both must keep the same
        // length and the same order.
        int[] idArray = {
                R.id.dialog_invoice_btn_send,
                R.id.dialog_invoice_btn_check,
                R.id.dialog_invoice_btn_download};
        int[] stringArray = {
                R.string.dialog_invoice_btn_send,
                R.string.dialog_invoice_btn_check,
                R.string.dialog_invoice_btn_download};

        ResourceUtils.batchSetString(this, idArray, stringArray);
    }

    @OnClick({R.id.dialog_iv_close, R.id.dialog_invoice_btn_send, R.id.dialog_invoice_btn_check, R.id.dialog_invoice_btn_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_invoice_btn_send:
                // The confirmation dialog is shown before this one is dismissed. It gets the
                // invoice email and the order id.
                EmailConfirmDialog dialog = new EmailConfirmDialog(mContext, mDataBean.getEmail(), mOrderId);
                dialog.show();
                dismiss();
                break;
            case R.id.dialog_invoice_btn_check:
                // This dialog is not reused. It is dismissed, and a fresh instance in TYPE_CHECK
                // mode is built from the same invoice and order data.
                dismiss();
                InvoiceDialog invoiceDialog = new InvoiceDialog(mContext, TYPE_CHECK, mDataBean, mOrderBean);
                invoiceDialog.show();
                break;
            case R.id.dialog_invoice_btn_download:
                // No bitmap means no image has finished loading yet, so a failure toast is
                // shown instead of saving.
                if (!mBitmaps.isEmpty()) {
                    // Each bitmap is saved on its own, in the order the loads completed.
                    for (Bitmap bitmap : mBitmaps) {
                        ImageUtil.saveImageToGallery(mContext, bitmap);
                    }
                } else {
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.fail));
                }
                break;
        }
    }
}
