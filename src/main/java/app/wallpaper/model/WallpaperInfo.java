/*
 * Parcelable description of one wallpaper: its name, url, thumbnail and a derived realUrl, rebuilt
 * from a Parcel by WallpaperInfoCreator. realUrl is not independent state, because getRealUrl
 * recomputes it as the md5 of url on every call. A value set directly or read from a Parcel
 * therefore survives only while url is null.
 */
package app.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.AppUtilKt;

public class WallpaperInfo implements Parcelable {
    public String name;
    public String url;
    public String thumb;
    public String realUrl;
    public static final Creator<WallpaperInfo> CREATOR = new WallpaperInfoCreator();

    public WallpaperInfo() {
    }

    public WallpaperInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
        realUrl = in.readString();
        thumb = in.readString();
    }

    public WallpaperInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * The saved copy of the large image is named after the md5 of the url, as BitmapSaveCallback
     * writes it.
     */
    public String getFileName() {
        return getRealUrl();
    }

    public String getRealUrl() {
        if (url != null) {
            // Overwrites any stored realUrl on every call; when url is null, the old value,
            // possibly null, is returned after an error log.
            realUrl = AppUtilKt.md5(url);
        } else {
            Log.e("--->WallpagerInfo", "url为空");
        }
        return realUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(realUrl);
        dest.writeString(thumb);
    }
}
