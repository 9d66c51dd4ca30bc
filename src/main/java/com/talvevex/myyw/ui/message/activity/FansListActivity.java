package com.talvevex.myyw.ui.message.activity;

import android.os.Bundle;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.message.fragment.GuardFragment;

/** The users who follow the signed-in user (the contacts hub's 守护 page on its own screen). */
public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_host);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.me_fans_title));
        toolBar.setOnBackBtnListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content, new GuardFragment()).commit();
        }
    }
}
