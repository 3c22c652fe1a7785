/*
 * Lets the user rename fourteen star-name categories and one custom category. onCreate binds the
 * views and loads each saved name from the user's shared preferences. A saved name replaces the
 * layout text only when it is non-empty. onClick routes every change button by view id: it reads
 * the row's label, then gives the single EditDialog a fresh save listener carrying the target
 * TextView, a 0/1 type flag and the preference key, and shows it. Static accessors expose the
 * dialog, preferences, shared editor and login state to those listener classes. saveStarName sends
 * a local broadcast and starts a background reporting thread.
 */
package com.brivaza.mingxingbizhi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.EditDialog;
import app.register.listener.CustomNameSaveListener;
import app.register.listener.ReportClassRunnable;
import app.register.listener.SetStarNameCloseListener;
import app.register.listener.StarNameSaveListener;
import app.image.loader.AppContext;
import app.image.loader.Constants;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.TopBarView;

/**
 * 明星名字设置页面
 */
public class SetStarNameAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * One dialog serves every button. Each click replaces its listener before showing it, so the
     * last button pressed decides where the entered name goes.
     */
    public EditDialog inputDialog;
    /**
     * Bound in findViews; only its return button is used here, wired to the close listener in
     * onCreate.
     */
    public TopBarView topBar;
    //明星名分类
    public TextView firstClassTv, secondClassTv, thirdClassTv, customClassTv;

    /**
     * Each small-class view shows the saved name for the category with the same ordinal, and keeps
     * its layout text when nothing is saved.
     */
    public TextView firstSmallClassTv, secondSmallClassTv, thirdSmallClassTv, fourthSmallClassTv;
    /**
     * Every change button shares this activity as click listener, and onClick tells them apart by
     * view id.
     */
    public Button firstStarNameChangeBtn, secondStarNameChangeBtn, thirdStarNameChangeBtn;
    public Button customStarNameChangeBtn;

    /**
     * Rows four to fourteen repeat the first group's pattern: a label view, a view for the saved
     * name and a change button.
     */
    public TextView fourthClassTv, fifthClassTv, sixthClassTv, seventhClassTv;
    public TextView fifthSmallClassTv, sixthSmallClassTv, seventhSmallClassTv, eighthSmallClassTv;
    public Button fourthStarNameChangeBtn, fifthStarNameChangeBtn, sixthStarNameChangeBtn, seventhStarNameChangeBtn;

    public TextView eighthClassTv, ninthClassTv, tenthClassTv, eleventhClassTv;
    public TextView ninthSmallClassTv, tenthSmallClassTv, eleventhSmallClassTv, twelfthSmallClassTv;
    public Button eighthStarNameChangeBtn, ninthStarNameChangeBtn, tenthStarNameChangeBtn, eleventhStarNameChangeBtn;

    public TextView twelfthClassTv, thirteenthClassTv, fourteenthClassTv;
    public TextView thirteenthSmallClassTv, fourteenthSmallClassTv;
    public Button twelfthStarNameChangeBtn, thirteenthStarNameChangeBtn, fourteenthStarNameChangeBtn;

    /**
     * Set from the pressed row's label just before the dialog opens and passed to its listener.
     * The custom button does not touch it, and nothing clears it, so it holds the last label
     * chosen.
     */
    public String selectedClassText;//被输入的明星名分类文字

    //以下是用户sp数据
    public SharedPreferences prefs;
    /**
     * Created once here and shared with the listeners through getPrefsEditor, so every save
     * goes through this single editor.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Read once in onCreate with a default of false, so a missing key means not logged in. Later
     * changes to the preference are not reflected in this field.
     */
    public Boolean isLogined;
    /**
     * Empty string when no account is stored.
     */
    public String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_star_name);
        // Must run before the lines below, because topBar and every TextView stay null until
        // findViews assigns them, and onCreate dereferences them right after.
        findViews();

        // Created once per activity; the title is set through a public field rather than a setter.
        inputDialog = new EditDialog(SetStarNameAct.this);
        inputDialog.titleText = "设置分类名字";

        topBar.getBarReturnBtn().setOnClickListener(new SetStarNameCloseListener(SetStarNameAct.this));
        //用户sp数据
        prefs = AppContext.getUserPreferences(SetStarNameAct.this);
        prefsEditor = prefs.edit();
        isLogined = prefs.getBoolean("isLogined",false);
        account = prefs.getString("account","");
        // Each key defaults to the empty string, which setClassText treats as "keep the layout's
        // own text".
        String first_small_class_str = prefs.getString("firstSmallClassStr","");
        String second_small_class_str = prefs.getString("secondSmallClassStr","");
        String third_small_class_str = prefs.getString("thirdSmallClassStr","");
        String fourth_small_class_str = prefs.getString("fourthSmallClassStr","");
        String fifth_small_class_str = prefs.getString("fifthSmallClassStr","");
        String sixth_small_class_str = prefs.getString("sixthSmallClassStr","");
        String seventh_small_class_str = prefs.getString("seventhSmallClassStr","");
        String eighth_small_class_str = prefs.getString("eighthSmallClassStr","");
        String ninth_small_class_str = prefs.getString("ninthSmallClassStr","");
        String tenth_small_class_str = prefs.getString("tenthSmallClassStr","");
        String eleventh_small_class_str = prefs.getString("eleventhSmallClassStr","");
        String twelfth_small_class_str = prefs.getString("twelfthSmallClassStr","");
        String thirteenth_small_class_str = prefs.getString("thirteenthSmallClassStr","");
        String fourteenth_small_class_str = prefs.getString("fourteenthSmallClassStr","");
        String custom_class_str = prefs.getString("customClassStr","");

        // Example: if firstSmallClassStr was never saved, first_small_class_str is "" and
        // firstSmallClassTv keeps its layout text. The custom value is shown in customClassTv, not
        // in a small-class view.
        setClassText(firstSmallClassTv,first_small_class_str);setClassText(secondSmallClassTv,second_small_class_str);setClassText(thirdSmallClassTv,third_small_class_str);setClassText(fourthSmallClassTv,fourth_small_class_str);
        setClassText(fifthSmallClassTv,fifth_small_class_str);setClassText(sixthSmallClassTv,sixth_small_class_str);setClassText(seventhSmallClassTv,seventh_small_class_str);setClassText(eighthSmallClassTv,eighth_small_class_str);
        setClassText(ninthSmallClassTv,ninth_small_class_str);setClassText(tenthSmallClassTv,tenth_small_class_str);setClassText(eleventhSmallClassTv,eleventh_small_class_str);setClassText(twelfthSmallClassTv,twelfth_small_class_str);
        setClassText(thirteenthSmallClassTv,thirteenth_small_class_str);setClassText(fourteenthSmallClassTv,fourteenth_small_class_str);setClassText(customClassTv,custom_class_str);
    }

    /**
     * 找到id对应控件
     */
    void findViews() {
        // Assumes activity_set_star_name defines every id below. findViewById returns null for a
        // missing id, and the setOnClickListener calls further down would then throw.
        firstSmallClassTv = findViewById(R.id.first_small_class_tv);
        secondSmallClassTv = findViewById(R.id.second_small_class_tv);
        thirdSmallClassTv = findViewById(R.id.third_small_class_tv);
        fourthSmallClassTv = findViewById(R.id.fourth_small_class_tv);
        fifthSmallClassTv = findViewById(R.id.fifth_small_class_tv);
        sixthSmallClassTv = findViewById(R.id.sixth_small_class_tv);
        seventhSmallClassTv = findViewById(R.id.seventh_small_class_tv);
        eighthSmallClassTv = findViewById(R.id.eighth_small_class_tv);
        ninthSmallClassTv = findViewById(R.id.ninth_small_class_tv);
        tenthSmallClassTv = findViewById(R.id.tenth_small_class_tv);
        eleventhSmallClassTv = findViewById(R.id.eleventh_small_class_tv);
        twelfthSmallClassTv = findViewById(R.id.twelfth_small_class_tv);
        thirteenthSmallClassTv = findViewById(R.id.thirteenth_small_class_tv);
        fourteenthSmallClassTv = findViewById(R.id.fourteenth_small_class_tv);


        firstClassTv = findViewById(R.id.first_class_tv);
        secondClassTv = findViewById(R.id.second_class_tv);
        thirdClassTv = findViewById(R.id.third_class_tv);
        fourthClassTv = findViewById(R.id.fourth_class_tv);
        fifthClassTv = findViewById(R.id.fifth_class_tv);
        sixthClassTv = findViewById(R.id.sixth_class_tv);
        seventhClassTv = findViewById(R.id.seventh_class_tv);
        eighthClassTv = findViewById(R.id.eighth_class_tv);
        ninthClassTv = findViewById(R.id.ninth_class_tv);
        tenthClassTv = findViewById(R.id.tenth_class_tv);
        eleventhClassTv = findViewById(R.id.eleventh_class_tv);
        twelfthClassTv = findViewById(R.id.twelfth_class_tv);
        thirteenthClassTv = findViewById(R.id.thirteenth_class_tv);
        fourteenthClassTv = findViewById(R.id.fourteenth_class_tv);
        customClassTv = findViewById(R.id.custom_class_tv);

        firstStarNameChangeBtn = findViewById(R.id.first_star_name_change_btn);
        secondStarNameChangeBtn = findViewById(R.id.second_star_name_change_btn);
        thirdStarNameChangeBtn = findViewById(R.id.third_star_name_change_btn);
        customStarNameChangeBtn = findViewById(R.id.custom_star_name_change_btn);
        fourthStarNameChangeBtn = findViewById(R.id.fourth_star_name_change_btn);
        fifthStarNameChangeBtn = findViewById(R.id.fifth_star_name_change_btn);
        sixthStarNameChangeBtn = findViewById(R.id.sixth_star_name_change_btn);
        seventhStarNameChangeBtn = findViewById(R.id.seventh_star_name_change_btn);
        eighthStarNameChangeBtn = findViewById(R.id.eighth_star_name_change_btn);
        ninthStarNameChangeBtn = findViewById(R.id.ninth_star_name_change_btn);
        tenthStarNameChangeBtn = findViewById(R.id.tenth_star_name_change_btn);
        eleventhStarNameChangeBtn = findViewById(R.id.eleventh_star_name_change_btn);
        twelfthStarNameChangeBtn = findViewById(R.id.twelfth_star_name_change_btn);
        thirteenthStarNameChangeBtn = findViewById(R.id.thirteenth_star_name_change_btn);
        fourteenthStarNameChangeBtn = findViewById(R.id.fourteenth_star_name_change_btn);

        // All fifteen buttons are registered here, so adding a row needs both a registration here
        // and a matching case in onClick.
        firstStarNameChangeBtn.setOnClickListener(this);
        secondStarNameChangeBtn.setOnClickListener(this);
        thirdStarNameChangeBtn.setOnClickListener(this);
        customStarNameChangeBtn.setOnClickListener(this);
        fourthStarNameChangeBtn.setOnClickListener(this);
        fifthStarNameChangeBtn.setOnClickListener(this);
        sixthStarNameChangeBtn.setOnClickListener(this);
        seventhStarNameChangeBtn.setOnClickListener(this);
        eighthStarNameChangeBtn.setOnClickListener(this);
        ninthStarNameChangeBtn.setOnClickListener(this);
        tenthStarNameChangeBtn.setOnClickListener(this);
        eleventhStarNameChangeBtn.setOnClickListener(this);
        twelfthStarNameChangeBtn.setOnClickListener(this);
        thirteenthStarNameChangeBtn.setOnClickListener(this);
        fourteenthStarNameChangeBtn.setOnClickListener(this);

        // Assigned last, but onCreate only reads topBar after findViews returns.
        topBar = findViewById(R.id.set_star_name_top_bar);
    }

    @Override
    public void onClick(View v) {
        // Each numbered case reads its row's label, then passes that label, the row's small-class
        // view, a type flag and the preference key that onCreate reads back. The flag is 1 for the
        // first, tenth, twelfth and thirteenth rows and 0 for the rest.
        switch (v.getId()){
            case R.id.first_star_name_change_btn:
                selectedClassText = firstClassTv.getText().toString();
                showCategoryDialog(selectedClassText,firstSmallClassTv,1,"firstSmallClassStr");
                break;
            case R.id.second_star_name_change_btn:
                selectedClassText = secondClassTv.getText().toString();
                showCategoryDialog(selectedClassText,secondSmallClassTv,0,"secondSmallClassStr");
                break;
            case R.id.third_star_name_change_btn:
                selectedClassText = thirdClassTv.getText().toString();
                showCategoryDialog(selectedClassText,thirdSmallClassTv,0,"thirdSmallClassStr");
                break;
            case R.id.custom_star_name_change_btn:
                // The custom row uses a different listener that gets only the activity, with no
                // label, view or key.
                inputDialog.listener = new CustomNameSaveListener(SetStarNameAct.this);
                inputDialog.show();
                break;
            case R.id.fourth_star_name_change_btn:
                selectedClassText = fourthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,fourthSmallClassTv,0,"fourthSmallClassStr");
                break;
            case R.id.fifth_star_name_change_btn:
                selectedClassText = fifthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,fifthSmallClassTv,0,"fifthSmallClassStr");
                break;
            case R.id.sixth_star_name_change_btn:
                selectedClassText = sixthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,sixthSmallClassTv,0,"sixthSmallClassStr");
                break;
            case R.id.seventh_star_name_change_btn:

                selectedClassText = seventhClassTv.getText().toString();
                showCategoryDialog(selectedClassText,seventhSmallClassTv,0,"seventhSmallClassStr");

                break;
            case R.id.eighth_star_name_change_btn:
                selectedClassText = eighthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,eighthSmallClassTv,0,"eighthSmallClassStr");
                break;
            case R.id.ninth_star_name_change_btn:
                selectedClassText = ninthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,ninthSmallClassTv,0,"ninthSmallClassStr");
                break;
            case R.id.tenth_star_name_change_btn:
                selectedClassText = tenthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,tenthSmallClassTv,1,"tenthSmallClassStr");
                break;
            case R.id.eleventh_star_name_change_btn:
                selectedClassText = eleventhClassTv.getText().toString();
                showCategoryDialog(selectedClassText,eleventhSmallClassTv,0,"eleventhSmallClassStr");
                break;
            case R.id.twelfth_star_name_change_btn:
                selectedClassText = twelfthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,twelfthSmallClassTv,1,"twelfthSmallClassStr");
                break;
            case R.id.thirteenth_star_name_change_btn:
                selectedClassText = thirteenthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,thirteenthSmallClassTv,1,"thirteenthSmallClassStr");
                break;
            case R.id.fourteenth_star_name_change_btn:
                selectedClassText = fourteenthClassTv.getText().toString();
                showCategoryDialog(selectedClassText,fourteenthSmallClassTv,0,"fourteenthSmallClassStr");
                break;
        }
    }

    /**
     * 显示修改名字弹窗
     */
    public final void showCategoryDialog(String label , TextView name_show_tv,int get_type ,String pref_key){
        // A new listener is built on every call, so the target view and key are fixed at the
        // moment of the click. The key must match the one onCreate reads, or a saved name will not
        // be shown on the next launch.
        inputDialog.listener = new StarNameSaveListener(SetStarNameAct.this, name_show_tv, get_type, label, pref_key);
        inputDialog.show();
    }

    /**
     * 广播明星名字的修改，并启动后台任务
     */
    public final void saveStarName(String name,String which_part){
        //发送
        Intent star_name_intent = new Intent(Constants.STAR_NAME_CHANGE_KEY);
        // Receivers registered for STAR_NAME_CHANGE_KEY get the new name under "star_name" and the
        // row identifier under "id".
        star_name_intent.putExtra("star_name",name);
        star_name_intent.putExtra("id",which_part);
        // LocalBroadcastManager delivers only to receivers inside this app. The reporting runnable
        // then runs on its own new thread, so it does not block the UI thread, and it keeps a
        // reference to this activity while it runs.
        LocalBroadcastManager.getInstance(SetStarNameAct.this ).sendBroadcast(star_name_intent);
        //后台任务
        new Thread(new ReportClassRunnable(SetStarNameAct.this, name, which_part)).start();
    }

    //以下静态方法供监听器访问本页面的数据
    public static EditDialog getInputDialog(SetStarNameAct act) {
        // Returns the one dialog instance that every click reuses.
        return act.inputDialog;
    }

    /**
     * Returns s unchanged; identity also just returns its argument, so the call has no effect.
     */
    public static String acceptStarName(SetStarNameAct act, String s) {
        act.identity(s);
        return s;
    }

    public static void saveStarName(SetStarNameAct act, String name, String which_part) {
        // Static form of the instance method: it broadcasts the change and starts the report
        // thread.
        act.saveStarName(name, which_part);
    }

    public static TextView getCustomClassTv(SetStarNameAct act) {
        // Exposes the view where the custom category name is displayed.
        return act.customClassTv;
    }

    public static String mergeNameFor(SetStarNameAct act, String part, String text) {
        // Example: mergeNameFor(act, "A", "B") returns "AB", while mergeNameFor(act, "A", "xAy")
        // returns "xAy" unchanged.
        return act.prependIfMissing(part, text);
    }

    public static SharedPreferences getPrefs(SetStarNameAct act) {
        return act.prefs;
    }

    public static SharedPreferences.Editor getPrefsEditor(SetStarNameAct act) {
        // Returns the editor created in onCreate, not a new one from prefs.edit().
        return act.prefsEditor;
    }

    public static Boolean isLogined(SetStarNameAct act) {
        // Returns the value cached in onCreate, not a fresh preference read.
        return act.isLogined;
    }

    public static String getAccount(SetStarNameAct act) {
        return act.account;
    }

    public final String identity(String s) {
        return s;
    }

    /**
     * text中不包含part时，把part拼接到text前面
     */
    public final String prependIfMissing(String part, String text) {
        // contains is a substring test, so part anywhere in text prevents the prefix, not just at
        // the start. An empty part is always contained, so text comes back as is, and a null text
        // throws.
        return !text.contains(part) ? part + text : text;
    }

    /**
     * @param tv 要设置文本的TextView
     * @param className 要设置的明星名分类文本
     */
    public final void setClassText(TextView tv,String className){
        // TextUtils.isEmpty is true for null as well as "", so in both cases the view keeps its
        // current text.
        if(!TextUtils.isEmpty(className)){
            tv.setText(className);
        }
    }
}
