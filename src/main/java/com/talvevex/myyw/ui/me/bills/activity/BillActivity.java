/*
 * Shows a single text view with the title 账单 as its whole content and loads no data.
 */
package com.talvevex.myyw.ui.me.bills.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/** 账单: a screen showing its title only. */
public class BillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("账单");
        setContentView(title);
    }
}
