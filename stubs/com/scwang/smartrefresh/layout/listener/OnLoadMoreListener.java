/* Stand-in for the SmartRefreshLayout library's OnLoadMoreListener (not served by any reachable
 * registry). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
