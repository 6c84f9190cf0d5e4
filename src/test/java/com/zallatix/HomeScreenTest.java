/*
 * Robolectric tests of NRBMainAty, reached through the shared launch and login helpers, with each
 * test's user on its own phone number. The mainCtl field keeps the home screen's controller, so a
 * test can pause and resume it to make the screen run its resume work again. The addIntent field
 * keeps the last intent that opened the scene list, and the asked field keeps the last permission
 * request, so that results can be fed back under them. The helpers therefore depend on order:
 * toMain or restartToMain must set mainCtl before resume, openAdd or back, and requested must run
 * before deny.
 */
package com.zallatix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonParser;
import com.zallatix.activity.*;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;

import org.junit.Test;
import org.kjframe.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen (NRBMainAty) and the scene list, as a new user: launcher → code login → ToHelpAty → bottom bar. */
public class HomeScreenTest extends AppTestCase {

    /**
     * Activity.requestPermissions starts an activity for result with the requested names under
     * this extra, so permission asks turn up in the started-activity queue; the answer carries the
     * results under the matching RESULTS extra.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Set by toHome and restartToMain; resume, openAdd and back drive the home screen's lifecycle
     * through it.
     */
    private ActivityController<NRBMainAty> mainCtl;
    /**
     * The intent that opened ScenseListAty in the last openAdd; back feeds the list's result to
     * the home screen under this intent so it matches the request.
     */
    private Intent addIntent;
    /**
     * The last permission-request intent that requested() found; deny answers it.
     */
    private Intent asked;

    private NRBMainAty toMain(String phone) throws Exception {
        return toHome(codeLogin(launch(), phone));
    }

    private NRBMainAty fromToHelp() throws Exception {
        return toHome(landed());
    }

    /**
     * The task-list button starts NRBMainAty, and Robolectric only records the start, so the test
     * builds the activity from the captured intent itself.
     */
    private NRBMainAty toHome(ToHelpAty toHelp) throws Exception {
        toHelp.bottom_menu_tasklist.performClick();
        mainCtl = Robolectric.buildActivity(NRBMainAty.class, waitForStarted(NRBMainAty.class)).setup();
        return mainCtl.get();
    }

    /**
     * Advances the main looper's clock, running posts that fall due within ms, such as the delayed
     * set-password popup.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A null convertView makes the adapter build a fresh cell, so it reflects the grid's current
     * data rather than a recycled view.
     */
    private View cell(NRBMainAty main, int i) {
        return main.gridView.getAdapter().getView(i, null, main.gridView);
    }

    private String cellName(NRBMainAty main, int i) {
        return ((TextView) cell(main, i).findViewById(R.id.item_name_tv)).getText().toString();
    }

    /**
     * Pause then resume reruns the home screen's resume work (ads, badges, location and network
     * checks) without recreating the activity.
     */
    private void resume() {
        mainCtl.pause().resume();
    }

    @Test
    public void bottomBarAndTitleButtonsLeadToTheirScreens() throws Exception {
        NRBMainAty main = toMain("13800000001");
        // The arrays pair by index: each button must start the screen at the same position in
        // screens.
        View[] buttons = {main.bottom_menu_tohelp, main.bottom_menu_forhelp, main.bottom_menu_my, main.title_left, main.title_right};
        Class<?>[] screens = {TaskListAty.class, ToHelpAty.class, MyAty.class, MyAbilityAty.class, NearByLifeAty.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // waitForStarted skips earlier unrelated starts in the queue until it finds the
            // expected class.
            assertFalse(start(screens[i].asSubclass(Activity.class), waitForStarted(screens[i])).isFinishing());
        }
    }

    private ScenseListAty openAdd(NRBMainAty main, int slot) throws Exception {
        // Clicking a slot opens ScenseListAty in add mode with the slot index as the string extra
        // order; slot 4 gives "4".
        main.gridView.performItemClick(null, slot, slot);
        addIntent = waitForStarted(ScenseListAty.class);
        assertEquals("" + slot, addIntent.getStringExtra("order"));
        // The home screen is paused as it would be behind the list; settle lets pending answers
        // land first, because the list reads the global scene data when it opens.
        mainCtl.pause();
        settle(); // the scene catalog and the grid's scenes are in: the list reads them when it opens
        return start(ScenseListAty.class, addIntent);
    }

    private void tapScene(ScenseListAty list, int business, int scene) {
        // Scenes sit in a nested grid: business picks the row of the outer list, and scene picks
        // the item within that row's GridView.
        View row = list.scence_lv.getAdapter().getView(business, null, list.scence_lv);
        ((GridView) row.findViewById(R.id.scencelist_gv)).performItemClick(null, scene, scene);
    }

    private void back(NRBMainAty main, ScenseListAty list) throws Exception {
        // After a pick the list finishes itself with result code 10; the test forwards that result
        // to the home screen and resumes it, as a real return would.
        waitFor(list::isFinishing);
        assertEquals(10, shadowOf(list).getResultCode());
        shadowOf(main).receiveResult(addIntent, 10, null);
        mainCtl.resume();
    }

    @Test
    public void sceneGridAddsOpensEditsAndDeletesScenes() throws Exception {
        NRBMainAty main = toMain("13800000002");
        ScenseListAty list = openAdd(main, 4);
        tapScene(list, 0, 0);
        back(main, list);
        waitFor(() -> "跑腿代办".equals(cellName(main, 4)));
        // The icon loads after the name shows, so its drawable is waited for separately.
        ImageView icon = (ImageView) cell(main, 4).findViewById(R.id.item_icon_iv);
        waitFor(() -> icon.getDrawable() != null);

        // Outside edit mode, a tap on a filled cell opens ForHelpAty for that scene, here scene
        // 101 with type "0".
        main.gridView.performItemClick(null, 4, 4);
        Intent help = waitForStarted(ForHelpAty.class);
        assertEquals("0", help.getStringExtra("type"));
        assertEquals("101", help.getStringExtra("sceneid"));
        assertEquals("帮忙取送物品、排队、代买等跑腿小事。", help.getStringExtra("sceneDescription"));

        // Long press → delete marks; a tap leaves edit mode (and opens nothing); the edit button enters it again.
        main.gridView.getOnItemLongClickListener().onItemLongClick(main.gridView, null, 4, 4);
        assertEquals(View.VISIBLE, cell(main, 4).findViewById(R.id.item_delete_iv).getVisibility());
        // Drains the started-activity queue so that the null check below sees only what the
        // edit-mode tap starts.
        while (nextStarted() != null) {
        }
        // In edit mode a tap only leaves edit mode: the delete mark hides and nothing is started.
        main.gridView.performItemClick(null, 4, 4);
        assertEquals(View.GONE, cell(main, 4).findViewById(R.id.item_delete_iv).getVisibility());
        assertEquals(null, nextStarted());
        // The edit button turns edit mode back on; tapping the cell's delete mark clears the slot,
        // which then shows an empty name.
        main.edit_scense_iv.performClick();
        cell(main, 4).findViewById(R.id.item_delete_iv).performClick();
        waitFor(() -> "".equals(cellName(main, 4)));
    }

    @Test
    public void sceneListAddsOnlyScenesNotOnTheGridAndBrowsesToDetail() throws Exception {
        NRBMainAty main = toMain("13800000009");
        ScenseListAty list = openAdd(main, 0);
        tapScene(list, 0, 0);
        back(main, list);
        waitFor(() -> "跑腿代办".equals(cellName(main, 0)));
        list = openAdd(main, 1);
        tapScene(list, 0, 0); // already on the grid: nothing happens
        // settle lets any request from the tap finish; the list still being open shows that the
        // duplicate was ignored.
        settle();
        assertFalse(list.isFinishing());
        tapScene(list, 0, 1);
        back(main, list);
        waitFor(() -> "宠物照看".equals(cellName(main, 1)));

        // Started without an intent, the list is in browse mode: a tap opens the scene's
        // ForHelpAty instead of returning a result, and business 1, scene 0 is scene 201.
        tapScene(start(ScenseListAty.class), 1, 0); // browse mode
        Intent help = waitForStarted(ForHelpAty.class);
        assertEquals("201", help.getStringExtra("sceneid"));
        assertFalse(help.getStringExtra("sceneDescription").isEmpty());
    }

    @Test
    public void adsOfTheAreaFillTheCarouselElseTheDefaultImageStays() throws Exception {
        setLocation(100.0, 30.0); // in no area: no ads
        NRBMainAty main = toMain("13800000003");
        // Waits for the login's user info, then settle lets every pending answer land, including
        // the empty ad answer for this location.
        waitFor(() -> GlobalVarible.UserInfo.id != null);
        settle();
        assertEquals(View.VISIBLE, main.default_ad_iv.getVisibility());

        setLocation(121.47, 31.23); // Shanghai: its ad
        // Resuming fetches the ads again for the new location; one ad hides the default image.
        resume();
        waitFor(() -> GlobalVarible.currentAdvertisings.size() == 1);
        assertEquals(View.GONE, main.default_ad_iv.getVisibility());
        // The carousel's first child is the ad's ImageView; its drawable appears once the image
        // has loaded.
        ImageView ad = (ImageView) ((ViewGroup) main.cycleViewPager.getView()).getChildAt(0);
        waitFor(() -> ad.getDrawable() != null);
        ad.performClick();
        // Skips explicit starts (with a component) until the implicit ACTION_VIEW intent for the
        // ad's link.
        Intent open = nextStarted();
        while (open.getComponent() != null) {
            open = nextStarted();
        }
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The ad link points at the stub server, so the expected address is built from its port.
        assertEquals("http://127.0.0.1:" + server.port() + "/pages/ad_3101.html", open.getDataString());
    }

    @Test
    public void badgesShowUnreadMessagesAndNewLifePosts() throws Exception {
        // A second account is made directly over the API: request a code, log in with it and take
        // tokenid from data.
        api("system/verifycode", "{phone:'13900000001'}", "");
        String other = JsonParser.parseString(api("personal/codelogin", "{phone:'13900000001',verifycode:'"
                + server.lastCode("13900000001") + "'}", "")).getAsJsonObject().getAsJsonObject("data").get("tokenid").getAsString();
        // The other user's post makes the new user's nearby-life badge visible.
        api("nearlife/createlife", "{title:'修水管'}", other);
        NRBMainAty main = toMain("13800000004");
        waitFor(() -> main.imageview_unread_life.getVisibility() == View.VISIBLE);
        // With no unread messages the count view is INVISIBLE rather than GONE.
        waitFor(() -> main.tv_message_no.getVisibility() == View.INVISIBLE);

        // A comment on this user's post: one unread message. Nearby life seen: no new posts since.
        String mine = JsonParser.parseString(api("nearlife/createlife", "{title:'找猫'}", GlobalVarible.USER_TOKENID))
                .getAsJsonObject().get("data").getAsString();
        // The comment on this user's own post is the one unread message; opening NearByLifeAty
        // marks the posts as seen, so after resume the life badge is GONE and the count reads 1.
        api("nearlife/createcomments", "{lifeid:'" + mine + "',content:'看到了'}", other);
        main.title_right.performClick();
        mainCtl.pause();
        start(NearByLifeAty.class, waitForStarted(NearByLifeAty.class));
        mainCtl.resume();
        waitFor(() -> main.imageview_unread_life.getVisibility() == View.GONE);
        waitFor(() -> main.tv_message_no.getVisibility() == View.VISIBLE && "1".equals(main.tv_message_no.getText().toString()));
    }

    private void setPassword(String password) {
        // Lets the set-password popup appear, types into its password field and taps OK.
        idle(300);
        ((EditText) popup().getContentView().findViewById(R.id.dialog_password)).setText(password);
        clickPopup(R.id.dialog_ok);
    }

    @Test
    public void codeLoginAsksForAPasswordThatTheNextStartLogsInWith() throws Exception {
        toMain("13800000005");
        idle(300);
        assertEquals("请设置登录密码", popupText());
        // Tries an empty, a 5-character and a 6-character password in turn: the first two only
        // toast and keep the dialog open, and the third closes it, shows the success dialog and
        // stores the password.
        setPassword("");
        PopupWindow dialog = popup();
        assertEquals("请设置密码", lastToast());
        setPassword("12345");
        assertEquals("密码长度为6-16位！", lastToast());
        assertTrue(dialog.isShowing());
        setPassword("abc123");
        waitFor(() -> "设置密码成功！".equals(popupText()));
        assertFalse(dialog.isShowing());
        assertEquals("abc123", SPUtils.get(app, StaticVarible.SP_KEY_USER_PASSWORD, ""));

        // The stored password lets the next start log in by itself after the 2 s splash and land
        // on ToHelpAty.
        start(SplashAty.class);
        idle(2000);
        waitForStarted(ToHelpAty.class);
        assertTrue(GlobalVarible.IS_AUTO_LOGIN);
    }

    /**
     * Next start with the kept password: auto login → ToHelpAty → home screen. The main looper runs one
     * task at a time until the login opens ToHelpAty, which is not made visible (that runs the queue):
     * the version answer asked for with the login waits until the home screen is open (a slow network).
     */
    private void restartToMain() throws Exception {
        settle();
        // Together with settle, this drain leaves nothing pending or queued, so the loop below can
        // only find the auto login's start.
        while (nextStarted() != null) {
        }
        start(SplashAty.class);
        idle(2000);
        Intent intent = null;
        // Runs single tasks, at most 2000 with 5 ms sleeps, until an activity start appears;
        // stopping there keeps the version answer queued.
        for (int i = 0; i < 2000 && (intent = nextStarted()) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        Robolectric.buildActivity(ToHelpAty.class, intent).create().start().resume().get().bottom_menu_tasklist.performClick();
        mainCtl = Robolectric.buildActivity(NRBMainAty.class, nextStarted()).setup();
    }

    @Test
    public void newerVersionOffersADownloadThatFailsWhenNotSignedAsThisApp() throws Exception {
        toMain("13800000006");
        setPassword("abc123");
        waitFor(() -> "设置密码成功！".equals(popupText()));
        server.setLatestVersion(2, "1.1.0");
        restartToMain();
        // The restart with version 2 on the server brings up the update offer on the home screen.
        waitFor(() -> "您的版本有更新，是否进行更新？".equals(popupText()));
        settle();
        ShadowToast.reset();
        clickPopup(R.id.dialog_cancel); // 确定
        // Confirming shows a progress dialog while the download runs.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> "下载失败".equals(lastToast()));
        settle();
        // After settle exactly one toast was shown, so the failure is reported only once.
        assertEquals(1, ShadowToast.shownToastCount()); // one result
        assertFalse(progress.isShowing());
        // The downloaded file still holds 4096 bytes although the toast reports a failure.
        assertEquals(4096, GlobalVarible.apkFile.length());

        // With the server back at version 1, the next start offers nothing.
        server.setLatestVersion(1, "1.0.0");
        restartToMain();
        settle();
        assertEquals("", popupText());
    }

    private List<String> requested() {
        // Drains every started intent and collects the names from the permission requests; the
        // last such intent becomes asked for deny.
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = nextStarted()) != null) {
            if (intent.hasExtra(NAMES)) {
                names.addAll(Arrays.asList(intent.getStringArrayExtra(NAMES)));
                asked = intent;
            }
        }
        return names;
    }

    /** The user denies the last ask. */
    private void deny(NRBMainAty main) {
        // Answers asked with every permission denied, as a RESULT_OK result that carries the names
        // and one result per name, the form the permission screen returns.
        String[] names = asked.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void permissionRequestsChainAndNoLocationShowsTheExitDialog() throws Exception {
        String exit = "请允许获取定位，并重新开启应用！";
        NRBMainAty main = toMain("13800000007");
        idle(300);
        popup().dismiss(); // the set-password dialog
        // Only location is asked first; denying it shows the exit dialog and leads to the camera
        // ask, and denying camera leads to the storage ask.
        assertEquals(Arrays.asList(ACCESS_COARSE_LOCATION), requested());
        deny(main);
        assertEquals(exit, popupText());
        assertEquals(Arrays.asList(CAMERA), requested());
        deny(main);
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE), requested());
        popup().dismiss();

        // Location granted: camera is asked (phone and storage are refused: one ask at a time);
        // with camera granted too, phone is asked, again after a denial that may still be asked,
        // and not after a permanent one.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        // The for-help button starts ToHelpAty, and fromToHelp comes back from it to a new home
        // screen, which asks again now that a permission has been granted.
        main.bottom_menu_forhelp.performClick();
        main = fromToHelp();
        assertEquals(Arrays.asList(CAMERA), requested());
        shadowOf(app).grantPermissions(CAMERA);
        main.bottom_menu_forhelp.performClick();
        main = fromToHelp();
        assertEquals(Arrays.asList(CALL_PHONE), requested());
        // With a rationale allowed, the denial is not permanent, so the phone permission is asked
        // again; with it off, the denial counts as permanent and nothing more is asked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        deny(main);
        assertEquals(Arrays.asList(CALL_PHONE), requested());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, false);
        deny(main);
        assertEquals(Arrays.asList(), requested());
        assertEquals("", popupText());

        // No fix, then a 0,0 fix: the exit dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // resume reruns the location check, which shows the exit dialog when there is no last
        // location.
        resume();
        assertEquals(exit, popupText());
        popup().dismiss();
        // A 0,0 location also counts as none.
        setLocation(0, 0);
        resume();
        assertEquals(exit, popupText());
    }

    @Test
    public void lostNetworkAndExpiredLoginShowTheirDialogs() throws Exception {
        toMain("13800000008");
        waitFor(() -> GlobalVarible.UserInfo.id != null);
        settle();
        idle(300);
        popup().dismiss(); // the set-password dialog
        server.stop(); // no connection: the network dialog (its button exits the app: not tapped)
        resume();
        waitFor(() -> "请检查网络是否正常后，重新开启本应用!".equals(popupText()));
        settle();
        popup().dismiss();

        // The server restarts and has forgotten the session: 401 → the login dialog → LoginAty.
        server = StubServer.start(0);
        System.setProperty("nrb.server", "http://127.0.0.1:" + server.port());
        resume();
        // The unknown token gets a 401, which brings up the relogin dialog; its dialog_cancel
        // button leads to LoginAty and clears USER_ID.
        waitFor(() -> "登陆失效，请重新登录！".equals(popupText()));
        clickPopup(R.id.dialog_cancel);
        waitForStarted(LoginAty.class);
        assertEquals("", GlobalVarible.USER_ID);
    }
}
