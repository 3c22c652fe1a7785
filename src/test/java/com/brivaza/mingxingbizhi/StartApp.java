/*
 * Starts MainActivity for this and other tests and turns the screen into text lines. launch
 * optionally grants storage, runs the full lifecycle setup, then waits until the home grid has
 * data and at least one cell. waitForThumbnails waits until no cell shows the placeholder.
 * describe reads the category bar, the tab bar, the grid cells and any open dialog, and marks the
 * selected entries in brackets.
 */
package com.brivaza.mingxingbizhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.brivaza.mingxingbizhi.Item.TabBarItemView;
import com.brivaza.mingxingbizhi.main.MainActivity;

/**
 * The app's start (README): MainActivity in its Robolectric host against the stand-in server, run by name
 * (not part of the suite). It waits until the home grid is filled and every cell of it shows its thumbnail, then
 * prints what the screen shows (so no thumbnail answer arrives after the host is torn down).
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity activity = startMain(false);
        // Waiting for thumbnails before describe keeps image work from finishing after the test
        // ends.
        waitForThumbnails(activity);
        System.out.println("==== MainActivity ====");
        for (String line : describe(activity)) {
            System.out.println(line);
        }
    }

    /** Starts MainActivity as a launcher does, with storage granted or not, and waits for the home grid. */
    public static MainActivity startMain(boolean storageGranted) {
        return launch(storageGranted).get();
    }

    /** The same start, keeping the activity's controller for later lifecycle steps. */
    public static ActivityController<MainActivity> launch(boolean storageGranted) {
        if (storageGranted) {
            // Granted before setup, so the activity already holds the permission when it is
            // created.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs create, start, resume and makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.img_list);
        // The adapter, its item count and the laid-out cells are all checked, since the data
        // arrives from the network after the activity is created.
        waitFor("the home grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return controller;
    }

    /** Waits until every cell of the home grid shows its downloaded thumbnail instead of the placeholder. */
    public static void waitForThumbnails(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.img_list);
        waitFor("the thumbnails", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Drawable d = ((ImageView) grid.getChildAt(i).findViewById(R.id.wallpager_thumbnail)).getDrawable();
                // A cell counts as loaded only with a BitmapDrawable that was not created from the
                // load_img_bg resource.
                if (!(d instanceof BitmapDrawable) || shadowOf(d).getCreatedFromResId() == R.drawable.load_img_bg) {
                    return false;
                }
            }
            return true;
        });
    }

    /** What the screen shows: category names (the selected one marked), the tabs (selected marked), the grid, a dialog. */
    public static List<String> describe(MainActivity activity) {
        List<String> lines = new ArrayList<>();
        // The stored selection is a 1-based number as a string, compared with i + 1. An empty
        // default marks no category.
        String selected = activity.getSharedPreferences("user", 0).getString("starNameSelectedCode", "");
        int[] names = {R.id.first_star_name, R.id.second_star_name, R.id.Third_star_name};
        StringBuilder bar = new StringBuilder("categories:");
        for (int i = 0; i < names.length; i++) {
            String text = ((TextView) activity.findViewById(names[i])).getText().toString();
            bar.append(' ').append(String.valueOf(i + 1).equals(selected) ? "[" + text + "]" : text);
        }
        lines.add(bar.toString());
        int dark = activity.getColor(R.color.blackTextColor);
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int id : new int[]{R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_four}) {
            TextView name = ((TabBarItemView) activity.findViewById(id)).getTabName();
            // The selected tab is recognised by blackTextColor; any other colour counts as
            // unselected.
            tabs.append(' ').append(name.getCurrentTextColor() == dark ? "[" + name.getText() + "]" : name.getText());
        }
        lines.add(tabs.toString());
        RecyclerView grid = activity.findViewById(R.id.img_list);
        StringBuilder items = new StringBuilder("wallpapers:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            items.append(' ').append(((TextView) grid.getChildAt(i).findViewById(R.id.collection_number)).getText());
        }
        lines.add(items.toString());
        // Only the latest dialog is checked, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(R.id.title);
            TextView content = dialog.findViewById(R.id.content_text);
            // The content part is added only when that view is visible, giving "dialog: title" or
            // "dialog: title / content".
            lines.add("dialog: " + title.getText() + (content.getVisibility() == View.VISIBLE ? " / " + content.getText() : ""));
        }
        return lines;
    }
}
