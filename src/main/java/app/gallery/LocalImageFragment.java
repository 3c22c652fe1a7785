/*
 * Shows the device's JPEG and PNG images in a three-column staggered grid, ten at a time.
 * loadPictures queries MediaStore into allImages and copies the first ten into displayedImages,
 * which the adapter reads by position. When scrolling stops with the last item visible, a delayed
 * AppendItemsRunnable copies ten more and reports the inserted range. Pull-to-refresh reruns the
 * query and resets the grid to the first ten. Static accessors let the helper classes in the
 * package reach the fields.
 */
package app.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.image.loader.ImageCache;
import app.wallpaper.model.WallpaperInfo;

import androidx.fragment.app.Fragment;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.MyStaggeredGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ImageAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Always a prefix of allImages in the same order, so the next image to show is allImages at
     * index displayedImages.size().
     */
    public List<WallpaperInfo> displayedImages;
    /**
     * Every existing file from the last query, or null when the query returned no rows or no
     * cursor.
     */
    public List<WallpaperInfo> allImages;

    /**
     * Binds displayedImages entries by position. onCreateView sets its listener to a
     * WallpaperActionListener, which both click classes cast to.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        public ItemActions listener;

        public ImageAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent with attachToRoot false, so the layout params come from
            // the RecyclerView and the RecyclerView attaches the view itself.
            return new ImageViewHolder(LayoutInflater.from(LocalImageFragment.this.getActivity()).inflate(R.layout.local_img_listview_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;

            WallpaperInfo cacheItem = LocalImageFragment.this.displayedImages.get(position);

            try {
                // The thumbnail is loaded through ImageCache; an IOException is only printed, and
                // the view keeps whatever image it had.
                ImageCache.createDefault().show(cacheItem, holder.thumbnail);
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("---->开始下载图片");

            holder.countText.setText(cacheItem.getName());

            // 设置各个子视图的点击事件
            holder.thumbnail.setOnClickListener(new ItemFavoriteClickListener(this, position, cacheItem));
            // Both listeners capture the position and item at bind time; a later rebind replaces
            // them, so they always match the bound row.
            holder.collectionBg.setOnClickListener(new ItemRemoveClickListener(this, position, cacheItem));

        }

        @Override
        public int getItemCount() {
            // Zero while displayedImages is null, so the grid shows nothing before the first load.
            return (LocalImageFragment.this.displayedImages != null) ? LocalImageFragment.this.displayedImages.size() : 0;
        }

        /**
         * Caches a row's views. Every new holder hides the collection background, so the remove
         * control never appears in this grid.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public LinearLayout collectionBg;
            public TextView countText;

            public ImageViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.local_wallpager_thumbnail);
                this.countText = view.findViewById(R.id.local_collection_number);
                this.collectionBg = view.findViewById(R.id.local_collection_bg);
                ImageView collectionBtn = view.findViewById(R.id.local_collection_btn);
                TextView clickPrompt = view.findViewById(R.id.local_click_prompt);
                this.collectionBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.tab_three_fragment, viewGroup, false);
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        this.recyclerView = view.findViewById(R.id.local_img_list);
        Log.e("--->onCreateView", "TabThreeFragment");
        this.refreshLayout.setOnRefreshListener(this);
        this.layoutManager = new MyStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);//瀑布流布局
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new ImageAdapter();
        // The listener is set before setAdapter, so the first binds already have a listener for
        // the click classes.
        this.adapter.listener = new WallpaperActionListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // Tracks the last visible position so that load-more fires when scrolling stops at the
        // end.
        this.recyclerView.addOnScrollListener(new ScrollListener());
        return view;
    }


    /**
     * loadPictures replaces both lists with new objects, so a full notifyDataSetChanged is needed;
     * the query runs synchronously, so the spinner can stop straight away.
     */
    @Override
    public void onRefresh() {
        loadPictures();
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.setRefreshing(false);
    }


    @Override
    public void onCreate(Bundle bundle) {

        // Images are queried here, before any view exists; the adapter created in onCreateView
        // then reads the lists already filled.
        super.onCreate(bundle);
        ImageCache.createDefault();
        loadPictures();
    }

    /**
     * Queries the phone's pictures again and shows the first ten.
     */
    public final void loadPictures() {
        // Each call makes new lists rather than clearing the old ones.
        this.displayedImages = new ArrayList<>();
        this.allImages = new ArrayList<>();

        // 获取系统图片列表
        Context context = this.getActivity();
        List<WallpaperInfo> systemPictures = new ArrayList<>();
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; // 所有图片
        ContentResolver resolver = context.getContentResolver();
        // Only JPEG or PNG rows; sorting by date_modified with no direction is ascending, so the
        // oldest images come first.
        Cursor cursor = resolver.query(
                localUri,
                null,
                "mime_type=? or mime_type=?",
                new String[]{"image/jpeg", "image/png"},
                "date_modified"
        );
        // No cursor or no rows makes allImages null, which leaves displayedImages empty.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Log.e("getSystemPhotoList", "--->" + path);
                File pictureFile = new File(path);
                // Rows whose file is gone from disk are skipped.
                if (pictureFile.exists()) {
                    WallpaperInfo cacheItem = new WallpaperInfo(null, path);
                    systemPictures.add(cacheItem);
                }
            }
        } else {
            systemPictures = null;
        }
        // The cursor is closed on both paths, after all rows are read.
        if (cursor != null) cursor.close();
        this.allImages = systemPictures;

        // 显示开始图片
        if (allImages != null) {
            // Copies the first ten, or all of them if there are fewer; with 4 images all 4 show,
            // and with 25 images indexes 0 to 9 show.
            for (int i = 0; i < 10; i++) {
                if (i < allImages.size()) displayedImages.add(allImages.get(i));
            }
        }

    }


    /**
     * The Handler is tied to the calling thread's looper, which is the main thread for scroll
     * callbacks, so the append and the notify run there 100 ms later.
     */
    public final void scheduleLoadMore() {
        new Handler().postDelayed(new AppendItemsRunnable(this), 100);
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * The highest adapter position visible in any column, updated on every scroll.
         */
        public int lastPosition = 0;

        public ScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // One last-visible position comes back per column; columns end at different rows, so
            // the maximum is taken.
            lastPosition = LocalImageFragment.findMaxIn(LocalImageFragment.this, layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Fires only when scrolling settles with the last item visible; for example, with 10
            // items and lastPosition 9, the load runs.
            if ((LocalImageFragment.getAdapter(LocalImageFragment.this) != null) && (newState == RecyclerView.SCROLL_STATE_IDLE) && (lastPosition + 1) == getAdapter(LocalImageFragment.this).getItemCount()) {
                LocalImageFragment.triggerLoadMore(LocalImageFragment.this);
            }
        }
    }

    public static void triggerLoadMore(LocalImageFragment fragment) {
        fragment.scheduleLoadMore();
    }

    /**
     * Needs a non-empty array; for example, {7, 9, 8} gives 9. Empty columns report NO_POSITION
     * (-1), which loses to any real position.
     */
    public final int findMax(int[] positions) {
        int max = positions[0];
        for (int position : positions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    public static int findMaxIn(LocalImageFragment fragment, int[] positions) {

        return fragment.findMax(positions);
    }

    public static ImageAdapter getAdapter(LocalImageFragment fragment) {

        return fragment.adapter;
    }

    public static List getDisplayedImages(LocalImageFragment fragment) {

        return fragment.displayedImages;
    }

    public static List getAllImages(LocalImageFragment fragment) {

        return fragment.allImages;
    }

    public static StaggeredGridLayoutManager getLayoutManager(LocalImageFragment fragment) {

        return fragment.layoutManager;
    }

    /**
     * The two callbacks the adapter's listener receives: a thumbnail tap goes to
     * onSetWallpaperClick, and a tap on the collection background goes to onItemClick.
     */
    public interface ItemActions {
        void onItemClick(int position, WallpaperInfo wallpaperInfo);

        void onSetWallpaperClick(int position, WallpaperInfo wallpaperInfo);
    }
}
