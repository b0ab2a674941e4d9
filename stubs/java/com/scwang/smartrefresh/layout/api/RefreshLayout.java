// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: not the library; implements only the
// members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh that a pull started. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load that a pull or reaching the end started. */
    RefreshLayout finishLoadMore(boolean success);
}
