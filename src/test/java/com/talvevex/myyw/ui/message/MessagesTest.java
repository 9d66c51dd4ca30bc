/*
 * Covers the messages tab, the contacts hub and the say-hi dialog for a logged-in seed user. host
 * puts a fragment into a bare activity, and received builds text messages that are pushed through
 * the IM receive observer as if they had arrived. The tab test checks the rows' order, nicks and
 * unread counts, marking all read, and that a second user sees only his own conversations. The hub
 * test sets up follow, fan, friend and blacklist relations over the server and the cores, then
 * reads each of the four pages. The hi test checks that exactly one text goes to the one ticked
 * user and none when no user is ticked.
 */
package com.talvevex.myyw.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.message.activity.MsgEntranceActivity;
import com.talvevex.myyw.ui.message.adapter.MsgHiDialogAdapter;
import com.talvevex.myyw.ui.message.dialog.MsgHiDialog;
import com.talvevex.myyw.ui.message.fragment.MsgMediatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages tab (recent conversations from the IM stand-in, mark all read), the contacts hub's
 * four lists from the server, and saying hi, for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static AppCompatActivity host(Fragment fragment) {
        // With null only the empty activity is built, as the hi dialog needs.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (fragment != null) {
            // commitNow adds the fragment at once, so its view exists when the caller looks it up.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return host;
    }

    /** A P2P text received from account. */
    private static IMMessage received(String account, String text, long time) {
        // The session and the sender are both account, as for a one-to-one conversation.
        return new IMMessage() {
            @Override
            public MsgTypeEnum getMsgType() {
                return MsgTypeEnum.text;
            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public String getFromNick() {
                return null;
            }

            @Override
            public String getSessionId() {
                return account;
            }

            @Override
            public String getFromAccount() {
                return account;
            }

            @Override
            public String getContent() {
                return text;
            }

            @Override
            public long getTime() {
                return time;
            }
        };
    }

    @Test
    public void messagesTabListsConversationsAndMarksAllRead() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        MsgMediatorFragment tab = new MsgMediatorFragment();
        host(tab);
        // A minute ahead, so these four are the newest; rows sort by latest message, 7002 at
        // later+3, then 7001 at later+2, then 1001 at later.
        long later = System.currentTimeMillis() + 60_000;
        NIMClient.getService(MsgServiceObserve.class).dispatchReceiveMessage(Arrays.asList(
                received("1001", "嗨", later), received("7001", "在吗", later + 1), received("7001", "在吗？", later + 2), received("7002", "你好", later + 3)));
        RoomTestSupport.idle();

        RecyclerView list = (RecyclerView) ((ViewGroup) tab.getView().findViewById(R.id.flt_fragment)).getChildAt(0);
        // A user's row shows his nick (an account that is no user, its number).
        RoomTestSupport.waitFor(() -> "阿杰".equals(((TextView) list.getChildAt(2).findViewById(R.id.tv_nick)).getText().toString()));
        TextView first = list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("你好", first.getText().toString());
        // 7002 has one unread message; 7001 has two, from its two texts.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_unread)).getText().toString());
        assertEquals("7001", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_unread)).getText().toString());
        // At least the four just received; seeded conversations may add more.
        assertTrue(CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg() >= 4);

        // Marking all read brings the unread total to zero and hides the row badges.
        tab.getView().findViewById(R.id.tv_fast_read).performClick();
        RoomTestSupport.idle();
        assertEquals(0, CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_unread).getVisibility());

        // The other seed user's tab lists his own conversations, none of 小鹿's.
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        NIMClient.getService(MsgServiceObserve.class).dispatchReceiveMessage(Arrays.asList(received("7003", "嗨", later + 4)));
        MsgMediatorFragment his = new MsgMediatorFragment();
        host(his);
        RoomTestSupport.idle();
        RecyclerView rows = (RecyclerView) ((ViewGroup) his.getView().findViewById(R.id.flt_fragment)).getChildAt(0);
        StringBuilder nicks = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            nicks.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_nick)).getText()).append(';');
        }
        assertTrue(nicks.toString(), nicks.toString().startsWith("7003;") && !nicks.toString().contains("7001"));
    }

    /** The row texts (R.id.mt_userName or tv_nick, then the follow button's) of a hub page. */
    private static String names(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Hub pages use one of two row layouts, so whichever name view exists is read; a row
            // with a follow button adds its text, as in "阿杰已关注;".
            TextView name = row.findViewById(R.id.mt_userName) != null ? row.findViewById(R.id.mt_userName) : row.findViewById(R.id.tv_nick);
            TextView follow = row.findViewById(R.id.attention_img);
            names.append(name.getText()).append(follow == null ? "" : follow.getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void contactsHubShowsFollowsFansFriendsAndBlacklistFromTheServer() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // The other seed user follows the owner, 1000; the try closes his session when done.
        try (RoomTestSupport.OtherUser other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            Map<String, String> follow = new HashMap<>();
            follow.put("likedUid", "1000");
            follow.put("type", "1");
            assertEquals(200, other.post("/fans/like", follow).get("code").getAsInt());
        }
        // The owner follows 1001 back, which makes them friends, then puts 1001 on the blacklist.
        CoreManager.getCore(IPraiseCore.class).praise(1001);
        CoreManager.getCore(IIMFriendCore.class).addToBlackList("1001");
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IIMFriendCore.class).isUserInBlackList("1001"));

        // Launch only queues the intent; the hub is built from that intent so it opens as launch
        // asked.
        MsgEntranceActivity.Launcher.launch("fan");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MsgEntranceActivity hub = Robolectric.buildActivity(MsgEntranceActivity.class, intent).setup().get();
        ViewPager pager = hub.findViewById(R.id.vp_more);
        Fragment page = null;
        // Four pages, each found by the tag FragmentPagerAdapter gives it: the pager id and the
        // page index; each must list 阿杰.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            RoomTestSupport.idle();
            page = hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_more + ":" + i);
            Fragment shown = page;
            RoomTestSupport.waitFor(() -> names(shown).contains("阿杰"));
            // they follow each other: the fans page shows 阿杰 followed back
            assertTrue(i != 1 || names(page).contains("阿杰已关注"));
        }

        // The loop leaves the last page, index 3, which is the blacklist.
        Fragment blacklist = page;
        RecyclerView rows = blacklist.getView().findViewById(R.id.recycler_view);
        // Removing the only row takes 1001 off the blacklist and leaves the empty view showing.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        RoomTestSupport.waitFor(() -> !names(blacklist).contains("阿杰"));
        assertFalse(CoreManager.getCore(IIMFriendCore.class).isUserInBlackList("1001"));
        assertEquals(View.VISIBLE, blacklist.getView().findViewById(R.id.tv_empty).getVisibility());
    }

    private static MsgHiDialog showHi() {
        AppCompatActivity host = host(null);
        MsgHiDialog dialog = new MsgHiDialog();
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // Runs the show transaction now so the dialog's view can be read.
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView users = dialog.getView().findViewById(R.id.rv_msg_dg_hi_user_list);
        TextView text = dialog.getView().findViewById(R.id.tv_msg_dg_hi_home_call_text);
        // The dialog is ready once it lists users and shows a greeting.
        RoomTestSupport.waitFor(() -> users.getAdapter().getItemCount() > 0 && text.getText().length() > 0);
        return dialog;
    }

    @Test
    public void sayHiSendsOneTextToEachTickedUserAndNoneWhenNoneTicked() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // A live list of the messages sent, read again after each action.
        List<IMMessage> sent = NIMClient.getService(MsgService.class).sent;

        MsgHiDialog dialog = showHi();
        RecyclerView users = dialog.getView().findViewById(R.id.rv_msg_dg_hi_user_list);
        MsgHiDialogAdapter adapter = (MsgHiDialogAdapter) users.getAdapter();
        // Stays -1 if 1001 is not offered; the owner, 1000, must never be offered.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            UserInfo user = adapter.getData().get(i);
            assertFalse(user.getUid() == 1000);
            if (user.getUid() == 1001) {
                position = i;
            }
        }
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        String text = ((TextView) dialog.getView().findViewById(R.id.tv_msg_dg_hi_home_call_text)).getText().toString();
        int before = sent.size();
        // Confirm sends the shown greeting from 1000 to 1001 alone, then closes the dialog.
        dialog.getView().findViewById(R.id.tv_msg_dg_hi_confirm).performClick();
        RoomTestSupport.waitFor(() -> sent.size() > before);
        RoomTestSupport.idle();
        assertEquals(before + 1, sent.size());
        IMMessage message = sent.get(before);
        assertEquals("1001", message.getSessionId());
        assertEquals("1000", message.getFromAccount());
        assertEquals(text, message.getContent());
        assertFalse(dialog.isAdded());

        // A second dialog with no user ticked closes on confirm without sending anything.
        MsgHiDialog none = showHi();
        int count = sent.size();
        none.getView().findViewById(R.id.tv_msg_dg_hi_confirm).performClick();
        RoomTestSupport.waitFor(() -> !none.isAdded());
        assertEquals(count, sent.size());
    }
}
