/*
 * Orders WallpaperInfo objects ascending by their thumb field parsed as an int. If the first thumb
 * fails to parse, both count as 0. If only the second fails, only it counts as 0.
 */
package app.image.loader;

import java.util.Comparator;

import app.wallpaper.model.WallpaperInfo;

public final class ByIdComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {

        String thumb1 = ((WallpaperInfo) obj).thumb;
        String thumb2 = ((WallpaperInfo) obj1).thumb;

        int number1 = 0;
        int number2 = 0;

        try {
            number1 = Integer.parseInt(thumb1);
            number2 = Integer.parseInt(thumb2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int i = number1 > number2 ? 1 : number1 == number2 ? 0 : -1;
        return i;
    }
}
