// Stand-in for JPush's message receiver: the app's subclass is
// declared in the manifest for ACTION; PushService sends it what happens to a notification or an
// alias, and this base class hands each to its callback. The callbacks do nothing here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String KIND = "kind";
    static final String ARRIVED = "arrived";
    static final String OPENED = "opened";
    static final String ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(KIND);
        if (ALIAS.equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
            return;
        }
        NotificationMessage message = new NotificationMessage(intent.getIntExtra("id", 0),
                intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("extras"));
        if (ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, message);
        } else if (OPENED.equals(kind)) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
