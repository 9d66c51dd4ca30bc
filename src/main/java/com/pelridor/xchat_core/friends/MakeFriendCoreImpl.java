package com.pelridor.xchat_core.friends;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the label list from the app's server and keeps the last one.
 */
public class MakeFriendCoreImpl implements IMakeFriendCore {
    private List<LabelBean.HobbyListBean> firstLabel = new ArrayList<>();

    @Override
    public void getLabel(final String pageType) {
        HttpClient.getInstance().get(UriProvider.getLabelList(), new HashMap<String, String>(),
                new HttpClient.ResponseCallback<ServiceResult<LabelBean>>() {
                    @Override
                    public void onResponse(ServiceResult<LabelBean> response) {
                        if (response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getHobbyList() != null) {
                            firstLabel = response.getData().getHobbyList();
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLabelSucceed", response.getData(), pageType);
                        } else {
                            CoreManager.notifyClients(IMakeFriendClient.class, "onLabelFail");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        CoreManager.notifyClients(IMakeFriendClient.class, "onLabelFail");
                    }
                });
    }

    @Override
    public List<LabelBean.HobbyListBean> getFirstLabel() {
        return firstLabel;
    }
}
