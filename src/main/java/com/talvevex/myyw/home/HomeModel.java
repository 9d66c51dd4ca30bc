/*
 * Assembles parameters for the home screen's network calls (banners, activity list, menu and tab
 * feeds, hot list, headlines and recent gift records) and sends them through the shared HttpClient
 * singleton rather than the inherited BaseMvpModel helpers. Each method starts from DefaultParams
 * and adds the current user's uid, read from IAuthCore at call time. It then returns at once, and
 * the server's answer reaches the caller only through the supplied callback. The class holds no
 * fields, so its methods keep no state between calls and can be called in any order.
 */
package com.talvevex.myyw.home;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class HomeModel extends BaseMvpModel {

    /**
     * 首页广告
     */
    public void getHomeHeadBanner(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        // Concatenating with an empty string turns the long uid into its decimal text, the same
        // result String.valueOf gives in other methods here.
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().getRequest(UriProvider.getHomeHeadBanner(), params, callback);
    }

    /**
     * 首页广告V2
     */
    public void getHomeHeadBannerV2(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().getRequest(UriProvider.XYY.getHomeHeadBannerV2(), params, callback);
    }

    /**
     * 获取专题活动列表
     */
    public void getActivityList(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        // Of the home requests, only this one also sends the session ticket alongside the uid.
        params.put("ticket", CoreManager.getManager(IAuthCore.class).getTicket());
        // The type is fixed at 3 for this activity query, and callers cannot choose another value.
        params.put("type", "3");
        HttpClient.getInstance().getRequest(UriProvider.getActivityQuery(), params, callback);
    }

    /**
     * 根据菜单查询首页数据
     */
    public void getMainDataByMenu(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().getRequest(UriProvider.getMainDataByMenu(), params, callback);
    }

    /**
     * 首页热门
     */
    public void getMainHotData(int pageNum, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("pageNum", pageNum + "");
        // The page size is fixed at 100 and pageNum is passed through unchanged, so each step in
        // pageNum moves the window by 100 entries.
        params.put("pageSize", "100");
        params.put("uid", String.valueOf(CoreManager.getManager(IAuthCore.class).getCurrentUid()));
        HttpClient.getInstance().getRequest(UriProvider.getMainHotData(), params, callback);
    }

    /**
     * 根据tab查询首页数据
     */
    public void getMainDataByTab(int tab, int pageNum, HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        // The tab argument is sent under the key tagId. For example, tab 5 becomes tagId=5 in the
        // request.
        params.put("tagId", String.valueOf(tab));
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "100");
        HttpClient.getInstance().getRequest(UriProvider.getMainDataByTab(), params, callback);
    }

    /**
     * 获取头条
     */
    public void getHeadlines(HttpClient.ResponseCallback callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        // Headlines go out as POST, while every other request in this class uses GET.
        HttpClient.getInstance().postRequest(UriProvider.getHeadlines(), params, callback);
    }

    /**
     * 获取最新的送礼记录
     */
    public void getGiftRecord(HttpClient.ResponseCallback<ServiceResult<HomeGiftRecord>> callback) {
        Map<String, String> params = DefaultParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getManager(IAuthCore.class).getCurrentUid());
        // This is the only typed callback in the class, so the caller receives the parsed
        // ServiceResult holding a HomeGiftRecord.
        HttpClient.getInstance().getRequest(UriProvider.MH.getGiftRecord(), params, callback);
    }


}
