/*
 * Helpers for the account tests. They make new accounts on the test server, read check codes
 * through its test endpoint, log in or fake a login through preferences, and open the 个人中心 tab.
 * The rest follow started activities, type, click and wait for toasts. Each helper that touches
 * the UI idles the main looper through waitFor.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.brivaza.mingxingbizhi.AppTest;
import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.StartApp;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Shared steps of the account tests: fresh accounts on the stand-in, the 个人中心 tab, typing, clicking, toasts. */
abstract class AccountTestBase extends AppTest {
    /**
     * An account the server already knows; LoginTest logs in with it and password 123456.
     */
    static final String SEED = "13800138000";

    static String fresh() {
        // Builds an 11-digit account: nextInt(100_000_000) padded to 8 digits after 139, so 42
        // gives 13900000042.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    static String mailOf(String account) {
        return account + "@mail.test";
    }

    /**
     * Reads the current code before send runs, then waits for a six-digit code that differs from
     * it, so a code left from an earlier request is not taken.
     */
    static String code(String mail, Runnable send) {
        String old = server("/__test/code?mail=" + mail, null);
        send.run();
        String[] code = new String[1];
        waitFor("a check code for " + mail, () -> (code[0] = server("/__test/code?mail=" + mail, null)).matches("\\d{6}") && !code[0].equals(old));
        return code[0];
    }

    static String mailCode(String mail) {
        return code(mail, () -> server("/mxbzweb/MailServer", "mail=" + mail));
    }

    static String register(String account, String password) {
        String mail = mailOf(account);
        // Registers with a fresh mail check code and expects state_code 1 back.
        assertEquals("{\"state_code\":\"1\"}", server("/mxbzweb/RegisterServer", "account=" + account + "&password=" + password
                + "&mail=" + mail + "&check_code=" + mailCode(mail)));
        return account;
    }

    static String login(String account, String password) {
        return server("/mxbzweb/LoginServer", "account=" + account + "&password=" + password);
    }

    static void loggedInAs(String account) {
        // Writes the preferences a successful login leaves, so a test can skip the login screen;
        // commit makes them visible before the next step.
        prefs().edit().putString("account", account).putBoolean("isLogined", true).commit();
    }

    static MainActivity myTab() {
        MainActivity main = StartApp.startMain(true);
        click(main, R.id.tab_four);
        waitFor("the 个人中心 tab", () -> main.findViewById(R.id.login_btn) != null);
        return main;
    }

    /**
     * Takes the next activity started from the given one, checks its class, then builds it from
     * that same Intent so its extras arrive.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A condition that is already true makes waitFor idle the main looper once, running work
        // the click posted.
        waitFor("the click", () -> true);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void expectToast(String text) {
        // Resets after matching, so the next expectToast cannot match this same toast.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
