/*
 * Background job that RegisterHandler starts after a successful registration; it uploads the third
 * saved star name for the account, tagged with slot "3".
 */
package app.register.listener;

import android.util.Log;

import app.util.AppUtilKt;

public class ThirdStarNameTask implements Runnable {
    public final String starName;
    public final RegisterHandler handler;

    public ThirdStarNameTask(RegisterHandler handler, String starName) {
        this.handler = handler;
        this.starName = starName;
    }

    @Override
    public void run() {
        AppUtilKt.uploadStarInfo(starName, handler.activity.getAccount(), "3");
        Log.e("注册成功", "---->设置第三个明星名字:");
    }
}
