// Stand-in for the NetEase IM SDK (not served by any registry): system-message observers, called for each
// message handed to dispatch.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemMessageObserver {
    private final List<Observer<SystemMessage>> observers = new CopyOnWriteArrayList<>();

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void dispatch(SystemMessage message) {
        for (Observer<SystemMessage> observer : observers) {
            observer.onEvent(message);
        }
    }
}
