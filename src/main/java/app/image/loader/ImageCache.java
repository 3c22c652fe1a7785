/*
 * Loads wallpaper bitmaps into ImageViews through a memory LruCache and two DiskLruCache stores,
 * one for thumbnails and one for locally decoded images. Lookups check memory and then disk on the
 * caller's thread. On a miss, the view gets a placeholder and a task object goes through addTask,
 * which queues it and posts a message to loadHandler; the dispatch thread started in the
 * constructor is given this instance. Results go back through sendResult to resultHandler, which
 * is created by whichever of loadImage or show runs first. Each disk cache opens asynchronously:
 * readers wait on its lock until the matching initializing flag clears, while writers skip a store
 * that is not open yet. downloadImage and downloadLargeImage enqueue OkHttp requests whose
 * callbacks receive this cache.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.brivaza.mingxingbizhi.R;

import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperImageHolder;
import app.wallpaper.model.WallpaperInfo;

import com.jakewharton.disklrucache.DiskLruCache;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageCache {

  /**
   * Defaults to LIFO, but the constructor always overwrites it with its argument.
   */
  public TaskOrder taskOrder = TaskOrder.LIFO;

  /**
   * Starts with zero permits, so addTask blocks on it while loadHandler is still null, until some
   * other code releases a permit.
   */
  public Semaphore poolReady = new Semaphore(0);

  public Thread dispatchThread;

  public ExecutorService executor;

  /**
   * The dispatch thread starts first, and each disk cache is opened on an AsyncTask, so both disk
   * caches may still be opening when the constructor returns.
   */
  public ImageCache(int nThreads, TaskOrder taskOrder) {
    this.dispatchThread = new LooperThread(this);
    this.dispatchThread.start();

    // Maximum memory the VM will attempt to use.
    final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    // Use 1/8th of the available memory for this memory cache.
    final int cacheSize = maxMemory/8;

    // maxMemory returns a long that is cast to int. A 256 MiB limit gives 268435456, and an eighth
    // of that is 33554432, counted in whatever units BitmapMemoryCache sizes entries by.
    this.memoryCache = new BitmapMemoryCache(this, cacheSize);

    // Both directories sit under the root chosen by getDiskCacheDir and are created here if
    // absent, before the open tasks run.
    File cacheDit = getDiskCacheDir(AppContext.getApplicationContext(), "thumbnails");
    File cacheLocalDit = getDiskCacheDir(AppContext.getApplicationContext(), "localImgs");

    Log.e("init", "--->磁盘缓存路径为：" + cacheDit.getAbsolutePath());

    if (!cacheDit.exists()) {
      cacheDit.mkdirs();
    }

    if (!cacheLocalDit.exists()) {
      cacheLocalDit.mkdirs();
    }

    // Until each task finishes, its initializing flag stays true and readers of that cache wait.
    new ThumbnailCacheTask().execute(cacheDit);
    new LocalCacheTask().execute(cacheLocalDit);

    this.executor = Executors.newFixedThreadPool(nThreads);
    this.taskQueue = new LinkedList<Runnable>();
    this.taskOrder = taskOrder;
    // Starts with one permit per pool thread.
    this.taskSemaphore = new Semaphore(nThreads);
  }

  public static ImageCache createDefault() {
    // Five worker threads, with tasks in FIFO order.
    return new ImageCache(5, TaskOrder.FIFO);
  }

  /**
   * A lock object used to prevent a reader to access the disk cache before it is fully initialized.
   */
  public final Object thumbnailLock = new Object();

  /**
   * Guards localDiskCache and localInitializing the way thumbnailLock guards the thumbnail cache.
   */
  public final Object localLock = new Object();

  public DiskLruCache thumbnailDiskCache;
  public DiskLruCache localDiskCache;

  /**
   * Indicates if the disk cache is initializing.
   */
  public boolean thumbnailInitializing = true;

  /**
   * Cleared by LocalCacheTask; the local readers wait while it is true.
   */
  public boolean localInitializing = true;

  public LruCache<String, Bitmap> memoryCache;

  public LinkedList<Runnable> taskQueue;

  public Semaphore taskSemaphore;

  /**
   * loadHandler receives the task notices sent by addTask; resultHandler receives the finished
   * bitmaps sent by sendResult.
   */
  public Handler loadHandler, resultHandler;


  /**
   * Opens the thumbnail disk cache on a background thread.
   */
  class ThumbnailCacheTask extends AsyncTask<File, Void, Void> {

    @Override
    public Void doInBackground(File... params) {

      synchronized (thumbnailLock) {
        File cacheDir = params[0];
        try {
          // Capped at 10 MiB (10485760 bytes) with one value per entry. The app version code is
          // the cache version, and DiskLruCache discards an existing cache whose journal has a
          // different version.
          thumbnailDiskCache = DiskLruCache.open(cacheDir, AppContext.getVersionCode(), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
          e.printStackTrace();
        }

        // Cleared even when open failed, so waiters wake up and find thumbnailDiskCache null
        // instead of blocking forever.
        thumbnailInitializing = false;
        thumbnailLock.notifyAll();
      }


      return null;
    }
  }

  class LocalCacheTask extends AsyncTask<File, Void, Void> {

    @Override
    public Void doInBackground(File... params) {

      synchronized (localLock) {
        File cacheDir = params[0];
        try {
          // Same as the thumbnail cache, but capped at 50 MiB (52428800 bytes).
          localDiskCache = DiskLruCache.open(cacheDir, AppContext.getVersionCode(), 1, 50 * 1024 * 1024);
        } catch (IOException e) {
          e.printStackTrace();
        }

        // Cleared on failure too; readers then see a null localDiskCache and return null.
        localInitializing = false;
        localLock.notifyAll();
      }


      return null;
    }
  }

  /**
   * The what code of each message that addTask sends to loadHandler.
   */
  private static final int HANDLER_TASK_COMING = 0x110;

  public static enum TaskOrder {
    FIFO, LIFO;
  }

  /**
   * Looks up getRealUrl first in memory, then in the thumbnail disk cache, blocking until that
   * cache has opened. A hit is sent through resultHandler; a miss shows a placeholder and queues a
   * DisplayTask carrying the download flag.
   */
  @SuppressLint("HandlerLeak")
  public void loadImage(WallpaperInfo wallpaperInfo, final ImageView imageView, boolean download) {
    // The tag holds url, not the real url used as the cache key; sendResult carries the same url
    // with the bitmap.
    imageView.setTag(wallpaperInfo.url);
    // Only the first caller's handler type is kept: if show ran first, loadImage reuses its
    // ImageRefreshHandler.
    if (resultHandler == null) {
      resultHandler = new ImageUpdateHandler(this);
    }
    String path =  wallpaperInfo.getRealUrl();
    // 从内存缓存中获取图片
    Bitmap bitmap = getFromMemoryCache(path);

    // 如果找不到, 到硬盘缓存中查找
    if (bitmap == null) {
      // Disk errors are printed and treated as a miss.
      try {
        bitmap = getFromThumbnailDiskCache(path);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (bitmap != null) {
      // 如果找到的话, 显示图片
      sendResult(wallpaperInfo.url, imageView, bitmap);
      System.out.println("----->获取缓存图片成功");
    } else {
      // 如果找不到, 加载图片
      System.out.println("----->加载图片");
      imageView.setImageResource(R.drawable.load_img_bg);
      addTask(new DisplayTask(this, download, wallpaperInfo, imageView));
    }
  }

  /**
   * Decodes the file at url with subsampling, compresses it and stores it in the local disk cache
   * under getRealUrl. When imageView is non-null it also sends the result to resultHandler, which
   * must already exist from an earlier loadImage or show call.
   */
  public void loadLocalImage(WallpaperInfo localWallpaperInfo, ImageView imageView) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(localWallpaperInfo.url);
      BitmapFactory.Options options = new BitmapFactory.Options();
      //仅获取图片的大小，而不是将整张图片载入在内存中
      options.inJustDecodeBounds = true;
      // decodeFile opens the path on its own, so fis is still at the start of the file for the
      // real decode below.
      BitmapFactory.decodeFile(localWallpaperInfo.url, options);

      //压缩图片到合适的比例值, 限制图片宽高
      int reqWidth = AppContext.getScreenWidth();
      Log.e("downloadImgByLocalPath", "--->reqWidth:" + reqWidth);
      // The target box is a third of the screen width plus 100 by the same plus 200; a
      // 1080-pixel-wide screen gives 460 by 560.
      options.inSampleSize = AppUtilKt.calculateInSampleSize(options, reqWidth / 3 + 100, reqWidth / 3 + 200);
      Log.e("downloadImgByLocalPath", "--->" + options.inSampleSize);
      // Must be reset here, or decodeStream would again read only the bounds and return a null
      // bitmap.
      options.inJustDecodeBounds = false;
      Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);

      if (null != bitmap) {
        // The compressed result, not the decoded bitmap, is both cached and displayed.
        Bitmap sendBitmap = AppUtilKt.compressBitmap(bitmap, 20);
        addToLocalDiskCache(localWallpaperInfo.getRealUrl(), sendBitmap);
        if (imageView != null) {
          sendResult(localWallpaperInfo.url, imageView, sendBitmap);
        }
      } else {
        Log.e("----->", "downloadImgFromLocalPath读取图片失败，bitmap为空");
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        // Closed in finally so the stream is released on every path, including a decode failure.
        if (null != fis) fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads only the local disk cache, never memory. If imageView is null, no tag or handler is set
   * and a hit goes nowhere, but a miss still queues a LoadIntoViewTask with the null view. An
   * IOException from the disk lookup reaches the caller.
   */
  @SuppressLint("HandlerLeak")
  public void show(final WallpaperInfo wallpaperInfo, final ImageView imageView) throws IOException {
    if (imageView != null) {
      imageView.setTag(wallpaperInfo.url);
      if (resultHandler == null) {
        resultHandler = new ImageRefreshHandler(this);
      }
    }
    Bitmap returnedBitmap = getFromLocalDiskCache(wallpaperInfo.getRealUrl());
    if (returnedBitmap != null) {
      if (imageView != null) {
        sendResult(wallpaperInfo.url, imageView, returnedBitmap);
      }
      System.out.println("----->获取缓存图片成功");
    } else {
      System.out.println("----->加载图片");
      addTask(new LoadIntoViewTask(this, wallpaperInfo, imageView));
    }
  }

  /**
   * Builds a GET for url and enqueues it, so the method returns before the response arrives, and
   * BitmapDecodeCallback handles the result. A malformed URL, or one HttpUrl.parse rejects by
   * returning null (such as a non-http scheme), ends in the catch, which only prints.
   */
  public void downloadImage(final WallpaperInfo wallpaperInfo, final ImageView imageView) {
    // Single-element arrays serve as mutable holders shared with the callback.
    final InputStream[] ins = {null};
    final Bitmap[] bitmap = {null};
    final BitmapFactory.Options options = new BitmapFactory.Options();
    try {
      String baseUrl = wallpaperInfo.url;
      URL imageUrl = new URL(baseUrl);

      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      OkHttpClient client = clientBuilder.build();
      HttpUrl httpUrl = HttpUrl.parse(imageUrl.toString());
      if (httpUrl == null) {
        throw new IllegalStateException("url == null");
      }
      // 发送请求
      final Call call = client.newCall(new Request.Builder().url(httpUrl).build());

      call.enqueue(new BitmapDecodeCallback(this, ins, options, bitmap, wallpaperInfo, imageView));
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("----->下载出现异常" + e.getMessage());
    } finally {
      try {
        if (ins[0] != null) {
          ins[0].close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Like downloadImage, but rewrites the path to the full image and passes the caller's handler to
   * BitmapSaveCallback.
   */
  public void downloadLargeImage(final WallpaperInfo wallpaperInfo, final Handler handler) {
    final InputStream[] ins = {null};
    final Bitmap[] bitmap = {null};
    final BitmapFactory.Options options = new BitmapFactory.Options();
    try {
      String baseUrl = wallpaperInfo.url;

      // String.replace swaps every occurrence, so .../thumbnail_img/a.jpg becomes .../image/a.jpg.
      if (baseUrl.contains("thumbnail_img")) {
        baseUrl = baseUrl.replace("thumbnail_img", "image");
      }

      URL url = new URL(baseUrl);

      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      OkHttpClient client = clientBuilder.build();
      HttpUrl httpUrl = HttpUrl.parse(url.toString());
      if (httpUrl == null) {
        throw new IllegalStateException("url == null");
      }
      // 发送请求
      final Call call = client.newCall(new Request.Builder().url(httpUrl).build());

      call.enqueue(new BitmapSaveCallback(this, handler, ins, wallpaperInfo, bitmap, options));
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("----->下载出现异常" + e.getMessage());
    } finally {
      try {
        if (ins[0] != null) {
          ins[0].close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uses the external cache directory when storage is mounted or not removable, and the internal
   * cache directory otherwise. Returns the root plus uniqueName, such as <root>/thumbnails,
   * without creating it.
   */
  public static File getDiskCacheDir(Context context, String uniqueName) {
    String cachePath;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return new File(cachePath + File.separator + uniqueName);
  }

  /**
   * Adds this bitmap to the cache.
   *
   * @param bitmap The newly downloaded bitmap.
   */
  public void addToThumbnailDiskCache(String key, Bitmap bitmap) throws IOException {

    // Does not wait for initialization: if the cache is not open yet, the bitmap is not stored.
    // Holding thumbnailLock serializes writes with reads.
    synchronized (thumbnailLock) {
      OutputStream out = null;
      ByteArrayOutputStream baos = null;
      try {
        if (thumbnailDiskCache != null) {

          // An existing entry is left as is, so the first bitmap stored for a key wins; the
          // snapshot is closed only to release it.
          DiskLruCache.Snapshot existing = thumbnailDiskCache.get(key);
          if (existing != null) existing.close();
          if (existing == null) {
            DiskLruCache.Editor editor = thumbnailDiskCache.edit(key);
            // edit returns null while another edit of the same key is open, and the write is then
            // skipped.
            if (editor != null) {
              Log.e("--->addToDiskCache", "存入磁盘缓存");
              out = editor.newOutputStream(0);
              baos = new ByteArrayOutputStream();
              if (null != bitmap) {
                // Encoded as JPEG at quality 100 into memory, then written and committed; a null
                // bitmap aborts the edit so no empty entry is left.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                out.write(baos.toByteArray());
                editor.commit();
              } else {
                Log.e("--->addToDiskCache", "bitmap为空");
                editor.abort();
              }
            }
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        // Streams are closed after the commit or abort, and close errors propagate as IOException.
        if (baos != null)
          baos.close();
        if (out != null)
          out.close();
      }
    }
  }

  /**
   * Follows the same write-once and skip-if-not-open rules on the local cache, but has no null
   * check, so bitmap must be non-null.
   */
  public void addToLocalDiskCache(String key, Bitmap bitmap) throws IOException {

    synchronized (localLock) {
      OutputStream out = null;
      ByteArrayOutputStream baos = null;
      try {
        if (localDiskCache != null) {

          DiskLruCache.Snapshot existing = localDiskCache.get(key);
          if (existing != null) existing.close();
          if (existing == null) {
            DiskLruCache.Editor editor = localDiskCache.edit(key);
            if (editor != null) {
              Log.e("--->addToDiskCache", "存入磁盘缓存");
              out = editor.newOutputStream(0);
              baos = new ByteArrayOutputStream();
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
              out.write(baos.toByteArray());
              editor.commit();
            }
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        if (baos != null)
          baos.close();
        if (out != null)
          out.close();
      }
    }
  }


  /**
   * Attempts to retrieve an image from the disk cache.
   *
   * @param key The URL of the desired image.
   * @return The image if it was written to disk or null.
   */
  public Bitmap getFromThumbnailDiskCache(String key) throws IOException {

    // wait releases thumbnailLock, which lets the opening task enter, clear the flag and call
    // notifyAll.
    synchronized (thumbnailLock) {
      // Wait for disk cache to initialize
      while (thumbnailInitializing) {
        // Interrupts are swallowed and the loop resumes, so only the cleared flag ends the wait.
        try {
          thumbnailLock.wait();
        } catch (InterruptedException e) {
        }
      }

      if (thumbnailDiskCache != null) {
        DiskLruCache.Snapshot snapshot = thumbnailDiskCache.get(key);
        if (snapshot != null) {
          // decodeStream returns null when the stored bytes are not a decodable image, and callers
          // treat that as a miss.
          Bitmap bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
          snapshot.close();
          Log.e("--->getFromDiskCache", "从磁盘取出");
          return bitmap;
        }
      }
      return null;
    }
  }

  /**
   * Uses the same wait-then-read logic as getFromThumbnailDiskCache, on the local cache and
   * localLock.
   */
  public Bitmap getFromLocalDiskCache(String key) throws IOException {

    synchronized (localLock) {
      // Wait for disk cache to initialize
      while (localInitializing) {
        try {
          localLock.wait();
        } catch (InterruptedException e) {
        }
      }

      if (localDiskCache != null) {
        DiskLruCache.Snapshot snapshot = localDiskCache.get(key);
        if (snapshot != null) {
          Bitmap bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
          snapshot.close();
          Log.e("--->getFromDiskCache", "从磁盘取出");
          return bitmap;
        }
      }
      return null;
    }
  }

  /**
   * 真正启动任务的方法
   */
  public final synchronized void addTask(Runnable runnable) {
    // Synchronized, so queue appends and the one-time wait for loadHandler happen one caller at a
    // time.
    taskQueue.add(runnable);
    // 调度线程可能还没有创建loadHandler, 这时等待它就绪
    try {
      // A permit is taken only while loadHandler is null; once it is set, later calls skip the
      // semaphore.
      if (loadHandler == null) {
        poolReady.acquire();
      }
    } catch (InterruptedException e) {
    }
    // Each queued task gets its own HANDLER_TASK_COMING message.
    loadHandler.sendEmptyMessage(HANDLER_TASK_COMING);
  }

  /**
   * Wraps the result in a WallpaperImageHolder on a pooled Message; resultHandler must be
   * non-null, as set by loadImage or show.
   */
  public final void sendResult(String path, ImageView imageView, Bitmap bitmap) {
    Message message = Message.obtain();

    WallpaperImageHolder imageHolder = new WallpaperImageHolder();
    imageHolder.bitmap = bitmap;
    imageHolder.path = path;
    imageHolder.imageView = imageView;
    message.obj = imageHolder;
    resultHandler.sendMessage(message);
  }

  /**
   * 从内存缓存中获取一个Bitmap
   */
  public Bitmap getFromMemoryCache(String key) {
    // android.util.LruCache.get throws on a null key, so a null key returns null here instead.
    if (key != null) {
      return memoryCache.get(key);
    }
    return null;
  }

}
