// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter: the listener a
// TwinklingRefreshLayout tells when a refresh or a load-more starts; both do nothing here.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
