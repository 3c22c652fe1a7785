package app.gallery;

import androidx.core.widget.NestedScrollView;

public class ScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final StarWallpaperFragment fragment;
    public ScrollListener(StarWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int i, int i1, int i2, int i3) {
        // Loads more only when i1 equals the content height minus the viewport height, that is,
        // exactly at the bottom.
        if (i1 == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())) {
            new Thread(new LoadMoreTask(this)).start();
        }
    }
}
