/*
 * Background job that RegisterHandler starts after a successful registration; it uploads the
 * second saved star name for the account, tagged with slot "2".
 */
package app.register.listener;

import android.util.Log;

import app.util.AppUtilKt;

public class SecondStarNameTask implements Runnable {
    public final String starName;
    public final RegisterHandler handler;

    public SecondStarNameTask(RegisterHandler handler, String starName) {
        this.handler = handler;
        this.starName = starName;
    }

    @Override
    public void run() {
        AppUtilKt.uploadStarInfo(starName, handler.activity.getAccount(), "2");
        Log.e("注册成功", "---->设置第二个明星名字:");
    }
}
