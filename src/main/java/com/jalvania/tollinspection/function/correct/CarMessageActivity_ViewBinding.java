/*
 * Binds CarMessageActivity's annotated fields to views under a root view and wires the correcting
 * button to the activity's correcting method. The one-argument constructor uses the window's decor
 * view, so it needs the content view to be set first. unbind nulls every bound field and removes
 * the click listener, and can succeed only once.
 */
package com.jalvania.tollinspection.function.correct;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvania.tollinspection.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CarMessageActivity_ViewBinding implements Unbinder {
  private CarMessageActivity target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View correctingView;

  public CarMessageActivity_ViewBinding(CarMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarMessageActivity_ViewBinding(final CarMessageActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, naming the field in the message.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.correcting, "field 'correcting' and method 'correcting'");
    target.correcting = Utils.castView(view, R.id.correcting, "field 'correcting'", Button.class);
    correctingView = view;
    // The debouncing listener drops clicks that arrive right after another, so a quick double tap
    // opens HandlerActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.correcting(p0);
      }
    });
    target.isBlackList = Utils.findRequiredViewAsType(source, R.id.isBlackList, "field 'isBlackList'", ImageView.class);
    // List order sets the indexes the activity uses: 0 plate, 1 plate colour, 2 vehicle colour.
    target.edits = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edtTxtPlateNumber, "field 'edits'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.edtTxtNumberColor, "field 'edits'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.edtTxtCarColor, "field 'edits'", EditText.class));
    // Pictures one to four land at indexes 0 to 3.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.imgUserCarPicOne, "field 'imageViews'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.imgUserCarPicTwo, "field 'imageViews'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.imgUserCarPicThree, "field 'imageViews'", SimpleDraweeView.class),
        Utils.findRequiredViewAsType(source, R.id.imgUserCarPicFour, "field 'imageViews'", SimpleDraweeView.class));
  }

  @Override
  public void unbind() {
    CarMessageActivity target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.scrollView = null;
    target.correcting = null;
    target.isBlackList = null;
    target.edits = null;
    target.imageViews = null;

    // Removing the listener stops a late click from reaching an activity whose fields are now
    // null.
    correctingView.setOnClickListener(null);
    correctingView = null;
  }
}
