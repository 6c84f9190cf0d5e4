/*
 * Robolectric tests of registration and sign-in, run against the stub server. Users are put on the
 * server first through api calls (serverUser). Each test then drives the app's screens by setting
 * fields, clicking, and building the activity that each started intent names. Login state is
 * checked in GlobalVarible and in the shared preferences, which are read through sp. Toasts come
 * from answers on background threads, so waitForToast polls for them instead of asserting at once.
 */
package com.zallatix;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallatix.activity.LoginAty;
import com.zallatix.activity.MyAty;
import com.zallatix.activity.NRBMainAty;
import com.zallatix.activity.RegisterAty;
import com.zallatix.activity.SettingAty;
import com.zallatix.activity.SplashAty;
import com.zallatix.activity.ToHelpAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.activity.WebviewAty;
import com.zallatix.common.GlobalVarible;

import org.junit.Test;
import org.kjframe.utils.SPUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, password and code login, auto-login on the next start, logout and the relogin dialog on 401. */
public class LoginFlowTest extends AppTestCase {

    /**
     * The default account; other tests' accounts use other numbers, so their codes and logins stay
     * apart.
     */
    static final String PHONE = "13800000001";

    @Test
    public void passwordLoginShowsErrorThenLands() throws Exception {
        // The user exists before the app starts, so only the password decides the outcome.
        serverUser(PHONE, "secret1");
        // The password link on the code login screen opens LoginAty.
        launch().textview_psd_login.performClick();
        LoginAty login = start(LoginAty.class, waitForStarted(LoginAty.class));
        login.textview_register.performClick();
        assertNotNull(waitForStarted(RegisterAty.class));

        login.edittext_phone.setText(PHONE);
        login.edittext_password.setText("wrong12");
        login.button_login.performClick();
        // A wrong password only toasts: the screen stays open and nothing is started.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(nextStarted());

        settle(); // the launcher's ability list is in: the login must fetch its own
        GlobalVarible.currentAbilityList.clear();
        login.edittext_password.setText("secret1");
        login.button_login.performClick();
        // The login stores phone, password and a login id in shared preferences, which the next
        // start reads.
        landed();
        assertTrue(login.isFinishing());
        assertEquals(PHONE, sp("SP_KEY_USER_PHONE"));
        assertEquals("secret1", sp("SP_KEY_USER_PASSWORD"));
        assertFalse(sp("SP_KEY_USERLOGINID").isEmpty());
        // storeLoginInfo fetches the evaluation lists and the abilities
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlobalVarible.currentOriginevalute0List.size() == 3
                        && GlobalVarible.currentOriginevalute2List.size() == 3
                        && !GlobalVarible.currentAbilityList.isEmpty();
            }
        });
    }

    @Test
    public void codeLoginShowsErrorThenLands() throws Exception {
        VerifyCodeLoginAty screen = launch();
        screen.textview_register.performClick();
        assertNotNull(waitForStarted(RegisterAty.class));

        // Without a phone, the code request only toasts.
        screen.verifycode_tv.performClick();
        assertEquals("手机不能为空！", lastToast());
        screen.edittext_phone.setText(PHONE);
        screen.verifycode_tv.performClick();
        waitForToast("验证码已发送");
        String code = server.lastCode(PHONE);
        // Picks a code other than the one sent (111111 if the sent code is 000000, else 000000),
        // so this login is sure to fail.
        screen.edittext_verifycode.setText(code.equals("000000") ? "111111" : "000000");
        screen.button_login.performClick();
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());

        screen.edittext_verifycode.setText(code);
        screen.button_login.performClick();
        landed();
        assertTrue(GlobalVarible.verifycodeRegistered); // a new account: the home screen asks for a password
        assertEquals(PHONE, sp("SP_KEY_USER_PHONE"));

        // Reset so that the second user's login, an account with a password, is judged alone.
        GlobalVarible.verifycodeRegistered = false;
        serverUser("13800000003", "secret3");
        codeLogin(start(VerifyCodeLoginAty.class), "13800000003").bottom_menu_tasklist.performClick();
        start(NRBMainAty.class, waitForStarted(NRBMainAty.class));
        // 300 ms of looper time lets a delayed set-password popup show if one were coming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", popupText()); // it has a password: no set-password prompt
    }

    /** The next start's auto-login is refused (a code login stored no password) or the server is gone. */
    @Test
    public void startWhoseAutoLoginFailsShowsCodeLogin() throws Exception {
        codeLogin(launch(), PHONE);
        // Round 0 meets a server that refuses the login; round 1 runs after the server.stop at the
        // end of round 0.
        for (int i = 0; i < 2; i++) {
            // settle before each start keeps the previous round's answers from landing during it.
            settle();
            start(SplashAty.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotNull(waitForStarted(VerifyCodeLoginAty.class));
            assertFalse(GlobalVarible.IS_AUTO_LOGIN);
            server.stop();
        }
    }

    @Test
    public void nextStartLogsInByItselfAndChecksVersion() throws Exception {
        serverUser(PHONE, "secret1");
        passwordLogin();
        // the process ends; the next start reads the stored login, and the server has a newer version
        GlobalVarible.cleanData();
        GlobalVarible.USER_TOKENID = "";
        server.setLatestVersion(2, "1.1.0");
        start(SplashAty.class);
        // At 1900 ms into the 2 s splash nothing has started; the next 100 ms completes the delay
        // and the auto login lands on ToHelpAty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        landed();
        assertTrue(GlobalVarible.IS_AUTO_LOGIN);
        assertEquals(PHONE, GlobalVarible.USER_PHONE);
        // the update offer shows on the screen it lands on: 确定 downloads, then the install screen
        waitFor(() -> "您的版本有更新，是否进行更新？".equals(popupText()));
        clickPopup(R.id.dialog_cancel);
        // The install screen is an implicit ACTION_VIEW intent; other started intents are drained
        // until it appears.
        waitFor(() -> {
            Intent install = nextStarted();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
        // The downloaded file holds 4096 bytes.
        assertEquals(4096, GlobalVarible.apkFile.length());
    }

    @Test
    public void logoutFromSettingsClearsLoginAndShowsLogin() throws Exception {
        serverUser(PHONE, "secret1");
        passwordLogin().bottom_menu_my.performClick();
        start(MyAty.class, waitForStarted(MyAty.class)).linearlayout_setting.performClick();
        SettingAty setting = start(SettingAty.class, waitForStarted(SettingAty.class));
        // Logout clears the in-memory login, the stored login id and password, and SP_KEY_GETTIME,
        // then starts LoginAty.
        setting.button_logout.performClick();
        LoginAty login = start(LoginAty.class, waitForStarted(LoginAty.class));
        assertFalse(login.isFinishing());
        assertFalse(GlobalVarible.IS_LOGIN);
        assertEquals("", GlobalVarible.USER_ID);
        assertEquals("", sp("SP_KEY_USERLOGINID"));
        assertEquals("", sp("SP_KEY_USER_PASSWORD"));
        assertEquals(0L, SPUtils.get(app, "SP_KEY_GETTIME", 0L));
        // the next start no longer logs in by itself
        start(SplashAty.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(waitForStarted(VerifyCodeLoginAty.class));
    }

    @Test
    public void expiredTokenShowsReloginDialogLeadingToLogin() throws Exception {
        serverUser(PHONE, "secret1");
        passwordLogin();
        // A token the server does not know: ToHelpAty's first request gets a 401, which brings up
        // the relogin popup.
        GlobalVarible.USER_TOKENID = "expired";
        start(ToHelpAty.class);
        // The popup appears only after the background answer, so the test polls for any showing
        // popup before it reads the text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow p = popup();
                return p != null && p.isShowing();
            }
        });
        assertEquals("登陆失效，请重新登录！", popupText());
        // Here dialog_cancel is the button that leads to LoginAty, and the stored login id is
        // cleared.
        clickPopup(R.id.dialog_cancel);
        assertNotNull(waitForStarted(LoginAty.class));
        assertEquals("", sp("SP_KEY_USERLOGINID"));
    }

    @Test
    public void registerWithInviterCountdownAndAreaLandsLoggedIn() throws Exception {
        // The inviter exists and its qrlink is requested before the app starts; RegisterAty then
        // fills in the inviter's phone and area 310000 with no input.
        JsonObject inviter = serverUser("13900000009", "inviter1");
        api("system/qrlink?userid=" + inviter.get("userid").getAsString(), null, null);
        launch().textview_register.performClick();
        final RegisterAty reg = start(RegisterAty.class, waitForStarted(RegisterAty.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13900000009".equals(reg.edittext_invitephone.getText().toString())
                        && "310000".equals(reg.areaid);
            }
        });

        // Without a phone, the code button only toasts.
        reg.verifycode_layout.performClick();
        assertEquals("手机不能为空！", lastToast());
        reg.edittext_phone.setText(PHONE);
        reg.verifycode_layout.performClick();
        // After sending, the button is disabled and its label counts down as digits followed by s.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reg.verifycode_layout.isEnabled() && reg.veryfycode_tv1.getText().toString().matches("\\d+s");
            }
        });
        // Setting isFinish ends the countdown early, after which the button is enabled again and
        // the second label is hidden.
        reg.isFinish = true;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reg.verifycode_layout.isEnabled() && reg.veryfycode_tv2.getVisibility() == View.GONE;
            }
        });

        // Registers with the code the server sent; landing and the stored password show that the
        // user is logged in straight away.
        reg.edittext_verifycode.setText(server.lastCode(PHONE));
        reg.edittext_password.setText("secret1");
        reg.button_ok.performClick();
        landed();
        assertEquals("secret1", sp("SP_KEY_USER_PASSWORD"));
        // the new user counts as invited by the inviter
        JsonObject info = JsonParser.parseString(api("profile/invitationinfo", "{}",
                inviter.get("tokenid").getAsString())).getAsJsonObject().getAsJsonObject("data");
        // A registerCount of 1 shows that the server linked the new user to the inviter.
        assertEquals(1, info.get("registerCount").getAsInt());
    }

    @Test
    public void registerChecksToastAndAgreementOpensPage() throws Exception {
        // Each row holds phone, code and password plus the expected toast. The rules are checked
        // in order, so each row fails at the next rule, and lengths 5 and 17 both fall outside
        // 6-16.
        RegisterAty reg = start(RegisterAty.class);
        String[][] steps = {
                {"", "", "", "请输入手机号！"},
                {PHONE, "", "", "请填入验证码！"},
                {PHONE, "123456", "", "请输入密码！"},
                {PHONE, "123456", "12345", "密码长度为6-16位！"},
                {PHONE, "123456", "12345678901234567", "密码长度为6-16位！"},
        };
        for (String[] s : steps) {
            reg.edittext_phone.setText(s[0]);
            reg.edittext_verifycode.setText(s[1]);
            reg.edittext_password.setText(s[2]);
            reg.button_ok.performClick();
            assertEquals(s[3], lastToast());
        }
        // With the agreement unchecked, even passwords at both ends of the range (6 and 16
        // characters) are refused.
        reg.register_protocal_cb.setChecked(false);
        for (String password : new String[] {"123456", "1234567890123456"}) {
            reg.edittext_password.setText(password);
            reg.button_ok.performClick();
            assertEquals("请阅读并同意注册协议！", lastToast());
        }
        // all checks passed, but no code was sent to this phone: the server's errtext, and no landing
        reg.register_protocal_cb.setChecked(true);
        reg.button_ok.performClick();
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        assertNull(nextStarted());

        // The agreement link opens WebviewAty, which loads the agreement page.
        reg.register_protocal_tv.performClick();
        Intent intent = waitForStarted(WebviewAty.class);
        WebviewAty page = start(WebviewAty.class, intent);
        assertEquals("https://www.app-site.example/docs/register/agreement.html",
                shadowOf(page.webview).getLastLoadedUrl());
    }

    // ---- helpers

    ToHelpAty passwordLogin() throws Exception {
        // Logs in as PHONE with secret1 from a LoginAty built directly and returns the screen it
        // lands on; callers must register that user first.
        LoginAty login = start(LoginAty.class);
        login.edittext_phone.setText(PHONE);
        login.edittext_password.setText("secret1");
        login.button_login.performClick();
        return landed();
    }

    /**
     * A string from the app's shared preferences, or "" when absent.
     */
    String sp(String key) {
        return (String) SPUtils.get(app, key, "");
    }

    /**
     * Waits until the latest toast has this text.
     */
    void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    /** Registers a user on the stand-in directly; returns its {userid, tokenid}. */
    JsonObject serverUser(String phone, String password) throws Exception {
        // The server records the code it sends, so lastCode supplies the code to register with;
        // the data object of the answer is returned.
        api("system/verifycode", "{\"phone\":\"" + phone + "\"}", null);
        String body = api("personal/register", "{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"verifycode\":\"" + server.lastCode(phone) + "\"}", null);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }
}
