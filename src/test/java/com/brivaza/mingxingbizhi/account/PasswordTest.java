/*
 * Drives the change-password and forgot-password screens with Robolectric against the test server,
 * then checks the stored login preferences and which password the server accepts afterwards. Each
 * test registers its own account with register(fresh(), ...), so no test depends on another's
 * password. login(...) returns the server's raw JSON reply, and OK matches it by prefix. The
 * forgot-password tests take the mailed code from code(...) or mailCode(...), and they force
 * expiry through the server's /__test/expire endpoint.
 */
package com.brivaza.mingxingbizhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.brivaza.mingxingbizhi.R;
import com.brivaza.mingxingbizhi.activity.ChangePasswordAct;
import com.brivaza.mingxingbizhi.activity.ForgotPasswordAct;
import com.brivaza.mingxingbizhi.main.MainActivity;

/** Changing a password, resetting a forgotten one by mail, and their refusals. */
public class PasswordTest extends AccountTestBase {
    /**
     * This is only the start of a success reply and has no closing brace, so startsWith also
     * matches replies that carry more fields after state_code.
     */
    static final String OK = "{\"state_code\":\"1\"";

    @Test
    public void rightOldPasswordChangesItLogsOutAndCloses() {
        String account = register(fresh(), "old-1");
        loggedInAs(account);
        MainActivity main = myTab();
        click(main, R.id.change_password_item);
        ChangePasswordAct change = open(main, ChangePasswordAct.class);
        fillChange(change, "old-1", "new-1", "new-1");
        // waitFor polls, so the preference checks below run only after the screen has closed.
        waitFor("the screen to close", change::isFinishing);
        // isLogined is read with a default of true, so the check passes only if false was actually
        // stored, not if the key is missing.
        assertFalse(prefs().getBoolean("isLogined", true));
        // The default "?" means only a stored empty string passes, which shows the account was
        // cleared rather than removed.
        assertEquals("", prefs().getString("account", "?"));
        // The server now takes the new password, so the change reached it before the logout.
        assertTrue(login(account, "new-1").startsWith(OK));
    }

    @Test
    public void unequalNewPasswordsWrongOldPasswordAndFailureShowTheirMessages() {
        String account = register(fresh(), "old-2");
        loggedInAs(account);
        // The activity is built directly because this test is about the refusals, not the
        // navigation from the main tab.
        ChangePasswordAct change = Robolectric.buildActivity(ChangePasswordAct.class).setup().get();
        fillChange(change, "old-2", "new-2", "new-3");
        expectToast("两次输入的密码不一致！");
        fillChange(change, "wrong", "new-2", "new-2");
        expectToast("旧密码错误，请修改后再提交！");
        // With the stored account blanked, an otherwise valid change ends in the third, failure
        // message.
        prefs().edit().putString("account", "").commit();
        fillChange(change, "old-2", "new-2", "new-2");
        expectToast("修改密码失败，请再提交一次！");
        // None of the three attempts changed the password, and the screen stays open for another
        // try.
        assertTrue(login(account, "old-2").startsWith(OK));
        assertFalse(change.isFinishing());
    }

    @Test
    public void mailedCodeOpensThePasswordStepAndTheNewPasswordLogsIn() {
        String account = register(fresh(), "old-3"), mail = mailOf(account);
        MainActivity main = myTab();
        click(main, R.id.forgot_password_jump_btn);
        ForgotPasswordAct forgot = open(main, ForgotPasswordAct.class);
        type(forgot, R.id.forgot_password_mail_et, mail);
        String code = code(mail, () -> click(forgot, R.id.forgot_password_check_code_btn));
        expectToast("已发送验证码！");
        type(forgot, R.id.forgot_password_check_code_et, code);
        click(forgot, R.id.forgot_password_next_btn);
        // The form changes in place within one activity: the password layout appears and the mail
        // layout is hidden.
        waitFor("the password step", () -> forgot.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.findViewById(R.id.mail_layout).getVisibility());
        type(forgot, R.id.forgot_password_new_password_et, "new-3");
        type(forgot, R.id.confirm_forgot_password_new_password_et, "new-3");
        click(forgot, R.id.forgot_password_confirm_btn);
        expectToast("修改密码成功，请输入账号密码登录！");
        assertTrue(forgot.isFinishing());

        // On the main screen the agree button is pressed before logging in, and the login can only
        // set isLogined if the server holds the new password.
        click(main, R.id.agree_btn);
        type(main, R.id.account_et, account);
        type(main, R.id.password_et, "new-3");
        click(main, R.id.login_btn);
        waitFor("the login with the new password", () -> prefs().getBoolean("isLogined", false));
        assertEquals(account, prefs().getString("account", ""));
    }

    @Test
    public void emptyNewPasswordsAreRefusedAndTheOldPasswordStays() {
        String account = register(fresh(), "old-5"), mail = mailOf(account);
        ForgotPasswordAct forgot = Robolectric.buildActivity(ForgotPasswordAct.class).setup().get();
        // verify fills mail and code and presses next, so the password step opens with both
        // new-password fields still empty.
        verify(forgot, mail, mailCode(mail));
        waitFor("the password step", () -> forgot.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        click(forgot, R.id.forgot_password_confirm_btn);
        expectToast("请输入密码！");
        // Confirming empty fields left the old password working on the server.
        assertTrue(login(account, "old-5").startsWith(OK));
    }

    @Test
    public void unknownMailWrongCodeAndExpiredCodeShowTheirMessages() {
        String account = register(fresh(), "old-4"), mail = mailOf(account);
        ForgotPasswordAct forgot = Robolectric.buildActivity(ForgotPasswordAct.class).setup().get();
        // The "nobody-" prefix gives an address that no registered account has; any six digits
        // serve as the code.
        verify(forgot, "nobody-" + account + "@mail.test", "123456");
        expectToast("邮箱不存在，请输入正确的邮箱地址！");
        String code = mailCode(mail);
        // The wrong code comes from the real one: add one and keep six digits. For example
        // "123456" gives "123457", and "999999" wraps to "000000". The result always differs from
        // the real code.
        verify(forgot, mail, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        expectToast("验证码错误，请输入正确的验证码！");
        // The test endpoint ages the stored code, so the same real code now gets the expiry
        // message.
        server("/__test/expire?mail=" + mail, "");
        verify(forgot, mail, code);
        expectToast("验证码已经超过十分钟，请重新发送验证码！");
        // None of the three refusals moved the form on to the password step.
        assertEquals(View.GONE, forgot.findViewById(R.id.password_layout).getVisibility());
    }

    /**
     * Fills the old, new and confirm fields and submits without waiting, so callers follow it with
     * expectToast or waitFor.
     */
    private static void fillChange(ChangePasswordAct a, String old, String password, String confirm) {
        type(a, R.id.old_password_et, old);
        type(a, R.id.new_password_et, password);
        type(a, R.id.confirm_new_password_et, confirm);
        click(a, R.id.change_pw_submit_btn);
    }

    /**
     * Retypes both fields on every call, so one activity can run several attempts in a row.
     */
    private static void verify(ForgotPasswordAct a, String mail, String code) {
        type(a, R.id.forgot_password_mail_et, mail);
        type(a, R.id.forgot_password_check_code_et, code);
        click(a, R.id.forgot_password_next_btn);
    }
}
