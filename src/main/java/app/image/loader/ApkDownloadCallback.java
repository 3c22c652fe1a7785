/*
 * Streams a successful HTTP response body into one fixed APK file under a folder on external
 * storage, then reports the result to a Handler. The handler gets STATE_SUCCESS only after the
 * file has been written, flushed and closed. A non-success status, an exception during the copy,
 * or a network failure each send STATE_FAILURE instead.
 */
package app.image.loader;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ApkDownloadCallback implements Callback {
    public final Handler handler;

    public ApkDownloadCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()){
            //连接成功
            byte[] buffer = new byte[2048];
            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // folder that cannot be made shows up later as an exception from the FileOutputStream.
            String saveDir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/mxbz_download";
            File file=new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            InputStream is=null;
            FileOutputStream os=null;
            try {
                is=response.body().byteStream();
                long fileLength=response.body().contentLength();
                // Every download writes to the same file name, so each new APK replaces the
                // previous one.
                os=new FileOutputStream(new File(saveDir,"mxbz.apk"));
                long total=0;
                int len;
                while ((len=is.read(buffer))!=-1){
                    os.write(buffer,0,len);
                    total+=len;
                    // Progress is a percentage of the reported length; for example, 512 of 2048
                    // bytes gives 0.25 * 100 = 25. It is only logged.
                    int progress= (int) (total * 1.0f / fileLength * 100);
                    Log.e("下载APK","progress="+progress);
                }
                os.flush();
                os.close();
                // 文件写完并关闭后才通知安装
                Message message=handler.obtainMessage();
                message.what=Constants.STATE_SUCCESS;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(Constants.STATE_FAILURE);
            }finally {
                try {
                    if(is!=null)
                        is.close();
                    if(os!=null)
                        os.close();
                }catch (IOException io){}
            }
        } else {
            handler.sendEmptyMessage(Constants.STATE_FAILURE);
        }
        // Runs after both branches, so the connection is released whether the download succeeded
        // or failed.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
        handler.sendEmptyMessage(Constants.STATE_FAILURE);
    }
}
