package app.image.loader;

import android.util.Log;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Descending order by element 2, compared as strings, so "9" sorts before "10". Returns -1 when
 * element 2 is missing.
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
            d = d1.compareTo(c);
            Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->c=" + c + "d=" + d1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return d;
    }
}
