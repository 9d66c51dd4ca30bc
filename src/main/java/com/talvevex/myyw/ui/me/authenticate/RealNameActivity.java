package com.talvevex.myyw.ui.me.authenticate;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/** 实名认证. Only its start is in the first commit's callers; the screen itself comes with its own step. */
public class RealNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("实名认证");
        setContentView(title);
    }
}
