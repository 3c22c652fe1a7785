/*
 * Appends ad events to a JSON array kept as one string in a private SharedPreferences file. report
 * builds a record, reads the stored array, adds the record and writes the whole array back. track
 * forwards unchanged, and trackAction forwards with no touch data.
 */
package sdk.ads.core.internal.impl.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.event.TouchInfo;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import analytics.track.ActionType;

/**
 * Keeps each reported ad event (action, ad, time, touch) in the SharedPreferences file of its name,
 * as a JSON array under "records", for later reading.
 */
public class FeedbackStore<T extends AdInfo> {

    public static final String KEY_RECORDS = "records";

    private final SharedPreferences preferences;

    public FeedbackStore(Context context, String name) {
        // Uses the application context, so the store does not keep a passed-in Activity.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps one instance's read, append and write from interleaving across threads.
     * apply updates the in-memory value at once, so the next report reads the record just added.
     */
    public synchronized void report(ActionType type, T adInfo, TouchInfo touchInfo) {
        try {
            JSONObject record = new JSONObject();
            record.put("action", type.name());
            // Android's org.json removes a key when its value is null, so a record without an ad
            // has no adId key.
            record.put("adId", adInfo == null ? null : adInfo.getAdId());
            record.put("time", System.currentTimeMillis());
            if (touchInfo != null) {
                // The six numbers keep this order: down x, down y, up x, up y, width, height.
                record.put("touch", new JSONArray(new int[]{touchInfo.downX, touchInfo.downY,
                        touchInfo.upX, touchInfo.upY, touchInfo.width, touchInfo.height}));
            }
            // The first report finds no stored key and starts from an empty array.
            JSONArray records = new JSONArray(preferences.getString(KEY_RECORDS, "[]"));
            records.put(record);
            preferences.edit().putString(KEY_RECORDS, records.toString()).apply();
        } catch (JSONException e) {
            // A stored string that is not a JSON array makes the parse throw, and that failure
            // surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public void track(ActionType type, T adInfo, TouchInfo touchInfo) {
        report(type, adInfo, touchInfo);
    }

    public void trackAction(ActionType type, T adInfo) {
        report(type, adInfo, null);
    }
}
