/*
 * Binds the shopping cart fragment's views to its fields and wires seven clickable views to the
 * fragment's single onViewClicked handler. The constructor looks up each view by id in the source
 * view, casts it to the field's declared type and stores it on the fragment; for clickable views
 * it also keeps the raw view in a private field of this class. unbind reverses this: it nulls
 * every fragment field and detaches each stored click listener. The constructor must run before
 * the fragment touches any bound field, and unbind may be called only once per binding.
 */
package com.garvolix.mall.shopping.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 购物车
 */
public class ShoppingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, and that null is what makes a second unbind
     * call fail.
     */
    private ShoppingFragment target;

    /**
     * Runs every lookup eagerly, so the source view must contain every id listed here;
     * ButterKnife's required-view lookups throw an IllegalStateException naming the field when an
     * id is absent.
     */
    public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Reused for each clickable view: the untyped reference receives the listener and is saved
        // for unbind, while the cast copy goes into the fragment field.
        View view;
        view = Utils.findRequiredView(source, R.id.shopping_edit, "field 'shoppingEdit' and method 'onViewClicked'");
        target.shoppingEdit = Utils.castView(view, R.id.shopping_edit, "field 'shoppingEdit'", ImageView.class);
        // Kept so unbind can remove this view's listener without going through the fragment, whose
        // fields are nulled first.
        mShoppingEditView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap
        // reaches the fragment once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views call the same handler with the clicked view, so the
                // fragment must tell them apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shoping_edit_done, "field 'shoppingEditDone' and method 'onViewClicked'");
        target.shoppingEditDone = Utils.castView(view, R.id.shoping_edit_done, "field 'shoppingEditDone'", TextView.class);
        mShoppingEditDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list and its refresh container are plain fields with no listeners here; any
        // scrolling or refresh callbacks are set up elsewhere.
        target.shoppingRv = Utils.findRequiredViewAsType(source, R.id.shopping_rv_nor, "field 'shoppingRv'", RecyclerView.class);
        target.shoppingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shopping_refresh_layout, "field 'shoppingRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.shopping_iv_select_all, "field 'shoppingIvSelectAll' and method 'onViewClicked'");
        target.shoppingIvSelectAll = Utils.castView(view, R.id.shopping_iv_select_all, "field 'shoppingIvSelectAll'", ImageView.class);
        mShoppingSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shoppingTvSelectAll = Utils.findRequiredViewAsType(source, R.id.shopping_tv_select_all, "field 'shoppingTvSelectAll'", TextView.class);
        target.shoppingTvSumTip = Utils.findRequiredViewAsType(source, R.id.shopping_tv_sum_tip, "field 'shoppingTvSumTip'", TextView.class);
        target.shoppingTvSum = Utils.findRequiredViewAsType(source, R.id.shopping_tv_sum, "field 'shoppingTvSum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shopping_tv_pay_btn, "field 'shoppingTvPayBtn' and method 'onViewClicked'");
        target.shoppingTvPayBtn = Utils.castView(view, R.id.shopping_tv_pay_btn, "field 'shoppingTvPayBtn'", TextView.class);
        mShoppingPayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bottom bar shown in normal mode, holding select-all, sum and pay views.
        target.shoppingTabStatusNor = Utils.findRequiredViewAsType(source, R.id.shopping_tab_status_nor, "field 'shoppingTabStatusNor'", RelativeLayout.class);
        target.shoppingTvTabCollect = Utils.findRequiredViewAsType(source, R.id.shopping_tv_tab_collect, "field 'shoppingTvTabCollect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shopping_btn_tab_collect, "field 'shoppingBtnTabCollect' and method 'onViewClicked'");
        target.shoppingBtnTabCollect = Utils.castView(view, R.id.shopping_btn_tab_collect, "field 'shoppingBtnTabCollect'", LinearLayout.class);
        mShoppingTabCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shoppingTvTabDel = Utils.findRequiredViewAsType(source, R.id.shopping_tv_tab_del, "field 'shoppingTvTabDel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shopping_btn_tab_del, "field 'shoppingBtnTabDel' and method 'onViewClicked'");
        target.shoppingBtnTabDel = Utils.castView(view, R.id.shopping_btn_tab_del, "field 'shoppingBtnTabDel'", LinearLayout.class);
        mShoppingTabDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Second bottom bar, holding the collect and delete buttons.
        target.shoppingTabStatusEdit = Utils.findRequiredViewAsType(source, R.id.shopping_tab_status_edit, "field 'shoppingTabStatusEdit'", RelativeLayout.class);
        // Three container layouts that the fragment can switch between, for example main content,
        // a success view and an included state view.
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.shopping_layout, "field 'mLayoutMain'", RelativeLayout.class);
        target.mLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.shopping_layout_success, "field 'mLayoutSuccess'", RelativeLayout.class);
        target.mLayoutState = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mLayoutState'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared before the fragment's fields are
        // nulled.
        ShoppingFragment target = this.target;
        // A second unbind on the same binding throws here instead of hitting null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.shoppingEdit = null;
        target.shoppingEditDone = null;
        target.shoppingRv = null;
        target.shoppingRefreshLayout = null;
        target.shoppingIvSelectAll = null;
        target.shoppingTvSelectAll = null;
        target.shoppingTvSumTip = null;
        target.shoppingTvSum = null;
        target.shoppingTvPayBtn = null;
        target.shoppingTabStatusNor = null;
        target.shoppingTvTabCollect = null;
        target.shoppingBtnTabCollect = null;
        target.shoppingTvTabDel = null;
        target.shoppingBtnTabDel = null;
        target.shoppingTabStatusEdit = null;
        target.mLayoutMain = null;
        target.mLayoutSuccess = null;
        target.mLayoutState = null;
        target.mBtnBack = null;

        // Detaching the listeners drops the anonymous listeners that capture the fragment, so
        // views that outlive the binding no longer keep it reachable.
        mShoppingEditView.setOnClickListener(null);
        mShoppingEditView = null;
        mShoppingEditDoneView.setOnClickListener(null);
        mShoppingEditDoneView = null;
        mShoppingSelectAllView.setOnClickListener(null);
        mShoppingSelectAllView = null;
        mShoppingPayBtnView.setOnClickListener(null);
        mShoppingPayBtnView = null;
        mShoppingTabCollectView.setOnClickListener(null);
        mShoppingTabCollectView = null;
        mShoppingTabDelView.setOnClickListener(null);
        mShoppingTabDelView = null;
        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }

    /**
     * One entry per clickable view; each is set in the constructor and cleared in unbind.
     */
    private View mShoppingEditView;
    private View mShoppingEditDoneView;
    private View mShoppingSelectAllView;
    private View mShoppingPayBtnView;
    private View mShoppingTabCollectView;
    private View mShoppingTabDelView;
    private View mBtnBackView;
}
