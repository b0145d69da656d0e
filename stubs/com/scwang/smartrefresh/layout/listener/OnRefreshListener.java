/* Stand-in for the SmartRefreshLayout library's OnRefreshListener (not served by any reachable
 * registry). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
