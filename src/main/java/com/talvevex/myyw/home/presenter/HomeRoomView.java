/*
 * View contract with two required callbacks. One receives the whole ServiceResult of home rooms,
 * the other an exception.
 */
package com.talvevex.myyw.home.presenter;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface HomeRoomView extends BaseView {

    void showHomeRooms(ServiceResult<List<HomeRoom>> result);

    void showRoomsError(Exception e);
}
