/*
 * Two-step password reset screen. It finds its mail field, code field, new password fields, three
 * buttons and two layout sections, mailLayout and passwordLayout. The next button, the send-code
 * button and the confirm button each get their own listener built with this activity, and a
 * ForgotPasswordHandler is created after them. Listeners and the handler read and write the
 * screen's text slots and views through static accessors that take the activity as an argument.
 * This keeps the widget fields and the entered text in one place per activity instance.
 */
package com.brivaza.mingxingbizhi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.register.listener.ForgotPasswordVerifyListener;
import app.register.listener.SendMailCodeListener;
import app.register.listener.ResetPasswordSubmitListener;
import app.register.listener.ForgotPasswordHandler;
import app.register.listener.ForgotPasswordCloseListener;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

public class ForgotPasswordAct extends AppCompatActivity {

    public EditText newPasswordEt;
    public EditText confirmNewPasswordEt;
    public EditText checkCodeEt;
    public EditText mailEt;
    public Button nextBtn;
    public Button checkCodeBtn;
    public Button confirmBtn;
    /**
     * The two sections hold the mail-and-code inputs and the new-password inputs. Both are exposed
     * through static getters to the code outside this class.
     */
    public LinearLayout mailLayout;
    public LinearLayout passwordLayout;
    public TopBarView topBar;
    public Handler handler;
    public String newPasswordText;
    public String confirmPasswordText;
    public String mailText;
    /**
     * newPasswordText, confirmPasswordText, mailText and checkCodeText are not assigned in onCreate
     * and start null.
     */
    public String checkCodeText;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        newPasswordEt = findViewById(R.id.forgot_password_new_password_et);
        confirmNewPasswordEt = findViewById(R.id.confirm_forgot_password_new_password_et);
        checkCodeEt = findViewById(R.id.forgot_password_check_code_et);
        mailEt=findViewById(R.id.forgot_password_mail_et);
        nextBtn = findViewById(R.id.forgot_password_next_btn);
        checkCodeBtn = findViewById(R.id.forgot_password_check_code_btn);
        topBar = findViewById(R.id.forgot_password_top_bar);
        confirmBtn=findViewById(R.id.forgot_password_confirm_btn);
        mailLayout=findViewById(R.id.mail_layout);
        passwordLayout=findViewById(R.id.password_layout);

        // Each of the three buttons gets a separate listener. All of them receive this activity
        // and share its state through the static accessors.
        nextBtn.setOnClickListener(new ForgotPasswordVerifyListener(this));
        checkCodeBtn.setOnClickListener(new SendMailCodeListener(this));
        confirmBtn.setOnClickListener(new ResetPasswordSubmitListener(this));

        // Created after the listeners are set. getHandler returns null until onCreate reaches this
        // line.
        handler=new ForgotPasswordHandler(this);

        topBar.getBarReturnBtn().setOnClickListener(new ForgotPasswordCloseListener(this));
    }

    //以下静态方法供监听器访问本页面的数据
    public static String getCheckCodeText(ForgotPasswordAct act) {
        // Returns null until setCheckCodeText has been called for this instance.
        return act.checkCodeText;
    }

    public static void setCheckCodeText(ForgotPasswordAct act, String checkCodeText) {
        act.checkCodeText = checkCodeText;
    }

    public static String getMailText(ForgotPasswordAct act) {
        return act.mailText;
    }

    public static void setMailText(ForgotPasswordAct act, String mailText) {
        act.mailText = mailText;
    }

    public static String getNewPasswordText(ForgotPasswordAct act) {
        return act.newPasswordText;
    }

    public static void setNewPasswordText(ForgotPasswordAct act, String newPasswordText) {
        act.newPasswordText = newPasswordText;
    }

    public static String getConfirmPasswordText(ForgotPasswordAct act) {
        return act.confirmPasswordText;
    }

    public static void setConfirmPasswordText(ForgotPasswordAct act, String confirmPasswordText) {
        act.confirmPasswordText = confirmPasswordText;
    }

    public static EditText getCheckCodeEt(ForgotPasswordAct act) {
        return act.checkCodeEt;
    }

    public static EditText getMailEt(ForgotPasswordAct act) {
        return act.mailEt;
    }

    public static EditText getNewPasswordEt(ForgotPasswordAct act) {
        return act.newPasswordEt;
    }

    public static EditText getConfirmNewPasswordEt(ForgotPasswordAct act) {
        return act.confirmNewPasswordEt;
    }

    public static Handler getHandler(ForgotPasswordAct act) {
        return act.handler;
    }

    /**
     * Returns the section found in onCreate, or null before it runs.
     */
    public static LinearLayout getMailLayout(ForgotPasswordAct act) {
        return act.mailLayout;
    }

    public static LinearLayout getPasswordLayout(ForgotPasswordAct act) {
        return act.passwordLayout;
    }

}
