/*
 * Shows the lab page by reusing the about screen's layout: the toolbar gets its title and a back
 * action that closes the page, and the version text view holds a fixed notice instead of a
 * version.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.os.Bundle;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;

/** The lab page: no experimental features are on offer in this build. */
public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about);
        AppToolBar toolBar = findViewById(R.id.app_tool_bar);
        toolBar.setTitle("实验室");
        toolBar.setOnBackBtnListener(v -> finish());
        ((android.widget.TextView) findViewById(R.id.tv_version)).setText("暂无实验功能");
    }
}
