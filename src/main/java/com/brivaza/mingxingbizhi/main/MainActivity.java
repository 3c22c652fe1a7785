/*
 * Runs the main screen, where four bottom tabs share one fragment container that shows one
 * fragment and hides the rest, and a top bar lists three category names the user can pick. The
 * names and the picked code ("1" to "3") live in SharedPreferences, and each pick is sent as a
 * local broadcast with STAR_NAME_CHECKED_KEY and a "star_name" extra. A nested receiver listens
 * for STAR_NAME_CHANGE_KEY, renames the matching top bar entry and sends the pick again when the
 * renamed entry is the current one. The static helpers let other classes built with this activity
 * reach its fields and methods, and onCreate starts background threads that report through the two
 * handlers.
 */
package com.brivaza.mingxingbizhi.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ads.core.app.base.config.AdConfig;
import app.util.AppUtilKt;
import app.dialog.EditDialog;
import app.main.UpdateListener;
import app.main.SceneTitleRunnable;
import app.main.FetchRunnable;
import app.main.VersionHandler;
import app.main.InstallHandler;
import app.gallery.LocalImageFragment;
import app.gallery.CollectionFragment;
import app.gallery.LoginFragment;
import app.gallery.StarWallpaperFragment;
import app.image.loader.AppContext;
import app.image.loader.Permissions;
import app.image.loader.Constants;
import app.image.loader.ImageListCache;
import app.image.loader.ApkDownloadCallback;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.brivaza.mingxingbizhi.Item.TabBarItemView;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    //创建Fragment
    public StarWallpaperFragment homeFragment; //默认显示第一个选项卡关联的fragment
    public CollectionFragment collectionFragment;
    public LocalImageFragment localFragment;
    public LoginFragment myFragment;
    /**
     * Fragments already added to the container. showFragment hides each entry except the one it
     * shows, so a tab's fragment must be in this list before it is shown.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public LinearLayout customActionBar;
    public LinearLayout centerTitleBar;
    public TextView centerTitle;
    //名星分类
    public TextView firstStarName;
    public TextView secondStarName;
    public TextView thirdStarName;
    public ImageButton setStarNameBtn;
    /**
     * Holds "1", "2" or "3" for the highlighted name, matching the starNameSelectedCode
     * preference. onResume reloads it from there.
     */
    public String selectedStarCode;

    public TabBarItemView homeTab;
    public TabBarItemView collectionTab;
    public TabBarItemView localTab;
    public TabBarItemView myTab;

    public SharedPreferences prefs;
    /**
     * Made once in onCreate and reused; each write path ends with commit, which saves
     * synchronously.
     */
    public SharedPreferences.Editor prefsEditor;

    //注册广播 ---用于动态接收名星分类的响应
    public LocalBroadcastManager localBroadcastManager;
    public StarNameReceiver starNameReceiver;

    /**
     * Handed to the FetchRunnable thread that onCreate starts.
     */
    public Handler initHandler;

    /**
     * Both handlers are created with the activity before onCreate runs, so the thread started
     * there and fetchData find them set. requestHandler is declared below, but it has no
     * initializer, so it keeps the value assigned here.
     */
    public MainActivity() {
        // 初始化 initHandler
        initHandler = new VersionHandler(this);
        requestHandler=new InstallHandler(this);
    }



    public Handler requestHandler;

    /**
     * Builds a new OkHttpClient on every call, with a 10 second connect timeout and a 20 second
     * read timeout, and POSTs an empty form to url. The callback gets the activity's
     * requestHandler.
     */
    public static void fetchData(MainActivity activity, String url) {
        Handler handler = activity.requestHandler;
        // 创建OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // The form is built with no name/value pairs.
        FormBody requestBody = new FormBody.Builder().build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Call call = client.newCall(requestBuilder.build());
        // 发送请求，结果交给handler处理
        ApkDownloadCallback callback = new ApkDownloadCallback(handler);
        // enqueue returns at once. OkHttp delivers the response or failure to the callback on its
        // own background thread, not on the caller's thread.
        call.enqueue(callback);
    }

    /**
     * These static helpers only forward to the given activity's fields or methods and add no
     * checks. A null activity throws NullPointerException.
     */
    public static void triggerStarNameBroadcast(MainActivity activity, String starNameCheckedKey, String starNameStr) {
        activity.sendStarNameBroadcast(starNameCheckedKey, starNameStr);
    }
    /**
     * Returns null until onCreate has assigned prefs.
     */
    public static SharedPreferences getStarPrefs(MainActivity activity) {
        return activity.prefs;
    }
    public static void triggerUpdateDialog(MainActivity activity, String newVersion) {
        activity.showUpdateDialog(newVersion);
    }
    public static TextView getFirstStarName(MainActivity activity) {
        return activity.firstStarName;
    }
    public static TextView getSecondStarName(MainActivity activity) {
        return activity.secondStarName;
    }
    public static TextView getThirdStarName(MainActivity activity) {
        return activity.thirdStarName;
    }
    public static SharedPreferences.Editor getPrefsEditor(MainActivity activity) {
        return activity.prefsEditor;
    }
    public static void openInstallSettingsOf(MainActivity activity) {
        activity.openInstallSettings();
    }

    //显示隐藏的fragment
    public final void showFragment(Fragment showFragment, boolean isFragCreate) {
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        if (isFragCreate) { // 如果Fragment尚未创建，就调用add方法进行添加操作；如果已经创建就只要显示、隐藏操作即可。
            // isFragCreate must be true only the first time a fragment is shown. Adding a fragment
            // that is already added makes the FragmentManager throw IllegalStateException.
            fragmentTransaction.add(R.id.main_act_fragment, showFragment);
            System.out.println("-------------mFragmentTransaction.add(R.id.main_act_fragment, showFragment);");
        }

        // Example: fragments holds [home, collection] and showFragment(collection, false) runs, so
        // home is hidden and collection is shown in the same transaction.
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment next = iterator.next();
            // Compares with equals against the listed instances. A fragment missing from fragments
            // is never shown.
            if (showFragment.equals(next)) {
                fragmentTransaction.show(next);
                System.out.println("-------------mFragmentTransaction.show(fragment);");
            } else {
                fragmentTransaction.hide(next);
                System.out.println("-------------mFragmentTransaction.hide(fragment);");
            }
        }
        // 提交事务
        fragmentTransaction.commit();
    }



    /**
     * Order matters here: setContentView must come before findViewById, restored fragments are
     * cleared before home is added, and prefs is set before the saved names are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("MainActivity------>onCreate");
        setContentView(R.layout.activity_main);
        //初始化AppContext
        AppContext.init(getBaseContext());

        FrameLayout mainFragmentContent = findViewById(R.id.main_act_fragment);
        customActionBar=findViewById(R.id.custom_action_bar);
        centerTitleBar=findViewById(R.id.center_title_bar);

        homeTab = findViewById(R.id.tab_one);
        collectionTab = findViewById(R.id.tab_two);
        localTab = findViewById(R.id.tab_three);
        myTab = findViewById(R.id.tab_four);
        //分类名称
        firstStarName=findViewById(R.id.first_star_name);
        secondStarName=findViewById(R.id.second_star_name);
        thirdStarName=findViewById(R.id.Third_star_name);
        setStarNameBtn=findViewById(R.id.set_star_name_btn);
        //标题
        centerTitle=findViewById(R.id.center_title);
        //为选项卡添加监听器
        homeTab.setOnClickListener(this);
        collectionTab.setOnClickListener(this);
        localTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        //顶部导航栏监听
        firstStarName.setOnClickListener(this);
        secondStarName.setOnClickListener(this);
        thirdStarName.setOnClickListener(this);
        setStarNameBtn.setOnClickListener(this);

        // 为每个TabBarItemView设置tabName
        homeTab.getTabName().setText(getText(R.string.tab_one_name));
        collectionTab.getTabName().setText(getText(R.string.tab_two_name));
        localTab.getTabName().setText(getText(R.string.tab_three_name));
        myTab.getTabName().setText(getText(R.string.tab_four_name));

        //获取Fragment管理器
        fragmentManager = this.getSupportFragmentManager();
        // Fragments restored after a recreation are removed, as the tabs below start anew from home.
        for (Fragment restored : fragmentManager.getFragments()) {
            // Each removal is a separate committed transaction. Commits run in the order they were
            // made, so these removals run before the transaction that adds home.
            fragmentManager.beginTransaction().remove(restored).commit();
        }
        //初始化Fragment
        homeFragment = new StarWallpaperFragment();
        // Home is the only fragment made at startup. The other tabs make their fragments on their
        // first click.
        fragments.add(homeFragment);
        //显示首页fragment
        showFragment(homeFragment,true);
        //更新底部导航栏
        updateHomeTab(true);
        // Only home is styled as selected at start, which matches the fragment just shown.
        updateLocalTab(false);
        updateCollectionTab(false);
        updateMyTab(false);


        //初始化广告
        MimoSdk.init(getBaseContext());
        MimoSdk.setDebugOn(false);
        AdConfig.debug = false;
        //初始化广播 - 获取发送广播的实例
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Only broadcasts sent through LocalBroadcastManager in this process reach this receiver.
        // onDestroy unregisters it.
        starNameReceiver = new StarNameReceiver();//对应下面private class
        //创建意图过滤器
        IntentFilter starNameFilter = new IntentFilter();
        //添加action
        starNameFilter.addAction(Constants.STAR_NAME_CHANGE_KEY);
        //注册广播
        localBroadcastManager.registerReceiver(starNameReceiver, starNameFilter);

        //判断权限
        Permissions.requestStoragePermission(this);
        //设置缓存大小和初始化
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Example: a maxMemory of 268435456 gives 268435456 / 20 = 13421772 for the cache size.
        int cacheSize = maxMemory / 20;
        ImageListCache cache = new ImageListCache(cacheSize);
        //调用方法获取SharedPreferences
        prefs = AppContext.getUserPreferences(this);
        // Every write in this activity goes through this single editor.
        prefsEditor = prefs.edit();

        //初始化顶部栏信息
        String firstStarNameStr = prefs.getString( "firstSmallClassName", "");
        String secondStarNameStr = prefs.getString("secondSmallClassName", "");
        String thirdStarNameStr = prefs.getString("thirdSmallClassName", "");
        Log.e("initData", "firstStarNameStr:" + firstStarNameStr + "secondStarNameStr:" + secondStarNameStr + "thirdStarNameStr:" + thirdStarNameStr);
        // 获取当前分类名
        String firstStarNameno = firstStarName.getText().toString();
        // These are the texts the layout gave the three views. The first-run branch below runs
        // only when both the saved names and these texts are all empty.
        String secondStarNameno = secondStarName.getText().toString();
        String thirdStarNameno = thirdStarName.getText().toString();
        // 判断是否从设置界面新增了名星分类
        if (firstStarNameStr.isEmpty()
                && secondStarNameStr.isEmpty()
                && thirdStarNameStr.isEmpty()
                && firstStarNameno.isEmpty()
                && secondStarNameno.isEmpty()
                && thirdStarNameno.isEmpty()) {
            // 设置第一分类的名字为默认值
            firstStarName.setText("唯美风景");
            //高亮首项图标
            highlightStarName(firstStarName);
            //保存分类信息
            prefsEditor.putString("starNameSelectedCode", "1");
            prefsEditor.putString("firstSmallClassName", "唯美风景");
            prefsEditor.commit();
            // 触发一个选中唯美风景的broadcast
            String sceneName = "唯美风景";
            // Sent with STAR_NAME_CHECKED_KEY, the same action a click on a name uses, carrying
            // the default name.
            sendStarNameBroadcast(Constants.STAR_NAME_CHECKED_KEY, sceneName);
            // Runs on its own thread, so onCreate does not wait for it.
            new Thread(new SceneTitleRunnable(this)).start();
        }
        // firstStarNameStr was read before the default was saved, so after the first-run branch it
        // is still empty and the default text stays. A saved name replaces the view's text only
        // when it is non-empty and different from it.
        if (!firstStarNameStr.isEmpty() && !firstStarNameStr.equals(firstStarNameno)) {
            firstStarName.setText(firstStarNameStr);
        }
        if (!secondStarNameStr.isEmpty() && !secondStarNameStr.equals(secondStarNameno)) {
            secondStarName.setText(secondStarNameStr);
        }
        if (!thirdStarNameStr.isEmpty() && !thirdStarNameStr.equals(thirdStarNameno)) {
            thirdStarName.setText(thirdStarNameStr);
        }

        // 创建一个Thread对象
        Thread updateThread = new Thread(new FetchRunnable(this,initHandler));
        // 启动线程
        updateThread.start();

    }

    //权限申请
    @Override
    @SuppressLint("LongLogTag")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 321 are examined. Other codes are passed to super and
        // nothing more.
        if (requestCode == 321) { // 权限请求码
            //判断权限
            boolean permissionGranted = false;
            // grantResults is indexed by the same i as permissions, and each denied entry is
            // logged with its index. permissionGranted ends up with the last entry's outcome; for
            // example, [granted, denied] leaves it false.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                    Log.e("----->onRequestPermissionsResult", "第" + i + "项权限请求失败");
                }
            }
        }
    }
    ////更新dialog
    public final void showUpdateDialog(String apkUrl) {
        // 弹出一个对话框，让用户选择是否升级
        EditDialog editDialog = new EditDialog(this);
        // The dialog hides its edit field and shows only the fixed message. The argument goes to
        // UpdateListener along with the dialog, and the static triggerUpdateDialog passes a value
        // it names newVersion.
        editDialog.titleText = "通知";
        editDialog.editText.setVisibility(View.GONE);
        editDialog.contentView.setVisibility(View.VISIBLE);
        editDialog.contentView.setText("app版本已更新，请尽快更新，否则将可能导致APP不可用！");
        editDialog.listener = new UpdateListener(this,apkUrl,editDialog);
        editDialog.show();

    }

    //对底部选项卡的样式修改
    public final void updateHomeTab(Boolean isSelected) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed. The selected tab gets the "pre" icon and #020202 text, and an unselected one
        // gets the "nor" icon and #BCBBBB.
        if(isSelected){
            homeTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_home_pre));
            homeTab.getTabName().setTextColor(Color.parseColor("#020202"));
        }else{
            homeTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_home_nor));
            homeTab.getTabName().setTextColor(Color.parseColor("#BCBBBB"));
        }
    }
    public final void updateLocalTab(Boolean isSelected) {
        if(isSelected){
            localTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_local_pre));
            localTab.getTabName().setTextColor(Color.parseColor("#020202"));
        }else{
            localTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_local_nor));
            localTab.getTabName().setTextColor(Color.parseColor("#BCBBBB"));

        }
    }
    public final void updateCollectionTab(Boolean isSelected) {
        if(isSelected){
            collectionTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_collection_pre));
            collectionTab.getTabName().setTextColor(Color.parseColor("#020202"));
        }else{
            collectionTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_collection_nor));
            collectionTab.getTabName().setTextColor(Color.parseColor("#BCBBBB"));
        }
    }
    public final void updateMyTab(Boolean isSelected) {
        if(isSelected){
            myTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_my_pre));
            myTab.getTabName().setTextColor(Color.parseColor("#020202"));
        }else{
            myTab.getTabIcon().setBackground(getDrawable(R.drawable.icon_my_nor));
            myTab.getTabName().setTextColor(Color.parseColor("#BCBBBB"));
        }
    }
    //顶部区域切换
    public final void switchTitleBar(Boolean isMainTab) {
        // true shows the category bar and hides the centered title bar, and false does the
        // opposite. Only the home tab passes true.
        if(isMainTab){
            centerTitleBar.setVisibility(View.GONE);
            customActionBar.setVisibility(View.VISIBLE);
        }else{
            centerTitleBar.setVisibility(View.VISIBLE);
            customActionBar.setVisibility(View.GONE);
        }
    }

    //点击事件
    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case restyles all four tabs so that only one is highlighted, sets the title
            // bar, and then shows its fragment.
            case R.id.tab_one:
                updateHomeTab(true);
                updateCollectionTab(false);
                updateLocalTab(false);
                updateMyTab(false);
                switchTitleBar(true);
                // 显示或隐藏Fragment
                showFragment(homeFragment,false);
                break;
            case R.id.tab_two:
                updateHomeTab(false);
                updateCollectionTab(true);
                updateLocalTab(false);
                updateMyTab(false);
                switchTitleBar(false);
                centerTitle.setText("我的收藏");
                // First click: make the fragment, add it to fragments, and show it with
                // isFragCreate true. Later clicks only show or hide it. Home is made in onCreate,
                // so tab_one always passes false.
                if (collectionFragment == null) {
                    collectionFragment=  new CollectionFragment();
                    fragments.add(collectionFragment);
                    showFragment(collectionFragment,true);
                    System.out.println("-------------hideOthersFragment(tabTwoFragment, true);");
                }else{
                    showFragment(collectionFragment,false);
                    System.out.println("-------------hideOthersFragment(tabTwoFragment, false);");

                }
                break;
            case R.id.tab_three:
                updateHomeTab(false);
                updateCollectionTab(false);
                updateLocalTab(true);
                updateMyTab(false);
                switchTitleBar(false);
                centerTitle.setText("手机图片");
                if (localFragment == null) {
                    localFragment= new LocalImageFragment();
                    fragments.add(localFragment);
                    showFragment(localFragment,true);
                    System.out.println("-------------hideOthersFragment(tabThreeFragment, true);");
                }else{
                    showFragment(localFragment,false);
                    System.out.println("-------------hideOthersFragment(tabThreeFragment, false);");
                }
                break;
            case R.id.tab_four:
                updateHomeTab(false);
                updateCollectionTab(false);
                updateLocalTab(false);
                updateMyTab(true);
                switchTitleBar(false);
                centerTitle.setText("个人中心");
                if (myFragment == null) {
                    myFragment = new LoginFragment();
                    fragments.add(myFragment);
                    showFragment(myFragment,true);
                    System.out.println("-------------hideOthersFragment(tabThreeFragment, true);");
                }else{
                    showFragment(myFragment,false);
                    System.out.println("-------------hideOthersFragment(tabThreeFragment, false);");
                }
                break;



            //点击名称后 - 切换分类
            case R.id.first_star_name:
                //传入点击的星名
                highlightStarName(firstStarName);
                //更新当前的分类编码
                selectedStarCode="1";
                // The code is saved and committed before the empty-name check, so tapping an empty
                // name still highlights it and saves the pick but sends no broadcast.
                prefsEditor.putString("starNameSelectedCode",selectedStarCode);
                prefsEditor.commit();
                //用来广播通知
                String firstStarNameStr = firstStarName.getText().toString();
                // return ends onClick the same way break would, since nothing follows the switch.
                if (AppUtilKt.isNullOrEmpty(firstStarNameStr)) return;
                //发送广播消息
                sendStarNameBroadcast(Constants.STAR_NAME_CHECKED_KEY,firstStarNameStr);
                break;
            case R.id.second_star_name:
                //传入点击的星名
                highlightStarName(secondStarName);
                //更新当前的分类编码
                selectedStarCode="2";
                prefsEditor.putString("starNameSelectedCode",selectedStarCode);
                prefsEditor.commit();
                //用来广播通知
                String secondStarNameStr = secondStarName.getText().toString();
                if (AppUtilKt.isNullOrEmpty(secondStarNameStr)) return;
                //发送广播消息
                sendStarNameBroadcast(Constants.STAR_NAME_CHECKED_KEY,secondStarNameStr);
                break;
            case R.id.Third_star_name:
                //传入点击的星名
                highlightStarName(thirdStarName);
                //更新当前的分类编码
                selectedStarCode="3";
                prefsEditor.putString("starNameSelectedCode",selectedStarCode);
                prefsEditor.commit();
                //用来广播通知
                String thirdStarNameStr = thirdStarName.getText().toString();
                if (AppUtilKt.isNullOrEmpty(thirdStarNameStr)) return;
                //发送广播消息
                sendStarNameBroadcast(Constants.STAR_NAME_CHECKED_KEY, thirdStarNameStr);
                break;
            case R.id.set_star_name_btn:
                //跳转设置界面
                Intent intent = new Intent();
                // SetStarNameAct edits the saved names, and onResume reloads them when this
                // activity comes back.
                intent.setClass(MainActivity.this, SetStarNameAct.class);
                startActivity(intent);
                break;
        }
    }

    //打开允许安装未知来源应用的设置页
    public final void openInstallSettings() {
        // Opens the system screen that lets the user allow installs from unknown sources. The flag
        // starts it as a new task.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //发送广播消息
    public final void sendStarNameBroadcast(String starNameCheckedKey, String starNameStr) {
        // getInstance returns the same process-wide manager that onCreate stored. The intent's
        // action is the key passed in, and the name goes in the "star_name" extra.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent(starNameCheckedKey);
        intent.putExtra("star_name", starNameStr);
        broadcastManager.sendBroadcast(intent);
    }

    //点击高亮
    public final void highlightStarName(TextView selectedStarName){
        // A view is matched by equals, which for views is identity. A view other than the three
        // clears every highlight.
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(firstStarName);
        textViewList.add(secondStarName);
        textViewList.add(thirdStarName);
        for (TextView textView : textViewList) {
            if (selectedStarName.equals(textView)) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.blackTextColor));
                // setBounds is needed because setCompoundDrawables draws with the drawable's
                // current bounds. Without it the underline would have no size.
                Drawable drawable = getResources().getDrawable(R.drawable.text_bottom_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, null, drawable);
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.greyTextColor));
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    //创建私有类StarNameReceiver，继承自BroadcastReceiver，用于接收广播
    private class StarNameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets STAR_NAME_CHANGE_KEY through. Senders must also put an "id"
            // extra, because a missing id makes id.equals throw NullPointerException.
            if (intent.getAction().equals(Constants.STAR_NAME_CHANGE_KEY)) {
                //动态接收新改动的名星名称'star_name'
                String newStarNameStr = intent.getStringExtra("star_name");
                //动态接收新改动的名星ID
                String id = intent.getStringExtra("id");
                //读取当前选中的名星ID
                SharedPreferences starPrefs = MainActivity.getStarPrefs(MainActivity.this);
                // The default "0" matches none of the ids. Example: id "2", a saved code of "2"
                // and the name "X" set the second view to "X" and send "X" again with
                // STAR_NAME_CHECKED_KEY. With a saved code of "1", only the text changes.
                String nowStarNameId = starPrefs.getString("starNameSelectedCode", "0");
                // 根据id更新相应的TextView对象的文本内容
                if (id.equals("1")) {
                    //根据动态接收的名星ID，修改顶部的星名
                    getFirstStarName(MainActivity.this).setText(newStarNameStr);
                } else if (id.equals("2")) {
                    getSecondStarName(MainActivity.this).setText(newStarNameStr);
                } else if (id.equals("3")) {
                    getThirdStarName(MainActivity.this).setText(newStarNameStr);
                }
                //与当前选中的ID比对，且新的名星名称不为空
                if (id.equals(nowStarNameId) && !AppUtilKt.isNullOrEmpty(newStarNameStr)) {
                    //将新的名星名称重新发送出以来
                    triggerStarNameBroadcast(MainActivity.this,Constants.STAR_NAME_CHECKED_KEY, newStarNameStr);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        super.onDestroy();
        // 注销广播
        localBroadcastManager.unregisterReceiver(starNameReceiver);
    }

    @Override
    public void onResume() {
        // Runs after onCreate and again each time the activity comes back, for example from
        // SetStarNameAct. It refreshes the names and the highlight from prefs.
        super.onResume();
        System.out.println("MainActivity------>onResume");
        //获取SharedPreferences中的信息
        String firstStarNameStr = prefs.getString("firstSmallClassName", "");
        String secondStarNameStr = prefs.getString("secondSmallClassName", "");
        String thirdStarNameStr = prefs.getString("thirdSmallClassName", "");
        //动态修改分类标题
        if(!firstStarNameStr.isEmpty()){
            firstStarName.setText(firstStarNameStr);
        }
        if(!secondStarNameStr.isEmpty()){
            secondStarName.setText(secondStarNameStr);
        }
        if(!thirdStarNameStr.isEmpty()){
            thirdStarName.setText(thirdStarNameStr);
        }
        //判断选中的是哪个名星分类
        selectedStarCode=prefs.getString("starNameSelectedCode","");
        // With no saved code the highlight stays as it is. A code other than "1" to "3" also
        // changes nothing.
        if (selectedStarCode.isEmpty()) return;
        if(selectedStarCode.equals("1")){
            highlightStarName(firstStarName);
        }else if(selectedStarCode.equals("2")){
            highlightStarName(secondStarName);
        }else if(selectedStarCode.equals("3")){
            highlightStarName(thirdStarName);
        }
    }
}
