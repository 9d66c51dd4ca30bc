/*
 * Connects the voice-match view to its model. userSpeedDating forwards the type to the model and
 * turns the server reply into a single success or fail call on the attached view.
 */
package com.pelridor.xchat_core.find.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.request.HttpClient;
import com.pelridor.xchat_core.find.model.FragVoiceMatchModel;
import com.pelridor.xchat_core.find.view.IFragVoiceMatchView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class FragVoiceMatchPresenter extends BasePresenter<IFragVoiceMatchView> {

    /**
     * Created once in the constructor, so every request from this presenter goes through the same
     * model instance.
     */
    FragVoiceMatchModel model;

    public FragVoiceMatchPresenter() {
        model = new FragVoiceMatchModel();
    }

    /**
     * 语音速配
     */
    public void userSpeedDating(String type) {
        model.userSpeedDating(type, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception e) {
                // The view may have been detached before the reply arrives, so each branch checks
                // getMvpView before calling it.
                if (getMvpView() != null) {
                    getMvpView().userSpeedDatingFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // A reply counts as success only when it is non-null and isSuccess returns true. A
                // null reply reports nothing to the view, while a non-null failed reply passes the
                // server's message to userSpeedDatingFail.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null)
                        getMvpView().userSpeedDatingSuccess();

                } else {
                    if (getMvpView() != null && response != null)
                        getMvpView().userSpeedDatingFail(response.getMessage());

                }
            }
        });
    }
}
