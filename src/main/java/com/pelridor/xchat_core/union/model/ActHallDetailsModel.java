/*
 * Builds request parameters for hall operations and sends them through the shared HttpClient,
 * handing the typed ServiceResult straight to the caller's callback. Each method starts from
 * DefaultParams and adds its own fields. All but the member listing also add the current uid and
 * ticket, read from IAuthCore at call time. Reads use GET and changes use POST, and nothing is
 * stored between calls, so the methods can be called in any order.
 */
package com.pelridor.xchat_core.union.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class ActHallDetailsModel extends BaseMvpModel {
    /**
     * 获取我的大厅信息
     */
    public void getMyHallInfo(HttpClient.ResponseCallback<ServiceResult<HallInfoBean>> responseCallback) {
        // DefaultParams supplies the common fields, and the keys put below are added to that map;
        // Map.put replaces any same-named key it already held.
        Map<String, String> params = DefaultParams.getParams();
        // The current user's numeric id is turned into text because every parameter value in the
        // map is a String.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.Union.getMyHallInfo(), params, responseCallback);
    }

    public void getHallInfoById(String erbanNo, HttpClient.ResponseCallback<ServiceResult<HallInfoBean>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        // The hall is looked up by the erbanNo passed in, sent under the key userId, while uid
        // below still identifies the user making the request.
        params.put("userId", erbanNo);
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().get(UriProvider.Union.getHallInfoById(), params, responseCallback);
    }


    /**
     * 修改公告
     */
    public void postHallInfoUpdate(String notice, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        // The notice is sent exactly as given, with no trimming or length or empty check here, so
        // an empty string is posted as an empty notice.
        params.put("notice", notice);
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Union.postHallInfoUpdate(), params, responseCallback);

    }

    /**
     * 获取大厅成员，每页20条
     */
    public void getHallMember(String erbanNo, String pageNum, HttpClient.ResponseCallback<ServiceResult<List<MemberListBean>>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("userId", erbanNo);
        params.put("pageNum", pageNum);
        // Unlike the other calls, no uid or ticket is added, so this listing is requested only by
        // userId and page; pageNum is passed through as text, so the caller decides where paging
        // starts.
        params.put("pageSize", "20");
        HttpClient.getInstance().get(UriProvider.Union.getHallMember(), params, responseCallback);
    }

    /**
     * 申请加入大厅
     */
    public void postJoinHallApply(String targetErbanNo, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        // The applicant targets a hall by its erbanNo, whereas kicking identifies the member by
        // uid.
        params.put("targetErbanNo", targetErbanNo);
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Union.postJoinHallApply(), params, responseCallback);

    }

    /**
     * 大厅踢人
     *
     * @param responseCallback 请求后回调
     */
    public void postJoinHallKick(String targetUid, HttpClient.ResponseCallback<ServiceResult<Object>> responseCallback) {
        Map<String, String> params = DefaultParams.getParams();
        params.put("targetUid", targetUid);
        // type is fixed at "1" here, so callers of this method cannot choose another value.
        params.put("type", "1");
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.Union.postJoinHallKick(), params, responseCallback);

    }
}
