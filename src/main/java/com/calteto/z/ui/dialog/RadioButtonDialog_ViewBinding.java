/*
 * Binds RadioButtonDialog's radioGroup field to the view with id radio_group inside a given root
 * view, or inside the dialog window's decor view when no root is passed. The lookup fails if that
 * view is missing or of the wrong type. unbind clears the field and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.calteto.z.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class RadioButtonDialog_ViewBinding implements Unbinder {
  private RadioButtonDialog target;

  public RadioButtonDialog_ViewBinding(RadioButtonDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadioButtonDialog_ViewBinding(RadioButtonDialog target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioButtonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
