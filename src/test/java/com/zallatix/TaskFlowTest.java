/*
 * Drives the task flow end to end through real screens and the test server: a user adds a scene
 * and releases a task from it, other users list and open that task, and grabbing it costs beans
 * and reveals the publisher's phone. Each test switches users with login, which settles pending
 * answers and clears GlobalVarible.toHelpListInfos before logging in, so the list reflects only
 * the current user. The helpers addScene, release and grab start a screen, fill it in or tap it,
 * and then wait for it to finish or for a popup. waitFor and waitForStarted bridge the
 * asynchronous replies.
 */
package com.zallatix;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.zallatix.activity.AddAbilityAty;
import com.zallatix.activity.ForHelpAty;
import com.zallatix.activity.NRBMainAty;
import com.zallatix.activity.ScenseListAty;
import com.zallatix.activity.ShowAddressMapAty;
import com.zallatix.activity.ToHelpAty;
import com.zallatix.activity.ToHelpDetailAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.bean.RequestForHelpRelease;
import com.zallatix.bean.ResponseToHelp;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbservices.UserService;
import com.zallatix.util.DateTimeUtil;
import com.zallatix.view.ShowBigImgDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: release from a home-grid scene, the list of others' open tasks, the detail screen and grabbing. */
public class TaskFlowTest extends AppTestCase {

    /**
     * Three distinct phone numbers, one per user. The tests log in as each user to see tasks from
     * another user's side.
     */
    private static final String A = "13800000001", B = "13800000002", C = "13800000003";

    @Test
    public void releaseFromHomeGridSceneMakesAnOpenTaskOthersSee() throws Exception {
        ToHelpAty home = login(A);
        addScene("101");
        // The tab fires an intent for the main screen, which the next line starts by hand.
        home.bottom_menu_tasklist.performClick();
        final NRBMainAty main = start(NRBMainAty.class, waitForStarted(NRBMainAty.class));
        // Waits until the added scene is in MainScenseList and the grid holds nine cells before
        // tapping the first cell.
        waitFor(() -> GlobalVarible.MainScenseList.size() == 1 && main.gridView.getAdapter().getCount() == 9);
        main.gridView.performItemClick(main.gridView.getAdapter().getView(0, null, main.gridView), 0, 0);
        final ForHelpAty release = start(ForHelpAty.class, waitForStarted(ForHelpAty.class));
        assertEquals("帮忙取送物品、排队、代买等跑腿小事。", release.scene_description_tv.getText().toString());
        // Empty fields are checked in order, reward first and then the description, each with its
        // own toast.
        release.button_release.performClick();
        assertEquals("请输入悬赏金额！", lastToast());
        release.edittext_reward.setText("50");
        release.button_release.performClick();
        assertEquals("请输入需求描述！", lastToast());
        release.edittext_remark.setText("帮忙取快递");
        release.edittext_address.setText("人民广场");
        release.button_release.performClick();
        // A successful release closes the screen, so isFinishing signals that the answer has
        // arrived.
        waitFor(release::isFinishing);
        assertEquals("发布成功", lastToast());

        // As B, the list holds A's task because B did not release it.
        login(B);
        waitFor(() -> GlobalVarible.toHelpListInfos.size() == 1);
        ResponseToHelp.ToHelpInfo task = GlobalVarible.toHelpListInfos.get(0);
        assertEquals("101", task.sceneid);
        assertEquals("50", task.reward);
        assertEquals("帮忙取快递", task.taskdescription);
        // The deadline is in epoch milliseconds and lies more than 23 hours ahead of now.
        assertTrue(Long.parseLong(task.deadline) > System.currentTimeMillis() + 23L * 3600 * 1000);
    }

    @Test
    public void taskListShowsOthersOpenTasksNearestFirstAndTapOpensDetail() throws Exception {
        login(B);
        release("103", null);// B's own task is not in B's list
        login(A);
        // Each task stores the location that is current when it is released, so 102 is placed 0.03
        // degrees east of 101.
        setLocation(121.50, 31.23);
        release("102", null);
        setLocation(121.47, 31.23);
        release("101", null);
        release("201", "" + (System.currentTimeMillis() - 1000));// past deadline: not open

        final ToHelpAty list = login(B);
        // Only 101 and 102 remain: 103 is B's own task and 201 is past its deadline.
        waitFor(() -> list.tohelp_lv.getAdapter().getCount() == 2);
        assertEquals("跑腿代办", text(list.tohelp_lv.getAdapter().getView(0, null, list.tohelp_lv), R.id.scenename_tv));
        // The location is still 121.47, 31.23, where 101 was released, so 101 is 0.0 km away and
        // sorts first.
        assertEquals("0.0公里", text(list.tohelp_lv.getAdapter().getView(0, null, list.tohelp_lv), R.id.distance_tv));
        View row = list.tohelp_lv.getAdapter().getView(1, null, list.tohelp_lv);
        assertEquals("宠物照看", text(row, R.id.scenename_tv));
        assertEquals("50元", text(row, R.id.reward_tv));
        assertEquals("帮忙找猫", text(row, R.id.taskdescription_tv));
        // At latitude 31.23, 0.03 degrees of longitude is about 0.03 × 111.3 km × cos 31.23° ≈
        // 2.85 km, which shows rounded to one decimal as 2.9.
        assertEquals("2.9公里", text(row, R.id.distance_tv));

        ResponseToHelp.ToHelpInfo task = GlobalVarible.toHelpListInfos.get(1);
        list.tohelp_lv.performItemClick(row, 1, 1);
        Intent detail = waitForStarted(ToHelpDetailAty.class);
        assertEquals(task.id, detail.getStringExtra("taskid"));
        // The same distance is passed in metres as a float: 2852, within 5.
        assertEquals(2852, detail.getFloatExtra("distance", 0), 5);
        assertEquals(task.deadline, detail.getStringExtra("deadline"));
        assertEquals("3", detail.getStringExtra("beans"));
        assertEquals("", detail.getStringExtra("phone"));// hidden before the grab
        assertEquals(31.23, Double.parseDouble(detail.getStringExtra("latitude")), 1e-4);
        assertEquals(121.50, Double.parseDouble(detail.getStringExtra("longitude")), 1e-4);
        assertEquals(new ArrayList<String>(), detail.getStringArrayListExtra("pictures"));
        assertEquals("0", detail.getStringExtra("type"));
        assertEquals(task.userimage, detail.getStringExtra("image"));
        assertEquals("false", detail.getStringExtra("isReview"));
    }

    @Test
    public void detailShowsTaskAndGrabShowsPhoneTakesBeansAndCalls() throws Exception {
        login(A);
        release("102", null);
        login(B);
        addScene("102");
        final ToHelpAty list = start(ToHelpAty.class);// back on the task list
        waitFor(() -> list.tohelp_lv.getAdapter().getCount() == 1);
        // Reads deadline and userimage from the loaded list so they can be compared with what the
        // detail screen shows.
        String deadline = GlobalVarible.toHelpListInfos.get(0).deadline;
        String userimage = GlobalVarible.toHelpListInfos.get(0).userimage;
        // The position alone selects the row; the row view passed is null.
        list.tohelp_lv.performItemClick(null, 0, 0);
        final ToHelpDetailAty d = start(ToHelpDetailAty.class, waitForStarted(ToHelpDetailAty.class));
        assertEquals("求助详情", d.title_name.getText().toString());
        // The title view shows the grab cost in beans, the same 3 that the confirm popup names.
        assertEquals("3", d.title.getText().toString());
        assertEquals("50元", d.tv_money.getText().toString());
        assertEquals("0.0公里", d.tv_distance.getText().toString());
        assertEquals(DateTimeUtil.getDateStrFromTimeMillion(Long.parseLong(deadline)), d.tv_endtime.getText().toString());
        assertEquals("帮忙找猫", d.tv_taskinfo.getText().toString());
        Spanned address = (Spanned) d.tv_position.getText();
        // The address is followed by three spaces, and an ImageSpan sits on the last of them,
        // checked on the final character.
        assertEquals("人民广场   ", address.toString());
        assertEquals(1, address.getSpans(address.length() - 1, address.length(), ImageSpan.class).length);
        // With no pictures, the first picture slot is hidden.
        assertEquals(View.GONE, d.iv_1.getVisibility());

        d.bt_ok.performClick();
        assertEquals("抢活需要3豆，您确定需要抢活吗？", popupText());
        // In these popups, the view with id dialog_cancel is the confirming button, so this
        // accepts the grab.
        clickPopup(R.id.dialog_cancel);
        // The grab answer fills title1 with the publisher's phone, A.
        waitFor(() -> d.title1.getText().toString().equals("电话   " + A));
        assertEquals("接单成功，消耗信豆3个！", lastToast());
        assertEquals(View.GONE, d.layout_order_before.getVisibility());
        assertEquals(View.VISIBLE, d.task_phone_btn.getVisibility());
        UserService.getUserInfo();
        // Refreshing the user info shows a balance of 17 after the 3-bean grab.
        waitFor(() -> "17".equals(GlobalVarible.UserInfo.bean));

        // No app can take the call until the phone permission is granted: it is asked for, then
        // retried once granted (a denial neither calls nor asks again).
        shadowOf(app).checkActivities(true);
        d.task_phone_btn.performClick();
        // With checkActivities on, starting an intent that nothing resolves throws. Here the
        // permission request's intent is the one that surfaces in the exception.
        try {
            clickPopup(R.id.dialog_cancel);
        } catch (ActivityNotFoundException e) {// nor the permission screen, here
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", e.getMessage());
        }
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(d).getLastRequestedPermission().requestedPermissions));
        // Switched off so that the call intent below is recorded instead of throwing.
        shadowOf(app).checkActivities(false);
        // Answers request code 2014 with a denial, which starts nothing.
        d.onRequestPermissionsResult(2014, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());
        d.onRequestPermissionsResult(2014, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting retries the call, started as ACTION_CALL to A's number.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + A, call.getDataString());

        // Tapping the address opens the map with the task's coordinates. The extra key is spelled
        // longtitude.
        d.tv_position.performClick();
        Intent map = waitForStarted(ShowAddressMapAty.class);
        assertEquals(31.23, map.getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(121.47, map.getDoubleExtra("longtitude", 0), 1e-4);
        assertEquals(userimage, map.getStringExtra("image"));
        ShowAddressMapAty mapScreen = start(ShowAddressMapAty.class, map);
        // The map screen prints the latitude it was given, which here starts with 31.2.
        assertTrue(mapScreen.location_tv.getText().toString().startsWith("纬度：31.2"));

        login(A);
        // A, the publisher, gets one message saying that the task was taken.
        UserService.getMsgAll();
        waitFor(() -> UserService.msgList.size() == 1);
        assertEquals("您的任务已被接单", UserService.msgList.get(0).title);
    }

    @Test
    public void detailLaysOutUpToThreePicturesAndShowsThemBig() throws Exception {
        List<String> urls = new ArrayList<String>();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            urls.add("http://127.0.0.1:" + server.port() + "/images/" + name + ".png");
        }
        // Expected visibility of the three slots for one to four pictures. Slots past the count
        // are INVISIBLE, and a fourth picture still shows only three.
        int[][] shown = {{View.VISIBLE, View.INVISIBLE, View.INVISIBLE}, {View.VISIBLE, View.VISIBLE, View.INVISIBLE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        for (int n = 1; n <= 4; n++) {
            ToHelpDetailAty d = start(ToHelpDetailAty.class, new Intent(app, ToHelpDetailAty.class)
                    .putStringArrayListExtra("pictures", new ArrayList<String>(urls.subList(0, n))));
            assertEquals(shown[n - 1][0], d.iv_1.getVisibility());
            assertEquals(shown[n - 1][1], d.iv_2.getVisibility());
            assertEquals(shown[n - 1][2], d.iv_3.getVisibility());
            // With three pictures, tapping the third one opens the big-image dialog.
            if (n == 3) {
                d.iv_3.performClick();
                assertTrue(popup() instanceof ShowBigImgDialog);
                assertTrue(popup().isShowing());
            }
        }
    }

    @Test
    public void grabRefusedWithoutSceneWithTooFewBeansOwnOrTaken() throws Exception {
        login(A);
        for (int i = 0; i < 5; i++) {
            release("201", null);// 5 beans each
        }
        login(C);
        // C sees all five of A's tasks.
        waitFor(() -> GlobalVarible.toHelpListInfos.size() == 5);
        List<String> ids = new ArrayList<String>();
        for (ResponseToHelp.ToHelpInfo t : GlobalVarible.toHelpListInfos) {
            ids.add(t.id);
        }

        // Without the task's scene, the grab is refused with a popup whose confirm opens
        // AddAbilityAty.
        grab(ids.get(0));// the scene is not among C's scenes
        waitFor(() -> popupText().startsWith("您尚未添加此能力"));
        clickPopup(R.id.dialog_cancel);
        waitForStarted(AddAbilityAty.class);

        addScene("201");
        for (int i = 0; i < 4; i++) {// 20 beans → 0
            final ToHelpDetailAty d = grab(ids.get(i));
            waitFor(() -> d.title1.getText().toString().equals("电话   " + A));
        }
        // With no beans left, the fifth grab opens the low-balance popup.
        grab(ids.get(4));
        waitFor(() -> popupText().startsWith("您的信豆余额不足"));
        // Grabbing a task that is already taken gives the taken toast, even though the balance is
        // empty.
        grab(ids.get(0));
        waitFor(() -> "该任务已被接单".equals(lastToast()));

        login(A);
        // When A tries to grab a task A published, it is refused with a toast.
        grab(ids.get(4));
        waitFor(() -> "不能接自己发布的任务".equals(lastToast()));
    }

    /** Logs in through the code-login screen the app opens; the token now belongs to this phone. */
    private ToHelpAty login(final String phone) throws Exception {
        settle(); // no list answer for the last user lands after this
        // Cleared so that the waits on its size count only the new user's list.
        GlobalVarible.toHelpListInfos.clear();
        // codeLogin returns the task list screen the login ends on.
        return codeLogin(start(VerifyCodeLoginAty.class), phone);
    }

    /** Adds the scene at slot 0 in the scene list's add mode (as the home grid's "+" opens it). */
    private void addScene(String sceneid) throws Exception {
        ScenseListAty s = start(ScenseListAty.class, new Intent(app, ScenseListAty.class).putExtra("order", "0"));
        // The scene is added through the service directly. Its answer finishes the scene list
        // screen, which is what the wait detects.
        UserService.getSensesAdd(sceneid, "0");
        waitFor(s::isFinishing);
    }

    /** Releases a task through ForHelpAty; a given deadline goes through the same service call. */
    private void release(String sceneid, String deadline) throws Exception {
        ForHelpAty f = start(ForHelpAty.class, new Intent(app, ForHelpAty.class).putExtra("type", "0")
                .putExtra("sceneid", sceneid).putExtra("sceneDescription", ""));
        f.edittext_reward.setText("50");
        f.edittext_remark.setText("帮忙找猫");
        f.edittext_address.setText("人民广场");
        // A null deadline uses the form's own release button. A given deadline builds the request
        // bean with a fixed reward, remark and coordinates, then calls the service.
        if (deadline == null) {
            f.button_release.performClick();
        } else {
            RequestForHelpRelease bean = new RequestForHelpRelease();
            bean.sceneid = sceneid;
            bean.reward = "50";
            bean.remark = "过期";
            bean.longitude = 121.47F;
            bean.latitude = 31.23F;
            bean.deadline = deadline;
            UserService.forHelpRelease(bean);
        }
        // Both paths end when the open ForHelpAty finishes.
        waitFor(f::isFinishing);
    }

    /** Opens a task's detail screen, taps grab and confirms. */
    private ToHelpDetailAty grab(String taskid) {
        ToHelpDetailAty d = start(ToHelpDetailAty.class, new Intent(app, ToHelpDetailAty.class)
                .putExtra("taskid", taskid).putStringArrayListExtra("pictures", new ArrayList<String>()));
        d.bt_ok.performClick();
        // Confirms the grab popup. Callers wait for the outcome themselves.
        clickPopup(R.id.dialog_cancel);
        return d;
    }
}
