/*
 * Registers through RegisterAct against the test server, once along the full path from the main
 * tab and once through each refusal in turn on a single activity. The full path first seeds three
 * category names and a selected code into preferences. It then checks that registration stores the
 * account, a password digest and the login flag, and that the server's login reply lists the three
 * names. In the refusal test each attempt fixes the field that the previous attempt got wrong, so
 * every attempt meets exactly one refusal.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.activity.RegisterAct;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Registering with a mailed check code, and the message of each refusal. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void mailedCodeRegistersLogsInReportsTheStoredStarNamesAndCloses() {
        // Seeded before registering so that the registration carries these names to the server;
        // the final login reply repeats them as the first to third star names.
        prefs().edit().putString("firstSmallClassName", "可爱萌宠").putString("secondSmallClassName", "城市夜景")
                .putString("thirdSmallClassName", "卡通动漫").putString("starNameSelectedCode", "1").commit();
        MainActivity main = myTab();
        click(main, R.id.register_jump_btn);
        RegisterAct register = open(main, RegisterAct.class);
        String account = fresh(), mail = mailOf(account);
        type(register, R.id.register_mail_et, mail);
        String code = code(mail, () -> click(register, R.id.check_code_btn));
        expectToast("已发送验证码！");
        fill(register, account, "pw-1", "pw-1", mail, code);
        // The agree button must be pressed before submitting; otherwise the agreement refusal
        // shown in refusalsShowTheirOwnMessages appears.
        click(register, R.id.agree_btn);
        click(register, R.id.register_btn);
        waitFor("the screen to close", register::isFinishing);
        assertEquals(account, prefs().getString("account", ""));
        // Preferences hold AppUtilKt.passwordDigest of account and password, not the password as
        // typed.
        assertEquals(AppUtilKt.passwordDigest(account, "pw-1"), prefs().getString("password", ""));
        assertTrue(prefs().getBoolean("isLogined", false));
        String stars = "{\"state_code\":\"1\",\"first_star_name\":\"可爱萌宠\",\"second_star_name\":\"城市夜景\",\"third_star_name\":\"卡通动漫\"}";
        // The exact reply is polled, because the names may reach the server after the screen has
        // closed.
        waitFor("the star names on the server", () -> stars.equals(login(account, "pw-1")));
    }

    @Test
    public void refusalsShowTheirOwnMessages() {
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        String account = fresh(), mail = mailOf(account);
        // The code "123456" is only a filler; the first two attempts are refused for the agreement
        // and for mismatched passwords.
        fill(register, account, "pw", "pw", mail, "123456");
        click(register, R.id.register_btn);
        expectToast("请选择同意注册按钮下方的服务协议再登录！");
        click(register, R.id.agree_btn);
        fill(register, account, "pw", "pw2", mail, "123456");
        click(register, R.id.register_btn);
        expectToast("两次输入的密码不一致！");

        String code = mailCode(mail);
        // SEED is an account that is already registered, so an otherwise valid form with the real
        // code reaches the duplicate-account message.
        fill(register, SEED, "pw", "pw", mail, code);
        click(register, R.id.register_btn);
        expectToast("此手机号码已经注册，请更换号码！");
        // An address the server already holds, sent with the valid code, gives the duplicate-mail
        // message.
        fill(register, account, "pw", "pw", "user@example.com", code);
        click(register, R.id.register_btn);
        expectToast("此邮箱已经注册，请更换邮箱地址！");
        // Add one and wrap to six digits, so the code always differs from the real one (for
        // example 999999 becomes 000000).
        fill(register, account, "pw", "pw", mail, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        click(register, R.id.register_btn);
        expectToast("验证码错误，请输入正确的验证码！");
        // Ages the stored code on the server, so the real code now gets the expiry message.
        server("/__test/expire?mail=" + mail, "");
        fill(register, account, "pw", "pw", mail, code);
        click(register, R.id.register_btn);
        expectToast("验证码已经超过十分钟，请重新发送验证码！");
        // The server's exact failure reply shows that none of the attempts created the account.
        assertEquals("{\"state_code\":\"0\"}", login(account, "pw"));
    }

    /**
     * Fills the form without submitting, so a test can press the agree button between filling and
     * submitting.
     */
    private static void fill(RegisterAct a, String account, String password, String confirm, String mail, String code) {
        type(a, R.id.register_account_et, account);
        type(a, R.id.register_password_et, password);
        type(a, R.id.confirm_register_password_et, confirm);
        type(a, R.id.register_mail_et, mail);
        type(a, R.id.check_code_et, code);
    }
}
