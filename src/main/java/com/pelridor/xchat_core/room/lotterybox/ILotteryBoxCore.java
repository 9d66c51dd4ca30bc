package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * The room's "protect the carrot" lottery: each draw takes magic wands and the server answers the
 * prizes won.
 */
public interface ILotteryBoxCore {
    /**
     * @param type  1 one draw, 2 ten draws, 4 fifty draws, 6 count draws
     * @param count the number of draws for type 6
     */
    void lotteryRequest(int type, int count, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback);
}
