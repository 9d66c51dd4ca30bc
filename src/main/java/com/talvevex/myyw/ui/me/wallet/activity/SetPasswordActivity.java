/*
 * Starts itself with two boolean extras, "isForget" and "isLevel2Pwd", and shows a single text
 * view with its title as the whole content, with no layout resource.
 */
package com.talvevex.myyw.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/** 设置密码: a screen showing its title only. */
public class SetPasswordActivity extends BaseActivity {
    public static void start(Context context, boolean isForget) {
        // The short form leaves isLevel2Pwd false.
        start(context, isForget, false);
    }

    public static void start(Context context, boolean isForget, boolean isLevel2) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("isForget", isForget);
        intent.putExtra("isLevel2Pwd", isLevel2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("设置密码");
        setContentView(title);
    }
}
