/*
 * Background job that RegisterHandler starts after a successful registration; it uploads the first
 * saved star name for the account, tagged with slot "1".
 */
package app.register.listener;

import android.util.Log;

import app.util.AppUtilKt;

public class FirstStarNameTask implements Runnable {
    public final String starName;
    public final RegisterHandler handler;

    public FirstStarNameTask(RegisterHandler handler, String starName) {
        this.handler = handler;
        this.starName = starName;
    }

    @Override
    public void run() {
        AppUtilKt.uploadStarInfo(starName, handler.activity.getAccount(), "1");
        Log.e("注册成功", "---->设置第一个明星名字:");
    }
}
