package app.image.loader;

import android.util.Log;

import java.text.ParseException;
import java.util.Comparator;

/**
 * Newest first, because the second date is compared against the first. A string that fails to
 * parse counts as older than any date, so it sorts last.
 */
public final class DateComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {

        int a = -1;
        String dateField = (String) obj;
        String dateField1 = (String) obj1;

        try {
            a = DateUtils.parseDate(dateField1).compareTo(DateUtils.parseDate(dateField));
            Log.d("jsonJXdata", "jsonJXdataForWallpagerCollectionInfo----->a=为:" + a);
        } catch (ParseException e) {
            e.printStackTrace();
            a = Long.compare(timeOf(dateField1), timeOf(dateField));
        }
        return a;
    }

    private static long timeOf(String dateField) {
        try {
            return DateUtils.parseDate(dateField).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
