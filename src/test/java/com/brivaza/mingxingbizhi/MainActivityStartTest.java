/*
 * Starts the app with storage granted and checks the three lines StartApp.describe prints. The
 * first category is selected, the home tab is selected, and each grid cell shows the first
 * category's name with its 1-based position.
 */
package com.brivaza.mingxingbizhi;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.brivaza.mingxingbizhi.main.MainActivity;

public class MainActivityStartTest extends AppTest {

    @Test
    public void startShowsHomeTabWithFirstCategoryAndItsWallpapers() {
        MainActivity activity = StartApp.startMain(true);
        List<String> screen = StartApp.describe(activity);
        // The other two category names are empty, and each name gets its own leading space, so the
        // line ends in two spaces.
        assertEquals("categories: [唯美风景]  ", screen.get(0));
        assertEquals("tabs: [首页] 我的收藏 手机图片 个人中心", screen.get(1));
        StringBuilder expected = new StringBuilder("wallpapers:");
        // Builds the expected line from however many cells the grid shows: with two cells it reads
        // the category name followed by 1, then by 2.
        for (int i = 1; i <= activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.img_list).getChildCount(); i++) {
            expected.append(" 唯美风景 ").append(i);
        }
        assertEquals(expected.toString(), screen.get(2));
        // Three lines means no dialog is showing after start.
        assertEquals(3, screen.size());
    }
}
