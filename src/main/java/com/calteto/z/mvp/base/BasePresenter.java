/*
 * Presenter base keeping a view reference between onAttach and onDetach, plus an interactor.
 */
package com.calteto.z.mvp.base;

/**
 * Base MVP presenter.
 */
public abstract class BasePresenter<V, I> {

    protected V mView;

    protected I mInteractor;

    protected BasePresenter() {
        // Runs inside the base constructor, before subclass field initializers, so initInteractor
        // must not depend on subclass fields.
        initInteractor();
    }

    public void onAttach(V view) {
        this.mView = view;
    }

    public void onDetach() {
        this.mView = null;
    }

    public abstract void initInteractor();
}
