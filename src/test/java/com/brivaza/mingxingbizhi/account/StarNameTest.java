/*
 * Renames category slots on SetStarNameAct and follows each name to several places: the main
 * screen's top bar and image grid, three rotating preference slots, and the server's per-slot
 * counters read from /__test/stars. Each save clicks a row, types into the activity's inputDialog
 * and confirms. Saves fill firstSmallClassName, secondSmallClassName and thirdSmallClassName in
 * turn. Comparing counts before and after lets a test wait until a report for a given slot and
 * name has reached the server.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.activity.SetStarNameAct;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Category names set on SetStarNameAct reach the top bar, the home grid and the server. */
public class StarNameTest extends AccountTestBase {
    /**
     * There are fifteen rows in screen order, with the custom row last, and each one matches SHOWN
     * at the same index: row i's button changes the label SHOWN[i].
     */
    static final int[] ROWS = {R.id.first_star_name_change_btn, R.id.second_star_name_change_btn, R.id.third_star_name_change_btn,
            R.id.fourth_star_name_change_btn, R.id.fifth_star_name_change_btn, R.id.sixth_star_name_change_btn,
            R.id.seventh_star_name_change_btn, R.id.eighth_star_name_change_btn, R.id.ninth_star_name_change_btn,
            R.id.tenth_star_name_change_btn, R.id.eleventh_star_name_change_btn, R.id.twelfth_star_name_change_btn,
            R.id.thirteenth_star_name_change_btn, R.id.fourteenth_star_name_change_btn, R.id.custom_star_name_change_btn};
    static final int[] SHOWN = {R.id.first_small_class_tv, R.id.second_small_class_tv, R.id.third_small_class_tv,
            R.id.fourth_small_class_tv, R.id.fifth_small_class_tv, R.id.sixth_small_class_tv, R.id.seventh_small_class_tv,
            R.id.eighth_small_class_tv, R.id.ninth_small_class_tv, R.id.tenth_small_class_tv, R.id.eleventh_small_class_tv,
            R.id.twelfth_small_class_tv, R.id.thirteenth_small_class_tv, R.id.fourteenth_small_class_tv, R.id.custom_class_tv};

    @Test
    public void nameForSelectedSlotRenamesTopBarReloadsGridAndIsReported() {
        MainActivity main = StartApp.startMain(true);
        // The count is taken first, so the wait at the end needs a new report and is not satisfied
        // by an earlier one.
        int before = count("1", "可爱萌宠");
        click(main, R.id.set_star_name_btn);
        SetStarNameAct names = open(main, SetStarNameAct.class);
        // The second row is edited, yet the assertions show the name going to the first preference
        // slot and to the top bar's first name.
        save(names, R.id.second_star_name_change_btn, "可爱萌宠");
        assertEquals("可爱萌宠", text(names, R.id.second_small_class_tv));
        assertEquals("可爱萌宠", prefs().getString("firstSmallClassName", ""));
        assertEquals("可爱萌宠", text(main, R.id.first_star_name));
        RecyclerView grid = main.findViewById(R.id.img_list);
        // The grid reloads for the new name; its first item's collection_number reads the name
        // followed by " 1".
        waitFor("the grid of 可爱萌宠", () -> grid.getChildCount() > 0
                && "可爱萌宠 1".equals(((TextView) grid.getChildAt(0).findViewById(R.id.collection_number)).getText().toString()));
        waitFor("the report", () -> count("1", "可爱萌宠") > before);
    }

    @Test
    public void everyRowFillsTheNextRotatingSlotIsReportedWithTheAccountAndShowsAgainNextVisit() {
        String account = register(fresh(), "pw");
        loggedInAs(account);
        SetStarNameAct names = Robolectric.buildActivity(SetStarNameAct.class).setup().get();
        String[] slots = {"firstSmallClassName", "secondSmallClassName", "thirdSmallClassName"};
        String[] server = {"first_star_name", "second_star_name", "third_star_name"}, reported = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            String name = "名" + i;
            // Rows 0, 9, 11 and 12 store the typed name behind a fixed prefix, and all other rows
            // store it as typed. For example, row 9 with 名9 stores 卡通名9.
            String stored = (i == 0 ? "唯美风景" : i == 9 ? "卡通" : i == 11 ? "创意" : i == 12 ? "简约" : "") + name;
            save(names, ROWS[i], name);
            assertEquals(name, text(names, SHOWN[i]));
            // Slots rotate by row: row i writes slots[i % 3], so rows 0, 3, 6, 9 and 12 land in
            // the first slot.
            assertEquals(stored, prefs().getString(slots[i % 3], ""));
            int slot = i % 3;
            // Only the first three rows are checked in the account's login reply, because later
            // rows overwrite the same three slots.
            if (i < 3) {
                waitFor("slot " + (slot + 1) + " of the account", () -> login(account, "pw").contains("\"" + server[slot] + "\":\"" + stored + "\""));
            }
            // Each report is noted as "slot/stored" with a 1-based slot, and the string is split
            // again for count below.
            reported[i] = slot + 1 + "/" + stored;
        }
        // Fifteen saves are a multiple of three, so the rotation ends back at position 0.
        assertEquals(0, prefs().getInt("last_save_position", -1));
        waitFor("every report", () -> Arrays.stream(reported).allMatch(r -> count(r.split("/")[0], r.split("/")[1]) > 0));

        // Confirming with an empty field shows the enter-a-name toast and leaves the dialog open.
        click(names, R.id.custom_star_name_change_btn);
        click(names.inputDialog, R.id.positive);
        expectToast("请输入名字");
        assertTrue(names.inputDialog.isShowing());

        // A fresh activity shows every name again, so the names were saved and not only set on the
        // first instance's views.
        SetStarNameAct again = Robolectric.buildActivity(SetStarNameAct.class).setup().get();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals("名" + i, text(again, SHOWN[i]));
        }
    }

    /**
     * Asserts that the dialog opens on the click and closes on confirm, so a refused name fails
     * here.
     */
    private static void save(SetStarNameAct names, int row, String name) {
        click(names, row);
        Dialog dialog = names.inputDialog;
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.edit_text)).setText(name);
        click(dialog, R.id.positive);
        assertTrue(!dialog.isShowing());
    }

    /**
     * Clicks a view inside the dialog, which is not in the activity's view tree.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        waitFor("the click", () -> true);
    }

    private static int count(String slot, String name) {
        try {
            // The server returns an object keyed by slot "1" to "3", and each slot maps names to
            // counts.
            JSONObject slots = new JSONObject(server("/__test/stars", null)).optJSONObject(slot);
            // A missing slot or name counts as 0, so waiting for a count above a starting value
            // also works before the first report arrives.
            return slots == null ? 0 : slots.optInt(name, 0);
        } catch (JSONException e) {
            // A reply that is not JSON fails the test instead of counting as 0.
            throw new AssertionError(e);
        }
    }
}
