/*
 * Each test starts the app through RoomTestSupport, registers the chat UI as the app does, logs in
 * new users and opens a P2PMessageActivity with a partner. Incoming custom messages are pushed
 * through the IM SDK's receive observer before the chat opens, so the list loads them as history;
 * outgoing ones go through the real input and action views. row() and lastRow() force a layout on
 * a tall fixed size so the RecyclerView creates a child for every message, and the checks read
 * those children's views by id. Server effects are checked through RoomTestSupport.serverReply.
 */
package com.talvevex.myyw.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.im.actions.EmotionAction;
import com.talvevex.myyw.im.actions.GiftAction;
import com.talvevex.myyw.im.actions.GiroAction;
import com.talvevex.myyw.im.holder.MsgViewHolderAttention;
import com.talvevex.myyw.im.holder.MsgViewHolderCallRecords;
import com.talvevex.myyw.im.holder.MsgViewHolderLottery;
import com.talvevex.myyw.im.holder.MsgViewHolderTransfer;
import com.talvevex.myyw.im.holder.MsgViewHolderUnion;
import com.talvevex.myyw.im.holder.MsgViewHolderWx;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.other.grio.GiroActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.utils.ChatHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The one-to-one chat between two new users: texts and emoji sent, each custom message drawn by
 * its holder, the union invitation answered through the server, the transfer action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PrivateChatTest {

    /** The kit set up as MainActivity.registerChatUi sets it (for a user on the transfer list). */
    private static void registerChatUi() {
        // Action order matters: gift is child 0, emotion child 1 and transfer child 2 of
        // actionsLayout, the indexes the tests tap.
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new GiftAction());
        actions.add(new EmotionAction());
        actions.add(new GiroAction());
        customization.actions = actions;
        customization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(customization);
        // Each attachment class is mapped to the holder that draws it; a received attachment is
        // drawn by its holder only through this mapping.
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(NimAttentionAttachment.class, MsgViewHolderAttention.class);
        NimUIKit.registerMsgItemViewHolder(NimWxAttachment.class, MsgViewHolderWx.class);
        NimUIKit.registerMsgItemViewHolder(TransferAttachment.class, MsgViewHolderTransfer.class);
        NimUIKit.registerMsgItemViewHolder(UnionAttachment.class, MsgViewHolderUnion.class);
        NimUIKit.registerMsgItemViewHolder(CallRecordsAttachment.class, MsgViewHolderCallRecords.class);
    }

    /** Delivers a message from account to the logged-in user, as the IM SDK does. */
    private static void receive(String account, MsgAttachment attachment) {
        // The content is empty because the attachment carries the payload; account is the session
        // id, so the message lands in that conversation.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", attachment, new CustomMessageConfig());
        // Sets the sender, so the message counts as received from account rather than sent by the
        // logged-in user.
        message.setFromAccount(account);
        // The observer takes batches, so the single message is wrapped in a list.
        NIMClient.getService(MsgServiceObserve.class).dispatchReceiveMessage(Collections.singletonList(message));
    }

    /** Opens the chat with account the way the app does (ChatHelper.openP2P) and shows it. */
    private static P2PMessageActivity openChat(String account) {
        // ChatHelper only requests the activity; Robolectric records the intent, and nextStarted
        // hands it to buildActivity so the chat opens with the same extras.
        ChatHelper.openP2P(RuntimeEnvironment.getApplication(), account);
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                RoomTestSupport.nextStarted(P2PMessageActivity.class)).setup().get();
        // Lets the queued history load and other posted work run before the caller reads the list.
        RoomTestSupport.idle();
        return chat;
    }

    private static View row(P2PMessageActivity chat, int index) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // A 1080 x 7200 exact size gives room for every message row, so child index equals message
        // index while the list starts at the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(7200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 7200);
        return list.getChildAt(index);
    }

    private static View lastRow(P2PMessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // Called only for its measure and layout; its return value is ignored.
        row(chat, 0);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserSendsATextAndAnEmojiToAnother() throws Exception {
        RoomTestSupport.startApp();
        registerChatUi();
        // The first new user becomes the partner; logging in a second new user makes that one the
        // sender, so the two share no earlier chat.
        String other = String.valueOf(RoomTestSupport.newUserLoggedIn());
        RoomTestSupport.newUserLoggedIn();
        P2PMessageActivity chat = openChat(other);

        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("你好呀");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        ViewGroup emoji = chat.findViewById(R.id.emoticon_picker_view);
        // The emoji picker stays hidden until the emotion action is tapped.
        assertEquals(View.GONE, emoji.getVisibility());
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        // Child 1 is the EmotionAction, by the registration order above.
        actions.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // The first cell puts its emoji into the input, so the next send produces the second
        // message, checked below as "😀".
        emoji.getChildAt(0).performClick();
        chat.findViewById(R.id.buttonSendMessage).performClick();
        RoomTestSupport.idle();

        assertEquals("你好呀", text(row(chat, 0), R.id.nim_message_item_text_body));
        assertEquals("😀", text(row(chat, 1), R.id.nim_message_item_text_body));
        // The right-hand portrait being shown marks the row as sent by the logged-in user.
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.message_item_portrait_right).getVisibility());
        assertEquals("", input.getText().toString());
        // Reads the SDK's local store for the session: exactly the two sent messages, the emoji
        // second.
        java.util.List<IMMessage> history = NIMClient.getService(MsgService.class).queryMessageListBySessionBlock(other, SessionTypeEnum.P2P);
        assertEquals(2, history.size());
        assertEquals("😀", history.get(1).getContent());
    }

    @Test
    public void eachCustomMessageIsDrawnByItsHolder() throws Exception {
        RoomTestSupport.startApp();
        registerChatUi();
        long otherUid = RoomTestSupport.newUserLoggedIn();
        String other = String.valueOf(otherUid);
        RoomTestSupport.newUserLoggedIn();

        NimAttentionAttachment attention = new NimAttentionAttachment();
        attention.setUid(otherUid);
        attention.setAvatar("/file/default_avatar.png");
        // The receive order fixes the rows: 0 attention, 1 call record, 2 transfer, 3 lottery, 4
        // WeChat request.
        receive(other, attention);
        CallRecordsAttachment call = new CallRecordsAttachment();
        // These two values must give the description checked at row 1 with its time line hidden.
        call.setCallType(1);
        call.setCallStatus(2);
        receive(other, call);
        TransferAttachment transfer = new TransferAttachment();
        transfer.setGoldNum(500);
        transfer.setSendName("小明");
        receive(other, transfer);
        receive(other, new LotteryAttachment());
        NimWxAttachment wx = new NimWxAttachment();
        wx.setWxContent("想看看你的微信");
        wx.setWxClickContent("点击查看");
        receive(other, wx);
        // Opened only after every message arrived, so all of them load as history.
        P2PMessageActivity chat = openChat(other);

        assertEquals("向你发起语音通话", text(row(chat, 1), R.id.tv_msg_call_records_desc));
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.tv_msg_call_records_time).getVisibility());
        assertEquals("500金币", text(row(chat, 2), R.id.tv_gold));
        assertEquals("小明转账给你", text(row(chat, 2), R.id.tv_description));
        TextView click = row(chat, 4).findViewById(R.id.tv_click);
        assertEquals("点击查看", click.getText().toString());
        // The underline shows as a bit in the paint flags, so it is masked out rather than
        // compared whole.
        assertTrue((click.getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        row(chat, 0).findViewById(R.id.layout_container).performClick();
        // The attention row opens the partner's profile with the uid as the long extra "userId"; 0
        // is returned if the extra is missing.
        assertEquals(otherUid, RoomTestSupport.nextStarted(com.talvevex.myyw.ui.me.user.activity.UserInfoMHActivity.class).getLongExtra("userId", 0));
        // The lottery row's content opens the web view screen.
        row(chat, 3).findViewById(R.id.content).performClick();
        assertNotNull(RoomTestSupport.nextStarted(CommonWebViewActivity.class));
        // Earlier tests may leave unread messages in other conversations, so those are subtracted;
        // what remains is this chat's unread count, 0 once it is open.
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount() - unreadOfOthers(other));
        // the chat's window goes, as it does when the chat closes: no holder stays with CoreManager
        chat.getWindowManager().removeViewImmediate(chat.getWindow().getDecorView());
        // CLIENTS is private and read by reflection; the cast assumes it holds a List.
        java.lang.reflect.Field clients = CoreManager.class.getDeclaredField("CLIENTS");
        clients.setAccessible(true);
        assertFalse(((java.util.List<?>) clients.get(null)).stream().anyMatch(client -> client instanceof MsgViewHolderWx));
    }

    /** Unread messages in conversations other than account's. */
    private static int unreadOfOthers(String account) {
        // Sums unread counts over the recent contacts, skipping the conversation with account; no
        // contacts gives 0.
        int unread = 0;
        for (com.netease.nimlib.sdk.msg.model.RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (!account.equals(contact.getContactId())) {
                unread += contact.getUnreadCount();
            }
        }
        return unread;
    }

    @Test
    public void agreeingToAUnionInvitationJoinsItAndTheBubbleShowsIt() throws Exception {
        RoomTestSupport.startApp();
        registerChatUi();
        // Only one user logs in: the invitation comes from the fixed account "1001".
        long me = RoomTestSupport.newUserLoggedIn();
        UnionAttachment union = new UnionAttachment();
        union.setFamilyId(8002);
        union.setFamilyName("月影公会");
        // The session id matches the sending account used in receive below.
        union.setSessionId("1001");
        union.setMsg("月影公会邀请你加入");
        receive("1001", union);
        // The union's owner may have chatted with this account in earlier tests: the invitation is the last row.
        P2PMessageActivity chat = openChat("1001");
        // The title shows the partner's nick once it has been fetched, so the test waits for it
        // first.
        RoomTestSupport.waitFor(() -> "阿杰".equals(text(chat.getWindow().getDecorView(), R.id.tv_title)));
        // The agree button has a listener only once its holder is bound, so the tap below lands.
        RoomTestSupport.waitFor(() -> lastRow(chat).findViewById(R.id.tv_msg_union_agree).hasOnClickListeners());
        assertEquals("月影公会邀请你加入", text(lastRow(chat), R.id.tv_msg_union_desc));
        assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.tv_msg_union_refuse).getVisibility());

        lastRow(chat).findViewById(R.id.tv_msg_union_agree).performClick();
        RoomTestSupport.waitFor(() -> "已同意".equals(text(lastRow(chat), R.id.tv_msg_union_agree)));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.tv_msg_union_refuse).getVisibility());
        // Status is read on the attachment passed to receive, so the holder's change must reach
        // that same object.
        assertEquals(1, union.getStatus());
        // The logged-in user's ticket lets the test ask the server directly as that user.
        String ticket = com.pelridor.xchat_framework.coremanager.CoreManager.getCore(com.pelridor.xchat_core.auth.IAuthCore.class).getTicket();
        // The server now lists family 8002 as the user's own.
        assertEquals(8002, RoomTestSupport.serverReply("GET", "/family/my?uid=" + me + "&ticket=" + java.net.URLEncoder.encode(ticket, "UTF-8"), null)
                .getAsJsonObject("data").get("familyId").getAsInt());
        // A further reply to the same invitation, with status 2, is expected to get code 4205
        // back.
        assertEquals(4205, RoomTestSupport.serverReply("POST", "/family/invite/reply", "uid=" + me + "&ticket="
                + java.net.URLEncoder.encode(ticket, "UTF-8") + "&familyId=8002&status=2").get("code").getAsInt());
    }

    @Test
    public void theTransferActionOpensTheTransferScreenForThePartner() throws Exception {
        RoomTestSupport.startApp();
        registerChatUi();
        long other = RoomTestSupport.newUserLoggedIn();
        RoomTestSupport.newUserLoggedIn();
        P2PMessageActivity chat = openChat(String.valueOf(other));
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        // Child 2 is the GiroAction, labelled "转账".
        assertEquals("转账", ((TextView) actions.getChildAt(2)).getText().toString());
        actions.getChildAt(2).performClick();
        // The transfer screen gets the partner's uid in "receiver_uid_extra"; 0 means the extra is
        // missing.
        assertEquals(other, RoomTestSupport.nextStarted(GiroActivity.class).getLongExtra("receiver_uid_extra", 0));
    }
}
