package com.talvevex.myyw.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.message.fragment.FollowFragment;

/** The users the signed-in user follows (the contacts hub's 关注 page on its own screen). */
public class AttentionListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_host);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.me_attention_title));
        toolBar.setOnBackBtnListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content, new FollowFragment()).commit();
        }
    }
}
