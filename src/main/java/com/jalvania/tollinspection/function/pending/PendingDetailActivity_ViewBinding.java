/*
 * Wires PendingDetailActivity's annotated fields to views found by id under a root view and routes
 * clicks on the submit button to its handler method; unbind undoes all of it.
 */
package com.jalvania.tollinspection.function.pending;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PendingDetailActivity_ViewBinding implements Unbinder
{
  private PendingDetailActivity target;
  
  private View handlerView;
  
  /**
   * Uses the window's decor view as the root, so the content layout must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  public PendingDetailActivity_ViewBinding(PendingDetailActivity activity)
  {
    this(activity, activity.getWindow().getDecorView());
  }
  
  public PendingDetailActivity_ViewBinding(final PendingDetailActivity target, View source)
  {
    this.target = target;
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The submit view is kept in handlerView so unbind can detach its listener later.
    View view = Utils.findRequiredView(source, R.id.submit, "field 'handler' and method 'handler'");
    target.handler = Utils.castView(view, R.id.submit, "field 'handler'", Button.class);
    handlerView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.handler(clicked);
      }
    });
    target.inLayout = Utils.findRequiredViewAsType(source, R.id.layout_in, "field 'inLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgUserCarPicOne, "field 'imageView'", SimpleDraweeView.class);
    // The list order is name, way, time, which PendingDetailActivity reads as indices 0, 1 and 2.
    target.textViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.way, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.time, "field 'textViews'", TextView.class));
  }
  
  @Override
  public void unbind()
  {
    PendingDetailActivity activity = target;
    // A second unbind throws rather than clearing the fields twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Every bound field and the click listener are cleared.
    target = null;
    activity.tips = null;
    activity.scrollView = null;
    activity.handler = null;
    activity.inLayout = null;
    activity.imageView = null;
    activity.textViews = null;
    handlerView.setOnClickListener(null);
    handlerView = null;
  }
}
