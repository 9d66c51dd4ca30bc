/*
 * Presenter for the video room that runs the enter-room flow and hands each outcome to an
 * IVideoRoomView. It loads room info from the server; entering may first leave the room the user
 * is already in, then joins the IM room through ReUsedSocketManager. After the IM join, the room
 * owner fetches an RTC token and starts RtcEngineManager, while other users get a view callback
 * based on who holds mic position 9. State is shared through the AvRoomDataManager singleton,
 * mainly mCurrentRoomInfo. Every view call is guarded by a null check, because the view may detach
 * before an async callback arrives.
 */
package com.pelridor.xchat_core.room.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.OnLoginCompletionListener;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.room.view.IVideoRoomView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.pelridor.xchat_framework.util.util.JsonObject;

import java.util.List;

public class VideoRoomPresenter extends BasePresenter<IVideoRoomView> {

    /**
     * One model instance, created in the constructor, carries every network call this presenter
     * makes.
     */
    private final AvRoomModel mAvRoomModel;

    public VideoRoomPresenter() {
        mAvRoomModel = new AvRoomModel();
    }

    public void requestRoomInfoFromService(String roomId) {
        // An empty or null roomId returns with no view callback at all, so the view gets neither
        // success nor failure.
        if(TextUtils.isEmpty(roomId)) {
            return;
        }
        mAvRoomModel.getRoomInfo(roomId, "1", new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> json) {
                if (json != null && json.isSuccess()) {
                    if (getMvpView() != null) {
                        RoomInfo roomInfo = json.getData();
                        // A successful response whose room is null or has roomId 0 is treated as a
                        // closed room and shows the finish view instead of the room.
                        if (roomInfo != null && roomInfo.getRoomId() != 0) {
                            getMvpView().requestRoomInfoSuccessView(json.getData());
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showFinishRoomView();
                            }
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        // A null response reaches the view as a null error message.
                        getMvpView().requestRoomInfoFailView(json != null ? json.getErrorMessage() : null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView(e.getMessage());
                }
            }
        });
    }

    /**
     * 进入房间
     *
     * @param roomInfo roomInfo
     */
    public void enterRoom(final RoomInfo roomInfo, final String roomPwd) {
        // A null roomInfo ends the flow right away with the finish view.
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().showFinishRoomView();
            }
            return;
        }
        LogUtil.d("room_log ---> IM", "enterRoom");
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A non-null current room means the user is already in a room, which must be left before
        // entering the new one.
        if (mCurrentRoomInfo != null) {
            // 当前已经在房间里面了
            // 检测是否是同一个房间
            if (mCurrentRoomInfo.getUid() == roomInfo.getUid()) {
                // 重复进入同一个房间 return
                return;
            }
            // The new room is entered only after the old one is left successfully. If leaving
            // fails, the finish view is shown and enterRoomAction never runs.
            mAvRoomModel.exitRoom(new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.d("room_log ---> IM", "enterRoom ---> exitRoom ---> onSuccess");
                    if (getMvpView() != null) {
                        getMvpView().exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                        // setRoomTypeFlag is called together with the exit callback, before
                        // enterRoomAction starts the new join.
                        getMvpView().setRoomTypeFlag();
                    }
                    enterRoomAction(roomInfo, roomPwd);
                }

                @Override
                public void onFail(int code, String error) {
                    LogUtil.d("room_log ---> IM", "enterRoom ---> exitRoom ---> onFail");
                    if (getMvpView() != null) {
                        getMvpView().showFinishRoomView();
                    }
                }
            });
        } else {
            enterRoomAction(roomInfo, roomPwd);
        }
    }

    /**
     * 进入房间的具体动作：
     * 1、IM 开始进行房间连接
     * 2、等待IM房间连接成功的回调：
     * 3、成功后：房主获取RA的token
     * 4、失败后：走房间的异常逻辑
     *
     * @param roomInfo roomInfo
     */
    private void enterRoomAction(final RoomInfo roomInfo, final String roomPwd) {

        LogUtil.d("room_log ---> IM", "enterRoomAction ---> enterRoom");
        // The IM join comes first. Its success decides whether the RTC engine starts, and its
        // error goes through the code-based error mapping.
        ReUsedSocketManager.get().enterRoom(roomInfo, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                // Only the room owner starts the RTC engine from here; other users only get a
                // userInvite or existsUserBy0Mic callback.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    // 自己是房主，直接进入房间，获取token
                    initRtcEngine(roomInfo);
                } else {
                    //判断是否为0麦的用户
                    IMChatRoomMember chatRoomMember = null;
                    try {
                        // Any exception in the lookup or in the log call, such as a null queue
                        // entry or a null member, is swallowed and leaves chatRoomMember null.
                        chatRoomMember = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(Integer.valueOf("9")).mChatRoomMember;
                        Log.i("哈哈哈哈哈", "onSuccessPro: " + chatRoomMember.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty mic position 9 is handled the same as the current user holding it:
                    // the view gets userInvite.
                    if (chatRoomMember == null) {
                        if (getMvpView() != null) {
                            getMvpView().userInvite();
                        }
                        return;
                    }

                    String account = chatRoomMember.getAccount();
                    // The uid is turned into a string by concatenation, so it is never empty. For
                    // example, uid 12345 becomes "12345", and an account "12345" counts as a
                    // match.
                    String uid = CoreManager.getCore(IAuthCore.class).getCurrentUid() + "";
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(uid) && account.equals(uid)) {
                        if (getMvpView() != null) {
                            getMvpView().userInvite();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().existsUserBy0Mic();
                        }

                    }

                }
            }

            @Override
            public void onError(int code, String error) {
                // The numeric IM error code is wrapped as the Throwable's message so the switch in
                // dealEnterRoomError can route it. For example, code 13003 becomes "13003" and
                // leads to showBlackEnterRoomView.
                dealEnterRoomError(new Throwable(code + ""));
            }
        });

    }

    /**
     * 初始化房频相关（RA）
     * 1、获取RA的token
     * 2、信息准备：房间、个人
     * 3、RA房间的进入
     *
     * @param roomInfo
     */
    public void initRtcEngine(final RoomInfo roomInfo) {
        LogUtil.d("room_log ---> IM", "initRtcEngine");
        // The uid is captured before the async token request and is passed to startRtcEngine once
        // the token arrives.
        final long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        mAvRoomModel.getAgoraToken(roomInfo.getChannelId(), new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                // A missing body or a null "data" field is reported through the "414" branch.
                if (json == null || json.isNull("data")) {
                    dealEnterRoomError(new Throwable("414"));
                    return;
                }
                String token = json.getString("data");
                final RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mCurrentRoomInfo != null) {
                    // The current room takes the channel id the token was requested for, so the
                    // engine starts with matching channel and token.
                    mCurrentRoomInfo.setChannelId(roomInfo.getChannelId());
                }
                // If the current room was cleared or the view detached while the token request was
                // pending, the flow is reported as a "414" error.
                if (mCurrentRoomInfo == null || getMvpView() == null) {
                    dealEnterRoomError(new Throwable("414"));
                    return;
                }
                LogUtil.d("room_log ---> IM", "initRtcEngine ---> onResponse ---> audioChannel = " + mCurrentRoomInfo.getAudioChannel());
                // Audio channel 0 is rejected before the engine starts. It maps to "100001100",
                // which leaves the room and reports an initialization failure.
                if (mCurrentRoomInfo.getAudioChannel() == 0) {
                    dealEnterRoomError(new Throwable("100001100"));
                    return;
                }
                RtcEngineManager.get().setAudioOrganization(mCurrentRoomInfo.getAudioChannel());
                // The listener is set before startRtcEngine so that completion callbacks from
                // starting the engine reach it.
                RtcEngineManager.get().setOnLoginCompletionListener(new OnLoginCompletionListener() {
                    @Override
                    public void onLoginCompletionFail(String error) {
                        // RTC login failures use the String overload, which always leaves the room
                        // before reporting.
                        dealEnterRoomError(error);
                    }

                    @Override
                    public void joinRoomSuccess() {
                        //同步房间在线人数
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo != null) {
                            // The online count is copied from the current room info into the
                            // manager's own onlineNum after the join.
                            AvRoomDataManager.get().onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;
                        }
                        if (getMvpView() != null) {
                            getMvpView().enterRoomSuccess();
                        }
                        // Room managers are fetched only after the RTC join succeeds.
                        getRoomManagerMember();
                    }
                });
                RtcEngineManager.get().startRtcEngine(uid, token, mCurrentRoomInfo);
            }

            @Override
            public void onError(Exception e) {
                dealEnterRoomError(new Throwable("414"));
            }
        });
    }

    /**
     * Every string error leaves the room and reports code -1 with the raw message.
     */
    private void dealEnterRoomError(String error) {
        exitRoom();
        if (getMvpView() != null) {
            getMvpView().enterRoomFail(-1, error);
        }
    }

    /**
     * Codes are matched as strings. Only the "-1101", "1001xx/10020x" network group and
     * "100001100" branches call exitRoom; the other branches only update the view, and "500" does
     * nothing. Unlisted codes fall to default, for example "999" is reported as "999:网络异常".
     */
    private void dealEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.d("room_log ---> IM", "dealEnterRoomError ---> Throwable = " + throwable.getMessage());
        switch (throwable.getMessage()) {
            case "403":
                // 没有权限
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, throwable.getMessage() + ":" + "无权限");
                }
                break;
            case "404":
            case "13002":
            case "100203":
                if (getMvpView() != null) {
                    getMvpView().showFinishRoomView();
                }
                break;
            case "13003":
            case "100202":
                if (getMvpView() != null) {
                    getMvpView().showBlackEnterRoomView();
                }
                break;
            case "414":
                // 参数错误
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, throwable.getMessage() + ":" + "参数错误");
                }
                break;
            case "500":
                break;
            case "-1101":
            case "100100":
            case "100101":
            case "100200":
            case "100201":
                // 网络异常，退出房间
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, throwable.getMessage() + ":" + "网络异常");
                }
                break;
            case "13001":
                // IM状态异常
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, throwable.getMessage() + ":" + "IM主连接状态异常");
                }

                break;
            case "100001100":
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "初始化失败，errorCode : 100001100");
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, throwable.getMessage() + ":" + "网络异常");
                }
        }
    }

    /**
     * Failures are ignored. The view is told about the exit only on success, and it receives
     * whatever mCurrentRoomInfo holds when the callback runs.
     */
    public void exitRoom() {
        mAvRoomModel.exitRoom(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void getActivityQuery() {
        // Action dialog data goes to the view only on a successful response with non-null data;
        // errors and failed responses are dropped silently.
        mAvRoomModel.getActivityQuery(new HttpClient.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ActionDialogInfo>> json) {
                if (json != null && json.isSuccess()) {
                    if (getMvpView() != null && json.getData() != null) {
                        getMvpView().onGetActionDialog(json.getData());
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }



    public void getRoomManagerMember() {
        // The shared manager list is replaced only by a non-empty successful result. Empty
        // results, failures and errors keep the previous list.
        mAvRoomModel.fetchRoomManagers(new HttpClient.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> json) {
                if (json != null && json.isSuccess()) {
                    List<IMChatRoomMember> memberList = json.getData();
                    if (memberList != null && !CollectionUtils.isEmpty(memberList)) {
                        AvRoomDataManager.get().mRoomManagerList = memberList;
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
