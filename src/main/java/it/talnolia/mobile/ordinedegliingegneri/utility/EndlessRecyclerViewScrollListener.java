package it.talnolia.mobile.ordinedegliingegneri.utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible item comes within visibleThreshold items of the
 * end of the list. Pages count from 0 (the first load, made by the screen), so the first call to
 * onLoadMore asks for page 1. A new request is made only after the list has grown, so a page that
 * brings nothing stops the paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so scrolls before the first page arrives ask for nothing; the first growth of
     * the list clears it.
     */
    private boolean loading = true;

    /**
     * Must be the layout manager of the observed RecyclerView.
     */
    private final LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();

        // The list shrank (e.g. it was cleared): start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // Only an empty list waits for a new first load; a shorter non-empty list keeps its
            // loading flag.
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With threshold 5 and 20 items, last visible 15 gives 20, not more than 20, so no load;
        // at position 16 page 1 is requested.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // Stays true until the item count grows, so further scrolls do not repeat the request;
            // a page with no items leaves it true.
            loading = true;
        }
    }

    /**
     * To be called when the list is emptied to load it again from page 0.
     */
    public void resetState() {
        // Call right after clearing the adapter, before the new first load.
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
