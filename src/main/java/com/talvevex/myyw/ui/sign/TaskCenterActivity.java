/*
 * Hosts a task centre screen whose only entry is a daily sign-in row that opens the sign-in web
 * page.
 */
package com.talvevex.myyw.ui.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.xchat_core.WebUrl;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.PageHostActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

/** The task centre: the daily sign-in, whose rules and rewards are the sign-in H5 page. */
public class TaskCenterActivity extends PageHostActivity {

    public static void start(Context context) {
        start(context, TaskCenterActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.me_task_center_title;
    }

    @Override
    protected Fragment page() {
        // Returns no fragment page; the row is built by hand in onCreate instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the host layout, including fr_content, exists before the row is added
        // to it.
        super.onCreate(savedInstanceState);
        TextView signIn = new TextView(this);
        signIn.setText("每日签到");
        signIn.setTextSize(15);
        signIn.setGravity(Gravity.CENTER_VERTICAL);
        // The padding of 48 and the height of 144 below are raw pixels, not dp, so the row's
        // visible size changes with screen density.
        signIn.setPadding(48, 0, 48, 0);
        signIn.setOnClickListener(v -> CommonWebViewActivity.start(this, WebUrl.getActivitySignIn()));
        ((LinearLayout) findViewById(R.id.fr_content)).addView(signIn, LinearLayout.LayoutParams.MATCH_PARENT, 144);
    }
}
