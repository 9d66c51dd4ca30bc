/*
 * Shows the signed-in user's mutual-friend list from the server in a recycler on its own screen.
 * It uses the same request and row conversion as FriendFragment, but has no empty-state text and
 * does not reload on follow or blacklist events. The list is fetched once in onCreate, and a row
 * tap opens a one-to-one chat with that user.
 */
package com.talvevex.myyw.ui.message.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.BR;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.message.adapter.FriendListAdapter;
import com.talvevex.myyw.ui.message.fragment.FriendFragment;
import com.talvevex.myyw.utils.ChatHelper;

import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;

/** The signed-in user's friends from the server (views bound by FriendListActivity_ViewBinding); a tap opens the chat. */
public class FriendListActivity extends BaseActivity {
    RecyclerView recyclerView;
    AppToolBar mToolBar;
    private final FriendListAdapter adapter = new FriendListAdapter(R.layout.item_friend_list, BR.userInfo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        // Must run before the toolbar and recycler are used below, since it is what fills those
        // two fields.
        ButterKnife.bind(this);
        mToolBar.setOnBackBtnListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Rows are ContactUser wrappers from toNimUsers, so the cast holds, and getAccount is the
        // friend's uid as a decimal string, which is the id openP2P receives.
        adapter.setOnItemClickListener((a, view, position) ->
                ChatHelper.openP2P(this, ((NimUserInfo) adapter.getData().get(position)).getAccount()));
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        HttpClient.getInstance().getRequest(UriProvider.getMutualFriendList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> result) {
                        // A null, refused or data-less answer leaves the list as it was, and
                        // nothing tells the user the list is empty.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            adapter.setNewData(new java.util.ArrayList<>(FriendFragment.toNimUsers(result.getData())));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A network failure only shows the exception's message; the list stays
                        // unchanged.
                        toast(e.getMessage());
                    }
                });
    }
}
