/*
 * Drives the union and hall screens as a freshly registered user and as the seeded owner with uid
 * 1000, switching sessions with RoomTestSupport.login. Screens are built with Robolectric, and
 * navigation is followed by taking the next started intent with nextStarted and building the
 * target activity from it. Results go back to the calling screen with receiveResult. memberUids
 * reads members from adapter data, and clickRemove lays a list out and presses a row's remove
 * button, after which a ConfirmDialog must be accepted. Direct server calls go through call, which
 * asserts code 200 and returns the data object or null.
 */
package com.talvevex.myyw.ui.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talvevex.myyw.room.RoomTestSupport.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_core.union.presenter.UnionMemberPresenter;
import com.pelridor.xchat_core.union.view.IUnionMemberView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.myyw.ui.union.adapter.UnionMemberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** Unions and halls as a new user and the seeded owner (小鹿, uid 1000: union 8001 and a hall) see them. */
@RunWith(RobolectricTestRunner.class)
public class UnionHallTest {

    @Test
    public void newUserFindsAndJoinsUnionThenOwnerRemovesHimAndNonOwnerIsRefused() throws IOException {
        RoomTestSupport.startApp();
        long me = newUserLoggedIn();
        // setup runs the activity through create, start and resume so its loads begin.
        ActivityController<UnionSortActivity> sort = Robolectric.buildActivity(UnionSortActivity.class).setup();
        // No union of his own: the create icon, and the ranking below it.
        RoomTestSupport.waitFor(() -> sort.get().findViewById(R.id.iv_function).getVisibility() == View.VISIBLE
                && ranking(sort.get()) != null && ranking(sort.get()).getItemCount() >= 2);
        assertEquals("星光公会", ((com.pelridor.xchat_core.union.bean.UnionListBean.FamilyListBean) ranking(sort.get()).getItem(0)).getFamilyName());
        ((EditText) sort.get().findViewById(R.id.et_union_search)).setText("8001");
        sort.get().findViewById(R.id.tv_search).performClick();
        // Searching by union id starts the union info screen, whose intent is captured here.
        Intent found = nextStarted(UnionInfoActivity.class);

        ActivityController<UnionInfoActivity> info = Robolectric.buildActivity(UnionInfoActivity.class, found).setup();
        // The screen is ready once the name is shown and the owner uid 1000 is among the members.
        RoomTestSupport.waitFor(() -> "星光公会".equals(text(info.get(), R.id.tv_name)) && memberUids(info.get()).contains(1000L));
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.tv_join).getVisibility());
        info.get().findViewById(R.id.tv_join).performClick();
        // After joining, the new user's uid must show up in the member list.
        RoomTestSupport.waitFor(() -> memberUids(info.get()).contains(me));

        // A member who is not the owner asks to remove someone: the server refuses.
        String[] refusal = new String[1];
        // The session is still the new user's, so the presenter is called directly as a plain
        // member. FailureView stores whatever message the server returns.
        UnionMemberPresenter presenter = new UnionMemberPresenter();
        presenter.attachMvpView(new FailureView(refusal));
        presenter.postRemoveUnionMember("8001", String.valueOf(me));
        RoomTestSupport.waitFor(() -> refusal[0] != null);
        assertEquals("只有会长可以移出成员", refusal[0]);

        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // Built without an intent, the info screen shows the owner's own union, with the edit icon
        // visible.
        ActivityController<UnionInfoActivity> own = Robolectric.buildActivity(UnionInfoActivity.class).setup();
        RoomTestSupport.waitFor(() -> memberUids(own.get()).contains(me));
        assertEquals(View.VISIBLE, own.get().findViewById(R.id.iv_edit).getVisibility());
        clickRemove(memberList(own.get()), me);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvOk.performClick();
        RoomTestSupport.waitFor(() -> !memberUids(own.get()).contains(me));
        // Only the removed member disappears, and the owner is still listed.
        assertTrue(memberUids(own.get()).contains(1000L));
    }

    @Test
    public void newUserAppliesToHallThenOwnerEditsIntroductionAndKicksHim() throws IOException {
        RoomTestSupport.startApp();
        long me = newUserLoggedIn();
        // Starting through the companion with uid 1000 records an intent, and the hall screen is
        // built from it.
        HallDetailsActivity.Companion.start(1000L);
        ActivityController<HallDetailsActivity> hall =
                Robolectric.buildActivity(HallDetailsActivity.class, nextStarted(HallDetailsActivity.class)).setup();
        View join = hall.get().findViewById(R.id.tv_join);
        RoomTestSupport.waitFor(() -> "小鹿".equals(text(hall.get(), R.id.tv_name)) && join.getVisibility() == View.VISIBLE);

        // No WeChat id yet: the server answers 1447 and the WeChat dialog opens; with one, the join goes through.
        join.performClick();
        // Joining without a WeChat id opens the dialog tagged ViewWeChatDialog instead of joining.
        RoomTestSupport.waitFor(() -> hall.get().getSupportFragmentManager().findFragmentByTag("ViewWeChatDialog") != null);
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The WeChat id is set directly through the user update endpoint with the current ticket,
        // using wx_ plus the uid, so the second join can go through.
        http("/user/update", "uid=" + me + "&ticket=" + auth.getTicket() + "&wxId=wx_" + me);
        join.performClick();
        RoomTestSupport.waitFor(() -> join.getVisibility() == View.GONE
                && memberUids((RecyclerView) hall.get().findViewById(R.id.rv_data)).contains(me));

        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        ActivityController<HallDetailsActivity> own = Robolectric.buildActivity(HallDetailsActivity.class).setup();
        RecyclerView members = own.get().findViewById(R.id.rv_data);
        RoomTestSupport.waitFor(() -> own.get().findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE
                && memberUids(members).contains(me));
        own.get().findViewById(R.id.iv_edit).performClick();
        Intent editIntent = nextStarted(HallEditInfoActivity.class);
        ActivityController<HallEditInfoActivity> edit = Robolectric.buildActivity(HallEditInfoActivity.class, editIntent).setup();
        String notice = "周末一起唱歌 " + me;
        ((EditText) edit.get().findViewById(R.id.et_introduction)).setText("  " + notice + " ");
        // The counter counts the raw text, including the two leading spaces and one trailing
        // space. A 12-character notice therefore shows 15/150.
        assertEquals((notice.length() + 3) + "/150", text(edit.get(), R.id.tv_introduction_count));
        edit.get().findViewById(R.id.iv_save).performClick();
        // Save must end with RESULT_OK, and its result intent is then handed to the hall screen by
        // hand.
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());
        shadowOf(own.get()).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit.get()).getResultIntent());
        // The hall shows the introduction without the surrounding spaces.
        RoomTestSupport.waitFor(() -> notice.equals(text(own.get(), R.id.tv_introduction)));

        clickRemove(members, me);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvOk.performClick();
        RoomTestSupport.waitFor(() -> !memberUids(members).contains(me));
    }

    @Test
    public void newUserCreatesUnionThroughModifyScreensAndSortShowsItAsHis() throws IOException {
        RoomTestSupport.startApp();
        long me = newUserLoggedIn();
        ActivityController<UnionSortActivity> sort = Robolectric.buildActivity(UnionSortActivity.class).setup();
        RoomTestSupport.waitFor(() -> sort.get().findViewById(R.id.iv_function).getVisibility() == View.VISIBLE);
        sort.get().findViewById(R.id.iv_function).performClick();
        Intent createIntent = nextStarted(UnionModifyActivity.class);
        ActivityController<UnionModifyActivity> create = Robolectric.buildActivity(UnionModifyActivity.class, createIntent).setup();

        create.get().findViewById(R.id.tv_name).performClick();
        Intent nameIntent = nextStarted(UnionModifyInfoActivity.class);
        ActivityController<UnionModifyInfoActivity> name = Robolectric.buildActivity(UnionModifyInfoActivity.class, nameIntent).setup();
        ((EditText) name.get().findViewById(R.id.et_name)).setText("新公会" + me % 100);
        // The counter shows the typed length over a maximum of 8.
        assertEquals(((EditText) name.get().findViewById(R.id.et_name)).length() + "/8", text(name.get(), R.id.tv_name_count));
        name.get().findViewById(R.id.iv_save).performClick();
        // The name screen's result has to be delivered by hand before the create screen shows the
        // name.
        shadowOf(create.get()).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(name.get()).getResultIntent());
        assertEquals("新公会" + me % 100, text(create.get(), R.id.tv_name));

        create.get().findViewById(R.id.tv_submit).performClick();
        RoomTestSupport.waitFor(() -> create.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create.get()).getResultCode());
        // Delivering RESULT_OK with no data makes the ranking screen reload.
        shadowOf(sort.get()).receiveResult(createIntent, Activity.RESULT_OK, null);
        // Reloaded: now he has a union, so the icon opens it.
        android.widget.ImageView icon = sort.get().findViewById(R.id.iv_function);
        // After the reload, the icon's drawable changes to the manager resource, which shows the
        // user now owns a union.
        RoomTestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.sy_ic_union_act_manager);
        sort.get().findViewById(R.id.iv_function).performClick();
        Intent own = nextStarted(UnionInfoActivity.class);
        ActivityController<UnionInfoActivity> info = Robolectric.buildActivity(UnionInfoActivity.class, own).setup();
        RoomTestSupport.waitFor(() -> ("新公会" + me % 100).equals(text(info.get(), R.id.tv_name)));
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.iv_edit).getVisibility());
    }

    private static com.talvevex.myyw.ui.union.adapter.UnionSortAdapter ranking(UnionSortActivity activity) {
        View list = activity.findViewById(R.id.rv_list);
        // Returns null until the list view exists, so the waitFor checks above can keep polling.
        return list == null ? null : (com.talvevex.myyw.ui.union.adapter.UnionSortAdapter) ((RecyclerView) list).getAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView memberList(UnionInfoActivity activity) {
        // Uses the first UnionMemberFragment whose view has been created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnionMemberFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    private static List<Long> memberUids(UnionInfoActivity activity) {
        return memberUids(memberList(activity));
    }

    private static List<Long> memberUids(RecyclerView list) {
        List<Long> uids = new java.util.ArrayList<>();
        // A missing list or adapter gives an empty list, so polls read it as no members yet.
        if (list != null && list.getAdapter() != null) {
            for (MemberListBean m : ((UnionMemberAdapter) list.getAdapter()).getData()) {
                uids.add(m.getUid());
            }
        }
        return uids;
    }

    private static void clickRemove(RecyclerView list, long uid) {
        // The position comes from the adapter data order; the 1080×1920 layout creates view
        // holders for the visible rows.
        int position = memberUids(list).indexOf(uid);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View remove = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_remove);
        // The remove button must be visible on the row before it is pressed.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
    }

    /** Records the failure message of a remove. */
    private static final class FailureView implements IUnionMemberView {
        /**
         * This array is shared with the test. A failure stores the server's message and a success
         * stores "removed", so the waiting test stops either way.
         */
        private final String[] message;

        FailureView(String[] message) {
            this.message = message;
        }

        @Override public void requestUnionMemberSucceedView(List<MemberListBean> data) { }
        @Override public void requestUnionMemberFailView(String errormsg) { }
        @Override public void requestRemoveUnionMemberSucceedView() { message[0] = "removed"; }
        @Override public void requestRemoveUnionMemberFailView(String errormsg) { message[0] = errormsg; }
        @Override public void requestAddUnionMemberSucceedView() { }
        @Override public void requestAddUnionMemberFailView(String errormsg) { }
    }

    /** Registers a new user through the server (SMS code, register) and logs the app in as him. */
    private static long newUserLoggedIn() throws IOException {
        // The phone uses the same scheme: 136 plus eight zero-padded digits of the current
        // microsecond count.
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        http("/acc/sms/send", "phone=" + phone + "&type=1");
        String code = get("/acc/sms/last?phone=" + phone).get("code").getAsString();
        http("/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        // Logging in with the new phone returns the uid used throughout the tests.
        return RoomTestSupport.login(phone);
    }

    private static JsonObject get(String path) throws IOException {
        return call("GET", path, null);
    }

    private static JsonObject http(String path, String form) throws IOException {
        return call("POST", path, form);
    }

    private static JsonObject call(String method, String path, String form) throws IOException {
        JsonObject reply = RoomTestSupport.serverReply(method, path, form);
        // The whole reply is the assertion message, so a non-200 answer shows what the server
        // said.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        // Returns null when data is absent or is not a JSON object, for example an array.
        return reply.get("data") != null && reply.get("data").isJsonObject() ? reply.get("data").getAsJsonObject() : null;
    }
}
