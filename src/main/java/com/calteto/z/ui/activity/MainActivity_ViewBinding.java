/*
 * Connects MainActivity's four view fields to their views by id, and routes clicks on disable_ads
 * to onClickDisableAds. The constructor does all the lookups at once, and unbind reverses them by
 * clearing the fields and the click listener.
 */
package com.calteto.z.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.calteto.z.R;
import com.calteto.z.ui.view.MainViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View disableAdsView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes this throw; the message names the field
    // being bound.
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", MainViewPager.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.disable_ads, "field 'disableAds' and method 'onClickDisableAds'");
    target.disableAds = Utils.castView(view, R.id.disable_ads, "field 'disableAds'", TextView.class);
    disableAdsView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // the purchase dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisableAds();
      }
    });
    target.bottomNavView = Utils.findRequiredViewAsType(source, R.id.bottom_nav_view_ex, "field 'bottomNavView'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.adViewContainer = null;
    target.disableAds = null;
    target.bottomNavView = null;

    disableAdsView.setOnClickListener(null);
    disableAdsView = null;
  }
}
