// Stand-in for JPush's notification message: the notification the
// push service showed, as its receiver is handed it.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The extras the sender attached, as JSON. */
    public String notificationExtras;

    public NotificationMessage(int notificationId, String notificationTitle, String notificationContent, String notificationExtras) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }
}
