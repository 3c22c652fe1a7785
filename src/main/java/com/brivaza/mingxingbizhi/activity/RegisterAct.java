/*
 * Registration screen that collects account, password, confirmation, mail and a mail code. It
 * wires listeners for the agreement check box, the register button, the send-code button and the
 * contract link, then creates a RegisterHandler. Unlike the other screens, it exposes its state
 * through instance getters and setters, which the listeners use to stage the entered values.
 * performRegister posts those values as a form to a given URL and passes the asynchronous response
 * to RegisterCallback.
 */
package com.brivaza.mingxingbizhi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.register.listener.AgreeCheckListener;
import app.register.listener.RegisterClickListener;
import app.register.listener.SendCodeClickListener;
import app.register.listener.ContractClickListener;
import app.register.listener.RegisterHandler;
import app.register.listener.CloseClickListener;
import app.register.listener.RegisterCallback;
import app.image.loader.AppContext;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RegisterAct extends AppCompatActivity {
    public EditText accountEt;
    public EditText passwordEt;
    public EditText confirmPasswordEt;
    public EditText checkCodeEt;
    public EditText mailEt;
    public Button registerBtn;
    public CheckBox agreeBox;
    public Button checkCodeBtn;
    public TextView checkContractBtn;
    public SharedPreferences sharedPreferences;
    /**
     * These input strings start null and are filled only through their setters.
     */
    public String password;
    public String confirmPassword;
    public String mail;
    public String checkCode;
    public String account;
    /**
     * Starts false. It changes only through setAgreed.
     */
    public Boolean agreed=false;
    public Handler handler;
    public TopBarView topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        accountEt = findViewById(R.id.register_account_et);
        passwordEt = findViewById(R.id.register_password_et);
        confirmPasswordEt = findViewById(R.id.confirm_register_password_et);
        checkCodeEt = findViewById(R.id.check_code_et);
        mailEt = findViewById(R.id.register_mail_et);
        registerBtn = findViewById(R.id.register_btn);
        checkCodeBtn = findViewById(R.id.check_code_btn);
        topBar = findViewById(R.id.register_top_bar);
        agreeBox = findViewById(R.id.agree_btn);
        checkContractBtn = findViewById(R.id.check_contract_jump_btn);
        // Created before the listeners are attached, so getSharedPreferences is non-null by the
        // time any of them can fire.
        sharedPreferences = AppContext.getUserPreferences(this);

        agreeBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
        registerBtn.setOnClickListener(new RegisterClickListener(this));
        checkCodeBtn.setOnClickListener(new SendCodeClickListener(this));
        checkContractBtn.setOnClickListener(new ContractClickListener(this));

        // Created after the listeners are attached. getHandler returns null before this line runs.
        handler=new RegisterHandler(this);

        topBar.getBarReturnBtn().setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 进行注册
     */
    public final void performRegister(String url,String account,String password,String mail,String checkCode){
        // Builds a new client for each call, so no connection pool or settings are shared between
        // requests.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The server gets four form fields, and the code is sent under the key check_code. The
        // confirmation password is not sent.
        FormBody formBody=new FormBody.Builder()
                .add("account",account)
                .add("password",password)
                .add("mail",mail)
                .add("check_code",checkCode)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once. OkHttp calls RegisterCallback later on a background thread, not
        // on the main thread.
        call.enqueue(new RegisterCallback(this));
    }

    public Boolean getAgreed() {
        return agreed;
    }

    public void setAgreed(Boolean agreed) {
        this.agreed = agreed;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public EditText getPasswordEt() {
        return passwordEt;
    }

    public EditText getConfirmPasswordEt() {
        return confirmPasswordEt;
    }

    public EditText getCheckCodeEt() {
        return checkCodeEt;
    }

    public EditText getMailEt() {
        return mailEt;
    }

    /**
     * Returns the preferences field set in onCreate, not the Activity's own
     * getSharedPreferences(String, int) lookup.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Handler getHandler() {
        return handler;
    }

}
