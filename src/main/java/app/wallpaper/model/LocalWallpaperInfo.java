/*
 * Extends WallpaperInfo with a local file path, a hash and an id, and carries all of them through
 * a Parcel. The subclass writes and reads its own three strings after the superclass fields, so
 * both sides must keep one order: name, url, realUrl and thumb, then localPath, hash and id.
 */
package app.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalWallpaperInfo extends WallpaperInfo {
    public String localPath;
    public String hash;
    /**
     * The collection's paging id, sent as "id" to fetch the next page.
     */
    public String id;
    /**
     * Gives the subclass its own CREATOR, so unparcelling yields LocalWallpaperInfo instead of the
     * base type built by WallpaperInfoCreator.
     */
    public static final Parcelable.Creator<LocalWallpaperInfo> CREATOR = new Parcelable.Creator<LocalWallpaperInfo>() {
        @Override
        public LocalWallpaperInfo createFromParcel(Parcel in) {
            return new LocalWallpaperInfo(in);
        }

        @Override
        public LocalWallpaperInfo[] newArray(int size) {
            return new LocalWallpaperInfo[size];
        }
    };

    public LocalWallpaperInfo() {
    }

    public LocalWallpaperInfo(Parcel in) {
        super(in);
        localPath = in.readString();
        hash = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeString(hash);
        dest.writeString(id);
    }

    public void setLocalPath(String localPath){
        this.localPath=localPath;
    }

    public void setHash(String hash){
        this.hash=hash;
    }

    public void setId(String id){
        this.id=id;
    }
}
