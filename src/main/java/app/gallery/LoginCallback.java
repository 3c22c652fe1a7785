/*
 * Handles the asynchronous reply to the login form post that LoginFragment.doLogin enqueues.
 * OkHttp calls it on a worker thread, so it never touches views. It only sends codes, and for
 * success the parsed JSON object, to the fragment's handler. The reply body is parsed with
 * org.json, and its state_code chooses between success, wrong credentials and no message at all.
 * Transport errors, responses outside the 2xx range and malformed JSON all become STATE_FAILURE.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.image.loader.Constants;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginCallback implements Callback {
    private final LoginFragment fragment;

    public LoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("login", "onFailure:" + e.getMessage());
        fragment.getHandler().sendEmptyMessage(Constants.STATE_FAILURE);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // isSuccessful is true for status codes 200 through 299.
        if (response.isSuccessful()) {
            // string() reads the whole body at once, and the body can be consumed only once.
            String jsonData = response.body().string();
            Handler handler = fragment.getHandler();
            ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (jsonData != null) {
                try {
                    // Not rewritten: the parser itself takes '=' as well as ':' after a key, and values keep their '='.
                    Log.d("jsonJXdataForStateCode", "jsonStr:" + jsonData);
                    // nextValue returns a JSONObject for text starting with '{' and a JSONArray
                    // for '['. A bare string or number matches neither branch below, so no message
                    // is sent.
                    Object json = new JSONTokener(jsonData).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) json;
                        Log.d("jsonJXdataForStateCode", "jsonObject:" + jsonObject.toString());

                        if (jsonObject.has("state_code")) {
                            // getString converts non-string values, so both the integer 1 and the
                            // string "1" become "1". A value of 1.0 would become "1.0" and match
                            // neither case.
                            String stateCode = jsonObject.getString("state_code");
                            Log.d("jsonJXdataForStateCode", "state_code:" + stateCode);
                            if (!TextUtils.isEmpty(stateCode)) {
                                // Success passes the whole object along so LoginHandler can store
                                // the names it contains.
                                if (stateCode.equals("1")) {
                                    //登录成功
                                    Message message = Message.obtain();
                                    message.what = Constants.STATE_SUCCESS;
                                    message.obj = jsonObject;
                                    handler.sendMessage(message);
                                } else if (stateCode.equals("0")) {
                                    Message message = Message.obtain();
                                    message.what = Constants.STATE_NONE;
                                    handler.sendMessage(message);
                                }
                            }
                        }

                    } else if (json instanceof JSONArray) {
                        Log.d("login", "==我是JSONArray==");
                        JSONArray jsonArray = (JSONArray) json;
                        //解析数据
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString and getDouble throw JSONException when a field is missing
                            // or not a number. That stops the whole loop, and the catch below
                            // sends STATE_FAILURE.
                            JSONObject jsonmsg = jsonArray.getJSONObject(i);
                            if (jsonmsg.has("id")) {
                                String id = jsonmsg.getString("id");
                                String scenicName = jsonmsg.getString("ScenicName");
                                Double scenicPrice = jsonmsg.getDouble("ChildTicketPrice");
                                String scenicLocation = jsonmsg.getString("ScenicLoaction");
                                Double sceincScore = jsonmsg.getDouble("ScenicScore");
                                String image1 = jsonmsg.getString("image1");
                                if (!TextUtils.isEmpty(id)) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("ScenicName", scenicName);
                                    map.put("ChildTicketPrice", scenicPrice);
                                    map.put("ScenicLoaction", scenicLocation);
                                    map.put("ScenicScore", sceincScore);
                                    map.put("image1", image1);
                                    list.add(map);
                                    System.out.println("id==" + id + "scenicName==" + scenicName + "scenicPrice==" + scenicPrice + "scenicLocation==" + scenicLocation + "sceincScore==" + sceincScore + "image1==" + image1);
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(Constants.STATE_FAILURE);
                }

            }
        } else {
            // On a non-2xx status the body is closed without being read.
            response.close();
            fragment.getHandler().sendEmptyMessage(Constants.STATE_FAILURE);
        }
    }
}
