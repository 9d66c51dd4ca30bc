/*
 * Shows the users the signed-in user follows, loaded as AttentionInfo rows straight into the
 * adapter with no conversion. The listener sends a row click to that user's profile and the find
 * button into a room. ContactListFragment reloads the list on follow, unfollow and blacklist
 * events.
 */
package com.talvevex.myyw.ui.message.fragment;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.message.adapter.AttentionListAdapter;
import com.talvevex.myyw.utils.AppLinkUtils;

import java.util.List;

/** 关注: the users the signed-in user follows; 找TA enters the room the user is in. */
public class FollowFragment extends ContactListFragment {
    private final AttentionListAdapter adapter = new AttentionListAdapter(null);

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AttentionListAdapter.AttentionActionListener() {
            @Override
            public void onRowClick(AttentionInfo attentionInfo) {
                AppLinkUtils.openUserInfo(mContext, attentionInfo.getUid());
            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                // Enters the room of the user the followed person is in when the server gave one,
                // and otherwise the followed user's own uid. For example, a userInRoom with uid
                // 500 opens room 500, and no userInRoom on a row with uid 42 opens 42.
                AVRoomActivity.start(mContext, attentionInfo.getUserInRoom() != null
                        ? attentionInfo.getUserInRoom().getUid() : attentionInfo.getUid());
            }
        });
    }

    @Override
    protected void load() {
        HttpClient.getInstance().getRequest(UriProvider.getAttentionList(), params(),
                new HttpClient.ResponseCallback<ServiceResult<List<AttentionInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<AttentionInfo>> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            adapter.setNewData(result.getData());
                        }
                        // A failed or empty reply keeps the previous rows, and the empty text
                        // follows whatever the adapter still holds.
                        showEmpty(adapter.getData().isEmpty());
                    }

                    @Override
                    public void onError(Exception e) {
                        showEmpty(adapter.getData().isEmpty());
                    }
                });
    }
}
