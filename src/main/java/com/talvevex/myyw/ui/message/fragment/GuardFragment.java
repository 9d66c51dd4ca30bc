/*
 * Lists the users who follow the signed-in user as FansInfo rows from the server. A tap on the
 * follow icon follows that user back unless they are already a friend, and any other child click
 * opens their profile. When the praise core reports the follow, ContactListFragment's onPraise
 * reloads the list.
 */
package com.talvevex.myyw.ui.message.fragment;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.message.adapter.FansViewAdapter;
import com.talvevex.myyw.utils.AppLinkUtils;

import java.util.List;

/** 守护: the users who follow the signed-in user; its button follows one back. */
public class GuardFragment extends ContactListFragment {
    private FansViewAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        // Created here rather than as a field because its constructor takes mContext.
        adapter = new FansViewAdapter(null, mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            FansInfo fans = (FansInfo) adapter.getData().get(position);
            if (view.getId() == R.id.attention_img) {
                // Fans who are already mutual friends are skipped, so a tap on their icon sends no
                // second follow.
                if (!fans.isMyFriend()) {
                    CoreManager.getCore(IPraiseCore.class).praise(fans.getUid());
                }
            } else {
                AppLinkUtils.openUserInfo(mContext, fans.getUid());
            }
        });
    }

    @Override
    protected void load() {
        HttpClient.getInstance().getRequest(UriProvider.getFansList(), params(),
                new HttpClient.ResponseCallback<ServiceResult<List<FansInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FansInfo>> result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            adapter.setNewData(result.getData());
                        }
                        // A failed or refused reply keeps the old rows, and the empty text follows
                        // what the adapter still holds.
                        showEmpty(adapter.getData().isEmpty());
                    }

                    @Override
                    public void onError(Exception e) {
                        showEmpty(adapter.getData().isEmpty());
                    }
                });
    }
}
