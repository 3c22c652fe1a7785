/*
 * Opens LargeImgViewPager for one collected wallpaper when its thumbnail is tapped. The item is
 * passed as the "WallpagerInfo" extra.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import app.wallpaper.model.LocalWallpaperInfo;

import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;

public class ImageClickListener implements View.OnClickListener {
    private final int position;
    private final CollectionFragment.ImageAdapter adapter;

    public ImageClickListener(CollectionFragment.ImageAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is read from the adapter's list at click time, not at bind time. putExtra
        // accepts it only because LocalWallpaperInfo is Serializable or Parcelable.
        LocalWallpaperInfo data = adapter.items.get(position);
        Intent intent = new Intent();
        intent.putExtra("WallpagerInfo", data);
        // adapter.fragment is the CollectionFragment instance, so its host activity is the launch
        // context.
        intent.setClass(adapter.fragment.getActivity(), LargeImgViewPager.class);
        adapter.fragment.startActivity(intent);
    }
}
