package com.zallatix;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatix.activity.ForLifeAty;
import com.zallatix.activity.NRBMainAty;
import com.zallatix.activity.NearByLifeAty;
import com.zallatix.activity.ShowAddressMapAty;
import com.zallatix.activity.VerifyCodeLoginAty;
import com.zallatix.bean.RequestForLifeRelease;
import com.zallatix.bean.request.UploadImageRequestBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.kjframe.utils.SPUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Base64;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Nearby life: the list from the home screen's title button, posting, editing, deleting, comments and calls, two users. */
public class NearbyLifeTest extends AppTestCase {

    static final String A = "13800000001", B = "13800000002";
    private ActivityController<NRBMainAty> home;
    private ActivityController<NearByLifeAty> life;

    /** Code login from a started VerifyCodeLoginAty, ToHelpAty, its bottom bar to the home screen with the user loaded. */
    private NRBMainAty login(final String phone) throws Exception {
        codeLogin(start(VerifyCodeLoginAty.class), phone).bottom_menu_tasklist.performClick();
        home = Robolectric.buildActivity(NRBMainAty.class, waitForStarted(NRBMainAty.class)).setup();
        waitFor(() -> phone.equals(GlobalVarible.UserInfo.regphone));
        return home.get();
    }

    /** The home screen's title button; waits until the types and n posts are shown. */
    private NearByLifeAty openList(final int n) throws Exception {
        GlobalVarible.lifeTypeList.clear();
        GlobalVarible.lifeListInfos.clear(); // else the last list shown (another user's, another place) counts as this one
        home.get().title_right.performClick();
        Intent intent = waitForStarted(NearByLifeAty.class);
        home.pause();
        life = Robolectric.buildActivity(NearByLifeAty.class, intent).setup();
        waitFor(() -> GlobalVarible.lifeTypeList.size() == 4 && list().getChildCount() == n + 1);
        return life.get();
    }

    private ListView list() {
        return life.get().life_lv;
    }

    private View row(int position) {
        return list().getChildAt(position);
    }

    /** ForLifeAty as the app started it, over the paused list. */
    private ForLifeAty form(Intent intent) {
        life.pause();
        return start(ForLifeAty.class, intent);
    }

    /** Fills the form, saves, and comes back to the list. */
    private void save(final ForLifeAty form, String title, String content, String address) throws Exception {
        form.edittext_title.setText(title);
        form.edittext_content.setText(content);
        form.edittext_address.setText(address);
        form.button_save.performClick();
        waitFor(form::isFinishing);
        life.resume();
    }

    private void post(final String title) throws Exception {
        life.get().title_right.performClick();
        save(form(waitForStarted(ForLifeAty.class)), title, "九成新，价格面议", "人民广场");
        waitFor(() -> list().getChildCount() == 2 && text(row(1), R.id.life_title_tv).equals(title));
    }

    @Test
    public void ownerPostsEditsAndDeletes() throws Exception {
        login(A);
        openList(0);
        assertEquals("NR" + A, text(row(0), R.id.tv_username));
        post("出售自行车");
        final View row = row(1);
        assertEquals("人民广场", text(row, R.id.location_tv));
        assertEquals("刚刚", text(row, R.id.time_tv));
        assertEquals("距离我0.0公里", text(row, R.id.distance_tv));
        waitFor(() -> ((ImageView) row.findViewById(R.id.life_type_iv)).getDrawable() != null);

        // Own post: the menu offers edit and delete; edit opens ForLifeAty type "1" filled in.
        row.findViewById(R.id.edit_iv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_edit_layout).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.other_edit_layout).getVisibility());
        row.findViewById(R.id.update_layout).performClick();
        Intent edit = waitForStarted(ForLifeAty.class);
        assertEquals("1", edit.getStringExtra("type"));
        ForLifeAty form = form(edit);
        assertEquals("出售自行车", form.edittext_title.getText().toString());
        assertEquals("九成新，价格面议", form.edittext_content.getText().toString());
        assertEquals("人民广场", form.edittext_address.getText().toString());
        save(form, "出售山地车", "价格可谈", "人民广场2号");
        waitFor(() -> text(row(1), R.id.life_title_tv).equals("出售山地车"));
        assertEquals("价格可谈", text(row(1), R.id.life_content_tv));
        assertEquals("人民广场2号", text(row(1), R.id.location_tv));

        // Delete after the dialog's 确定: the row goes, on the server too.
        row(1).findViewById(R.id.delete_layout).performClick();
        assertTrue(popup().isShowing());
        clickPopup(R.id.dialog_cancel);
        waitFor(() -> list().getChildCount() == 1);
        assertFalse(answer(cb -> NRBPackageBiz.lifeListInfo(121.47f, 31.23f, 1, 10, "", "", cb)).contains("山地车"));
    }

    @Test
    public void otherUserSeesCallsAndCommentsAndPosterSeesComment() throws Exception {
        login(A);
        openList(0);
        post("出售自行车");

        // B on another phone, 1 km away, that has never opened the list.
        SPUtils.clear(app);
        setLocation(121.48, 31.23);
        final NRBMainAty bHome = login(B);
        waitFor(() -> bHome.imageview_unread_life.getVisibility() == View.VISIBLE);
        openList(1);
        View row = row(1);
        assertEquals("出售自行车", text(row, R.id.life_title_tv));
        assertEquals("距离我1.0公里", text(row, R.id.distance_tv));
        row.findViewById(R.id.edit_iv).performClick();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.my_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.other_edit_layout).getVisibility());

        // Call after the confirmation.
        row.findViewById(R.id.phone_layout).performClick();
        assertEquals("＋86  " + A, popupText());
        clickPopup(R.id.dialog_cancel);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + A, call.getDataString());

        // Comment through the comment bar; the comment shows under the post.
        row.findViewById(R.id.comment_layout).performClick();
        assertEquals(View.VISIBLE, life.get().comment_bar.getVisibility());
        life.get().comment_et.setText("还在吗？");
        life.get().comment_send_btn.performClick();
        waitFor(() -> row(1).findViewById(R.id.comment_lv_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, life.get().comment_bar.getVisibility());
        ListView comments = (ListView) row(1).findViewById(R.id.comment_lv);
        assertEquals("NR" + B + ": 还在吗？", ((TextView) comments.getAdapter().getView(0, null, comments)).getText());

        // Back home: opening the list has reset the new-posts mark.
        life.pause();
        home.resume();
        waitFor(() -> bHome.imageview_unread_life.getVisibility() == View.GONE);

        // The poster has a message and sees the comment.
        setLocation(121.47, 31.23);
        final NRBMainAty aHome = login(A);
        waitFor(() -> "1".equals(aHome.tv_message_no.getText().toString()));
        openList(1);
        comments = (ListView) row(1).findViewById(R.id.comment_lv);
        assertEquals(1, comments.getAdapter().getCount());
    }

    /** Sends one request through NRBPackageBiz and waits for the answer's body. */
    private String answer(Consumer<NRBPackageBiz.MyCallBack> request) throws Exception {
        final String[] body = new String[1];
        request.accept(new NRBPackageBiz.MyCallBack() {
            @Override
            public void onSuccess(int code, String decrypted) {
                super.onSuccess(code, decrypted);
                body[0] = decrypted;
            }
        });
        waitFor(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void rowShowsMoreTextPicturesAddressOneMenuAndLongComments() throws Exception {
        login(A);
        // A post with a picture and four comments, then a newer post, through NRBPackageBiz.
        final UploadImageRequestBean image = new UploadImageRequestBean();
        image.content = Base64.getEncoder().encodeToString(new byte[] {1, 2, 3});
        final RequestForLifeRelease bean = new RequestForLifeRelease();
        bean.title = "旧书";
        bean.description = "很多旧书便宜出售";
        bean.address = "图书馆";
        bean.longitude = 121.47f;
        bean.latitude = 31.23f;
        bean.picids = new JsonParser().parse(answer(cb -> NRBPackageBiz.uploadPicture(image, cb)))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        final String id = new JsonParser().parse(answer(cb -> NRBPackageBiz.createLife(bean, cb)))
                .getAsJsonObject().get("data").getAsString();
        for (int i = 1; i <= 4; i++) {
            final String content = "评论" + i;
            answer(cb -> NRBPackageBiz.createComments(id, content, cb));
        }
        bean.title = "二手车";
        bean.picids = "";
        answer(cb -> NRBPackageBiz.createLife(bean, cb));
        openList(2);
        View row = row(2);
        assertEquals(View.GONE, row.findViewById(R.id.approve_iv).getVisibility()); // A is not certified

        // Show more, then hide (whether a text is cut needs real text layout, which Robolectric's
        // legacy graphics, the only mode on Linux Arm, does not do).
        row.findViewById(R.id.showmore_tv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.life_content_tv1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.life_content_tv).getVisibility());
        row.findViewById(R.id.hidden_tv).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.life_content_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.hidden_tv).getVisibility());

        // The picture grid; a tap shows the big image.
        GridView grid = (GridView) row.findViewById(R.id.pic_gv);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(popup().isShowing());
        assertNotNull(popup().getContentView().findViewById(R.id.dialog_big_img));

        // The address opens ShowAddressMapAty at the post's point.
        row.findViewById(R.id.location_tv).performClick();
        ShowAddressMapAty map = start(ShowAddressMapAty.class, waitForStarted(ShowAddressMapAty.class));
        assertEquals("纬度：31.23  经度：121.47", map.location_tv.getText().toString());

        // Four comments: three shown behind 全文, all after it, three again after 收起.
        TextView more = (TextView) row.findViewById(R.id.comment_showmore_tv);
        ListView comments = (ListView) row.findViewById(R.id.comment_lv);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(3, comments.getAdapter().getCount());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(4, comments.getAdapter().getCount());
        more.performClick();
        assertEquals("全文", more.getText().toString());
        assertEquals(3, comments.getAdapter().getCount());

        // One menu open at a time.
        row(1).findViewById(R.id.edit_iv).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.edit_layout).getVisibility());
        row(2).findViewById(R.id.edit_iv).performClick();
        waitFor(() -> row(2).findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.edit_layout).getVisibility());
        row(2).findViewById(R.id.edit_iv).performClick();
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.edit_layout).getVisibility());

        // Refreshes rebind the rows; a binding's layout listener goes once its text is laid out.
        Object listeners = ReflectionHelpers.getField(list().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        int before = ReflectionHelpers.<Integer>callInstanceMethod(listeners, "size");
        for (int i = 0; i < 3; i++) {
            ((BaseAdapter) list().getAdapter()).notifyDataSetChanged();
            settle();
        }
        assertEquals(before, (int) ReflectionHelpers.<Integer>callInstanceMethod(listeners, "size"));
    }

    @Test
    public void emptyPostAndEmptyCommentAreRefusedAndResumeReloads() throws Exception {
        login(A);
        openList(0);
        life.get().title_right.performClick();
        ForLifeAty form = form(waitForStarted(ForLifeAty.class));
        form.button_save.performClick();
        waitFor(() -> "请输入内容".equals(lastToast()));
        assertFalse(form.isFinishing());
        life.resume();
        post("出售自行车");

        row(1).findViewById(R.id.comment_layout).performClick();
        life.get().comment_send_btn.performClick();
        waitFor(() -> "请输入评论内容".equals(lastToast()));
        assertEquals(View.VISIBLE, life.get().comment_bar.getVisibility());
        final Object shown = GlobalVarible.lifeListInfos.get(0);
        life.pause().resume();
        waitFor(() -> GlobalVarible.lifeListInfos.size() == 1 && GlobalVarible.lifeListInfos.get(0) != shown);
        assertEquals("出售自行车", GlobalVarible.lifeListInfos.get(0).title);
        assertTrue(GlobalVarible.lifeListInfos.get(0).commentlist.isEmpty());
    }
}
