package com.calteto.z.mvp.base;

/**
 * Base MVP callback.
 */
public interface BaseCallback<T> {

    /**
     * Receives the result on success; onError carries no cause or data.
     */
    void onComplete(T result);

    void onError();
}
