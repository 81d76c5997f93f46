/*
 * Fills TextFilterDialog's text field with the AppCompatEditText whose id is text under the given
 * root view, defaulting to the window's decor view. It also reads colorAccent from that root's
 * context. A missing or mistyped view makes the lookup fail. unbind nulls text but keeps
 * colorAccent, and a repeated unbind throws IllegalStateException.
 */
package com.calteto.z.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class TextFilterDialog_ViewBinding implements Unbinder {
  private TextFilterDialog target;

  @UiThread
  public TextFilterDialog_ViewBinding(TextFilterDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextFilterDialog_ViewBinding(TextFilterDialog target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", AppCompatEditText.class);
    target.colorAccent = ContextCompat.getColor(source.getContext(), R.color.colorAccent);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
