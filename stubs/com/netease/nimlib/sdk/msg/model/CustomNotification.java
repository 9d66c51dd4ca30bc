// Stand-in for the NetEase IM SDK (not served by any registry): a custom notification.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
}
