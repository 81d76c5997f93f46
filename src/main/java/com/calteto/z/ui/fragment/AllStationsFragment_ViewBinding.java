/*
 * Binds the five filter ImageViews of an AllStationsFragment from a source view and routes each
 * one's click to the matching handler, after the base class binding has handled the shared views.
 * Each clickable view is also kept in its own field, so unbind can detach its listener after the
 * fragment's fields have been nulled. unbind clears the fields, removes the listeners, then calls
 * the base unbind, and it throws IllegalStateException if called a second time.
 */
package com.calteto.z.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.z.R;

public class AllStationsFragment_ViewBinding extends BaseStationsFragment_ViewBinding {
  private AllStationsFragment target;

  private View countryButtonView;
  private View cityButtonView;
  private View languageButtonView;
  private View genreButtonView;
  private View textButtonView;

  public AllStationsFragment_ViewBinding(final AllStationsFragment target, View source) {
    // The base binding runs first, so the shared list and player bar views are bound before the
    // filter views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the source, and the description string
    // names the field and method in that error; castView then requires the view to be an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.country_filter, "field 'countryFilter' and method 'onClickCountryFilter'");
    target.countryFilter = Utils.castView(view, R.id.country_filter, "field 'countryFilter'", ImageView.class);
    // Stored separately because unbind nulls target.countryFilter before it removes this listener.
    countryButtonView = view;
    // target is final so the anonymous listener can call the handler; each click goes through
    // DebouncingOnClickListener before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountryFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.city_filter, "field 'cityFilter' and method 'onClickCityFilter'");
    target.cityFilter = Utils.castView(view, R.id.city_filter, "field 'cityFilter'", ImageView.class);
    cityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCityFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_filter, "field 'languageFilter' and method 'onClickLanguageFilter'");
    target.languageFilter = Utils.castView(view, R.id.language_filter, "field 'languageFilter'", ImageView.class);
    languageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguageFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.genre_filter, "field 'genreFilter' and method 'onClickGenreFilter'");
    target.genreFilter = Utils.castView(view, R.id.genre_filter, "field 'genreFilter'", ImageView.class);
    genreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGenreFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_filter, "field 'textFilter' and method 'onClickTextFilter'");
    target.textFilter = Utils.castView(view, R.id.text_filter, "field 'textFilter'", ImageView.class);
    textButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTextFilter();
      }
    });
  }

  @Override
  public void unbind() {
    AllStationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.countryFilter = null;
    target.cityFilter = null;
    target.languageFilter = null;
    target.genreFilter = null;
    target.textFilter = null;

    // Listeners are removed through the saved views because the fragment's fields are already null
    // at this point.
    countryButtonView.setOnClickListener(null);
    countryButtonView = null;
    cityButtonView.setOnClickListener(null);
    cityButtonView = null;
    languageButtonView.setOnClickListener(null);
    languageButtonView = null;
    genreButtonView.setOnClickListener(null);
    genreButtonView = null;
    textButtonView.setOnClickListener(null);
    textButtonView = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
