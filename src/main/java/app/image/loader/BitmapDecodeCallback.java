/*
 * Downloads an image for a WallpaperInfo request and decodes it into a downsampled, recompressed
 * Bitmap for an ImageCache. The whole body is buffered in memory before decoding. The bitmap goes
 * into the caller's shared array, the memory cache and the thumbnail disk cache, and is then
 * delivered to the view through sendResult, keyed by the request url. Failures are only logged, so
 * no result is sent for them.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecodeCallback implements Callback {
    public final ImageCache loader;
    /**
     * One-element arrays act as out-parameters shared with the caller: index 0 holds the response
     * stream in one and the decoded bitmap in the other.
     */
    public final InputStream[] streams;
    public final BitmapFactory.Options options;
    public final Bitmap[] bitmaps;
    public final WallpaperInfo request;
    public final ImageView view;

    public BitmapDecodeCallback(ImageCache loader, InputStream[] streams, BitmapFactory.Options options, Bitmap[] bitmaps,
                                WallpaperInfo request, ImageView view) {
        this.loader = loader;
        this.streams = streams;
        this.options = options;
        this.bitmaps = bitmaps;
        this.request = request;
        this.view = view;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            streams[0] = response.body().byteStream();
            Log.e("------>onResponse","下载成功");
            if(streams[0]!=null){
                Log.e("------>is[0]不为空","");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte buffer[]=new byte[1024];
                int len=0;
                while((len=streams[0].read(buffer))!=-1){
                    out.write(buffer, 0, len);
                }
                byte[] data=out.toByteArray();
                options.inJustDecodeBounds = true;
                int reqSize = AppContext.getScreenWidth()/6;
                options.inSampleSize= AppUtilKt.calculateInSampleSize(options,reqSize,reqSize);
                options.inSampleSize=2;
                Log.e("------>图片缩放比例","opts.inSampleSize="+options.inSampleSize);
                options.inJustDecodeBounds = false;
                // inSampleSize is 2 at this point, so the decoder keeps every second pixel in each
                // dimension. For example, a 1080x1920 image decodes as 540x960, a quarter of the
                // memory.
                bitmaps[0] = BitmapFactory.decodeByteArray(data,0,data.length,options);
                bitmaps[0] = AppUtilKt.compressBitmap(bitmaps[0], 50);
                //add bitmap info to cache
                String path = request.getRealUrl();
                Bitmap bitmap = bitmaps[0];
                // An existing entry for the same real URL is kept rather than replaced, and a null
                // bitmap from a failed decode is never put in the memory cache.
                if (loader.getFromMemoryCache(path) == null) {
                    if (bitmap != null ) {
                        loader.memoryCache.put(path, bitmap);
                    }
                }
                loader.addToThumbnailDiskCache(path, bitmap);
                loader.sendResult(request.url, view, bitmaps[0]);
                out.close();
            }else{
                Log.e("------>is[0]为空","");
            }
        }else{
            Log.e("------>onResponse","失败");
        }
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("----->onFailure", e.getMessage());
    }
}
