package app.wallpaper.model;

public class LocalWallpaperInfo extends WallpaperInfo {
    public String localPath;
    public String hash;
    /**
     * The collection's paging id, sent as "id" to fetch the next page.
     */
    public String id;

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
