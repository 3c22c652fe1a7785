/*
 * Parcelable creator used as WallpaperInfo.CREATOR; it rebuilds instances through the Parcel
 * constructor and allocates typed arrays.
 */
package app.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WallpaperInfoCreator implements Parcelable.Creator<WallpaperInfo> {
    @Override
    public WallpaperInfo createFromParcel(Parcel in) {
        return new WallpaperInfo(in);
    }

    @Override
    public WallpaperInfo[] newArray(int size) {
        return new WallpaperInfo[size];
    }
}
