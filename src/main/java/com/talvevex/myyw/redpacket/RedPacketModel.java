/*
 * Sends the red-packet requests for a room: sending a packet, listing the room's packets, grabbing
 * one, and reading its details and its grabbers. Every method starts from DefaultParams, adds the
 * current uid from IAuthCore and sends through the HttpClient singleton, and the answer is
 * delivered only to the caller's callback. The list request reads the room id from
 * AvRoomDataManager's current room. mCurrentRoomInfo must therefore be set before it is called, or
 * the chained getRoomId call throws NullPointerException. The other methods take room or packet
 * ids from their caller.
 */
package com.talvevex.myyw.redpacket;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/**
 * <p> 房间红包页面的model </p>
 */
public class RedPacketModel extends BaseMvpModel {
    /**
     * 发送红包
     */
    public void sendRedPacket(long roomId, int type, int hariType, String number, String amount, String remarks,
                              HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        params.put("roomId", String.valueOf(roomId));
        params.put("type", String.valueOf(type));
        params.put("hariType", String.valueOf(hariType));
        // The number and amount arrive as strings and are put into the map as given. Any parsing
        // or range checks must happen before this call.
        params.put("number", number);
        params.put("amount", amount);
        params.put("remarks", remarks);
        // Sending and grabbing use POST, while the three lookups use GET.
        HttpClient.getInstance().postRequest(UriProvider.MY.hairRedPacket(), params, callback);
    }


    /**
     * 获取当前房间的红包列表
     */
    public void getRoomRedPacketList(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        HttpClient.getInstance().getRequest(UriProvider.MY.getRedPacketList(), params, callback);
    }


    /**
     * 抢红包
     */
    public void robRedPacket(String redPacketId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        // The packet id goes out under the key redId, the same key the detail and grabber requests
        // use.
        params.put("redId", redPacketId);
        HttpClient.getInstance().postRequest(UriProvider.MY.postRobRedPacket(), params, callback);
    }

    /**
     * 获取红包详情列表
     */
    public void getRedPacketDetailList(String redId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        params.put("redId", redId);
        HttpClient.getInstance().getRequest(UriProvider.MY.getRedPacketDetailsList(), params, callback);
    }

    /**
     * 获取红包抢的用户数据
     */
    public void getRedPacketRobbers(String redId, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("redId", redId);
        // Unlike the other red-packet requests, this one also sends the session ticket along with
        // the redId and uid.
        params.put("ticket", CoreManager.getManager(IAuthCore.class).getTicket());

        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().getRequest(UriProvider.MY.getRedPackeList(), params, callback);
    }


}
