/*
 * Shows the category screen as two lists. The left list holds top-level categories, and the right
 * list is rebuilt through a vlayout DelegateAdapter from the groups of the chosen category. A
 * presenter loads the data once; updateData picks the initial category, installs the left adapter
 * and fills the right side, and later left-side clicks refill it.
 */
package com.garvolix.mall.sort.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.fragment.BaseFragment;
import com.garvolix.mall.sort.adapter.SortLeftAdapter;
import com.garvolix.mall.sort.adapter.SortRightContentDelegateAdapter;
import com.garvolix.mall.sort.adapter.SortRightTitleDelegateAdapter;
import com.garvolix.mall.sort.model.ColumnListModel;

import java.util.ArrayList;
import java.util.List;

public class SortFragment extends BaseFragment implements BaseView {

    private RecyclerView mRvLeft, mRvRight;
    private DelegateAdapter mRightAdapter;
    private List<ColumnListModel.DataBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView() {
        // Relies on the fragment's view already existing when initView runs.
        View root = getView();
        mRvLeft = root.findViewById(R.id.sort_rv_left);
        mRvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRight = root.findViewById(R.id.sort_rv_right);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRvRight.setLayoutManager(layoutManager);
        // Created once and kept; later changes swap its child adapters, not the RecyclerView's
        // adapter.
        mRightAdapter = new DelegateAdapter(layoutManager);
        mRvRight.setAdapter(mRightAdapter);
        BasePresenter presenter = new BasePresenter(this, root.findViewById(R.id.include_state_layout),
                root.findViewById(R.id.sort_layout_content)) {
            @Override
            public void refresh() {
                request(BaseRetrofit.getApiService().getColumnList(), false);
            }
        };
        presenter.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        mList = ((ColumnListModel) model).getData();
        int selected = 0;
        // The last entry with a non-zero flag wins, and 0 is the default: flags [0, 1, 0, 1]
        // select index 3, and all zeros select index 0.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsSelect() != 0) {
                selected = i;
            }
        }
        if (!mList.isEmpty()) {
            // Writing 1 makes the chosen entry carry the flag even when the response marked none.
            mList.get(selected).setIsSelect(1);
        }
        SortLeftAdapter leftAdapter = new SortLeftAdapter(mContext, mList);
        leftAdapter.setOnItemClickListener(this::showRight);
        mRvLeft.setAdapter(leftAdapter);
        showRight(selected);
    }

    private void showRight(int position) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // Guards the empty list, where selected stays 0 and the right side is cleared.
        if (position < mList.size()) {
            // Each group adds two sections, its title then its items, so three groups give six
            // adapters in order.
            for (ColumnListModel.DataBean.SonBeanX group : mList.get(position).getSon()) {
                adapters.add(new SortRightTitleDelegateAdapter(new LinearLayoutHelper(), group.getName()));
                adapters.add(new SortRightContentDelegateAdapter(new LinearLayoutHelper(), group.getSon()));
            }
        }
        mRightAdapter.setAdapters(adapters);
        // Returns to the top so that a new category does not open at the previous scroll offset.
        mRvRight.scrollToPosition(0);
    }
}
