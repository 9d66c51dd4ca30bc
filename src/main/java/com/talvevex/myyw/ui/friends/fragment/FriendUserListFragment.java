package com.talvevex.myyw.ui.friends.fragment;

import android.os.Bundle;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.talvevex.myyw.ui.friends.FriendLabelFragment;

/**
 * A page of the home tab's label pager: FriendLabelFragment for one second label on the home
 * page (no first label; the home page's own refresh layout pulls), which loads its next page
 * when the home page asks.
 */
public class FriendUserListFragment extends FriendLabelFragment {

    public static FriendUserListFragment newInstance(LabelBean.HobbyListBean firstLabel,
                                                     LabelBean.TypeListBean secondLabel, String location, String sex) {
        FriendUserListFragment fragment = new FriendUserListFragment();
        Bundle args = FriendLabelFragment.newInstance(firstLabel, secondLabel, location, sex).getArguments();
        args.putBoolean("isHome", true);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadMore() {
        onLoadMoreData(null);
    }
}
