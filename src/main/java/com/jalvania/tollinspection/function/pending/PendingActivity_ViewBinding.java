/*
 * Connects PendingActivity to its layout by looking up the tips text, the refresh layout and the
 * list by id and assigning them to the activity's fields; no click listeners are set here. unbind
 * clears those fields once and throws if called again.
 */
package com.jalvania.tollinspection.function.pending;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.refreshView.PullToRefreshLayout;
import com.jalvania.tollinspection.tools.refreshView.PullableListView;

public class PendingActivity_ViewBinding implements Unbinder {

  private PendingActivity target;


  public PendingActivity_ViewBinding(PendingActivity activity) {
    // Searches the ids under the window's decor view, so the whole activity layout is the root.
    this(activity, activity.getWindow().getDecorView());
  }

  public PendingActivity_ViewBinding(PendingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or of another view
    // type.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.refreshListview, "field 'listView'", PullableListView.class);
  }

  @Override
  public void unbind() {
    PendingActivity target = this.target;
    // The null target marks that unbind already ran, so a second call throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tips = null;
    target.pullToRefreshLayout = null;
    target.listView = null;
  }
}
