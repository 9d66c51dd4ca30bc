/*
 * Loads the list of promotion kinds and submits a new promotion, reporting each answer to
 * IActCreatePromotionView. The kinds request carries only the default parameters, while creation
 * adds the logged-in user's uid and ticket and then pairs each of postAddAction's 22 arguments
 * with the name at the same index of ADD_ACTION_KEYS. A successful creation tells the view only
 * that it worked; failures forward the server's message.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.base.ViewCallback;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Map;

/** The kinds of promotion, and creating one as the logged-in user. */
public class ActCreatePromotionPresenter extends BaseMvpPresenter<IActCreatePromotionView> {
    /** Parameter names of postAddAction's arguments, in their order. */
    private static final String[] ADD_ACTION_KEYS = {"title", "typeId", "typeName", "limit", "boyCost", "girlCost",
            "address", "allAttentionUser", "isLimitTime", "startTime", "endTime", "couponName", "couponTotal",
            "couponNum", "couponType", "couponStartTime", "couponEndTime", "fee", "contactName", "contactPhone",
            "desc", "haibaoList"};

    public void getTypeList() {
        // Posts DefaultParams.create() unchanged, with no uid or ticket, and passes the parsed
        // bean to the view as given.
        HttpClient.getInstance().post(UriProvider.Promotion.getTypeList(), DefaultParams.create(),
                new ViewCallback<IActCreatePromotionView, ServiceResult<CreatePromotionTypeItemBean>>(this) {
                    @Override
                    protected void success(IActCreatePromotionView view, ServiceResult<CreatePromotionTypeItemBean> result) {
                        view.requestGetTypeListSuccessView(result.getData());
                    }

                    @Override
                    protected void fail(IActCreatePromotionView view, String msg) {
                        view.requestGetTypeListFailView(msg);
                    }
                });
    }

    /**
     * Every value arrives already as text; nothing here converts, checks or trims any argument
     * before it is sent.
     */
    public void postAddAction(String title, String typeId, String typeName, String limit, String boyCost,
                              String girlCost, String address, String allAttentionUser, String isLimitTime,
                              String startTime, String endTime, String couponName, String couponTotal,
                              String couponNum, String couponType, String couponStartTime, String couponEndTime,
                              String fee, String contactName, String contactPhone, String desc, String haibaoList) {
        // The order must match ADD_ACTION_KEYS exactly, since the loop pairs them by index; both
        // hold 22 entries, and a longer values array would throw ArrayIndexOutOfBoundsException.
        String[] values = {title, typeId, typeName, limit, boyCost, girlCost, address, allAttentionUser, isLimitTime,
                startTime, endTime, couponName, couponTotal, couponNum, couponType, couponStartTime, couponEndTime,
                fee, contactName, contactPhone, desc, haibaoList};
        Map<String, String> params = DefaultParams.create();
        // uid and ticket go in first; no name in ADD_ACTION_KEYS is "uid" or "ticket", so the loop
        // never overwrites them.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        for (int i = 0; i < values.length; i++) {
            // For example, i = 0 puts "title" with the title argument and i = 21 puts "haibaoList"
            // with haibaoList.
            params.put(ADD_ACTION_KEYS[i], values[i]);
        }
        HttpClient.getInstance().post(UriProvider.Promotion.postAddAction(), params,
                new ViewCallback<IActCreatePromotionView, ServiceResult<Object>>(this) {
                    @Override
                    protected void success(IActCreatePromotionView view, ServiceResult<Object> result) {
                        // The response data is ignored; the view only learns that creation
                        // succeeded.
                        view.requestAddActionSuccessView();
                    }

                    @Override
                    protected void fail(IActCreatePromotionView view, String msg) {
                        view.requestAddActionFailView(msg);
                    }
                });
    }
}
