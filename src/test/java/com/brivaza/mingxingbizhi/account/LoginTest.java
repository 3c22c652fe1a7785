/*
 * Tests the login form on the 个人中心 tab and what a login stores. It uses the server's known
 * account, a wrong password and an unreachable login URL, then logs out. It also checks that the
 * agreement page opens from both the login and register screens and loads the bundled asset. Each
 * step acts through the UI and then reads preferences, view visibility or the started activity.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;

import app.image.loader.Constants;
import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.activity.RegisterAct;
import com.brivaza.mingxingbizhi.activity.SetStarNameAct;
import com.brivaza.mingxingbizhi.activity.ShowContractAct;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Login and logout on the 个人中心 tab, and the agreement page. */
public class LoginTest extends AccountTestBase {

    @Test
    public void rightPasswordStoresAccountAndStarNamesShowsPanelAndLogoutShowsFormAgain() {
        MainActivity main = myTab();
        // The agreement box must be ticked first, or login stops at the agreement toast, as the
        // next test shows.
        click(main, R.id.agree_btn);
        type(main, R.id.account_et, SEED);
        type(main, R.id.password_et, "123456");
        click(main, R.id.login_btn);
        waitFor("the login", () -> prefs().getBoolean("isLogined", false));
        assertEquals(SEED, prefs().getString("account", ""));
        // A login also stores the account's three category names, read back from preferences in
        // order.
        assertEquals("唯美风景 可爱萌宠 城市夜景", prefs().getString("firstSmallClassName", "") + " "
                + prefs().getString("secondSmallClassName", "") + " " + prefs().getString("thirdSmallClassName", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_layout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals("账号：" + SEED, text(main, R.id.account_show_tv));
        // The password field is empty after a successful login.
        assertEquals("", text(main, R.id.password_et));
        click(main, R.id.set_star_name_item);
        assertEquals(SetStarNameAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logout clears isLogined and the account and swaps the two layouts back.
        click(main, R.id.exit_btn);
        assertFalse(prefs().getBoolean("isLogined", true));
        assertEquals("", prefs().getString("account", "?"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.my_layout).getVisibility());
    }

    @Test
    public void uncheckedBoxEmptyFieldAndWrongPasswordEachShowTheirMessage() {
        MainActivity main = myTab();
        // The box is not ticked here, so the first attempt must end at the agreement check, before
        // any field check.
        type(main, R.id.account_et, SEED);
        type(main, R.id.password_et, "123456");
        click(main, R.id.login_btn);
        expectToast("请选择同意登录按钮下方的服务协议再登录！");
        click(main, R.id.agree_btn);
        type(main, R.id.password_et, "");
        click(main, R.id.login_btn);
        expectToast("账号或者密码为空，请确认后再登录！");
        // After the empty field, a wrong password for the known account must get the server's
        // error toast and leave the form showing.
        type(main, R.id.password_et, "654321");
        click(main, R.id.login_btn);
        expectToast("账号或密码错误！");
        assertFalse(prefs().getBoolean("isLogined", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void loginKeepsNoPlainPasswordAndAFailedRequestSaysSo() {
        MainActivity main = myTab();
        click(main, R.id.agree_btn);
        type(main, R.id.account_et, SEED);
        type(main, R.id.password_et, "123456");
        String url = Constants.LOGIN_URL;
        // Port 1 on the loopback address is taken as unreachable, so the request fails and the
        // failure toast is expected.
        Constants.LOGIN_URL = "https://127.0.0.1:1/mxbzweb/LoginServer";
        try {
            click(main, R.id.login_btn);
            expectToast("登录失败，请稍后再试！");
        } finally {
            // Restored in finally, so the second login in this test reaches the server even if the
            // toast check fails.
            Constants.LOGIN_URL = url;
        }
        click(main, R.id.login_btn);
        waitFor("the login", () -> prefs().getBoolean("isLogined", false));
        // The stored password must equal passwordDigest of account and password, and must not
        // contain the typed text.
        assertEquals(AppUtilKt.passwordDigest(SEED, "123456"), prefs().getString("password", ""));
        assertFalse(prefs().getString("password", "").contains("123456"));
    }

    @Test
    public void agreementOpensFromLoginAndRegisterScreensWithTheBundledPage() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.check_contract_jump_btn);
        // The agreement opens from the login form first, then again from the register screen
        // reached from that same tab.
        assertShowsAgreement(open(main, ShowContractAct.class));
        click(main, R.id.register_jump_btn);
        RegisterAct register = open(main, RegisterAct.class);
        click(register, R.id.check_contract_jump_btn);
        assertShowsAgreement(open(register, ShowContractAct.class));
    }

    private static void assertShowsAgreement(Activity contract) throws Exception {
        WebView web = contract.findViewById(R.id.show_contract_view);
        // The WebView must load the bundled a.html asset, and that asset's title must be the
        // agreement's.
        assertEquals("file:///android_asset/a.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = contract.getAssets().open("a.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<title>用户协议</title>"));
        }
    }
}
