/*
 * Exercises user events against the test server: creating one through the presenter and through
 * the form screen, signing up and commenting on its detail screen, and reading the counts back
 * from both sides. newUser restarts the app and registers a fresh phone through the SMS-code
 * endpoints, and RoomTestSupport.login switches the session between users. myList opens the user's
 * own events screen on the joined (100) or created (200) tab, and rowTitle lays a list out so its
 * rows exist. Server work completes asynchronously, so most checks poll with
 * RoomTestSupport.waitFor instead of asserting at once.
 */
package com.talvevex.myyw.ui.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.presenter.ActCreatePromotionPresenter;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.lzy.imagepicker.bean.ImageItem;
import com.talvevex.myyw.ui.promotion.activity.ApplyNumberActivity;
import com.talvevex.myyw.ui.promotion.activity.CreatePromotionActivity;
import com.talvevex.myyw.ui.promotion.activity.JoinPromotionActivity;
import com.talvevex.myyw.ui.promotion.activity.PaySuccessActivity;
import com.talvevex.myyw.ui.promotion.activity.PromotionCommentActivity;
import com.talvevex.myyw.ui.promotion.activity.PromotionDetailActivity;
import com.talvevex.myyw.ui.promotion.adapter.JoinPromotionRecAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** User events (P1-P7, P9, P11), by two newly registered, logged-in users against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /** Records what the create presenter reports. */
    static final class CreateScreen implements IActCreatePromotionView {
        /**
         * Presenter callbacks write these fields while waitFor polls them, and volatile makes each
         * write visible to the polling side.
         */
        volatile CreatePromotionTypeItemBean types;
        volatile boolean created;
        volatile String error;

        @Override public void requestGetTypeListSuccessView(CreatePromotionTypeItemBean bean) { types = bean; }
        @Override public void requestGetTypeListFailView(String errMsg) { error = errMsg; }
        @Override public void requestAddActionSuccessView() { created = true; }
        @Override public void requestAddActionFailView(String errMsg) { error = errMsg; }
    }

    @Test
    public void oneCreatesAnotherSignsUpAndCommentsAndBothSeeTheCounts() throws Exception {
        String owner = newUser();
        // Suffixing the title with nanoTime mod 100000 lets the first row of the created list be
        // matched to this run's event.
        String title = "周末爬山" + System.nanoTime() % 100000;
        RoomTestSupport.login(owner);
        ActCreatePromotionPresenter create = new ActCreatePromotionPresenter();
        CreateScreen screen = new CreateScreen();
        create.attachMvpView(screen);
        create.getTypeList();
        RoomTestSupport.waitFor(() -> screen.types != null);
        // Index 1 requires the server to return at least two event types.
        CreatePromotionTypeItemBean.TypeListDTO type = screen.types.getTypeList().get(1);
        // Only the title is read back later; the type, counts, times, contact and picture are
        // fixed positional values.
        create.postAddAction(title, String.valueOf(type.getTypeId()), type.getTypeName(), "10", "0", "0", "西山", "0", "0",
                "2026-01-01 10:00:00", "2026-01-01 10:00:00", "0", "0", "0", "0", "2026-01-01 10:00:00",
                "2026-01-01 10:00:00", "0", "小王", "13500000000", "一起爬山", "http://127.0.0.1/p.png");
        RoomTestSupport.waitFor(() -> screen.created || screen.error != null);
        // The error text is the assertion message, so a failure shows the server's reason.
        assertTrue(screen.error, screen.created);
        RecyclerView created = myList(200);
        RoomTestSupport.waitFor(() -> created.getAdapter().getItemCount() > 0);
        assertEquals(title, rowTitle(created, 0));
        // Row 0 is the row whose title was just matched, and its actionId is what the second user
        // opens on the detail screen.
        long actionId = ((JoinPromotionRecAdapter) created.getAdapter()).getData().get(0).getActionId();

        // the other user signs up and comments on the detail screen
        RoomTestSupport.login(newUser());
        // The comment check further down relies on the word list, so it is requested and awaited
        // until non-empty before the detail screen opens.
        CoreManager.getCore(VersionsCore.class).requestSensitiveWord();
        RoomTestSupport.waitFor(() -> !TextUtils.isEmpty(CoreManager.getCore(VersionsCore.class).getSensitiveWordData()));
        PromotionDetailActivity detail = detail(actionId);
        TextView confirm = detail.findViewById(R.id.tv_promotion_detail_confirm);
        assertEquals("报名", confirm.getText().toString());
        confirm.performClick();
        // Signing up is complete only once the button shows the signed-up text and the applicant
        // list holds exactly one entry; the button then stays disabled.
        RoomTestSupport.waitFor(() -> "已报名".equals(confirm.getText().toString()) && applicants(detail) == 1);
        assertFalse(confirm.isEnabled());
        View follow = detail.findViewById(R.id.tv_promotion_detail_release_follow);
        RoomTestSupport.waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // After the click, the follow button hides itself.
        RoomTestSupport.waitFor(() -> follow.getVisibility() == View.GONE);
        EditText input = detail.findViewById(R.id.et_promotion_detail_comment_input);
        input.setText("我也去赌博");
        detail.findViewById(R.id.tv_promotion_detail_comment_input_confirm).performClick();
        RoomTestSupport.idle();
        // The first comment is refused by the screen with a toast that is readable right after
        // idle. The count later reaching exactly one shows that this comment was never posted.
        assertEquals("发送失败，小萌妹提醒您文明用语~", ShadowToast.getTextOfLatestToast());
        input.setText("带上水");
        detail.findViewById(R.id.tv_promotion_detail_comment_input_confirm).performClick();
        TextView count = detail.findViewById(R.id.tv_promotion_detail_comment_num);
        RoomTestSupport.waitFor(() -> "共1 条评论".equals(count.getText().toString()));
        // The second user's joined tab must now list the same event first.
        RecyclerView joined = myList(100);
        RoomTestSupport.waitFor(() -> joined.getAdapter().getItemCount() > 0);
        assertEquals(title, rowTitle(joined, 0));

        // the owner sees the applicant and the comment, on the detail and on their own screens
        RoomTestSupport.login(owner);
        PromotionDetailActivity again = detail(actionId);
        // With the owner's session, the reopened detail screen must show the same single applicant
        // and single comment.
        RoomTestSupport.waitFor(() -> applicants(again) == 1
                && "共1 条评论".equals(((TextView) again.findViewById(R.id.tv_promotion_detail_comment_num)).getText().toString()));
        again.findViewById(R.id.tv_promotion_detail_apply_num).performClick();
        // The click only records the started intent under Robolectric, so the test builds the
        // target activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ApplyNumberActivity apply = Robolectric.buildActivity(ApplyNumberActivity.class, intent).setup().get();
        TextView applyNum = apply.findViewById(R.id.tv_apply_number_num);
        RoomTestSupport.waitFor(() -> "共1人已报名".equals(applyNum.getText().toString()));
        again.findViewById(R.id.tv_promotion_detail_comment_more).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PromotionCommentActivity comments = Robolectric.buildActivity(PromotionCommentActivity.class, intent).setup().get();
        RecyclerView commentList = comments.findViewById(R.id.rv_promotion_detail_comment);
        // The full comment screen lists exactly the one accepted comment.
        RoomTestSupport.waitFor(() -> commentList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void createsAnEventWithAPictureAndSeesItUnderCreated() throws Exception {
        RoomTestSupport.login(newUser());
        CreatePromotionActivity create = Robolectric.buildActivity(CreatePromotionActivity.class).setup().get();
        TextView type = create.findViewById(R.id.tv_create_promotion_input_type);
        // The type label is filled once the type list has loaded, which marks the form as ready.
        RoomTestSupport.waitFor(() -> type.getText().length() > 0);
        String title = "读书会" + System.nanoTime() % 100000;
        ((EditText) create.findViewById(R.id.et_create_promotion_input_title)).setText(title);
        ((EditText) create.findViewById(R.id.et_create_promotion_input_people)).setText("5");
        ((EditText) create.findViewById(R.id.et_create_promotion_input_address)).setText("图书馆");
        ((EditText) create.findViewById(R.id.et_create_promotion_input_contact_name)).setText("小李");
        ((EditText) create.findViewById(R.id.et_create_promotion_input_desc)).setText("每周读一本书");

        // no contact phone yet: the screen asks for it (utilcode's toast, a plain one without the overlay right)
        ShadowSettings.setCanDrawOverlays(false);
        // Confirming without a contact phone is refused with a toast.
        create.findViewById(R.id.tv_create_promotion_confirm).performClick();
        RoomTestSupport.idle();
        // The text is read from the toast's own message view.
        assertEquals("请输入联系号码", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        ((EditText) create.findViewById(R.id.et_create_promotion_input_contact_phone)).setText("13500000001");

        // with the time switch on, a start and an end time are picked: today, the first day the pickers offer
        ((CompoundButton) create.findViewById(R.id.sw_create_promotion_input_end_time)).setChecked(true);
        // Today's date is formatted the same way the picker's minimum date is checked below.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int id : new int[]{R.id.tv_create_promotion_input_start_time, R.id.tv_create_promotion_input_end_time}) {
            create.findViewById(id).performClick();
            // Waiting 100 ms lets the picker dialog show, so getLatestDialog returns it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // The custom panel's first child holds the date picker at index 0 and the time picker
            // at index 1.
            ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
            assertEquals(today, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(((DatePicker) wheels.getChildAt(0)).getMinDate())));
            TimePicker clock = (TimePicker) wheels.getChildAt(1);
            clock.setHour(20);
            clock.setMinute(30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The label shows the picked date and time, so today's date followed by 20:30.
            assertEquals(today + " 20:30", ((TextView) create.findViewById(id)).getText().toString());
        }

        // no picture yet: refused by the screen
        create.findViewById(R.id.tv_create_promotion_confirm).performClick();
        RoomTestSupport.idle();
        // The form is still open, so the submit was refused.
        assertFalse(create.isFinishing());

        RecyclerView images = create.findViewById(R.id.rv_create_promotion_input_desc_images);
        // Measuring and laying out the list creates its first item view; without it,
        // findViewByPosition has no view to return.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        images.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_create_promotion_item_empty).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // A small temporary file gives the picker result a real path that the screen can upload.
        File png = File.createTempFile("poster", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The picked item list is delivered back to the screen as if the image picker had answered
        // the request it started.
        shadowOf(create).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", picked));
        create.findViewById(R.id.tv_create_promotion_confirm).performClick();
        // The screen finishes only after the event has been created.
        RoomTestSupport.waitFor(create::isFinishing);

        RecyclerView created = myList(200);
        RoomTestSupport.waitFor(() -> created.getAdapter().getItemCount() > 0);
        assertEquals(title, rowTitle(created, 0));
        String poster = ((JoinPromotionRecAdapter) created.getAdapter()).getData().get(0).getHaibao_list();
        // The poster URL must point under the test server's /file/ path, which shows the picture
        // was uploaded there.
        assertTrue(poster, poster.startsWith(RoomTestSupport.server().baseUrl() + "/file/"));
        // The stored action time is the label's value with :00 seconds appended.
        assertEquals(today + " 20:30:00", ((JoinPromotionRecAdapter) created.getAdapter()).getData().get(0).getActionTime());
    }

    @Test
    public void signUpSuccessPageShowsItsTextsAndCloses() {
        // With pageType 2, the page shows the sign-up texts asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("pageType", 2);
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        assertEquals("报名成功", ((TextView) page.findViewById(R.id.tv_hint_text_1)).getText().toString());
        assertEquals("恭喜您~已经成功报名此活动", ((TextView) page.findViewById(R.id.tv_hint_text_2)).getText().toString());
        page.findViewById(R.id.tv_hint_cancel).performClick();
        assertTrue(page.isFinishing());
    }

    private static PromotionDetailActivity detail(long actionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class).putExtra("actionId", actionId);
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_promotion_detail_title);
        // A non-empty title shows the detail has loaded from the server.
        RoomTestSupport.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static int applicants(PromotionDetailActivity detail) {
        // The applicant count is the item count of the applicant list's adapter.
        return ((RecyclerView) detail.findViewById(R.id.rv_promotion_detail_apply)).getAdapter().getItemCount();
    }

    /** The list of the tab (100 joined, 200 created) of the user's own events screen. */
    private static RecyclerView myList(int tab) {
        JoinPromotionActivity mine = Robolectric.buildActivity(JoinPromotionActivity.class).setup().get();
        ViewPager pager = mine.findViewById(R.id.vp_join_promotion);
        // Tab 100 maps to page 0 and any other value to page 1, so 200 selects the created tab.
        pager.setCurrentItem(tab == 100 ? 0 : 1, false);
        RoomTestSupport.idle();
        // The fragment list index matches the page index chosen above.
        View page = mine.getSupportFragmentManager().getFragments().get(tab == 100 ? 0 : 1).getView();
        return page.findViewById(R.id.rv_join_promotion);
    }

    private static String rowTitle(RecyclerView list, int position) {
        list.measure(0, 0);
        // The 4000-pixel height leaves room to create the visible rows before a row view is looked
        // up.
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_promotion_item_title)).getText().toString();
    }

    /** Registers a new user on the server stand-in, after starting the app; gives the phone. */
    private static String newUser() throws IOException {
        RoomTestSupport.startApp();
        // The phone is 136 followed by eight zero-padded digits of microseconds. For example,
        // nanoTime 123456789012345 gives 123456789012, mod 100000000 is 56789012, and the phone is
        // 13656789012.
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        http("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        // The last SMS endpoint gives back the code just sent, which register then requires.
        String code = http("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject().get("code").getAsString();
        http("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        return phone;
    }

    private static JsonElement http(String method, String path, String form) throws IOException {
        // Only the data member of the reply is returned, and the reply code is not asserted here.
        return RoomTestSupport.serverReply(method, path, form).get("data");
    }
}
