/*
 * Drives the profile tab: it shows the user's stats, order counts and a server-defined menu when
 * logged in, and login shortcuts otherwise. UserInfoPresenter is built with this fragment as its
 * BaseView, and the fragment draws the results in updateData and onHttpException. LiveEventBus
 * events from other screens either trigger a new fetch or patch single views in place.
 * mLastRefreshTime limits refetches on resume or re-show to once every 60 seconds, and setting it
 * to -1 forces the next one. WeChat and QQ login, and the avatar pick, crop and upload flow,
 * complete asynchronously through bus events and onActivityResult.
 */
package com.garvolix.mall.my.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.garvolix.mall.R;
import com.garvolix.mall.main.banner.BannerUtils;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.main.ui.activity.LoginActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.dialog.DialogSelectorPics;
import com.garvolix.mall.main.ui.fragment.BaseFragment;
import com.garvolix.mall.main.ui.view.BadgeView;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.FileUtils;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.my.presenter.UserInfoPresenter;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.wxapi.WeChatSDKUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements BaseView {

    @BindView(R.id.my_layout)
    LinearLayout mLayout;

    @BindView(R.id.my_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.my_scroll_view)
    ScrollView mScrollView;

    /**
     * Passed to the presenter together with the refresh layout when it is built in initView.
     */
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;

    @BindView(R.id.my_tv_collect)
    TextView mTvCollect;

    @BindView(R.id.my_tv_footprint)
    TextView mTvFootprint;

    @BindView(R.id.my_tv_integral)
    TextView mTvIntegral;

    @BindView(R.id.my_tv_coupon)
    TextView mTvCoupon;

    @BindView(R.id.my_tv_pending_payment_num)
    TextView mTvPendingPaymentNum;

    @BindView(R.id.my_tv_pending_ship_num)
    TextView mTvPendingShipNum;

    @BindView(R.id.my_tv_pending_receipt_num)
    TextView mTvPendingReceiptNum;

    /**
     * Shown only when updateData accepts a logged-in user; initNoLoginView swaps it with
     * mLoginLayout.
     */
    @BindView(R.id.my_avatar_layout)
    LinearLayout mAvatarLayout;

    @BindView(R.id.my_login_layout)
    LinearLayout mLoginLayout;

    @BindView(R.id.my_tv_last_login_wechat)
    TextView mTvLastLoginWechat;

    @BindView(R.id.my_tv_last_login_qq)
    TextView mTvLastLoginQQ;

    @BindView(R.id.my_tv_last_login_phone)
    TextView mTvLastLoginPhone;

    @BindView(R.id.my_tv_name)
    TextView mTvName;

    @BindView(R.id.my_avatar_iv)
    ImageView mAvatarIv;

    /**
     * Cleared and rebuilt on every updateData from the response's footList, so views added here
     * never survive a reload.
     */
    @BindView(R.id.my_layout_menu)
    LinearLayout mLayoutMenu;

    @BindView(R.id.my_layout_banner)
    LinearLayout mLayoutBanner;

    /**
     * Spinner shown only while the cropped avatar is being uploaded; every outcome of the upload
     * hides it again.
     */
    @BindView(R.id.include_progress_loading)
    RelativeLayout includeProgressLoading;

    /**
     * Created in initView, so it is null before views are bound; the refresh checks in onResume
     * and onHiddenChanged test for that.
     */
    private UserInfoPresenter mPresenter;
    // 上次刷新时间
    private long mLastRefreshTime;
    // 是否切换到后台
    private boolean mPause;
    /**
     * Created in initLogin from the app id resource; used both to start QQ login and to hand
     * activity results back to the QQ SDK.
     */
    private Tencent mTencent;
    /**
     * Receives the QQ login outcome: onComplete turns the access token into a server login, and
     * onError or onCancel only clear the loading state.
     */
    private IUiListener mQQLoginUiListener;
    //邀请码布局
    private RelativeLayout mFillInviteCodeLayout;
    //新消息红点
    private BadgeView mBvFeedback;
    /**
     * Guards the one-time registration of the CHANGE_NICKNAME observer that updateData would
     * otherwise add again on every successful load.
     */
    private boolean mNicknameObserved;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        ScreenUtils.setStatusPadding(mLayout, getActivity());

        // The first fetch and the LOGIN_SUCCESS refetch pass false, while the refresh-on-resume,
        // collect-change and invalid-login paths pass true.
        mPresenter = new UserInfoPresenter(this, mStateLayout, mRefreshLayout);
        mPresenter.getUserInfo(false);

        // login() below posts LOGIN_SUCCESS after a WeChat or QQ sign-in, so this observer reloads
        // the profile whether the login started here or elsewhere.
        LiveEventBus
                .get("LOGIN_SUCCESS", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        mPresenter.getUserInfo(false);
                    }
                });
        //填写邀请码成功
        LiveEventBus
                .get("FILL_INVITE_SUCCESS", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // mFillInviteCodeLayout is null until a menu holding a click type 18 entry
                        // has been built, so the event can arrive before there is anything to
                        // hide.
                        if (mFillInviteCodeLayout != null) {
                            mFillInviteCodeLayout.setVisibility(View.GONE);
                        }
                    }
                });
        // Switches to the logged-out layout at once instead of waiting for the refetch to reach
        // updateData or onHttpException.
        LiveEventBus
                .get("LOGIN_STATE_INVALID", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        mPresenter.getUserInfo(true);
                        initNoLoginView();
                    }
                });

        LiveEventBus
                .get("COLLECT_CHANGE", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        mPresenter.getUserInfo(true);
                    }
                });

        LiveEventBus
                .get("CLEAR_FEEDBACK_RED_HOT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // Reads the cached UserInfoModel instead of fetching; each link of the
                        // chain may be null before the first successful load.
                        if (mBvFeedback != null&&UserInfoModel.getUserInfo()!=null&&UserInfoModel.getUserInfo().getData()!=null){
                            mBvFeedback.setBadgeNumber(UserInfoModel.getUserInfo().getData().getFeedBackRead());
                        }
                    }
                });
        // 微信回调 qq回调
        initLogin();
        // 初始化广告
        BannerUtils.initBannerView(mContext, 6, mLayoutBanner);

        // Any order change resets the timestamp to -1, so the next onResume or re-show refetches
        // even within the 60-second window.
        LiveEventBus.get("ORDER_LIST_CHANGE", OrderChangeModel.class).observe(this, new Observer<OrderChangeModel>() {
            @Override
            public void onChanged(@Nullable OrderChangeModel orderChangeModel) {
                mLastRefreshTime = -1;
            }
        });

        LiveEventBus
                .get("CHANGE_AVATAR", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // The event payload is passed straight to Glide as the image source, with
                        // the default avatar as placeholder.
                        GlideUtil.setCircleImage(mContext, mAvatarIv, s,R.mipmap.plh_avatar_default);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否需要刷新
        if (mLastRefreshTime == -1 || System.currentTimeMillis() - mLastRefreshTime > 60000L) {
            if (mPresenter != null) {
                mPresenter.getUserInfo(true);
            }
        }
        mPause = false;
        // Restores the feedback badge from the cached user info, which CLEAR_FEEDBACK_RED_HOT may
        // have changed while this tab was away.
        if (mBvFeedback != null&&UserInfoModel.getUserInfo()!=null&&UserInfoModel.getUserInfo().getData()!=null){
            mBvFeedback.setBadgeNumber(UserInfoModel.getUserInfo().getData().getFeedBackRead());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPause = true;
    }

    /**
     * Fragments switched with show/hide do not get onResume, so the same 60-second refresh check
     * and badge update run here when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPause = hidden;
        if (!mPause) {
            // 判断是否需要刷新
            if (mLastRefreshTime == -1 || System.currentTimeMillis() - mLastRefreshTime > 60000L) {
                if (mPresenter != null) {
                    mPresenter.getUserInfo(true);
                }
            }
            if (mBvFeedback != null&&UserInfoModel.getUserInfo()!=null&&UserInfoModel.getUserInfo().getData()!=null){
                mBvFeedback.setBadgeNumber(UserInfoModel.getUserInfo().getData().getFeedBackRead());
            }
        }
    }

    /**
     * One handler for all bound clicks; ActivityJumpUtils receives the numeric targets as they
     * stand.
     */
    @OnClick({R.id.my_avatar_iv_bg, R.id.my_avatar_iv_edit, R.id.my_tv_name, R.id.my_layout_collect, R.id.my_layout_coupon, R.id.my_layout_footprint, R.id.my_layout_integral,
            R.id.my_layout_orders, R.id.my_layout_pending_payment, R.id.my_layout_pending_ship, R.id.my_layout_pending_receipt, R.id.my_login_qq_layout, R.id.my_login_phone_layout, R.id.my_login_wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_avatar_iv_bg:
            case R.id.my_tv_name:
                // The avatar background and the name open the same screen.
                ActivityJumpUtils.jump(mContext, 26);
                break;
            case R.id.my_avatar_iv_edit:
                //头像编辑
                DialogSelectorPics dialogSelectorPics = new DialogSelectorPics(mContext) {
                    @Override
                    public void onClickAlbum() {
                        ((MainActivity) MyFragment.this.getActivity()).openAlbum();
                    }

                    @Override
                    public void onClickShoot() {
                        ((MainActivity) MyFragment.this.getActivity()).openShoot();
                    }
                };
                dialogSelectorPics.show();
                break;
            case R.id.my_layout_orders:
                // The four order entries open the order list on tab indexes 0 to 3, with 0 for all
                // orders.
                ActivityJumpUtils.jumpOrderList(mContext, 0);
                break;
            case R.id.my_layout_pending_payment:
                ActivityJumpUtils.jumpOrderList(mContext, 1);
                break;
            case R.id.my_layout_pending_ship:
                ActivityJumpUtils.jumpOrderList(mContext, 2);
                break;
            case R.id.my_layout_pending_receipt:
                ActivityJumpUtils.jumpOrderList(mContext, 3);
                break;
            case R.id.my_layout_collect:
                ActivityJumpUtils.jump(mContext, 32);
                break;
            case R.id.my_layout_footprint:
                ActivityJumpUtils.jump(mContext, 33);
                break;
            case R.id.my_layout_integral:
                // Points do not navigate anywhere; outside audit mode they only show a tip toast.
                if (!VersionCheckModel.isAudit()) {
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.my_integral_tip));
                }
                break;
            case R.id.my_layout_coupon:
                ActivityJumpUtils.jump(mContext, 35);
                break;
            case R.id.my_login_wechat_layout:
                // The isLoading guard keeps a second tap from starting another login while one is
                // in progress; the WeChat result arrives later through the WX_LOGIN_CALLBACK
                // observer.
                if (!mPresenter.isLoading()) {
                    mPresenter.showLoading();
                    // 微信登录
                    WeChatSDKUtils.getWeChatSdkInstance(mContext).login();
                }
                break;
            case R.id.my_login_qq_layout:
                if (!mPresenter.isLoading()) {
                    // QQ login, and its loading, are started only when no valid QQ session exists.
                    if (mTencent != null && !mTencent.isSessionValid()) {
                        mPresenter.showLoading();
                        mTencent.login(getActivity(), "qq_mall", mQQLoginUiListener);
                    }
                }
                break;
            case R.id.my_login_phone_layout:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_LOGIN);
                break;
            default:
        }
    }

    /**
     * Called with the profile response; the refresh time is stamped first, so a logged-out
     * response also counts as a refresh for the 60-second window.
     */
    @Override
    public void updateData(BaseModel model) {
        mLastRefreshTime = System.currentTimeMillis();
        // The cast assumes the payload is a UserInfoModel.DataBean, and data is used below without
        // a null check, in the menu branch as well.
        UserInfoModel.DataBean data = (UserInfoModel.DataBean) model.getData();
        // A user counts as logged in only with code 200, a userInfo object and a non-null name;
        // anything else falls back to the logged-out layout.
        if (model.getCode() == 200 && data.getUserInfo() != null && data.getUserInfo().getName() != null) {
            mLoginLayout.setVisibility(View.GONE);
            mAvatarLayout.setVisibility(View.VISIBLE);

            // Formatting through %s always hands setText a String, so a numeric count is shown as
            // text rather than taken as a resource id.
            mTvCollect.setText(String.format("%s", data.getUserInfo().getCollect()));
            mTvFootprint.setText(String.format("%s", data.getUserInfo().getFootprint()));
            mTvIntegral.setText(String.format("%s", data.getUserInfo().getPoint()));
            mTvCoupon.setText(String.format("%s", data.getUserInfo().getCoupon()));

            mTvCollect.setTextColor(ResourceUtils.hcColor(R.color.my_frg_login_tv));
            mTvFootprint.setTextColor(ResourceUtils.hcColor(R.color.my_frg_login_tv));
            mTvIntegral.setTextColor(ResourceUtils.hcColor(R.color.my_frg_login_tv));
            mTvCoupon.setTextColor(ResourceUtils.hcColor(R.color.my_frg_login_tv));

            mTvName.setText(data.getUserInfo().getName());
            // Nickname edits made elsewhere update the name in place without a reload. Observed
            // once: each observe call adds another observer.
            if (!mNicknameObserved) {
                mNicknameObserved = true;
                LiveEventBus
                        .get("CHANGE_NICKNAME", String.class)
                        .observe(this, new Observer<String>() {
                            @Override
                            public void onChanged(@Nullable String s) {
                                mTvName.setText(s);
                            }
                        });
            }
            GlideUtil.setCircleImage(mContext, mAvatarIv, data.getUserInfo().getAvatar(),R.mipmap.plh_avatar_default);

            // Each order badge is shown or hidden by initNum depending on whether its count is
            // positive.
            initNum(data.getUserInfo().getNoPay(), mTvPendingPaymentNum);
            initNum(data.getUserInfo().getSendGoods(), mTvPendingShipNum);
            initNum(data.getUserInfo().getTakeGoods(), mTvPendingReceiptNum);
        } else {
            initNoLoginView();
        }

        // 生成动态菜单
        mBvFeedback = null;
        // The badge reference was cleared just above so the rebuilt menu binds a new badge to its
        // new feedback name view instead of one already removed.
        mLayoutMenu.removeAllViews();

        //=======加兼容化处理 1.2.0
        int current = BaseApplication.compareVersion(BaseApplication.getVersion(), "1.2.0");
        List<UserInfoModel.DataBean.FootListBean> models = new ArrayList<>();

        // A negative compareVersion result selects the flat format, where each footList element is
        // one menu object; otherwise each element is a row array of objects.
        if(current<0) {
            for (JsonElement footListBean : data.getFootList()) {
                try {
                    // An element that fails to parse is logged and skipped, and the remaining
                    // elements still make up the menu.
                    JSONObject jsonObject = new JSONObject(footListBean.toString());
                    models.add(BaseApplication.getGson().fromJson(jsonObject.toString(), UserInfoModel.DataBean.FootListBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initMenu(data, models);
        }else{
            // Row format: each element becomes one horizontal row of menu cells.
            for (JsonElement footRow : data.getFootList()) {
                try {
                    JSONArray array = new JSONArray(footRow.toString());
                    List<UserInfoModel.DataBean.FootListBean> items = new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        items.add(BaseApplication.getGson().fromJson(array.getJSONObject(i).toString(), UserInfoModel.DataBean.FootListBean.class));
                        // 整行数据解析完后再生成该行菜单
                        if (i == array.length() - 1) {
                            // initMenu runs only after the last item has parsed, so an empty array
                            // gives no row and an exception part way through drops that whole row.
                            // Example: a three-item row calls it once, at i == 2, with all three
                            // items.
                            initMenu(data,i,items);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one full-width 75dp card per item, stacked vertically with 30dp side margins and a
     * 30dp top margin for the first card and 15dp for the others.
     */
    public void initMenu(UserInfoModel.DataBean data, List<UserInfoModel.DataBean.FootListBean> models) {
        for (int i=0; i< models.size(); i++) {
            UserInfoModel.DataBean.FootListBean model = models.get(i);

            RelativeLayout layout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 75));

            lp.setMargins(AutoSizeUtils.dp2px(mContext, 30), AutoSizeUtils.dp2px(mContext, i==0?30:15), AutoSizeUtils.dp2px(mContext, 30), 0);

            layout.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_my_foot_item));

            // Click types 19, 18 and 4 are attached only outside audit mode. A skipped card is
            // still built and can still become mFillInviteCodeLayout or hold the badge, but it
            // never appears on screen.
            if(model.getClickType() != 19&&model.getClickType() != 18&&model.getClickType() != 4){
                mLayoutMenu.addView(layout, lp);
            }else{
                if(!VersionCheckModel.isAudit()){
                    mLayoutMenu.addView(layout, lp);
                }
            }

            // The lambda captures this item's type and value, so each card opens its own target.
            layout.setOnClickListener(v -> ActivityJumpUtils.jump(mContext, model.getClickType(), model.getClickValue(), false));

            ImageView iv = new ImageView(mContext);
            RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(AutoSizeUtils.dp2px(mContext, 26), AutoSizeUtils.dp2px(mContext, 26));
            ivLp.leftMargin = AutoSizeUtils.dp2px(mContext, 30);
            ivLp.addRule(RelativeLayout.CENTER_VERTICAL);
            GlideUtil.setImage(mContext, iv, model.getPic());
            layout.addView(iv, ivLp);

            TextView tvName = new TextView(mContext);
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameLp.leftMargin = AutoSizeUtils.dp2px(mContext, 70);
            nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // TextView.setTextSize(float) uses sp, so 21 and 16 here are scaled font sizes.
            tvName.setTextSize(21);
            tvName.setTextColor(getResources().getColor(R.color.base_title_tv));
            tvName.setText(model.getName());
            layout.addView(tvName, nameLp);

            // The optional tag is a white-on-button-shape label pinned to the card's end edge.
            if (!StringUtils.isEmpty(model.getTag())) {
                TextView tvTag = new TextView(mContext);
                RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(mContext, 30));
                tagLp.addRule(RelativeLayout.CENTER_VERTICAL);
                tagLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                tagLp.setMarginEnd(AutoSizeUtils.dp2px(mContext, 30));
                tvTag.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_btn_confirm));
                tvTag.setPadding(AutoSizeUtils.dp2px(mContext, 10), 0, AutoSizeUtils.dp2px(mContext, 10), 0);
                tvTag.setGravity(Gravity.CENTER);
                tvTag.setTextSize(16);
                tvTag.setTextColor(Color.WHITE);
                tvTag.setText(model.getTag());
                layout.addView(tvTag, tagLp);
            }
            // Remembered so that FILL_INVITE_SUCCESS can hide the invite-code entry without a
            // reload.
            if(model.getClickType() == 18){
                mFillInviteCodeLayout = layout;
            }
            // For the feedback entry (type 20), a positive unread flag shows the badge with the
            // fixed number 10, whereas onResume and CLEAR_FEEDBACK_RED_HOT set it from
            // getFeedBackRead().
            if(model.getClickType() == 20){
                if(data.getFeedBackRead()>0){
                    if(mBvFeedback==null){
                        // The badge is created once per menu build and bound to its feedback name view.
                        mBvFeedback = new BadgeView(mContext).setBadgeType(0)
                                .setBadgeOverlap(false)
                                .setBadgeMargins(AutoSizeUtils.dp2px(mContext, 5),AutoSizeUtils.dp2px(mContext, 5),AutoSizeUtils.dp2px(mContext, 15),0);
                        mBvFeedback.bindToTargetView(tvName);
                    }
                    mBvFeedback.setBadgeNumber(10);
                }else{
                    if(mBvFeedback!=null){
                        mBvFeedback.setBadgeNumber(0);
                    }
                }
            }
        }
    }

    /**
     * 按行生成菜单
     */
    private void initMenu(UserInfoModel.DataBean data,int i,List<UserInfoModel.DataBean.FootListBean> models) {
        // The row is added to mLayoutMenu before its cells, so its LayoutParams are already
        // attached when a tagged cell later changes the height.
        LinearLayout linearLayoutItem = new LinearLayout(mContext);
        linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutItemParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 90));
        mLayoutMenu.addView(linearLayoutItem, linearLayoutItemParam);
        linearLayoutItem.setPadding(AutoSizeUtils.dp2px(mContext, 30), AutoSizeUtils.dp2px(mContext, 15), AutoSizeUtils.dp2px(mContext, 30), 0);
        for (int j=0; j< models.size(); j++) {
            UserInfoModel.DataBean.FootListBean model = models.get(j);
            RelativeLayout pLayout = new RelativeLayout(mContext);
            // Width 0 with weight 1 splits the row equally among the cells shown; every cell but
            // the last in the list gets a 15dp gap on its right.
            LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT,1);
            if(j!=models.size()-1) {
                pLp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
            }
            // 审核中或隐藏抽奖时不显示部分菜单
            boolean show = (model.getClickType() != 19&&model.getClickType() != 18&&model.getClickType() != ActivityJumpUtils.TYPE_LOTTERY_RECORD&&model.getClickType() != 4)
                    ||(!VersionCheckModel.isAudit()&&(model.getClickType() != ActivityJumpUtils.TYPE_LOTTERY_RECORD||!VersionCheckModel.isHideHomeLottery()));
            if(show){
                linearLayoutItem.addView(pLayout, pLp);
            }else{
                continue;
            }

            RelativeLayout layout = new RelativeLayout(mContext);
            // The 75dp card is pinned to the cell's bottom so that any free height above it is
            // left for a tag.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AutoSizeUtils.dp2px(mContext, 75));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pLayout.addView(layout, lp);
            layout.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_my_foot_item));
            layout.setOnClickListener(v -> ActivityJumpUtils.jump(mContext, model.getClickType(), model.getClickValue(), false));

            ImageView iv = new ImageView(mContext);
            RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(AutoSizeUtils.dp2px(mContext, 26), AutoSizeUtils.dp2px(mContext, 26));
            ivLp.leftMargin = AutoSizeUtils.dp2px(mContext, 30);
            ivLp.addRule(RelativeLayout.CENTER_VERTICAL);
            GlideUtil.setImage(mContext, iv, model.getPic());
            layout.addView(iv, ivLp);

            TextView tvName = new TextView(mContext);
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameLp.leftMargin = AutoSizeUtils.dp2px(mContext, 70);
            nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
            tvName.setTextSize(21);
            tvName.setTextColor(getResources().getColor(R.color.base_title_tv));
            tvName.setText(model.getName());
            layout.addView(tvName, nameLp);

            if (!StringUtils.isEmpty(model.getTag())) {
                // With a tag the row grows from 90dp to 105dp. After the 15dp top padding the cell
                // is 90dp tall, the 75dp card leaves 15dp above it, and the 30dp tag at the top
                // end straddles the card's corner. requestLayout is needed because the params are
                // already in use.
                linearLayoutItemParam.height = AutoSizeUtils.dp2px(mContext, 105);
                linearLayoutItem.requestLayout();
                pLp.rightMargin = 0;
                // The gap moves from the cell onto the card, so the tag, aligned to the cell's
                // end, sticks out past the card's right edge.
                lp.rightMargin = AutoSizeUtils.dp2px(mContext, 15);
                TextView tvTag = new TextView(mContext);
                RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(mContext, 30));
                tagLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                tvTag.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_btn_confirm));
                tvTag.setPadding(AutoSizeUtils.dp2px(mContext, 10), 0, AutoSizeUtils.dp2px(mContext, 10), 0);
                tvTag.setGravity(Gravity.CENTER);
                tvTag.setTextSize(16);
                tvTag.setTextColor(Color.WHITE);
                tvTag.setText(model.getTag());
                pLayout.addView(tvTag, tagLp);
            }
            if(model.getClickType() == 18){
                // The whole cell is stored, so hiding it as GONE frees its weight and the other
                // cells in the row widen.
                mFillInviteCodeLayout = pLayout;
            }
            if(model.getClickType() == 20){
                if(data.getFeedBackRead()>0){
                    if(mBvFeedback==null){
                        mBvFeedback = new BadgeView(mContext).setBadgeType(0)
                                .setBadgeOverlap(false)
                                .setBadgeMargins(AutoSizeUtils.dp2px(mContext, 5),AutoSizeUtils.dp2px(mContext, 5),AutoSizeUtils.dp2px(mContext, 15),0);
                        mBvFeedback.bindToTargetView(tvName);
                    }
                    mBvFeedback.setBadgeNumber(10);
                }else{
                    if(mBvFeedback!=null){
                        mBvFeedback.setBadgeNumber(0);
                    }
                }
            }
        }
        // A row whose items were all filtered out is removed, so it does not leave a blank 90dp
        // strip.
        if(linearLayoutItem.getChildCount()<1){
            mLayoutMenu.removeView(linearLayoutItem);
        }
    }

    /**
     * 初始化数量
     */
    private void initNum(int num, TextView tv) {
        // Zero or negative counts hide the badge. Single digits get 10dp horizontal padding and
        // larger numbers 6dp, so 3 and 12 come out at similar widths.
        if (num > 0) {
            tv.setText(String.format("%s", num));
            tv.setVisibility(View.VISIBLE);
            int padding = AutoSizeUtils.dp2px(mContext, num > 9 ? 6 : 10);
            tv.setPadding(padding, AutoSizeUtils.dp2px(mContext, 4), padding, AutoSizeUtils.dp2px(mContext, 4));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void onHttpException(int code, String msg) {
        // Only a 401 switches to the logged-out layout; other HTTP errors leave the current view
        // unchanged.
        if (code == 401) {
            initNoLoginView();
        }
    }

    /**
     * 未登录布局
     */
    private void initNoLoginView() {
        // Resets the stats to "--" in the logged-out colour, hides the order badges and the three
        // last-login markers, then shows at most one marker again.
        mLoginLayout.setVisibility(View.VISIBLE);
        mAvatarLayout.setVisibility(View.GONE);

        mTvCollect.setText("--");
        mTvFootprint.setText("--");
        mTvIntegral.setText("--");
        mTvCoupon.setText("--");

        mTvCollect.setTextColor(ResourceUtils.hcColor(R.color.my_frg_nologin_tv));
        mTvFootprint.setTextColor(ResourceUtils.hcColor(R.color.my_frg_nologin_tv));
        mTvIntegral.setTextColor(ResourceUtils.hcColor(R.color.my_frg_nologin_tv));
        mTvCoupon.setTextColor(ResourceUtils.hcColor(R.color.my_frg_nologin_tv));

        mTvPendingPaymentNum.setVisibility(View.GONE);
        mTvPendingShipNum.setVisibility(View.GONE);
        mTvPendingReceiptNum.setVisibility(View.GONE);

        mTvLastLoginWechat.setVisibility(View.GONE);
        mTvLastLoginQQ.setVisibility(View.GONE);
        mTvLastLoginPhone.setVisibility(View.GONE);

        // Stored types 100, 101 and 102 mark phone, QQ and WeChat, matching the type codes that
        // login() sends for QQ (101) and WeChat (102); the default -1 shows no marker.
        switch (BaseApplication.getSpUtil().getInt("LAST_LOGIN_TYPE", -1)) {
            case 100:
                mTvLastLoginPhone.setVisibility(View.VISIBLE);
                break;
            case 101:
                mTvLastLoginQQ.setVisibility(View.VISIBLE);
                break;
            case 102:
                mTvLastLoginWechat.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the QQ SDK first so mQQLoginUiListener receives the QQ login
        // outcome. The request-code switch below handles only the avatar flow.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginUiListener);
        }
        switch (requestCode) {
            // The camera result is read from the URI held by MainActivity, not from the returned
            // intent, and is sent to cropping.
            case REQUEST_CAPTURE: //调用相机后返回
                if (resultCode == Activity.RESULT_OK) {
                    ((MainActivity) getActivity()).gotoClipActivity(((MainActivity) getActivity()).mShootImageUri);
                }
                break;
            case REQUEST_PICK:  //调用相册后返回
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's URI comes from the returned intent and goes to cropping
                    // like the camera result.
                    Uri uri = data.getData();
                    ((MainActivity) getActivity()).gotoClipActivity(uri);
                }
                break;
            case CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // 拿到剪切数据
                    Uri uri = data.getData();
                    // A missing crop URI returns before the spinner is shown, so nothing is left
                    // spinning.
                    if (uri == null) {
                        return;
                    }
                    includeProgressLoading.setVisibility(View.VISIBLE);
                    String cropImagePath = FileUtils.getRealFilePathFromUri(getContext(), uri);
                    File file = new File(cropImagePath);
                    // 申明请求体
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
                    BaseRetrofit.getApiService()
                            .uploadAvatar(part)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<BaseModel>(null) {
                                @Override
                                public void onHttpException(int errorCode, String msg) {
                                    includeProgressLoading.setVisibility(View.GONE);
                                    ToastUtil.showToastByIOS(mContext, msg);
                                }

                                @Override
                                public void onException(Throwable e) {
                                    includeProgressLoading.setVisibility(View.GONE);
                                    ToastUtil.showToastByIOS(mContext, e.getMessage());
                                }

                                @Override
                                public void onNext(BaseModel model) {
                                    includeProgressLoading.setVisibility(View.GONE);
                                    // On success the avatar is drawn from the local cropped file
                                    // rather than from anything in the server response.
                                    GlideUtil.setCircleImage(mContext, mAvatarIv, cropImagePath,R.mipmap.plh_avatar_default);
                                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.upload_success));
                                }
                            });
                }
                break;
            default:
        }
    }

    /**
     * 纵向滚动到顶部
     */
    public void scrollTop() {
        // mScrollView is null until views are bound, so calls made earlier do nothing.
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void initLogin() {
        // 微信回调
        LiveEventBus
                .get("WX_LOGIN_CALLBACK", SendAuth.Resp.class)
                .observe(this, new Observer<SendAuth.Resp>() {
                    @Override
                    public void onChanged(@Nullable SendAuth.Resp resp) {
                        // WeChat responses are handled here only while LoginActivity.mCreate is
                        // false. Denial, cancel and unknown codes only hide the loading state;
                        // ERR_OK sends the auth code to the server as login type 102.
                        if (!LoginActivity.mCreate) {
                            switch (resp.errCode) {
                                case BaseResp.ErrCode.ERR_AUTH_DENIED: // 拒绝
                                case BaseResp.ErrCode.ERR_USER_CANCEL: // 取消
                                    mPresenter.hideLoading();
                                    break;
                                case BaseResp.ErrCode.ERR_OK:
                                    login(102, "", resp.code);
                                    break;
                                default:
                                    mPresenter.hideLoading();
                            }
                        }
                    }
                });
        // The QQ instance is bound to the application context rather than the fragment's context.
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_appid), mContext.getApplicationContext());
        mQQLoginUiListener = new IUiListener() {
            @Override
            public void onComplete(Object object) {
                try {
                    // 获取access_token
                    JSONObject jsonObject = new JSONObject(object.toString());
                    String accessToken = jsonObject.optString("access_token");
                    if (!StringUtils.isEmpty(accessToken)) {
                        login(101, "", accessToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Clears the loading state set by the QQ click and shows the SDK's error text.
                mPresenter.hideLoading();
                ToastUtil.showLoadFailure(mContext, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                mPresenter.hideLoading();
            }
        };
    }

    /**
     * Sends the login type, push token, mobile and code to the server; every outcome clears the
     * loading state, and only success posts LOGIN_SUCCESS, which makes the observer in initView
     * reload the profile.
     */
    private void login(int type, String mobile, String code) {
        UserInfoModel.login(mContext, type, BaseApplication.getPushToken(), mobile, code, new BaseHttpCallBack() {
            @Override
            public void onGetDataSucceed(BaseModel model) {
                mPresenter.hideLoading();
                // 登录成功发送通知
                LiveEventBus.get("LOGIN_SUCCESS").post("");
            }

            @Override
            public void onHttpException(int errorCode, String msg) {
                mPresenter.hideLoading();
            }

            @Override
            public void onGetDataFailure(String msg) {
                mPresenter.hideLoading();
            }
        });
    }

    /**
     * onActivityResult switches on these request codes, so the code that launches the camera,
     * album and crop screens must use the same values.
     */
    public final int CROP_PHOTO = 20;  //裁切
    public final int REQUEST_CAPTURE = 10; //拍照
    public final int REQUEST_PICK = 11; //相册选取
}
