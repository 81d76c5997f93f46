/*
 * Connects EqualizerActivity to its layout: it finds each required view, casts it into the
 * activity's fields, and hooks the switch, both spinners and three buttons to the activity's
 * handler methods. Spinner selections forward only the spinner and position, and switch changes
 * forward the button and its new state. Each view given a listener is also kept in a field here so
 * unbind can detach it, and unbind clears the activity's fields too.
 */
package com.calteto.z.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class EqualizerActivity_ViewBinding implements Unbinder {
  private EqualizerActivity target;

  private View view2131361971;

  private View view2131362140;

  private View view2131362154;

  private View view2131361880;

  private View view2131362141;

  private View view2131362111;

  public EqualizerActivity_ViewBinding(EqualizerActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding; a
    // required view that is missing makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  public EqualizerActivity_ViewBinding(final EqualizerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.enabled, "field 'enabled' and method 'onSwitchEnabled'");
    target.enabled = Utils.castView(view, R.id.enabled, "field 'enabled'", SwitchCompat.class);
    view2131361971 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchEnabled(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset, "field 'preset' and method 'onItemSelectedPreset'");
    target.preset = Utils.castView(view, R.id.preset, "field 'preset'", Spinner.class);
    view2131362140 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Casts the AdapterView to Spinner and passes the selected position; the row view and id
        // are dropped.
        target.onItemSelectedPreset(Utils.castParam(p0, "onItemSelected", 0, "onItemSelectedPreset", 0, Spinner.class), p2);
      }

      // Losing the selection runs no handler, so the activity keeps its last saved choice.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These bars get no listener here; the activity sets itself as their listener in its init
    // methods.
    target.band0 = Utils.findRequiredViewAsType(source, R.id.band_0, "field 'band0'", SeekBar.class);
    target.bassBoost = Utils.findRequiredViewAsType(source, R.id.bass_boost, "field 'bassBoost'", SeekBar.class);
    target.virtualizer = Utils.findRequiredViewAsType(source, R.id.virtualizer, "field 'virtualizer'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.reverberation, "field 'reverberation' and method 'onItemSelectedReverberation'");
    target.reverberation = Utils.castView(view, R.id.reverberation, "field 'reverberation'", Spinner.class);
    view2131362154 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelectedReverberation(Utils.castParam(p0, "onItemSelected", 0, "onItemSelectedReverberation", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view2131361880 = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_preset, "method 'onClickPreviousPreset'");
    view2131362141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPreviousPreset();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_preset, "method 'onClickNextPreset'");
    view2131362111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextPreset();
      }
    });
    Context context = source.getContext();
    // Resolves the accent color named by the activity's @BindColor field, using the source view's
    // context.
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, then the listeners are removed through the kept views so none of
    // them still calls into the activity.
    target.enabled = null;
    target.preset = null;
    target.band0 = null;
    target.bassBoost = null;
    target.virtualizer = null;
    target.reverberation = null;

    ((CompoundButton) view2131361971).setOnCheckedChangeListener(null);
    view2131361971 = null;
    ((AdapterView<?>) view2131362140).setOnItemSelectedListener(null);
    view2131362140 = null;
    ((AdapterView<?>) view2131362154).setOnItemSelectedListener(null);
    view2131362154 = null;
    view2131361880.setOnClickListener(null);
    view2131361880 = null;
    view2131362141.setOnClickListener(null);
    view2131362141 = null;
    view2131362111.setOnClickListener(null);
    view2131362111 = null;
  }
}
