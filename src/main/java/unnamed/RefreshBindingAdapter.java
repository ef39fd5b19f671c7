/*
 * Data binding adapter that installs a refresh listener on a TwinklingRefreshLayout and forwards
 * each refresh and load-more event to its command.
 */
package unnamed;

import android.databinding.BindingAdapter;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 将下拉刷新和上拉加载更多分别绑定到一个 BindingCommand
 */

public class RefreshBindingAdapter {

  /**
   * With requireAll false, either attribute may be omitted and the missing command arrives as
   * null, hence the null checks.
   */
  @BindingAdapter(value = {
      "onRefreshCommand",
      "onLoadMoreCommand"
  },requireAll = false)
  public static void onRefreshAndLoadMoreCommand(TwinklingRefreshLayout layout, final BindingCommand refreshCommand, final BindingCommand loadMoreCommand) {

    layout.setOnRefreshListener(new RefreshListenerAdapter() {

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // The superclass handler runs first, then the command.
        super.onRefresh(refreshLayout);
        if (refreshCommand != null) {
          refreshCommand.execute();
        }
      }
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        if (loadMoreCommand != null) {
          loadMoreCommand.execute();
        }
      }
    });
  }
}
