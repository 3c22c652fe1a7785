package app.image.loader;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import e.K;
import e.e_2;
import e.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ApkDownloadCallback implements f_2 {
    public final Handler handler;

    public ApkDownloadCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(e_2 call, K response) {
        if(response.a()){
            //连接成功
            byte[] buffer = new byte[2048];
            String saveDir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/mxbz_download";
            File file=new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            InputStream is=null;
            FileOutputStream os=null;
            try {
                is=response.g.a();
                long fileLength=response.g.c();
                os=new FileOutputStream(new File(saveDir,"mxbz.apk"));
                long total=0;
                int len;
                while ((len=is.read(buffer))!=-1){
                    os.write(buffer,0,len);
                    total+=len;
                    int progress= (int) (total * 1.0f / fileLength * 100);
                    Log.e("下载APK","progress="+progress);
                    if(progress==100){
                        Message message=handler.obtainMessage();
                        message.what=Constants.STATE_SUCCESS;
                        handler.sendMessage(message);
                    }
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    if(is!=null)
                        is.close();
                    if(os!=null)
                        os.close();
                }catch (IOException io){}
            }
        }
    }

    @Override
    public void a(e_2 call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
