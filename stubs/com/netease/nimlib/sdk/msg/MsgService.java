// Stand-in for the NetEase IM SDK (not served by any registry): message service; keeps the parser for custom
// attachments, the messages sent, and for each account logged in its own local history of the messages sent and received (by conversation) and its recent conversations derived from them
// (the last message of each, and how many received ones are unread), telling the recent-contact observers
// of MsgServiceObserve what changed.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgService {
    private MsgAttachmentParser customAttachmentParser;
    /** Messages sent, oldest first (no server takes them further). */
    public final List<IMMessage> sent = new CopyOnWriteArrayList<>();
    /** Account -> its local data (the SDK keeps it per account logged in). */
    private final Map<String, Store> stores = new HashMap<>();

    private static final class Store {
        /** Every message sent or received, oldest first: the local message history. */
        final List<IMMessage> history = new CopyOnWriteArrayList<>();
        /** Session type + id -> its conversation. */
        final Map<String, Contact> recent = new LinkedHashMap<>();
    }

    /** The local data of the account logged in. */
    private synchronized Store store() {
        return stores.computeIfAbsent(String.valueOf(NIMClient.getService(AuthService.class).getAccount()), k -> new Store());
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /** Keeps the message as sent and as the last of its conversation; the future reports success. */
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        sent.add(message);
        store().history.add(message);
        changed(record(Collections.singletonList(message), false));
        return callback -> callback.onSuccess(null);
    }

    /** The messages of one conversation, oldest first. */
    public List<IMMessage> queryMessageListBySessionBlock(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : store().history) {
            if (sessionType == message.getSessionType() && sessionId != null && sessionId.equals(message.getSessionId())) {
                list.add(message);
            }
        }
        return list;
    }

    /** Keeps a changed message (its attachment) in the history in place of the stored one. */
    public void updateIMMessage(IMMessage message) {
        int index = store().history.indexOf(message);
        if (index >= 0) {
            store().history.set(index, message);
        }
    }

    /** The recent conversations, the latest first. */
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>(store().recent.values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public synchronized int getTotalUnreadCount() {
        int unread = 0;
        for (Contact contact : store().recent.values()) {
            unread += contact.unread;
        }
        return unread;
    }

    /** Marks one conversation read. */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        List<RecentContact> cleared = new ArrayList<>();
        synchronized (this) {
            Contact contact = store().recent.get(sessionType + "/" + account);
            if (contact != null && contact.unread > 0) {
                contact.unread = 0;
                cleared.add(contact);
            }
        }
        changed(cleared);
    }

    /** Marks every conversation read. */
    public void clearAllUnreadCount() {
        List<RecentContact> cleared = new ArrayList<>();
        synchronized (this) {
            for (Contact contact : store().recent.values()) {
                if (contact.unread > 0) {
                    contact.unread = 0;
                    cleared.add(contact);
                }
            }
        }
        changed(cleared);
    }

    /** Messages received (MsgServiceObserve.dispatchReceiveMessage): each counts unread in its conversation. */
    void received(List<IMMessage> messages) {
        store().history.addAll(messages);
        changed(record(messages, true));
    }

    private synchronized List<RecentContact> record(List<IMMessage> messages, boolean unread) {
        List<RecentContact> changed = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionId() == null || message.getSessionType() == SessionTypeEnum.ChatRoom) {
                continue;
            }
            Contact contact = store().recent.computeIfAbsent(message.getSessionType() + "/" + message.getSessionId(),
                    k -> new Contact(message.getSessionId(), message.getSessionType()));
            contact.last = message;
            if (unread) {
                contact.unread++;
            }
            changed.remove(contact);
            changed.add(contact);
        }
        return changed;
    }

    private static void changed(List<RecentContact> contacts) {
        if (!contacts.isEmpty()) {
            NIMClient.getService(MsgServiceObserve.class).dispatchRecentContact(contacts);
        }
    }

    private static final class Contact implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        IMMessage last;
        int unread;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return last.getFromAccount();
        }

        @Override
        public String getContent() {
            return last.getContent();
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public long getTime() {
            return last.getTime();
        }
    }
}
