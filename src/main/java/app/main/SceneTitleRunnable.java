/*
 * Uploads a fixed set of values through AppUtilKt.uploadStarInfo, the same on every run; the
 * activity argument is not used.
 */
package app.main;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.main.MainActivity;

public class SceneTitleRunnable implements Runnable {
    public SceneTitleRunnable(MainActivity mainActivity) {
    }

    @Override
    public void run() {
        AppUtilKt.uploadStarInfo("唯美风景", "null", "1");
    }
}
