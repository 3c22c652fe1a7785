/*
 * Shows the user's collected wallpapers as a list of date rows, and each row is a date header over
 * a three-column grid of thumbnails. collectionList holds one group per row. onCreate starts a
 * thread running LoadFirstPageRunnable, and dataHandler is a LoadResultHandler. The list's scroll
 * listener is a ScrollLoadListener, and the static accessors let these helpers read and replace
 * the fragment's fields given an instance. A local broadcast receiver turns collect and uncollect
 * events into messages for uiHandler. onCreate must run before onCreateView, because DateAdapter
 * reads collectionList as soon as the list gets its adapter.
 */
package app.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.loader.AppContext;
import app.image.loader.Constants;
import app.image.loader.DateUtils;
import app.image.loader.ImageCache;
import app.wallpaper.model.LocalWallpaperInfo;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.customview.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectionFragment extends Fragment {
    /**
     * One inner list per date row. DateAdapter shows one row per entry and reads that row's header
     * date from the entry's first item, so an empty inner list makes getView throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<List<LocalWallpaperInfo>> collectionList;
    /**
     * Holds the group currently being bound. DateAdapter.getView points it at the current row's
     * list just before building that row's grid adapter.
     */
    public List<LocalWallpaperInfo> imageList;
    public String today;
    public String account;
    /**
     * Receives what 1 (checked) or what 0 (unchecked) messages from AddImgReceiver, each carrying
     * a LocalWallpaperInfo built from the broadcast.
     */
    public Handler uiHandler = new CollectionUpdateHandler(this);//这是主线程handler
    public ListView listView;
    public DateAdapter dayAdapter;
    public LocalBroadcastManager broadcastManager;
    public AddImgReceiver addImgReceiver;
    /**
     * Assigned before the first-page thread is started, and Thread.start makes that write visible
     * to the new thread.
     */
    public Handler dataHandler;
    /**
     * Boxed flag that is read and written only through getLoading and setLoading.
     */
    public Boolean loading = false;

    public CollectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_two_fragment, container, false);
        listView = v.findViewById(R.id.img_list_rv);
        listView.setOnScrollListener(new ScrollLoadListener(this));
        // The adapter reads collectionList on every call, and onCreate has already created that
        // list, because a fragment's onCreate runs before onCreateView.
        dayAdapter = new DateAdapter(getActivity());
        Log.e("--->onCreateView", "TabTwoFragment");
        listView.setAdapter(dayAdapter);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //实例化广播监听
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The receiver posts to uiHandler instead of changing the list directly, so updates run on
        // the thread that owns that handler.
        addImgReceiver = new AddImgReceiver(uiHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.COLLECTION_INFO_KEY);
        // Registered here and unregistered in onDestroy, so the receiver stays registered for the
        // fragment's whole life, longer than its view.
        broadcastManager.registerReceiver(addImgReceiver, intentFilter);
        // The lists, today and account are all set before the loader thread starts on the last
        // line of this method.
        collectionList = new ArrayList<List<LocalWallpaperInfo>>();
        imageList = new ArrayList<LocalWallpaperInfo>();
        today = DateUtils.getToday();
        account = AppContext.getAccount(getActivity());
        dataHandler = new LoadResultHandler(this);
        new Thread(new LoadFirstPageRunnable(this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Skipping it would leave the receiver registered
        // after the fragment is gone.
        broadcastManager.unregisterReceiver(addImgReceiver);
    }

    /**
     * setCollectionList swaps the whole list object. DateAdapter reads the field on every call, so
     * it sees the new list on its next refresh.
     */
    public static ArrayList<List<LocalWallpaperInfo>> getCollectionList(CollectionFragment fragment) {
        return fragment.collectionList;
    }

    public static void setCollectionList(CollectionFragment fragment, ArrayList<List<LocalWallpaperInfo>> collectionList) {
        fragment.collectionList = collectionList;
    }

    public static String getToday(CollectionFragment fragment) {
        return fragment.today;
    }

    public static DateAdapter getDayAdapter(CollectionFragment fragment) {
        return fragment.dayAdapter;
    }

    public static Boolean getLoading(CollectionFragment fragment) {
        return fragment.loading;
    }

    public static void setLoading(CollectionFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static String getAccount(CollectionFragment fragment) {
        return fragment.account;
    }

    public static Handler getDataHandler(CollectionFragment fragment) {
        return fragment.dataHandler;
    }

    /**
     * Grid adapter for one date row. items is the group list taken from collectionList, not a
     * copy, and fragment is the outer instance that ImageClickListener uses to start the viewer.
     */
    class ImageAdapter extends BaseAdapter {
        public List<LocalWallpaperInfo> items;
        public Context context;
        final CollectionFragment fragment = CollectionFragment.this;

        public ImageAdapter(Context context, List<LocalWallpaperInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder = null;
            if (convertView == null) {
                // The item view is inflated only when no recycled view is offered. Afterwards the
                // holder stored in the tag gives the ImageView without a new lookup.
                convertView = LayoutInflater.from(context).inflate(R.layout.collection_img_gv_item, null, true);
                holder = new ImageViewHolder();
                holder.image = convertView.findViewById(R.id.iv_item);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // A new listener is set on every bind, capturing this position, so a recycled view
                // opens the item it now shows rather than the one it first showed.
                holder.image.setOnClickListener(new ImageClickListener(this, position));
            }
            ImageCache cache = ImageCache.createDefault();
            // Loads the thumbnail for this item into the holder's ImageView through a default
            // ImageCache.
            cache.loadImage(items.get(position), holder.image, true);
            return convertView;
        }

        class ImageViewHolder {
            ImageView image;
        }
    }

    /**
     * Outer list adapter. Count and items come straight from collectionList, so changing that list
     * followed by notifyDataSetChanged refreshes the rows.
     */
    class DateAdapter extends BaseAdapter {
        public Context context;

        public DateAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return collectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.collection_img_listview_item, null, true);
                holder = new DateViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }
            // These lookups run on every bind, not only after inflation, so the holder saves
            // nothing beyond the tag itself.
            holder.gridView = convertView.findViewById(R.id.collection_img_gv);
            holder.dayText = convertView.findViewById(R.id.img_collection_day);
            holder.monthText = convertView.findViewById(R.id.img_collection_month);
            holder.yearText = convertView.findViewById(R.id.img_collection_year);
            holder.gridView.setNumColumns(3);
            // getView is only called for positions below getCount, so a non-empty list always has
            // an entry at this position.
            if (collectionList.size() > 0) {
                imageList = collectionList.get(position);
            }

            String localPat = imageList.get(0).localPath;
            // parse reads a yyyy-MM-dd prefix of localPath and ignores any text after it. A path
            // that does not start with such a date throws ParseException, and the header then
            // keeps whatever text the recycled view held.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = simpleDateFormat.parse(localPat);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so March gives 2, which is shown as "/3" below.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String thisYear = DateUtils.getCurrentYear();
                // DateUtils.getCurrentYear is compared as a string with the parsed year.
                if (String.valueOf(year).equals(thisYear)) {
                    //说明是今年，则不加年份
                    holder.yearText.setVisibility(View.GONE);
                } else {
                    holder.yearText.setVisibility(View.VISIBLE);
                    holder.yearText.setText("(" + year + ")");
                }
                holder.monthText.setText("/" + (month + 1));
                holder.dayText.setText(String.valueOf(day));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A fresh grid adapter is built on every bind, over the same list object as this row's
            // group.
            ImageAdapter adapter = new ImageAdapter(context, imageList);
            holder.gridView.setAdapter(adapter);
            return convertView;
        }

        class DateViewHolder {
            TextView dayText;
            TextView monthText;
            TextView yearText;
            MyGridView gridView;
        }
    }

    /*============================================广播实现区域================================================*/
    private class AddImgReceiver extends BroadcastReceiver {
        private Handler handler;

        public AddImgReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "date" extra becomes localPath, the same field DateAdapter parses as
            // a yyyy-MM-dd date.
            if (intent.getAction().equals(Constants.COLLECTION_INFO_KEY)) {
                String localPath = intent.getStringExtra("date");
                String url = intent.getStringExtra("url");
                intent.getStringExtra("account");
                Boolean isChecked = intent.getBooleanExtra("isChecked", false);
                LocalWallpaperInfo info = new LocalWallpaperInfo();
                info.localPath = localPath;
                info.url = url;
                Message message = handler.obtainMessage();
                // A checked item sends what 1 and an unchecked one sends what 0, and both carry
                // the new LocalWallpaperInfo as obj.
                if (isChecked) {
                    message.what = 1;
                } else {
                    message.what = 0;
                }
                message.obj = info;
                handler.sendMessage(message);
                Log.e("AddImgBroadcastReceiver", "---->刷新收藏页广播");
            }
        }
    }

}
