/*
 * Presenter for a home screen that fetches tabs, banners, headlines, gift records, recommended
 * users, home data and chat history through its models, and pushes each result to an attached
 * HomeView. Each public load method issues one asynchronous request. Its callback checks that a
 * view is still attached before calling it, and routes failures to a matching error callback or
 * ignores them. Chat history needs a timestamp first: loadAudit fetches it into lastAuditTime and
 * then calls loadChatHistory, whose errors are retried after 2000 ms through a weakly referencing
 * Handler. onDestroyPresenter clears that Handler, so no queued retry runs after the presenter is
 * destroyed.
 */
package com.talvevex.myyw.home.presenter;

import android.os.Handler;
import android.os.Message;

import com.talvevex.myyw.model.chat.ChatHistoryModel;
import com.talvevex.myyw.model.chat.UserModel;
import com.talvevex.myyw.home.HomeModel;
import com.talvevex.myyw.ui.friends.model.FriendsModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.RecommendBannerInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_framework.common.NumberUtils;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.Json;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {

    private HomeModel homeModel;
    private ChatHistoryModel chatHistoryModel;
    private UserModel userModel;
    private FriendsModel friendsModel;
    /**
     * Drives delayed retries. It is set to null in onDestroyPresenter, which is why the
     * chat-history error path checks it before posting.
     */
    private WeakHandler handler;
    /**
     * Timestamp taken from the audit reply. The value -1 means it has not been fetched yet, which
     * makes loadChatHistory call loadAudit instead of requesting history.
     */
    private long lastAuditTime = -1;

    public HomePresenter() {
        homeModel = new HomeModel();
        chatHistoryModel = new ChatHistoryModel();
        userModel = new UserModel();
        friendsModel = new FriendsModel();
        // A Handler built without a Looper argument binds to the calling thread's Looper, so the
        // presenter must be constructed on a thread that has one.
        handler = new WeakHandler(this);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (handler != null) {
            // Passing null removes every pending message and callback, so a queued chat-history
            // retry cannot fire after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Requests recommended users from friendsModel. Success passes the list to showRecommendUsers,
     * and a failed result or network error goes to showRecommendError. A null response is dropped.
     */
    public void loadRecommendUsers() {
        friendsModel.requestRecommendUsers(new HttpClient.ResponseCallback<ServiceResult<List<HomeRecommendUser>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeRecommendUser>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showRecommendError(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<HomeRecommendUser>> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showRecommendUsers(response.getData());
                    }
                } else {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showRecommendError(response.getMessage());
                    }
                }
            }

        });
    }

    /**
     * All failures are funneled through onError, so the view only ever sees showToast with a
     * message. A null response uses a fixed message string.
     */
    public void loadTabs() {
        homeModel.getMainDataByMenu(new HttpClient.ResponseCallback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<TabInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showToast(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<TabInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showTabs(response.getData());
                        }
                    } else {
                        onError(new Exception(response.getMessage()));
                    }
                } else {
                    onError(new Exception("数据异常"));
                }
            }

        });
    }

    /**
     * Loads activity entries, converts them to BannerInfo and shows them as recommended banners.
     * Any failure ends in onNoData, including a successful reply whose list CollectionUtils
     * reports as empty, because emptiness is tested before isSuccess.
     */
    public void loadBanners() {
        homeModel.getActivityList(new HttpClient.ResponseCallback<ServiceResult<List<RecommendBannerInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<RecommendBannerInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onNoData();
                }
            }

            public void handleResult(ServiceResult<List<RecommendBannerInfo>> response) {
                if (response != null && !CollectionUtils.isEmpty(response.getData())) {
                    if (response.isSuccess()) {
                        List<BannerInfo> bannerInfos;
                        bannerInfos = convertBanners(response.getData());
                        if (getMvpView() != null) {
                            getMvpView().showRecommendBanners(bannerInfos);
                        }
                    } else {
                        onError(new Exception());
                    }
                } else {
                    onError(new Exception());
                }
            }
        });
    }

    /**
     * Builds one BannerInfo per input, keeping the input order. It maps actId, skipUrl, skipType,
     * alertWinPic and actName onto the id, skip URI, skip type, picture and name. For example,
     * three activities yield three banners in the same order. loadBanners calls this only after
     * the emptiness check passes.
     */
    private List<BannerInfo> convertBanners(List<RecommendBannerInfo> bannerInfos) {
        List<BannerInfo> banners = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.setBannerId(bannerInfos.get(i).getActId());
            bannerInfo.setSkipUri(bannerInfos.get(i).getSkipUrl());
            bannerInfo.setSkipType(bannerInfos.get(i).getSkipType());
            bannerInfo.setBannerPic(bannerInfos.get(i).getAlertWinPic());
            bannerInfo.setBannerName(bannerInfos.get(i).getActName());
            banners.add(bannerInfo);
        }
        return banners;
    }


    /**
     * A null response and network errors leave the view untouched. A failed result, or one without
     * data, calls showHeadlines with null, so implementations must accept null.
     */
    public void loadHeadlines() {
        homeModel.getHeadlines(new HttpClient.ResponseCallback<ServiceResult<HeadlinesInfo>>() {
            @Override
            public void onResponse(ServiceResult<HeadlinesInfo> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(ServiceResult<HeadlinesInfo> response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess() && response.getData() != null) {
                    if (getMvpView() != null) {
                        getMvpView().showHeadlines(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // The cast only gives the null argument an explicit type for the call.
                        getMvpView().showHeadlines((HeadlinesInfo) null);
                    }
                }
            }
        });
    }

    /**
     * Loads the home header banners. Success shows whatever data the result holds. Failed results,
     * network errors and null responses all reach showBannerError, the last with a fixed message.
     */
    public void loadBannerList() {
        homeModel.getHomeHeadBanner(new HttpClient.ResponseCallback<ServiceResult<List<BannerInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<BannerInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showBannerError(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<BannerInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showBanners(response.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showBannerError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showBannerError("数据异常");
                    }
                }
            }
        });
    }


    /**
     * Same shape as loadBannerList but against the V2 header-banner request. Results go to
     * showHotBanners, and every failure goes to showHeadlinesError.
     */
    public void loadHotBanners() {
        homeModel.getHomeHeadBannerV2(new HttpClient.ResponseCallback<ServiceResult<List<BannerInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<BannerInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showHeadlinesError(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<List<BannerInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showHotBanners(response.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showHeadlinesError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showHeadlinesError("数据异常");
                    }
                }
            }
        });
    }

    /**
     * Entry point for chat history: fetches the audit timestamp, stores it and then calls
     * loadChatHistory. Network errors are ignored, so no history loads until loadAudit is called
     * again.
     */
    public void loadAudit() {
        chatHistoryModel.requestAudit(new HttpClient.ResponseCallback<Json>() {
            @Override
            public void onResponse(Json response) {
                handleAudit(response);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleAudit(Json response) {
                // Only a reply whose code field is 200 continues. Anything else silently ends the
                // chain.
                if (response == null || response.getInt("code") != 200) {
                    return;
                }
                Json dataJson = response.getJson("data");
                // Without an attached view, the timestamp is not stored and history is not
                // requested.
                if (dataJson != null && getMvpView() != null) {
                    String lastAudit = dataJson.getString("audit");
                    lastAuditTime = NumberUtils.toLong(lastAudit);
                    loadChatHistory();
                }
            }
        });
    }

    /**
     * Requests public chat history using lastAuditTime as a string. While the timestamp is still
     * -1, it defers to loadAudit, which calls back here once the timestamp is set.
     */
    private void loadChatHistory() {
        if (lastAuditTime == -1) {
            loadAudit();
            return;
        }
        chatHistoryModel.requestChatHistory(String.valueOf(lastAuditTime), new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                if (imReportBean != null && getMvpView() != null) {
                    // errno 0 marks success. Any other value is dropped without a retry, unlike
                    // the onError path.
                    if (imReportBean.getReportData().errno == 0) {
                        List<Json> jsonList = Json.from(imReportBean.getReportData().data).getJsonList("his_list");
                        List<PublicChatRoomAttachment> list = new ArrayList<>();
                        // Iterates his_list from last to first, so the view gets the entries
                        // reversed: a list [a, b, c] arrives as [c, b, a].
                        for (int i = jsonList.size() - 1; i >= 0; i--) {
                            ChatRoomMessage chatRoomMessage = new ChatRoomMessage();
                            chatRoomMessage.setRoute("sendPublicMsgNotice");
                            String jStr = jsonList.get(i).toString();
                            // Entries whose string form is empty are skipped rather than parsed,
                            // so the result can be shorter than his_list.
                            if (!StringUtils2.isEmpty(jStr)) {
                                PublicChatRoomAttachment attachment = (PublicChatRoomAttachment) IMCustomAttachParser.parse(jStr);
                                list.add(attachment);
                            }
                        }
                        getMvpView().showChatHistory(list);
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // retry via the handler after a delay
                if (handler != null) {
                    // Message 100 maps to loadChatHistory in WeakHandler. Each error therefore
                    // schedules a fresh request with the same lastAuditTime, and this repeats for
                    // as long as errors continue.
                    handler.sendEmptyMessageDelayed(100, 2000);
                }
            }
        });
    }

    /**
     * Success passes the gift record to showGiftRecord. Failed results, network errors and null
     * responses go to showGiftError, the last with a fixed message.
     */
    public void loadGiftRecord() {
        homeModel.getGiftRecord(new HttpClient.ResponseCallback<ServiceResult<HomeGiftRecord>>() {
            @Override
            public void onResponse(ServiceResult<HomeGiftRecord> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showGiftError(e.getMessage());
                }
            }

            public void handleResult(ServiceResult<HomeGiftRecord> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showGiftRecord(response.getData());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showGiftError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showGiftError("数据异常");
                    }
                }
            }
        });
    }

    /**
     * Fetches home data for the given selType. Every failure path is rerouted through onError,
     * which shows the exception only when a view is attached.
     */
    public void loadHomeInfo(int selType) {
        homeModel.getMainHotData(selType, new HttpClient.ResponseCallback<ServiceResult<HomeInfo>>() {
            @Override
            public void onResponse(ServiceResult<HomeInfo> response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showException(e);
                }
            }

            public void handleResult(ServiceResult<HomeInfo> response) {
                if (response != null && getMvpView() != null) {
                    if (response.isSuccess()) {
                        getMvpView().showHomeInfo(response.getData());
                    } else {
                        onError(new Exception(response.getMessage()));
                    }
                } else {
                    // Reached both for a null response and for a detached view. In the second case
                    // onError finds no view and does nothing.
                    onError(new Exception());
                }
            }
        });


    }

    /**
     * Holds the presenter only weakly, so a delayed message still in the queue does not keep a
     * destroyed presenter reachable. Once the presenter is collected, messages are ignored.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<HomePresenter> presenterRef;

        public WeakHandler(HomePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef.get() == null) {
                return;
            }
            // what 100 re-runs loadChatHistory and 101 re-runs loadTabs. Other codes do nothing.
            if (msg.what == 100) {
                presenterRef.get().loadChatHistory();
            } else if (msg.what == 101) {
                presenterRef.get().loadTabs();
            }
        }
    }
}
