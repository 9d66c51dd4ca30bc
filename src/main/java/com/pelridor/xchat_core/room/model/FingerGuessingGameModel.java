/*
 * Runs both steps of the finger-guessing game against the server and tells the room about each
 * success. Both requests share params(), which adds the user, the ticket and the current room's
 * owner. On success, each step sends a FingerGuessingGameAttachment to the chat room before
 * passing the raw result to the caller. Failures reach only the caller, so the room hears nothing
 * of them. pk takes the recordId of a game that start began.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.FingerGuessingGameAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.PkFingerGuessingGameInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/**
 * The finger-guessing game of a room: one user stakes a gift and shows a hand (1 rock,
 * 2 scissors, 3 paper); another takes the game up with his own hand and the server says who won.
 * The room hears each as a FingerGuessingGameAttachment (second 1 started, 2 taken up).
 */
public class FingerGuessingGameModel extends BaseMvpModel {
    /**
     * Second types of the attachment, one for a new game and one for a game taken up; the first
     * type is always CUSTOM_MSG_FINGER_GUESSING.
     */
    private static final int SECOND_START = 1;
    private static final int SECOND_PK = 2;

    private static Map<String, String> params() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        // With no current room, roomUid is left out rather than sent empty, and the request still
        // goes out.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // roomUid is the room owner's uid, not the room id.
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
        }
        return params;
    }

    /** Starts a game in the current room; answers the game (a FingerGuessingGameAttachment). */
    @SuppressWarnings("unchecked")
    public void startFingerGuessingGame(int choose, int giftId, int giftNum, final HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("choose", String.valueOf(choose));
        params.put("giftId", String.valueOf(giftId));
        params.put("giftNum", String.valueOf(giftNum));
        postRequest(UriProvider.startFingerGuessingGame(), params,
                new HttpClient.ResponseCallback<ServiceResult<FingerGuessingGameAttachment>>() {
                    @Override
                    public void onResponse(ServiceResult<FingerGuessingGameAttachment> result) {
                        // The server's game data is reused as the attachment itself, so its first
                        // and second types are overwritten here before sending.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            FingerGuessingGameAttachment game = result.getData();
                            game.setFirst(IMCustomAttachment.CUSTOM_MSG_FINGER_GUESSING);
                            game.setSecond(SECOND_START);
                            // The room message goes out before the caller hears of the result.
                            IMNetEaseManager.get().sendChatRoomMessage(game);
                        }
                        // The caller gets the result even when it failed or is null, so it must
                        // check isSuccess itself; a null callback only skips this step.
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Transport errors skip the room message and go to the caller only.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /** Takes up game recordId with a hand; answers a PkFingerGuessingGameInfo. */
    @SuppressWarnings("unchecked")
    public void pkFingerGuessingGame(final long recordId, int choose, final HttpClient.ResponseCallback callback) {
        Map<String, String> params = params();
        params.put("recordId", String.valueOf(recordId));
        params.put("choose", String.valueOf(choose));
        postRequest(UriProvider.pkFingerGuessingGame(), params,
                new HttpClient.ResponseCallback<ServiceResult<PkFingerGuessingGameInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<PkFingerGuessingGameInfo> result) {
                        // Unlike start, the attachment here is built fresh from the PK reply,
                        // copying the nick, avatar, opponent nick and gift fields; recordId comes
                        // from the argument, because the reply is not read for it.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            PkFingerGuessingGameInfo info = result.getData();
                            FingerGuessingGameAttachment game = new FingerGuessingGameAttachment(
                                    IMCustomAttachment.CUSTOM_MSG_FINGER_GUESSING, SECOND_PK);
                            game.setRecordId(recordId);
                            game.setNick(info.getNick());
                            game.setAvatar(info.getAvatar());
                            game.setOpponentNick(info.getOpponentNick());
                            game.setGiftName(info.getGiftName());
                            game.setGiftUrl(info.getGiftUrl());
                            game.setGiftNum(info.getGiftNum());
                            IMNetEaseManager.get().sendChatRoomMessage(game);
                        }
                        // As in start, the result is passed on whether or not it succeeded, after
                        // any room message has gone out.
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only the caller hears of a transport error; no room message is sent.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }
}
