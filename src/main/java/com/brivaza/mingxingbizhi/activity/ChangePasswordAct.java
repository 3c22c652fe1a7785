/*
 * Password change screen that looks up its three password fields, submit button and top bar, then
 * hands itself to a submit listener, a close listener and a handler. The listeners and handler
 * reach the screen's widgets, preferences, handler and text slots through the static accessors.
 * Each accessor takes the activity instance as an argument, so all state stays per activity. The
 * three text fields start null and change only through the static setters.
 */
package com.brivaza.mingxingbizhi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.register.listener.ChangePasswordSubmitListener;
import app.register.listener.ChangePasswordHandler;
import app.register.listener.ChangePasswordCloseListener;
import app.image.loader.AppContext;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

public class ChangePasswordAct extends AppCompatActivity {

    public EditText oldPasswordEt;
    public EditText newPasswordEt;
    public EditText confirmNewPasswordEt;
    public Button submitBtn;
    public TopBarView topBar;
    /**
     * User preferences from AppContext, held here so the submit listener and handler can read them
     * through getSharedPreferences.
     */
    public SharedPreferences sharedPreferences;
    public Handler handler;
    /**
     * These three strings are not filled in by onCreate. Each stays null until its static setter
     * is called.
     */
    public String oldPasswordText;
    public String newPasswordText;
    public String confirmPasswordText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPasswordEt = findViewById(R.id.old_password_et);
        newPasswordEt = findViewById(R.id.new_password_et);
        confirmNewPasswordEt = findViewById(R.id.confirm_new_password_et);
        submitBtn = findViewById(R.id.change_pw_submit_btn);
        topBar = findViewById(R.id.change_password_top_bar);
        // Must run after setContentView and before the user can click, because listeners read it
        // through the static getter.
        sharedPreferences = AppContext.getUserPreferences(this);

        // The listener gets the activity itself and reads its input through the static accessors
        // below.
        submitBtn.setOnClickListener(new ChangePasswordSubmitListener(this));

        // Built here rather than in a field initializer, so getHandler returns null if it is
        // called before onCreate.
        handler=new ChangePasswordHandler(this);

        topBar.getBarReturnBtn().setOnClickListener(new ChangePasswordCloseListener(this));
    }

    //以下静态方法供监听器访问本页面的数据
    public static String getOldPasswordText(ChangePasswordAct act) {
        // Returns null until setOldPasswordText has run for this instance.
        return act.oldPasswordText;
    }

    public static void setOldPasswordText(ChangePasswordAct act, String oldPasswordText) {
        act.oldPasswordText = oldPasswordText;
    }

    public static String getNewPasswordText(ChangePasswordAct act) {
        return act.newPasswordText;
    }

    public static void setNewPasswordText(ChangePasswordAct act, String newPasswordText) {
        act.newPasswordText = newPasswordText;
    }

    public static String getConfirmPasswordText(ChangePasswordAct act) {
        return act.confirmPasswordText;
    }

    public static void setConfirmPasswordText(ChangePasswordAct act, String confirmPasswordText) {
        act.confirmPasswordText = confirmPasswordText;
    }

    /**
     * These getters return the views found in onCreate. Before that they are null.
     */
    public static EditText getOldPasswordEt(ChangePasswordAct act) {
        return act.oldPasswordEt;
    }

    public static EditText getNewPasswordEt(ChangePasswordAct act) {
        return act.newPasswordEt;
    }

    public static EditText getConfirmNewPasswordEt(ChangePasswordAct act) {
        return act.confirmNewPasswordEt;
    }

    public static SharedPreferences getSharedPreferences(ChangePasswordAct act) {
        return act.sharedPreferences;
    }

    public static Handler getHandler(ChangePasswordAct act) {
        return act.handler;
    }
}
