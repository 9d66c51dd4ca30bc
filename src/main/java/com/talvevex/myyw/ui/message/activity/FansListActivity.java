package com.talvevex.myyw.ui.message.activity;

import android.support.v4.app.Fragment;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.PageHostActivity;
import com.talvevex.myyw.ui.message.fragment.GuardFragment;

/** The users who follow the signed-in user (the contacts hub's 守护 page on its own screen). */
public class FansListActivity extends PageHostActivity {

    @Override
    protected int titleRes() {
        return R.string.me_fans_title;
    }

    @Override
    protected Fragment page() {
        return new GuardFragment();
    }
}
