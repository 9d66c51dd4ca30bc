/*
 * Builds the action items shown for a room member or a chat line's sender, and sends report
 * requests to the server. Every report path ends in the private report(type, targetUid, reason).
 * That method reads the logged-in user and the current room from shared singletons, posts a form
 * and answers with a toast. The menu items only wrap these calls, or calls on AvRoomModel and
 * RtcEngineManager, inside click actions, so nothing runs until a user taps. Server actions share
 * toastCallback for their toasts, and account strings become uids through toLong.
 */
package com.talvevex.myyw.room.avroom.other;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelridor.erban.libcommon.listener.CallBack;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.room.widget.dialog.GiftRecordDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room's member menu items (report, mute, forbid text, managers, kick out, ...) and the
 * report request itself. Report types: 1 a user, 2 the current room. Reasons: 1 politics,
 * 2 pornography, 3 advertising, 4 personal attack, 7 the room's name, 0 other.
 */
public class RoomReportHelper {

    /**
     * Parallel to REASONS: the dialog row at index which sends REASONS[which], so both arrays must
     * keep the same length and order. Other (0) and room name (7) are not offered in this list.
     */
    private static final String[] REASON_NAMES = {"政治敏感", "色情低俗", "广告骚扰", "人身攻击"};
    private static final int[] REASONS = {1, 2, 3, 4};

    /** Reports the current room (type 2) or its owner, for the given reason. */
    public static void report(Context context, int type, int reason) {
        // Read from the shared room state at call time. A null room means the user is not in one,
        // so nothing is sent and a toast explains why.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            ToastMessageUtils.showToast("不在房间内");
            return;
        }
        // The target is the room owner's uid, so a type 2 report carries the owner's uid as
        // reportUid and again as roomUid.
        report(type, roomInfo.getUid(), reason);
    }

    private static void report(int type, long targetUid, int reason) {
        // The reporter's uid and ticket are read from the auth core on each request rather than
        // cached.
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("reportType", String.valueOf(type));
        params.put("reportUid", String.valueOf(targetUid));
        params.put("reason", String.valueOf(reason));
        // roomUid is optional: it is added only while a room is current, so a report made from a
        // user page outside any room is sent without it.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            params.put("roomUid", String.valueOf(roomInfo.getUid()));
        }
        // Posted asynchronously: this method returns before any answer arrives, and the outcome
        // reaches the user only as a toast, with nothing passed back to the caller.
        HttpClient.getInstance().post(UriProvider.getRoomReport(), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        // A null response and an unsuccessful one both count as failure. The
                        // server's error message is shown when a response exists, and a generic
                        // failure text when it is null.
                        if (response != null && response.isSuccess()) {
                            ToastMessageUtils.showToast("举报成功，我们会尽快处理");
                        } else {
                            ToastMessageUtils.showToast(response == null ? "举报失败" : response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any exception passed here ends in the same retry-later toast, and the
                        // exception itself is not shown.
                        ToastMessageUtils.showToast("网络异常，请稍后重试");
                    }
                });
    }

    /** Asks for a reason, then reports the user (type 1). */
    /** Reports a user, for a reason picked from a list. */
    public static void reportUser(Context context, long targetUid) {
        // The reason picked in the dialog is reported with type 1, a user.
        showReportReasons(context, targetUid);
    }

    private static void showReportReasons(Context context, final long targetUid) {
        // Without a context no dialog can be built, so the call does nothing.
        if (context == null) {
            return;
        }
        // Tapping row which reports targetUid as a user (type 1) with REASONS[which]; for example
        // the third row sends reason 3. Cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("举报")
                .setItems(REASON_NAMES, (dialog, which) -> report(1, targetUid, REASONS[which]))
                .setNegativeButton("取消", null)
                .show();
    }

    public static ButtonItem createReportItem(final Context context, final IMChatRoomMember member, Fragment host) {
        // The member's account is parsed to a uid when the item is tapped, not when it is built; a
        // non-numeric account reports uid 0.
        return new ButtonItem("举报", () -> showReportReasons(context, toLong(member.getAccount())));
    }

    public static ButtonItem createCloseMicItem(int position, ButtonItem.ClickAction action) {
        // Only the label comes from here; the action passed in by the caller does the work.
        return new ButtonItem("禁麦", action);
    }

    public static ButtonItem createOpenMicItem(int position, ButtonItem.ClickAction action) {
        return new ButtonItem("解除禁麦", action);
    }

    /** Silences (or lets speak again) this member's voice for the user alone. */
    public static ButtonItem createMuteItem(final String account) {
        // A null or non-numeric account gives uid 0.
        final long uid = toLong(account);
        // The mute state is read once, when the item is built, so the label and the toggle
        // direction reflect that moment; a fresh item must be built to see later changes.
        final boolean muted = RtcEngineManager.get().isRemoteUserMuted(uid);
        return new ButtonItem(muted ? "取消屏蔽声音" : "屏蔽声音",
                () -> RtcEngineManager.get().muteRemoteUser(uid, !muted));
    }

    /** Forbids the member to send text in the room (owner and managers). */
    public static ButtonItem createDisableTextItem(Context context, final String account, final String nick) {
        // Only forbidding (true) is offered here, and the success toast names the member by nick.
        return new ButtonItem("禁言", () -> new AvRoomModel().muteMemberText(account, true,
                toastCallback("已禁止" + nick + "发言")));
    }

    /** The gifts this member sent or received in the room so far. */
    public static ButtonItem createRecordItem(final Context context, final String account) {
        return new ButtonItem("送礼记录", () -> {
            // The dialog is shown first, then handed IMNetEaseManager's current message list and
            // this member's uid.
            GiftRecordDialog dialog = new GiftRecordDialog(context);
            dialog.setAccount(toLong(account));
            dialog.show();
            dialog.setData(IMNetEaseManager.get().messages);
        });
    }

    /** Reports the current room, reason other. */
    public static ButtonItem createAccusationItem() {
        // Passes a null context to the public report, which needs only the room state. It
        // therefore reports the room owner as type 2 with reason 0.
        return new ButtonItem("举报房间", () -> report(null, 2, 0));
    }

    public static ButtonItem createManagerItem(Context context, final String account, final String nick, final boolean mark) {
        // mark true makes the member a manager and false removes the role; the label and the
        // success toast both follow mark.
        return new ButtonItem(mark ? "设为管理员" : "取消管理员", () -> new AvRoomModel().markManager(account, mark,
                toastCallback(mark ? nick + "已成为管理员" : nick + "已不是管理员")));
    }

    public static ButtonItem createKickOutItem(final Context context, final String account, final String nick) {
        // Asks for confirmation first: only the positive button sends the kick, and a null context
        // makes the tap do nothing.
        return new ButtonItem("踢出房间", () -> {
            if (context == null) {
                return;
            }
            new AlertDialog.Builder(context)
                    .setMessage("是否将" + nick + "踢出房间？")
                    .setPositiveButton("确定", (dialog, which) -> new AvRoomModel().kickMember(account,
                            toastCallback("已将" + nick + "踢出房间")))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    /**
     * The menu of a chat line's sender: report, and for the owner and the managers forbid text and
     * kick out. Null for the user's own lines.
     */
    public static List<ButtonItem> buildReportItems(Context context, String account, String nick, String avatar) {
        long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // No menu for an empty account or for the user's own lines. The account is compared with
        // the current uid written as a decimal string.
        if (TextUtils.isEmpty(account) || String.valueOf(myUid).equals(account)) {
            return null;
        }
        final long uid = toLong(account);
        List<ButtonItem> items = new ArrayList<>();
        // Report is offered for every other sender, whatever the user's role.
        items.add(new ButtonItem("举报", () -> showReportReasons(context, uid)));
        boolean isOwner = AvRoomDataManager.get().isRoomOwner();
        boolean isAdmin = AvRoomDataManager.get().isRoomAdmin();
        // Owner and managers may forbid text and kick, but never against the room owner. For
        // example, a manager viewing the owner's line gets only the report item.
        if ((isOwner || isAdmin) && !AvRoomDataManager.get().isRoomOwner(account)) {
            items.add(createDisableTextItem(context, account, nick));
            items.add(createKickOutItem(context, account, nick));
        }
        return items;
    }

    /**
     * On success it shows the given text. On failure it shows the server's error, or a generic
     * failure text when that error is empty.
     */
    private static CallBack<String> toastCallback(final String success) {
        return new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastMessageUtils.showToast(success);
            }

            @Override
            public void onFail(int code, String error) {
                ToastMessageUtils.showToast(TextUtils.isEmpty(error) ? "操作失败" : error);
            }
        };
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric input, and each
     * of these becomes 0 instead of an exception.
     */
    private static long toLong(String account) {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A user page's menu row that runs the callback. */
    public static com.pelridor.erban.libcommon.menu.MenuItem createItem(String title, final Callback callback) {
        // The method reference is bound at once, so callback must be non-null when the item is
        // built; each tap then runs callback.onAction.
        return new com.pelridor.erban.libcommon.menu.MenuItem(title, callback::onAction);
    }

    /** A user page's report row: asks for a reason, then reports targetUid (type 1 a user). */
    public static com.pelridor.erban.libcommon.menu.MenuItem createReportItem(final Context context, String title, final int type,
                                                                           final long targetUid, String avatar, String photoIds) {
        // The tap opens the same reason dialog, which reports targetUid with type 1.
        return new com.pelridor.erban.libcommon.menu.MenuItem(title, () -> showReportReasons(context, targetUid));
    }

    /**
     * The single action run when a user page's menu row built by createItem is tapped.
     */
    public interface Callback {
        void onAction();
    }
}
