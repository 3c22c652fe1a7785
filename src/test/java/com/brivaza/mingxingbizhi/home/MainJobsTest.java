/*
 * Drives MainActivity under Robolectric through its main jobs. These are the default category on
 * first run and the stored category names, the version check against the test settings endpoint,
 * and the update dialog's install and settings paths. It also covers the storage agreement with
 * its permission result, the four bottom tabs and their fragments, category clicks, and the page
 * appended when the home grid reaches its end. Tests that rewrite the settings response put the
 * baseline answer back in a finally block, so the changed version or ad values never reach later
 * tests.
 */
package com.brivaza.mingxingbizhi.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.dialog.EditDialog;
import app.image.loader.Permissions;
import app.wallpaper.model.WallpaperInfo;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.Item.TabBarItemView;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Jobs on MainActivity: start, version check, storage agreement, tabs, category pick, paging. */
public class MainJobsTest extends AppTest {

    /**
     * Launches with true, the same flag passed by tests that expect no agreement dialog; only
     * startMain(false) is shown to open the agreement dialog.
     */
    static ActivityController<MainActivity> start() {
        return StartApp.launch(true);
    }

    /**
     * Maps the home fragment's wallpapers to their names in list order, so tests can compare both
     * the count and entries such as "唯美风景 1".
     */
    static List<String> names(MainActivity a) {
        return a.homeFragment.wallpapers.stream().map(WallpaperInfo::getName).collect(Collectors.toList());
    }

    /**
     * Returns 0 for a null drawable, so a label without a bottom drawable matches an expected 0;
     * otherwise returns the resource id Robolectric recorded when the drawable was created.
     */
    static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /**
     * The cast fails with ClassCastException if the latest dialog is some other dialog type, and a
     * null latest dialog gives null.
     */
    static EditDialog latestDialog() {
        return (EditDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunStoresAndSelectsTheDefaultCategoryAndStoredNamesComeBack() {
        // With empty preferences the first run must store code "1" and the first category name,
        // draw that label black and load a 12-item first page.
        MainActivity first = StartApp.startMain(true);
        assertEquals("1", prefs().getString("starNameSelectedCode", ""));
        assertEquals("唯美风景", prefs().getString("firstSmallClassName", ""));
        assertEquals(first.getColor(R.color.blackTextColor), first.firstStarName.getCurrentTextColor());
        assertEquals(12, names(first).size());
        assertEquals("唯美风景 1", names(first).get(0));

        // commit() writes synchronously, so the names are in place before the second launch reads
        // them.
        prefs().edit().putString("secondSmallClassName", "可爱萌宠").putString("thirdSmallClassName", "城市夜景").commit();
        ActivityController<MainActivity> c = start();
        MainActivity next = c.get();
        assertEquals("唯美风景 可爱萌宠 城市夜景", next.firstStarName.getText() + " " + next.secondStarName.getText() + " " + next.thirdStarName.getText());
        // The selected code and a name change while the activity is running; pause and resume must
        // reload both labels and highlight from preferences, turning the third label black and the
        // first grey.
        prefs().edit().putString("thirdSmallClassName", "卡通动漫").putString("starNameSelectedCode", "3").commit();
        c.pause().resume();
        assertEquals("卡通动漫", next.thirdStarName.getText().toString());
        assertEquals(next.getColor(R.color.blackTextColor), next.thirdStarName.getCurrentTextColor());
        assertEquals(next.getColor(R.color.greyTextColor), next.firstStarName.getCurrentTextColor());
    }

    @Test
    public void versionCheckStoresAdSettingsAndTheUpdateDialogDownloadsAndOpensTheInstaller() {
        // The endpoint answers version 2.0, an ad count of 5 and an ad id; the test checks that
        // both ad values reach preferences.
        server("/__test/settings", "version_code=2.0&ad_num=5&ad_id=reward-9");
        try {
            // Allowing package installs sends the positive button down the download path rather
            // than to the unknown-sources settings screen tested below.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            MainActivity a = start().get();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("5", prefs().getString("ad_num", ""));
            assertEquals("reward-9", prefs().getString("ad_id", ""));
            EditDialog d = latestDialog();
            assertEquals("通知", d.titleView.getText().toString());
            d.positiveButton.performClick();
            assertFalse(d.isShowing());
            // The installer is started only after the download finishes, so the test waits for a
            // started activity instead of checking at once.
            waitFor("the installer", () -> shadowOf(a).peekNextStartedActivity() != null);
            Intent install = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
            // The file provider's "ext" root stands for external storage, so this URI names the
            // same mxbz_download/mxbz.apk file that must be non-empty on disk.
            assertEquals("content://com.brivaza.mingxingbizhi.fileprovider/ext/mxbz_download/mxbz.apk", install.getData().toString());
            File apk = new File(Environment.getExternalStorageDirectory(), "mxbz_download/mxbz.apk");
            assertTrue(apk.length() > 0);
        } finally {
            server("/__test/settings", "version_code=1.0&ad_num=0&ad_id=reward-1");
        }
    }

    @Test
    public void aNewerVersionWithATwoDigitPartShowsTheUpdateDialog() {
        // Compared part by part as numbers, 10 is greater than 9, so 1.10 is newer than the
        // installed 1.9 and the dialog must appear, even though the text "1.10" sorts before
        // "1.9".
        server("/__test/settings", "version_code=1.10");
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
            start();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("通知", latestDialog().titleView.getText().toString());
        } finally {
            server("/__test/settings", "version_code=1.0");
        }
    }

    @Test
    public void updateOpensUnknownSourcesSettingsWhenInstallsAreNotAllowedAndCancelClosesTheApp() {
        server("/__test/settings", "version_code=2.0");
        try {
            // With installs refused, the positive button must open the unknown-app-sources
            // settings screen instead of starting a download.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
            MainActivity a = start().get();
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            EditDialog first = latestDialog();
            first.positiveButton.performClick();
            waitFor("the settings screen", () -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).getNextStartedActivity().getAction());

            // A second launch is needed because the first dialog was already used; waiting until
            // the latest dialog differs from the first makes the negative click reach the new one.
            MainActivity b = start().get();
            waitFor("the second update dialog", () -> latestDialog() != first);
            latestDialog().negativeButton.performClick();
            // Cancelling the update dialog finishes the activity.
            assertTrue(b.isFinishing());
        } finally {
            server("/__test/settings", "version_code=1.0");
        }
    }

    @Test
    public void storageAgreementRequestsThePermissionsAndTheResultReachesMainActivity() {
        // Launching with false shows the agreement dialog, which has no negative button, so the
        // only way on is to accept.
        MainActivity a = StartApp.startMain(false);
        EditDialog d = latestDialog();
        assertEquals("app使用协议", d.titleView.getText().toString());
        assertEquals(View.GONE, d.negativeButton.getVisibility());
        d.positiveButton.performClick();
        assertFalse(d.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Accepting must request the full Permissions.PERMISSIONS array under request code 321,
        // the same code passed back below.
        assertEquals(321, request.requestCode);
        assertArrayEquals(Permissions.PERMISSIONS, request.requestedPermissions);

        // Clearing the log first leaves only the messages written for this result.
        ShadowLog.clear();
        int[] results = new int[request.requestedPermissions.length];
        // The int array starts at 0, which is PERMISSION_GRANTED, so only index 2 is denied; the
        // single log line names that same number 2, which means the count is zero-based and
        // granted entries log nothing.
        results[2] = PackageManager.PERMISSION_DENIED;
        a.onRequestPermissionsResult(321, request.requestedPermissions, results);
        List<String> denied = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("----->onRequestPermissionsResult")) {
            denied.add(item.msg);
        }
        assertEquals(List.of("第2项权限请求失败"), denied);
    }

    @Test
    public void eachTabSwitchesItsStylesTheTitleBarAndItsFragmentCreatedOnce() {
        MainActivity a = StartApp.startMain(true);
        int[] tabs = {R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_four};
        int[] on = {R.drawable.icon_home_pre, R.drawable.icon_collection_pre, R.drawable.icon_local_pre, R.drawable.icon_my_pre};
        int[] off = {R.drawable.icon_home_nor, R.drawable.icon_collection_nor, R.drawable.icon_local_nor, R.drawable.icon_my_nor};
        String[] titles = {null, "我的收藏", "手机图片", "个人中心"};
        List<Object> created = new ArrayList<>();
        // The first round records the visible fragment for each tab, and the second round checks
        // that clicking again shows the very same instance.
        for (int round = 0; round < 2; round++) {
            for (int t = 0; t < 4; t++) {
                a.findViewById(tabs[t]).performClick();
                // Idling the main looper lets the fragment transaction commit before visibility is
                // checked.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (int k = 0; k < 4; k++) {
                    TabBarItemView tab = a.findViewById(tabs[k]);
                    assertEquals(a.getColor(k == t ? R.color.blackTextColor : R.color.greyTextColor), tab.getTabName().getCurrentTextColor());
                    assertEquals(k == t ? on[k] : off[k], resId(tab.getTabIcon().getBackground()));
                }
                // Only tab 0 uses the custom action bar; the other tabs show the centred title bar
                // with their own title.
                assertEquals(t == 0 ? View.VISIBLE : View.GONE, a.customActionBar.getVisibility());
                assertEquals(t == 0 ? View.GONE : View.VISIBLE, a.centerTitleBar.getVisibility());
                if (t > 0) {
                    assertEquals(titles[t], a.centerTitle.getText().toString());
                }
                // The assertNull before each assignment fails if more than one fragment is visible
                // at a time.
                Object shown = null;
                for (androidx.fragment.app.Fragment f : a.fragments) {
                    if (!f.isHidden()) {
                        assertNull(shown);
                        shown = f;
                    }
                }
                if (round == 0) {
                    created.add(shown);
                } else {
                    assertEquals(created.get(t), shown);
                }
            }
        }
        // Eight clicks must still leave exactly four fragments in the manager, one per tab.
        assertEquals(4, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatingMainActivityShowsOnlyItsNewHomeFragment() {
        ActivityController<MainActivity> c = start();
        // On recreate the fragment manager restores the old fragments alongside the new ones, and
        // the check requires that only the new homeFragment is left visible.
        c.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<?> shown = c.get().getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
        assertEquals(List.of(c.get().homeFragment), shown);
    }

    @Test
    public void pickingACategoryHighlightsItStoresItsCodeAndReloadsTheGrid() {
        prefs().edit().putString("firstSmallClassName", "唯美风景").putString("secondSmallClassName", "可爱萌宠")
                .putString("thirdSmallClassName", "城市夜景").putString("starNameSelectedCode", "1").commit();
        MainActivity a = start().get();
        TextView[] views = {a.firstStarName, a.secondStarName, a.thirdStarName};
        // These are the page sizes the test server gives for the three categories; they differ so
        // a stale grid cannot pass.
        int[] sizes = {12, 6, 5};
        // Clicking in the order 1, 2, 0 ends by returning to the first category, which also checks
        // that switching back reloads its grid.
        for (int i : new int[]{1, 2, 0}) {
            views[i].performClick();
            String name = views[i].getText().toString();
            // The grid must be replaced rather than appended: its size is the category's own and
            // its first entry is that category's item 1.
            waitFor(name, () -> names(a).size() == sizes[i] && names(a).get(0).equals(name + " 1"));
            // The stored code is the label's index plus one; for example, clicking the third label
            // (index 2) stores "3".
            assertEquals(String.valueOf(i + 1), prefs().getString("starNameSelectedCode", ""));
            for (int k = 0; k < 3; k++) {
                assertEquals(a.getColor(k == i ? R.color.blackTextColor : R.color.greyTextColor), views[k].getCurrentTextColor());
                // Only the selected label carries text_bottom_icon as its bottom drawable; the
                // others have none, which resId turns into 0.
                assertEquals(k == i ? R.drawable.text_bottom_icon : 0, resId(views[k].getCompoundDrawables()[3]));
            }
            assertEquals(sizes[i], a.<RecyclerView>findViewById(R.id.img_list).getAdapter().getItemCount());
        }
    }

    @Test
    public void anEmptyCategoryShowsTheNotAddedYetDialog() {
        // The second name is a category the server has no wallpapers for.
        prefs().edit().putString("firstSmallClassName", "唯美风景").putString("secondSmallClassName", "未收录的分类").commit();
        MainActivity a = start().get();
        a.secondStarName.performClick();
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        EditDialog d = latestDialog();
        assertEquals("消息", d.titleView.getText().toString());
        assertTrue(d.contentView.getText().toString().startsWith("该分类的壁纸尚未加入"));
        // The selected code is stored even though the category turned out empty.
        assertEquals("2", prefs().getString("starNameSelectedCode", ""));
    }

    @Test
    public void scrollingTheHomeGridToTheBottomAppendsTheNextPage() {
        MainActivity a = start().get();
        RecyclerView grid = a.findViewById(R.id.img_list);
        List<int[]> inserted = new ArrayList<>();
        // The observer records every inserted range, so the test can tell an appended page from a
        // full reload.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        NestedScrollView scroll = a.findViewById(R.id.nested_scroll_view);
        // The scroll distance is the content height minus the viewport height; it must be
        // positive, or scrolling would not move and no page would load.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        assertTrue(bottom > 0);
        scroll.scrollTo(0, bottom);
        waitFor("the second page", () -> names(a).size() == 20);
        assertEquals(1, inserted.size());
        // The page is appended in one insertion at position 12 of 8 items, giving 20 in all, and
        // the numbering continues from 13 to 20.
        assertArrayEquals(new int[]{12, 8}, inserted.get(0));
        assertEquals("唯美风景 13", names(a).get(12));
        assertEquals("唯美风景 20", names(a).get(19));
    }
}
