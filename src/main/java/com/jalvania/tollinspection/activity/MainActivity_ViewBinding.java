/*
 * Binds MainActivity's version and job-number labels and sends clicks from five buttons to
 * onMyClick through debouncing listeners. Views are looked up in the decor view unless another
 * source is given. Each clickable view is kept so unbind can detach its listener. unbind clears
 * the target's label fields and all listeners, and throws if the bindings were already cleared.
 */
package com.jalvania.tollinspection.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;
  private View viewSearchCar;
  private View viewPending;
  private View viewFault;
  private View viewClean;
  private View viewLogout;

  public MainActivity_ViewBinding(MainActivity target) {
    // Default source is the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // The two labels get fields only, no listeners.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.jobNumber = Utils.findRequiredViewAsType(source, R.id.username, "field 'jobNumber'", TextView.class);
    // Buttons are bound for their click only and get no field on the target.
    view = Utils.findRequiredView(source, R.id.searchCar, "method 'onMyClick'");
    viewSearchCar = view;
    // Debouncing drops rapid repeat clicks, so one tap opens one popup or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pending, "method 'onMyClick'");
    viewPending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fault, "method 'onMyClick'");
    viewFault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "method 'onMyClick'");
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onMyClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the cleanup, so a repeat call fails the check above.
    this.target = null;

    target.version = null;
    target.jobNumber = null;

    // Each listener is removed before its view reference is dropped.
    viewSearchCar.setOnClickListener(null);
    viewSearchCar = null;
    viewPending.setOnClickListener(null);
    viewPending = null;
    viewFault.setOnClickListener(null);
    viewFault = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
