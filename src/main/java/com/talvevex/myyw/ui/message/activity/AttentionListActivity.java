package com.talvevex.myyw.ui.message.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.PageHostActivity;
import com.talvevex.myyw.ui.message.fragment.FollowFragment;

/** The users the signed-in user follows (the contacts hub's 关注 page on its own screen). */
public class AttentionListActivity extends PageHostActivity {

    public static void start(Context context) {
        start(context, AttentionListActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.me_attention_title;
    }

    @Override
    protected Fragment page() {
        return new FollowFragment();
    }
}
