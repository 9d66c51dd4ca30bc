// Stand-in for the NetEase IM SDK (not served by any registry): message observers, called for what is
// handed to the dispatch methods; messages received also go into MsgService's recent conversations, whose
// changes reach the recent-contact observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps three observer lists and calls them synchronously. dispatchReceiveMessage first records
 * the messages in MsgService. The resulting recent-conversation changes reach the recent-contact
 * observers before the receive-message observers are told of the messages.
 */
public class MsgServiceObserve {
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        update(notificationObservers, observer, register);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(messageObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        update(recentObservers, observer, register);
    }

    public void dispatchCustomNotification(CustomNotification notification) {
        for (Observer<CustomNotification> observer : notificationObservers) {
            observer.onEvent(notification);
        }
    }

    public void dispatchReceiveMessage(List<IMMessage> messages) {
        NIMClient.getService(MsgService.class).received(messages);
        for (Observer<List<IMMessage>> observer : messageObservers) {
            observer.onEvent(messages);
        }
    }

    /** The conversations that changed (MsgService). */
    void dispatchRecentContact(List<RecentContact> contacts) {
        for (Observer<List<RecentContact>> observer : recentObservers) {
            observer.onEvent(contacts);
        }
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
