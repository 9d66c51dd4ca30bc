/*
 * Turns taps and requests from the party room screen into room-socket calls or HTTP requests, and
 * feeds the answers back to the attached IHomePartyView. Every socket action first reads the
 * current room id from AvRoomDataManager and does nothing when no room is open. Its reply then
 * passes through SocketCallback, which splits a socket report into success or failure, and most
 * actions ask the view to refresh on success. HTTP requests are built by roomParams from the
 * current user and room, and they reach the view only while getMvpView is non-null, so a detached
 * screen gets nothing. A seat tap and an avatar tap hand over to each other when the seat's state
 * is not their case, and each blind-date stage posts one action through blindDate.
 */
package com.pelridor.xchat_core.room.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.pelridor.xchat_core.room.bean.RoomBlindDateStatus;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.redpacket.RedPacketModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The party / blind-date room content: seat operations, chat text, the mic queue and the room's
 * side data (contribution, public micro info, red packets, small games) and the blind-date stages.
 * Seat and text operations go through the room socket (every member then gets the room's events);
 * the rest through the app's server.
 */
public class HomePartyPresenter extends BaseMvpPresenter<IHomePartyView> {
    /**
     * Code of a text refused until the user has verified his identity.
     */
    private static final int CODE_NEED_VERIFY = 1403;

    /**
     * The only path to the red packet list; a single instance lives as long as this presenter.
     */
    private final RedPacketModel redPacketModel = new RedPacketModel();

    private long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    private String roomId() {
        // Null means no room is open, and every socket action treats that as "send nothing". The
        // id is made a string because the socket calls take it as text.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? null : String.valueOf(roomInfo.getRoomId());
    }

    /**
     * A fresh map is built for each request, so adding extra keys such as joinUsers or loverUid
     * never leaks into later requests. When no room is open, roomId and roomUid are left out and
     * the request carries only uid and ticket.
     */
    private Map<String, String> roomParams() {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", String.valueOf(currentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            params.put("roomId", String.valueOf(roomInfo.getRoomId()));
            params.put("roomUid", String.valueOf(roomInfo.getUid()));
        }
        return params;
    }

    /**
     * Socket replies: errno 0 is success, else errmsg is the reason.
     */
    private abstract static class SocketCallback {
        /**
         * Called for errno 0 and also when the report or its data is null, so a reply without data
         * counts as success.
         */
        abstract void onOk();

        /**
         * Failures are ignored by default; subclasses override this to show a toast or dialog.
         */
        void onFailed(int code, String error) {
        }

        IMProCallBack toCallBack() {
            return new IMProCallBack() {
                @Override
                public void onSuccessPro(IMReportBean imReportBean) {
                    // The socket can report a refusal inside a successful delivery, so errno is
                    // checked here. For example, errno 1403 with an errmsg goes to onFailed(1403,
                    // errmsg) rather than onOk.
                    if (imReportBean != null && imReportBean.getReportData() != null
                            && imReportBean.getReportData().errno != 0) {
                        onFailed(imReportBean.getReportData().errno, imReportBean.getReportData().errmsg);
                    } else {
                        onOk();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    // Transport errors join the same onFailed path, so callers handle server
                    // refusals and delivery failures in one place.
                    onFailed(code, error);
                }
            };
        }
    }

    /**
     * Shared reply for seat and queue actions. On success it redraws through notifyRefresh if a
     * view is still attached. On failure it toasts the server's message, and stays silent when
     * that message is empty.
     */
    private IMProCallBack refreshAfter() {
        return new SocketCallback() {
            @Override
            void onOk() {
                if (getMvpView() != null) {
                    getMvpView().notifyRefresh();
                }
            }

            @Override
            void onFailed(int code, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastMessageUtils.show(error);
                }
            }
        }.toCallBack();
    }

    // ---------- seats ----------

    /**
     * Sits uid on the seat at position (-1 is the owner's).
     */
    public void upMicroPhone(int position, String uid, boolean force) {
        String roomId = roomId();
        if (roomId == null || TextUtils.isEmpty(uid)) {
            return;
        }
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // Without force, a plain member on a locked seat is stopped here silently, with no toast;
        // the owner and admins pass even when the seat is locked.
        if (!force && queueInfo != null && queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicLock()
                && !AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
            return;
        }
        // The uid must be numeric text, because parseLong throws on anything else; an empty uid
        // was already stopped above.
        ReUsedSocketManager.get().updateQueue(roomId, position, Long.parseLong(uid), refreshAfter());
    }

    public void downMicroPhone(long uid) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        // Takes uid off whatever seat he holds in the current room; the seat is found by the
        // socket side, not by position.
        ReUsedSocketManager.get().pollQueue(roomId, uid, refreshAfter());
    }

    /**
     * The owner invites uid onto the seat at position.
     */
    public void inviteMicroPhone(long uid, int position) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        ReUsedSocketManager.get().inviteMicroPhone(roomId, uid, position, refreshAfter());
    }

    public void lockMicroPhone(int position, long micUid) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        // Lock and unlock share one socket call and differ only in this flag.
        ReUsedSocketManager.get().lockMicroPhone(roomId, position, true, refreshAfter());
    }

    public void unLockMicroPhone(int position) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        ReUsedSocketManager.get().lockMicroPhone(roomId, position, false, refreshAfter());
    }

    /**
     * Forbids speaking on the seat at position.
     */
    public void closeMicroPhone(int position) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        // Forbidding and allowing speech share one socket call, with the flag true here and false
        // in openMicroPhone.
        ReUsedSocketManager.get().muteMicroPhone(roomId, position, true, refreshAfter());
    }

    public void openMicroPhone(int position) {
        String roomId = roomId();
        if (roomId == null) {
            return;
        }
        ReUsedSocketManager.get().muteMicroPhone(roomId, position, false, refreshAfter());
    }

    /**
     * Tap on a seated member's avatar: self gets his own card, owner/admin the member menu, others
     * the gift dialog for that member.
     */
    public void avatarClick(int position) {
        IHomePartyView view = getMvpView();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (view == null || roomInfo == null) {
            return;
        }
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // An empty seat is handled as a seat tap. This cannot loop, because
        // microPhonePositionClick only calls back here when a member is seated.
        if (queueInfo == null || queueInfo.mChatRoomMember == null) {
            microPhonePositionClick(position);
            return;
        }
        IMChatRoomMember member = queueInfo.mChatRoomMember;
        String myAccount = String.valueOf(currentUid());
        // Accounts are text, so the current uid is turned into a string before comparing.
        if (myAccount.equals(member.getAccount())) {
            view.showOwnerSelfInfo(member);
            return;
        }
        boolean isOwner = AvRoomDataManager.get().isRoomOwner();
        boolean isAdmin = AvRoomDataManager.get().isRoomAdmin();
        if (!isOwner && !isAdmin) {
            view.showGiftDialog(member);
            return;
        }
        // The view supplies every possible entry keyed by slot. A null map means no menu is shown;
        // missing slots are simply skipped by add.
        SparseArray<ButtonItem> items = view.getAvatarButtonItemList(position, member, roomInfo);
        if (items == null) {
            return;
        }
        boolean memberIsOwner = AvRoomDataManager.get().isRoomOwner(member.getAccount());
        boolean memberIsAdmin = AvRoomDataManager.get().isRoomAdmin(member.getAccount());
        List<ButtonItem> buttonItems = new ArrayList<>();
        // The gift entry is always first. It re-reads the view at click time because the dialog
        // can outlive the view.
        buttonItems.add(new ButtonItem("送礼物", () -> {
            if (getMvpView() != null) {
                getMvpView().showGiftDialog(member);
            }
        }));
        // Position -1 is the owner's seat, which gets no entries for taking off the seat, mic or
        // lock.
        if (position != -1) {
            buttonItems.add(new ButtonItem("抱TA下麦", () -> downMicroPhone(Long.parseLong(member.getAccount()))));
            RoomMicInfo micInfo = queueInfo.mRoomMicInfo;
            // The menu offers the opposite of the seat's current state: slot 6 (open mic) when the
            // seat is muted, otherwise slot 1 (close mic).
            add(buttonItems, items, micInfo != null && micInfo.isMicMute() ? 6 : 1);
            boolean locked = micInfo != null && micInfo.isMicLock();
            // The lock state is captured when the menu is built, so a click toggles from that
            // state even if the seat changed while the menu was open.
            buttonItems.add(new ButtonItem(locked ? "解锁麦位" : "锁麦", () -> {
                if (locked) {
                    unLockMicroPhone(position);
                } else {
                    lockMicroPhone(position, Long.parseLong(member.getAccount()));
                }
            }));
        }
        add(buttonItems, items, 2);
        // Forbid-text and kick (slots 3 and 9) are never offered against the owner, and an admin
        // gets them only against non-admins. For example, an admin tapping another admin has
        // isOwner false and memberIsAdmin true, so both are skipped.
        if (!memberIsOwner && (isOwner || !memberIsAdmin)) {
            add(buttonItems, items, 3);
            add(buttonItems, items, 9);
        }
        if (isOwner && !memberIsOwner) {
            // Only the owner may change managers: the menu shows slot 8 (remove) for a current
            // admin and slot 7 (set) for anyone else.
            add(buttonItems, items, memberIsAdmin ? 8 : 7);
        }
        // The remaining entries follow in a fixed order, with slot 0 always placed last.
        add(buttonItems, items, 4);
        add(buttonItems, items, 10);
        add(buttonItems, items, 11);
        add(buttonItems, items, 0);
        view.showMicAvatarClickDialog(buttonItems);
    }

    /**
     * Copies an entry only when the view supplied one, so the view can hide any entry by leaving
     * its slot empty.
     */
    private static void add(List<ButtonItem> to, SparseArray<ButtonItem> items, int slot) {
        ButtonItem item = items.get(slot);
        if (item != null) {
            to.add(item);
        }
    }

    /**
     * Tap on a seat: a seated member is handled as an avatar tap; an empty seat gives the owner/admin
     * the seat menu and takes the seat for anybody else (unless it is locked).
     */
    public void microPhonePositionClick(int position) {
        IHomePartyView view = getMvpView();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (view == null || roomInfo == null) {
            return;
        }
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // A position the data manager does not know is ignored.
        if (queueInfo == null) {
            return;
        }
        if (queueInfo.mChatRoomMember != null) {
            avatarClick(position);
            return;
        }
        RoomMicInfo micInfo = queueInfo.mRoomMicInfo;
        if (micInfo == null) {
            // A seat without mic info gets a new RoomMicInfo for that position, so the dialog and
            // the lock check below always receive an object.
            micInfo = new RoomMicInfo(position);
        }
        long myUid = currentUid();
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            // Whether the tapper is already seated is passed to the owner dialog.
            boolean onMic = AvRoomDataManager.get().isOnMic(myUid);
            view.showOwnerClickDialog(micInfo, position, myUid, onMic);
        } else if (micInfo.isMicLock()) {
            ToastMessageUtils.show("该麦位已被锁定");
        } else if (position != -1) {
            upMicroPhone(position, String.valueOf(myUid), false);
        }
    }

    // ---------- chat and mic queue ----------

    /**
     * Sends a room text; an empty one is not sent.
     */
    public void sendTextMsg(String text) {
        String roomId = roomId();
        // Whitespace-only text is dropped, but the text is sent untrimmed.
        if (roomId == null || text == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        ReUsedSocketManager.get().sendTextMsg(roomId, text, new SocketCallback() {
            @Override
            void onOk() {
            }

            @Override
            void onFailed(int code, String error) {
                // Code 1403 opens the verification dialog with the server's message instead of a
                // toast. If the view is detached, the call falls through to a toast, provided the
                // message is non-empty.
                if (getMvpView() != null && code == CODE_NEED_VERIFY) {
                    getMvpView().showVerifiedDialog(code, error);
                } else if (!TextUtils.isEmpty(error)) {
                    ToastMessageUtils.show(error);
                }
            }
        }.toCallBack());
    }

    public void addMicInList() {
        String roomId = roomId();
        if (roomId != null) {
            // Adds the current user, not a chosen member, to the room's waiting queue;
            // removeMicInList below undoes it the same way.
            ReUsedSocketManager.get().addMicInList(roomId, currentUid(), refreshAfter());
        }
    }

    public void removeMicInList() {
        String roomId = roomId();
        if (roomId != null) {
            ReUsedSocketManager.get().removeMicInList(roomId, currentUid(), refreshAfter());
        }
    }

    /**
     * Moves a waiting member (value is his uid) to the front of the queue of the given room.
     */
    public void updataQueueExBySdk(int position, String roomId, long value) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The add is sent only after the remove succeeds. A failed remove leaves the queue as it
        // was and stays silent, because this callback keeps the empty default onFailed.
        ReUsedSocketManager.get().removeMicInList(roomId, value, new SocketCallback() {
            @Override
            void onOk() {
                ReUsedSocketManager.get().addMicInList(roomId, value, refreshAfter());
            }
        }.toCallBack());
    }

    // ---------- room side data ----------

    public void getRoomctrbTopThree() {
        HttpClient.getInstance().getRequest(UriProvider.getRoomContributionTopThree(), roomParams(),
                new HttpClient.ResponseCallback<ServiceResult<Map<String, String>>>() {
                    @Override
                    public void onResponse(ServiceResult<Map<String, String>> result) {
                        // Only a successful result reaches the view, and the data may be null.
                        // Errors are ignored, so a failure leaves the old display.
                        if (result != null && result.isSuccess() && getMvpView() != null) {
                            getMvpView().getRoomctrbTopThreeSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * The owner's seat shows whether he is in the room; it is redrawn from the room's members.
     */
    public void getRoomOwnerOnlineStatus() {
        // Nothing is fetched here; the view redraws the owner's seat from what it already holds.
        if (getMvpView() != null) {
            getMvpView().updateRoomOwnerOnlineStatus();
        }
    }

    public void getRoomPublicInfo() {
        HttpClient.getInstance().getRequest(UriProvider.getRoomPublicInfo(), roomParams(),
                new HttpClient.ResponseCallback<ServiceResult<PublicMicroInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<PublicMicroInfo> result) {
                        if (result != null && result.isSuccess() && result.getData() != null && getMvpView() != null) {
                            getMvpView().updateRoomPublicInfo(result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * Friend applications arrive through the room socket into AvRoomDataManager; show any waiting.
     */
    public void getFriendApplyInfos() {
        // The dialog is raised only when at least one application is waiting, by notifying
        // registered IAVRoomCoreClient clients by method name.
        if (AvRoomDataManager.get().getFriendApplySize() > 0) {
            CoreManager.notifyClients(com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient.class, "onShowFriendApplyDialog");
        }
    }

    public void getRedPacketList() {
        // With no room open, no request is made and the view hears nothing.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        redPacketModel.getRoomRedPacketList(new HttpClient.ResponseCallback<ServiceResult<List<RedPacketListBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<RedPacketListBean>> result) {
                if (getMvpView() == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    List<RedPacketListBean> list = result.getData();
                    // Null data becomes an empty list, so the view never receives null on success.
                    getMvpView().onGetRedPacketListSuccess(list == null ? new ArrayList<>() : list);
                } else {
                    // A null result reports an empty message, while a failed one passes on the
                    // server's error text.
                    getMvpView().onGetRedPacketListFail(result == null ? "" : result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onGetRedPacketListFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the room's small game (the first the server lists).
     */
    public void getSmallgameList() {
        HttpClient.getInstance().getRequest(UriProvider.getSmallGameList(), roomParams(),
                new HttpClient.ResponseCallback<ServiceResult<List<Map<String, Object>>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<Map<String, Object>>> result) {
                        if (result == null || !result.isSuccess() || result.getData() == null
                                || result.getData().isEmpty() || getMvpView() == null) {
                            return;
                        }
                        // Only the first listed game is opened. An entry without a url does
                        // nothing, and any url value is turned to text.
                        Object url = result.getData().get(0).get("url");
                        if (url != null) {
                            getMvpView().h5Game(String.valueOf(url));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    // ---------- blind date ----------

    private interface StageDone {
        /**
         * The view method to run after a stage succeeds; it is given the view that was checked to
         * be attached.
         */
        void done(IHomePartyView view);
    }

    private void blindDate(String action, Map<String, String> params, final StageDone done) {
        // With no room open, nothing is sent and no toast is shown.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        HttpClient.getInstance().postRequest(UriProvider.getBlindDate(action), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> result) {
                        // Failures toast even when the view is detached: the server's message, or
                        // the network error text when the result is null.
                        if (result == null || !result.isSuccess()) {
                            ToastMessageUtils.show(
                                    result == null ? "网络异常" : result.getErrorMessage());
                            return;
                        }
                        if (getMvpView() != null && done != null) {
                            done.done(getMvpView());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastMessageUtils.show("网络异常");
                    }
                });
    }

    /**
     * @param joinUsers "uid-seat" pairs of the seated members, comma separated
     */
    public void blindDateStart(String joinUsers) {
        // For example, joinUsers "1001-0,1002-1" names two seated members on seats 0 and 1.
        Map<String, String> params = roomParams();
        params.put("joinUsers", joinUsers);
        blindDate("start", params, IHomePartyView::blindDateStart);
    }

    public void blindDateHeartChoose() {
        blindDate("heart", roomParams(), IHomePartyView::blindDateHeartChoose);
    }

    /**
     * The current user picks the member he likes.
     */
    public void blindDateUserHeartChoose(String loverUid) {
        Map<String, String> params = roomParams();
        params.put("loverUid", loverUid);
        blindDate("choose", params, IHomePartyView::blindDateUserHeartChoose);
    }

    public void blindDateAnnounceResults() {
        blindDate("announce", roomParams(), IHomePartyView::blindDateAnnounceResults);
    }

    public void blindDateConfession() {
        blindDate("confession", roomParams(), IHomePartyView::blindDateConfession);
    }

    public void blindDateFinish() {
        blindDate("finish", roomParams(), IHomePartyView::blindDateFinish);
    }

    public void blindDateRemoveCharm(String account) {
        Map<String, String> params = roomParams();
        params.put("targetUid", account);
        // Removing a member's charm has no stage view method of its own, so success only redraws
        // the room.
        blindDate("removeCharm", params, view -> view.notifyRefresh());
    }

    public void blindDateGetStatus() {
        // The status is read with a GET and passed on as a parsed RoomBlindDateStatus, so it does
        // not go through blindDate. Errors are ignored.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        HttpClient.getInstance().getRequest(UriProvider.getBlindDate("status"), roomParams(),
                new HttpClient.ResponseCallback<ServiceResult<RoomBlindDateStatus>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomBlindDateStatus> result) {
                        if (result != null && result.isSuccess() && result.getData() != null && getMvpView() != null) {
                            getMvpView().blindDateGetStatus(result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
