package com.talvevex.myyw.ui.home.fragment;

import com.talvevex.myyw.ui.message.fragment.FollowFragment;

/**
 * The home tab's 关注 page: the users the signed-in user follows, as the contacts hub's follow
 * list shows them.
 */
public class HomeAttentionFragment extends FollowFragment {
}
