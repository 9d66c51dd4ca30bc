/*
 * Checks under Robolectric that the room chat list's filter buttons narrow the adapter's messages
 * to gift attachments or to text-route messages, and that choosing all brings every kind back.
 * Each test first puts the owner in his own room with a second user entered, seated and the gift
 * catalog loaded. It then sends real messages through that second user and polls the list until
 * they arrive. The helpers re-read the MessageView adapter's data on every call, so each assertion
 * sees the list as it is filtered at that moment.
 */
package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.libcommon.utils.ChatVoiceSettings;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.avroom.widget.MessageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The room's chat list (MessageView) and its filter: all / gifts only / texts only. */
@RunWith(RobolectricTestRunner.class)
public class ChatFilterTest {
    /**
     * Set by ownerAndOther, which each test must call before using these fields or the helpers.
     */
    private RoomTestSupport.OtherUser other;
    private View decor;
    private RoomInfo room;

    @After
    public void tearDown() throws Exception {
        RoomTestSupport.closeAll();
    }

    /** The owner in his room; the other user entered and seated; the gift list loaded. */
    private void ownerAndOther() throws Exception {
        ActivityController<AVRoomActivity> controller = RoomTestSupport.ownerInOwnRoom();
        decor = controller.get().getWindow().getDecorView();
        room = AvRoomDataManager.get().mCurrentRoomInfo;
        other = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE);
        // The entry must answer errno 0 before seating, since inviting an absent user would leave
        // the wait below spinning.
        assertEquals(0, other.enter(room.getRoomId()).get("errno").getAsInt());
        // Seats the other user on seat 0 and then polls until the data manager reports him on the
        // mic.
        ReUsedSocketManager.get().inviteMicroPhone(null, other.uid, 0, null);
        RoomTestSupport.waitFor(() -> AvRoomDataManager.get().isOnMic(other.uid));
        // Gift id 2 is the one the first test sends, so the catalog must have loaded it before any
        // test goes on.
        RoomTestSupport.waitFor(() -> CoreManager.getCore(IGiftCore.class).findGiftInfoById(2) != null);
    }

    /** The messages the list shows now. */
    private List<ChatRoomMessage> shown() {
        MessageView messageView = decor.findViewById(R.id.message_view);
        // The MessageView's first child is taken as its RecyclerView, and its adapter's data as
        // the list the filter produces.
        RecyclerView list = (RecyclerView) messageView.getChildAt(0);
        // Copies the adapter data into a new list, so each call gives a snapshot taken at that
        // moment.
        List<ChatRoomMessage> messages = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            messages.add((ChatRoomMessage) item);
        }
        return messages;
    }

    private boolean shows(String text) {
        for (ChatRoomMessage message : shown()) {
            // Counts only messages on the sendTextReport route with exactly this content, so
            // notices or gifts carrying similar text never match.
            if ("sendTextReport".equals(message.getRoute()) && text.equals(message.getContent())) {
                return true;
            }
        }
        return false;
    }

    private int gifts() {
        int count = 0;
        for (ChatRoomMessage message : shown()) {
            // Gifts are recognised by attachment type rather than by route.
            if (message.getAttachment() instanceof GiftAttachment) {
                count++;
            }
        }
        return count;
    }

    private boolean showsRoute(String route) {
        for (ChatRoomMessage message : shown()) {
            if (route.equals(message.getRoute())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFilterShowsOnlyGiftsOrOnlyTexts() throws Exception {
        ownerAndOther();
        // the room's history may hold gifts of earlier tests
        int earlier = gifts();
        assertEquals(0, other.sendText(room.getRoomId(), "hello").get("errno").getAsInt());
        GiftInfo rose = CoreManager.getCore(IGiftCore.class).findGiftInfoById(2);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(rose.getGiftId(), other.uid, room.getUid(), 1, rose.getGoldPrice(), 0, "");
        // Waits for both arrivals before filtering, so the assertions below cannot race the
        // incoming messages.
        RoomTestSupport.waitFor(() -> shows("hello") && gifts() == earlier + 1);

        // Under the gift filter the count stays earlier + 1, for example 4 when 3 were already in
        // the history, while the text and the member-in notice are hidden.
        decor.findViewById(R.id.rb_gift_msg).performClick();
        assertEquals(earlier + 1, gifts());
        assertFalse(shows("hello"));
        assertFalse(showsRoute("chatRoomMemberIn"));

        // The text filter keeps member-in notices along with texts and drops every gift.
        decor.findViewById(R.id.rb_text_msg).performClick();
        assertEquals(0, gifts());
        assertTrue(shows("hello"));
        assertTrue(showsRoute("chatRoomMemberIn"));

        decor.findViewById(R.id.rb_all_msg).performClick();
        assertEquals(earlier + 1, gifts());
        assertTrue(shows("hello"));
        // After choosing all, the stored filter state reads 1.
        assertEquals(1, ChatVoiceSettings.getMsgFilterState());

        // the list taken off the screen and put back still shows new messages
        MessageView messageView = decor.findViewById(R.id.message_view);
        ViewGroup parent = (ViewGroup) messageView.getParent();
        // The index is kept so the view goes back in its old place among its siblings.
        int index = parent.indexOfChild(messageView);
        parent.removeView(messageView);
        parent.addView(messageView, index);
        // The message is sent only after the list is back on screen, so its arrival proves the
        // reattached view still receives updates.
        assertEquals(0, other.sendText(room.getRoomId(), "again").get("errno").getAsInt());
        RoomTestSupport.waitFor(() -> shows("again"));
    }

    @Test
    public void aTextArrivingUnderTheGiftFilterIsHiddenUntilAllIsChosen() throws Exception {
        ownerAndOther();
        decor.findViewById(R.id.rb_gift_msg).performClick();
        // Choosing the gift filter stores state 2.
        assertEquals(2, ChatVoiceSettings.getMsgFilterState());

        assertEquals(0, other.sendText(room.getRoomId(), "later").get("errno").getAsInt());
        // Polls the IM manager's own message list rather than the view, so the absence asserted
        // next comes from the filter and not from a delivery delay.
        RoomTestSupport.waitFor(() -> {
            for (ChatRoomMessage message : IMNetEaseManager.get().messages) {
                if ("later".equals(message.getContent())) {
                    return true;
                }
            }
            return false;
        });
        assertFalse(shows("later"));

        // The hidden text reappears, so the filter only hides messages and keeps them.
        decor.findViewById(R.id.rb_all_msg).performClick();
        assertTrue(shows("later"));
    }
}
