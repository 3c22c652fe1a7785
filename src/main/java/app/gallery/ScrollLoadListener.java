/*
 * Starts loading the next collection page when a list view's scroll state changes while its last
 * row is visible. The fragment's loading flag is set before the thread starts, and
 * LoadResultHandler clears it on success, so only one page request runs at a time.
 */
package app.gallery;

import android.widget.AbsListView;

public class ScrollLoadListener implements AbsListView.OnScrollListener {

    public final CollectionFragment fragment;

    public ScrollLoadListener(CollectionFragment collectionFragment) {
        this.fragment = collectionFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any state change counts, including settling to idle, as long as the last visible row is
        // the final one and no load is running.
        if ((absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) && !CollectionFragment.getLoading(fragment)) {
            CollectionFragment.setLoading(fragment, true);
            new Thread(new LoadNextPageRunnable(this)).start();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
