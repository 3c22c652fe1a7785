/*
 * Shows a three-column staggered grid of star wallpapers and keeps it in step with background
 * fetches. onCreate registers a local receiver for star-name changes and, from the saved selection
 * code, starts one of three category tasks. Every fetch reports to listHandler, which runs on the
 * main thread and changes wallpapers and the adapter. Item taps go through
 * CollectionActionHandler, and collection results come back through collectionHandler. Static
 * accessors let the helper classes in this package read and change the shared fields.
 */
package app.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.image.loader.AppContext;
import app.image.loader.Constants;
import app.image.loader.ImageCache;
import app.util.AppUtilKt;
import app.wallpaper.model.WallpaperInfo;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.MyStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StarWallpaperFragment extends Fragment {

    /**
     * Both handlers are created in the constructor, so tasks started from onCreate can already
     * post to them.
     */
    public Handler listHandler;
    public Handler collectionHandler;

    /**
     * Current star name; set in onCreate, replaced by list code 1, and read by refresh, load-more
     * and collection requests.
     */
    public String smallClassName;

    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    /**
     * Backing list for the adapter. ListHandler may swap in a new list object through
     * setWallpapers, and the adapter reads this field on every call, so it sees the current list.
     */
    public List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    public CollectionReceiver receiver;
    public SharedPreferences preferences;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Kept across onCreateView calls so the inflated grid and its adapter are reused rather than
     * rebuilt.
     */
    public View rootView = null;


    /**
     * 发送广播把收藏信息传送给收藏界面
     */
    public static void broadcastCollection(StarWallpaperFragment fragment,String action, String dateString, String url, String account, Boolean isCollection) {
        //发送广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(fragment.getActivity());
        // The caller's action string becomes the intent action, so only receivers registered for
        // it get the date, url, account and flag extras.
        Intent intent = new Intent(action);
        intent.putExtra("date", dateString);
        intent.putExtra("url", url);
        intent.putExtra("account", account);
        intent.putExtra("isChecked", isCollection);

        localBroadcastManager.sendBroadcast(intent);
    }


    public StarWallpaperFragment() {
        listHandler = new ListHandler(this);
        collectionHandler = new CollectionResultHandler(this);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate(); localBroadcastManager and receiver are assigned
        // only there.
        super.onDestroy();
        //在活动摧毁的时候取消注册
        localBroadcastManager.unregisterReceiver(this.receiver);
    }

    /**
     * oncreate方法，在方法中注册广播接收器，并按当前选中的分类加载图片列表
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册广播----接收明星名变化后重新加载图片列表
        localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        // The receiver is given listHandler so that a star-name broadcast becomes a code 1
        // message.
        receiver = new CollectionReceiver(listHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.STAR_NAME_CHECKED_KEY);
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        Log.e("onCreate", "---->注册广播");

        /**
         * 主要获得程序状态获取程序当前启动状态，
         * selectedCode等于1，默认第一个分类名selectedCode等于2，为第二个分类名
         * selectedCode等于3，为第三个分类名
         */
        preferences = AppContext.getUserPreferences(getActivity());
        preferences.edit();
        // Defaults to "1" when nothing was saved, so the first category loads; any value other
        // than 1, 2 or 3 starts no fetch and leaves smallClassName null.
        String selectedCode = preferences.getString("starNameSelectedCode", "1");
        Thread loadThread = null;
        //根据按钮状态获取分类名给予全局变量smallClassName
        if (selectedCode.equals("1")) {
            String starName = preferences.getString("firstSmallClassName", "");
            // smallClassName is set before the thread starts so later refresh and collection
            // requests see it.
            smallClassName = starName;
            //在子线程中加载数据
            loadThread = new Thread(new FirstCategoryTask(this, starName));
            loadThread.start();
        } else if (selectedCode.equals("2")) {
            String starName = preferences.getString("secondSmallClassName", "");
            smallClassName = starName;
            //在子线程中加载数据
            loadThread = new Thread(new SecondCategoryTask(this, starName));
            loadThread.start();
        } else if (selectedCode.equals("3")) {
            String starName = preferences.getString("thirdSmallClassName", "");
            smallClassName = starName;
            //在子线程中加载数据
            loadThread = new Thread(new ThirdCategoryTask(this, starName));
            loadThread.start();
        }

    }

    /**
     * fragment生命周期中的onCreateView方法
     * 在创建fragment时在这个方法中实例化图片列表的view控件；
     * <p>
     * view已经初始化时（成员变量rootView不为空），先把它从原来的父控件中移除再返回；
     * <p>
     * 图片列表使用3列竖向的交错布局，并关闭嵌套滚动；
     * 设置适配器，并在适配器中添加监听器，用于处理图片的展示和收藏按钮的响应事件；
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("TabOneFragment------>onCreateView");
        //如果view树形控件不为空
        if (rootView != null) {
            // An existing view is detached from its old parent first, because Android refuses to
            // add a view that already has a parent.
            System.out.println("------>null != myView");
            //判读父控件是否为空
            ViewGroup parent = (ViewGroup) rootView.getParent();
            //如果不为空则从父控件中移除rootView
            if (parent != null) {
                parent.removeView(rootView);
            }
        }//如果rootView为空，则加载布局进行初始化
        else {
            System.out.println("------>null == myView");

            rootView = inflater.inflate(R.layout.tab_one_fragment_layout, container, false);

            //初始化控件
            recyclerView = rootView.findViewById(R.id.img_list);
            scrollView = rootView.findViewById(R.id.nested_scroll_view);


            Log.e("--->onCreateView", "TabOneFragment");

            // Three vertical columns; the grid sits inside a NestedScrollView that does the
            // scrolling, with nested scrolling on the list turned off.
            MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            //关闭嵌套滚动
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false); //列表尺寸随内容变化
            recyclerView.setFocusable(false);   //列表不获取焦点
            adapter = new WallpaperAdapter();
            //监听图片点击和收藏按钮的动作
            adapter.listener = new CollectionActionHandler(this);
            // Bottom-of-scroll detection is attached to the outer scroll view, since that view
            // scrolls the content.
            scrollView.setOnScrollChangeListener(new ScrollListener(this));
            //为recycle增加适配器，用于交给适配器去完成对数据的处理和到view控件进行展示；
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    /**
     * The static accessors read and write the fragment's fields for the helper classes; the
     * setters return the value they stored.
     */
    public static String getSmallClassName(StarWallpaperFragment fragment) {
        return fragment.smallClassName;
    }

    public static String setSmallClassName(StarWallpaperFragment fragment, String smallClassName) {
        fragment.smallClassName = smallClassName;
        return smallClassName;
    }

    public static Handler getCollectionHandler(StarWallpaperFragment fragment) {
        return fragment.collectionHandler;
    }

    /**
     * Returns the raw List type, so callers cast elements to WallpaperInfo.
     */
    public static List getWallpapers(StarWallpaperFragment fragment) {
        return fragment.wallpapers;
    }

    public static  Handler getListHandler(StarWallpaperFragment fragment) {
        return fragment.listHandler;
    }

    public static WallpaperAdapter getAdapter(StarWallpaperFragment fragment) {
        return fragment.adapter;
    }


    public static SharedPreferences getPreferences(StarWallpaperFragment fragment) {

        return fragment.preferences;
    }
    /**
     * Replaces the list object itself, not its contents; the adapter sees the new list on its next
     * call.
     */
    public static List setWallpapers(StarWallpaperFragment fragment, List wallpapers) {
        fragment.wallpapers = wallpapers;
        return wallpapers;
    }


    /**
     * 接收明星名变化的广播，通知listHandler重新加载图片列表
     */
    private class CollectionReceiver extends BroadcastReceiver {
        public Handler handler;

        public CollectionReceiver(Handler handler) {
            this.handler = handler;
        }

        //重写onRecive方法处理广播
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter registers only this action; the star_name extra becomes message code 1
            // for ListHandler, which stores it and refetches.
            if (intent.getAction().equals(Constants.STAR_NAME_CHECKED_KEY)) {
                String starName = intent.getStringExtra("star_name");


                // 通知listHandler重新加载该明星的壁纸
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = starName;
                //调用sendMessage()发送消息
                handler.sendMessage(message);
                Log.e("BroadcastReceiver", "---->starName=" + starName);
            }
        }

    }

    /**
     * Type of the adapter's listener; callers cast it to CollectionActionHandler to reach its
     * methods.
     */
    public interface ItemActions {
    }

    /**
     * Adapter over the fragment's wallpapers field. Each bind loads the thumbnail through
     * ImageCache, shows the name, and attaches click and check listeners that carry the item's
     * position and WallpaperInfo.
     */
    class WallpaperAdapter extends RecyclerView.Adapter {
        public ItemActions listener;

        /**
         * Looks up the item views once per inflated row; only the thumbnail, name text and
         * checkbox are kept as fields.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView numberText;
            public CheckBox collectionButton;

            public ItemViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.wallpager_thumbnail);
                numberText = itemView.findViewById(R.id.collection_number);
                LinearLayout collectionLayout = itemView.findViewById(R.id.collection_bg);
                collectionButton = itemView.findViewById(R.id.collection_btn);
                TextView clickPrompt = itemView.findViewById(R.id.click_prompt);
            }
        }

        public ItemViewHolder holder;


        public WallpaperAdapter() {
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(StarWallpaperFragment.this.getActivity()).inflate(R.layout.img_listview_item, viewGroup, false);
            holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
            WallpaperAdapter.ItemViewHolder viewHolder = (WallpaperAdapter.ItemViewHolder) itemViewHolder;
            // With a null list, getItemCount() returns 0, so this toast is reached only if a bind still
            // happens.
            if (wallpapers != null) {
                // position indexes wallpapers directly, so it must stay below the size reported by
                // getItemCount.
                WallpaperInfo wallpaperInfo = wallpapers.get(position);
                ImageCache.createDefault()
                        //把图片加载到缩略图控件中
                        .loadImage(wallpaperInfo, viewHolder.thumbnail, true);

                System.out.println("---->开始下载图片");
                //设置文本
                viewHolder.numberText.setText(wallpaperInfo.getName());

                //点击缩略图查看大图
                viewHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, position, wallpaperInfo));
                //为每个收藏按钮添加监视器
                viewHolder.collectionButton.setOnCheckedChangeListener(new CollectionCheckListener(this, position, wallpaperInfo));

            } else {


                AppUtilKt.showShortToast( "加载失败，请重新再试！");
            }
        }

        @Override
        public int getItemCount() {
            if (wallpapers != null) {
                return wallpapers.size();
            } else {
                return 0;
            }

        }
    }
}
