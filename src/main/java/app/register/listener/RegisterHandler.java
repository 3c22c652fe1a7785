/*
 * Turns registration result codes into UI effects for RegisterAct. RegisterCallback sends code 0
 * on failure and hands the server reply to dispatchStateCode together with this handler. Code 1
 * saves the login in the activity's SharedPreferences, starts one upload task per saved star name
 * and finishes the activity. Codes 4 to 7 each show an error toast, and any other code is ignored.
 */
package app.register.listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.RegisterAct;

public class RegisterHandler extends Handler {

    public final RegisterAct activity;

    public RegisterHandler(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String msgDetail = "";
        switch (msg.what) {
            case 0:
                msgDetail = "注册失败，请再提交一次！";
                break;
            case 1:
                // The stored password is passwordDigest of account and password rather than the
                // raw text, isLogined marks the user as signed in, and commit() writes
                // synchronously before the activity finishes.
                SharedPreferences.Editor editor = activity.getSharedPreferences().edit();
                editor.putString("account", activity.getAccount());
                editor.putString("password", AppUtilKt.passwordDigest(activity.getAccount(), activity.getPassword()));
                editor.putBoolean("isLogined", true);
                editor.commit();
                String firstStarNameStr = activity.getSharedPreferences().getString("firstSmallClassName", "");
                String secondStarNameStr = activity.getSharedPreferences().getString("secondSmallClassName", "");
                String thirdStarNameStr = activity.getSharedPreferences().getString("thirdSmallClassName", "");
                Log.e("注册成功", "firstStarNameStr:" + firstStarNameStr + "secondStarNameStr:" + secondStarNameStr + "thirdStarNameStr:" + thirdStarNameStr + "account:" + activity.getAccount());
                // Each star name slot is uploaded only when non-empty; a missing key reads as the
                // empty default and is skipped.
                if (!firstStarNameStr.isEmpty()) {
                    new Thread(new FirstStarNameTask(this, firstStarNameStr)).start();
                }
                if (!secondStarNameStr.isEmpty()) {
                    new Thread(new SecondStarNameTask(this, secondStarNameStr)).start();
                }
                if (!thirdStarNameStr.isEmpty()) {
                    new Thread(new ThirdStarNameTask(this, thirdStarNameStr)).start();
                }
                // Returning skips the toast below, since success has no message; the started tasks
                // keep this handler and its activity, so they can still read the account after
                // finish.
                activity.finish();
                return;
            case 7:
                msgDetail = "验证码错误，请输入正确的验证码！";
                break;
            case 6:
                msgDetail = "此邮箱已经注册，请更换邮箱地址！";
                break;
            case 5:
                msgDetail = "此手机号码已经注册，请更换号码！";
                break;
            case 4:
                msgDetail = "验证码已经超过十分钟，请重新发送验证码！";
                break;
            // Unknown codes, including 2 and 3, return here without a toast instead of showing an
            // empty message.
            default:
                return;
        }
        AppUtilKt.showShortToast(msgDetail);
    }
}
