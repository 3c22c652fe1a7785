/*
 * One fragment holds both the login form and the logged-in panel and shows one of them at a time.
 * Login state lives in the preferences from AppContext.getUserPreferences. onResume reads
 * "account" and "isLogined" from there and calls updateLoginView. onCreateView wires every button
 * to a listener class that gets this fragment. onCreate must have set sharedPreferences and
 * handler before onResume or any login reply arrives. A login runs doLogin, then LoginCallback,
 * then handler (a LoginHandler), which writes the preferences through the shared editor.
 */
package app.gallery;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.loader.AppContext;

import androidx.fragment.app.Fragment;

import com.brivaza.mingxingbizhi.Item.MyTabListItemView;
import com.brivaza.mingxingbizhi.R;

public class LoginFragment extends Fragment {

    /**
     * Refreshed from preferences on every resume, so a login or logout made elsewhere shows up
     * when the fragment comes back.
     */
    public Boolean isLogined;
    /**
     * Holds the stored account after onResume. LoginClickListener overwrites it with the typed
     * text, and updateLoginView shows it.
     */
    public String account;
    public String password;
    public SharedPreferences sharedPreferences;
    /**
     * One editor created in onCreate and shared by LoginHandler and LogoutClickListener. Each of
     * them finishes with commit, which writes synchronously.
     */
    public SharedPreferences.Editor editor;

    @Override
    public void onResume() {
        super.onResume();
        // An empty string stands for no stored account, and false for a logged-out user.
        account = sharedPreferences.getString("account", "");
        isLogined = sharedPreferences.getBoolean("isLogined", false);
        updateLoginView(isLogined);
    }

    public EditText accountEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public LinearLayout loginLayout;
    public TextView registerJump;
    public TextView forgotJump;
    public LinearLayout myLayout;
    public Button exitButton;
    public MyTabListItemView changePasswordItem;
    public MyTabListItemView setStarNameItem;
    public TextView accountShow;
    public CheckBox agreeCheck;
    public TextView contractJump;
    public Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    //是否同意协议
    public Boolean agreed = false;

    public Boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(Boolean agreed) {
        this.agreed = agreed;
    }

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_four_fragment, container, false);
        accountEdit = v.findViewById(R.id.account_et);
        passwordEdit = v.findViewById(R.id.password_et);
        loginButton = v.findViewById(R.id.login_btn);
        loginLayout = v.findViewById(R.id.login_layout);
        registerJump = v.findViewById(R.id.register_jump_btn);
        forgotJump = v.findViewById(R.id.forgot_password_jump_btn);
        myLayout = v.findViewById(R.id.my_layout);
        exitButton = v.findViewById(R.id.exit_btn);
        changePasswordItem = v.findViewById(R.id.change_password_item);
        setStarNameItem = v.findViewById(R.id.set_star_name_item);
        accountShow = v.findViewById(R.id.account_show_tv);
        TextView starNameShow = v.findViewById(R.id.star_name_show_tv);
        LinearLayout starNameLayout = v.findViewById(R.id.login_edit_layout);
        TextView title = v.findViewById(R.id.phone_number_display_text);
        agreeCheck = v.findViewById(R.id.agree_btn);
        contractJump = v.findViewById(R.id.check_contract_jump_btn);

        // The item labels are set in code, as "change password" and "set wallpaper category".
        changePasswordItem.getLeftText().setText("修改密码");
        setStarNameItem.getLeftText().setText("设置壁纸类别");
        changePasswordItem.getLeftIcon().setImageResource(R.drawable.set_password_incon);
        setStarNameItem.getLeftIcon().setImageResource(R.drawable.set_star_name_icon);
        /*=============================回调区域==========================*/
        agreeCheck.setOnCheckedChangeListener(new RememberCheckListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerJump.setOnClickListener(new RegisterClickListener(this));
        forgotJump.setOnClickListener(new ForgotPasswordClickListener(this));
        contractJump.setOnClickListener(new ContractClickListener(this));
        exitButton.setOnClickListener(new LogoutClickListener(this));
        changePasswordItem.setOnClickListener(new ChangePasswordClickListener(this));
        setStarNameItem.setOnClickListener(new SetStarNameClickListener(this));

        return v;
    }

    public EditText getAccountEdit() {
        return accountEdit;
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    /**
     * INVISIBLE keeps each layout's space in measurement, unlike GONE. Only the logged-in branch
     * updates the account text.
     */
    public void updateLoginView(Boolean isLogined) {
        if (isLogined) {
            loginLayout.setVisibility(View.INVISIBLE);
            myLayout.setVisibility(View.VISIBLE);
            accountShow.setText("账号：" + account);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            myLayout.setVisibility(View.INVISIBLE);
        }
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

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = AppContext.getUserPreferences(getActivity());
        editor = sharedPreferences.edit();
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        // Handler() binds to the current thread's looper. onCreate runs on the main thread, so
        // LoginHandler runs there and may touch views.
        handler = new LoginHandler(this);
    }

    /**
     * LoginRunnable calls this on its own thread. Each call builds a new OkHttpClient and posts
     * account and password as form fields.
     */
    public void doLogin(String loginUrl, String account, String password) {
        //1、构建okHttpClient
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        okhttp3.OkHttpClient okHttpClient = clientBuilder.build();
        //2、通过builder构建请求
        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        builder.add("account", account);
        builder.add("password", password);
        okhttp3.FormBody formBody = builder.build();
        //3、构建请求request
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(loginUrl);
        requestBuilder.post(formBody);
        okhttp3.Request request = requestBuilder.build();
        //4、通过client对象去通过request对象进行请求---封装成一个call对象
        okhttp3.Call call = okHttpClient.newCall(request);
        //5、利用call对象的异步函数
        LoginCallback loginCallback = new LoginCallback(this);
        // enqueue returns at once, and LoginCallback later runs on an OkHttp thread.
        call.enqueue(loginCallback);
    }
}
