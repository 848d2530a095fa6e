/*
 * Scroll listener for the paged lists. A subclass supplies loadMoreItems, and reports its loading
 * and last-page state through the two flags.
 */
package com.example.edctelecom.user;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled to its last row, unless a page is loading or
 * the last page is shown.
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    /**
     * The list must already hold at least 5 rows before a further page is asked for; a shorter
     * list never triggers loadMoreItems.
     */
    public static final int PAGE_SIZE = 5;

    private final LinearLayoutManager layoutManager;

    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // onScrolled runs on every scroll step, so isLoading has to turn true inside
        // loadMoreItems, or the same page would be asked for again and again.
        if (!isLoading() && !isLastPage()) {
            // With 5 rows, 3 visible and the first visible at position 2, 3 + 2 >= 5 means the
            // last row is on screen. findFirstVisibleItemPosition gives -1 when nothing is laid
            // out, and the >= 0 test excludes that case.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
