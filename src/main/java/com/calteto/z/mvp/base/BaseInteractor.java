/*
 * Base class holding the callback that subclasses use to deliver results of type T.
 */
package com.calteto.z.mvp.base;

/**
 * Base MVP interactor.
 */
public class BaseInteractor<T> {

    public BaseCallback<T> mCallback;

    public BaseInteractor(BaseCallback<T> callback) {
        this.mCallback = callback;
    }
}
