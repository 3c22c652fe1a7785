/*
 * Full-screen wallpaper viewer. It takes a WallpaperInfo from the launching intent and queues an
 * ImageCache task that reports back through a LargeImgHandler. Meanwhile it starts a reward video
 * ad load and spins a loading indicator. Both buttons share one counter in user preferences. When
 * a click lands on a multiple of the configured interval and the ad has loaded, the ad runs with a
 * callback that finishes the action. Otherwise the screen sets the wallpaper or saves the file
 * straight away. path and bitmap are read and written through static accessors by the handler and
 * callbacks.
 */
package com.brivaza.mingxingbizhi.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util.AppUtilKt;
import app.register.listener.RewardVideoLoadCallback;
import app.register.listener.LargeImgCloseListener;
import app.register.listener.RewardInteractionCallback;
import app.register.listener.RewardInteractionSaveCallback;
import app.register.listener.LargeImgHandler;
import app.wallpaper.model.WallpaperInfo;
import app.image.loader.AppContext;
import app.image.loader.LoadWithHandlerTask;
import app.image.loader.ImageCache;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

public class LargeImgViewPager extends Activity implements View.OnClickListener {
    //要显示的图片
    public ImageView largeImg;
    //获取图片后保存在本地的路径
    public String path;
    //可回退的顶栏
    public TopBarView topBar;
    //设置壁纸的按钮
    public Button setWallpaperBtn;
    //加载原图壁纸的按钮
    public Button loadWallpaperBtn;
    //传递过来的壁纸信息内容
    public WallpaperInfo wallpaperInfo;
    //异步加载完毕后得到的大图
    public Bitmap bitmap;
    /**
     * editor is taken once from prefs and reused for every click's counter update.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public int useAdNum;
    public int adSetNum;
    public String adId;
    public RewardVideoAd rewardAd;
    /**
     * Starts false, so clicks go straight to the direct action until the value is changed to true.
     */
    public Boolean adLoaded=false;
    public ImageView loadAnim;
    public ObjectAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_img_view_pager);
        largeImg = findViewById(R.id.large_img_view);
        topBar = findViewById(R.id.large_img_view_top_bar);
        setWallpaperBtn = findViewById(R.id.large_img_view_set_wallpager_btn);
        loadWallpaperBtn = findViewById(R.id.large_img_view_load_wallpager_btn);
        loadAnim=findViewById(R.id.load_anim_iv);

        //接收图片信息
        wallpaperInfo = getIntent().getParcelableExtra("WallpagerInfo");

        prefs=AppContext.getUserPreferences(this);
        editor=prefs.edit();
        // An empty string is stored when no ad_id preference exists.
        adId=prefs.getString("ad_id","");

        //加载图片
        ImageCache mCache=ImageCache.createDefault();
        System.out.println("----->加载图片");
        // The handler passed here is the field initializer declared below. Field initializers run
        // when the instance is built, before onCreate, so it is not null.
        mCache.addTask(new LoadWithHandlerTask(mCache, wallpaperInfo, handler));

        rewardAd=new RewardVideoAd();
        rewardAd.loadAd(adId,new RewardVideoLoadCallback(this));

        setWallpaperBtn.setOnClickListener(this);
        loadWallpaperBtn.setOnClickListener(this);

        // Rotates 0 to 180 and back to 0 degrees across 30000 ms, once, because no repeat count is
        // set.
        animator=ObjectAnimator.ofFloat(loadAnim,"rotation",0f,180f,0f);
        animator.setDuration(30000);
        animator.start();

        topBar.getBarReturnBtn().setOnClickListener(new LargeImgCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //可设置壁纸按钮
            case R.id.large_img_view_set_wallpager_btn:
                // Both counters are stored as strings and parsed here. A stored value that is not
                // numeric throws NumberFormatException.
                useAdNum=Integer.parseInt(prefs.getString("use_ad_num","0"));
                adSetNum=Integer.parseInt(prefs.getString("ad_num","0"));
                // The stored count goes up on every click, whether or not an ad is shown. The test
                // below uses the value read before this increment.
                editor.putString("use_ad_num",String.valueOf(useAdNum+1));
                editor.commit();
                Log.e("largeimg","------>use_num:"+useAdNum+"adSetNum:"+adSetNum+"isLoadedAD:"+adLoaded);
                // adSetNum != 0 guards the modulo. Example: with ad_num "3", reads of 3 and 6 pass
                // (3 % 3 == 0), while 0, 1, 2, 4 and 5 fall through to a direct set.
                if (adSetNum!=0&&useAdNum!=0&&useAdNum%adSetNum==0) {
                    if(adLoaded){
                        rewardAd.showAd(this,new RewardInteractionCallback(this));
                    }else {
                        // Even on an ad turn, if the ad has not loaded the wallpaper is applied at
                        // once, with no ad.
                        AppUtilKt.setWallpaperFromFile(this, path,AppContext.PROVIDER_AUTHORITY);
                    }
                }else{
                    AppUtilKt.setWallpaperFromFile(this, path,AppContext.PROVIDER_AUTHORITY);
                }
                break;
            //加载原图按钮
            case R.id.large_img_view_load_wallpager_btn:
                // Same counter and interval as the set button, so both buttons advance one shared
                // sequence.
                useAdNum=Integer.parseInt(prefs.getString("use_ad_num","0"));
                adSetNum=Integer.parseInt(prefs.getString("ad_num","0"));
                editor.putString("use_ad_num",String.valueOf(useAdNum+1));
                editor.commit();
                Log.e("largeimg","------>use_num:"+useAdNum+"adSetNum:"+adSetNum+"isLoadedAD:"+adLoaded);
                if (adSetNum!=0&&useAdNum!=0&&useAdNum%adSetNum==0) {
                    if(adLoaded){
                        rewardAd.showAd(this,new RewardInteractionSaveCallback(this));
                    }else {
                        // The saved file name is the real URL followed by ".jpg".
                        AppUtilKt.saveImageToGallery(path,wallpaperInfo.getRealUrl() + ".jpg");
                    }
                }else{
                    AppUtilKt.saveImageToGallery(path,wallpaperInfo.getRealUrl() + ".jpg");
                }
                break;
        }
    }

    /**
     * Declared below onCreate but created at construction, with this activity passed in.
     */
    public Handler handler =new LargeImgHandler(this);

    //以下静态方法供监听器访问本页面的数据
    public static String getPath(LargeImgViewPager p) {
        return p.path;
    }

    public static void setPath(LargeImgViewPager p, String path) {
        p.path = path;
    }

    public static Bitmap getBitmap(LargeImgViewPager p) {
        return p.bitmap;
    }

    public static void setBitmap(LargeImgViewPager p, Bitmap bitmap) {
        p.bitmap = bitmap;
    }

    public static ImageView getLargeImg(LargeImgViewPager p) {
        return p.largeImg;
    }

    public static WallpaperInfo getWallpaperInfo(LargeImgViewPager p) {
        return p.wallpaperInfo;
    }
}
