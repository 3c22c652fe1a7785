/*
 * Downloads an image for a WallpaperInfo request, decodes it, and saves it as a full-quality JPEG
 * named after the request's real URL in an imgs folder on external storage. The body is buffered
 * in memory and decoded with the caller's options into the shared bitmap array. The handler
 * receives what 1 only if both the decode and the compress succeed, and 0 otherwise, including for
 * a non-success status or a network failure.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.wallpaper.model.WallpaperInfo;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapSaveCallback implements Callback {

    public final Handler handler;
    public final InputStream[] streams;
    public final WallpaperInfo request;
    public final Bitmap[] bitmaps;
    public final BitmapFactory.Options options;

    public BitmapSaveCallback(ImageCache loader, Handler handler, InputStream[] streams, WallpaperInfo request, Bitmap[] bitmaps, BitmapFactory.Options options) {
        this.handler = handler;
        this.streams = streams;
        this.request = request;
        this.bitmaps = bitmaps;
        this.options = options;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            streams[0] = response.body().byteStream();
            Log.e("------>onResponse", "下载成功");
            if (streams[0] != null) {
                Log.e("------>is[0]不为空", "");
                // 获取SD卡的路径
                String SDpath = Environment.getExternalStorageDirectory().getPath() + "/imgs" ;
                File file = new File(SDpath);
                //如果该文件夹不存在，则进行创建
                if (!file.exists()) {
                    //创建文件夹
                    file.mkdir();
                }
                String fileSD = SDpath + "/" + request.getRealUrl() +".jpg";
                // The target file is opened before the body is read, so it exists even if decoding
                // fails. The finally block removes it in that case.
                FileOutputStream fos = new FileOutputStream(fileSD);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte buffer[]=new byte[1024];
                int len=0;
                //发送消息: 1 once the image is saved, else 0
                Message message = Message.obtain();
                try {
                    while((len=streams[0].read(buffer))!=-1){
                        out.write(buffer, 0, len);
                    }
                    byte[] data=out.toByteArray();
                    bitmaps[0] = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // A body that is no image decodes to null.
                    if (bitmaps[0] != null && bitmaps[0].compress(Bitmap.CompressFormat.JPEG,100,fos)) {
                        message.what = 1;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // All three streams are closed before the message is sent, so when what is 1
                    // the handler sees a complete file.
                    out.close();fos.close();streams[0].close();
                    // No half-written image is left behind.
                    if (message.what != 1) new File(fileSD).delete();
                }
                handler.sendMessage(message);

            } else {
                Log.e("------>is[0]为空", "");
            }
        } else {
            Log.e("------>onResponse", "失败");
            response.close();
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("----->onFailure", e.getMessage());
        //发送消息
        Message message = Message.obtain();
        message.what = 0;
        handler.sendMessage(message);
    }
}
