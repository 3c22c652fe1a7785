/*
 * Turns result codes for a password change into feedback on the change-password screen. Codes 0
 * and 3 show a short toast. Code 1 signs the user out by blanking the stored credentials, then
 * closes the screen. Any other code is ignored.
 */
package app.register.listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;

public class ChangePasswordHandler extends Handler {

    private final ChangePasswordAct activity;

    public ChangePasswordHandler(ChangePasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        String text;
        int i = message.what;
        if (i == 0) {
            text = "修改密码失败，请再提交一次！";
        } else if (i == 1) {
            // commit() writes synchronously, so the cleared account, password and login flag are
            // saved before finish() runs.
            SharedPreferences.Editor preferencesEditor = ChangePasswordAct.getSharedPreferences(activity).edit();
            preferencesEditor.putString("account", "");
            preferencesEditor.putString("password", "");
            preferencesEditor.putBoolean("isLogined", false);
            preferencesEditor.commit();
            activity.finish();
            return;
        } else if (i == 3) {
            text = "旧密码错误，请修改后再提交！";
        } else {
            return;
        }
        AppUtilKt.showShortToast(text);
    }
}
