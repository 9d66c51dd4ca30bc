/*
 * Keeps the face list fetched from the server and sends faces to the current chat room. The
 * constructor starts the fetch, and getFaceInfos starts it again while the list is empty; the
 * requesting flag stops two fetches from running at once. sendFace and sendAllFace build one
 * FaceReceiveInfo per user with random picture indexes through receive. send then wraps these in a
 * FaceAttachment and stamps lastSent, which isShowingFace compares with SHOW_MILLIS to block a new
 * send for three seconds.
 */
package com.pelridor.xchat_core.room.face;

import android.os.SystemClock;
import android.util.SparseArray;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IFaceCore: the faces come from the app's server; a sent face goes to the current room as a
 * FaceAttachment whose result pictures are picked here at random.
 */
public class FaceCoreImpl implements IFaceCore {
    /**
     * Second type of the face attachment, sent together with CUSTOM_MSG_FACE as its first type.
     */
    private static final int SECOND_FACE = 91;
    /** How long a sent face shows; another can't be sent meanwhile. */
    private static final long SHOW_MILLIS = 3000;

    /**
     * Copy-on-write, so the lookups can iterate while the HTTP callback clears and refills the
     * list; between clear and addAll, a reader may find it empty.
     */
    private final List<FaceInfo> faceInfos = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    /**
     * Starts at minus SHOW_MILLIS so that isShowingFace is false from the start: with elapsed time
     * t of at least 0, t minus minus 3000 is at least 3000, which is not below SHOW_MILLIS.
     */
    private long lastSent = -SHOW_MILLIS;
    private boolean requesting;

    public FaceCoreImpl() {
        requestFaceInfos();
    }

    /**
     * synchronized makes the check and the set of requesting one step, so two callers cannot both
     * start a fetch.
     */
    private synchronized void requestFaceInfos() {
        if (requesting) {
            return;
        }
        requesting = true;
        HttpClient.getInstance().get(UriProvider.getFaceList(), DefaultParams.create(),
                new HttpClient.ResponseCallback<ServiceResult<List<FaceInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FaceInfo>> result) {
                        // A failed, null or dataless reply keeps the previous list, so faces
                        // already loaded stay usable.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            faceInfos.clear();
                            faceInfos.addAll(result.getData());
                        }
                        // Cleared on both outcomes, so a later getFaceInfos call on an empty list
                        // can try the fetch again.
                        requesting = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        requesting = false;
                    }
                });
    }

    @Override
    public List<FaceInfo> getFaceInfos() {
        if (faceInfos.isEmpty()) {
            requestFaceInfos();
        }
        // Returns a read-only snapshot: callers can neither change the shared list nor see it
        // change under them.
        return Collections.unmodifiableList(new ArrayList<>(faceInfos));
    }

    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == faceId) {
                return faceInfo;
            }
        }
        return null;
    }

    @Override
    public void sendFace(FaceInfo faceInfo) {
        // A null face, or a face still showing, makes the call do nothing, with no callback or
        // error.
        if (faceInfo == null || isShowingFace()) {
            return;
        }
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        List<FaceReceiveInfo> list = new ArrayList<>();
        // With no cached login user, the nick is an empty string rather than null.
        list.add(receive(faceInfo, uid, me == null ? "" : me.getNick()));
        send(uid, list);
    }

    @Override
    public void sendAllFace(FaceInfo faceInfo) {
        if (faceInfo == null || isShowingFace()) {
            return;
        }
        List<FaceReceiveInfo> list = new ArrayList<>();
        // Walks every seat in the mic queue and skips seats with no member or no account; if no
        // user is left, nothing is sent and lastSent is left unchanged.
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < seats.size(); i++) {
            IMChatRoomMember member = seats.valueAt(i).mChatRoomMember;
            if (member != null && member.getAccount() != null) {
                // Long.parseLong throws NumberFormatException for an account that is not numeric.
                list.add(receive(faceInfo, Long.parseLong(member.getAccount()), member.getNick()));
            }
        }
        if (!list.isEmpty()) {
            send(CoreManager.getCore(IAuthCore.class).getCurrentUid(), list);
        }
    }

    private FaceReceiveInfo receive(FaceInfo faceInfo, long uid, String nick) {
        FaceReceiveInfo info = new FaceReceiveInfo();
        info.setUid(uid);
        info.setNick(nick);
        info.setFaceId(faceInfo.getId());
        List<Integer> indexes = new ArrayList<>();
        // Picks max(1, resultCount) random indexes in the range 0 to pics minus 1. For example,
        // resultCount 0 with 6 pics gives one index from 0 to 5, and resultCount 2 gives two
        // indexes that may repeat. With no pics the loop stops at once and the list stays empty,
        // and FaceInfo.getFacePath then answers with the icon.
        int pics = faceInfo.getPics() == null ? 0 : faceInfo.getPics().size();
        for (int i = 0; i < Math.max(1, faceInfo.getResultCount()) && pics > 0; i++) {
            indexes.add(random.nextInt(pics));
        }
        info.setResultIndexes(indexes);
        return info;
    }

    private void send(long uid, List<FaceReceiveInfo> list) {
        FaceAttachment attachment = new FaceAttachment(IMCustomAttachment.CUSTOM_MSG_FACE, SECOND_FACE);
        attachment.setUid(uid);
        attachment.setFaceReceiveInfos(list);
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null) {
            attachment.setExperLevel(me.getExperLevel());
        }
        // Stamped before the message is sent, so the three-second block starts even if sending
        // fails.
        lastSent = SystemClock.elapsedRealtime();
        IMNetEaseManager.get().sendChatRoomMessage(attachment);
    }

    @Override
    public FaceInfo getPlayTogetherFace() {
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.isPlayTogether()) {
                return faceInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isShowingFace() {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed.
        return SystemClock.elapsedRealtime() - lastSent < SHOW_MILLIS;
    }
}
