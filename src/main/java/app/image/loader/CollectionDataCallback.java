/*
 * Turns the server's list of a user's collected wallpapers into date groups and sends them to a
 * handler. The body is a JSON object whose values are arrays; element 0 is both the group key,
 * sorted as a yyyy-MM-dd date, and the stored local path. Element 1 is the URL and element 2 the
 * id. Keys are grouped in a HashMap, sorted with DateComparator, and each group is sorted with
 * JsonArrayComparator. Each entry then becomes a LocalWallpaperInfo, and the list of groups goes
 * out as what 1; a network failure sends what 0.
 */
package app.image.loader;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.util.AppUtilKt;
import app.wallpaper.model.LocalWallpaperInfo;

public final class CollectionDataCallback implements Callback {

    /**
     * May be null; both onResponse and onFailure check it before sending anything.
     */
    public final Handler handler;

    public CollectionDataCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {
            //响应成功
            //将数据使用handler更新UI
            String result = response.body().string();

            ArrayList<List<LocalWallpaperInfo>> jaList = new ArrayList<>();
            JSONObject jsonObject;
            if (result != null) {
                try {
                    // Not rewritten: the parser itself takes '=' as well as ':' after a key, and values
                    // such as query strings keep their '='.
                    String s = result;
                    Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->jsonStr:" + s);

                    // nextValue returns whatever top-level value the text holds; only a JSONObject
                    // is processed, and any other value leaves jaList empty, so the toast path
                    // runs.
                    Object jsonJXdata = new JSONTokener(s).nextValue();
                    if (jsonJXdata instanceof JSONObject) {

                        jsonObject = (JSONObject) jsonJXdata;
                        Iterator it = jsonObject.keys();

                        // Maps each element-0 string to every array that shares it; a HashMap
                        // keeps no order, which is why the keys are sorted explicitly below.
                        Map<String, ArrayList<JSONArray>> mapList = new HashMap<>();
                        while (it.hasNext()) {
                            String key = (String) it.next();

                            JSONArray ja = (JSONArray) jsonObject.get(key);
                            // Example: three arrays, two sharing element 0 and one with another,
                            // give two groups, the first holding two arrays and the second one.
                            String date = (String) ja.get(0);
                            if (mapList.containsKey(date)) {
                                ArrayList<JSONArray> group = mapList.get(date);
                                group.add(ja);
                            } else {
                                ArrayList<JSONArray> group = new ArrayList<>();
                                group.add(ja);
                                mapList.put(date, group);
                            }
                        }

                        // A separate list of the keys so they can be sorted; the key set itself
                        // cannot be.
                        List<String> dlist = new ArrayList<>();
                        for (String key : mapList.keySet()) {
                            dlist.add(key);
                        }
                        // Groups are ordered newest date first. Keys that fail to parse come
                        // last.
                        Collections.sort(dlist, new DateComparator());

                        for (int i = 0; i < dlist.size(); i++) {
                            ArrayList<JSONArray> group = mapList.get(dlist.get(i));
                            if (group != null) {
                                // Within a group, items are ordered by element 2 (the id),
                                // descending as numbers.
                                Collections.sort(group, new JsonArrayComparator());
                                List<LocalWallpaperInfo> imglist = new ArrayList<>();
                                for (int i1 = 0; i1 < group.size(); i1++) {
                                    JSONArray js = group.get(i1);
                                    LocalWallpaperInfo local = new LocalWallpaperInfo();
                                    // Element 0, already used as the group key, is stored as the
                                    // local path; element 2 is the same index JsonArrayComparator
                                    // sorts on.
                                    String localPath = js.getString(0);
                                    String url = js.getString(1);
                                    String id = js.getString(2);

                                    // The hash depends only on the URL, so two entries with the
                                    // same URL get the same hash.
                                    local.setHash(AppUtilKt.md5(url));
                                    local.url = url;
                                    Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->id为:" + id);
                                    local.setLocalPath(localPath);
                                    local.setId(id);

                                    imglist.add(local);
                                }
                                // One inner list per key, in sorted date order, so index 0 holds
                                // the newest group.
                                jaList.add(imglist);
                            } else {
                                AppUtilKt.showShortToast("加载失败，请重新再试！");
                            }
                        }
                    } else {
                        Log.d("jsonJXdata", "==我不是JSONObject==");
                    }
                } catch (JSONException e) {
                    // Parsing stops at the first JSONException; groups already added to jaList are
                    // still sent below.
                    e.printStackTrace();
                }

            }
            // A message (what=1, obj = list of groups) goes out only when at least one group
            // exists and handler is set; otherwise a toast is shown. If response.isSuccessful() is false,
            // the response is only closed.
            if (jaList.size() > 0 && handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = jaList;
                handler.sendMessage(msg);
            } else {
                Log.e("onResponse", "getImgCollectionDataByAccount----->data.size()为0");
                AppUtilKt.showShortToast("加载失败，请重新再试！");
            }
        }
        // Reached on both branches, after the body has been read on success.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "getImgCollectionDataByAccount----->onFailure:" + e.getMessage());
        // what 0 marks a transport failure, apart from the what 1 success message.
        if (handler != null) handler.sendEmptyMessage(0);
    }
}
