/*
 * Date helpers built on the yyyy-MM-dd pattern: the current date and year as strings, and parsing
 * of such a string into a Date.
 */
package app.image.loader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    static {
        String[] zodiacSymbols = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};
    }

    public static String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Dividing by 1000 and multiplying back only drops the milliseconds, which leaves the
        // formatted day unchanged.
        Long time = Long.valueOf(String.valueOf(System.currentTimeMillis() / 1000));
        String d = sdf.format(new Date(time * 1000));
        return d;
    }

    public static String getCurrentYear() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        Long time = Long.valueOf(String.valueOf(System.currentTimeMillis() / 1000));
        String d = sdf.format(new Date(time * 1000));
        return d;
    }

    public static Date parseDate(String dataStr) throws ParseException {
        // Unlike the two formatters above, it uses the default locale; a new formatter per call
        // means none is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date date = sdf.parse(dataStr);
        return date;
    }
}
