/*
 * Caches the recent conversations so the unread total can be summed without asking the IM SDK each
 * time. The constructor registers two observers and then loads the cache once. On each
 * recent-contact change, the whole list is queried again rather than merged. Incoming messages are
 * filtered to one-to-one sessions before listeners hear of them. setRecentContacts and
 * queryUnreadMsg share the object lock, so a sum never sees a half-replaced list.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the IM SDK's recent conversations and personal messages and tells the clients
 * (IIMMessageCoreClient) of each change.
 */
public class IMMessageCoreImpl implements IIMMessageCore {
    /** The recent conversations last reported by the IM SDK. */
    private final List<RecentContact> recentContacts = new ArrayList<>();

    public IMMessageCoreImpl() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        // The changed entries are only forwarded to listeners. The cache is rebuilt from a full
        // blocking query, so it holds every conversation and not just the changed ones.
        observe.observeRecentContact((Observer<List<RecentContact>>) changed -> {
            setRecentContacts(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
            CoreManager.notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", changed);
        }, true);
        observe.observeReceiveMessage((Observer<List<IMMessage>>) messages -> {
            List<IMMessage> personal = new ArrayList<>();
            for (IMMessage message : messages) {
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    personal.add(message);
                }
            }
            // A batch with no P2P message raises no event.
            if (!personal.isEmpty()) {
                CoreManager.notifyClients(IIMMessageCoreClient.class, "onReceivePersonalMessages", personal);
            }
        }, true);
        // Runs after both observers are registered, so a change arriving between the two steps is
        // still caught by the observer.
        setRecentContacts(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
    }

    public synchronized void setRecentContacts(List<RecentContact> contacts) {
        recentContacts.clear();
        // A null list leaves the cache empty instead of failing.
        if (contacts != null) {
            recentContacts.addAll(contacts);
        }
    }

    @Override
    public synchronized int queryUnreadMsg() {
        // Sums the cached counts. For example, unread counts of 2, 0 and 5 give 7, and an empty
        // cache gives 0.
        int unread = 0;
        for (RecentContact contact : recentContacts) {
            unread += contact.getUnreadCount();
        }
        return unread;
    }

    @Override
    public void clearAllUnreadMsg() {
        // Goes straight to the SDK and leaves the cache untouched, so queryUnreadMsg keeps the old
        // total until the recent-contact observer refreshes it.
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
    }
}
