package com.talvevex.myyw.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;

/** A screen of one page under a title bar (activity_me_host); the subclass names both. */
public abstract class PageHostActivity extends BaseActivity {

    /** Starts the screen, in a new task when the context is no activity. */
    protected static void start(Context context, Class<? extends PageHostActivity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected abstract int titleRes();

    /** The page put in fr_content, or null where the subclass fills it itself. */
    protected abstract Fragment page();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_host);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getString(titleRes()));
        toolBar.setOnBackBtnListener(v -> finish());
        Fragment page = savedInstanceState == null ? page() : null;
        if (page != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content, page).commit();
        }
    }
}
