/*
 * Runs the tag-user query through FriendsModel and forwards the outcome to the attached
 * FriendsView. Both a network error and a non-success ServiceResult end in showError. Each
 * callback checks getMvpView for null because the response can arrive after the view has been
 * detached.
 */
package com.talvevex.myyw.ui.friends.presenter;

import com.talvevex.myyw.ui.friends.model.FriendsModel;
import com.talvevex.myyw.ui.friends.view.FriendsView;
import com.pelridor.erban.libcommon.base.BaseMvpPresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class FriendsPresenter extends BaseMvpPresenter<FriendsView> {

    FriendsModel model = new FriendsModel();

    public FriendsPresenter() {

    }

    public void loadTagUsers(String typeId, String hobbyId, String regionCode, String gender, String pageNum){
        model.requestTagUsers(typeId, hobbyId, regionCode,gender,pageNum,new HttpClient.ResponseCallback<ServiceResult<List<HomeTagUser>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeTagUser>> response) {
                handleTagUsers(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }
        });
    }

    /**
     * A null response reaches neither showTagUsers nor showError, so the view receives no callback
     * in that case. A successful result passes getData straight through, and that data may itself
     * be null or empty.
     */
    private void handleTagUsers(ServiceResult<List<HomeTagUser>> response){
        if (response != null && response.isSuccess()){
            if(getMvpView() != null){
                getMvpView().showTagUsers(response.getData());
            }
        }else{
            if (getMvpView() != null && response != null) {
                getMvpView().showError(response.getMessage());
            }
        }
    }
}
