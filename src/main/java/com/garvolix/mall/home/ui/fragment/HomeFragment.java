/*
 * Home tab: it loads the home data, fills the search bar, hot words and message badge, and
 * rebuilds the vlayout list from the menu sections. The presenter loads on start, on its own
 * refresh and retry, and again whenever login succeeds or becomes invalid. Notice scrolling
 * follows the lifecycle. It stops before each rebuild, on pause and when the tab is hidden, and
 * restarts on resume and when the tab is shown.
 */
package com.garvolix.mall.home.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garvolix.mall.R;
import com.garvolix.mall.home.adapter.FindDelegateAdapter;
import com.garvolix.mall.home.adapter.GoodsDelegateAdapter;
import com.garvolix.mall.home.adapter.HomeNoticeDelegateAdapter;
import com.garvolix.mall.home.adapter.TitleTextDelegateAdapter;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.home.model.HomeModel.DataBean.MenuBean;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.fragment.BaseFragment;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class HomeFragment extends BaseFragment implements BaseView {

    /**
     * These view fields are package-visible and never assigned in this class; initView reads them,
     * so they must be bound before it runs.
     */
    LinearLayout mLayoutHotSearch, mLayoutSearch;
    ImageView mBtnSearch, mBtnMessage;
    RecyclerView mRv;
    SmartRefreshLayout mRefreshLayout;
    RelativeLayout mStateLayout, mLayoutMain, mLayoutTop;
    TextView mTvMessageNum, mTvSearch;

    private BasePresenter mPresenter;
    /**
     * Set on the first successful load and never cleared, then passed to request so later reloads
     * keep the current content on screen.
     */
    private boolean mLoaded;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Kept so its scrolling can be started and stopped; null when the current data has no notice
     * section.
     */
    private HomeNoticeDelegateAdapter mNoticeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // The DelegateAdapter must get the same VirtualLayoutManager that lays out mRv.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRv.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager);
        mRv.setAdapter(mDelegateAdapter);
        mPresenter = new BasePresenter(this, mStateLayout, mRefreshLayout) {
            // 载入后（下拉刷新、登录变化）静默；失败页点重试时显示加载中和结果
            @Override
            public void refresh() {
                request(BaseRetrofit.getApiService().getHome(), mLoaded);
            }
        };
        mPresenter.refresh();
        // 收藏状态和未读数随登录用户变化
        for (String key : new String[]{"LOGIN_SUCCESS", "LOGIN_STATE_INVALID"}) {
            // Passing this ties the observers to the fragment's lifecycle, so they stop delivering
            // once it is destroyed.
            LiveEventBus.get(key).observe(this, o -> mPresenter.refresh());
        }
    }

    @Override
    public void updateData(BaseModel model) {
        HomeModel.DataBean data = ((HomeModel) model).getData();
        mLoaded = true;
        mTvSearch.setText(data.getSearchHint());
        initHotWords(data.getHotWords());
        mTvMessageNum.setText(String.valueOf(data.getUnreadNum()));
        mTvMessageNum.setVisibility(data.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        // The old notice adapter is stopped before its reference is dropped, because once it is
        // gone nothing here could stop its scrolling.
        if (mNoticeAdapter != null) {
            mNoticeAdapter.stop();
            mNoticeAdapter = null;
        }
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // Example: [notice with a title, goods without a title] gives the adapters [title, notice,
        // goods].
        for (MenuBean menu : data.getMenu()) {
            if (!StringUtils.isEmpty(menu.getTitle())) {
                adapters.add(new TitleTextDelegateAdapter(menu.getTitle(), menu.getTip()));
            }
            switch (menu.getType()) {
                case MenuBean.TYPE_NOTICE:
                    // If several notice sections arrive, mNoticeAdapter ends up as the last one
                    // built, and that is the one the lifecycle methods start and stop.
                    mNoticeAdapter = new HomeNoticeDelegateAdapter(menu.getList());
                    adapters.add(mNoticeAdapter);
                    break;
                case MenuBean.TYPE_FIND:
                    adapters.add(new FindDelegateAdapter(menu.getList(), menu.getStyle()));
                    break;
                case MenuBean.TYPE_GOODS:
                    adapters.add(new GoodsDelegateAdapter(menu.getList()));
                    break;
            }
        }
        // All adapters are swapped in one call, replacing the previous layout as a whole.
        mDelegateAdapter.setAdapters(adapters);
    }

    private void initHotWords(List<String> words) {
        // Cleared first so a reload does not append a second set of words.
        mLayoutHotSearch.removeAllViews();
        for (String word : words) {
            TextView tv = new TextView(mContext);
            tv.setText(word);
            tv.setTextColor(ResourceUtils.hcColor(R.color.home_hot_word_tv));
            // 16 dp of right padding is the only spacing between words.
            tv.setPadding(0, 0, AutoSizeUtils.dp2px(mContext, 16), 0);
            mLayoutHotSearch.addView(tv);
        }
        mLayoutHotSearch.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the message button leads anywhere; any other view routed here does nothing.
     */
    public void onViewClicked(View view) {
        // 搜索页不在本程序中
        if (view.getId() == R.id.home_btn_message) {
            ActivityJumpUtils.jump(mContext, ActivityJumpUtils.TYPE_MESSAGE_CENTER);
        }
    }

    // 公告只在首页可见时滚动
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNoticeAdapter != null) {
            if (hidden) {
                mNoticeAdapter.stop();
            } else {
                mNoticeAdapter.start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHidden check keeps a hidden tab from starting its scrolling when the activity
        // resumes.
        if (mNoticeAdapter != null && !isHidden()) {
            mNoticeAdapter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops regardless of visibility; onResume decides whether to restart.
        if (mNoticeAdapter != null) {
            mNoticeAdapter.stop();
        }
    }
}
