/*
 * Fills the screen with one text view holding its title, set as the whole content view without any
 * layout resource.
 */
package com.talvevex.myyw.ui.me.wallet.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/** 我的收益: a screen showing its title only. */
public class IncomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("我的收益");
        setContentView(title);
    }
}
