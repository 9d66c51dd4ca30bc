/*
 * Posts a lottery draw for the signed-in user to the server and hands the reply straight to the
 * caller's callback, with no handling of its own.
 */
package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.List;
import java.util.Map;

/**
 * Sends the carrot draw of the logged-in user to the server, which takes the wands and picks the
 * prizes.
 */
public class LotteryBoxCoreImpl implements ILotteryBoxCore {
    @Override
    public void lotteryRequest(int type, int count, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("type", String.valueOf(type));
        // count is sent for every type, though the interface says it counts only for type 6; other
        // types pass it along unchanged.
        params.put("count", String.valueOf(count));
        // The callback gets the server's reply, a list of EggGiftInfo prizes; errors and parsing
        // are left to HttpClient.
        HttpClient.getInstance().postRequest(UriProvider.getLotteryBoxDraw(), params, callback);
    }
}
