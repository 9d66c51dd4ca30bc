package com.talvevex.myyw.ui.launch.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from a tapped push notification as a launcher tap would be (new task, reset if needed):
 * that brings the app's task forward, and this screen closes at once, showing what was on top.
 */
public class JPushMiddleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
