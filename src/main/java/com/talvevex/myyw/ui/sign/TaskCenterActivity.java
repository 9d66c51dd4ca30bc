package com.talvevex.myyw.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.WebUrl;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

/** The task centre: the daily sign-in, whose rules and rewards are the sign-in H5 page. */
public class TaskCenterActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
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
        toolBar.setTitle(getString(R.string.me_task_center_title));
        toolBar.setOnBackBtnListener(v -> finish());
        TextView signIn = new TextView(this);
        signIn.setText("每日签到");
        signIn.setTextSize(15);
        signIn.setGravity(Gravity.CENTER_VERTICAL);
        signIn.setPadding(48, 0, 48, 0);
        signIn.setOnClickListener(v -> CommonWebViewActivity.start(this, WebUrl.getActivitySignIn()));
        ((LinearLayout) findViewById(R.id.fr_content)).addView(signIn, LinearLayout.LayoutParams.MATCH_PARENT, 144);
    }
}
