/*
 * Binds a HomeFragment's view fields to views found by id under a root view, and routes clicks on
 * three of those views to the fragment's onViewClicked. The constructor looks up every view with
 * Butterknife's Utils helpers, which throw with the quoted field description if a required view is
 * missing or has the wrong type. The three clickable views are also kept in their own fields so
 * that unbind can detach their listeners. unbind nulls the fragment's fields and listeners and may
 * run only once.
 */
package com.garvolix.mall.home.ui.fragment;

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

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is how unbind knows the bindings
     * are already gone.
     */
    private HomeFragment target;

    /**
     * The three view fields hold the clickable views, so unbind can still reach them after the
     * fragment's own fields are nulled.
     */
    private View view7f0801cd;
    private View view7f0801cc;
    private View view7f0801d7;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.mLayoutHotSearch = Utils.findRequiredViewAsType(source, R.id.home_layout_hot_search, "field 'mLayoutHotSearch'", LinearLayout.class);
        // Looked up as a plain View first because the same view is both cast into the field and
        // given a click listener.
        view = Utils.findRequiredView(source, R.id.home_btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
        target.mBtnSearch = Utils.castView(view, R.id.home_btn_search, "field 'mBtnSearch'", ImageView.class);
        view7f0801cd = view;
        // Butterknife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does
        // not trigger onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three listeners call the same method, so onViewClicked must tell the button,
                // message and search views apart by the clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
        target.mBtnMessage = Utils.castView(view, R.id.home_btn_message, "field 'mBtnMessage'", ImageView.class);
        view7f0801cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'mRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'mLayoutMain'", RelativeLayout.class);
        target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'mLayoutTop'", RelativeLayout.class);
        target.mTvMessageNum = Utils.findRequiredViewAsType(source, R.id.home_tv_message_num, "field 'mTvMessageNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_search_layout, "field 'mLayoutSearch' and method 'onViewClicked'");
        target.mLayoutSearch = Utils.castView(view, R.id.home_search_layout, "field 'mLayoutSearch'", LinearLayout.class);
        view7f0801d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.home_tv_search, "field 'mTvSearch'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind, or one on a binding whose target was never set, fails here instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset so that any later call hits the check above.
        this.target = null;

        // Nulling the fragment's fields lets it drop references to a view hierarchy it no longer
        // shows.
        target.mLayoutHotSearch = null;
        target.mBtnSearch = null;
        target.mBtnMessage = null;
        target.mRv = null;
        target.mRefreshLayout = null;
        target.mStateLayout = null;
        target.mLayoutMain = null;
        target.mLayoutTop = null;
        target.mTvMessageNum = null;
        target.mLayoutSearch = null;
        target.mTvSearch = null;

        // Listeners are removed because each anonymous listener captures target and would
        // otherwise keep the fragment reachable from its old views.
        view7f0801cd.setOnClickListener(null);
        view7f0801cd = null;
        view7f0801cc.setOnClickListener(null);
        view7f0801cc = null;
        view7f0801d7.setOnClickListener(null);
        view7f0801d7 = null;
    }
}
