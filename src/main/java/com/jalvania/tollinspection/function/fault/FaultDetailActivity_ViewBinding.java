/*
 * Connects FaultDetailActivity's view fields and submit click to the views found under a root
 * view, and detaches them again. The constructor looks up each required view by id, fills tips,
 * scrollView, handler and the three-item textViews list, and routes clicks on the submit view to
 * handlerPending. unbind nulls those fields and removes the click listener.
 */
package com.jalvania.tollinspection.function.fault;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;

public class FaultDetailActivity_ViewBinding implements Unbinder {
  private FaultDetailActivity target;

  private View submitView;

  public FaultDetailActivity_ViewBinding(FaultDetailActivity target) {
    // With no root given, views are searched from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FaultDetailActivity_ViewBinding(final FaultDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // findRequiredView throws IllegalStateException naming the field and method if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.submit, "field 'handler' and method 'handlerPending'");
    target.handler = Utils.castView(view, R.id.submit, "field 'handler'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks that come in too quickly after one another, so a
    // double tap opens only one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlerPending();
      }
    });
    // The list order (name, way, time) must match the indexes used by
    // FaultDetailActivity.loadDetail.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.way, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.time, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    FaultDetailActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.scrollView = null;
    target.handler = null;
    target.textViews = null;

    // Removing the listener keeps the view from calling back into the activity after unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
