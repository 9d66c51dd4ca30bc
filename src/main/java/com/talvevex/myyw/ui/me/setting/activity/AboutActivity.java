/*
 * Shows the about screen: the toolbar gets its title and a back action that closes the page, and
 * the version line joins the app-name string, " V" and the installed version name read through
 * BasicConfig.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;

/** About the app: its name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is reused by LabActivity, which puts other text into tv_version.
        setContentView(R.layout.activity_me_about);
        AppToolBar toolBar = findViewById(R.id.app_tool_bar);
        toolBar.setTitle("关于我们");
        toolBar.setOnBackBtnListener(v -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V"
                + BasicConfig.getLocalVersionName(getApplicationContext()));
    }
}
