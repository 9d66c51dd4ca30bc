/*
 * Answers the friend check from the IM SDK and changes the blacklist through the app server. Both
 * blacklist calls share changeBlackList, which posts the current uid, ticket and target account to
 * a UriProvider URL. Only on a successful reply does it update the local set and notify
 * IIMFriendCoreClient listeners; any other outcome shows a toast. isUserInBlackList reads only
 * that local set, so it reflects only the changes made through this instance since it was created.
 */
package com.pelridor.xchat_core.im.friend;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IMFriendCoreImpl implements IIMFriendCore {
    /** The accounts blacklisted through this client (the server keeps the list). */
    private final Set<String> blacklist = Collections.synchronizedSet(new HashSet<>());

    @Override
    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    @Override
    public boolean isUserInBlackList(String account) {
        return blacklist.contains(account);
    }

    @Override
    public void addToBlackList(String account) {
        changeBlackList(UriProvider.addBlacklist(), account, true, "addBlackListSuccess");
    }

    @Override
    public void removeFromBlackList(String account) {
        changeBlackList(UriProvider.removeBlacklist(), account, false, "removeBlackListSuccess");
    }

    /**
     * event is the IIMFriendCoreClient method name passed to CoreManager.notifyClients, so it must
     * match a method there exactly.
     */
    private void changeBlackList(String url, String account, boolean add, String event) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("targetUid", account);
        HttpClient.getInstance().postRequest(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                // A null result counts as a failure, and the toast then receives null text.
                if (result != null && result.isSuccess()) {
                    // The set changes only after the server agrees, so a failed request leaves
                    // isUserInBlackList answering as before.
                    if (add) {
                        blacklist.add(account);
                    } else {
                        blacklist.remove(account);
                    }
                    CoreManager.notifyClients(IIMFriendCoreClient.class, event);
                } else {
                    ToastUtils.showShort(result == null ? null : result.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }
}
