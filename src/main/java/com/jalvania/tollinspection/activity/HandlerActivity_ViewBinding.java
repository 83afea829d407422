/*
 * Wires HandlerActivity's annotated fields and its click handler to views found in a source view,
 * which is the activity's decor view by default. Each of the three clickable views gets a
 * debouncing listener that forwards to onSubmit. The two edit texts are collected into the edits
 * list in declaration order. unbind reverses this once, clearing the target's fields and
 * listeners, and throws if it is called again.
 */
package com.jalvania.tollinspection.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HandlerActivity_ViewBinding implements Unbinder {
  private HandlerActivity target;
  private View viewImage;
  private View viewDelete;
  private View viewNext;

  public HandlerActivity_ViewBinding(HandlerActivity target) {
    // Default source is the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HandlerActivity_ViewBinding(HandlerActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the method, for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.imgUserCarPicOne, "field 'imageView' and method 'onSubmit'");
    target.imageView = Utils.castView(view, R.id.imgUserCarPicOne, "field 'imageView'", SimpleDraweeView.class);
    // Kept so unbind can remove the listener later.
    viewImage = view;
    // Debouncing ignores rapid repeat clicks before calling onSubmit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUserCarPicOneDelete, "field 'deleteBtn' and method 'onSubmit'");
    target.deleteBtn = Utils.castView(view, R.id.imgUserCarPicOneDelete, "field 'deleteBtn'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit(clicked);
      }
    });
    // Next has no field, only a listener.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onSubmit'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit(clicked);
      }
    });
    // Plate comes first and colour second, matching HandlerActivity's use of edits.get(0) for the
    // plate.
    target.edits = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.edtTxtPlateNumber, "field 'edits'", EditText.class), Utils.findRequiredViewAsType(source, R.id.edtTxtNumberColor, "field 'edits'", EditText.class));
  }

  @Override
  public void unbind() {
    HandlerActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the cleanup, so any later call fails the check above.
    this.target = null;

    target.imageView = null;
    target.deleteBtn = null;
    target.edits = null;

    viewImage.setOnClickListener(null);
    viewImage = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
