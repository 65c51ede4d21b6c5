/*
 * Stand-in listener for the SmartRefreshLayout stand-in: told when the user pulls up at the end of
 * the list.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(SmartRefreshLayout refreshLayout);
}
