package com.calteto.z.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. Pages count from 0, the page
 * already shown, so the first onLoadMore passes page 1. A new request is made only after the
 * previous one has grown the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many rows may remain below the last visible one before the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * True while a page is requested and has not arrived yet.
     */
    private boolean mLoading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();

        // The requested page has arrived once the list is longer than before. An empty page
        // leaves it unchanged, so no further page is asked for.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount, view);
        }
    }

    /**
     * Starts counting again from page 0, for a list that is cleared and loaded anew.
     */
    public void resetState() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }
}
