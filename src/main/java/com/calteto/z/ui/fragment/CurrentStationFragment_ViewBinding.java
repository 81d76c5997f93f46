/*
 * Connects a CurrentStationFragment to its inflated layout and undoes that in unbind. The
 * constructor fills twelve view fields, looking each up by id and casting it to its expected type,
 * and sets debouncing click listeners that call the fragment's @OnClick handlers. Five views
 * (play, equalizer, timer, record, favorite) are both fields and click targets, while site,
 * notice, share and search only get listeners. The nine clickable views are also held here, so
 * unbind can clear their listeners after nulling the fragment's fields. A second unbind throws.
 */
package com.calteto.z.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class CurrentStationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * cleared.
   */
  private CurrentStationFragment target;

  /**
   * Kept only for unbind. The listeners capture the constructor's target parameter, so they keep
   * calling the fragment until they are removed.
   */
  private View playView;
  private View equalizerView;
  private View timerView;
  private View recordView;
  private View favoriteView;
  private View siteView;
  private View noticeView;
  private View shareView;
  private View searchView;

  public CurrentStationFragment_ViewBinding(CurrentStationFragment target, View source) {
    this.target = target;

    // The volume SeekBar gets no listener here; the fragment attaches its own in initVolume, and
    // unbind leaves that listener in place.
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", SeekBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.geo = Utils.findRequiredViewAsType(source, R.id.geo, "field 'geo'", TextView.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", TextView.class);
    target.bitrate = Utils.findRequiredViewAsType(source, R.id.bitrate, "field 'bitrate'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.track, "field 'track'", TextView.class);
    View view;
    // Looked up once and then cast, so the same view instance serves as the play field and as the
    // owner of the listener.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClickPlay'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.equalizer, "field 'equalizer' and method 'onClickEqualizer'");
    target.equalizer = Utils.castView(view, R.id.equalizer, "field 'equalizer'", ImageView.class);
    equalizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEqualizer();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer, "field 'timer' and method 'onClickTimer'");
    target.timer = Utils.castView(view, R.id.timer, "field 'timer'", ImageView.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimer();
      }
    });
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onClickRecord'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favorite' and method 'onClickFavorite'");
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", ImageView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavorite();
      }
    });
    // These four views have no field in the fragment, so the description names only the handler.
    view = Utils.findRequiredView(source, R.id.site, "method 'onClickSite'");
    siteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.notice, "method 'onClickNotice'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    CurrentStationFragment target = this.target;
    // Guards against a second call; target is nulled before anything else so this check trips next
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these fields sees null.
    target.volume = null;
    target.name = null;
    target.geo = null;
    target.genre = null;
    target.bitrate = null;
    target.image = null;
    target.track = null;
    target.play = null;
    target.equalizer = null;
    target.timer = null;
    target.record = null;
    target.favorite = null;

    // Each listener is removed so clicks made after unbind no longer reach the fragment.
    playView.setOnClickListener(null);
    playView = null;
    equalizerView.setOnClickListener(null);
    equalizerView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    siteView.setOnClickListener(null);
    siteView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
