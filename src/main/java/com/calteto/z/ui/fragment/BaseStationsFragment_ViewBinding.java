/*
 * Connects a BaseStationsFragment to its inflated layout and later disconnects it. The constructor
 * finds each required view by id, stores typed references in the fragment's fields, and gives the
 * clickable views debouncing listeners that call the fragment's handlers. Butter Knife's lookup
 * throws when an id is missing from the layout. The views that carry listeners are also kept here,
 * because unbind needs them to remove those listeners. unbind may run once per binding, and a
 * second call throws.
 */
package com.calteto.z.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class BaseStationsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private BaseStationsFragment target;

  private View playView;
  private View favoriteView;
  private View nextView;
  private View stationTrackView;

  public BaseStationsFragment_ViewBinding(BaseStationsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noResults = Utils.findRequiredViewAsType(source, R.id.no_results, "field 'noResults'", TextView.class);
    View view;
    // The view is found once and then cast, so the same instance becomes both the play field and
    // the owner of the listener; the quoted text only appears in lookup error messages.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClickPlay'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playView = view;
    // The listeners capture the constructor's target parameter, not this field, so clearing the
    // field alone would not stop clicks from reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.track, "field 'track'", TextView.class);
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favorite' and method 'onClickFavorite'");
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", ImageView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    // next only gets a click handler. The fragment keeps no field for it. station_name, already
    // bound as a field, gets onClickStationTrack.
    view = Utils.findRequiredView(source, R.id.next, "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.station_name, "method 'onClickStationTrack'");
    // This is the same view instance as target.stationName, so unbind nulls the field and clears
    // this listener as two separate steps.
    stationTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStationTrack();
      }
    });
  }

  @Override
  public void unbind() {
    BaseStationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind call trips the check above.
    this.target = null;

    target.recyclerView = null;
    target.noResults = null;
    target.play = null;
    target.stationName = null;
    target.track = null;
    target.favorite = null;

    // Each listener is detached so the views stop calling into the fragment once the binding is
    // gone.
    playView.setOnClickListener(null);
    playView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    stationTrackView.setOnClickListener(null);
    stationTrackView = null;
  }
}
