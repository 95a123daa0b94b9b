/*
 * Tracks the adapter's item count between scroll events to decide when to ask for the next page.
 * loading stays true from a request until the count grows, which keeps it to one request per page.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore(page) once when the list is scrolled near its end, and again only after the
 * list has grown. Pages count from 1.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String tag = "EndlessScrollListener: ";

    /** How many rows before the end the next page is asked for. */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true with a count of 0, so the first rows to appear are taken as the first page
     * instead of triggering a request.
     */
    private boolean loading = true;
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list was cleared or shrank: start counting again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // The page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example with 20 rows: a last visible position of 15 gives 15 + 5 = 20, which is not
        // above 20, so nothing happens; a last visible position of 16 gives 21 and asks for page
        // 1.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
