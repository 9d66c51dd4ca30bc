/*
 * Puts three boolean extras on the intent, "bind", "level2Pwd" and "modify", and starts itself
 * from the given context; the screen's whole content is a single text view with its title.
 */
package com.talvevex.myyw.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/** 绑定手机: a screen showing its title only. */
public class BinderPhoneActivity extends BaseActivity {
    /** bind: true binds a phone to the account, false changes the bound one. */
    public static void start(Context context, boolean bind) {
        // The plain start leaves level2Pwd and modify false.
        startWithFlags(context, bind, false, false);
    }

    public static void startWithFlags(Context context, boolean bind, boolean level2Pwd, boolean modify) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        intent.putExtra("bind", bind);
        intent.putExtra("level2Pwd", level2Pwd);
        intent.putExtra("modify", modify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view is set as the entire content; no layout resource is used.
        TextView title = new TextView(this);
        title.setText("绑定手机");
        setContentView(title);
    }
}
