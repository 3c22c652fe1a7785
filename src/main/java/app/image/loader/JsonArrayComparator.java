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

        int d = -1;

        JSONArray ja = (JSONArray) obj;
        JSONArray ja1 = (JSONArray) obj1;


        try {
            String c = ja.getString(2);
            String d1 = ja1.getString(2);
            d = Long.valueOf(d1).compareTo(Long.valueOf(c));
            Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->c=" + c + "d=" + d1);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            d = Long.compare(ja1.optLong(2, -1), ja.optLong(2, -1));
        }
        return d;
    }
}
