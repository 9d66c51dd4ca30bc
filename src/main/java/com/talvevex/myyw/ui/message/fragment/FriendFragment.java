/*
 * Shows the mutual-friend list as IM profiles converted by toNimUsers. A row tap opens a
 * one-to-one chat, and the row's child view starts AVRoomActivity. The list reloads on the follow
 * and blacklist events ContactListFragment handles, and the empty text shows when no friends
 * remain.
 */
package com.talvevex.myyw.ui.message.fragment;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.BR;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.message.adapter.FriendListAdapter;
import com.talvevex.myyw.utils.ChatHelper;

import java.util.List;

/** 好友: users who follow the signed-in user and are followed back; a tap opens the chat. */
public class FriendFragment extends ContactListFragment {
    private final FriendListAdapter adapter = new FriendListAdapter(R.layout.item_friend_list, BR.userInfo);

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setAdapter(adapter);
        // The account is the friend's uid as a string, set by ContactUser, and it is the id the
        // chat is opened with.
        adapter.setOnItemClickListener((a, view, position) ->
                ChatHelper.openP2P(mContext, ((NimUserInfo) adapter.getData().get(position)).getAccount()));
        // Every child click enters the room keyed by the friend's uid, parsed back from the
        // account string.
        adapter.setOnItemChildClickListener((a, view, position) -> AVRoomActivity.start(mContext,
                AccountUtils.toLong(((NimUserInfo) adapter.getData().get(position)).getAccount())));
    }

    @Override
    protected void load() {
        HttpClient.getInstance().getRequest(UriProvider.getMutualFriendList(), params(),
                new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            // Only a successful reply with data replaces the rows; otherwise the
                            // old rows stay and showEmpty below reflects them.
                            adapter.setNewData(new java.util.ArrayList<>(toNimUsers(result.getData())));
                        }
                        showEmpty(adapter.getData().isEmpty());
                    }

                    @Override
                    public void onError(Exception e) {
                        showEmpty(adapter.getData().isEmpty());
                    }
                });
    }
}
