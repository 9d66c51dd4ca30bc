package com.talvevex.myyw.ui.message.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of the contacts hub (MsgEntranceActivity): one list of users from the server, loaded when
 * the page is made and again whenever a follow or the blacklist changes, with a word when empty.
 */
public abstract class ContactListFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        emptyView = mView.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        load();
    }

    /** Asks the server for the list; the answer goes to the adapter and then to showEmpty. */
    protected abstract void load();

    /** uid and ticket of the signed-in user. */
    protected Map<String, String> params() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    protected void showEmpty(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long likedUid) {
        load();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long likedUid, boolean isAnnouncement) {
        load();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void addBlackListSuccess() {
        load();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void removeBlackListSuccess() {
        load();
    }

    /** The server's users as the IM profiles the friend and blacklist rows show. */
    public static List<NimUserInfo> toNimUsers(List<UserInfo> users) {
        List<NimUserInfo> list = new ArrayList<>();
        if (users != null) {
            for (UserInfo user : users) {
                list.add(new ContactUser(user));
            }
        }
        return list;
    }

    private static final class ContactUser implements NimUserInfo {
        private final UserInfo user;

        ContactUser(UserInfo user) {
            this.user = user;
        }

        @Override
        public String getAccount() {
            return String.valueOf(user.getUid());
        }

        @Override
        public String getName() {
            return user.getNick();
        }

        @Override
        public String getAvatar() {
            return user.getAvatar();
        }

        @Override
        public GenderEnum getGenderEnum() {
            return GenderEnum.typeOfValue(user.getGender());
        }
    }
}
