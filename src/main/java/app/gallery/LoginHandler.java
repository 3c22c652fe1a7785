/*
 * Runs on the main thread and applies login results to the preferences and the login screen.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.AppUtilKt;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends Handler {
    private final LoginFragment fragment;

    public LoginHandler(LoginFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        // Code 1 stores the login. Code 0 records a logged-out state and reports a wrong account
        // or password. Code 4 only asks the user to try again later.
        switch (msg.what) {
            case 1:
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null) {
                    try {
                        if (jsonObject.length() > 0) {
                            //保存名字
                            String firstStarNameStr = jsonObject.getString("first_star_name");
                            String secondStarNameStr = jsonObject.getString("second_star_name");
                            String thirdStarNameStr = jsonObject.getString("third_star_name");
                            Log.e("login", "firstStarNameStr:" + firstStarNameStr + "secondStarNameStr:" + secondStarNameStr + "thirdStarNameStr:" + thirdStarNameStr);
                            fragment.getEditor().putString("firstSmallClassName", firstStarNameStr);
                            fragment.getEditor().putString("secondSmallClassName", secondStarNameStr);
                            fragment.getEditor().putString("thirdSmallClassName", thirdStarNameStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fragment.getEditor().putString("account", fragment.getAccount());
                // The password is saved as passwordDigest of account and password, not as the
                // typed text.
                fragment.getEditor().putString("password", AppUtilKt.passwordDigest(fragment.getAccount(), fragment.getPassword()));
                fragment.getEditor().putBoolean("isLogined", true);
                fragment.getEditor().commit();
                // The form fields are cleared only after commit.
                fragment.getAccountEdit().setText("");
                fragment.getPasswordEdit().setText("");
                fragment.updateLoginView(true);
                break;
            case 0:
                fragment.getEditor().putBoolean("isLogined", false);
                fragment.getEditor().commit();
                fragment.updateLoginView(false);
                AppUtilKt.showShortToast("账号或密码错误！");
                break;
            case 4:
                AppUtilKt.showShortToast("登录失败，请稍后再试！");
                break;
            default:
                break;
        }
    }
}
