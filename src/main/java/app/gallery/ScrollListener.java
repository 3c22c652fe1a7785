package app.gallery;

import androidx.core.widget.NestedScrollView;

public class ScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final StarWallpaperFragment fragment;
    public ScrollListener(StarWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Loads more only when scrollY equals the content height minus the viewport height, that is,
        // exactly at the bottom.
        if (scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())) {
            new Thread(new LoadMoreTask(this)).start();
        }
    }
}
