/*
 * Intercepts JPush notification events and branches on the notifyType parsed from the
 * notification's extras JSON. Type 1, a video invite, records its notification id for later
 * clearing and, when the app is in the background, plays the calling ringtone once. Type 0 is
 * passed to the JPush default handling. When a notification is opened, the app is relaunched if
 * MainActivity is not in the stack, and from the background JPushMiddleActivity is started, with
 * the ringtone paused for invites. Alias results are forwarded to JPushAliasManager.
 */
package com.talvevex.myyw.reciever;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talvevex.myyw.ui.MainActivity;
import com.talvevex.myyw.ui.launch.activity.JPushMiddleActivity;
import com.talvevex.myyw.utils.CallingRingtonePlayer;
import com.talvevex.myyw.utils.JPushAliasManager;
import com.pelridor.erban.libcommon.utils.LogUtils;
import com.pelridor.xchat_core.notify.JPushNotifyBean;
import com.pelridor.xchat_core.notify.JPushNotifyVideoDataBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;

public class SubJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Notification ids of arrived video invites, shared static state that clearNotifications reads
     * and empties. Being a set, it stores a repeated id once.
     */
    public static HashSet<Integer> pendingNotificationIds = new HashSet<>();

    /**
     * Removes each recorded notification from both the JPush and Xiaomi push trays, then empties
     * the set. If a removal throws, the exception is printed and the set is left uncleared, so the
     * remaining ids stay for a later call.
     */
    public static void clearNotifications(Context context) {
        try {
            for (int id : pendingNotificationIds) {
                JPushInterface.clearNotificationById(context, id);
                MiPushClient.clearNotification(context, id);
            }
            pendingNotificationIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {

        // Extras that are empty or parse to null, and notify types other than 0 and 1, fall
        // through without calling super.
        if (!StringUtils.isEmpty(message.notificationExtras)) {
            LogUtils.log(" JPUSH  " + message.notificationExtras);
            JPushNotifyBean jPushNotifyBean = GsonUtils.fromJson(message.notificationExtras, JPushNotifyBean.class);
            if (jPushNotifyBean != null) {
                // 1: 视频邀约通知
                if (jPushNotifyBean.getNotifyType() == 1) {
                    // Recorded before the foreground check, so an invite that is suppressed here
                    // can still be cleared by clearNotifications.
                    pendingNotificationIds.add(message.notificationId);
                    try {
                        JPushNotifyVideoDataBean jPushNotifyVideoDataBean = GsonUtils.fromJson(jPushNotifyBean.getData(), JPushNotifyVideoDataBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In the foreground the method returns without calling super and without
                    // playing the ringtone.
                    if (AppUtils.isAppForeground()) {
                        LogUtils.log(" JPUSH-视频邀约通知   app 在前台 不做处理  return ,通知都不弹");
                        return;
                    }

                    LogUtils.log(" JPUSH-视频邀约通知   app 在后台");
                    // The ringtone plays only when some activity is still alive. With no top
                    // activity, nothing sounds.
                    if (ActivityUtils.getTopActivity() != null) {
                        LogUtils.log(" JPUSH-视频邀约通知   能getTopAct ，播放提示音");
                        CallingRingtonePlayer.getInstance().playOnce();
                    }

                // 0: 普通通知
                } else if (jPushNotifyBean.getNotifyType() == 0) {
                    LogUtils.log(" JPUSH-普通通知");
                    // Only ordinary notifications reach the JPush default handling.
                    super.onNotifyMessageArrived(context, message);
                }
            }
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        if (!StringUtils.isEmpty(message.notificationExtras)) {
            LogUtils.log(" JPUSH  " + message.notificationExtras);
            JPushNotifyBean jPushNotifyBean = GsonUtils.fromJson(message.notificationExtras, JPushNotifyBean.class);
            if (jPushNotifyBean != null) {
                if (jPushNotifyBean.getNotifyType() == 1) {
                    LogUtils.log(" JPUSH-视频邀约通知    推送 被 点击 ");

                    try {
                        JPushNotifyVideoDataBean jPushNotifyVideoDataBean = GsonUtils.fromJson(jPushNotifyBean.getData(), JPushNotifyVideoDataBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If MainActivity is gone from the stack, the whole app is relaunched. The
                    // foreground check below still runs afterwards.
                    if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                        LogUtils.log(" JPUSH-视频邀约通知  点击  MainActivity  在客栈内");
                    } else {
                        LogUtils.log(" JPUSH-视频邀约通知  点击  MainActivity  不在客栈内");

                        AppUtils.relaunchApp();
                        LogUtils.log(" JPUSH-视频邀约通知  点击  手动重启");
                    }

                    if (AppUtils.isAppForeground()) {
                        LogUtils.log(" JPUSH-视频邀约通知  点击  app 在前台 暂不做处理");
                    } else {
                        LogUtils.log(" JPUSH-视频邀约通知  点击  app 在后台");
                        // From the background with a live activity, the ringtone started on
                        // arrival is paused before JPushMiddleActivity is brought up.
                        if (ActivityUtils.getTopActivity() != null) {
                            LogUtils.log(" JPUSH-视频邀约通知   能getTopAct ，暂停提示音，启动 mainAct ");
                            CallingRingtonePlayer.getInstance().pause();

                            startMainActivity(context);
                        }
                    }

                } else if (jPushNotifyBean.getNotifyType() == 0) {
                    LogUtils.log(" JPUSH-普通通知  点击  推送 被 点击 ");
                    // Follows the same relaunch and launch flow as invites, without touching the
                    // ringtone.
                    if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                        LogUtils.log(" JPUSH-普通通知  点击  MainActivity  在客栈内");
                    } else {
                        LogUtils.log(" JPUSH-普通通知  点击  MainActivity  不在客栈内");

                        AppUtils.relaunchApp();
                        LogUtils.log(" JPUSH-普通通知  点击  手动重启");
                    }

                    if (AppUtils.isAppForeground()) {
                        LogUtils.log(" JPUSH-普通通知  点击  app 在前台 暂不做处理");
                    } else {
                        LogUtils.log(" JPUSH-普通通知  点击  app 在后台");
                        if (ActivityUtils.getTopActivity() != null) {
                            LogUtils.log(" JPUSH-普通通知  点击  能getTopAct ，启动 mainAct");
                            startMainActivity(context);
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds a launcher-style MAIN intent for JPushMiddleActivity. FLAG_ACTIVITY_NEW_TASK is
     * needed because the receiver context is not an activity, and RESET_TASK_IF_NEEDED lets an
     * existing task be brought forward. Any exception is printed and swallowed.
     */
    private void startMainActivity(Context context) {
        try {
            Activity topAct = ActivityUtils.getTopActivity();
            Intent launchIntent = new Intent(topAct, JPushMiddleActivity.class);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogUtils.log(" JPUSH    action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        // The error code is forwarded before logging. 0 means the alias was set, and any other
        // value is only logged here.
        JPushAliasManager.getInstance().onAliasResult(context, jPushMessage.getErrorCode());
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.log(" JPUSH    action - modify alias Success,sequence: " + sequence + "        添加别名成功");
        } else {
            LogUtils.log("" + jPushMessage.getErrorCode());
        }
    }

}
