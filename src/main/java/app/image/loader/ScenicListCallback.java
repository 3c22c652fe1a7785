/*
 * Parses a response body that is either a single JSON object or an array of scenic-spot objects
 * and hands the result to a handler. An object is sent as it is with what STATE_SUCCESS. An array
 * is reduced to one map of five fields per valid entry and sent as what 2. A body that is not
 * valid JSON sends STATE_FAILURE. Unsuccessful responses and network failures send no message at
 * all.
 */
package app.image.loader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ScenicListCallback implements Callback {

    /**
     * Used without a null check whenever a successful body is parsed.
     */
    public final Handler handler;

    public ScenicListCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        String result;
        if (response.isSuccessful()) {
            //响应成功
            result = response.body().string();

            Handler mHandler = handler;

            List<Map<String, Object>> data = new ArrayList<>();
            JSONArray jsonArray;
            JSONObject jsonObject;
            if (result != null) {
                try {
                    // Not rewritten: the parser itself takes '=' as well as ':' after a key, and values
                    // keep their '='.
                    String s = result;

                    Log.d("jsonJXdataForStateCode", "jsonStr:" + s);

                    // The top-level value picks the branch; a body that is a bare string or number
                    // matches neither branch, so nothing is sent.
                    Object jsonJXdata = new JSONTokener(s).nextValue();
                    if (jsonJXdata instanceof JSONObject) {
                        jsonObject = (JSONObject) jsonJXdata;
                        Log.d("jsonJXdataForStateCode", "jsonObject:" + jsonObject.toString());

                        // Message.obtain() takes a pooled message with no target; sendMessage sets
                        // the handler as target.
                        Message msg = Message.obtain();
                        msg.what = Constants.STATE_SUCCESS;
                        msg.obj = jsonObject;

                        mHandler.sendMessage(msg);

                    } else if (jsonJXdata instanceof JSONArray) {
                        Log.d("login", "==我是JSONArray==");

                        jsonArray = (JSONArray) jsonJXdata;
                        // Example: three objects, where the second lacks ScenicScore and the third
                        // has no id key, give a data list holding only the first object's map.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // Entries with no id key are skipped without an exception.
                                if (jsonObject2.has("id")) {
                                    String id = jsonObject2.getString("id");
                                    // All of these fields must be present, otherwise the entry is
                                    // skipped. getDouble also accepts numeric strings.
                                    String scenicName = jsonObject2.getString("ScenicName");
                                    Double scenicPrice = jsonObject2.getDouble("ChildTicketPrice");
                                    String scenicLocation = jsonObject2.getString("ScenicLoaction");
                                    Double sceincScore = jsonObject2.getDouble("ScenicScore");
                                    String image1 = jsonObject2.getString("image1");
                                    // An empty id is skipped only after the other fields have been
                                    // read. Maps are collected into data, which is sent below.
                                    if (!TextUtils.isEmpty(id)) {

                                        // The id is not stored; the map holds only these five
                                        // fields, under the same names as the JSON keys.
                                        Map<String, Object> dataMap = new HashMap<>();
                                        dataMap.put("ScenicName", scenicName);
                                        dataMap.put("ChildTicketPrice", scenicPrice);
                                        dataMap.put("ScenicLoaction", scenicLocation);
                                        dataMap.put("ScenicScore", sceincScore);
                                        dataMap.put("image1", image1);
                                        data.add(dataMap);
                                        // Printed to standard output for each kept entry.
                                        System.out.println("id==" + id + "scenicName==" + scenicName + "scenicPrice==" + scenicPrice + "scenicLocation==" + scenicLocation + "sceincScore==" + sceincScore + "image1==" + image1);
                                    }

                                }
                            } catch (JSONException e) {
                                // An entry that lacks a field is skipped; the others are kept.
                                e.printStackTrace();
                            }
                        }
                        // what 2, not the object's STATE_SUCCESS, so a handler reading a JSONObject
                        // from what 1 is not handed this list.
                        Message msgList = Message.obtain();
                        msgList.what = 2;
                        msgList.obj = data;
                        // Sent even when data is empty, as for an empty array or when every entry
                        // was skipped.
                        mHandler.sendMessage(msgList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a failure of nextValue lands here, because errors in single entries are
                    // caught inside the loop.
                    mHandler.sendEmptyMessage(Constants.STATE_FAILURE);
                }
            }
        }
        // Reached on both branches, so the response is closed whether or not it was successful.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Unlike the other handler callbacks, no message is sent here.
        Log.e("onFailure", "----->onFailure:" + e.getMessage());
    }
}
