/*
 * Turns room socket traffic into room state and into two streams. The socket code calls
 * onEnterRoom with the enter reply and dealChatRoomNotice with each later notice. Both write into
 * the AvRoomDataManager singleton, then push chat lines to msgProcessor and RoomEvent codes to
 * roomEventSubject. Outgoing text and attachments go back out through ReUsedSocketManager;
 * attachments are wrapped by encode as {cls, json} and read back by decode. Every seat change ends
 * in followOwnSeat, which aligns the RTC role with this user's seat. leaveRoom drops the voice
 * channel, the room data and the history together.
 */
package com.pelridor.xchat_core.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The current room's messages and events. The room socket's notices (ReUsedSocketManager) come
 * in here on the main thread: they update AvRoomDataManager (members, seats, online count, room
 * info) and are handed on as messages (getChatRoomMsgFlowable: what anyone sent, this user
 * included) and room events (getChatRoomEventObservable, RoomEvent codes). messages keeps the
 * room's history.
 */
public class IMNetEaseManager {
    /**
     * One Gson serves every encode and decode. Gson maps fields by name, so renaming a field of a
     * bean changes what is read from or written to the socket.
     */
    private static final Gson GSON = new Gson();
    /**
     * Cap on the history in messages: addMessages drops the oldest entries beyond this count.
     */
    private static final int MAX_MESSAGES = 500;
    /** first of RoomQueueMsgAttachment: a room notice about seats and switches. */
    public static final int CUSTOM_MSG_QUEUE = 8;
    /** second of RoomQueueMsgAttachment: public chat opened / closed. */
    public static final int CUSTOM_MSG_PUBLIC_CHAT_OPEN = 153;
    public static final int CUSTOM_MSG_PUBLIC_CHAT_CLOSE = 154;

    /**
     * volatile so that the double-checked creation in get() publishes a fully built instance to
     * other threads.
     */
    private static volatile IMNetEaseManager instance;

    /** The current room's messages, oldest first. */
    public final List<ChatRoomMessage> messages = new CopyOnWriteArrayList<>();
    /**
     * Keeps no past items: a subscriber sees only the batches pushed after it subscribes, so a
     * late subscriber reads earlier lines from messages.
     */
    private final PublishProcessor<List<ChatRoomMessage>> msgProcessor = PublishProcessor.create();
    /**
     * Also replays nothing, so room events pushed before a subscription are not seen by that
     * subscriber.
     */
    private final PublishSubject<RoomEvent> roomEventSubject = PublishSubject.create();

    public static IMNetEaseManager get() {
        if (instance == null) {
            synchronized (IMNetEaseManager.class) {
                if (instance == null) {
                    instance = new IMNetEaseManager();
                }
            }
        }
        return instance;
    }

    // ---- streams

    public Flowable<List<ChatRoomMessage>> getChatRoomMsgFlowable() {
        return msgProcessor;
    }

    /**
     * The subject itself is returned, so the caller receives every RoomEvent passed to
     * noticeRoomEvent from then on.
     */
    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        return roomEventSubject;
    }

    /** Subscribes consumer to the room's messages until owner (a screen) is destroyed. */
    public Disposable subscribeChatRoomMsgFlowable(Consumer<List<ChatRoomMessage>> consumer, Object owner) {
        // toObservable lets both streams share the one lifecycle-aware subscribe helper.
        return subscribe(msgProcessor.toObservable(), consumer, owner);
    }

    /** Subscribes consumer to the room's events until owner (a screen) is destroyed. */
    public Disposable subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, Object owner) {
        return subscribe(roomEventSubject, consumer, owner);
    }

    /**
     * The Disposable is needed inside its own callback, so it sits in a one-slot array the lambda
     * can capture. The slot is filled as soon as subscribe returns.
     */
    private static <T> Disposable subscribe(io.reactivex.Observable<T> source, final Consumer<T> consumer, final Object owner) {
        final Disposable[] holder = new Disposable[1];
        holder[0] = source.subscribe(value -> {
            // The owner is checked on each item, not on a lifecycle change. A destroyed owner
            // stays subscribed until the next item arrives, and that item is dropped. Owners that
            // are not a LifecycleOwner are never disposed here, so the caller must dispose the
            // returned Disposable.
            if (owner instanceof LifecycleOwner
                    && ((LifecycleOwner) owner).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                holder[0].dispose();
                return;
            }
            consumer.accept(value);
        }, Throwable::printStackTrace);
        return holder[0];
    }

    /**
     * Public so other code can push a ready-made RoomEvent. PublishSubject delivers it to every
     * current subscriber on the caller's thread before this returns.
     */
    public void noticeRoomEvent(RoomEvent event) {
        roomEventSubject.onNext(event);
    }

    /**
     * Shortcut for events that carry only a code.
     */
    private void noticeRoomEvent(int event) {
        noticeRoomEvent(new RoomEvent().setEvent(event));
    }

    /**
     * Trims from the front after adding, so the newest entries stay. For example, 498 held plus 5
     * new gives 503, and the three oldest are removed. Each remove copies the
     * CopyOnWriteArrayList, which lets readers iterate without locking.
     */
    private void addMessages(List<ChatRoomMessage> list) {
        messages.addAll(list);
        while (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }
    }

    // ---- sending

    /** Sends a chat text to the current room; an empty one is not sent. */
    public void sendTextMessage(String text) {
        // trim() makes a text of only spaces count as empty. With no current room, nothing is sent
        // at all.
        if (text == null || text.trim().isEmpty() || AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // No caller callback is given, so success and failure are both silent. The line reaches
        // the chat only when the room sends it back as a sendTextReport notice, which
        // dealChatRoomNotice handles.
        ReUsedSocketManager.get().sendTextMsg(null, text, new SentCallBack(null));
    }

    /** Sends a message with a custom attachment to the current room. */
    public void sendChatRoomMessage(ChatRoomMessage message, IMProCallBack callBack) {
        // When the message is skipped here, callBack is never called, so a caller waiting on it
        // gets no answer.
        if (message == null || message.getAttachment() == null || AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // Only the attachment travels, wrapped by encode; any other field set on message is not
        // sent.
        ReUsedSocketManager.get().sendCustomMsg(encode(message.getAttachment()), new SentCallBack(callBack));
    }

    /** Sends an attachment to the current room. */
    public void sendChatRoomMessage(IMCustomAttachment attachment) {
        // Wraps a bare attachment. Results are not reported because no callback is passed on.
        ChatRoomMessage message = new ChatRoomMessage();
        message.setAttachment(attachment);
        sendChatRoomMessage(message, null);
    }

    /**
     * Tells the room that uid changed a room switch (second: 153/154 public chat opened/closed,
     * 155/156 small gift effects off/on, 157/158 vehicle effects off/on) or a seat (position).
     */
    public void systemNotificationBySdk(long uid, int second, int position) {
        // first is always CUSTOM_MSG_QUEUE; second chooses which switch or seat change the room
        // hears about.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CUSTOM_MSG_QUEUE, second);
        attachment.setUid(String.valueOf(uid));
        attachment.setMicPosition(position);
        sendChatRoomMessage(attachment);
    }

    /** This user was put out of the room (reason 0: the connection was lost). */
    public void noticeKickOutChatMember(int reason, String reasonMsg, String account) {
        // Notices about other accounts are ignored; only this user's own removal leaves the room.
        if (!AvRoomDataManager.get().isOwner(account)) {
            return;
        }
        // State is cleared before the event is raised, so a listener reacting to KICK_OUT_ROOM
        // already finds no current room.
        leaveRoom();
        noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.KICK_OUT_ROOM).setReason_no(reason)
                .setReason_msg(reasonMsg).setAccount(account));
    }

    /** A message this user sent was taken by the room; it comes back to every member (this one too) as a message. */
    private static final class SentCallBack extends IMProCallBack {
        /**
         * May be null, and then both results are dropped.
         */
        private final IMProCallBack callBack;

        SentCallBack(IMProCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccessPro(IMReportBean imReportBean) {
            if (callBack != null) {
                callBack.onSuccessPro(imReportBean);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (callBack != null) {
                callBack.onError(errorCode, errorMsg);
            }
        }
    }

    // ---- from the room socket

    /** The enter reply: the room, its members, seats, online count and history. */
    void onEnterRoom(RoomInfo roomInfo, JsonElement data) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Same room means the roomId already held. In that case state is refreshed but the history
        // in messages is kept.
        boolean sameRoom = manager.mCurrentRoomInfo != null && manager.mCurrentRoomInfo.getRoomId() == roomInfo.getRoomId();
        if (!sameRoom) {
            // the kind of room (roomType) is the entering screen's, set before it enters
            int roomType = manager.roomType;
            // release() also zeroes roomType, hence the save before it and the restore after it.
            manager.release();
            manager.roomType = roomType;
            // Keeps the previous room's history from mixing with the new room's.
            messages.clear();
        }
        // Set before the data check, so even a reply without data makes this the current room.
        manager.mCurrentRoomInfo = roomInfo;
        manager.setCountDownOpen(roomInfo.getCountDown() != 0);
        // Without a JSON object only the room info changes. Members, seats and history stay as
        // they were: emptied by release for a new room, kept for the same room.
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject json = data.getAsJsonObject();
        // The reply must carry online_num, member_list and queue_list; a missing key throws here.
        manager.onlineNum = json.get("online_num").getAsInt();
        // Copied into the room info so that its readers see the same count as
        // AvRoomDataManager.onlineNum.
        roomInfo.setOnlineNum(manager.onlineNum);
        // Replaced as a whole, also when the same room is entered again.
        manager.mRoomAllMemberList.clear();
        for (JsonElement member : json.getAsJsonArray("member_list")) {
            manager.mRoomAllMemberList.add(GSON.fromJson(member, IMChatRoomMember.class));
        }
        // Seats missing from queue_list disappear; each listed seat is rebuilt by setSeat.
        manager.mMicQueueMemberMap.clear();
        for (JsonElement seat : json.getAsJsonArray("queue_list")) {
            setSeat(seat.getAsJsonObject());
        }
        // Runs only after every seat is known, so the RTC role is decided from the complete seat
        // map.
        followOwnSeat();
        // History is loaded only on a first enter. For the same room, messages already holds it,
        // and adding it again would duplicate lines.
        if (!sameRoom && json.has("his_list")) {
            List<ChatRoomMessage> history = new ArrayList<>();
            for (JsonElement message : json.getAsJsonArray("his_list")) {
                history.add(decodeMessage(message.getAsJsonObject()));
            }
            // Goes through addMessages so the cap applies. Nothing is pushed to msgProcessor, so
            // subscribers read the history from messages.
            addMessages(history);
        }
    }

    /** A notice of the room socket. */
    void dealChatRoomNotice(String route, JsonObject data) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Notices that arrive after leaving, or before the enter reply, are dropped.
        if (manager.mCurrentRoomInfo == null) {
            return;
        }
        switch (route) {
            case "chatRoomMemberIn":
            case "chatRoomMemberExit": {
                // One block serves both routes, and in tells them apart.
                boolean in = route.equals("chatRoomMemberIn");
                IMChatRoomMember member = GSON.fromJson(data.get("member"), IMChatRoomMember.class);
                if (in) {
                    manager.addMember(member);
                } else {
                    manager.removeMember(member.getAccount());
                    // A member who leaves is also removed from the users waiting for a seat.
                    manager.mMicInListMap.remove(member.getAccount());
                }
                // Each member notice carries the room's current count, which replaces the old one.
                manager.onlineNum = member.getOnline_num();
                manager.mCurrentRoomInfo.setOnlineNum(member.getOnline_num());
                // Math.max keeps the timestamp from going backwards when notices arrive out of
                // order. For example, a held 1000 and a notice at 900 leave 1000.
                manager.setTimestamp(Math.max(manager.getTimestamp(), member.getTimestamp()));
                ChatRoomMessage message = new ChatRoomMessage();
                message.setRoute(route);
                message.setRoom_id(String.valueOf(manager.mCurrentRoomInfo.getRoomId()));
                message.setImChatRoomMember(member);
                message.setTime(member.getTimestamp());
                // Only arrivals become chat lines. An exit updates state and raises events but
                // adds nothing to the history or the message stream.
                if (in) {
                    addMessages(Collections.singletonList(message));
                    msgProcessor.onNext(Collections.singletonList(message));
                    // For an arrival the order is: history, then the message stream, then
                    // onUserCome, then the two room events.
                    CoreManager.notifyClients(IAVRoomCoreClient.class, "onUserCome", message);
                }
                noticeRoomEvent(new RoomEvent().setEvent(in ? RoomEvent.ROOM_MEMBER_IN : RoomEvent.ROOM_MEMBER_EXIT)
                        .setAccount(member.getAccount()).setChatRoomMessage(message));
                // The online count changed, so a ROOM_INFO_UPDATE follows every member notice,
                // whether arrival or exit.
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_INFO_UPDATE).setRoomInfo(manager.mCurrentRoomInfo));
                break;
            }
            case "QueueMemberUpdateNotice":
                dealQueueMemberUpdate(data);
                break;
            case "QueueMicUpdateNotice": {
                // setSeat rebuilds the whole seat from this notice, so a notice without member
                // leaves that seat empty.
                int position = setSeat(data);
                // A mute change on this user's own seat can switch the RTC role.
                followOwnSeat();
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.MIC_QUEUE_STATE_CHANGE).setMicPosition(position));
                break;
            }
            case "sendTextReport":
            case "sendMessageReport": {
                // Text and custom messages share one decoder; the route field inside the message
                // keeps them apart.
                ChatRoomMessage message = decodeMessage(data);
                // Gift notices go only to IRoomCoreClient and are neither stored in messages nor
                // pushed to msgProcessor.
                if (message.getAttachment() instanceof RoomNoticeSendGiftAttachment) {
                    // a notice for the marquee (RoomNoticeView2), not a line of the room's chat
                    CoreManager.notifyClients(IRoomCoreClient.class, "onGetRoomNoticeMessage", message.getAttachment());
                    break;
                }
                // Stored before it is pushed, so a subscriber that reads messages during the push
                // already finds this line.
                addMessages(Collections.singletonList(message));
                msgProcessor.onNext(Collections.singletonList(message));
                break;
            }
            case "roomInfoUpdate": {
                // The room_info object replaces the held RoomInfo entirely, not field by field.
                RoomInfo roomInfo = GSON.fromJson(data.get("room_info"), RoomInfo.class);
                // A notice for another room is ignored, and returning here also skips both events.
                if (roomInfo.getRoomId() != manager.mCurrentRoomInfo.getRoomId()) {
                    return;
                }
                // The count from member notices is carried over onto the new object rather than
                // taking whatever room_info holds.
                roomInfo.setOnlineNum(manager.onlineNum);
                manager.mCurrentRoomInfo = roomInfo;
                // Any non-zero countDown means the count-down is open.
                manager.setCountDownOpen(roomInfo.getCountDown() != 0);
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_INFO_UPDATE).setRoomInfo(roomInfo));
                // The same room_info JSON is read a second time, this time as a
                // RoomCharmAttachment for the charm event.
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_CHARM)
                        .setRoomCharmAttachment(GSON.fromJson(data.get("room_info"), RoomCharmAttachment.class)));
                break;
            }
            case "roomManagerChange": {
                String account = data.get("account").getAsString();
                boolean add = data.get("add").getAsBoolean();
                // Works on a copy and swaps the reference at the end, so code iterating the old
                // list, such as isRoomAdmin, never sees it change during a loop.
                List<IMChatRoomMember> managers = new ArrayList<>(manager.mRoomManagerList);
                // Removes every entry for the account first, so an add never leaves a duplicate.
                // Walking backwards keeps the indexes valid while removing.
                for (int i = managers.size() - 1; i >= 0; i--) {
                    if (account.equals(managers.get(i).getAccount())) {
                        managers.remove(i);
                    }
                }
                if (add) {
                    // member is read only for an add.
                    managers.add(GSON.fromJson(data.get("member"), IMChatRoomMember.class));
                }
                manager.mRoomManagerList = managers;
                noticeRoomEvent(new RoomEvent().setEvent(add ? RoomEvent.ROOM_MANAGER_ADD : RoomEvent.ROOM_MANAGER_REMOVE)
                        .setAccount(account));
                break;
            }
            case "micInListChange": {
                // The notice carries the full list, so the map is rebuilt; LinkedHashMap keeps the
                // server's order.
                manager.mMicInListMap.clear();
                for (JsonElement member : data.getAsJsonArray("list")) {
                    IMChatRoomMember m = GSON.fromJson(member, IMChatRoomMember.class);
                    // An account listed twice keeps one entry at its first position, holding the
                    // later member data.
                    manager.mMicInListMap.put(m.getAccount(), m);
                }
                CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
                break;
            }
            case "kickOutRoom": {
                // No account check is made here, unlike noticeKickOutChatMember: this route always
                // leaves the room.
                leaveRoom();
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.KICK_OUT_ROOM)
                        .setReason_no(data.get("reason_no").getAsInt())
                        .setReason_msg(data.get("reason_msg").getAsString()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * The seat is written first, then a move's old seat is emptied and the RTC role updated. Only
     * after that are events raised, so listeners see the final seat state.
     */
    private void dealQueueMemberUpdate(JsonObject data) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // me, account and by are compared as strings; by is the account that made the change.
        String me = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        String type = data.get("type").getAsString();
        String account = data.get("uid").getAsString();
        String by = data.get("by").getAsString();
        // key names the seat written now; for a move it is the new seat.
        int position = setSeat(data);
        if ("move".equals(type)) {
            // old_key names the seat that was left. Only its member is cleared; its lock and mute
            // stay.
            RoomQueueInfo oldSeat = manager.mMicQueueMemberMap.get(data.get("old_key").getAsInt());
            if (oldSeat != null) {
                oldSeat.mChatRoomMember = null;
            }
        }
        followOwnSeat();
        switch (type) {
            case "up":
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.UP_MIC).setMicPosition(position).setAccount(account));
                // Placed on the seat by someone else, so INVITE_UP_MIC follows UP_MIC.
                if (account.equals(me) && !by.equals(me)) {
                    noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.INVITE_UP_MIC).setMicPosition(position).setAccount(account));
                }
                break;
            case "move": {
                int old = data.get("old_key").getAsInt();
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.MIC_POSITION_CHANGE)
                        .setOldMicPosition(old).setMicPosition(position).setAccount(account));
                break;
            }
            // Any type other than up or move is treated as leaving the seat.
            default:
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.DOWN_MIC).setMicPosition(position).setAccount(account));
                noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.MIC_QUEUE_STATE_CHANGE).setMicPosition(position));
                // Taken down by someone else, so KICK_DOWN_MIC follows the other two events.
                if (account.equals(me) && !by.equals(me)) {
                    noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.KICK_DOWN_MIC).setMicPosition(position).setAccount(account));
                }
                break;
        }
    }

    /**
     * This user speaks (RTC broadcaster, mic closed until opened) while on an unmuted seat and
     * only listens (audience) otherwise.
     */
    private static void followOwnSeat() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        String me = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        RoomQueueInfo seat = manager.getRoomQueueMemberInfoByAccount(me);
        RtcEngineManager rtc = RtcEngineManager.get();
        // For example, sitting on a seat whose mute is false means speaks is true; no seat, or a
        // muted one, means false.
        boolean speaks = seat != null && !seat.mRoomMicInfo.isMicMute();
        // Acts only when the role must change, so repeated seat notices leave alone a speaker who
        // has since opened the mic.
        if (speaks && rtc.isAudienceRole()) {
            // Role 1 with mute on: a new speaker starts silent.
            rtc.setRole(1);
            rtc.setMute(true);
        } else if (!speaks && !rtc.isAudienceRole()) {
            // Role 2 returns the user to listening, for example after their seat is muted or they
            // leave it.
            rtc.setRole(2);
        }
    }

    /** Writes a seat {key, lock, mute, member?} into AvRoomDataManager; returns its position. */
    private static int setSeat(JsonObject seat) {
        // key, lock and mute must be present. member is optional, and its absence means an empty
        // seat.
        int position = seat.get("key").getAsInt();
        RoomMicInfo micInfo = new RoomMicInfo(position);
        micInfo.setMicLock(seat.get("lock").getAsBoolean());
        micInfo.setMicMute(seat.get("mute").getAsBoolean());
        IMChatRoomMember member = seat.has("member") ? GSON.fromJson(seat.get("member"), IMChatRoomMember.class) : null;
        // put replaces any seat at that position, so a seat is always rebuilt as a whole.
        AvRoomDataManager.get().mMicQueueMemberMap.put(position, new RoomQueueInfo(micInfo, member));
        return position;
    }

    /** The connection to the room socket was lost while in a room. */
    void onSocketLost() {
        // Outside a room, a lost socket raises nothing.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            noticeRoomEvent(RoomEvent.SOCKET_ROOM_ENTER_FAIL);
        }
    }

    /** Forgets the current room: no room, no seats, no messages; the voice channel is left. */
    public void leaveRoom() {
        // The voice channel is left first, then the room data and the history are cleared.
        RtcEngineManager.get().leaveChannel();
        AvRoomDataManager.get().release();
        messages.clear();
    }

    // ---- message shapes on the socket

    /** A custom attachment on the socket: its class and its fields. */
    static JsonObject encode(IMCustomAttachment attachment) {
        JsonObject custom = new JsonObject();
        // cls is the full Java class name, so both ends need the class under that same name for
        // decode to rebuild it.
        custom.addProperty("cls", attachment.getClass().getName());
        custom.add("json", GSON.toJsonTree(attachment));
        return custom;
    }

    static IMCustomAttachment decode(JsonObject custom) {
        // decode has three outcomes: no cls goes to IMCustomAttachment.parse, a known subclass is
        // read by Gson into that class, and anything else becomes a base attachment holding only
        // first and second.
        if (!custom.has("cls")) {
            // written by a server route in the kind-based shape {first, second, data}
            return IMCustomAttachment.parse(custom.toString());
        }
        try {
            Class<?> type = Class.forName(custom.get("cls").getAsString());
            // A cls naming a class outside IMCustomAttachment's tree is not instantiated and falls
            // through to the base attachment.
            if (IMCustomAttachment.class.isAssignableFrom(type)) {
                return (IMCustomAttachment) GSON.fromJson(custom.get("json"), type);
            }
        } catch (ClassNotFoundException | RuntimeException ignored) {
            // read as a plain attachment below
        }
        // The fallback needs json.first and json.second, and throws without them.
        JsonObject json = custom.getAsJsonObject("json");
        return new IMCustomAttachment(json.get("first").getAsInt(), json.get("second").getAsInt());
    }

    static ChatRoomMessage decodeMessage(JsonObject json) {
        ChatRoomMessage message = new ChatRoomMessage();
        // A missing route or room_id becomes an empty string; other missing fields stay unset.
        message.setRoute(json.has("route") ? json.get("route").getAsString() : "");
        message.setRoom_id(json.has("room_id") ? json.get("room_id").getAsString() : "");
        if (json.has("member")) {
            message.setImChatRoomMember(GSON.fromJson(json.get("member"), IMChatRoomMember.class));
        }
        if (json.has("time")) {
            message.setTime(json.get("time").getAsLong());
        }
        if (json.has("content")) {
            message.setContent(json.get("content").getAsString());
        }
        if (json.has("custom")) {
            message.setAttachment(decode(json.getAsJsonObject("custom")));
        }
        return message;
    }
}
