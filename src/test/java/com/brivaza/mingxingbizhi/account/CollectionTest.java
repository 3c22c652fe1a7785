/*
 * Tests collecting wallpapers. It drives the home grid's collect box and the collection tab
 * against the test server, and tests CollectionDataCallback and the Parcel form of
 * LocalWallpaperInfo on their own. Helpers post collections straight to the server and read them
 * back. They also build the tab's day label and render every row of the tab's list as text. Each
 * day group then becomes one comparable string: the label, then the image numbers newest first.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.image.loader.CollectionDataCallback;
import app.util.AppUtilKt;
import app.wallpaper.model.LocalWallpaperInfo;
import app.wallpaper.model.WallpaperInfo;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.activity.LargeImgViewPager;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Collecting from the home grid, and the collection tab (days, paging, large image). */
public class CollectionTest extends AccountTestBase {

    @Test
    public void collectingNeedsLoginThenReachesServerAndTodayGroupAndUncheckingRemovesIt() {
        MainActivity main = StartApp.startMain(true);
        RecyclerView home = main.findViewById(R.id.img_list);
        CompoundButton box = home.getChildAt(0).findViewById(R.id.collection_btn);
        // No account is logged in yet, so the click must end in the login-required toast.
        box.performClick();
        expectToast("收藏失败，请先登录账户");
        // A CompoundButton toggles on every performClick, so this flips the box back before the
        // logged-in attempt.
        box.performClick();
        String account = register(fresh(), "pw");
        loggedInAs(account);
        // A fresh account has nothing collected, and the tab is expected to report that with its
        // failure toast.
        click(main, R.id.tab_two);
        expectToast("加载失败，请重新再试！");
        click(main, R.id.tab_one);

        // The first home cell is wallpaper 1, so the server must now hold url(1), and the tab's
        // list shows one group for today holding image 1.
        box.performClick();
        waitFor("the server to record it", () -> collected(account).contains(url(1)));
        ListView list = main.findViewById(R.id.img_list_rv);
        assertEquals(List.of(day(LocalDate.now().toString()) + " 1"), rows(list));
        box.performClick();
        // Unchecking removes the collection on the server, which answers {} for an account with
        // none.
        waitFor("the server to drop it", () -> collected(account).equals("{}"));
        assertEquals(List.of(), rows(list));

        // Collected through the server directly, so the next click checks the box for a wallpaper
        // already stored and must get the duplicate message.
        collect(account, 1, LocalDate.now().toString());
        box.performClick();
        expectToast("以前已经收藏过该壁纸，将不再重复添加！");
    }

    @Test
    public void tabGroupsByDayNewestFirstLoadsNextPageAtTheEndAndOpensTheLargeImage() {
        String account = register(fresh(), "pw");
        // Wallpaper 1 gets the oldest day, 2 and 3 share a middle day, and 4 to 12 are collected
        // today.
        for (int i = 1; i <= 12; i++) {
            collect(account, i, i == 1 ? "2019-12-31" : i <= 3 ? "2020-03-05" : LocalDate.now().toString());
        }
        loggedInAs(account);
        MainActivity main = StartApp.startMain(true);
        click(main, R.id.tab_two);
        ListView list = main.findViewById(R.id.img_list_rv);
        // The first page has two day groups. The expected rows show it stops after ten images:
        // nine of today and wallpaper 3, which splits the middle day.
        waitFor("the first page", () -> list.getCount() == 2 && list.getChildCount() > 0);
        String today = day(LocalDate.now().toString());
        assertEquals(List.of(today + " 12,11,10,9,8,7,6,5,4", "5/3(2020) 3"), rows(list));

        GridView grid = list.getChildAt(0).findViewById(R.id.collection_img_gv);
        waitFor("the images of today", () -> grid.getChildCount() > 1);
        // Cells run newest first, 12 then 11, so the second cell opens wallpaper 11.
        grid.getChildAt(1).findViewById(R.id.iv_item).performClick();
        Intent large = shadowOf(main).getNextStartedActivity();
        assertEquals(LargeImgViewPager.class.getName(), large.getComponent().getClassName());
        assertEquals(url(11), ((WallpaperInfo) large.getParcelableExtra("WallpagerInfo")).getUrl());

        // Moves to the last row, then waits until it is really the last visible one before sending
        // a scroll event.
        list.setSelection(list.getCount() - 1);
        waitFor("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        // Calls AbsListView's private reportScrollStateChange, so the list's scroll listener gets
        // a state change there; the next page is awaited only after that.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        waitFor("the next page", () -> list.getCount() == 3);
        // The second page adds wallpaper 2 to the existing middle-day row rather than a new row,
        // and the oldest day becomes a third row.
        assertEquals(List.of(today + " 12,11,10,9,8,7,6,5,4", "5/3(2020) 3,2", "31/12(2019) 1"), rows(list));
    }

    @Test
    public void responseGroupsByDayNewestFirstWithIdsDescendingAsNumbersAndKeepsTheCursorIds() {
        List<Object> got = new ArrayList<>();
        // Collects each message object on the main looper; waitFor idles it so the callback's
        // message arrives.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.obj);
            }
        };
        // Each value is [day, url, id] under an arbitrary key. The expected output puts days
        // newest first and, within one day, 10 before 9, so ids are ordered as numbers, not as
        // strings.
        String body = "{\"a\":[\"2021-05-01\",\"u/9\",\"9\"],\"b\":[\"2023-01-02\",\"u/7\",\"7\"],"
                + "\"c\":[\"2021-05-01\",\"u/10\",\"10\"],\"d\":[\"2022-12-31\",\"u/8\",\"8\"]}";
        try {
            new CollectionDataCallback(handler).onResponse(null, new Response.Builder()
                    .request(new Request.Builder().url("https://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(body, MediaType.get("application/json"))).build());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        waitFor("the groups", () -> !got.isEmpty());
        StringBuilder groups = new StringBuilder();
        for (Object group : (List<?>) got.get(0)) {
            // A group's day is read from the localPath of its first item.
            groups.append(((List<LocalWallpaperInfo>) group).get(0).localPath).append(':');
            for (LocalWallpaperInfo info : (List<LocalWallpaperInfo>) group) {
                groups.append(' ').append(info.id).append('=').append(info.url);
            }
            groups.append(';');
        }
        // Each group reads day, colon, then id=url pairs, ended by a semicolon.
        assertEquals("2023-01-02: 7=u/7;2022-12-31: 8=u/8;2021-05-01: 10=u/10 9=u/9;", groups.toString());
    }

    @Test
    public void aCollectedUrlWithAQueryKeepsItsEqualsSign() throws Exception {
        List<Object> got = new ArrayList<>();
        // A URL with a query, so its equals sign must survive parsing.
        String body = "{\"a\":[\"2021-05-01\",\"https://h/p.png?w=1\",\"9\"]}";
        new CollectionDataCallback(new Handler(Looper.getMainLooper(), m -> got.add(m.obj))).onResponse(null, new Response.Builder()
                .request(new Request.Builder().url("https://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(body, MediaType.get("application/json"))).build());
        waitFor("the groups", () -> !got.isEmpty());
        LocalWallpaperInfo info = ((List<List<LocalWallpaperInfo>>) got.get(0)).get(0).get(0);
        assertEquals("https://h/p.png?w=1", info.url);
        // The hash is md5 of the whole URL, query included.
        assertEquals(AppUtilKt.md5("https://h/p.png?w=1"), info.hash);
    }

    @Test
    public void aCollectedImageKeepsItsDayHashAndIdThroughAnIntent() {
        LocalWallpaperInfo info = new LocalWallpaperInfo();
        info.url = url(7);
        info.setLocalPath("2023-01-02");
        info.setHash(AppUtilKt.md5(info.url));
        info.setId("7");
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading it back puts LocalWallpaperInfo through
        // its Parcelable form, as starting another activity with it would.
        new Intent().putExtra("WallpagerInfo", info).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LocalWallpaperInfo back = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("WallpagerInfo");
        // All four fields are joined into one string, so one assertion shows every field that was
        // lost.
        assertEquals(info.url + " 2023-01-02 " + info.hash + " 7", back.url + " " + back.localPath + " " + back.hash + " " + back.id);
    }

    private static String url(int wallpaper) {
        // Gives the URL the first test expects the home grid's first cell to collect, so server
        // data and app data compare as equal strings.
        return "https://" + System.getProperty("mxbz.server.host") + "/mxbzweb/thumbnail_img/" + wallpaper + ".png";
    }

    private static void collect(String account, int wallpaper, String date) {
        // isChecked=1 adds the wallpaper for the account on the given day.
        server("/mxbzweb/ChangeImgCollectionInfoServer", "date=" + date + "&url=" + url(wallpaper) + "&account=" + account
                + "&isChecked=1&star_name=x");
    }

    private static String collected(String account) {
        // Returns the server's JSON for the account; the first test treats {} as an empty
        // collection.
        return server("/mxbzweb/GetImgCollectionInfoServer", "account=" + account + "&id=0");
    }

    private static String day(String date) {
        LocalDate d = LocalDate.parse(date);
        // Builds the tab's day label as day/month. A date in a past year, day 5 of month 3, gives
        // 5/3 followed by its year in parentheses; the current year adds nothing.
        return d.getDayOfMonth() + "/" + d.getMonthValue() + (d.getYear() == LocalDate.now().getYear() ? "" : "(" + d.getYear() + ")");
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter days = list.getAdapter();
        for (int i = 0; i < days.getCount(); i++) {
            // Renders each row through the adapter with no recycled view, so rows off screen are
            // read as well.
            View row = days.getView(i, null, list);
            TextView year = row.findViewById(R.id.img_collection_year);
            // The year text is added only while visible, matching what day() builds.
            StringBuilder line = new StringBuilder(((TextView) row.findViewById(R.id.img_collection_day)).getText() + ""
                    + ((TextView) row.findViewById(R.id.img_collection_month)).getText() + (year.getVisibility() == View.VISIBLE ? year.getText() : ""));
            ListAdapter images = ((GridView) row.findViewById(R.id.collection_img_gv)).getAdapter();
            for (int j = 0; j < images.getCount(); j++) {
                // The regex keeps only the number before .png, so a URL ending
                // /thumbnail_img/11.png gives 11. The first number follows a space, the rest
                // follow commas.
                line.append(j == 0 ? ' ' : ',').append(((WallpaperInfo) images.getItem(j)).url.replaceAll(".*/(\\d+)\\.png", "$1"));
            }
            rows.add(line.toString());
        }
        return rows;
    }
}
