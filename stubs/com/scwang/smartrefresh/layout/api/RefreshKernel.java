// Stand-in for SmartRefreshLayout 1.x (not served): the layout's handle given to a header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
