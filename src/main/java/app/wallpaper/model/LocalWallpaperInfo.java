package app.wallpaper.model;

public class LocalWallpaperInfo extends WallpaperInfo {
    public String localPath;

    public void setLocalPath(String localPath){
        this.localPath=localPath;
    }
}
