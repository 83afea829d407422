/*
 * Connects FaultListActivity's tips, refresh layout and list view fields to views found under a
 * root view, and clears them again. Each lookup is required, so a layout lacking one of the ids
 * throws while binding.
 */
package com.jalvania.tollinspection.function.fault;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.refreshView.PullToRefreshLayout;
import com.jalvania.tollinspection.tools.refreshView.PullableListView;

public class FaultListActivity_ViewBinding implements Unbinder {
  private FaultListActivity target;

  public FaultListActivity_ViewBinding(FaultListActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FaultListActivity_ViewBinding(FaultListActivity target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.refreshListview, "field 'listView'", PullableListView.class);
  }

  @Override
  public void unbind() {
    FaultListActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.pullToRefreshLayout = null;
    target.listView = null;
  }
}
