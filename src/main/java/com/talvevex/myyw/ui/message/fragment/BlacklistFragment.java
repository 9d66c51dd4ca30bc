/*
 * Lists the users the signed-in user has blacklisted, converted to IM profiles, on the shared
 * contact list page, which reloads it through ContactListFragment's events. A row click opens the
 * user's profile, and a click on any child view in a row asks the IM friend core to unblock that
 * user.
 */
package com.talvevex.myyw.ui.message.fragment;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.talvevex.myyw.ui.message.adapter.FriendBlackAdapter;
import com.talvevex.myyw.utils.AppLinkUtils;

import java.util.List;

/** 黑名单: the users the signed-in user has blacklisted; 移除 takes one off. */
public class BlacklistFragment extends ContactListFragment {
    private final FriendBlackAdapter adapter = new FriendBlackAdapter();

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setAdapter(adapter);
        // Account strings are uids written by ContactUser, so AccountUtils.toLong turns them back
        // into the uid the profile page needs.
        adapter.setListener((position, item) -> AppLinkUtils.openUserInfo(mContext, AccountUtils.toLong(item.getAccount())));
        // No view id is checked, so every child click in a row unblocks; the list is reloaded only
        // when removeBlackListSuccess reaches ContactListFragment.
        adapter.setOnItemChildClickListener((a, view, position) -> CoreManager.getCore(IIMFriendCore.class)
                .removeFromBlackList(((NimUserInfo) adapter.getData().get(position)).getAccount()));
    }

    @Override
    protected void load() {
        HttpClient.getInstance().getRequest(UriProvider.getBlacklist(), params(),
                new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            adapter.setNewData(toNimUsers(result.getData()));
                        }
                        // Runs on every answer so the empty text matches whatever the adapter
                        // holds, including old rows kept after a refused reply.
                        showEmpty(adapter.getData().isEmpty());
                    }

                    @Override
                    public void onError(Exception e) {
                        showEmpty(adapter.getData().isEmpty());
                    }
                });
    }
}
