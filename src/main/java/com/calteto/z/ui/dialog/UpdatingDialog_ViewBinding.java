/*
 * Finds the required message TextView in a source view and stores it in the dialog's field; the
 * one-argument constructor uses the dialog window's decor view as that source.
 */
package com.calteto.z.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class UpdatingDialog_ViewBinding implements Unbinder {
  private UpdatingDialog target;

  public UpdatingDialog_ViewBinding(UpdatingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatingDialog_ViewBinding(UpdatingDialog target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.message = null;
  }
}
