/*
 * Shows one order's details and runs the actions its status allows. onCreate reads the order id
 * and asks OrderDetailPresenter for the detail, which comes back through updateData. updateData
 * stores it in mDataBean, rebuilds the product, discount, info and member-key sections, and shows
 * the buttons that fit the order's type and status. onViewClicked turns each button into a
 * presenter or model request, posts an ORDER_LIST_CHANGE event and usually reloads the detail. The
 * includeProgressLoading overlay doubles as a busy flag that the actions check before starting and
 * clear in their callbacks, while a pay countdown and a 10-second poll are started by updateData
 * and stopped in onDestroy.
 */
package com.garvolix.mall.order.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.ui.activity.WebViewActivity;
import com.garvolix.mall.main.ui.dialog.ConfirmDialog;
import com.garvolix.mall.main.ui.dialog.PaymentDialog;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.TimeUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.AddressModel;
import com.garvolix.mall.my.ui.activity.AddressActivity;
import com.garvolix.mall.order.adapter.LottActivityAdapter;
import com.garvolix.mall.order.adapter.OrderDetailProductAdapter;
import com.garvolix.mall.order.dialog.BuyVipCheckKeyDialog;
import com.garvolix.mall.order.dialog.EvaluationDialog;
import com.garvolix.mall.order.dialog.FillInvoiceDialog;
import com.garvolix.mall.order.dialog.InvoiceDialog;
import com.garvolix.mall.order.dialog.MoreBtnDialog;
import com.garvolix.mall.order.model.EvaluationInfoModel;
import com.garvolix.mall.order.model.FillInvoiceModel;
import com.garvolix.mall.order.model.InvoiceInfoModel;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.order.model.OrderDetailModel;
import com.garvolix.mall.order.model.OrderEvaluationModel;
import com.garvolix.mall.order.model.OrderListModel;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements BaseView {

    //订单ID
    public static final String ACTION_ORDER_ID = "ACTION_ORDER_ID";

    //订单状态
    public final static int ORDER_STATUS_NOT_PAY = 1;    //待支付
    /**
     * Status codes are compared with mDataBean.getStatus() in updateData's switch and in the click
     * handlers; the code for an unpaid order is 1.
     */
    public final static int ORDER_STATUS_NOT_SEND = 2;   //待发货
    public final static int ORDER_STATUS_SEND = 3;   //待收货
    public final static int ORDER_STATUS_DONE = 4;   //已完成
    public final static int ORDER_STATUS_CANCEL_APPLY = 5;   //申请取消
    public final static int ORDER_STATUS_CANCEL = 6;   //已取消
    /**
     * No case in updateData's switch handles this status, so an order in it keeps every button
     * that setAllViewDefault hid.
     */
    public final static int ORDER_STATUS_REFUND = 7;   //售后中
    public final static int ORDER_STATUS_REFUND_SUCCESS = 8;   //售后结束

    /**
     * Root layout; onCreate gives it top padding through ScreenUtils.setStatusPadding so content
     * clears the status bar in full-screen mode.
     */
    @BindView(R.id.order_detail_main)
    LinearLayout mLayoutMain;
    /**
     * Handed to OrderDetailPresenter in onCreate; this class never touches it directly after that.
     */
    @BindView(R.id.include_state_layout)
    RelativeLayout includeStateLayout;
    /**
     * Loading overlay that also serves as a busy flag: each network action returns early while it
     * is VISIBLE, sets it VISIBLE before the request and sets it GONE in the success and failure
     * callbacks.
     */
    @BindView(R.id.include_progress_loading)
    RelativeLayout includeProgressLoading;
    /**
     * Passed to the presenter twice, once in the constructor and once through
     * setSmartRefreshLayout, so the presenter drives its refresh state.
     */
    @BindView(R.id.order_detail_refresh_layout)
    SmartRefreshLayout orderDetailRefreshLayout;
    @BindView(R.id.btn_back)
    ImageView btnBack;              //返回
    @BindView(R.id.order_detail_state_layout)
    RelativeLayout orderDetailStateLayout;  //状态layout
    @BindView(R.id.order_detail_tv_state_title)
    TextView orderDetailTvStateTitle;       //状态
    @BindView(R.id.order_detail_tv_state_tip)
    TextView orderDetailTvStateTip;         //状态提示信息
    @BindView(R.id.order_detail_address_layout)
    RelativeLayout orderDetailAddressLayout;    //地址
    @BindView(R.id.order_detail_address_tv_user)
    TextView orderDetailAddressTvUser;              //用户名字
    @BindView(R.id.order_detail_address_tv_phone)
    TextView orderDetailAddressTvPhone;             //用户电话号
    @BindView(R.id.order_detail_address_tv_default_tips)
    TextView orderDetailAddressTvTip;           //默认地址文字
    @BindView(R.id.order_detail_address_tv_address_1)
    TextView orderDetailAddressTvAddress1;          //地址 1
    @BindView(R.id.order_detail_address_tv_address_2)
    TextView orderDetailAddressTvAddress2;          //地址 2
    @BindView(R.id.order_detail_address_iv_edit)
    ImageView orderDetailAddressIvEdit;     //修改地址
    @BindView(R.id.order_detail_logistics_layout)
    RelativeLayout orderDetailLogisticsLayout;      //物流layout
    @BindView(R.id.order_detail_tv_logistics_state)
    TextView orderDetailTvLogisticsState;           //最新物流
    @BindView(R.id.order_detail_tv_logistics_time)
    TextView orderDetailTvLogisticsTime;            //物流时间
    /**
     * Invoice button in the bottom bar; updateData shows it only for a type 1 order that is done
     * and has an invoice head.
     */
    @BindView(R.id.order_detail_btn_invoice)
    TextView orderDetailBtnInvoice;                 //开票
    /**
     * Invoice row; tapping it loads invoice info and opens FillInvoiceDialog, and the
     * INVOICE_SUBMIT observer rewrites its text.
     */
    @BindView(R.id.order_detail_msg_invoice)
    RelativeLayout orderDetailMsgInvoice;           //发票layout
    @BindView(R.id.order_msg_invoice_tip)
    TextView orderMsgInvoiceTip;
    @BindView(R.id.order_msg_invoice)
    TextView orderMsgInvoice;
    @BindView(R.id.order_detail_price_ship)
    RelativeLayout orderDetailPriceShip;        //运费layout
    @BindView(R.id.order_price_ship_tip)
    TextView orderPriceShipTip;
    @BindView(R.id.order_price_ship)
    TextView orderPriceShip;                    //运费价钱
    @BindView(R.id.order_detail_price_total)
    RelativeLayout orderDetailPriceTotal;           //商品总额layout
    @BindView(R.id.order_price_total_tip)
    TextView orderPriceTotalTip;
    @BindView(R.id.order_price_total)
    TextView orderPriceTotal;                       //商品总额价钱
    /**
     * Copy button next to the status; it copies mDataBean.getStatusCopy() and is shown only in the
     * sent state.
     */
    @BindView(R.id.order_detail_btn_copy)
    TextView orderDetailBtnCopy;                //复制
    @BindView(R.id.order_detial_price_layout)
    LinearLayout orderDetialPriceLayout;
    @BindView(R.id.order_detail_total_price)
    TextView orderDetialTotalPrice;     //实付款总价格
    @BindView(R.id.order_detial_product_rv)
    RecyclerView mProductRv;             //产品list
    @BindView(R.id.order_detial_lottactivity_rv)
    RecyclerView mLottActivityRv;             //活动list
    /**
     * Holds rows built in code by initCardKeyView or initNoCardKeyView; both methods clear it
     * before adding rows.
     */
    @BindView(R.id.order_detial_layout_vip_key)
    LinearLayout mLayoutVipKey;             //key 区
    /**
     * Holds one row per entry of mDataBean.getInfos(); updateData clears and refills it on each
     * load.
     */
    @BindView(R.id.order_detial_msg_layout)
    LinearLayout orderDetialMsgLayout;     //订单详情layout
    @BindView(R.id.order_detial_btn_more)
    ImageView orderDetialBtnMore;           //更多 btn
    @BindView(R.id.order_detial_btn_check)
    TextView orderDetialBtnCheck;       //查看物流
    @BindView(R.id.order_detial_btn_buy_again)
    TextView orderDetialBtnBuyAgain;   //再次购买
    @BindView(R.id.order_detial_btn_comment)
    TextView orderDetialBtnComment;    //评价
    @BindView(R.id.order_detial_btn_receipt)
    TextView orderDetialBtnReceipt;    //收货
    @BindView(R.id.order_detial_btn_delete)
    TextView orderDetialBtnDelete;      //删除
    @BindView(R.id.order_detail_address_line_top)
    View mViewAddressLineTop;
    @BindView(R.id.order_detail_address_line_bottom)
    View mViewAddressLineBottom;
    @BindView(R.id.order_detial_btn_cancel)
    TextView orderDetialBtnCancel;      //取消订单
    @BindView(R.id.order_detial_btn_pay)
    TextView orderDetialBtnPay;         //支付
    @BindView(R.id.order_detial_btn_cancel_apply)
    TextView orderDetialBtnCancelApply; //取消申请
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the price and discount rows that updateData builds in code; it is cleared at the start
     * of each build so reloads do not stack rows.
     */
    @BindView(R.id.order_detail_dicount)
    LinearLayout orderDetailDicount;

    /**
     * Replaced with a new adapter on every updateData call rather than being refreshed in place.
     */
    private OrderDetailProductAdapter adapter;
    /**
     * Pay-deadline countdown for unpaid orders; created in updateData, replaced on each unpaid
     * reload and cancelled on destroy or after a successful cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * Presenter that performs every order request made here and calls back into updateData with
     * the loaded detail.
     */
    OrderDetailPresenter mPresenter;
    /**
     * Kept so a tap while the key dialog is showing does not open a second one; rebuilt from the
     * first product on each new open.
     */
    private BuyVipCheckKeyDialog mBuyVipCheckKeyDialog;
    /**
     * Success dialog after revoking a cancel request; the handler checks it so a tap while it is
     * showing does nothing.
     */
    private ConfirmDialog cancelApplyDialog;
    /**
     * Kept so the invoice row ignores taps while this dialog is showing.
     */
    private FillInvoiceDialog fillInvoiceDialog;
    /**
     * Non-null exactly while the 10-second reload poll is active; updateData uses that null check
     * to start at most one poll and clears the field when it disposes the poll.
     */
    private Disposable mRechargeRefreshSubscribe;

    /**
     * Invoice data for FillInvoiceDialog; set by the INVOICE_SUBMIT event, or from the server when
     * it is null or has an empty head.
     */
    private InvoiceInfoModel.DataBean mInvoiceData;
    /**
     * Id taken from the last INVOICE_SUBMIT payload.
     */
    private int mInvoiceId;
    /**
     * Makes onResume register the CHANGE_ADDRESS observer only on its first run for this activity
     * instance.
     */
    private boolean mAddressObserved;

    /**
     * Loaded order detail; null until the first updateData call, and replaced as a whole on every
     * reload, so callbacks read the newest copy.
     */
    OrderDetailModel.DataBean mDataBean;
    /**
     * Order id from the intent, or 0 when the extra is missing; fixed for the life of the
     * presenter built from it.
     */
    int mOrderNo;
    /**
     * Adapter for the lottery activity list; set only when a load returns a non-empty list.
     */
    private LottActivityAdapter lottActivityAdapter;

    /**
     * Binds the views, reads the order id, builds the presenter and starts the first detail load,
     * then wires the two LiveEventBus observers tied to this activity's lifecycle.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is set before the content view; setStatusPadding below then pushes the
        // content below the status bar.
        fullScreen(this, true);
        setContentView(R.layout.activity_order_detail);
        // ButterKnife fills the @BindView fields from the layout just set, so it must follow
        // setContentView and come before any use of those fields.
        ButterKnife.bind(this);
        ScreenUtils.setStatusPadding(mLayoutMain, this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the id at 0, and the presenter is still built and asked to
            // load with it.
            mOrderNo = intent.getIntExtra(ACTION_ORDER_ID, 0);
        }
        // The presenter needs the final order id, so it is built only after the intent has been
        // read.
        mPresenter = new OrderDetailPresenter(this, includeStateLayout, orderDetailRefreshLayout, mOrderNo);
        mPresenter.setSmartRefreshLayout(orderDetailRefreshLayout);
        // User-facing reloads pass false; the recharge poll in updateData passes true.
        mPresenter.getOrderDetail(false);
        initView();
        if (VersionCheckModel.isAudit()) {
            // When VersionCheckModel.isAudit() is true the lottery activity list is hidden;
            // updateData may still fill its adapter, but it stays GONE.
            mLottActivityRv.setVisibility(View.GONE);
        }

        // An invoice submitted elsewhere updates the row text at once and keeps the data in
        // mInvoiceData, so the next FillInvoiceDialog opens with it instead of the server copy.
        LiveEventBus.get("INVOICE_SUBMIT", FillInvoiceModel.DataBean.class).observe(
                this, dataBean -> {
                    mInvoiceData = dataBean;
                    orderMsgInvoice.setText(mInvoiceData.getContent());
                    mInvoiceId = mInvoiceData.getId();
                });

        // Only type 7 events for this order reload the detail. This screen posts types 1, 3, 4, 5
        // and 6 itself, so its own posts never trigger a reload through this observer.
        LiveEventBus.get("ORDER_LIST_CHANGE", OrderChangeModel.class).observe(this, model->{
            if(model.orderId == mDataBean.getId() && model.type == 7){
                mPresenter.getOrderDetail(false);
            }
        });
    }

    /**
     * Sets label texts and icons from resources; the ids and the strings are listed in matching
     * order, fourteen of each, and the two icon arrays pair the same way.
     */
    public void initView() {
        ResourceUtils.batchSetString(this, new int[]{R.id.tv_title,
                        R.id.order_detail_btn_copy,
                        R.id.order_price_ship_tip,
                        R.id.order_price_total_tip,
                        R.id.order_msg_invoice_tip,
                        R.id.order_detial_btn_cancel_apply,
                        R.id.order_detial_btn_cancel,
                        R.id.order_detial_btn_delete,
                        R.id.order_detail_btn_invoice,
                        R.id.order_detial_btn_comment,
                        R.id.order_detial_btn_check,
                        R.id.order_detial_btn_buy_again,
                        R.id.order_detial_btn_receipt,
                        R.id.order_detial_btn_pay},
                new int[]{R.string.order_detail_title,
                        R.string.copy,
                        R.string.goods_freight_tips,
                        R.string.shopping_total,
                        R.string.order_detail_btn_invoice,
                        R.string.order_detail_btn_cancel_apply,
                        R.string.order_detail_btn_cancel,
                        R.string.order_detail_btn_delete,
                        R.string.order_detail_btn_invoice,
                        R.string.order_detail_btn_comment,
                        R.string.order_btn_check_logistics,
                        R.string.order_btn_buy_again,
                        R.string.order_btn_receipt,
                        R.string.order_btn_pay});
        // Back and more buttons get their icons here rather than from the layout.
        ResourceUtils.batchSetImage(this, new int[]{R.id.btn_back,
                        R.id.order_detial_btn_more},
                new int[]{R.mipmap.icon_back,
                        R.mipmap.icon_more});
    }

    /**
     * Registers the CHANGE_ADDRESS observer once per instance; the flag makes later resumes return
     * before registering again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Observed once: each observe call adds another observer.
        if (mAddressObserved) {
            return;
        }
        mAddressObserved = true;
        // Receives the address picked after the address row opens AddressActivity with
        // ADDRESS_ACTION set to CHANGE_ADDRESS, and asks the server to move this order to it.
        LiveEventBus.get("CHANGE_ADDRESS", AddressModel.DataBean.class).observe(this, dataBean -> {
            // An event that arrives while another request is running is dropped rather than
            // queued.
            if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                return;
            }
            includeProgressLoading.setVisibility(View.VISIBLE);
            // Sends the order id and the new address id; the local address and the address views
            // change only after the server accepts.
            mPresenter.changeAddress(mDataBean.getId(), dataBean.getId(), new BaseHttpCallBack() {
                @Override
                public void onGetDataSucceed(BaseModel model) {
                    includeProgressLoading.setVisibility(View.GONE);
                    // The new address is stored in mDataBean first, and the views below read it
                    // back from there, so mDataBean and the screen agree.
                    mDataBean.setAddress(dataBean);
                    orderDetailAddressTvUser.setText(mDataBean.getAddress().getContactName());
                    // The phone number is shown masked through shieldPhoneNum, the same as in
                    // updateData.
                    orderDetailAddressTvPhone.setText(StringUtils.shieldPhoneNum(mDataBean.getAddress().getContactPhone()));
                    // The four region parts are joined with no separator to form the first address
                    // line, matching updateData.
                    orderDetailAddressTvAddress1.setText(mDataBean.getAddress().getProvince() +
                            mDataBean.getAddress().getCity() +
                            mDataBean.getAddress().getDistrict() +
                            mDataBean.getAddress().getTown());
                    orderDetailAddressTvAddress2.setText(mDataBean.getAddress().getAddress());
                    // A default flag of 1 shows the default-address tag; any other value hides it.
                    if (mDataBean.getAddress().getDefaultX() == 1) {
                        orderDetailAddressTvTip.setVisibility(View.VISIBLE);
                    } else {
                        orderDetailAddressTvTip.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHttpException(int code, String msg) {
                    // On failure the toast shows the server message and the old address stays on
                    // screen and in mDataBean.
                    ToastUtil.showToastByIOS(mContext, msg);
                    includeProgressLoading.setVisibility(View.GONE);
                }

                @Override
                public void onGetDataFailure(String msg) {
                    ToastUtil.showToastByIOS(mContext, msg);
                    includeProgressLoading.setVisibility(View.GONE);

                }
            });
        });
    }

    /**
     * One handler serves the fifteen listed ids. Every branch except back uses mDataBean directly
     * or in its callbacks, so these actions rely on the first detail load having finished.
     */
    @OnClick({R.id.btn_back, R.id.order_detail_address_layout, R.id.order_detail_logistics_layout,
            R.id.order_detail_msg_invoice, R.id.order_detail_btn_copy, R.id.order_detial_btn_buy_again,
            R.id.order_detial_btn_cancel, R.id.order_detial_btn_cancel_apply, R.id.order_detial_btn_comment,
            R.id.order_detial_btn_delete, R.id.order_detial_btn_more, R.id.order_detial_btn_pay,
            R.id.order_detial_btn_receipt, R.id.order_detail_btn_invoice, R.id.order_detial_btn_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_detail_address_layout://地址
                // Only an unpaid order can change address; for other statuses a tap on the row
                // does nothing, and updateData shows the edit icon only while the order is unpaid.
                if (mDataBean.getStatus() != ORDER_STATUS_NOT_PAY) {
                    return;
                }
                Intent intent = new Intent(mContext, AddressActivity.class);
                // This extra makes AddressActivity run as a picker; the choice comes back through
                // the CHANGE_ADDRESS event observed in onResume.
                intent.putExtra("ADDRESS_ACTION", "CHANGE_ADDRESS");
                startActivity(intent);
                break;
            case R.id.order_detail_logistics_layout://物流
            // The logistics row and the check button share this branch, so both open the member
            // key for type 3 orders and the logistics page for others.
            case R.id.order_detial_btn_check:
                //会员订单查看密钥，其它订单查看物流
                if (mDataBean.getType() == 3 &&
                        mDataBean.getProducts() != null && !mDataBean.getProducts().isEmpty()) {
                    if (mBuyVipCheckKeyDialog == null || !mBuyVipCheckKeyDialog.isShowing()) {
                        // The key dialog shows only the first product's account, key, expiry tip
                        // and exchange url; type 3 orders are read as single-product here.
                        OrderListModel.DataBean.ProductsBean product = mDataBean.getProducts().get(0);
                        mBuyVipCheckKeyDialog = new BuyVipCheckKeyDialog(mContext, product.getKeyAccount(), product.getKey(),
                                product.getExpireTip(), product.getUrl());
                        mBuyVipCheckKeyDialog.show();
                        break;
                    }
                }
                // Opens the logistics page and passes the order id under the LOGISTICS_ORDERID
                // key.
                ActivityJumpUtils.jumpLogistics(mContext, "LOGISTICS_ORDERID", mDataBean.getId());
                break;
            case R.id.order_detail_msg_invoice://发票
                // Two guards: a dialog already on screen and a request already in flight both make
                // the tap do nothing.
                if (fillInvoiceDialog != null && fillInvoiceDialog.isShowing()) {
                    return;
                }
                if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                includeProgressLoading.setVisibility(View.VISIBLE);
                // An order with no invoice info sends id 0 to getInvoiceInfo.
                mPresenter.getInvoiceInfo(mDataBean.getInvoiceInfo() == null ? 0 : mDataBean.getInvoiceInfo().getId(), new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        // Data already held wins when it has a head. For example, after an
                        // INVOICE_SUBMIT with a non-empty head the server reply is ignored and the
                        // dialog opens with the submitted values.
                        if (mInvoiceData == null || StringUtils.isEmpty(mInvoiceData.getHead())) {
                            mInvoiceData = (InvoiceInfoModel.DataBean) model.getData();
                        }
                        // The dialog gets the order id, the chosen invoice data and the order's
                        // invoice content.
                        fillInvoiceDialog = new FillInvoiceDialog(mContext, mDataBean.getId(),
                                mInvoiceData, mDataBean.getInvoiceContent());
                        fillInvoiceDialog.show();
                        // The overlay is hidden only after the dialog is shown, so no second tap
                        // can start another request in between.
                        includeProgressLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        includeProgressLoading.setVisibility(View.GONE);
                        ToastUtil.showToastByIOS(mContext, msg);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        includeProgressLoading.setVisibility(View.GONE);
                        ToastUtil.showToastByIOS(mContext, msg);
                    }
                });
                break;
            case R.id.order_detail_btn_copy://复制
                // Copies the status copy text to the clipboard and shows the copy-success message.
                StringUtils.copyCode(mContext, mDataBean.getStatusCopy(), ResourceUtils.hcString(R.string.copy_success));
                break;
            case R.id.order_detail_btn_invoice://开票
                // Opens the invoice dialog with the order's invoice info and the whole order; no
                // request or busy check is done here.
                InvoiceDialog dialog = new InvoiceDialog(mContext, 1, mDataBean.getInvoiceInfo(), mDataBean);
                dialog.show();
                break;
            case R.id.order_detial_btn_buy_again://再次购买
                // The action depends on the order type. Type 1 re-adds the products through the
                // presenter, then opens the cart. Types 2 and 3 open a page at once, and type 3
                // passes the first product's key type. Other types do nothing.
                if (mDataBean.getType() == 1) {
                    if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    includeProgressLoading.setVisibility(View.VISIBLE);
                    mPresenter.buyAgain(mDataBean.getId(), new BaseHttpCallBack() {
                        @Override
                        public void onGetDataSucceed(BaseModel model) {
                            // After a successful buy-again the cart opens, the overlay clears, and
                            // SHOP_CART_CHANGE is posted with -1 so cart screens refresh.
                            ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_CART);
                            includeProgressLoading.setVisibility(View.GONE);
                            LiveEventBus.get("SHOP_CART_CHANGE").post(-1);
                        }

                        @Override
                        public void onHttpException(int code, String msg) {
                            ToastUtil.showToastByIOS(mContext, msg);
                            includeProgressLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onGetDataFailure(String msg) {
                            ToastUtil.showToastByIOS(mContext, msg);
                            includeProgressLoading.setVisibility(View.GONE);
                        }
                    });
                } else if (mDataBean.getType() == 2) {
                    ActivityJumpUtils.jump(mContext, 39);
                } else if (mDataBean.getType() == 3) {
                    // Only the first product's key type is sent, under the FIRST_ID key.
                    ActivityJumpUtils.jump(mContext, 40, "FIRST_ID",
                            mDataBean.getProducts().get(0).getKeyType());
                }
                break;
            case R.id.order_detial_btn_cancel://取消订单
                // Asks for confirmation before cancelling; the content text is empty, and the
                // title is restyled after show below.
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, ResourceUtils.hcString(R.string.dialog_cancel_title), "",
                        ResourceUtils.hcString(R.string.dialog_cancel_left),
                        ResourceUtils.hcString(R.string.dialog_cancel_right));
                confirmDialog.setListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void onClickLeft() {

                    }

                    // In this dialog the right button performs the cancellation and the left
                    // button only dismisses.
                    @Override
                    public void onClickRight() {
                        // Guards again at confirmation time, since a request may have started
                        // while the dialog was open.
                        if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        includeProgressLoading.setVisibility(View.VISIBLE);
                        mPresenter.cancelOrder(mDataBean.getId(), new BaseHttpCallBack() {
                            @Override
                            public void onGetDataSucceed(BaseModel model) {
                                // The status checked is that of the data loaded before the cancel,
                                // since mDataBean is replaced only when the reload below returns.
                                // An unpaid order is cancelled at once; for other statuses the
                                // server records a cancel request.
                                if (mDataBean.getStatus() == ORDER_STATUS_NOT_PAY) {
                                    //未支付直接取消，不给申请取消选项以及弹窗提示
                                    includeProgressLoading.setVisibility(View.GONE);
                                    //取消订单成功，刷新主页面
                                    OrderChangeModel tempModel = new OrderChangeModel();
                                    tempModel.orderId = mDataBean.getId();
                                    tempModel.type = 3;
                                    // Type 3 tells order lists this order was cancelled outright;
                                    // the countdown's onFinish posts the same type.
                                    LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.order_status_4));
                                    //刷新数据
                                    mPresenter.getOrderDetail(false);
                                    // The countdown is stopped so its onFinish does not reload and
                                    // post a second type 3 change after this cancel.
                                    countDownTimer.cancel();
                                } else {
                                    includeProgressLoading.setVisibility(View.GONE);
                                    //进行取消申请成功更新数据
                                    OrderChangeModel tempModel = new OrderChangeModel();
                                    tempModel.orderId = mDataBean.getId();
                                    tempModel.type = 4;
                                    // Type 4 marks a cancel request for order lists; the reload
                                    // below then fetches the new status.
                                    LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                                    //请求成功提示
                                    ConfirmDialog tipDialog = new ConfirmDialog(mContext, ResourceUtils.hcString(R.string.dialog_cancel_success_title),
                                            ResourceUtils.hcString(R.string.dialog_cancel_success_content),
                                            "", ResourceUtils.hcString(R.string.determine));
                                    tipDialog.show();
                                    // Text sizes are given in px computed from dp by
                                    // AutoSizeUtils, so they scale with the screen like the rest
                                    // of the layout.
                                    tipDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                                    tipDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 16));
                                    //刷新数据
                                    mPresenter.getOrderDetail(false);
                                }
                            }

                            @Override
                            public void onHttpException(int code, String msg) {
                                includeProgressLoading.setVisibility(View.GONE);
                                ToastUtil.showToastByIOS(mContext, msg);
                            }

                            @Override
                            public void onGetDataFailure(String msg) {
                                includeProgressLoading.setVisibility(View.GONE);
                                ToastUtil.showToastByIOS(mContext, msg);
                            }
                        });
                    }
                });
                confirmDialog.show();
                // Title 24dp and content 16dp, in px, set after show like the other confirmation
                // dialogs here.
                confirmDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                confirmDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 16));
                // The cast requires the dialog's title and content to sit inside a RelativeLayout;
                // a different parent would throw ClassCastException.
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) confirmDialog.getDialogTvTitle().getLayoutParams();
                titleParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) confirmDialog.getDialogTvContent().getLayoutParams();
                contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 20);
                // Puts the content below the title: the title sits 100dp from the top and the
                // content 20dp under it.
                contentParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv_title);
                break;
            case R.id.order_detial_btn_pay://支付
                // The busy guard keeps repeated taps from opening several payment dialogs.
                if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                includeProgressLoading.setVisibility(View.VISIBLE);
                // Fetches the available payment methods first; the dialog gets that raw list, this
                // activity and the order id.
                PaymentListModel.getPaymentList(new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        PaymentDialog paymentDialog = new PaymentDialog(mContext, (List) model.getData(), OrderDetailActivity.this, mDataBean.getId());
                        // The reply can arrive after the activity has closed, and showing a dialog
                        // for a destroyed activity fails, so the dialog is only shown while the
                        // activity is alive.
                        if (!isDestroyed()) {
                            paymentDialog.show();
                        }
                        includeProgressLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.order_detial_btn_cancel_apply://取消申请
                // Ignored while the success dialog from an earlier revoke is showing or any
                // request is running.
                if (cancelApplyDialog != null && cancelApplyDialog.isShowing()) {
                    return;
                }
                if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                includeProgressLoading.setVisibility(View.VISIBLE);
                // Revokes the pending cancel request, posts type 5 for order lists, shows a
                // confirmation and reloads the detail.
                mPresenter.revokeCancelApply(mDataBean.getId(), new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        includeProgressLoading.setVisibility(View.GONE);
                        //取消申请数据刷新
                        OrderChangeModel tempModel = new OrderChangeModel();
                        tempModel.orderId = mDataBean.getId();
                        tempModel.type = 5;
                        LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                        //请求成功提示
                        cancelApplyDialog = new ConfirmDialog(mContext, "",
                                ResourceUtils.hcString(R.string.order_detail_cancel_apply_success),
                                "", ResourceUtils.hcString(R.string.confirm));
                        // Unlike the other dialogs, this one gets its content margin before show;
                        // the title is empty, so the 100dp top margin on the content sets the
                        // spacing.
                        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) cancelApplyDialog.getDialogTvContent().getLayoutParams();
                        contentParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                        cancelApplyDialog.show();
                        //刷新数据
                        mPresenter.getOrderDetail(false);
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }
                });

                break;
            case R.id.order_detial_btn_delete://删除
                // Delete confirmation; only the right button sends the request, and the left does
                // nothing beyond what ConfirmDialog does itself.
                ConfirmDialog deleteDialog = new ConfirmDialog(mContext, ResourceUtils.hcString(R.string.dialog_order_delete_title),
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
                        if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        includeProgressLoading.setVisibility(View.VISIBLE);
                        // After a delete there is no reload: the screen posts type 1 so lists drop
                        // the order and then finishes.
                        mPresenter.delOrder(mDataBean.getId(), new BaseHttpCallBack() {
                            @Override
                            public void onGetDataSucceed(BaseModel model) {
                                includeProgressLoading.setVisibility(View.GONE);
                                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.delete_success));
                                //删除数据操作
                                OrderChangeModel tempModel = new OrderChangeModel();
                                tempModel.orderId = mDataBean.getId();
                                tempModel.type = 1;
                                LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                                finish();
                            }

                            @Override
                            public void onHttpException(int code, String msg) {
                                ToastUtil.showToastByIOS(mContext, msg);
                                includeProgressLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onGetDataFailure(String msg) {
                                ToastUtil.showToastByIOS(mContext, msg);
                                includeProgressLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                // Title 24dp and content 18dp, with the same 100dp and 20dp margins and
                // title-below rule as the cancel dialog.
                deleteDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                deleteDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
                RelativeLayout.LayoutParams deleteTitleParams = (RelativeLayout.LayoutParams) deleteDialog.getDialogTvTitle().getLayoutParams();
                deleteTitleParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                RelativeLayout.LayoutParams deleteContentParams = (RelativeLayout.LayoutParams) deleteDialog.getDialogTvContent().getLayoutParams();
                deleteContentParams.topMargin = AutoSizeUtils.dp2px(mContext, 20);
                deleteContentParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv_title);
                break;
            case R.id.order_detial_btn_receipt://收货
                // The receipt confirmation has an empty title; its content is enlarged and bolded
                // below to stand alone.
                ConfirmDialog receiptDialog = new ConfirmDialog(mContext, "", ResourceUtils.hcString(R.string.dialog_receipt_content),
                        ResourceUtils.hcString(R.string.cancel),
                        ResourceUtils.hcString(R.string.confirm));
                receiptDialog.setListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void onClickLeft() {

                    }

                    @Override
                    public void onClickRight() {
                        if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        includeProgressLoading.setVisibility(View.VISIBLE);
                        // Confirms receipt, shows an image toast, posts type 6 and reloads so the
                        // buttons follow the new status.
                        mPresenter.confirmReceive(mDataBean.getId(), new BaseHttpCallBack() {
                            @Override
                            public void onGetDataSucceed(BaseModel model) {
                                includeProgressLoading.setVisibility(View.GONE);
                                // The image toast uses the icon_mask image and an offset of 90dp
                                // in px.
                                ToastUtil.showImageToast(mContext, AutoSizeUtils.dp2px(mContext, 90), R.mipmap.icon_mask,
                                        ResourceUtils.hcString(R.string.dialog_receipt_success));
                                //确认收货取消数据刷新
                                OrderChangeModel tempModel = new OrderChangeModel();
                                tempModel.type = 6;
                                tempModel.orderId = mDataBean.getId();
                                LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                                //刷新数据
                                mPresenter.getOrderDetail(false);
                            }

                            @Override
                            public void onHttpException(int code, String msg) {
                                ToastUtil.showToastByIOS(mContext, msg);
                                includeProgressLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onGetDataFailure(String msg) {
                                ToastUtil.showToastByIOS(mContext, msg);
                                includeProgressLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                receiptDialog.show();
                RelativeLayout.LayoutParams receiptContentParams = (RelativeLayout.LayoutParams) receiptDialog.getDialogTvContent().getLayoutParams();
                receiptContentParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                receiptDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                receiptDialog.getDialogTvContent().setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case R.id.order_detial_btn_comment://评价
                if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                includeProgressLoading.setVisibility(View.VISIBLE);
                // The evaluation list is looked up by the order number from getNo(), not the
                // numeric id. One product leads on to a second request and the comment page,
                // several open EvaluationDialog, and a null or empty list does nothing after the
                // overlay hides.
                OrderEvaluationModel.getOrderEvaluation(mDataBean.getNo(), new BaseHttpCallBack() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        includeProgressLoading.setVisibility(View.GONE);
                        List<OrderEvaluationModel.DataBean> dataBeanList = (List<OrderEvaluationModel.DataBean>) model.getData();
                        if (dataBeanList != null && dataBeanList.size() == 1) {
                            //进入评论页面
                            if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            includeProgressLoading.setVisibility(View.VISIBLE);
                            // The single entry's item, product and SKU ids identify which
                            // evaluation form to load.
                            EvaluationInfoModel.getEvaluationInfo(dataBeanList.get(0).getItemId(), dataBeanList.get(0).getProductId(),
                                    dataBeanList.get(0).getProductSkuId(), new BaseHttpCallBack() {
                                        @Override
                                        public void onGetDataSucceed(BaseModel model) {
                                            includeProgressLoading.setVisibility(View.GONE);
                                            EvaluationInfoModel.DataBean data = (EvaluationInfoModel.DataBean) model.getData();
                                            // CommentOnActivity receives the loaded form plus the
                                            // ids needed to submit it; the order id comes from
                                            // mDataBean at reply time.
                                            Intent intent = new Intent(mContext, CommentOnActivity.class);
                                            intent.putExtra("evaluationInfo", data);
                                            intent.putExtra("orderId", mDataBean.getId());
                                            intent.putExtra("itemId", dataBeanList.get(0).getItemId());
                                            intent.putExtra("productId", dataBeanList.get(0).getProductId());
                                            intent.putExtra("productSkuId", dataBeanList.get(0).getProductSkuId());
                                            mContext.startActivity(intent);
                                        }

                                        @Override
                                        public void onHttpException(int code, String msg) {
                                            ToastUtil.showToastByIOS(mContext, msg);
                                            includeProgressLoading.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onGetDataFailure(String msg) {
                                            ToastUtil.showToastByIOS(mContext, msg);
                                            includeProgressLoading.setVisibility(View.GONE);
                                        }
                                    });
                        } else if (dataBeanList != null && dataBeanList.size() > 1) {
                            //显示多个商品评价弹窗
                            EvaluationDialog evaluationDialog = new EvaluationDialog(mContext, dataBeanList, mDataBean.getId());
                            evaluationDialog.show();
                        }
                    }

                    @Override
                    public void onHttpException(int code, String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onGetDataFailure(String msg) {
                        ToastUtil.showToastByIOS(mContext, msg);
                        includeProgressLoading.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.order_detial_btn_more://更多
                // The more menu has one callback; it opens a delete confirmation that matches the
                // delete button and then dismisses the menu.
                MoreBtnDialog moreBtnDialog = new MoreBtnDialog(mContext);
                moreBtnDialog.setListener(() -> {
                    ConfirmDialog moreDeleteDialog = new ConfirmDialog(mContext, ResourceUtils.hcString(R.string.dialog_order_delete_title),
                            ResourceUtils.hcString(R.string.dialog_order_delete_content),
                            ResourceUtils.hcString(R.string.cancel),
                            ResourceUtils.hcString(R.string.determine));
                    moreDeleteDialog.setListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClickLeft() {
                        }

                        @Override
                        public void onClickRight() {
                            if (includeProgressLoading.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            includeProgressLoading.setVisibility(View.VISIBLE);
                            // Same request and follow-up as the delete button: toast, type 1 post,
                            // then finish.
                            mPresenter.delOrder(mDataBean.getId(), new BaseHttpCallBack() {
                                @Override
                                public void onGetDataSucceed(BaseModel model) {
                                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.delete_success));
                                    includeProgressLoading.setVisibility(View.GONE);
                                    //删除数据操作
                                    OrderChangeModel tempModel = new OrderChangeModel();
                                    tempModel.orderId = mDataBean.getId();
                                    tempModel.type = 1;
                                    LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);
                                    finish();
                                }

                                @Override
                                public void onHttpException(int code, String msg) {
                                    ToastUtil.showToastByIOS(mContext, msg);
                                    includeProgressLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onGetDataFailure(String msg) {
                                    ToastUtil.showToastByIOS(mContext, msg);
                                    includeProgressLoading.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    moreDeleteDialog.show();
                    moreDeleteDialog.getDialogTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 24));
                    moreDeleteDialog.getDialogTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
                    RelativeLayout.LayoutParams moreDeleteTitleParams = (RelativeLayout.LayoutParams) moreDeleteDialog.getDialogTvTitle().getLayoutParams();
                    moreDeleteTitleParams.topMargin = AutoSizeUtils.dp2px(mContext, 100);
                    RelativeLayout.LayoutParams moreDeleteContentParams = (RelativeLayout.LayoutParams) moreDeleteDialog.getDialogTvContent().getLayoutParams();
                    moreDeleteContentParams.topMargin = AutoSizeUtils.dp2px(mContext, 20);
                    moreDeleteContentParams.addRule(RelativeLayout.BELOW, R.id.dialog_tv_title);
                    // The menu closes after the confirmation is shown, so the confirmation stays
                    // on screen.
                    moreBtnDialog.dismiss();
                });
                moreBtnDialog.show();
                break;
        }
    }

    /**
     * Called by the presenter with each loaded detail. It replaces mDataBean and rebuilds every
     * section. Buttons are first reset by setAllViewDefault, then shown per status, and a few
     * overrides keyed on type run after the status switch. It also starts or stops the pay
     * countdown and the 10-second poll.
     */
    @Override
    public void updateData(BaseModel model) {
        // From here on every handler and callback reads this new object, including callbacks from
        // requests started before the reload.
        mDataBean = (OrderDetailModel.DataBean) model.getData();

        // A new layout manager and adapter are set on every load instead of updating the old
        // adapter.
        mProductRv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderDetailProductAdapter(mContext, mDataBean.getProducts(), mDataBean.getType());
        mProductRv.setAdapter(adapter);
        // The lottery list gets an adapter only when the list has entries; a null or empty list
        // leaves the view as it was.
        if (mDataBean.getLottActivity() != null && mDataBean.getLottActivity().size() != 0) {
            mLottActivityRv.setLayoutManager(new LinearLayoutManager(mContext));
            lottActivityAdapter = new LottActivityAdapter(mContext, mDataBean.getLottActivity());
            mLottActivityRv.setAdapter(lottActivityAdapter);
        }
        // Type 3 key area: a finished order with buy type 2 shows account and key rows, buy type 1
        // shows the member type row at any status, and other combinations add nothing.
        if (mDataBean.getType() == 3) {
            if (mDataBean.getStatus() == ORDER_STATUS_DONE &&
                    mDataBean.getProducts().get(0).getBuyType() == 2) {
                initCardKeyView();
            } else if (mDataBean.getProducts().get(0).getBuyType() == 1) {
                initNoCardKeyView();
            }
        }

        // Only type 1 orders show the address block; other types hide it and its divider lines.
        if (mDataBean.getType() == 1) {
            mViewAddressLineTop.setVisibility(View.VISIBLE);
            mViewAddressLineBottom.setVisibility(View.VISIBLE);
            orderDetailAddressLayout.setVisibility(View.VISIBLE);
            orderDetailAddressTvUser.setText(mDataBean.getAddress().getContactName());
            orderDetailAddressTvPhone.setText(StringUtils.shieldPhoneNum(mDataBean.getAddress().getContactPhone()));
            orderDetailAddressTvAddress1.setText(mDataBean.getAddress().getProvince() +
                    mDataBean.getAddress().getCity() +
                    mDataBean.getAddress().getDistrict() +
                    mDataBean.getAddress().getTown());
            orderDetailAddressTvAddress2.setText(mDataBean.getAddress().getAddress());
            if (mDataBean.getAddress().getDefaultX() == 1) {
                orderDetailAddressTvTip.setVisibility(View.VISIBLE);
            } else {
                orderDetailAddressTvTip.setVisibility(View.GONE);
            }
        } else {
            // For types other than 1, status 2 starts a poll that reloads every 10 seconds; any
            // other status posts BOOKING_COUNT_CHANGE with this detail and stops the poll. The
            // null check means each poll reload that still finds status 2 keeps the one running
            // poll instead of adding another.
            if (mDataBean.getStatus() == ORDER_STATUS_NOT_SEND) {
                if (mRechargeRefreshSubscribe == null) {
                    // interval(10, 10, SECONDS) first fires 10 s after subscribing and then every
                    // 10 s; observeOn moves each tick to the main thread so the presenter call
                    // runs on the UI thread.
                    mRechargeRefreshSubscribe = Observable.interval(10, 10, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> mPresenter.getOrderDetail(true));
                }
            } else {
                // Posted on every load whose status is not 2, including the first load, for types
                // other than 1.
                LiveEventBus.get("BOOKING_COUNT_CHANGE").post(mDataBean);
                if (mRechargeRefreshSubscribe != null) {
                    mRechargeRefreshSubscribe.dispose();
                    mRechargeRefreshSubscribe = null;
                }
            }
            orderDetailAddressLayout.setVisibility(View.GONE);
            mViewAddressLineBottom.setVisibility(View.GONE);
            mViewAddressLineTop.setVisibility(View.GONE);
        }

        // Freight is shown only for type 1 orders, formatted through the shared price string.
        if (mDataBean.getType() == 1) {
            orderDetailPriceShip.setVisibility(View.VISIBLE);
            orderPriceShip.setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(mDataBean.getFreight())));
        } else {
            orderDetailPriceShip.setVisibility(View.GONE);
        }
        // Both the goods total row and the bottom paid total show getPrice(), formatted the same
        // way.
        orderPriceTotal.setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(mDataBean.getPrice())));
        orderDetialTotalPrice.setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(mDataBean.getPrice())));

        //动态生成Discount 项
        orderDetailDicount.removeAllViews();
        // Only a type 1 order with no discounts hides this section. For other types the rows are:
        // an original price row for type 3, a price row from the first product, then one row per
        // discount. For example, a type 3 order with two discounts gets four rows, and a type 1
        // order with one discount gets one.
        if (mDataBean.getDiscounts().size() == 0 && mDataBean.getType() == 1) {
            orderDetailDicount.setVisibility(View.GONE);
        } else {
            orderDetailDicount.setVisibility(View.VISIBLE);
            if (mDataBean.getType() != 1) {
                if (mDataBean.getType() == 3) {
                    //会员商品添加原价
                    RelativeLayout layout = new RelativeLayout(mContext);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    // Each generated row is a full-width RelativeLayout 51dp high, with its label
                    // on the left and its amount aligned to the end.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 51));
                    orderDetailDicount.addView(layout, layoutParams);

                    TextView textView = new TextView(mContext);
                    RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                    textView.setTextColor(Color.parseColor("#2d3165"));
                    textView.setText(ResourceUtils.hcString(R.string.recharge_member_original_price));
                    layout.addView(textView, tvParams);

                    TextView tvPrice = new TextView(mContext);
                    RelativeLayout.LayoutParams tvPriceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // ALIGN_PARENT_END puts the amount at the row's end while the label stays at
                    // the start.
                    tvPriceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                    tvPrice.setTextColor(Color.parseColor("#2d3165"));
                    tvPrice.setText(String.format(ResourceUtils.hcString(R.string.price),
                            StringUtils.formatNumPresent(mDataBean.getProducts().get(0).getOriginalPrice())));
                    layout.addView(tvPrice, tvPriceParams);
                }
                //非实体商品添加价格
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 51));
                orderDetailDicount.addView(layout, layoutParams);

                TextView textView = new TextView(mContext);
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                textView.setTextColor(Color.parseColor("#2d3165"));
                textView.setText(ResourceUtils.hcString(R.string.recharge_member_price));
                layout.addView(textView, tvParams);

                TextView tvPrice = new TextView(mContext);
                RelativeLayout.LayoutParams tvPriceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvPriceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                tvPrice.setTextColor(Color.parseColor("#2d3165"));
                tvPrice.setText(String.format(ResourceUtils.hcString(R.string.price),
                        StringUtils.formatNumPresent(mDataBean.getProducts().get(0).getPrice())));
                layout.addView(tvPrice, tvPriceParams);

            }
            // Each discount adds a row with its title and its money. The minus sign is joined to
            // the price format string before formatting, so an amount shows as the usual price
            // text with a leading minus.
            if (mDataBean.getDiscounts().size() != 0) {
                for (int i = 0; i < mDataBean.getDiscounts().size(); i++) {
                    RelativeLayout layout = new RelativeLayout(mContext);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 51));
                    orderDetailDicount.addView(layout, layoutParams);

                    TextView textView = new TextView(mContext);
                    RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                    textView.setTextColor(ResourceUtils.hcColor(R.color.order_item_discount_tv));
                    textView.setText(mDataBean.getDiscounts().get(i).getTitle());
                    layout.addView(textView, tvParams);

                    TextView tvPrice = new TextView(mContext);
                    RelativeLayout.LayoutParams tvPriceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvPriceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                    tvPrice.setTextColor(ResourceUtils.hcColor(R.color.order_item_all_price_tv));
                    tvPrice.setText(String.format("-"+ResourceUtils.hcString(R.string.price),
                            StringUtils.formatNumPresent(mDataBean.getDiscounts().get(i).getMoney())));
                    layout.addView(tvPrice, tvPriceParams);

                }
            }
        }

        // The logistics time is in seconds; multiplying by 1000L makes the product a long, so
        // 1,700,000,000 s becomes 1,700,000,000,000 ms instead of overflowing int.
        if (mDataBean.getLogisticsInfo() != null) {
            orderDetailTvLogisticsState.setText(mDataBean.getLogisticsInfo().getContent());
            orderDetailTvLogisticsTime.setText(TimeUtils.getTime(mDataBean.getLogisticsInfo().getTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        }

        //动态生成InfosItem 详情项
        orderDetialMsgLayout.removeAllViews();
        // One row per info entry: the title on the left and the content on the right, with an
        // optional copy button and time formatting.
        if (mDataBean.getInfos().size() != 0) {
            for (int i = 0; i < mDataBean.getInfos().size(); i++) {
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 51));
                orderDetialMsgLayout.addView(layout, layoutParams);

                TextView textView = new TextView(mContext);
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                textView.setTextColor(ResourceUtils.hcColor(R.color.order_item_discount_tv));
                textView.setText(mDataBean.getInfos().get(i).getTitle());
                layout.addView(textView, tvParams);

                TextView tvPrice = new TextView(mContext);
                RelativeLayout.LayoutParams tvPriceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvPriceParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                // A copiable entry gets a copy button at the end, and the value moves to its left
                // with a 5dp gap. Every row's button uses the same view id, and this works because
                // RelativeLayout resolves LEFT_OF among the children of its own row.
                if (mDataBean.getInfos().get(i).getCopiable() == 1) {
                    TextView copy = new TextView(mContext);
                    RelativeLayout.LayoutParams copyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    copyParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    copy.setText(ResourceUtils.hcString(R.string.copy));
                    copy.setTextColor(ResourceUtils.hcColor(R.color.order_item_title_tv));
                    copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 14));
                    copy.setPadding(AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8), AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8));
                    copy.setGravity(Gravity.CENTER);
                    copy.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_label_nor));
                    copy.setId(R.id.order_msg_btn_copy);
                    // A copy of the loop index is captured because the lambda needs an effectively
                    // final variable.
                    int index = i;
                    // The click reads mDataBean at click time, so after a reload it copies the new
                    // content at the same index.
                    copy.setOnClickListener(v -> StringUtils.copyCode(mContext, mDataBean.getInfos().get(index).getContent(), ResourceUtils.hcString(R.string.copy_success)));
                    layout.addView(copy, copyParams);

                    tvPriceParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    tvPriceParams.addRule(RelativeLayout.LEFT_OF, R.id.order_msg_btn_copy);
                    tvPriceParams.rightMargin = AutoSizeUtils.dp2px(mContext, 5);
                }
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
                tvPrice.setTextColor(ResourceUtils.hcColor(R.color.order_item_num_tv));
                //时间类型时组合成时间格式
                if (mDataBean.getInfos().get(i).getIsTime() == 1) {
                    // Time entries hold epoch seconds as text; Integer.parseInt throws
                    // NumberFormatException when the content is not an integer, and 1000L keeps
                    // the millisecond product in long range.
                    tvPrice.setText(TimeUtils.getTime(Integer.parseInt(mDataBean.getInfos().get(i).getContent()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
                } else {
                    tvPrice.setText(mDataBean.getInfos().get(i).getContent());
                }
                layout.addView(tvPrice, tvPriceParams);
            }
        }
        //商品订单显示发票信息
        if (mDataBean.getType() == 1) {
            // For type 1 orders the invoice row gets a card background, 15dp padding and 18dp text
            // here, rather than in the layout.
            orderDetailMsgInvoice.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_order_item_bg));
            orderDetailMsgInvoice.setPadding(AutoSizeUtils.dp2px(mContext, 15), AutoSizeUtils.dp2px(mContext, 15),
                    AutoSizeUtils.dp2px(mContext, 15), AutoSizeUtils.dp2px(mContext, 15));
            orderMsgInvoiceTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
            orderMsgInvoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
            orderMsgInvoice.setTextColor(ResourceUtils.hcColor(R.color.order_item_status_tv));
            String invoiceTip = "";
            // No invoice info or an empty head shows the no-invoice text. Otherwise the text is
            // the electronic label followed by header and content kinds in brackets, such as
            // electronic(personal-detail) for type 1 and content type 1. The row then gets a
            // trailing " >".
            if (mDataBean.getInvoiceInfo() == null || StringUtils.isEmpty(mDataBean.getInvoiceInfo().getHead())) {
                //未配置发票信息
                invoiceTip = ResourceUtils.hcString(R.string.invoice_no_need);
            } else {
                invoiceTip = ResourceUtils.hcString(R.string.invoice_fill_type_electronic) +
                        "(" +
                        ResourceUtils.hcString(mDataBean.getInvoiceInfo().getType() == 1 ? R.string.invoice_fill_header_personal  //type 1 抬头类型个人 type 2 抬头类型公司
                                : R.string.invoice_fill_header_company) +
                        "-" +
                        ResourceUtils.hcString(mDataBean.getInvoiceInfo().getContentType() == 1 ? R.string.invoice_fill_content_detail //contentType 1 明细 2 类别
                                : R.string.invoice_fill_content_category) +
                        ")";
            }
            orderMsgInvoice.setText(invoiceTip + " >");
        }
        //设置状态主标题
        orderDetailTvStateTitle.setText(mDataBean.getStatusText());
        //设置状态副标题
        orderDetailTvStateTip.setText(mDataBean.getStatusTips());
        //初始化所有的按钮设置为默认状态
        setAllViewDefault();
        //充值订单再次购买改成充值再来一单
        if (mDataBean.getType() == 2) {
            // Type 2 orders relabel the buy-again button; the status switch below still decides
            // whether it is visible.
            orderDetialBtnBuyAgain.setText(ResourceUtils.hcString(R.string.order_btn_recharge_again));
        }
        // The switch only turns views on, since setAllViewDefault has just hidden them; so a
        // reload after a status change never leaves stale buttons.
        switch (mDataBean.getStatus()) {
            case ORDER_STATUS_NOT_PAY:
                orderDetialBtnCancel.setVisibility(View.VISIBLE);
                orderDetialBtnPay.setVisibility(View.VISIBLE);
                orderDetailAddressIvEdit.setVisibility(View.VISIBLE);
                orderDetailPriceTotal.setVisibility(View.VISIBLE);
                orderDetailMsgInvoice.setVisibility(View.VISIBLE);
                // Remaining time in ms is the deadline in seconds times 1000, plus 2000, minus the
                // current time. For example, a deadline of 1,700,000,600 s at a current time of
                // 1,700,000,000,000 ms gives 600,000 + 2,000 = 602,000 ms, so onFinish runs 2 s
                // after the deadline. If the deadline has already passed, the duration is zero or
                // negative. A reload replaces the timer of the previous load.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(mDataBean.getPayDeadline() * 1000L + 2000 - BaseApplication.getCurrentTime(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick rebuilds the tip with the remaining time in red followed by
                        // the close-time text, every 1000 ms.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String time = TimeUtils.countdownTimeCN(millisUntilFinished);
                        builder.append(time);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(ResourceUtils.hcString(R.string.order_detail_close_time));
                        orderDetailTvStateTip.setTextColor(ResourceUtils.hcColor(R.color.base_title_tv));
                        orderDetailTvStateTip.setText(builder);
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the detail reloads. Until that reply arrives the tip
                        // goes back to the old status tips, and order lists get the same type 3
                        // change as a manual cancel.
                        mPresenter.getOrderDetail(false);
                        orderDetailTvStateTip.setText(mDataBean.getStatusTips());
                        countDownTimer.cancel();
                        OrderChangeModel tempModel = new OrderChangeModel();
                        tempModel.orderId = mDataBean.getId();
                        tempModel.type = 3;
                        LiveEventBus.get("ORDER_LIST_CHANGE").post(tempModel);

                    }
                };
                countDownTimer.start();
                break;
            // At status 2 every type shows buy-again; type 1 orders also show the invoice row and
            // the cancel button.
            case ORDER_STATUS_NOT_SEND:
                if (mDataBean.getType() != 1) {
                    orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                } else {
                    orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                    orderDetailMsgInvoice.setVisibility(View.VISIBLE);
                    orderDetialBtnCancel.setVisibility(View.VISIBLE);
                }
                break;
            case ORDER_STATUS_SEND:
                orderDetailMsgInvoice.setVisibility(View.VISIBLE);
                orderDetailBtnCopy.setVisibility(View.VISIBLE);
                orderDetialBtnReceipt.setVisibility(View.VISIBLE);
                // The logistics row appears only when there is logistics info with non-empty
                // content; the check button shows either way.
                if (mDataBean.getLogisticsInfo() != null && !StringUtils.isEmpty(mDataBean.getLogisticsInfo().getContent())) {
                    orderDetailLogisticsLayout.setVisibility(View.VISIBLE);
                } else {
                    orderDetailLogisticsLayout.setVisibility(View.GONE);
                }
                orderDetialBtnCheck.setVisibility(View.VISIBLE);
                break;
            // Finished orders show buy-again and delete. Type 3 orders with buy type 2 also show
            // the check button as a key viewer with wider padding. Type 1 orders may show the
            // logistics row and the comment button.
            case ORDER_STATUS_DONE:
                if (mDataBean.getType() != 1) {
                    orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                    orderDetialBtnDelete.setVisibility(View.VISIBLE);
                    if (mDataBean.getType() == 3
                            && mDataBean.getProducts().get(0).getBuyType() == 2) {
                        // The button text switches to the key label, and the click handler opens
                        // the key dialog for this type.
                        orderDetialBtnCheck.setText(ResourceUtils.hcString(R.string.order_btn_check_key));
                        orderDetialBtnCheck.setPadding(AutoSizeUtils.dp2px(mContext, 40), AutoSizeUtils.dp2px(mContext, 18),
                                AutoSizeUtils.dp2px(mContext, 40), AutoSizeUtils.dp2px(mContext, 18));
                        orderDetialBtnCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                    orderDetialBtnDelete.setVisibility(View.VISIBLE);

                    if (mDataBean.getType() == 1) {
                        if (mDataBean.getType() == 1 &&
                                mDataBean.getLogisticsInfo() != null &&
                                mDataBean.getLogisticsInfo().getContent() != null) {
                            orderDetailLogisticsLayout.setVisibility(View.VISIBLE);
                        }
                        //循环判断评论是否全部已经评价过
                        boolean allReview = true;
                        if (mDataBean.getProducts().size() > 1) {
                            for (OrderListModel.DataBean.ProductsBean product : mDataBean.getProducts()) {
                                if (product.getReview() == 1) {
                                    allReview = false;
                                }
                            }
                            if (allReview) {
                                //已全部评论
                                orderDetialBtnComment.setVisibility(View.GONE);
                            } else {
                                //未全部评论
                                orderDetialBtnComment.setVisibility(View.VISIBLE);
                            }
                        } else if (mDataBean.getProducts().size() == 1) {
                            //单个商品订单
                            if (mDataBean.getProducts().get(0).getReview() == 1) {
                                //未评论
                                orderDetialBtnComment.setVisibility(View.VISIBLE);
                            } else {
                                //已评论
                                orderDetialBtnComment.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case ORDER_STATUS_CANCEL_APPLY:
                // With a pending cancel request the user can revoke it or buy again.
                orderDetialBtnCancelApply.setVisibility(View.VISIBLE);
                orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                break;
            case ORDER_STATUS_CANCEL:
                orderDetialBtnDelete.setVisibility(View.VISIBLE);
                orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                break;
            case ORDER_STATUS_REFUND_SUCCESS:
                orderDetialBtnDelete.setVisibility(View.VISIBLE);
                orderDetialBtnBuyAgain.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch: a finished type 1 order with an invoice head shows the invoice
        // and more buttons and hides delete, so delete is then reached only through the more menu.
        if (mDataBean.getType() == 1 && mDataBean.getStatus() == ORDER_STATUS_DONE
                && mDataBean.getInvoiceInfo() != null
                && !StringUtils.isEmpty(mDataBean.getInvoiceInfo().getHead())) {
            orderDetailBtnInvoice.setVisibility(View.VISIBLE);
            orderDetialBtnMore.setVisibility(View.VISIBLE);
            orderDetialBtnDelete.setVisibility(View.GONE);
        }
        // Type 3 orders never show the invoice row, whatever the status switch set.
        if (mDataBean.getType() == 3) {
            orderDetailMsgInvoice.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single row with the member type label and the first product's type text at the end;
     * nothing is built when there are no products.
     */
    private void initNoCardKeyView() {
        mLayoutVipKey.removeAllViews();
        if (mDataBean.getProducts() == null || mDataBean.getProducts().isEmpty()) return;
        OrderListModel.DataBean.ProductsBean product = mDataBean.getProducts().get(0);
        //会员类型
        LinearLayout keyLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = AutoSizeUtils.dp2px(mContext, 25);
        mLayoutVipKey.addView(keyLayout, rowParams);

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
        textView.setTextColor(Color.parseColor("#2d3165"));
        textView.setText(ResourceUtils.hcString(R.string.recharge_member_type));
        keyLayout.addView(textView);

        TextView tvValue = new TextView(mContext);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
        tvValue.setTextColor(Color.parseColor("#3960e2"));
        // Width 0 with weight 1 lets the value take the space left after the label, and END
        // gravity pushes its text to the right edge.
        LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvValue.setText(product.getTypeText());
        keyLayout.addView(tvValue, paramsValue);
    }

    /**
     * Builds the account row (only when the first product has a key account), the key row with a
     * copy button, and the expiry row with an exchange button. Nothing is built when there are no
     * products.
     */
    private void initCardKeyView() {
        mLayoutVipKey.removeAllViews();
        if (mDataBean.getProducts() == null || mDataBean.getProducts().isEmpty()) return;
        OrderListModel.DataBean.ProductsBean product = mDataBean.getProducts().get(0);

        // An empty account skips the account row, and the key row then becomes the first row.
        if (!StringUtils.isEmpty(product.getKeyAccount())) {
            //会员账号
            LinearLayout keyAccountLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams keyAccountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            keyAccountLayoutParams.topMargin = AutoSizeUtils.dp2px(mContext, 25);
            mLayoutVipKey.addView(keyAccountLayout, keyAccountLayoutParams);

            TextView tvAccountTip = new TextView(mContext);
            tvAccountTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            tvAccountTip.setTextColor(Color.parseColor("#2d3165"));
            tvAccountTip.setText(ResourceUtils.hcString(R.string.vip_key_account_tip));
            keyAccountLayout.addView(tvAccountTip);

            TextView tvAccountValue = new TextView(mContext);
            tvAccountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
            tvAccountValue.setTextColor(Color.parseColor("#a1a5b7"));
            LinearLayout.LayoutParams paramsAccountValue = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            tvAccountValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            tvAccountValue.setText(product.getKeyAccount());
            keyAccountLayout.addView(tvAccountValue, paramsAccountValue);

            TextView tvCopyAccount = new TextView(mContext);
            LinearLayout.LayoutParams copyAccountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            copyAccountParams.gravity = Gravity.CENTER_VERTICAL;
            copyAccountParams.leftMargin = AutoSizeUtils.dp2px(mContext, 10);
            tvCopyAccount.setText(ResourceUtils.hcString(R.string.copy));
            tvCopyAccount.setTextColor(Color.parseColor("#2d3165"));
            tvCopyAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 14));
            tvCopyAccount.setPadding(AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8), AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8));
            tvCopyAccount.setGravity(Gravity.CENTER);
            tvCopyAccount.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_label_nor));
            // The copy button copies the account from the product captured when the view was
            // built, not from a later reload.
            tvCopyAccount.setOnClickListener(v -> StringUtils.copyCode(mContext, product.getKeyAccount(), ResourceUtils.hcString(R.string.copy_success)));
            keyAccountLayout.addView(tvCopyAccount, copyAccountParams);
        }

        //会员卡密钥
        LinearLayout codeLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first row always gets a 25dp top margin: 25dp for the key row when it leads, 10dp
        // when it follows the account row.
        codeLayoutParams.topMargin = AutoSizeUtils.dp2px(mContext, StringUtils.isEmpty(product.getKeyAccount()) ? 25 : 10);
        mLayoutVipKey.addView(codeLayout, codeLayoutParams);

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
        textView.setTextColor(Color.parseColor("#2d3165"));
        textView.setText(ResourceUtils.hcString(R.string.vip_key_title));
        codeLayout.addView(textView);

        TextView tvCodeValue = new TextView(mContext);
        tvCodeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 21));
        tvCodeValue.setTextColor(Color.parseColor("#3960e2"));
        LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        tvCodeValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvCodeValue.setText(product.getKey());
        codeLayout.addView(tvCodeValue, paramsValue);

        TextView tvCopyCode = new TextView(mContext);
        LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        copyParams.gravity = Gravity.CENTER_VERTICAL;
        copyParams.leftMargin = AutoSizeUtils.dp2px(mContext, 10);
        tvCopyCode.setText(ResourceUtils.hcString(R.string.copy));
        tvCopyCode.setTextColor(Color.parseColor("#2d3165"));
        tvCopyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 14));
        tvCopyCode.setPadding(AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8), AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8));
        tvCopyCode.setGravity(Gravity.CENTER);
        tvCopyCode.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_label_nor));
        tvCopyCode.setOnClickListener(v -> StringUtils.copyCode(mContext, product.getKey(), ResourceUtils.hcString(R.string.copy_success)));
        codeLayout.addView(tvCopyCode, copyParams);

        LinearLayout expireLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams expireLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        expireLayoutParams.topMargin = AutoSizeUtils.dp2px(mContext, 10);
        mLayoutVipKey.addView(expireLayout, expireLayoutParams);

        TextView tvExpireValue = new TextView(mContext);
        tvExpireValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
        tvExpireValue.setTextColor(Color.parseColor("#a1a5b7"));
        LinearLayout.LayoutParams paramsExpireValue = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        tvExpireValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        paramsExpireValue.topMargin = AutoSizeUtils.dp2px(mContext, 3);
        tvExpireValue.setText(product.getExpireTip());
        // The expiry tip takes the free width with END gravity, so it sits right-aligned just
        // before the exchange button.
        expireLayout.addView(tvExpireValue, paramsExpireValue);

        TextView tvExchange = new TextView(mContext);
        LinearLayout.LayoutParams exchangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        exchangeParams.gravity = Gravity.CENTER_VERTICAL;
        exchangeParams.leftMargin = AutoSizeUtils.dp2px(mContext, 10);
        tvExchange.setText(ResourceUtils.hcString(R.string.exchange));
        tvExchange.setTextColor(Color.parseColor("#2d3165"));
        tvExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 14));
        tvExchange.setPadding(AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8), AutoSizeUtils.dp2px(mContext, 12), AutoSizeUtils.dp2px(mContext, 8));
        tvExchange.setGravity(Gravity.CENTER);
        tvExchange.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_label_nor));
        // Exchange copies the key with no toast text, then opens the product's url in
        // WebViewActivity.
        tvExchange.setOnClickListener(v -> {
            StringUtils.copyCode(mContext, product.getKey(), null);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", product.getUrl());
            mContext.startActivity(intent);
        });
        expireLayout.addView(tvExchange, exchangeParams);
    }

    /**
     * Resets the status-driven views before each status switch: the goods total row is made
     * visible and every button and optional row listed here is hidden.
     */
    private void setAllViewDefault() {
        orderDetialBtnPay.setVisibility(View.GONE);
        orderDetialBtnCheck.setVisibility(View.GONE);
        orderDetailAddressIvEdit.setVisibility(View.GONE);
        orderDetailPriceTotal.setVisibility(View.VISIBLE);
        orderDetialBtnCancel.setVisibility(View.GONE);
        orderDetialBtnBuyAgain.setVisibility(View.GONE);
        orderDetialBtnReceipt.setVisibility(View.GONE);
        orderDetialBtnDelete.setVisibility(View.GONE);
        orderDetialBtnComment.setVisibility(View.GONE);
        orderDetailBtnInvoice.setVisibility(View.GONE);
        orderDetialBtnMore.setVisibility(View.GONE);
        orderDetialBtnCancelApply.setVisibility(View.GONE);
        orderDetailBtnCopy.setVisibility(View.GONE);
        orderDetailLogisticsLayout.setVisibility(View.GONE);
        orderDetailMsgInvoice.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 10 s polling and the unpaid countdown so no more detail requests are made for
        // a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mRechargeRefreshSubscribe != null) {
            mRechargeRefreshSubscribe.dispose();
            // The field is cleared as well as disposed, matching the null check in updateData that
            // treats null as no poll running.
            mRechargeRefreshSubscribe = null;
        }
    }

}
