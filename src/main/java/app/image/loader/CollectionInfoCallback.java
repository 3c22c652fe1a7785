/*
 * Turns a JSON object of wallpaper entries into WallpaperInfo objects and reports them to a
 * handler with a what code that depends on paging. Each key becomes the real URL, and each value
 * is an array of URL, name and thumb. The list is sorted ascending by thumb number with
 * ByIdComparator before sending. maxIdNum decides between the codes for a first page and a later
 * page.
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.wallpaper.model.WallpaperInfo;

public final class CollectionInfoCallback implements Callback {


    public final Handler handler;
    /**
     * Its only use is the equality test against "0" below.
     */
    public final String maxIdNum;

    public CollectionInfoCallback(Handler handler, String maxIdNum) {
        this.handler = handler;
        this.maxIdNum = maxIdNum;
    }


    /**
     * handler and maxIdNum must be non-null. When response.isSuccessful() is false, what=4 and obj stays null,
     * as when the request fails (onFailure).
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {

        List<WallpaperInfo> uList = null;
        Message msg = handler != null ? handler.obtainMessage() : null;
        if (response.isSuccessful()) {
            String result = response.body().string();

            JSONObject jsonObject;
            // An empty list rather than null when the body is not a JSON object or parsing fails
            // before any entry, which then yields what 0.
            uList = new ArrayList<>();
            if (result != null) {
                try {
                    Object jsonJXdata = new JSONTokener(result).nextValue();
                    if (jsonJXdata instanceof JSONObject) {
                        Log.d("jsonJXdata", "==我是JSONObject==");

                        jsonObject = (JSONObject) jsonJXdata;
                        Iterator it = jsonObject.keys();

                        while (it.hasNext()) {
                            String key = (String) it.next();

                            // Each value must be an array whose elements 0 to 2 are strings;
                            // element 2 is the thumb that the sort compares as an integer.
                            JSONArray jsonArray = (JSONArray) jsonObject.get(key);

                            String url = (String) jsonArray.get(0);
                            String name = (String) jsonArray.get(1);
                            String thumb_url = (String) jsonArray.get(2);

                            WallpaperInfo u = new WallpaperInfo();
                            u.setRealUrl(key);
                            u.url = url;
                            u.name = name;
                            u.setThumb(thumb_url);

                            uList.add(u);
                        }

                        // Ascending by thumb number; see ByIdComparator for how thumbs that are
                        // not numbers count.
                        Collections.sort(uList, new ByIdComparator());

                    } else {
                        Log.d("jsonJXdata", "==我不是JSONObject==");
                    }
                } catch (JSONException e) {
                    // Entries added before a JSONException stay in uList and are sent; they are
                    // unsorted when the error came before the sort.
                    e.printStackTrace();
                }
            }

            // what codes: 0 for an empty list, 2 for a later page, 3 when maxIdNum is "0".
            if (uList.isEmpty()) {
                msg.what = 0;
            } else {
                if (!maxIdNum.equals("0")) {
                    msg.what = 2;
                } else {
                    msg.what = 3;

                }
            }

        } else {
            // The response is closed only in this branch; on success, string() consumed the body.
            response.close();
            msg.what = Constants.STATE_FAILURE;
        }
        msg.obj = uList;

        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
        // Sends STATE_FAILURE (4), the same code as an unsuccessful response, with no obj.
        handler.sendEmptyMessage(Constants.STATE_FAILURE);
    }
}
