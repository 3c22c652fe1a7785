package app.image.loader;

import android.util.Log;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Descending order by element 2, compared as numbers, so "10" sorts before "9". An element 2 that
 * is missing or not a number counts as -1, so it sorts last.
 */
public final class JsonArrayComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {

        int order = -1;

        JSONArray ja = (JSONArray) obj;
        JSONArray ja1 = (JSONArray) obj1;


        try {
            String id = ja.getString(2);
            String otherId = ja1.getString(2);
            order = Long.valueOf(otherId).compareTo(Long.valueOf(id));
            Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->c=" + id + "d=" + otherId);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            order = Long.compare(ja1.optLong(2, -1), ja.optLong(2, -1));
        }
        return order;
    }
}
