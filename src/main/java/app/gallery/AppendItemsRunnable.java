/*
 * Appends up to ten more images from the fragment's full list to its displayed list, then tells
 * the adapter which range was inserted. LocalImageFragment posts it with a short delay when
 * scrolling stops at the last item. Once every image is shown, a run adds nothing and reports an
 * empty range.
 */
package app.gallery;

public class AppendItemsRunnable implements Runnable {
    public final LocalImageFragment fragment;

    public AppendItemsRunnable(LocalImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (LocalImageFragment.getDisplayedImages(this.fragment) != null) {
            // The old size is the start of the inserted range; for example, with 20 shown of 25,
            // five are appended and the call is notifyItemRangeInserted(20, 5).
            int count = LocalImageFragment.getDisplayedImages(this.fragment).size();
            for (int i = 0; i < 10; ++i) {
                // The +1 on both sides cancels, so the test is displayed size < full size; the
                // next item is taken at index displayed size, which keeps both lists in the same
                // order.
                if ((LocalImageFragment.getAllImages(this.fragment) != null) && ((LocalImageFragment.getDisplayedImages(this.fragment).size() + 1) < (LocalImageFragment.getAllImages(this.fragment).size() + 1))) {
                    LocalImageFragment.getDisplayedImages(this.fragment).add(LocalImageFragment.getAllImages(this.fragment).get(LocalImageFragment.getDisplayedImages(this.fragment).size()));
                }
            }
            LocalImageFragment.getAdapter(this.fragment).notifyItemRangeInserted(count, LocalImageFragment.getDisplayedImages(this.fragment).size() - count);
        }
    }
}
