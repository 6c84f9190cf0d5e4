/*
 * Robolectric tests that drive the personal-center screens against the local test server from the
 * base class: sign-in, profile and nickname, messages, settings and the update download, and the
 * invite and share screens. Each test logs in with its own phone through login(), which goes
 * through codeLoginScreen() and then waits for the user's profile answer. Screens share state
 * through GlobalVarible and StaticVarible, so an assertion on one screen can depend on what an
 * earlier screen loaded. Asynchronous answers are awaited with waitFor, and settle() is called
 * where a pending answer must land before the next step.
 */
package com.zallatix;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zallatix.activity.*;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.ImageUtil;
import com.zallatix.view.SignInSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My center from the app's start: MyAty, profile and nickname, messages, settings, sharing. */
public class MyCenterTest extends AppTestCase {

    /** Code login (through the app's start the first time), then MyAty from the landing screen's bottom bar. */
    protected MyAty login(String phone) throws Exception {
        // Clicking the bottom bar's my tab only records an intent; start then builds MyAty from
        // the intent that waitForStarted returns.
        codeLogin(codeLoginScreen(), phone).bottom_menu_my.performClick();
        MyAty my = start(MyAty.class, waitForStarted(MyAty.class));
        // A matching regphone alone is not enough: the name is filled only once this screen's own
        // profile answer has arrived.
        waitFor(() -> phone.equals(GlobalVarible.UserInfo.regphone) && my.textview_name.length() > 0);
        return my;
    }

    protected VerifyCodeLoginAty codeLoginScreen() throws Exception {
        // An empty USER_VERSIONCODE marks the first login in the process, which must pass through
        // the app's launch path; later logins open the code-login screen directly.
        return GlobalVarible.USER_VERSIONCODE.isEmpty() ? launch() : start(VerifyCodeLoginAty.class);
    }

    @Test
    public void myCenterShowsUserCertifyStepsAndSignsInOncePerDay() throws Exception {
        login("13800000001");
        MyAty my = start(MyAty.class); // the user is known now, so the certify steps (1103) can be drawn
        assertEquals("NR13800000001", my.textview_name.getText().toString());
        assertEquals("ID : " + GlobalVarible.USER_ID, my.textview_id.getText().toString());
        // These are the starting bean and credit values for a new user; the sign-in below adds 5
        // beans, so 20 becomes 25.
        assertEquals("20", my.user_creditbean.getText().toString());
        assertEquals("100", my.user_credit.getText().toString());
        assertEquals(View.VISIBLE, my.button_ableman.getVisibility());
        // The step icons are set only after an asynchronous answer, so step 2 is polled, and step
        // 3 is checked once step 2 has changed.
        waitFor(() -> shadowOf(my.step2_iv.getDrawable()).getCreatedFromResId() == R.drawable.steping);
        assertEquals(R.drawable.stepno, shadowOf(my.step3_iv.getDrawable()).getCreatedFromResId());

        settle(); // this screen's user info answer (bean 20) must not land after the sign-in's +5
        my.sign_layout.performClick();
        // The label changes only after the server accepts the sign-in, so the checks below read
        // the updated state.
        waitFor(() -> "已签到".equals(my.sign_tv.getText().toString()));
        assertEquals("25", my.user_creditbean.getText().toString());
        assertFalse(my.sign_layout.isEnabled());
        assertTrue(popup() instanceof SignInSuccessDialog && popup().isShowing());

        // The server refuses a second sign-in the same day; a refreshed screen shows it signed, with the avatar once set.
        UserService.getDaylyBean();
        // Calling the sign-in service directly a second time reaches the server, which refuses it
        // with this toast.
        waitFor(() -> "今天已经签到过了".equals(lastToast()));
        NRBPackageBiz.MyCallBack photo = new NRBPackageBiz.MyCallBack();
        NRBPackageBiz.updateUserPhoto("http://127.0.0.1:" + server.port() + "/images/head.png", photo);
        // The refreshed screen must ask for the user only after the photo URL is stored, or it
        // would still draw the default head.
        waitFor(() -> photo.decryptString.length() > 0); // set before the refreshed screen asks for the user
        MyAty again = start(MyAty.class);
        // Both the signed state and the avatar come from the server's user answer, because this is
        // a new activity instance.
        waitFor(() -> "已签到".equals(again.sign_tv.getText().toString())
                && shadowOf(again.imageview_userhead.getDrawable()).getCreatedFromResId() != R.drawable.default_head);
        assertFalse(again.sign_layout.isEnabled());
        assertEquals("25", again.user_creditbean.getText().toString());
    }

    @Test
    public void myCenterItemsOpenTheirScreens() throws Exception {
        // Logged out, the id field shows the not-logged-in text, and tapping the name leads to
        // code login.
        MyAty out = start(MyAty.class);
        assertEquals("未登录", out.textview_id.getText().toString());
        out.textview_name.performClick();
        assertEquals(VerifyCodeLoginAty.class.getName(), started());

        MyAty my = login("13800000002");
        View[] items = {my.textview_name, my.textview_id, my.imageview_userhead, my.linearlayout_ability,
                my.linearlayout_msg, my.linearlayout_suggestions, my.linearlayout_setting, my.linearlayout_beans,
                my.linearlayout_credit, my.button_ableman, my.fast_releas_iv, my.bottom_menu_forhelp,
                my.bottom_menu_tohelp, my.bottom_menu_tasklist};
        // Views and expected activity names pair by index, so both arrays must keep the same
        // length and order.
        String[] screens = {"UserInfo", "UserInfo", "UserInfo", "MyAbility", "MsgManager", "Suggestions", "Setting",
                "BeansManager", "CreditManager", "AbleMan", "FastRelease", "ToHelp", "TaskList", "NearByLife"};
        for (int i = 0; i < items.length; i++) {
            // The short name is widened in place to the full class name, so Class.forName and the
            // intent comparison use the same string.
            screens[i] = "com.zallatix.activity." + screens[i] + "Aty";
            items[i].performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i], intent.getComponent().getClassName());
            // Starting each screen with the exact intent it was sent shows that the extras are
            // enough for it to stay open.
            assertFalse(start(Class.forName(screens[i]).asSubclass(NRBBaseAty.class), intent).isFinishing());
        }
    }

    @Test
    public void nicknameIsSavedAndShownOnMyCenter() throws Exception {
        MyAty my = login("13800000003");
        my.textview_name.performClick();
        // The controller is kept so that UserInfoAty can be paused and resumed later, which makes
        // it show the saved nickname.
        ActivityController<UserInfoAty> infoCtl = Robolectric.buildActivity(UserInfoAty.class, waitForStarted(UserInfoAty.class)).setup();
        UserInfoAty info = infoCtl.get();
        assertEquals("NR13800000003", info.nickname_tv.getText().toString());
        assertEquals("13800000003", info.regphone_tv.getText().toString());
        assertEquals(GlobalVarible.USER_ID, info.userid_tv.getText().toString());
        info.nickname_layout.performClick();
        NicknameEditAty edit = start(NicknameEditAty.class, waitForStarted(NicknameEditAty.class));
        assertEquals("NR13800000003", edit.user_nickname_et.getText().toString());

        // An empty nickname is refused with a toast, and the editor stays open.
        edit.user_nickname_et.setText("");
        edit.textview_title_right.performClick();
        waitFor(() -> "昵称不能为空".equals(lastToast()));
        assertFalse(edit.isFinishing());

        edit.user_nickname_et.setText("能人小王");
        edit.textview_title_right.performClick();
        // A non-empty nickname is saved, and the editor finishes only after the server answers.
        waitFor(edit::isFinishing);
        // Pause and resume make the info screen re-read the nickname.
        infoCtl.pause().resume();
        assertEquals("能人小王", info.nickname_tv.getText().toString());
        info.title_left.performClick();
        assertTrue(info.isFinishing());
        MyAty back = start(MyAty.class);
        settle(); // the server's user info, not only the cached one
        waitFor(() -> "能人小王".equals(back.textview_name.getText().toString()));
    }

    @Test
    public void nicknameLengthRule() throws Exception {
        NicknameEditAty edit = start(NicknameEditAty.class);
        // Each pair is typed text and what the field keeps. In the last case, 能人 counts 4, abc 3,
        // 能人 4 and abcdefghij 10, a total of 21, so the final j is dropped to reach 20.
        String[][] cases = {
                {"abcdefghijklmnopqrstu", "abcdefghijklmnopqrst"}, // printable ASCII counts 1: at most 20
                {"{|}~{|}~{|}~{|}~{|}~", "{|}~{|}~{|}~{|}~{|}~"},
                {"能人邦能人邦能人邦能人", "能人邦能人邦能人邦能"}, // others count 2: at most 10
                {"能人abc能人abcdefghij", "能人abc能人abcdefghi"}};
        for (String[] c : cases) {
            // setText passes through the field's length filter, so getText returns the already cut
            // value.
            edit.user_nickname_et.setText(c[0]);
            assertEquals(c[1], edit.user_nickname_et.getText().toString());
        }
    }

    @Test
    public void openingAMessageMarksItReadAndLowersTheBadges() throws Exception {
        login("13800000005");
        // Type "0" opens the form for a new post.
        ForLifeAty forLife = start(ForLifeAty.class, new Intent(app, ForLifeAty.class).putExtra("type", "0"));
        forLife.edittext_title.setText("出售旧书");
        forLife.button_save.performClick();
        waitFor(forLife::isFinishing);
        // Another user comments twice on that post: each comment leaves the poster a message.
        login("13800000006").bottom_menu_tasklist.performClick();
        NearByLifeAty near = start(NearByLifeAty.class, waitForStarted(NearByLifeAty.class));
        waitFor(() -> GlobalVarible.lifeListInfos.size() == 1);
        for (String comment : new String[] {"还有吗", "多少钱"}) {
            // The count is read before each comment, and the loop waits for count plus one, so
            // each comment is stored before the next is sent.
            int n = GlobalVarible.lifeListInfos.get(0).commentlist.size();
            near.showCommentLayout(0, GlobalVarible.lifeListInfos.get(0).id);
            near.comment_et.setText(comment);
            near.comment_send_btn.performClick();
            waitFor(() -> GlobalVarible.lifeListInfos.get(0).commentlist.size() == n + 1);
        }

        MyAty my = login("13800000005");
        // The badge must be both set to 2 and visible.
        waitFor(() -> "2".equals(my.tv_message_no.getText().toString()) && my.tv_message_no.isShown());
        NRBMainAty home = start(NRBMainAty.class);
        waitFor(() -> "2".equals(home.tv_message_no.getText().toString()));

        my.linearlayout_msg.performClick();
        Intent intent = waitForStarted(MsgManagerAty.class);
        // The message list is opened with type "1".
        assertEquals("1", intent.getStringExtra("type"));
        MsgManagerAty msgs = start(MsgManagerAty.class, intent);
        waitFor(() -> msgs.msg_lv.getCount() == 2);
        assertEquals("您发布的信息有新评论", UserService.msgList.get(0).title);
        // The first row is the newer comment, so its popup shows the second text with the
        // commenter's nickname.
        shadowOf(msgs.msg_lv).performItemClick(0);
        assertEquals("NR13800000006：多少钱", popupText());
        // Opening one message marks it read and lowers the shared unread count from 2 to 1, which
        // both screens then show.
        waitFor(() -> StaticVarible.unreadMsgNo == 1);
        MyAty my2 = start(MyAty.class);
        waitFor(() -> "1".equals(my2.tv_message_no.getText().toString()));
        NRBMainAty home2 = start(NRBMainAty.class);
        waitFor(() -> "1".equals(home2.tv_message_no.getText().toString()));
    }

    /**
     * The update prompt text, compared against the popup after each check for a new version.
     */
    private static final String UPDATE = "您的版本有更新，是否进行更新？";

    @Test
    public void settingsHelpUpdateAboutAndSafety() throws Exception {
        login("13800000007").linearlayout_setting.performClick();
        SettingAty setting = start(SettingAty.class, waitForStarted(SettingAty.class));
        setting.help_layout.performClick();
        WebviewAty web = start(WebviewAty.class, nextStarted());
        assertEquals("帮助", web.title_name.getText().toString());
        assertEquals("https://www.service-portal.example/docs/help/index.html", shadowOf(web.webview).getLastLoadedUrl());

        // A newer version: 确定 downloads with a moving bar, sends 100 once the file is written, installs once.
        server.setLatestVersion(2, "1.1.0");
        final SettingAty update = start(SettingAty.class);
        // The wrapper records each message's arg1 as a progress value, then passes it to the
        // screen's own handler, so the screen behaves as before.
        final NRBBaseAty.HanderCallBack1 own = update.mCallBack1;
        final List<Integer> progress = new ArrayList<Integer>();
        update.mCallBack1 = msg -> {
            progress.add(msg.arg1);
            own.onReciveMessage(msg);
        };
        update.relativelayout_app_update.performClick();
        waitFor(() -> UPDATE.equals(popupText()));
        clickPopup(R.id.dialog_cancel); // 确定
        // The download shows its bar as the most recent dialog.
        final ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !bar.isShowing());
        settle();
        // Exactly one 100 arrives, and it is the last value, so completion is reported once, after
        // the writing ends.
        assertEquals(1, Collections.frequency(progress, 100));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The bar's own value stays strictly between 0 and 100, while the final 100 reaches only
        // the callback.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the downloaded file, whose length of 4096 matches what the
        // server served; the null that follows shows the install was started once.
        assertEquals(GlobalVarible.apkFile.getPath(), install.getData().getPath());
        assertEquals(4096, GlobalVarible.apkFile.length());
        assertNull(nextStarted());
        // The server refuses the file (404): the bar closes with 下载失败.
        update.relativelayout_app_update.performClick();
        waitFor(() -> UPDATE.equals(popupText()));
        // Changing the path segment makes the server answer 404 for the file.
        GlobalVarible.apkUrl = GlobalVarible.apkUrl.replace("/download/", "/missing/");
        clickPopup(R.id.dialog_cancel);
        waitFor(() -> "下载失败".equals(lastToast()));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        // Version 1 is not newer, so no prompt appears, only a toast.
        server.setLatestVersion(1, "1.0");
        update.relativelayout_app_update.performClick();
        waitFor(() -> "版本没有更新！".equals(lastToast()));
        // The download fails (the server is gone): the bar closes with 下载失败.
        server.setLatestVersion(2, "1.1.0");
        update.relativelayout_app_update.performClick();
        waitFor(() -> UPDATE.equals(popupText()));
        // The server is stopped after the prompt, because the prompt itself needs a server answer;
        // the steps after this one do not use the server.
        server.stop();
        clickPopup(R.id.dialog_cancel);
        waitFor(() -> "下载失败".equals(lastToast()));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        update.relativelayout_about.performClick();
        assertEquals(AboutAty.class.getName(), started());
        update.relativelayout_account_safety.performClick();
        assertEquals(AccountSafetyAty.class.getName(), started());
    }

    /**
     * The invite link prefix; both QR codes must decode to it followed by the user id.
     */
    private static final String INVITE = "https://www.service-portal.example/NRBService/mobile/system/qrlink?userid=";

    /** The QR code's text, transparent pixels read as white. */
    private String decode(Bitmap bmp) throws Exception {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            // Transparent pixels would otherwise read as dark and break the binarizer, because the
            // invitation QR has a transparent background.
            px[i] = Color.alpha(px[i]) == 0 ? Color.WHITE : px[i];
        }
        // RGBLuminanceSource takes the ARGB ints row by row, as getPixels wrote them with stride
        // w.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a package with the shadow package manager makes the app's installed check
        // succeed for that package.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareFriendsShowsInviteQrCountsAndShares() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the logo QQ is told about is saved there
        codeLoginScreen().textview_register.performClick();
        RegisterAty reg = start(RegisterAty.class, waitForStarted(RegisterAty.class));
        reg.edittext_phone.setText("13800000009");
        reg.verifycode_layout.performClick();
        waitFor(() -> !reg.verifycode_layout.isEnabled()); // the code is sent: its answer has started the countdown
        reg.edittext_verifycode.setText(server.lastCode("13800000009"));
        reg.edittext_password.setText("123456");
        // Inviting the phone that logs in below gives that user one invited member.
        reg.edittext_invitephone.setText("13800000008");
        reg.register_protocal_cb.setChecked(true);
        reg.button_ok.performClick();
        // A successful registration ends on ToHelpAty.
        waitForStarted(ToHelpAty.class);
        reg.isFinish = true; // ends the 60 s countdown, which would hold the AsyncTask queue for later tests

        login("13800000008");
        ShareFriendsAty share = start(ShareFriendsAty.class);
        // The invited count and the QR image arrive separately, so the wait covers both.
        waitFor(() -> "1名".equals(share.totle_qy_tv.getText().toString()) && share.QRCode_iv.getDrawable() != null);
        assertEquals("0名", share.totle_ablemen_tv.getText().toString());
        Bitmap qr = ((BitmapDrawable) share.QRCode_iv.getDrawable()).getBitmap();
        // The QR bitmap is drawn at the image view's height.
        assertEquals(share.QRCode_iv.getHeight(), qr.getHeight());
        assertEquals(INVITE + GlobalVarible.USER_ID, decode(qr));

        share.item_popupwindows_wx_friend.performClick();
        // With no packages installed, the share buttons only toast.
        assertEquals("该应用未安装", lastToast());
        share.item_popupwindows_qq_friend.performClick();
        assertEquals("该应用未安装", lastToast());
        share.item_popupwindows_sina.performClick();
        assertEquals("该功能开发中", lastToast());
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        share.item_popupwindows_wx_zone.performClick();
        Intent wx = nextStarted();
        assertEquals("com.tencent.mm", wx.getPackage());
        // The shared text ends with this user's invite link.
        assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT).endsWith("qrlink?userid=" + GlobalVarible.USER_ID));
        share.item_popupwindows_qq_zone.performClick();
        assertEquals("com.tencent.mobileqq", nextStarted().getPackage());
        assertEquals("分享成功", lastToast());
        // 0x89 is the first byte of the PNG signature, so the logo was written to external storage
        // as a PNG.
        assertEquals((byte) 0x89, Files.readAllBytes(new File(ImageUtil.file.getPath() + ImageUtil.picName).toPath())[0]);
    }

    @Test
    public void shareInvitationShowsTransparentQrAndPopupItems() throws Exception {
        login("13800000010");
        ShareInvitationAty share = start(ShareInvitationAty.class);
        Bitmap qr = ((BitmapDrawable) share.QRCode_iv.getDrawable()).getBitmap();
        // The corner pixel is fully transparent here, unlike on the share-friends screen.
        assertEquals(0, Color.alpha(qr.getPixel(0, 0)));
        assertEquals(INVITE + GlobalVarible.USER_ID, decode(qr));

        int[] items = {R.id.item_popupwindows_qq_friend, R.id.item_popupwindows_qq_zone, R.id.item_popupwindows_wx_friend,
                R.id.item_popupwindows_wx_zone, R.id.item_popupwindows_sina, R.id.item_popupwindows_copy, R.id.cancel_tv};
        // Toasts pair with items by index; copy and cancel expect none.
        String[] toasts = {"该应用未安装", "该应用未安装", "该应用未安装", "该应用未安装", "该功能开发中", null, null};
        for (int i = 0; i < items.length; i++) {
            // Resetting the toasts makes a null expectation mean that this click showed no toast
            // at all.
            ShadowToast.reset();
            share.title_right.performClick();
            PopupWindow pop = popup();
            assertTrue(pop.isShowing());
            // Each item closes the popup, so the title button reopens it on every pass.
            pop.getContentView().findViewById(items[i]).performClick();
            assertFalse(pop.isShowing());
            assertEquals(toasts[i], lastToast());
        }
        // The copy item put the invite link on the clipboard.
        assertEquals(INVITE + GlobalVarible.USER_ID, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
