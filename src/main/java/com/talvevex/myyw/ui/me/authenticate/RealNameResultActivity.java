/*
 * start opens this page from whatever activity is on top, passing a code and a message as extras,
 * and onCreate turns them into one centered line of text. Only code 1 counts as passed.
 */
package com.talvevex.myyw.ui.me.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvevex.myyw.base.activity.BaseActivity;

/** The outcome of real-name authentication: code 1 passed, 2 failed with the server's message. */
public class RealNameResultActivity extends BaseActivity {
    public static final int PASSED = 1;

    public static void start(int code, String message) {
        // The top activity can be null; then the intent is still built, but nothing is started.
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top, RealNameResultActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("message", message);
        if (top != null) {
            top.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing code reads as 0, so it counts as a failure, as does any code other than 1.
        boolean passed = getIntent().getIntExtra("code", 0) == PASSED;
        String message = getIntent().getStringExtra("message");
        TextView result = new TextView(this);
        result.setGravity(Gravity.CENTER);
        result.setTextSize(18);
        // The message is used only on failure, and only when it is non-empty. For example, code 2
        // with message "x" shows the failure text and "x" on a second line.
        result.setText(passed ? "实名认证成功" : "实名认证失败" + (message == null || message.isEmpty() ? "" : "\n" + message));
        setContentView(result);
    }
}
