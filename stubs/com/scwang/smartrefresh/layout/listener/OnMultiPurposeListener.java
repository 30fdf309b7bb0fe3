// Stand-in for SmartRefreshLayout 1.x (not served): the listener for every layout event.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {
}
