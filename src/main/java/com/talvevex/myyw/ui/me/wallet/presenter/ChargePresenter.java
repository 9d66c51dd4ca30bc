/*
 * Wraps ChargeModel requests in callbacks that report to a ChargeView. These requests are the
 * charge list, pay info and four charge or order calls. Every callback checks getMvpView() for
 * null before use, since the view may detach before the response arrives. For the payment calls,
 * success passes the response data's string form to showLoadError, and failure passes the server
 * message to showPayError, or "" when the response is null. The type parameter lets
 * MemberPresenter reuse the same model with a MemberView.
 */
package com.talvevex.myyw.ui.me.wallet.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talvevex.myyw.ui.me.wallet.charge.ChargeModel;
import com.talvevex.myyw.ui.me.wallet.view.ChargeView;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class ChargePresenter<T extends ChargeView> extends WalletPresenter<T> {

    /**
     * The field is public and created in the constructor. MemberPresenter calls it directly for
     * its own list request.
     */
    public ChargeModel model;

    public ChargePresenter() {
        model = new ChargeModel();
    }

    public void loadCharges() {
        // An empty string is passed as the first argument. The typed callback decides that the
        // data is parsed as a list of ChargeBean.
        model.requestChargeList("", new HttpClient.ResponseCallback<ServiceResult<List<ChargeBean>>>() {

            @Override
            public void onResponse(ServiceResult<List<ChargeBean>> listServiceResult) {
                handleResponse(listServiceResult);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showChargeFailure(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<List<ChargeBean>> rsp) {
                // A null response and an unsuccessful one both go to showChargeFailure. A null
                // response reports "" because it has no message to read.
                if (rsp != null && rsp.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showChargeList(rsp.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showChargeFailure(rsp == null ? "" : rsp.getMessage());
                    }
                }
            }
        });
    }

    public void loadPayInfo(String orderId, String atype) {
        // Takes an order id and atype and returns the join-pay data as a JsonObject.
        model.requestJoinPay(orderId, atype, new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // This is the only onError in the class that prints the stack trace before
                // forwarding the message.
                e.printStackTrace();
                if (getMvpView() != null) {
                    getMvpView().showPayError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<JsonObject> response) {
                // The early return on a detached view means the branches below need no view checks
                // of their own.
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // On success, getData() is used without a null check. Its toString gives the
                    // JsonObject's JSON text.
                    getMvpView().showLoadError(response.getData().toString());
                } else {
                    // This failure path reads getErrorMessage, while the other handlers here read
                    // getMessage.
                    getMvpView().showPayError(response != null ? response.getErrorMessage() : "");

                }
            }

        });
    }

    public void requestPay(Context context, String object, String atype) {
        // Sends context, object and atype through requestAliSuyingCharge. The result is a plain
        // String payload.
        model.requestAliSuyingCharge(context, object, atype, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showPayError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<String> response) {
                // On success the view gets the payload's string form through showLoadError. On
                // failure it gets the server message, or "" when the response is null, through
                // showPayError.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showLoadError(response.getData().toString());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showPayError(response == null ? "" : response.getMessage());
                    }
                }
            }
        });
    }

    public void requestPayWithExtra(Context context, String object, String atype, String type) {
        // Works like requestPay with one extra type argument, sent through requestCustomUrlCharge.
        model.requestCustomUrlCharge(context, object, atype, type, new HttpClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showPayError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showLoadError(response.getData().toString());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showPayError(response == null ? "" : response.getMessage());
                    }

                }
            }

        });
    }

    public void requestOrder(Context context, String object, String atype) {
        // Sends context, object and atype through requestCharge. The result comes back as a
        // JsonObject, and its JSON text reaches the view on success.
        model.requestCharge(context, object, atype, new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showPayError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<JsonObject> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showLoadError(response.getData().toString());
                    }

                } else {
                    if (getMvpView() != null) {
                        getMvpView().showPayError(response == null ? "" : response.getMessage());
                    }
                }
            }

        });
    }

    public void loadPayOrder(Context context, String uid) {
        // Needs only a uid. The response is handled the same way as in requestOrder.
        model.requestAliHuiChaoCharge(context, uid, new HttpClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showPayError(e.getMessage());
                }
            }

            public void handleResponse(ServiceResult<JsonObject> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showLoadError(response.getData().toString());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showPayError(response == null ? "" : response.getMessage());
                    }
                }
            }

        });
    }
}
