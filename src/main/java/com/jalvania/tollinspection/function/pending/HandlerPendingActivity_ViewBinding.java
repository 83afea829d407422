/*
 * Connects HandlerPendingActivity to its layout: it looks up the image, delete button, checkbox
 * and plate field by id, assigns them to the activity's fields, and routes clicks on the image,
 * the delete button and the next button to onMyClick. unbind reverses this once, clearing the
 * fields and detaching the click listeners; a second call throws.
 */
package com.jalvania.tollinspection.function.pending;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HandlerPendingActivity_ViewBinding implements Unbinder {

  private HandlerPendingActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View imageClickView;
  private View deleteClickView;
  private View nextClickView;


  public HandlerPendingActivity_ViewBinding(HandlerPendingActivity activity) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(activity, activity.getWindow().getDecorView());
  }

  public HandlerPendingActivity_ViewBinding(final HandlerPendingActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with an exception naming the field and method if the layout
    // lacks this id, so a missing view shows up when the screen opens rather than on first use.
    view = Utils.findRequiredView(source, R.id.imgUserCarPicOne, "field 'imageView' and method " +
            "'onMyClick'");
    target.imageView = Utils.castView(view, R.id.imgUserCarPicOne, "field 'imageView'", SimpleDraweeView
            .class);
    imageClickView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a fast
    // double tap does not open the camera or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.imgUserCarPicOneDelete, "field 'deleteBtn' and method " +
            "'onMyClick'");
    target.deleteBtn = Utils.castView(view, R.id.imgUserCarPicOneDelete, "field 'deleteBtn'", ImageView
            .class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });

    // The checkbox and plate field get no listener here; the activity attaches the checkbox
    // listener itself in onCreate.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox
            .class);

    target.numEdit = Utils.findRequiredViewAsType(source, R.id.edtTxtPlateNumber, "field " +
            "'numEdit'", EditText.class);

    // btnNext has no field in the activity; it is looked up only to route its click.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onMyClick'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HandlerPendingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.imageView = null;
    target.deleteBtn = null;
    target.checkBox = null;
    target.numEdit = null;

    // Detaching the listeners stops the views from holding the activity through the click
    // callbacks after unbind.
    imageClickView.setOnClickListener(null);
    imageClickView = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
